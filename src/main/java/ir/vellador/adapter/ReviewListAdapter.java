/*
 * Lists product reviews in a RecyclerView with one list_review row each, showing reviewer name,
 * text, star rating and creation date. onBindViewHolder reads the review at the position. It
 * appends a fixed label to the name when the reviewer is a verified buyer and turns the creation
 * date into a PersianDate for display.
 */
package ir.vellador.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.noonbar.R;
import ir.vellador.PersianDate;
import ir.vellador.product.Review;

import java.util.Calendar;
import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final List<Review> reviews;
	private final Context context;
	
	public ReviewListAdapter(Context context, List<Review> reviews) {
		this.context = context;
		this.reviews = reviews;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_review, parent, false);
		return new MyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final Review review = reviews.get(position);
		
		if(review.isVerifiedBuyer()){
			((MyViewHolder) holder).reviewName.setText(review.getReviewerName()+"(خریدار این محصول)");
		} else{
			((MyViewHolder) holder).reviewName.setText(review.getReviewerName());
		}
		
		((MyViewHolder) holder).reviewText.setText(review.getText());
		((MyViewHolder) holder).reviewRate.setRating(review.getRating());
		
		// Calendar.getInstance uses the device's default time zone, so the day shown for a date
		// near midnight depends on it.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(reviews.get(position).getDateCreated());
		// Calendar.MONTH counts from zero, hence the + 1: a March date reads 2 and is passed as 3.
		PersianDate pDate = new PersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		// The text is day, month name and year joined by single spaces.
		String date = pDate.getDay() + " " + pDate.getMonthName() + " " + pDate.getYear();
		((MyViewHolder) holder).reviewDate.setText(date);
	}
	
    @Override
    public int getItemCount() {
        return reviews.size();
    }
	
	static class MyViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.review_name_bold)
		TextView reviewName;
		@BindView(R.id.review_date)
		TextView reviewDate;
		@BindView(R.id.review_rate)
		RatingBar reviewRate;
		@BindView(R.id.review_text)
		TextView reviewText;
		
		MyViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
			// The bold font asset is loaded once per created holder and applied only to the name.
			Typeface tf = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/abc_bold.ttf");
			reviewName.setTypeface(tf);
		}
	}
}
