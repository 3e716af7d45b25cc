/*
 * Connects OrdersFragment's view fields and retry click to the inflated layout, and undoes it.
 * ButterKnife.bind in onCreateView builds an instance that looks up each view by id and assigns it
 * to the fragment. The fragment's onDestroyView calls unbind, which clears those fields and the
 * click listener.
 */
package ir.vellador.fragment.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  private View retryButtonView;

  public OrdersFragment_ViewBinding(final OrdersFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    retryButtonView = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'onViewClicked'");
    target.retryButton = Utils.castView(retryButtonView, R.id.retry_button, "field 'retryButton'", Button.class);
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // then calls the fragment's retry handler.
    retryButtonView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrdersFragment target = this.target;
    // Target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderList = null;
    target.loadingProgress = null;
    target.emptyText = null;
    target.retryButton = null;
    target.errorLayout = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
