/*
 * Connects ProfileFragment's annotated fields and click methods to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each id in the given root view,
 * checks the view's type and stores it on the target. Three of the views also get click listeners
 * that call the fragment's handler methods. References to those three views are kept so unbind can
 * detach their listeners, and unbind clears every field and may run only once.
 */
package ir.vellador.fragment.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;

import ir.noonbar.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ProfileFragment target;

    /**
     * These three are kept only so unbind can remove the click listeners set below.
     */
    private View userImageView;
    private View saveButtonView;
    private View cancelButtonView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View view) {
        this.target = target;
        View viewr;
        // Throws, with a message built from this description, when the id is missing from the
        // layout.
        viewr = Utils.findRequiredView(view, R.id.user_image, "field 'userImage' and method 'onUserImageClicked'");
        // castView checks the type and names the field in its error when the view is not a
        // CircularImageView.
        target.userImage = Utils.castView(viewr, R.id.user_image, "field 'userImage'", CircularImageView.class);
        userImageView = viewr;
        // The debouncing listener ignores further clicks until the main thread has re-enabled it,
        // so a rapid double tap calls the handler once.
        viewr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUserImageClicked();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, for views that have no
        // click handler.
        target.customerName = Utils.findRequiredViewAsType(view, R.id.customer_name, "field 'customerName'", TextView.class);
        target.customerFamily = Utils.findRequiredViewAsType(view, R.id.customer_family, "field 'customerFamily'", TextView.class);
        target.customerPhone = Utils.findRequiredViewAsType(view, R.id.customer_phone, "field 'customerPhone'", TextView.class);
        target.customerState = Utils.findRequiredViewAsType(view, R.id.customer_state, "field 'customerState'", TextView.class);
        target.customerCity = Utils.findRequiredViewAsType(view, R.id.customer_city, "field 'customerCity'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(view, R.id.address_text, "field 'addressText'", TextView.class);
        target.customerPostcode = Utils.findRequiredViewAsType(view, R.id.customer_postcode, "field 'customerPostcode'", TextView.class);
        viewr = Utils.findRequiredView(view, R.id.save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
        // saveButton is declared as a plain View, so no cast is needed.
        target.saveButton = viewr;
        saveButtonView = viewr;
        viewr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveButtonClicked();
            }
        });
        viewr = Utils.findRequiredView(view, R.id.cancel_button, "field 'cancelButton' and method 'onCancelButtonClicked'");
        target.cancelButton = Utils.castView(viewr, R.id.cancel_button, "field 'cancelButton'", Button.class);
        cancelButtonView = viewr;
        viewr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelButtonClicked();
            }
        });
        target.toolbarLogo = Utils.findRequiredViewAsType(view, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(view, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = Utils.findRequiredViewAsType(view, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        target.mapImage = Utils.findRequiredViewAsType(view, R.id.map_image, "field 'mapImage'", ImageView.class);
        target.customerEmail = Utils.findRequiredViewAsType(view, R.id.customer_email, "field 'customerEmail'", TextView.class);
        target.boldString1 = Utils.findRequiredViewAsType(view, R.id.bold_string1, "field 'boldString1'", TextView.class);
        target.boldString2 = Utils.findRequiredViewAsType(view, R.id.bold_string2, "field 'boldString2'", TextView.class);
        // loadingProgress is also a plain View, so findRequiredView is enough.
        target.loadingProgress = Utils.findRequiredView(view, R.id.loading_progress, "field 'loadingProgress'");
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the old view tree after
        // onDestroyView.
        target.userImage = null;
        target.customerName = null;
        target.customerFamily = null;
        target.customerPhone = null;
        target.customerState = null;
        target.customerCity = null;
        target.addressText = null;
        target.customerPostcode = null;
        target.saveButton = null;
        target.cancelButton = null;
        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.mapImage = null;
        target.customerEmail = null;
        target.boldString1 = null;
        target.boldString2 = null;
        target.loadingProgress = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold target.
        userImageView.setOnClickListener(null);
        userImageView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
