/*
 * A plain-dialog variant of the rating prompt. The constructor sets the layout and picks up the
 * listener, views are bound while the window is attached, and OK or Cancel reports to the
 * listener, if there is one, then cancels the dialog.
 */
package ir.vellador.dialog.rate;

import android.content.Context;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.dialog.base.BaseDialog;

public class RateDialog extends BaseDialog {
    Unbinder binding;
    @BindView(R.id.user_rate)
    RatingBar userRate;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.review)
    EditText review;
    private RateDialogListener listener;

    public RateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_rate);
        // The host context receives the result, as with the fragment variant.
        if (context instanceof RateDialogListener) {
            listener = (RateDialogListener) context;
        }
    }

    /**
     * Binds the views and click handlers each time the dialog's window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        binding = ButterKnife.bind(this);
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        if (listener != null) {
            listener.onCancelled();
        }
        cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each attach binds afresh, so unbinding on detach keeps one live binding at a time.
        binding.unbind();
    }

    @OnClick(R.id.ok)
    public void onOkClicked() {
        if (listener != null) {
            // The rating is truncated, so 4.5 stars becomes 4.
            listener.onRated((int) userRate.getRating(), review.getText().toString());
        }
        cancel();
    }
}
