/*
 * Shows a vertical list of orders, fed by the host activity: the fragment calls out through
 * OrdersFragmentListener, and the host answers with sticky EventBus events. HeaderAdapterEvent
 * sets the adapter and the empty message, OrdersProgressEvent switches between spinner and list,
 * and OrdersStopEvent toggles the error panel. Events are received only between onStart and
 * onStop, which fall inside the life of the bound view. Each handler removes the sticky event it
 * handled, and onDestroyView discards any still pending.
 */
package ir.vellador.fragment.orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.orders.event.HeaderAdapterEvent;
import ir.vellador.fragment.orders.event.OrdersProgressEvent;
import ir.vellador.fragment.orders.event.OrdersStopEvent;
import ir.vellador.view.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdersFragment extends Fragment {
  @BindView(R.id.order_list) RecyclerView orderList;
  @BindView(R.id.loading_progress)
  ProgressBar loadingProgress;
  @BindView(R.id.empty_text)
  TextView emptyText;
  @BindView(R.id.error_layout)
  LinearLayout errorLayout;
  @BindView(R.id.retry_button) Button retryButton;
  /**
   * Host as listener, set in onAttach and cleared in onDetach, so each call site checks it for
   * null.
   */
  OrdersFragmentListener listener;
  /**
   * Binding for the current view; unbind may run only once per bind.
   */
  Unbinder unbinder;

  public OrdersFragment() {
  }

  /**
   * Forwards a tapped row's adapter position to the host; taps after detach are dropped.
   */
  private void onItemClick(View view, int position) {
    if (listener != null) {
      listener.onOrderClick(position);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Attaching throws when the host does not implement the listener.
    if (context instanceof OrdersFragmentListener) {
      listener = (OrdersFragmentListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnOrdersFragmentInteractionListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_orders, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    orderList.setLayoutManager(layoutManager);
    orderList.setItemAnimator(new DefaultItemAnimator());
    // Loading is requested before the touch and scroll listeners are attached; results come back
    // later as sticky events.
    if (listener != null) {
      listener.loadOrders();
    }
    orderList.addOnItemTouchListener(
        new RecyclerItemClickListener(getContext(), (view, position) -> OrdersFragment.this.onItemClick(view, position)));
    orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
      }
    });
    // Called last, after the list and its listeners are configured.
    if (listener != null) {
      listener.onOrdersViewReady();
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sets the bound view fields to null, so nothing may touch them until the next onCreateView.
    unbinder.unbind();
    // Drops undelivered events by type so a recreated view does not receive state meant for this
    // one.
    EventBus.getDefault().removeStickyEvent(HeaderAdapterEvent.class);
    EventBus.getDefault().removeStickyEvent(OrdersProgressEvent.class);
    EventBus.getDefault().removeStickyEvent(OrdersStopEvent.class);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onHeaderListAdapterEvent(HeaderAdapterEvent event) {
    // Removing the event first keeps it from being delivered again on the next register in
    // onStart.
    EventBus.getDefault().removeStickyEvent(event);
    orderList.setAdapter(event.getAdapter());
    // Zero items shows the empty message; any other count hides it.
    if (event.getAdapter().getItemCount() > 0) {
      emptyText.setVisibility(View.GONE);
    } else {
      emptyText.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onProgressEvent(OrdersProgressEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    // True shows the spinner in place of the list, false the reverse.
    if (event.getLoading()) {
      loadingProgress.setVisibility(View.VISIBLE);
      orderList.setVisibility(View.GONE);
    } else {
      loadingProgress.setVisibility(View.GONE);
      orderList.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering delivers at once the latest sticky event of each subscribed type, including ones
    // posted while stopped.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    // Unregistering before the view is torn down means no handler runs against unbound fields.
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onStopEvent(OrdersStopEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    // Only the error layout changes; the list and spinner keep their state.
    if (event.getShowError()) {
      errorLayout.setVisibility(View.VISIBLE);
    } else {
      errorLayout.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.retry_button)
  public void onViewClicked() {
    if (listener != null) {
      listener.loadOrders();
    }
  }
}
