/*
 * Dialog showing a review list with an empty-state text, built from the dialog_review layout in
 * the constructor; its two view fields are non-null only between window attach and detach.
 */
package ir.vellador.dialog.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.dialog.base.BaseDialog;

public class ReviewDialog extends BaseDialog {

    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.review_list)
    RecyclerView reviewList;
    Unbinder binding;

    public ReviewDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_review);
    }

    /**
     * Binds the views each time the dialog's window is attached; onDetachedFromWindow unbinds them.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        binding = ButterKnife.bind(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // This throws if the bindings were already cleared, and binding is null if the window
        // never attached, so every detach needs an earlier attach.
        binding.unbind();
        super.onDetachedFromWindow();
    }
}
