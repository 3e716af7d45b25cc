/*
 * Shows a product search screen with a query box, a result list and loading, empty and error
 * states. User actions go out through SearchFragmentListener, which the host context must
 * implement. Results and state changes come back as sticky EventBus events, handled on the main
 * thread. The fragment registers in onStart and unregisters in onStop, so a sticky event posted
 * while it is stopped is delivered on the next register. Each handler then removes its event so
 * that it is not replayed.
 */
package ir.vellador.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.search.events.NewProgressEvent;
import ir.vellador.fragment.search.events.ProgressEvent;
import ir.vellador.fragment.search.events.ResultAdapterEvent;
import ir.vellador.fragment.search.events.StopEvent;
import ir.vellador.view.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends Fragment {

    // -----------------------------------------------------------------------------------------------------------------
    // Interface Variables
    // -----------------------------------------------------------------------------------------------------------------

    @BindView(R.id.result_list)
    RecyclerView resultList;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.toolbar_edit)
    EditText toolbarEdit;
    @BindView(R.id.search_button)
    ImageButton searchButton;
    @BindView(R.id.new_loading_progress)
    View newLoadingProgress;
    @BindView(R.id.retry_button)
    Button retryButton;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;

    // -----------------------------------------------------------------------------------------------------------------
    // Class Variables
    // -----------------------------------------------------------------------------------------------------------------

    private SearchFragmentListener listener;
    /**
     * Returned by ButterKnife.bind in onCreateView. Calling unbind on it in onDestroyView sets
     * every bound view field to null.
     */
    Unbinder unbinder;

    // -----------------------------------------------------------------------------------------------------------------
    // Class Life Cycle
    // -----------------------------------------------------------------------------------------------------------------

    /*
     * We save the Listener; the host must implement it
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach fails at once when the host lacks the callbacks, so the null checks below only
        // cover the time after onDetach.
        if (context instanceof SearchFragmentListener) {
            listener = (SearchFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchFragmentInteractionListener");
        }
    }

    /*
     * We inflate the layout ,bind the butter knife and setup the result list
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // This must run before any bound field is used below. It fills resultList, toolbarEdit and
        // the other @BindView fields and wires both @OnClick methods.
        unbinder = ButterKnife.bind(this, view);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(mLayoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());

        // A tap on a row is passed to the host as the adapter position alone.
        resultList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onResultSelected(position);
                }
            }
        }));



        // Called once the list is configured. The handlers here are sticky subscribers, so
        // anything posted with postSticky before onStart registers is still delivered then.
        if (listener!=null)
            listener.onViewReady();


        // The keyboard's search action runs the same 3-character check as the search button. Any
        // other action returns false and keeps its default handling.
        toolbarEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchButtonClicked();
                return true;
            }
            return false;
        });

        return view;
    }

    /*
     * We unbind butter knife and remove the sticky events
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the views are cleared, the four sticky event types are removed so that a later
        // view does not receive results or states meant for this one.
        unbinder.unbind();
        EventBus.getDefault().removeStickyEvent(ResultAdapterEvent.class);
        EventBus.getDefault().removeStickyEvent(ProgressEvent.class);
        EventBus.getDefault().removeStickyEvent(NewProgressEvent.class);
        EventBus.getDefault().removeStickyEvent(StopEvent.class);
    }

    /*
     * We Nullify the listener
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, every handler that calls the host skips the call.
        listener = null;
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Class Internal Methods
    // -----------------------------------------------------------------------------------------------------------------


    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked()
    {
        // The length is measured after trim, but the untrimmed text is sent. For example, " ab "
        // trims to length 2 and shows the toast, while " abc " passes and is sent with its spaces.
        if (toolbarEdit.getText().toString().trim().length()>=3)
        {
            if (listener!=null)
            {
                listener.onSearch(toolbarEdit.getText().toString());
            }
        }
        else
        {
            Toast.makeText(getContext(),"مورد جستجو حداقل باید دارای 3 حرف باشد.",Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * We start the search if the query has at least 3 characters
     */
    @OnClick(R.id.search_button)
    public void onSearchButtonClicked() {
        // With a valid query but no listener, nothing happens, not even the toast.
        if (toolbarEdit.getText().toString().trim().length()>=3) {
            if (listener != null) {
                listener.onSearch(toolbarEdit.getText().toString());
            }
        }
        else
        {
            Toast.makeText(getContext(),"مورد جستجو حداقل باید دارای 3 حرف باشد.",Toast.LENGTH_SHORT).show();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Event Bus Methods
    // -----------------------------------------------------------------------------------------------------------------


    @Override
    public void onStart() {
        super.onStart();
        // Registering here also delivers any earlier sticky events of the four types handled
        // below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /*
     * We change the adapter
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onResultListAdapterEvent(ResultAdapterEvent event) {

        // Removing this event stops a later registration from installing the same adapter again.
        EventBus.getDefault().removeStickyEvent(event);
        loadingProgress.setVisibility(View.GONE);

        // The adapter is replaced whole, so the list shows only what this event carries.
        resultList.setAdapter(event.getAdapter());

        // Zero items shows the not-found text, and one or more items hides it.
        if (event.getAdapter().getItemCount() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setText("محصول مورد نظر یافت نشد");
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /*
     * We change the progress bar visibility
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(ProgressEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Showing progress also hides the empty text. Hiding progress leaves the empty text as it
        // was, because the adapter event decides it.
        if (event.isVisible()) {
            loadingProgress.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /*
     * We change the progress bar visibility
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewProgressEvent(NewProgressEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // This event is the only thing that changes newLoadingProgress, which is separate from
        // loadingProgress.
        newLoadingProgress.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopEvent(StopEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // When visible is true the error layout is shown, and onRetryButtonClicked resends the
        // current query text.
        errorLayout.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }
}
