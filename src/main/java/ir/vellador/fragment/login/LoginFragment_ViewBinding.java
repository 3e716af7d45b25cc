/*
 * Binds LoginFragment's view fields and click handlers to an inflated layout, as an Unbinder. The
 * constructor looks up each required view, stores it in the fragment's package-private field, and
 * hooks each of the three buttons to the fragment's matching click method. The clickable views and
 * the target are kept in fields so that unbind can later null the fragment's fields and detach the
 * listeners.
 */
package ir.vellador.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginFragment target;

  private View signinView;
  private View signupView;
  private View guestView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so a
    // mismatched layout breaks at bind time instead of at the first use.
    view = Utils.findRequiredView(source, R.id.signin_invoker, "field 'signinInvoker' and method 'onSigninInvokerClicked'");
    target.signinInvoker = Utils.castView(view, R.id.signin_invoker, "field 'signinInvoker'", Button.class);
    signinView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its previous click has been
    // processed, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSigninInvokerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_invoker, "field 'signupInvoker' and method 'onSignupInvokerClicked'");
    target.signupInvoker = Utils.castView(view, R.id.signup_invoker, "field 'signupInvoker'", Button.class);
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignupInvokerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_invoker, "field 'guestInvoker' and method 'onGuestInvokerClicked'");
    target.guestInvoker = Utils.castView(view, R.id.guest_invoker, "field 'guestInvoker'", Button.class);
    guestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuestInvokerClicked();
      }
    });
    // findRequiredViewAsType also checks the view's class and fails with the field description if
    // it does not match.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
    target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signinInvoker = null;
    target.signupInvoker = null;
    target.guestInvoker = null;
    target.loadingProgress = null;
    target.boldString1 = null;

    // Removing the listeners cuts the views' link to the anonymous listeners, which reference the
    // fragment.
    signinView.setOnClickListener(null);
    signinView = null;
    signupView.setOnClickListener(null);
    signupView = null;
    guestView.setOnClickListener(null);
    guestView = null;
  }
}
