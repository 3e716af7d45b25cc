/*
 * Shows the shopping cart screen. After checking that its host supplies CartListener callbacks and
 * is an AppCompatActivity, it sets up the toolbar and a vertical list, then asks the host to load
 * the cart and the total. Results arrive as sticky EventBus events, delivered on the main thread
 * while the fragment is registered between onStart and onStop, and each handler removes its event
 * once applied. These events set the list adapter, the price text, the spinner, the error layout
 * and the continue button's state. onDestroyView unbinds the views and drops any of the five event
 * types still pending.
 */
package ir.vellador.fragment.cart;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.ShopSession;
import ir.vellador.fragment.cart.event.CartActiveEvent;
import ir.vellador.fragment.cart.event.CartAdapterEvent;
import ir.vellador.fragment.cart.event.CartLabelEvent;
import ir.vellador.fragment.cart.event.CartLoadingEvent;
import ir.vellador.fragment.cart.event.CartVisibilityEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CartFragment extends Fragment {

    @BindView(R.id.cart_list)
    RecyclerView cartList;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.final_price)
    TextView finalPrice;
    @BindView(R.id.price_layout)
    View priceLayout;
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.empty_text)
    View emptyText;
    @BindView(R.id.retry_button)
    Button retryButton;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    private AppCompatActivity activity;
    /**
     * Host callbacks, set in onAttach and null after onDetach; the click handlers check for null
     * before calling.
     */
    private CartListener listener;
    Unbinder binding;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that lacks CartListener or AppCompatActivity fails here with a RuntimeException,
        // before any view exists.
        if (!(context instanceof CartListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement OnCartFragmentInteractionListener");
        }
        listener = (CartListener) context;

        if (!(context instanceof AppCompatActivity)) {
            throw new RuntimeException(context.toString()
                    + "must extend AppCompatActivity");
        }
        activity = (AppCompatActivity) context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCartListAdapterEvent(CartAdapterEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // The adapter is built elsewhere and arrives in the event, and the list receives it on the
        // main thread.
        cartList.setAdapter(event.getAdapter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeButtonEvent(CartLoadingEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        continueButton.setEnabled(event.isEnabled());
        // INVISIBLE, not GONE, keeps the button's space in the layout while it is hidden.
        continueButton.setVisibility(event.isContinueVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.continue_button)
    public void onContinueButtonClicked() {
        if (listener != null) {
            // Disabling first blocks a repeat checkout; only a later CartLoadingEvent or
            // CartVisibilityEvent enables the button again.
            continueButton.setEnabled(false);
            listener.checkout();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        binding = ButterKnife.bind(this, rootView);

        // The bold asset font is loaded on each view creation and is applied to the price label
        // only.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");
        finalPrice.setTypeface(myTypeface);

        // Setting the support action bar first lets the getSupportActionBar calls that follow
        // configure this toolbar.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("سبد خرید شما");
        toolbarImage.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);

        // A vertical, non-reversed list; its items come later through the adapter event.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cartList.setLayoutManager(linearLayoutManager);
        cartList.setItemAnimator(new DefaultItemAnimator());

        // Both loads start after the views are bound, and their sticky results reach the handlers
        // when onStart registers the fragment.
        if (listener != null) listener.loadCart();
        if (listener != null) listener.loadFinalPrice();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Removing every cart event type keeps a stale result from reaching the next view this
        // fragment creates.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(CartAdapterEvent.class);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(CartLabelEvent.class);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(CartVisibilityEvent.class);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(CartActiveEvent.class);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(CartLoadingEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFinalPriceUpdateEvent(CartLabelEvent event) {
        // The event is consumed on receipt, so the next register does not deliver the same total
        // again.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // The total check below always overwrites this priceLayout visibility, so only the total
        // decides it. emptyText follows isEmpty alone.
        priceLayout.setVisibility(event.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(event.isEmpty() ? View.VISIBLE : View.GONE);
        // The total must parse as an int, or this throws NumberFormatException. For example,
        // "12500" shows the formatted amount with the currency name, while "0" or "-3" hides
        // priceLayout and shows the empty-cart text.
        if (Integer.valueOf(event.getTotal()) > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            finalPrice.setText("مبلغ قابل پرداخت: " + ShopSession.formatNumber(event.getTotal()) + " " + getString(R.string.currency_name));
        } else {
            priceLayout.setVisibility(View.GONE);
            finalPrice.setText("سبد خرید شما خالی است.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(CartVisibilityEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // The spinner and the continue button are inverse: while the spinner shows, checkout
        // cannot be pressed, and once it hides the button is enabled even if a click had disabled
        // it.
        loadingProgress.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
        continueButton.setEnabled(!event.isVisible());
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked() {
        // Retry reloads only the cart; the total is requested again only when the view is created.
        if (listener != null) listener.loadCart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky events posted while the fragment was stopped or
        // before its view existed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super means no handler runs while the fragment is stopped; events
        // posted then stay sticky until the next onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopEvent(CartActiveEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        errorLayout.setVisibility(event.isActive() ? View.VISIBLE : View.GONE);
    }
}
