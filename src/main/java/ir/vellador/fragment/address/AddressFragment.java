/*
 * Shows the delivery address screen. It checks that its host supplies AddressListener callbacks,
 * sets up the toolbar and asks the host to load the address, then fills its views from sticky
 * EventBus events. It is registered on the bus only between onStart and onStop, so sticky events
 * posted earlier wait until registration delivers them on the main thread. Each handler removes
 * its event once received, so the event is applied only once. onDestroyView unbinds the views and
 * drops any pending map event, and button clicks go to the host while it is attached.
 */
package ir.vellador.fragment.address;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.RequestOptions;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.noonbar.R;
import ir.vellador.fragment.address.event.AddressMapEvent;
import ir.vellador.fragment.address.event.EmptyEvent;
import ir.vellador.fragment.address.event.ProgressEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AddressFragment extends Fragment {

    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.address)
    JustifiedTextView address;
    @BindView(R.id.map_image)
    ImageView mapImage;
    @BindView(R.id.postcode)
    TextView postcode;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.bold_string1)
    TextView boldString1;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.map_button)
    LinearLayout mapButton;
    /**
     * Host cast, set in onAttach and cleared in onDetach; onCreateView uses it without a null
     * check.
     */
    private AppCompatActivity activity;
    private AddressListener listener;
    Unbinder binding;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both checks run on every attach, so a host lacking either type fails with a
        // RuntimeException before the fragment is used.
        if (!(context instanceof AddressListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement OnAddressFragmentInteractionListener");
        }
        listener = (AddressListener) context;

        if (!(context instanceof AppCompatActivity)) {
            throw new RuntimeException(context.toString()
                    + "must extend AppCompatActivity");
        }
        activity = (AppCompatActivity) context;
    }

    @OnClick(R.id.continue_button)
    public void onContinueButtonClicked() {
        if (listener != null) listener.continueOrder();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_address, container, false);
        binding = ButterKnife.bind(this, rootView);

        // setSupportActionBar must come first so that the getSupportActionBar calls below
        // configure this toolbar.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("ویرایش آدرس تحویل سفارش");
        toolbarImage.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);

        // The bold font is loaded from assets each time the view is created, and a missing asset
        // file throws here.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");
        boldString1.setTypeface(myTypeface);
        // This starts the load; the results come back as sticky events, which reach this fragment
        // once onStart registers it.
        if (listener != null) listener.loadAddress();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Drops any map event still pending, so a later view of this fragment does not apply stale
        // address data.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(AddressMapEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEmptyEvent(EmptyEvent event) {
        // Removing the sticky copy keeps the next register from delivering this event again.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        emptyText.setVisibility(event.getEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInfoEvent(AddressMapEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // Only a non-empty URL is loaded. With a null or empty URL the image view keeps its
        // current content, and a failed load shows the map_error drawable.
        if (event.getMapImageUrl() != null && !event.getMapImageUrl().isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.map_error);
            com.bumptech.glide.Glide
                    .with(getContext())
                    .load(event.getMapImageUrl())
                    .apply(options)
                    .into(mapImage);
        }
        address.setText(event.getAddress());
        postcode.setText(event.getPostcode());
        state.setText(event.getState());
        city.setText(event.getCity());
    }

    @OnClick(R.id.map_button)
    public void onMapButtonClicked() {
        if (listener != null) listener.openMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(ProgressEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // While loading, the spinner shows and continue is disabled; a false flag reverses both.
        loadingProgress.setVisibility(event.getLoading() ? View.VISIBLE : View.GONE);
        continueButton.setEnabled(!event.getLoading());
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super keeps handlers from running after the fragment stops; events
        // posted in the meantime wait as sticky until the next onStart.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
