/*
 * ButterKnife binder for AddressFragment. Its constructor looks up each required view in the
 * inflated root, stores it in the fragment's fields and wires the map and continue buttons to the
 * fragment's click methods. unbind reverses this by setting every field to null and removing both
 * click listeners, and it may run only once per binder.
 */
package ir.vellador.fragment.address;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.noonbar.R;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    /**
     * Kept so that unbind can remove the click listeners after the fragment's fields are cleared.
     */
    private View mapButtonView;
    private View continueButtonView;

    public AddressFragment_ViewBinding(final AddressFragment target, View source) {
        this.target = target;

        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        View view;
        // The view is looked up as a plain View first, so the same reference serves as both the
        // typed field and the click source; castView throws if it is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.map_button, "field 'mapButton' and method 'onMapButtonClicked'");
        target.mapButton = Utils.castView(view, R.id.map_button, "field 'mapButton'", LinearLayout.class);
        mapButtonView = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession before it
        // forwards to the fragment.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMapButtonClicked();
            }
        });
        // Each of these lookups throws if the layout lacks the id, so the fragment layout must
        // contain every bound view.
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
        target.mapImage = Utils.findRequiredViewAsType(source, R.id.map_image, "field 'mapImage'", ImageView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", JustifiedTextView.class);
        target.postcode = Utils.findRequiredViewAsType(source, R.id.postcode, "field 'postcode'", TextView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
        target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
        continueButtonView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueButtonClicked();
            }
        });
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressFragment target = this.target;
        // target also serves as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.mapButton = null;
        target.state = null;
        target.city = null;
        target.mapImage = null;
        target.address = null;
        target.postcode = null;
        target.emptyText = null;
        target.continueButton = null;
        target.loadingProgress = null;
        target.boldString1 = null;

        // Removing the listeners stops a later click from reaching the fragment, whose view fields
        // are now null.
        mapButtonView.setOnClickListener(null);
        mapButtonView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
