/*
 * Looks up RateDialog's rating bar, two buttons and review box in the source view, sets them on
 * the dialog and routes ok and cancel clicks to its handlers. unbind undoes all of it and may run
 * only once.
 */
package ir.vellador.dialog.rate;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class RateDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RateDialog target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View okView;
    private View cancelView;

    public RateDialog_ViewBinding(RateDialog target, View source) {
        this.target = target;

        target.userRate = Utils.findRequiredViewAsType(source,
                R.id.user_rate, "field 'userRate'", RatingBar.class);
        View okButton;
        okButton = Utils.findRequiredView(source,
                R.id.ok, "field 'ok' and method 'onOkClicked'");
        target.ok = Utils.castView(okButton,
                R.id.ok, "field 'ok'", TextView.class);
        this.okView = okButton;
        // The debouncing listener ignores further clicks on debounced views until a re-enable step
        // posted to the main thread has run, so a quick double tap reaches onOkClicked once.
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOkClicked();
            }
        });
        View cancelButton;
        cancelButton = Utils.findRequiredView(source,
                R.id.cancel, "field 'cancel' and method 'onCancelClicked'");
        target.cancel = Utils.castView(cancelButton,
                R.id.cancel, "field 'cancel'", TextView.class);
        this.cancelView = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked();
            }
        });
        target.review = Utils.findRequiredViewAsType(source,
                R.id.review, "field 'review'", EditText.class);
    }

    @Override
    public void unbind() {
        RateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userRate = null;
        target.ok = null;
        target.cancel = null;
        target.review = null;

        // Dropping the listeners keeps a stray click from calling handlers on a dialog whose view
        // fields are now null.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
