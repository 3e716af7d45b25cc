/*
 * Assigns ReviewDialogFragment's four view fields from the inflated layout and clears them again
 * in unbind; there are no click handlers to wire or remove.
 */
package ir.vellador.diafragm.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ReviewDialogFragment_ViewBinding implements Unbinder {
    private ReviewDialogFragment target;

    public ReviewDialogFragment_ViewBinding(ReviewDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.emptyText = Utils.findRequiredViewAsType(source,
                R.id.empty_text, "field 'emptyText'", TextView.class);
        target.reviewList = Utils.findRequiredViewAsType(source,
                R.id.review_list, "field 'reviewList'", RecyclerView.class);
        target.rateText = Utils.findRequiredViewAsType(source,
                R.id.rate_text, "field 'rateText'", TextView.class);
        target.itemRate = Utils.findRequiredViewAsType(source,
                R.id.item_rate, "field 'itemRate'", RatingBar.class);
    }

    @Override
    public void unbind() {
        ReviewDialogFragment target = this.target;
        // A null target means unbind already ran, so a repeat call fails rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyText = null;
        target.reviewList = null;
        target.rateText = null;
        target.itemRate = null;
    }
}
