/*
 * Shows a dialog where the user types a credit amount and picks a payment gateway, then reports
 * the result to the host through CreditDialogFragmentListener. The gateway buttons, currency text,
 * loading state and dismiss signal all arrive as sticky EventBus events. These are received only
 * between onStart and onStop, and each is removed once handled so it is not replayed. Views are
 * bound in onCreateView and released in onDestroyView, which also clears leftover sticky events of
 * the three types.
 */
package ir.vellador.diafragm.credit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aldoapps.autoformatedittext.AutoFormatEditText;

import ir.noonbar.R;
import ir.vellador.diafragm.base.BaseDialogFragment;
import ir.vellador.diafragm.credit.option.CreditEnabledState;
import ir.vellador.diafragm.credit.option.CreditOptionGroup;
import ir.vellador.diafragm.credit.option.CreditSelectedState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditDialogFragment extends BaseDialogFragment {

    Unbinder unbinder;
    @BindView(R.id.credit_input)
    AutoFormatEditText creditInput;
    @BindView(R.id.gateway_radio_group)
    RadioGroup gatewayRadioGroup;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    @BindView(R.id.currency_warning)
    TextView currencyWarning;

    /**
     * Host callback; set in onAttach and cleared on cancel, so later clicks reach no one.
     */
    private CreditDialogFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first, so the host must implement BaseDialogFragmentListener as well
        // as this interface, or attaching throws.
        super.onAttach(context);
        if (context instanceof CreditDialogFragmentListener) {
            listener = (CreditDialogFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnCreditDialogFragmentInteractionListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener = null;
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        // After a cancel the listener is null, and then only the dismiss happens.
        if (listener != null) {
            listener.onCancelRequested();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_credit, container, false);
        // Binding must happen before the view fields are used below; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (rootView != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/abc_bold.ttf");
        boldString1.setTypeface(face);
        currencyWarning.setTypeface(face);
        // Window features must be requested before the dialog gets its content view, which
        // DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
        // Removes any state events still pending, so a later instance does not start from this
        // dialog's leftover state.
        EventBus.getDefault().removeStickyEvent(CreditOptionGroup.class);
        EventBus.getDefault().removeStickyEvent(CreditEnabledState.class);
        EventBus.getDefault().removeStickyEvent(CreditSelectedState.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDismissEvent(CreditEnabledState dismiss) {
        // Removing the sticky copy first means reopening the dialog does not dismiss it again at
        // once.
        EventBus.getDefault().removeStickyEvent(dismiss);
        if (dismiss.shouldDismiss()) {
            dismiss();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGatewayMethodEvent(CreditOptionGroup event) {
        EventBus.getDefault().removeStickyEvent(event);
        gatewayRadioGroup.removeAllViews();
        if (event.getGatewayViews() == null || event.getGatewayViews().isEmpty()) {
        } else {
            for (int i = 0; i < event.getGatewayViews().size(); i++) {
                gatewayRadioGroup.addView(event.getGatewayViews().get(i));
            }
            // Pre-selects the first gateway; with a null or empty list the group stays empty and
            // nothing is checked.
            gatewayRadioGroup.check(gatewayRadioGroup.getChildAt(0).getId());
        }
        creditInput.setHint("مبلغ به " + event.getCurrency());
        currencyWarning.setText("لطفا مبلغ افزایش اعتبار را به " + event.getCurrency() + " وارد کنید:");
    }

    @OnClick(R.id.ok)
    public void onOkClicked() {
        if (listener != null) {
            String amountText = creditInput.getText().toString();
            // Only ASCII digits 0-9 survive, so grouping characters vanish: '12,500' becomes
            // '12500'.
            amountText = amountText.replaceAll("\\D", "");
            // Drops one leading zero only; '0050' becomes '050', which still parses as 50.
            amountText = amountText.replaceAll("^0", "");
            try {
                // Empty text, or a value above Integer.MAX_VALUE, throws here; then nothing is
                // submitted and the dialog stays open.
                int number = Integer.valueOf(amountText);
                // The gateway id is the checked radio button's view id, or -1 when none is
                // checked.
                listener.onCreditSubmitted(number, gatewayRadioGroup.getCheckedRadioButtonId());
            } catch (NumberFormatException e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(CreditSelectedState event) {
        EventBus.getDefault().removeStickyEvent(event);
        // While loading, the progress overlay shows and ok, cancel and the gateway group are
        // disabled; otherwise the reverse.
        boolean shouldBeEnabled = true;
        if (event.isLoading()) {
            loadingProgress.setVisibility(View.VISIBLE);
            shouldBeEnabled = false;
        } else {
            loadingProgress.setVisibility(View.GONE);
            shouldBeEnabled = true;
        }
        ok.setEnabled(shouldBeEnabled);
        cancel.setEnabled(shouldBeEnabled);
        gatewayRadioGroup.setEnabled(shouldBeEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky events posted before the dialog started, such as gateway
        // options sent ahead of showing it.
        EventBus.getDefault().register(this);
        setCancelable(true);
        // After super.onStart has shown the dialog, its window is stretched to the full display
        // width, wrapped to content height and centered.
        Window window = getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        window.setLayout(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
