/*
 * Ties SigninFragment's @BindView fields and its three click methods to the views of an inflated
 * layout, and reverses this on unbind. The constructor resolves each id in the source view and
 * assigns the field. It fails at once, naming the quoted field, when a required view is missing or
 * has the wrong type. Views that carry click handlers are also stored here, so that unbind can
 * remove their listeners after setting every bound field to null.
 */
package ir.vellador.fragment.signin;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class SigninFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value afterwards means the bindings are released.
   */
  private SigninFragment target;

  private View returnButtonView;

  private View signinButtonView;

  private View sendCodeView;

  public SigninFragment_ViewBinding(final SigninFragment target, View source) {
    this.target = target;

    View view;
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
    target.identityEdit = Utils.findRequiredViewAsType(source, R.id.identity_edit, "field 'identityEdit'", TextInputEditText.class);
    target.identityWrapper = Utils.findRequiredViewAsType(source, R.id.identity_wrapper, "field 'identityWrapper'", TextInputLayout.class);
    target.notifyCode = Utils.findRequiredViewAsType(source, R.id.notify_code, "field 'notifyCode'", TextView.class);
    // The view is found untyped, then cast for the field and kept for listener removal. The
    // description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onSendCodeClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", Button.class);
    sendCodeView = view;
    // DebouncingOnClickListener ignores repeat taps until the current click has been handled, so a
    // double tap asks for only one code.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCodeClicked();
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", TextInputEditText.class);
    target.codeWrapper = Utils.findRequiredViewAsType(source, R.id.code_wrapper, "field 'codeWrapper'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.signin_button, "field 'signinButton' and method 'onSigninButtonClicked'");
    target.signinButton = Utils.castView(view, R.id.signin_button, "field 'signinButton'", Button.class);
    signinButtonView = view;
    // The performClick from onGetCodeEvent also reaches onSigninButtonClicked through this same
    // debouncing listener.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSigninButtonClicked();
      }
    });
    target.signinContent = Utils.findRequiredViewAsType(source, R.id.signin_content, "field 'signinContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.return_button, "field 'returnButton' and method 'onReturnButtonClicked'");
    // This is cast to TextView, so the return control needs to be a TextView or a subclass of it
    // in the layout.
    target.returnButton = Utils.castView(view, R.id.return_button, "field 'returnButton'", TextView.class);
    returnButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturnButtonClicked();
      }
    });
    target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
  }

  @Override
  public void unbind() {
    SigninFragment target = this.target;
    // Calling unbind twice throws instead of setting the fields to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgress = null;
    target.identityEdit = null;
    target.identityWrapper = null;
    target.notifyCode = null;
    target.sendCode = null;
    target.codeEdit = null;
    target.codeWrapper = null;
    target.signinButton = null;
    target.signinContent = null;
    target.returnButton = null;
    target.boldString1 = null;

    // Removing the listeners stops stray clicks from calling fragment methods whose view fields
    // are now null.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    returnButtonView.setOnClickListener(null);
    returnButtonView = null;
  }
}
