/*
 * Connects a ProductFragment to the views of its inflated layout. The constructor looks up each
 * view by id under the source view and stores it in a field of the fragment. For ten clickable
 * views it also attaches a listener that forwards the click to a fragment method. The binding
 * keeps its own references to the fragment and to those clickable views, so that unbind can later
 * detach the listeners and null every field it set. unbind may run only once; a second call
 * throws.
 */
package ir.vellador.fragment.product;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

import ir.noonbar.R;

import me.grantland.widget.AutofitTextView;

public class ProductFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private ProductFragment target;
    /**
     * This field and the nine after it keep a clickable view only so unbind can remove its
     * listener; they stay set from construction until unbind.
     */
    private View favImageView;
    private View alarmImageView;
    private View shareImageView;
    private View moreFeatureView;
    private View moreDescribeView;
    private View downCounterView;
    private View upCounterView;
    private View add2CartView;
    private View relatedTextView;
    /**
     * The rate button has no field on the fragment, so this is the only reference the binding
     * holds to it.
     */
    private View rateButtonView;

    /**
     * target is final because each anonymous listener captures it. source must contain every id
     * below: each lookup is required, and a missing id or a view of the wrong type throws
     * IllegalStateException rather than leaving the field null.
     */
    public ProductFragment_ViewBinding(final ProductFragment target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, so bannerLayout needs no cast; the quoted text
        // only labels the field in the error message when the id is missing.
        target.bannerLayout = Utils.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
        target.productSlider = Utils.findRequiredViewAsType(source, R.id.product_slider, "field 'productSlider'", LoopingViewPager.class);
        target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name_bold, "field 'itemName'", AutofitTextView.class);
        target.productToolbar = Utils.findRequiredViewAsType(source, R.id.product_toolbar, "field 'productToolbar'", Toolbar.class);
        target.collapsingToolbarProduct = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarProduct'", CollapsingToolbarLayout.class);
        target.productAppbar = Utils.findRequiredViewAsType(source, R.id.product_appbar, "field 'productAppbar'", AppBarLayout.class);
        // Clickable views are found once as a plain View and then cast for the fragment field, so
        // the listener and the field refer to the same object; the label names both the field and
        // the handler for error messages.
        View favView = Utils.findRequiredView(source, R.id.fav_image, "field 'favImage' and method 'onFavImageClicked'");
        target.favImage = Utils.castView(favView, R.id.fav_image, "field 'favImage'", ImageView.class);
        this.favImageView = favView;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a quick double tap reaches onFavImageClicked once.
        favView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFavImageClicked();
            }
        });
        View alarmView = Utils.findRequiredView(source, R.id.alarm_image, "field 'alarmImage' and method 'onAlarmImageClicked'");
        target.alarmImage = Utils.castView(alarmView, R.id.alarm_image, "field 'alarmImage'", ImageView.class);
        this.alarmImageView = alarmView;
        alarmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmImageClicked();
            }
        });
        View shareView = Utils.findRequiredView(source, R.id.share_image, "field 'shareImage' and method 'onShareImageClicked'");
        target.shareImage = Utils.castView(shareView, R.id.share_image, "field 'shareImage'", ImageView.class);
        this.shareImageView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareImageClicked();
            }
        });
        // Views that take no clicks use findRequiredViewAsType, which does the lookup and the type
        // check in one call and throws if either fails.
        target.regularPrice = Utils.findRequiredViewAsType(source, R.id.regular_price, "field 'regularPrice'", TextView.class);
        target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
        target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", TextView.class);
        View featureView = Utils.findRequiredView(source, R.id.more_feature, "field 'moreFeature' and method 'onMoreFeatureClicked'");
        target.moreFeature = Utils.castView(featureView, R.id.more_feature, "field 'moreFeature'", CardView.class);
        this.moreFeatureView = featureView;
        featureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreFeatureClicked();
            }
        });
        View describeView = Utils.findRequiredView(source, R.id.more_describe, "field 'moreDescribe' and method 'onMoreDescribeClicked'");
        target.moreDescribe = Utils.castView(describeView, R.id.more_describe, "field 'moreDescribe'", CardView.class);
        this.moreDescribeView = describeView;
        describeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreDescribeClicked();
            }
        });
        View downView = Utils.findRequiredView(source, R.id.down_counter, "field 'downCounter' and method 'onDownCounterClicked'");
        target.downCounter = Utils.castView(downView, R.id.down_counter, "field 'downCounter'", LinearLayout.class);
        this.downCounterView = downView;
        downView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownCounterClicked();
            }
        });
        // countText is bound between the two counter views; the order does not matter here because
        // every id is resolved against the same source.
        target.countText = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'countText'", TextView.class);
        View upView = Utils.findRequiredView(source, R.id.up_counter, "field 'upCounter' and method 'onUpCounterClicked'");
        target.upCounter = Utils.castView(upView, R.id.up_counter, "field 'upCounter'", LinearLayout.class);
        this.upCounterView = upView;
        upView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpCounterClicked();
            }
        });
        target.summationText = Utils.findRequiredViewAsType(source, R.id.summation_text, "field 'summationText'", TextView.class);
        // add2Cart is stored without a cast, so the fragment field receives the plain View.
        View cartView = Utils.findRequiredView(source, R.id.add2_cart, "field 'add2Cart' and method 'onAdd2CartClicked'");
        target.add2Cart = cartView;
        this.add2CartView = cartView;
        cartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd2CartClicked();
            }
        });
        // Like add2Cart, relatedText receives the uncast View.
        View relatedView = Utils.findRequiredView(source, R.id.related_text, "field 'relatedText' and method 'onRelatedTextClicked'");
        target.relatedText = relatedView;
        this.relatedTextView = relatedView;
        relatedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRelatedTextClicked();
            }
        });
        target.relatedList = Utils.findRequiredViewAsType(source, R.id.related_list, "field 'relatedList'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // priceDash and progress are also bound as plain Views, with no type check.
        target.priceDash = Utils.findRequiredView(source, R.id.price_dash, "field 'priceDash'");
        target.itemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'itemDiscount'", TextView.class);
        target.discountPercent = Utils.findRequiredViewAsType(source, R.id.discount_percent, "field 'discountPercent'", TextView.class);
        target.wrapDiscount = Utils.findRequiredViewAsType(source, R.id.wrap_discount, "field 'wrapDiscount'", LinearLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.customIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'customIndicator'", PageIndicatorView.class);
        target.itemAttribute = Utils.findRequiredViewAsType(source, R.id.item_attribute, "field 'itemAttribute'", TextView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
        target.itemRate = Utils.findRequiredViewAsType(source, R.id.item_rate, "field 'itemRate'", RatingBar.class);
        target.boldString3 = Utils.findRequiredViewAsType(source, R.id.bold_string3, "field 'boldString3'", TextView.class);
        target.boldString4 = Utils.findRequiredViewAsType(source, R.id.bold_string4, "field 'boldString4'", TextView.class);
        target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
        target.boldString2 = Utils.findRequiredViewAsType(source, R.id.bold_string2, "field 'boldString2'", TextView.class);
        // The label names only a method because the fragment keeps no field for this view; its
        // clicks go to onViewClicked.
        View rateView = Utils.findRequiredView(source, R.id.rate_button, "method 'onViewClicked'");
        this.rateButtonView = rateView;
        rateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local lets the field be cleared while the fragment's fields are
        // still reachable; a null copy means unbind already ran.
        ProductFragment target = this.target;
        if(target == null) {
            // A second unbind fails loudly instead of doing nothing, because the listener fields
            // below would already be null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding's own reference is cleared first, so the binding counts as unbound from
            // this point on.
            this.target = null;
            // Every view field that the constructor set on the fragment is reset, so the fragment
            // holds no views once its layout is gone.
            target.bannerLayout = null;
            target.productSlider = null;
            target.itemName = null;
            target.productToolbar = null;
            target.collapsingToolbarProduct = null;
            target.productAppbar = null;
            target.favImage = null;
            target.alarmImage = null;
            target.shareImage = null;
            target.regularPrice = null;
            target.itemPrice = null;
            target.itemStatus = null;
            target.moreFeature = null;
            target.moreDescribe = null;
            target.downCounter = null;
            target.countText = null;
            target.upCounter = null;
            target.summationText = null;
            target.add2Cart = null;
            target.relatedText = null;
            target.relatedList = null;
            target.swipeRefresh = null;
            target.toolbarTitle = null;
            target.priceDash = null;
            target.itemDiscount = null;
            target.discountPercent = null;
            target.wrapDiscount = null;
            target.loadingProgress = null;
            target.customIndicator = null;
            target.itemAttribute = null;
            target.emptyText = null;
            target.progress = null;
            target.rateText = null;
            target.itemRate = null;
            target.boldString3 = null;
            target.boldString4 = null;
            target.boldString1 = null;
            target.boldString2 = null;
            // Each listener captures the fragment, so detaching it stops the view from keeping the
            // fragment reachable and from calling into it after unbind. The listener is removed
            // before the reference is cleared, because the reference is needed to reach the view.
            this.favImageView.setOnClickListener(null);
            this.favImageView = null;
            this.alarmImageView.setOnClickListener(null);
            this.alarmImageView = null;
            this.shareImageView.setOnClickListener(null);
            this.shareImageView = null;
            this.moreFeatureView.setOnClickListener(null);
            this.moreFeatureView = null;
            this.moreDescribeView.setOnClickListener(null);
            this.moreDescribeView = null;
            this.downCounterView.setOnClickListener(null);
            this.downCounterView = null;
            this.upCounterView.setOnClickListener(null);
            this.upCounterView = null;
            this.add2CartView.setOnClickListener(null);
            this.add2CartView = null;
            this.relatedTextView.setOnClickListener(null);
            this.relatedTextView = null;
            this.rateButtonView.setOnClickListener(null);
            this.rateButtonView = null;
        }
    }
}
