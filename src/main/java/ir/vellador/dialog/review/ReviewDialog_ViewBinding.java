/*
 * ButterKnife binder for ReviewDialog: the constructor looks up both required views in the given
 * source and writes them into the dialog's fields, and unbind sets them back to null.
 */
package ir.vellador.dialog.review;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ReviewDialog_ViewBinding implements Unbinder {
    private ReviewDialog target;

    public ReviewDialog_ViewBinding(ReviewDialog target, View source) {
        this.target = target;

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.reviewList = Utils.findRequiredViewAsType(source, R.id.review_list, "field 'reviewList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReviewDialog target = this.target;
        // A second unbind fails here, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyText = null;
        target.reviewList = null;
    }
}
