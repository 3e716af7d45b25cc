/*
 * Shows an address editing screen with state and city spinners, free-text address and postcode
 * fields, and an embedded scrollable map. User actions go to the hosting activity through
 * MapFragmentListener. Data arrives as sticky EventBus events: spinner adapters and initial
 * values, a suggested address title, and a loading toggle that locks or unlocks the inputs. The
 * fragment subscribes in onStart, after onCreateView has bound the views, so an event posted
 * earlier is delivered then; each handler removes its event so it is not replayed. onAttach must
 * run first, because onCreateView uses the activity it stores.
 */
package ir.vellador.fragment.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import ir.noonbar.R;
import ir.vellador.fragment.map.data.MapSpinnerData;
import ir.vellador.fragment.map.data.MapTitleData;
import ir.vellador.fragment.map.data.MapToggleData;
import ir.vellador.view.ScrollGoogleMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends Fragment {
    /**
     * Created in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.address_text)
    EditText addressText;
    /**
     * Host activity seen as a listener, set in onAttach and cleared in onDetach; every call
     * through it is guarded by a null check.
     */
    private MapFragmentListener listener;
    private ScrollGoogleMap map;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.customer_city)
    Spinner customerCity;
    @BindView(R.id.customer_postcode)
    EditText customerPostcode;
    @BindView(R.id.customer_state)
    Spinner customerState;
    private AppCompatActivity activity;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Adapters and positions are applied before the listeners are set, and each listener ignores a
     * position equal to the one stored in its spinner's tag, so the initial selection is not
     * forwarded as a user change.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onAddressEvent(MapSpinnerData data) {
        // Removing the sticky copy keeps this data from being delivered again when the fragment
        // re-registers in onStart.
        EventBus.getDefault().removeStickyEvent(data);
        customerState.setAdapter(data.getStateAdapter());
        // The tag keeps the initial position so the programmatic selection is not reported
        customerState.setTag(customerState.getId(), data.getStatePosition());
        customerState.setSelection(data.getStatePosition());
        customerCity.setAdapter(data.getCityAdapter());
        customerCity.setTag(customerCity.getId(), data.getCityPosition());
        customerCity.setSelection(data.getCityPosition());
        addressText.setText(data.getAddress());
        customerPostcode.setText(data.getPostcode());
        customerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares against the initial position from the event. For example, with initial
                // 3, selecting 5 reports 5, while selecting 3 again later is not reported because
                // the tag is never updated.
                if ((int)customerState.getTag(customerState.getId()) != position) {
                    if (listener != null) {
                        listener.onStateChanged(position);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        customerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if ((int)customerCity.getTag(customerCity.getId()) != position) {
                    if (listener != null) {
                        // The state index passed is the one from the event, not the state
                        // spinner's current selection.
                        listener.onCityChanged(data.getStatePosition(), position);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host must both implement MapFragmentListener and extend AppCompatActivity; if either
        // is missing, attach throws a RuntimeException.
        if (!(context instanceof MapFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement OnMapFragmentInteractionListener");
        } else {
            listener = ((MapFragmentListener)context);
            if (!(context instanceof AppCompatActivity)) {
                throw new RuntimeException(context.toString() + "must extend AppCompatActivity");
            } else {
                this.activity = ((AppCompatActivity)context);
            }
        }
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        // The button stays disabled only while the synchronous callback runs and is re-enabled as
        // soon as it returns.
        cancel.setEnabled(false);
        if (listener != null) {
            listener.onCancelRequested();
        }

        cancel.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Uses the activity stored in onAttach; the toolbar becomes the action bar with an empty
        // title so the custom title view shows instead.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");

        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("ویرایش آدرس");
        toolbarImage.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);
        // onViewReady fires once all bound views exist and before the map lookup.
        if (listener != null) {
            this.listener.onViewReady();
        }

        // The map is a child fragment declared in the layout, found by id through the child
        // fragment manager.
        map = (ScrollGoogleMap) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // Keep the scroll view from stealing touches while the map is being dragged
        map.setListener(new ScrollGoogleMap.ScrollListener() {
            @Override
            public void onTouchAction() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // The GoogleMap reaches the listener only after it has loaded asynchronously.
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (listener != null) {
                    listener.onMapReady(googleMap);
                }

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Drops any leftover sticky events of the three subscribed types so a recreated view does
        // not receive data meant for the old one.
        EventBus.getDefault().removeStickyEvent(MapSpinnerData.class);
        EventBus.getDefault().removeStickyEvent(MapTitleData.class);
        EventBus.getDefault().removeStickyEvent(MapToggleData.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late spinner or map callbacks do nothing.
        this.listener = null;
        map = null;
        activity = null;
    }

    @OnClick(R.id.ok)
    public void onOkClicked() {
        // Without a listener the click does nothing. With one, the overlay is shown and all six
        // inputs are disabled; only a later MapToggleData event with loading false enables them
        // again.
        if (listener != null) {
            loadingProgress.setVisibility(View.VISIBLE);
            customerState.setEnabled(false);
            customerCity.setEnabled(false);
            customerPostcode.setEnabled(false);
            addressText.setEnabled(false);
            ok.setEnabled(false);
            cancel.setEnabled(false);
            // Spinner positions are passed, not ids; the address is trimmed, while the postcode is
            // sent as typed.
            listener.onSaveAddress(customerState.getSelectedItemPosition(), customerCity.getSelectedItemPosition(), addressText.getText().toString().trim(), customerPostcode.getText().toString());
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onProgressEvent(MapToggleData data) {
        EventBus.getDefault().removeStickyEvent(data);
        // Inputs are disabled while the progress overlay is shown
        boolean enabled = true;
        if (data.isLoading()) {
            loadingProgress.setVisibility(View.VISIBLE);
            enabled = false;
        } else {
            this.loadingProgress.setVisibility(View.GONE);
        }

        customerState.setEnabled(enabled);
        customerCity.setEnabled(enabled);
        customerPostcode.setEnabled(enabled);
        addressText.setEnabled(enabled);
        ok.setEnabled(enabled);
        cancel.setEnabled(enabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky events of the three subscribed types right away,
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Sticky events posted while stopped wait and arrive on the next onStart, unless
        // onDestroyView removes them first.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onTextEvent(MapTitleData data) {
        EventBus.getDefault().removeStickyEvent(data);
        // Only an empty field is filled, so text the user typed is kept; whitespace alone counts
        // as empty.
        if (addressText.getText().toString().trim().isEmpty()) {
            addressText.setText(data.getTitle());
        }

    }
}
