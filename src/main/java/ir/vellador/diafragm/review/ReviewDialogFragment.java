/*
 * Shows a product's average rating, vote count and a list of reviews in a dialog, all read from
 * the fragment's arguments when the view is created. The host context must implement
 * ReviewDialogFragmentListener, and cancelling clears that reference. ButterKnife binds the four
 * view fields in onCreateView and releases them in onDestroyView. onStart sizes the window to the
 * full screen width and a fixed share of its height.
 */
package ir.vellador.diafragm.review;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.adapter.ReviewListAdapter;
import ir.vellador.product.Review;
import ir.vellador.diafragm.base.BaseDialogFragment;

import java.util.List;

public class ReviewDialogFragment extends BaseDialogFragment {
    Unbinder binding;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.review_list)
    RecyclerView reviewList;
    @BindView(R.id.rate_text)
    TextView rateText;
    @BindView(R.id.item_rate)
    RatingBar itemRate;

    private ReviewDialogFragmentListener listener;
    private List<Review> reviews;
    /**
     * Boxed so averageRate.toString() can build the rating label; both are filled only in
     * onCreateView.
     */
    private Float averageRate;
    private Integer rateCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReviewDialogFragmentListener) {
            listener = (ReviewDialogFragmentListener) context;
        }
        else throw new RuntimeException(context.toString() + "must implement OnReviewDialogFragmentInteractionListener");

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_review, container, false);
        binding = ButterKnife.bind(this, rootView);
        // getArguments must be non-null here; the reviews entry is cast unchecked, so a stored
        // value that is not a List fails with ClassCastException.
        reviews = (List<Review>) getArguments().getSerializable("reviews");
        // Missing keys read as 0, so the bar shows no stars and the label reads 0.0 and 0.
        averageRate = getArguments().getFloat("average_rate");
        rateCount = getArguments().getInt("rate_count");
        itemRate.setRating(averageRate);
        // With averageRate 4.5 and rateCount 12, the label places 4.5, then 12, between the fixed
        // words.
        rateText.setText("امتیاز: " + averageRate.toString() + " از " + rateCount + " رأی");
        // Only a present but empty list shows the empty text
        if (reviews == null || !reviews.isEmpty()) {
            emptyText.setVisibility(View.GONE);
            reviewList.setVisibility(View.VISIBLE);
            // The list scrolls vertically in its normal, not reversed, order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            reviewList.setLayoutManager(linearLayoutManager);
            reviewList.setItemAnimator(new DefaultItemAnimator());
            ReviewListAdapter adapter = new ReviewListAdapter(getContext(), reviews);
            reviewList.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            reviewList.setVisibility(View.GONE);
        }
        setCancelable(true);
        // Window features must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the four view fields; a second call throws IllegalStateException.
        binding.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {

        super.onStart();
        setCancelable(true);
        Window w = getDialog().getWindow();
        Point size = new Point();
        WindowManager windowManager = w.getWindowManager();
        windowManager.getDefaultDisplay().getSize(size);
        // Full screen width, 70% of the screen height
        w.setLayout(size.x, (int) (size.y * .7));
        w.setGravity(Gravity.CENTER);
    }
}
