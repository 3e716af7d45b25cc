/*
 * Looks up each ListFragment view field by id in the inflated layout and wires the retry button's
 * click to onRetryButtonClicked; unbind reverses both. A missing or wrongly typed view makes the
 * required lookups fail during binding, before the fragment can use the fields.
 */
package ir.vellador.fragment.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class ListFragment_ViewBinding implements Unbinder {

    private ListFragment target;
    /**
     * Kept so unbind can detach the click listener from the retry button.
     */
    private View retryClickView;

    public ListFragment_ViewBinding(final ListFragment target, View source) {
        this.target = target;

        target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
        target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", ProgressBar.class);
        target.newLoadingProgress = Utils.findRequiredView(source, R.id.new_loading_progress, "field 'newLoadingProgress'");
        View view;
        // A single lookup serves both the retryButton field and the click binding.
        view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onRetryButtonClicked'");
        target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", Button.class);
        retryClickView = view;
        // A debouncing listener drops rapid repeat clicks, so one tap cannot fire several
        // loadProducts calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryButtonClicked();
            }
        });
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ListFragment target = this.target;
        // A second unbind throws, since target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryList = null;
        target.productList = null;
        target.loadingProgress = null;
        target.emptyText = null;
        target.loadMore = null;
        target.newLoadingProgress = null;
        target.retryButton = null;
        target.errorLayout = null;

        // Removing the listener stops the button from calling back into the fragment after unbind.
        retryClickView.setOnClickListener(null);
        retryClickView = null;
    }
}
