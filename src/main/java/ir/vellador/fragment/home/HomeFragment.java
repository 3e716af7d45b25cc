/*
 * Shows a home screen with an auto-scrolling image banner and four horizontal lists. The adapters
 * and banner images come in as sticky EventBus events; they are not built here. The host activity
 * must implement HomeFragmentListener: it is told when list setup starts and ends, and it receives
 * every item and header click. Views are bound in onCreateView and the bus is registered only
 * between onStart and onStop, so handlers run only while views are bound. Each handler removes its
 * own sticky event, so the data it carries is applied once.
 */
package ir.vellador.fragment.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.asksira.loopingviewpager.LoopingViewPager;

import ir.noonbar.R;
import ir.vellador.adapter.ImagePagerAdapter;
import ir.vellador.fragment.home.data.LoadFlag;
import ir.vellador.fragment.home.data.NamedAdapter;
import ir.vellador.fragment.home.data.NamedAdapterItem;
import ir.vellador.fragment.home.data.Placeholder;
import ir.vellador.fragment.home.data.PrimaryAdapterHolder;
import ir.vellador.fragment.home.data.SecondaryAdapterHolder;
import ir.vellador.fragment.home.data.StringMapHolder;
import ir.vellador.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    /**
     * View fields are package-private, not private, because the binding class assigns them
     * directly. All of them are null again after binding.unbind() in onDestroyView.
     */
    @BindView(R.id.banner_slider)
    LoopingViewPager bannerSlider;
    @BindView(R.id.best_text)
    View bestText;
    @BindView(R.id.best_list)
    RecyclerView bestList;
    @BindView(R.id.new_text)
    RelativeLayout newText;
    @BindView(R.id.new_list)
    RecyclerView newList;
    @BindView(R.id.temp_text)
    RelativeLayout tempText;
    @BindView(R.id.temp_list)
    RecyclerView tempList;
    @BindView(R.id.tmp_text)
    RelativeLayout tmpText;
    @BindView(R.id.tmp_list)
    RecyclerView tmpList;
    @BindView(R.id.temp_name_bold)
    TextView tempName;
    @BindView(R.id.tmp_name_bold)
    TextView tmpName;

    @BindView(R.id.new_loading_progress)
    View newLoadingProgress;

    @BindView(R.id.bold_string1)
    TextView boldString1;
    @BindView(R.id.bold_string2)
    TextView boldString2;
    @BindView(R.id.bold_string3)
    TextView boldString3;
    @BindView(R.id.bold_string4)
    TextView boldString4;
    @BindView(R.id.bold_string5)
    TextView boldString5;
    @BindView(R.id.bold_string6)
    TextView boldString6;

    /**
     * Set in onAttach and cleared in onDetach. Every use checks for null, so clicks or setup
     * callbacks that arrive after detach are ignored.
     */
    private HomeFragmentListener listener;
    private AppCompatActivity activity;
    /**
     * Returned by ButterKnife.bind in onCreateView. Unbinding it in onDestroyView nulls every
     * bound view field and removes the header click listeners.
     */
    Unbinder binding;
    /**
     * Each adapter field holds the last adapter delivered by its event and is dropped in onDetach.
     * The RecyclerView keeps its own reference through setAdapter.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> bestAdapter;


    private RecyclerView.Adapter<RecyclerView.ViewHolder> newAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tmpAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tempAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive callbacks, so the cast below cannot
        // throw ClassCastException.
        if (!(context instanceof HomeFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement OnHomeFragmentInteractionListener");
        }
        listener = (HomeFragmentListener) context;
    }


    /**
     * This is a sticky subscription: when the fragment registers in onStart, the latest posted
     * PrimaryAdapterHolder is delivered at once on the main thread, even if it was posted before
     * this fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBestListAdapterEvent(PrimaryAdapterHolder primaryAdapterHolder) {
        // Removing the sticky event consumes it. Without this, the next onStart after an onStop
        // would deliver the same holder again and reapply its adapter.
        EventBus.getDefault().removeStickyEvent(primaryAdapterHolder);
        // The list and its header are switched to visible only here, once an adapter has arrived.
        bestList.setVisibility(View.VISIBLE);
        bestAdapter = primaryAdapterHolder.getAdapter();
        bestText.setVisibility(View.VISIBLE);
        bestList.setAdapter(bestAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);
        binding = ButterKnife.bind(this, root);

        // The font is loaded from assets each time the view is created, and createFromAsset throws
        // if the asset is missing.
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");

        boldString1.setTypeface(boldFont);
        boldString2.setTypeface(boldFont);
        boldString3.setTypeface(boldFont);
        boldString4.setTypeface(boldFont);
        boldString5.setTypeface(boldFont);
        boldString6.setTypeface(boldFont);


        tempName.setTypeface(boldFont);
        tmpName.setTypeface(boldFont);

        // onBeforeListsSetup runs before any list has a layout manager, and onBestListSetup runs
        // after the best list has one, so the host can act at either point.
        if (listener != null) {
            listener.onBeforeListsSetup();
        }

        // Each list gets its own LinearLayoutManager because a RecyclerView rejects a layout
        // manager that is already attached to another one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bestList.setLayoutManager(layoutManager);
        bestList.setItemAnimator(new DefaultItemAnimator());
        if (listener != null) {
            listener.onBestListSetup();
        }


        // The touch listener maps a tap to an item position, which is passed unchanged to the
        // host; with no listener the tap is dropped.
        bestList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onBestItemClicked(position);
                }
            }
        }));

        // The new, temp and tmp lists repeat the same setup, and each routes its clicks to its own
        // host callback.
        LinearLayoutManager layoutManagerNew = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        newList.setLayoutManager(layoutManagerNew);
        newList.setItemAnimator(new DefaultItemAnimator());
        newList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onNewItemClicked(position);
                }
            }
        }));

        LinearLayoutManager layoutManagerTemp = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tempList.setLayoutManager(layoutManagerTemp);
        tempList.setItemAnimator(new DefaultItemAnimator());
        tempList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onTempItemClicked(position);
                }
            }
        }));

        LinearLayoutManager layoutManagerTmp = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tmpList.setLayoutManager(layoutManagerTmp);
        tmpList.setItemAnimator(new DefaultItemAnimator());
        tmpList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onTmpItemClicked(position);
                }
            }
        }));

        // Called last, after all four lists have layout managers and click listeners.
        if (listener != null) {
            listener.onViewCreated();
        }


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No event handler can run from here on, because onStop has already unregistered this
        // fragment from the bus, so none of them touches the view fields that unbind sets to null.
        binding.unbind();
        // Clears any sticky events of these types that are still stored, so a later view does not
        // receive data meant for this one. Removing by class does nothing when no such event is
        // stored.
        EventBus.getDefault().removeStickyEvent(PrimaryAdapterHolder.class);
        EventBus.getDefault().removeStickyEvent(NamedAdapter.class);
        EventBus.getDefault().removeStickyEvent(NamedAdapterItem.class);
        EventBus.getDefault().removeStickyEvent(Placeholder.class);
        EventBus.getDefault().removeStickyEvent(SecondaryAdapterHolder.class);
        EventBus.getDefault().removeStickyEvent(StringMapHolder.class);
        EventBus.getDefault().removeStickyEvent(LoadFlag.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, every listener call site sees null and does nothing.
        listener = null;
        activity = null;
        bestAdapter = null;
        tmpAdapter = null;
        tempAdapter = null;
        newAdapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewListAdapterEvent(SecondaryAdapterHolder secondaryAdapterHolder) {
        EventBus.getDefault().removeStickyEvent(secondaryAdapterHolder);
        newList.setVisibility(View.VISIBLE);
        newAdapter = secondaryAdapterHolder.getAdapter();
        newText.setVisibility(View.VISIBLE);
        newList.setAdapter(newAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewProgressEvent(LoadFlag loadFlag) {
        EventBus.getDefault().removeStickyEvent(loadFlag);
        // GONE, unlike INVISIBLE, also frees the indicator's layout space. For example, a flag
        // whose isEnabled() is false hides the indicator and collapses its space.
        newLoadingProgress.setVisibility(loadFlag.isEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached through the click listener that the binding class sets on the new_text header; the
     * annotation itself names no ids.
     */
    @OnClick
    public void onNewTextClicked() {
        if (listener != null) {
            listener.openNewList();
        }
    }

    @Override
    public void onPause() {
        // Called before super.onPause(), while resumeAutoScroll() in onResume runs after
        // super.onResume(), so the two calls mirror each other.
        bannerSlider.pauseAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerSlider.resumeAutoScroll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSliderUrlImagesEvent(StringMapHolder imagesHolder) {
        EventBus.getDefault().removeStickyEvent(imagesHolder);
        // Only the map's keys are used as image sources; the values are ignored. For {"a.jpg"→"x",
        // "b.jpg"→"y"} the list is [a.jpg, b.jpg], in the map's own iteration order.
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, String> entry : imagesHolder.getParams().entrySet()) {
            images.add(entry.getKey());
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), images, true);
        // A new adapter is built for every event and replaces any earlier one on the banner.
        bannerSlider.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any stored sticky events to the handlers in this class, which is
        // why views must already be bound before onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop() mirrors onStart and stops handlers from running
        // while the fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTempListAdapterEvent(NamedAdapter namedAdapter) {
        EventBus.getDefault().removeStickyEvent(namedAdapter);
        tempList.setVisibility(View.VISIBLE);
        tempAdapter = namedAdapter.getAdapter();
        tempText.setVisibility(View.VISIBLE);
        // Unlike the best and new lists, this section also takes its header title from the event's
        // name.
        tempName.setText(namedAdapter.getName());
        tempList.setAdapter(tempAdapter);
    }

    @OnClick
    public void onTempTextClicked() {
        if (listener != null) {
            listener.openTempList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTmpListAdapterEvent(NamedAdapterItem namedAdapterItem) {
        EventBus.getDefault().removeStickyEvent(namedAdapterItem);
        tmpList.setVisibility(View.VISIBLE);
        tmpAdapter = namedAdapterItem.getAdapter();
        tmpText.setVisibility(View.VISIBLE);
        // Same as the temp section: the header title comes from the event before the adapter is
        // attached.
        tmpName.setText(namedAdapterItem.getName());
        tmpList.setAdapter(tmpAdapter);
    }

    @OnClick
    public void onTmpTextClicked() {
        if (listener != null) {
            listener.openTmpList();
        }
    }

    /**
     * Bound to the best_text header by the binding class; it asks the host to open the full best
     * list.
     */
    @OnClick
    public void onViewClicked() {
        if (listener != null) {
            listener.openBestList();
        }
    }
}
