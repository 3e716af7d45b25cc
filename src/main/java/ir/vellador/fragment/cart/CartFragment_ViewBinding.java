/*
 * ButterKnife binder for CartFragment. The constructor looks up each required view in the inflated
 * root, stores it in the fragment and wires the continue and retry buttons to the fragment's click
 * methods through debouncing listeners. unbind sets every field to null and detaches both
 * listeners; it may run once, and a second call throws.
 */
package ir.vellador.fragment.cart;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class CartFragment_ViewBinding implements Unbinder {
    private CartFragment target;

    /**
     * Saved button views let unbind remove their listeners after the fragment's fields are set to
     * null.
     */
    private View continueButtonView;
    private View retryButtonView;

    public CartFragment_ViewBinding(final CartFragment target, View source) {
        this.target = target;

        target.finalPrice = Utils.findRequiredViewAsType(source, R.id.final_price, "field 'finalPrice'", TextView.class);
        target.cartList = Utils.findRequiredViewAsType(source, R.id.cart_list, "field 'cartList'", RecyclerView.class);
        // priceLayout and emptyText are bound as plain View with no cast, matching their field
        // types; a missing id still throws.
        target.priceLayout = Utils.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
        target.emptyText = Utils.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        View view;
        // One lookup serves as both the typed field and the click source; castView throws if the
        // view is not a Button.
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
        target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
        continueButtonView = view;
        // The listener captures the final target, so clicks reach the fragment until unbind
        // removes the listener.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueButtonClicked();
            }
        });
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetryButtonClicked'");
        target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
        retryButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryButtonClicked();
            }
        });
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CartFragment target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind fails
        // instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finalPrice = null;
        target.cartList = null;
        target.priceLayout = null;
        target.emptyText = null;
        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.continueButton = null;
        target.loadingProgress = null;
        target.retryButton = null;
        target.errorLayout = null;

        // Clearing the listeners means the views no longer hold the anonymous listeners that
        // reference the fragment.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
