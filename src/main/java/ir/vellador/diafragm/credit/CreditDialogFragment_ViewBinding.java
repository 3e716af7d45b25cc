/*
 * Connects CreditDialogFragment's annotated fields to the views of its inflated layout and routes
 * ok and cancel clicks to the fragment's handlers; unbind undoes all of it. Lookup failures
 * surface in the constructor, and unbind may run only once per binding.
 */
package ir.vellador.diafragm.credit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldoapps.autoformatedittext.AutoFormatEditText;

import ir.noonbar.R;

public class CreditDialogFragment_ViewBinding implements Unbinder {
  private CreditDialogFragment target;

  /**
   * Kept so that unbind can detach the click listeners after the target's fields are cleared.
   */
  private View okView;
  private View cancelView;

  public CreditDialogFragment_ViewBinding(final CreditDialogFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.creditInput = Utils.findRequiredViewAsType(source, R.id.credit_input, "field 'creditInput'", AutoFormatEditText.class);
    target.gatewayRadioGroup = Utils.findRequiredViewAsType(source, R.id.gateway_radio_group, "field 'gatewayRadioGroup'", RadioGroup.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onOkClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    // Clicks go through a debouncing listener, so rapid repeat taps on ok are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    target.currencyWarning = Utils.findRequiredViewAsType(source, R.id.currency_warning, "field 'currencyWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditDialogFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditInput = null;
    target.gatewayRadioGroup = null;
    target.loadingProgress = null;
    target.ok = null;
    target.cancel = null;
    target.boldString1 = null;
    target.currencyWarning = null;

    // Removing the listeners means the views no longer hold the fragment through the click
    // handlers.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
