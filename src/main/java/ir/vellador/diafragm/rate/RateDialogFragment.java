/*
 * Shows a dialog with a rating bar and a text box, and reports the choice to the hosting context,
 * which must implement RateDialogFragmentListener. ButterKnife binds the view fields and both
 * click handlers in onCreateView and releases them in onDestroyView. OK sends the truncated star
 * count and review text, Cancel sends a cancel notice, and both then dismiss. Cancelling by back
 * press or outside touch clears the listener instead of notifying it.
 */
package ir.vellador.diafragm.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.diafragm.base.BaseDialogFragment;

public class RateDialogFragment extends BaseDialogFragment {
    Unbinder binding;
    @BindView(R.id.user_rate)
    RatingBar userRate;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.review)
    EditText review;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    private RateDialogFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means the click handlers can only see a null listener after onCancel
        // has run.
        if (context instanceof RateDialogFragmentListener) {
            listener = (RateDialogFragmentListener) context;
        }
        else throw new RuntimeException(context.toString() + "must implement OnRateDialogFragmentInteractionListener");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener = null;
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        if (listener != null) {
            listener.cancelRate();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_rate, container, false);
        // Fills userRate, ok, cancel, review and boldString1 and wires the two click handlers;
        // every later use of those fields depends on this call.
        binding = ButterKnife.bind(this, rootView);
        if (rootView != null)
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        Typeface font = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/abc_bold.ttf");
        boldString1.setTypeface(font);
        // Window features must be requested before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulls the view fields and click listeners; calling it twice throws
        // IllegalStateException.
        binding.unbind();
        super.onDestroyView();

    }

    @OnClick(R.id.ok)
    public void onOkClicked() {
        if (listener != null) {
            // The float rating is truncated toward zero, so 3.5 stars is sent as 3.
            listener.submitRate((int) userRate.getRating(), review.getText().toString());
        }
        dismiss();
    }

    @Override
    public void onStart() {

        super.onStart();
        setCancelable(true);
        Window w = getDialog().getWindow();
        Point size = new Point();
        WindowManager windowManager = w.getWindowManager();
        windowManager.getDefaultDisplay().getSize(size);
        // Centered dialog at 85% of the screen width
        w.setLayout((int) (size.x * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
    }
}
