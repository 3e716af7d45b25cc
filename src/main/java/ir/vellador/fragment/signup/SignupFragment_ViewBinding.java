/*
 * Binding for SignupFragment in ButterKnife's form: the constructor finds each view by id, assigns
 * it to the fragment's field, and wires debounced clicks on the signup and return buttons to the
 * fragment's handlers. unbind reverses this, nulling the fields and removing both click listeners.
 * The two button views are kept in their own fields so their listeners can be detached later. The
 * binding can be cleared once; a second unbind throws IllegalStateException.
 */
package ir.vellador.fragment.signup;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class SignupFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which marks the binding as cleared.
     */
    private SignupFragment target;
    private View signupButtonView;
    private View returnButtonView;

    public SignupFragment_ViewBinding(final SignupFragment target, View view) {

        // Each description string names the field so the error raised for a missing or wrongly
        // typed view says which binding failed.
        this.target = target;

        // Find fields...
        target.loadingProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        target.nameEdit = Utils.findRequiredViewAsType(view, R.id.name_edit, "field 'nameEdit'", TextInputEditText.class);
        target.nameWrapper = Utils.findRequiredViewAsType(view, R.id.name_wrapper, "field 'nameWrapper'", TextInputLayout.class);
        target.lastEdit = Utils.findRequiredViewAsType(view, R.id.last_edit, "field 'lastEdit'", TextInputEditText.class);
        target.lastWrapper = Utils.findRequiredViewAsType(view, R.id.last_wrapper, "field 'lastWrapper'", TextInputLayout.class);
        target.phoneEdit = Utils.findRequiredViewAsType(view, R.id.phone_edit, "field 'phoneEdit'", TextInputEditText.class);
        target.phoneWrapper = Utils.findRequiredViewAsType(view, R.id.phone_wrapper, "field 'phoneWrapper'", TextInputLayout.class);
        target.mailEdit = Utils.findRequiredViewAsType(view, R.id.mail_edit, "field 'mailEdit'", TextInputEditText.class);
        target.mailWrapper = Utils.findRequiredViewAsType(view, R.id.mail_wrapper, "field 'mailWrapper'", TextInputLayout.class);
        // Looked up as a plain View first so one reference serves both the typed field and the
        // click listener.
        signupButtonView = Utils.findRequiredView(view, R.id.signup_button, "field 'signupButton' and method 'onSignupButtonClicked'");
        target.signupButton = Utils.castView(signupButtonView, R.id.signup_button, "field 'signupButton'", Button.class);
        // Debouncing collapses rapid repeat taps, so one burst does not call onSignupButtonClicked
        // twice.
        signupButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignupButtonClicked();
            }
        });
        target.signupContent = Utils.findRequiredViewAsType(view, R.id.signup_content, "field 'signupContent'", LinearLayout.class);
        returnButtonView = Utils.findRequiredView(view, R.id.return_button, "field 'returnButton' and method 'onReturnButtonClicked'");
        target.returnButton = Utils.castView(returnButtonView, R.id.return_button, "field 'returnButton'", TextView.class);
        returnButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturnButtonClicked();
            }
        });
        target.boldString1 = Utils.findRequiredViewAsType(view, R.id.bold_string1, "field 'boldString1'", TextView.class);
    }

    @Override
    public void unbind() {
        SignupFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so a repeated call fails at the guard.
        this.target = null;

        target.loadingProgress = null;
        target.nameEdit = null;
        target.nameWrapper = null;
        target.lastEdit = null;
        target.lastWrapper = null;
        target.phoneEdit = null;
        target.phoneWrapper = null;
        target.mailEdit = null;
        target.mailWrapper = null;
        target.signupButton = null;
        target.signupContent = null;
        target.returnButton = null;
        target.boldString1 = null;

        // Removing the listeners stops the views from holding callbacks into the fragment.
        signupButtonView.setOnClickListener(null);
        signupButtonView = null;
        returnButtonView.setOnClickListener(null);
        returnButtonView = null;

    }
}
