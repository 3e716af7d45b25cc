/*
 * Shows a vertical category list whose adapter arrives in a sticky EventBus event rather than
 * being built here. The host must implement CategoryFragmentListener. It is told when list setup
 * starts and finishes, and it receives clicked positions. The fragment registers on the bus in
 * onStart, after onCreateView has bound categoryList, so a pending adapter event is handled only
 * once the view exists. Each event is removed when consumed, and any leftover one is cleared when
 * the view is destroyed.
 */
package ir.vellador.fragment.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.category.event.CategoryAdapterEvent;
import ir.vellador.view.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends Fragment {
    @SuppressWarnings("WeakerAccess")
    Unbinder unbinder;

    @SuppressWarnings("WeakerAccess") @BindView(R.id.category_list)
    RecyclerView categoryList;

    private CategoryFragmentListener listener;

    public CategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time. The listener is
        // therefore non-null from attach until onDetach clears it.
        if (context instanceof CategoryFragmentListener)
            this.listener = (CategoryFragmentListener) context;
        else
            throw new RuntimeException(context.toString()
                    + " must implement OnCategoryFragmentInteractionListener");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding must happen before categoryList is used below. The returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        categoryList.setLayoutManager(mLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());

        // onPrepareList runs after the layout manager is set but before the click listener is
        // added. onListReady runs once both are in place.
        if (listener != null)
            listener.onPrepareList();

        categoryList.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position is passed through unchanged. Nothing is sent once onDetach
                        // has cleared the listener.
                        if (listener != null)
                            listener.onCategoryClicked(position);
                    }
                })
        );

        if (listener != null)
            listener.onListReady();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Drops any adapter event still pending, so a later view does not pick up this one's
        // adapter.
        EventBus.getDefault().removeStickyEvent(CategoryAdapterEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onParentListAdapterEvent(CategoryAdapterEvent adapterEvent) {
        // Removing the sticky event first means a later re-registration in onStart does not
        // deliver the same adapter again.
        EventBus.getDefault().removeStickyEvent(adapterEvent);
        categoryList.setAdapter(adapterEvent.getAdapter());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
