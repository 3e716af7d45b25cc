/*
 * Connects RateDialogFragment's view fields to views in its inflated layout and routes ok and
 * cancel clicks to its handlers; unbind reverses every step. Each lookup fails with an exception
 * if the layout lacks the id or has a view of another type there.
 */
package ir.vellador.diafragm.rate;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class RateDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private RateDialogFragment target;

    /**
     * Kept so unbind can remove the click listeners it set.
     */
    private View okView;
    private View cancelView;

    public RateDialogFragment_ViewBinding(RateDialogFragment target, View source) {
        this.target = target;

        target.userRate = Utils.findRequiredViewAsType(source,
                R.id.user_rate, "field 'userRate'", RatingBar.class);
        View okButton;
        okButton = Utils.findRequiredView(source,
                R.id.ok, "field 'ok' and method 'onOkClicked'");
        target.ok = Utils.castView(okButton,
                R.id.ok, "field 'ok'", TextView.class);
        this.okView = okButton;
        // The debouncing listener ignores further clicks on any debounced view until a re-enable
        // step posted to the main thread has run, so a quick double tap calls onOkClicked once.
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
        target.boldString1 = Utils.findRequiredViewAsType(source,
                R.id.bold_string1, "field 'boldString1'", TextView.class);
    }

    @Override
    public void unbind() {
        RateDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no reference to the old views.
        target.userRate = null;
        target.ok = null;
        target.cancel = null;
        target.review = null;
        target.boldString1 = null;

        // Removing the listeners stops late clicks from reaching a fragment whose view fields are
        // now null.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
