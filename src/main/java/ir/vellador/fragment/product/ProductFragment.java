/*
 * Shows a product page with its details, price, stock status, image slider, related products and a
 * quantity counter that keeps a running total. The data arrives as sticky EventBus events, sent in
 * answer to requests made in onCreateView through the host's ProductFragmentListener. Each handler
 * consumes its event, and the fragment is registered only between onStart and onStop. Taps are
 * passed back to the listener. The count lives in countText, is clamped by setCount to 1..maxCount
 * and is multiplied by unitPrice for summationText. Long presses feed repeated count updates
 * through a Handler on the main thread.
 */
package ir.vellador.fragment.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.adapter.ClickableImagePagerAdapter;
import ir.vellador.fragment.product.data.AdapterHolder;
import ir.vellador.fragment.product.data.ActiveState;
import ir.vellador.fragment.product.data.AttributeMap;
import ir.vellador.fragment.product.data.ProductDetails;
import ir.vellador.fragment.product.data.ProductPlaceholder;
import ir.vellador.fragment.product.data.VisibilityState;
import ir.vellador.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends Fragment {
    /**
     * Holds the ButterKnife bindings made in onCreateView so that onDestroyView can release them.
     */
    Unbinder unbinder;

    @BindView(R.id.upCounter)
    LinearLayout upCounter;
    @BindView(R.id.downCounter)
    LinearLayout downCounter;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.select_image)
    ImageView favImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.collapsingToolbar_product)
    CollapsingToolbarLayout collapsingToolbarProduct;
    @BindView(R.id.productToolbar)
    Toolbar productToolbar;
    @BindView(R.id.productAppbar)
    AppBarLayout productAppbar;
    @BindView(R.id.item_name)
    AutofitTextView itemName;
    @BindView(R.id.rate_text)
    TextView rateText;
    @BindView(R.id.item_rate)
    RatingBar itemRate;
    @BindView(R.id.more_feature)
    CardView moreFeature;
    @BindView(R.id.count_text)
    TextView countText;
    @BindView(R.id.item_status)
    TextView itemStatus;
    @BindView(R.id.related_text)
    View relatedText;
    @BindView(R.id.price_dash)
    View priceDash;
    @BindView(R.id.regular_price)
    TextView regularPrice;
    @BindView(R.id.item_discount)
    TextView itemDiscount;
    @BindView(R.id.discount_percent)
    TextView discountPercent;
    @BindView(R.id.summation_text)
    TextView summationText;
    @BindView(R.id.wrap_discount)
    LinearLayout wrapDiscount;
    @BindView(R.id.bold_string2)
    TextView boldString2;
    @BindView(R.id.item_price)
    TextView itemPrice;
    @BindView(R.id.banner_layout)
    View bannerLayout;
    @BindView(R.id.bold_string3)
    TextView boldString3;
    @BindView(R.id.bold_string4)
    TextView boldString4;
    @BindView(R.id.more_describe)
    CardView moreDescribe;
    @BindView(R.id.related_list)
    RecyclerView relatedList;
    @BindView(R.id.add2Cart)
    View add2Cart;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.alarm_image)
    ImageView alarmImage;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.custom_indicator)
    PageIndicatorView customIndicator;
    @BindView(R.id.product_slider)
    LoopingViewPager productSlider;
    /**
     * Price of one unit, taken from ProductDetails; until details arrive it is 0, so every total
     * shows 0.
     */
    private int unitPrice = 0;
    /**
     * Created in onCreateView on the main thread, so messages posted from counter threads are
     * handled on the thread that may change views.
     */
    private Handler handler;
    /**
     * Host activity cast to the listener, set in onAttach(Context) and cleared in onDetach; every
     * caller except onSliderImageClicked checks it for null first.
     */
    private ProductFragmentListener listener;
    /**
     * Kept so that a later ProductDetails event can remove this app bar listener before adding its
     * replacement.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private AppCompatActivity activity;
    /**
     * Upper bound for the count; it places no real limit until ProductDetails supplies the stock
     * quantity.
     */
    int maxCount = Integer.MAX_VALUE;
    @BindView(R.id.itemAttribute)
    TextView itemAttribute;


    /**
     * Clamps count into 1..maxCount, shows it and returns the value shown, which callers multiply
     * by unitPrice. With maxCount 5, 7 becomes 5 and 0 becomes 1.
     */
    private int setCount(int count) {
        if (count < 1 || count > maxCount) {
            if (count < 1)
                count = 1;
            else
                count = maxCount;

        }
        countText.setText(String.valueOf(count));
        return count;
    }

    /**
     * Slider image taps are forwarded with an empty string argument.
     */
    private void onSliderImageClicked() {
        listener.onSliderImageClicked("");
    }

    private void refreshData() {
        if (listener != null) listener.onRefresh();
    }

    @OnClick(R.id.add2Cart)
    public void onAdd2CartClicked() {
        // The counter text goes to the listener as shown, without being parsed.
        if (listener != null) {
            listener.onAddToCartClicked(countText.getText().toString());
        }
    }

    @OnClick(R.id.alarm_image)
    public void onAlarmImageClicked() {
        if (listener != null) {
            listener.onAlarmClicked();
        }
    }

    /**
     * The support Fragment's onAttach(Context) calls this overload for an Activity host, so both
     * type checks run. The stored activity is needed by onCreateView to install the toolbar.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AppCompatActivity)
            this.activity = ((AppCompatActivity) activity);
        else
            throw new RuntimeException(activity.toString()
                    + "must extend AppCompatActivity");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host does not implement ProductFragmentListener, because every data
        // request and user action goes through it.
        if (context instanceof ProductFragmentListener) {
            listener = (ProductFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnProductFragmentInteractionListener");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRelatedListAdapterEvent(AdapterHolder adapterHolder) {
        // Consuming the sticky event stops it from being delivered again at the next registration.
        // An empty adapter shows the empty text instead of the related header.
        EventBus.getDefault().removeStickyEvent(adapterHolder);
        loadingProgress.setVisibility(View.GONE);
        relatedList.setAdapter(adapterHolder.getAdapter());
        if (adapterHolder.getAdapter().getItemCount() > 0) {
            relatedText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            relatedText.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Views must be bound before any bound field below is used.
        unbinder = ButterKnife.bind(this, view);

        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");

        itemName.setTypeface(boldFont);
        boldString1.setTypeface(boldFont);
        boldString2.setTypeface(boldFont);
        boldString3.setTypeface(boldFont);
        boldString4.setTypeface(boldFont);

        // Depends on the activity stored in onAttach. The toolbar becomes the action bar with an
        // empty title, so toolbarTitle shows the product name instead.
        activity.setSupportActionBar(productToolbar);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setTitle("");

        // With no Looper given, the handler uses the main thread's looper. It reads the count
        // under key "yo" (1 if absent), clamps it and updates the total, so counter threads never
        // touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int val = setCount(msg.getData().getInt("yo", 1));
                summationText.setText(ShopSession.formatNumber(String.valueOf(unitPrice * val)));

            }
        };


        swipeRefresh.setOnRefreshListener(() -> refreshData());
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_green_dark);
        // This is requested before onStart registers with EventBus. The handlers subscribe with
        // sticky = true, so a reply posted as a sticky event before registration is still
        // delivered.
        if (listener != null) listener.requestProductDetails();
        // The OR keeps the existing paint flags and adds strike-through to the old price.
        regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        relatedList.setLayoutManager(layoutManager);
        // A horizontal list inside the page, with nested scrolling turned off so it takes no part
        // in the parent's nested scroll.
        relatedList.setNestedScrollingEnabled(false);
        relatedList.setHasFixedSize(false);
        relatedList.setItemAnimator(new DefaultItemAnimator());
        // Taps on related items report only the adapter position.
        relatedList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) listener.onRelatedItemClicked(position);
            }
        }));
        if (listener != null) listener.requestRelatedProducts();
        // A long press reads the current count (1 if the text is not a number) and starts a
        // CounterTicker thread with the handler, that value and the direction flag, false for
        // down.
        downCounter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int val = 1;
                try {
                    val = Integer.valueOf(countText.getText().toString());
                } catch (NumberFormatException e) {

                }
                Thread counterThread = new Thread(new CounterTicker(handler, val, false));
                counterThread.start();

                // Returning true consumes the long press, so the plain click handler does not also
                // step the count.
                return true;
            }
        });
        downCounter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts or the gesture is cancelled, counter messages still queued
                // on the handler are dropped. Returning false lets click and long-click detection
                // go on.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacksAndMessages(null);
                }
                return false;
            }
        });
        // Same as the down counter, but with the direction flag true.
        upCounter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int val = 1;
                try {
                    val = Integer.valueOf(countText.getText().toString());
                } catch (NumberFormatException e) {
                }
                Thread counterThread = new Thread(new CounterTicker(handler, val, true));
                counterThread.start();

                return true;
            }
        });
        upCounter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacksAndMessages(null);
                }
                return false;
            }
        });

        // Tells the listener that the views and their listeners are ready.
        if (listener != null) listener.onViewReady();
        // The cart icon is decoded and scaled to 38 by 32 dp, then set at the start side of the
        // total, a side that follows layout direction.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.addtocart_1);
        bitmap = Bitmap.createScaledBitmap(bitmap, ShopSession.dpToPx(view.getContext(), 38), ShopSession.dpToPx(view.getContext(), 32), true);
        BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);

        summationText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // After unbinding, sticky events of these types that were never consumed are dropped, so a
        // recreated view does not receive stale data.
        EventBus.getDefault().removeStickyEvent(ProductDetails.class);
        EventBus.getDefault().removeStickyEvent(AdapterHolder.class);
        EventBus.getDefault().removeStickyEvent(ProductPlaceholder.class);
        EventBus.getDefault().removeStickyEvent(AttributeMap.class);
        EventBus.getDefault().removeStickyEvent(VisibilityState.class);
        EventBus.getDefault().removeStickyEvent(ActiveState.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these makes the null checks above skip calls once the host is gone.
        listener = null;
        activity = null;
    }

    @OnClick(R.id.downCounter)
    public void onDownCounterClicked() {
        // Steps down by one, and a count that cannot be parsed is taken as 1. From 1 the result 0
        // is clamped back to 1, so the total stays at one unit price.
        int val;
        try {
            val = Integer.valueOf(countText.getText().toString());
        } catch (NumberFormatException e) {
            val = 1;
        }
        val = setCount(val - 1);
        summationText.setText(ShopSession.formatNumber(String.valueOf(unitPrice * val)));

    }

    @OnClick(R.id.select_image)
    public void onFavImageClicked() {
        if (listener != null) listener.onFavoriteClicked();
    }

    @OnClick(R.id.more_describe)
    public void onMoreDescribeClicked() {
        if (listener != null) listener.onMoreDescriptionClicked();
    }

    @OnClick(R.id.more_feature)
    public void onMoreFeatureClicked() {
        if (listener != null) listener.onMoreFeaturesClicked();
    }

    @Override
    public void onPause() {
        // Auto-scroll stops while the fragment is paused and resumes in onResume.
        productSlider.pauseAutoScroll();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProductEvent(ProductDetails event) {
        // Consuming the event keeps it from being applied again after the next onStart. A later
        // details event rebuilds everything below.
        EventBus.getDefault().removeStickyEvent(event);
        // Details delivered again (a refresh) replace the previous offset listener.
        productAppbar.removeOnOffsetChangedListener(offsetListener);
        // Remembers the last state so the title text changes only on a transition. Full expansion
        // (offset 0) and the in-between range clear the title, and nearing full collapse shows the
        // product title.
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            int state = 1;//1=collapsed,0=expanded,2=in between

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (state != 0) {
                        toolbarTitle.setText("");
                    }
                    state = 0;
                } else {
                    // The offset is 0 when fully expanded and grows negative while collapsing. The
                    // title appears within 82 px of full collapse; with a range of 400 that means
                    // |verticalOffset| >= 318.
                    if ((Math.abs(verticalOffset)) >= (appBarLayout.getTotalScrollRange() - 82)) {
                        if (state != 1) {
                            toolbarTitle.setText(event.getTitle());
                        }
                        state = 1;
                    } else {
                        if (state != 2) {
                            toolbarTitle.setText("");
                        }
                        state = 2;
                    }
                }
            }
        };
        productAppbar.addOnOffsetChangedListener(offsetListener);
        itemName.setText(event.getTitle());
        // The old price and its dash are always shown or hidden together.
        if (event.getHasRegularPrice()) {
            regularPrice.setVisibility(View.VISIBLE);
            priceDash.setVisibility(View.VISIBLE);
        } else {
            regularPrice.setVisibility(View.GONE);
            priceDash.setVisibility(View.GONE);
        }
        regularPrice.setText(event.getRegularPriceText());
        itemPrice.setText(event.getPriceText());
        itemDiscount.setText(event.getDiscountText());
        discountPercent.setText(event.getDiscountPercent());
        if (event.getHasDiscount()) wrapDiscount.setVisibility(View.VISIBLE);
        else wrapDiscount.setVisibility(View.GONE);
        itemStatus.setText(event.getStatus().getVal());
        //getColor(int) is deprecated from API 23

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            itemStatus.setTextColor(getResources().getColor(event.getStatus().getColorRes(), null));
        else
            itemStatus.setTextColor(getResources().getColor(event.getStatus().getColorRes()));
        // Stores the unit price for counter totals and resets the total to a single unit, matching
        // the count reset below.
        unitPrice = event.getPrice();
        summationText.setText(ShopSession.formatNumber(String.valueOf(unitPrice)));
        if (!event.getAttributes().isEmpty()) {
            itemAttribute.setVisibility(View.VISIBLE);
            itemAttribute.setText(event.getAttributes());
        } else {
            itemAttribute.setVisibility(View.GONE);
        }
        countText.setText(String.valueOf(1));
        itemRate.setRating(event.getRating());
        // The label is built from the rating and the review count.
        rateText.setText("امتیاز: " + event.getRating().toString() + " از " + String.valueOf(event.getReviewCount()) + " رأی");
        // Later counter changes are clamped to this stock quantity.
        maxCount = event.getQuantity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(ActiveState activeState) {
        EventBus.getDefault().removeStickyEvent(activeState);
        // While a request is active, the progress view shows and add to cart is disabled, so it
        // cannot be tapped again until the state clears.
        int val = (activeState.getActive()) ? View.VISIBLE : View.GONE;
        progress.setVisibility(val);
        add2Cart.setEnabled(!activeState.getActive());
    }

    @OnClick(R.id.related_text)
    public void onRelatedTextClicked() {
    }

    @Override
    public void onResume() {
        super.onResume();
        productSlider.resumeAutoScroll();
    }

    @OnClick(R.id.share_image)
    public void onShareImageClicked() {
        if (listener != null) listener.onShareClicked();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSliderUrlImagesEvent(AttributeMap attributes) {
        EventBus.getDefault().removeStickyEvent(attributes);
        // Only the map's keys are used, as the slider's image list in the map's iteration order;
        // the values are ignored.
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : attributes.getAttributes().entrySet()) {
            list.add(entry.getKey());
        }
        productSlider.setAdapter(new ClickableImagePagerAdapter(getContext(), list, () -> onSliderImageClicked()));

        // The indicator count is read after the new adapter is set, so it matches the new pages.
        customIndicator.setCount(productSlider.getIndicatorCount());
        // Scroll progress is passed to the indicator so it moves smoothly; a page change needs no
        // action.
        productSlider.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int positionOffsetPixels, float positionOffset) {
                customIndicator.setProgress(positionOffsetPixels, positionOffset);
            }

            @Override
            public void onIndicatorPageChange(int position) {
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events to the handlers above on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped fragment; sticky
        // events posted in the meantime wait for the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSwipeRefreshEvent(VisibilityState visibility) {
        EventBus.getDefault().removeStickyEvent(visibility);
        // Shows or hides the refresh spinner as the event says.
        swipeRefresh.setRefreshing(visibility.getVisible());
    }

    @OnClick(R.id.upCounter)
    public void onUpCounterClicked() {
        // Steps up by one and clamps to maxCount: with maxCount 3, a count of 3 stays 3 and the
        // total stays three unit prices.
        int val;
        try {
            val = Integer.valueOf(countText.getText().toString());
        } catch (NumberFormatException e) {
            val = 1;
        }
        val = setCount(val + 1);
        summationText.setText(ShopSession.formatNumber(String.valueOf(unitPrice * val)));
    }

    @OnClick(R.id.view)
    public void onViewClicked() {
        // Passes taps on the view with id view on to the listener.
        if (listener != null) listener.onViewClicked();
    }

}
