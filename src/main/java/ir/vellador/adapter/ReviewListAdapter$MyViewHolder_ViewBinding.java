/*
 * Connects a ReviewListAdapter.MyViewHolder to its row views. The constructor finds each view by
 * id and fails if an id is absent or the view has the wrong type. unbind clears the four fields
 * and this binding's holder reference.
 */
package ir.vellador.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ReviewListAdapter$MyViewHolder_ViewBinding implements Unbinder {
	private ReviewListAdapter.MyViewHolder holder;
	
	public ReviewListAdapter$MyViewHolder_ViewBinding(ReviewListAdapter.MyViewHolder holder, View source) {
		this.holder = holder;
		
		holder.reviewName = Utils.findRequiredViewAsType(source, R.id.review_name_bold, "field 'reviewName'", TextView.class);
		holder.reviewDate = Utils.findRequiredViewAsType(source, R.id.review_date, "field 'reviewDate'", TextView.class);
		holder.reviewRate = Utils.findRequiredViewAsType(source, R.id.review_rate, "field 'reviewRate'", RatingBar.class);
		holder.reviewText = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'reviewText'", TextView.class);
	}
	
	@Override
	public void unbind() {
		ReviewListAdapter.MyViewHolder holder = this.holder;
		// Calling unbind twice throws, because the first call cleared the holder reference.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		holder.reviewName = null;
		holder.reviewDate = null;
		holder.reviewRate = null;
		holder.reviewText = null;
	}
}
