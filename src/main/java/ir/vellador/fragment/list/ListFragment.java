/*
 * Shows a horizontal category list and a vertical product list, plus loading, empty, load-more and
 * error indicators, for a host that must implement ListFragmentListener. The fragment asks for
 * data only through listener calls, and results come back as sticky EventBus events handled on the
 * main thread. Each event either sets an adapter or toggles one view's visibility. The fragment is
 * subscribed from onStart to onStop, and every handler removes the sticky event it consumed so it
 * is applied once. onDestroyView clears the listed sticky event types so a recreated view does not
 * pick up stale results.
 */
package ir.vellador.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import ir.vellador.adapter.ProductListAdapter;
import ir.vellador.fragment.list.events.AdapterHolder;
import ir.vellador.fragment.list.events.EnabledHolder;
import ir.vellador.fragment.list.events.FlagHolder;
import ir.vellador.fragment.list.events.ItemListHolder;
import ir.vellador.fragment.list.events.RecyclerAdapterHolder;
import ir.vellador.fragment.list.events.VisibleHolder;
import ir.vellador.view.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListFragment extends Fragment {

    /**
     * These view fields are filled by ButterKnife in onCreateView and set back to null by unbind
     * in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.category_list) RecyclerView categoryList;
    @BindView(R.id.product_list) RecyclerView productList;
    @BindView(R.id.loading_progress) ProgressBar loadingProgress;
    @BindView(R.id.empty_text) TextView emptyText;
    @BindView(R.id.load_more) ProgressBar loadMore;
    @BindView(R.id.new_loading_progress) View newLoadingProgress;
    @BindView(R.id.retry_button) Button retryButton;
    @BindView(R.id.error_layout) LinearLayout errorLayout;

    /**
     * Set in onAttach and cleared in onDetach; every use is null-checked because touch, scroll and
     * click callbacks can still run around those points.
     */
    private ListFragmentListener listener;
    private AppCompatActivity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects any host that does not implement ListFragmentListener by throwing, so the
        // fragment cannot attach without a data source.
        if (context instanceof ListFragmentListener)
            listener = (ListFragmentListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Binding must happen before any view field is touched; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setHasFixedSize(true);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        // This runs before onStart registers the fragment on the bus. The resulting AdapterHolder
        // is still delivered later because the subscriber is sticky and gets the last posted event
        // on registration.
        if (listener != null) listener.loadCategories();

        categoryList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) listener.onCategoryClick(position);
            }
        }));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(linearLayoutManager);
        productList.setItemAnimator(new DefaultItemAnimator());
        // With a cache size of 0, off-screen product rows are not kept aside and must be rebound
        // when scrolled back into view.
        productList.setItemViewCacheSize(0);
        if (listener != null) listener.loadProducts();
        productList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) listener.onProductClick(position);
            }
        }));
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires once the last visible index is within 5 of the item count. For
                // example, with 20 items and last visible index 15, 20 - 5 = 15 <= 15 triggers it.
                // With 3 items all on screen, 3 - 5 = -2 <= 2, so any scroll callback triggers it.
                int lastItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The loadMore spinner's visibility works as an in-flight guard: it blocks repeat
                // requests until onProductLoadMoreEvent hides it again.
                if (loadMore.getVisibility() != View.VISIBLE && (lastItemCount - 5) <= lastVisibleItem) {
                    loadMore.setVisibility(View.VISIBLE);
                    if (listener != null) listener.loadMoreProducts();
                }
            }
        });
        // Called last, after both lists have layout managers and listeners, so the host sees a
        // fully set up view.
        if (listener != null) listener.onListViewReady();
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released first. Then these sticky events are dropped, so a later view does not
        // replay results meant for this one.
        unbinder.unbind();
        EventBus.getDefault().removeStickyEvent(AdapterHolder.class);
        EventBus.getDefault().removeStickyEvent(RecyclerAdapterHolder.class);
        EventBus.getDefault().removeStickyEvent(EnabledHolder.class);
        EventBus.getDefault().removeStickyEvent(FlagHolder.class);
        EventBus.getDefault().removeStickyEvent(VisibleHolder.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference here makes the null checks above skip calls once the
        // fragment is detached.
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProductListAdapterEvent(RecyclerAdapterHolder event) {
        // The sticky copy is removed so that registering again after onStop/onStart does not set
        // the same adapter twice.
        EventBus.getDefault().removeStickyEvent(event);
        // A null adapter or one with zero items leaves emptyText visible.
        productList.setAdapter(event.getAdapter());
        // Show/hide empty view
        emptyText.setVisibility((event.getAdapter() != null && event.getAdapter().getItemCount() > 0) ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProductLoadMoreEvent(ItemListHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Hiding loadMore re-arms the scroll trigger for the next page. The cast below requires
        // that a ProductListAdapter was already set through onProductListAdapterEvent.
        loadMore.setVisibility(View.GONE);
        // Append new items to the existing product list
        ((ProductListAdapter)productList.getAdapter()).addItems(event.getItems());
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked() {
        // Retry makes the same loadProducts request that onCreateView makes initially.
        if (listener != null) listener.loadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopEvent(VisibleHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A true flag shows the error layout with its retry button, and false hides it.
        errorLayout.setVisibility(event.getVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here replays any sticky events posted while the fragment was stopped.
        // Unregistering in onStop keeps handlers from touching views while the fragment is not
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCategoryListAdapterEvent(AdapterHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Category clicks report only a position, so this adapter's order defines what
        // onCategoryClick receives.
        categoryList.setAdapter(event.getAdapter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(EnabledHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Toggles the main loading spinner, separate from the load-more and new-loading
        // indicators.
        loadingProgress.setVisibility(event.getEnabled() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewProgressEvent(FlagHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        // Same pattern for the second loading view, driven by FlagHolder instead of EnabledHolder.
        newLoadingProgress.setVisibility(holder.getFlag() ? View.VISIBLE : View.GONE);
    }
}
