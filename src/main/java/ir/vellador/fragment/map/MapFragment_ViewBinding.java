/*
 * Binds MapFragment's views by resource id and routes clicks on the ok and cancel views to
 * onOkClicked and onCancelClicked. The constructor fills twelve view fields in one pass and keeps
 * the two clickable views so unbind can detach their listeners. unbind nulls every field and
 * listener and may run only once; a second call throws.
 */
package ir.vellador.fragment.map;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class MapFragment_ViewBinding implements Unbinder {
    private MapFragment target;
    /**
     * Kept after construction only so unbind can remove the click listener; cleared there.
     */
    private View okView;
    private View cancelView;

    public MapFragment_ViewBinding(MapFragment target, View source) {
        this.target = target;

        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        target.customerState = Utils.findRequiredViewAsType(source, R.id.customer_state, "field 'customerState'", Spinner.class);
        target.customerCity = Utils.findRequiredViewAsType(source, R.id.customer_city, "field 'customerCity'", Spinner.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", EditText.class);
        target.customerPostcode = Utils.findRequiredViewAsType(source, R.id.customer_postcode, "field 'customerPostcode'", EditText.class);
        View view;
        // Found as a plain View first so the same reference can get both the cast field and the
        // click listener. The text names the field and the method in any missing-view error.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onOkClicked'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
        // still being handled, then calls the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the constructor's target directly, not this.target; unbind removes this
                // listener so that no click reaches the fragment afterwards.
                target.onOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loadingProgress = null;
        target.customerState = null;
        target.customerCity = null;
        target.addressText = null;
        target.customerPostcode = null;
        target.ok = null;
        target.cancel = null;
        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.scrollView = null;

        // Removing the listeners releases the anonymous listeners that hold the fragment.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
