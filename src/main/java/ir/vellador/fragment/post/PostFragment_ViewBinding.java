/*
 * Attaches PostFragment's view fields from an inflated layout and later detaches them. The
 * constructor looks up each view by id and assigns it to the target, and unbind nulls them all.
 * PostFragment reaches the constructor through ButterKnife.bind in onCreateView and keeps the
 * result to unbind in onDestroyView.
 */
package ir.vellador.fragment.post;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class PostFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null and uses that to reject a
     * second call.
     */
    private PostFragment target;

    /**
     * Kept separately so unbind can remove the click listener after the target's continueButton
     * field has been nulled.
     */
    private View continueButtonView;

    public PostFragment_ViewBinding(final PostFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // naming the field in the message, so a layout mismatch fails at bind time rather than as
        // a later NullPointerException.
        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.gatewayRadioGroup = Utils.findRequiredViewAsType(source, R.id.gateway_radio_group, "field 'gatewayRadioGroup'", RadioGroup.class);
        target.creditAmount = Utils.findRequiredViewAsType(source, R.id.credit_amount, "field 'creditAmount'", TextView.class);
        target.scrimpyCredit = Utils.findRequiredViewAsType(source, R.id.scrimpy_credit, "field 'scrimpyCredit'", TextView.class);
        target.gatewayMethod = Utils.findRequiredViewAsType(source, R.id.gateway_method, "field 'gatewayMethod'", CardView.class);
        View view;
        // The continue button is first found untyped because the same view both fills the field
        // and receives the click handler.
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
        target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
        continueButtonView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
        // re-enables it, so a rapid double tap reaches onContinueButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueButtonClicked();
            }
        });
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        target.walletCheck = Utils.findRequiredViewAsType(source, R.id.wallet_check, "field 'walletCheck'", CheckBox.class);
        target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_layout, "field 'creditLayout'", LinearLayout.class);
        target.boldString2 = Utils.findRequiredViewAsType(source, R.id.bold_string2, "field 'boldString2'", TextView.class);
        target.boldString1 = Utils.findRequiredViewAsType(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    }

    @Override
    public void unbind() {
        PostFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the destroyed view hierarchy;
        // code that reads these fields after onDestroyView gets null.
        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.radioGroup = null;
        target.gatewayRadioGroup = null;
        target.creditAmount = null;
        target.scrimpyCredit = null;
        target.gatewayMethod = null;
        target.continueButton = null;
        target.loadingProgress = null;
        target.walletCheck = null;
        target.creditLayout = null;
        target.boldString2 = null;
        target.boldString1 = null;

        // Removes the click handler, which captures target, so the button no longer calls back
        // into the fragment.
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
