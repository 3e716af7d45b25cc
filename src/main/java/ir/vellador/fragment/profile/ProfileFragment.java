/*
 * Shows a customer profile screen whose host must implement ProfileFragmentListener and extend
 * AppCompatActivity. Once the view is bound, the fragment calls notifyProfileReady, and the host
 * sends data back as sticky EventBus events: ProfileInfoEvent fills the text fields and map, and
 * UriValue sets the user image. BooleanValue events are only consumed. Clicks on save, cancel and
 * the user image are forwarded to the listener. The fragment is registered on the bus only between
 * onStart and onStop, so its subscribers run only while the views are bound.
 */
package ir.vellador.fragment.profile;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;

import ir.noonbar.R;
import ir.vellador.fragment.profile.values.BooleanValue;
import ir.vellador.fragment.profile.values.ProfileInfoEvent;
import ir.vellador.fragment.profile.values.UriValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends Fragment {
    @BindView(R.id.customer_name)
    TextView customerName;

    @BindView(R.id.customer_family)
    TextView customerFamily;

    @BindView(R.id.customer_phone)
    TextView customerPhone;

    @BindView(R.id.customer_state)
    TextView customerState;

    @BindView(R.id.customer_city)
    TextView customerCity;

    @BindView(R.id.user_image)
    CircularImageView userImage;

    @BindView(R.id.address_text)
    TextView addressText;

    @BindView(R.id.customer_postcode)
    TextView customerPostcode;

    @BindView(R.id.save_button)
    View saveButton;

    @BindView(R.id.cancel_button)
    Button cancelButton;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;

    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;

    @BindView(R.id.map_image)
    ImageView mapImage;

    @BindView(R.id.customer_email)
    TextView customerEmail;

    @BindView(R.id.bold_string1)
    TextView boldString1;

    @BindView(R.id.bold_string2)
    TextView boldString2;

    @BindView(R.id.loading_progress)
    View loadingProgress;

    /**
     * Set in onCreateView and used in onDestroyView. The bound view fields above are null before
     * binding and again after unbind.
     */
    Unbinder unbinder;


    /**
     * The same object as listener, kept typed as AppCompatActivity so onCreateView can install the
     * toolbar; null after onDetach.
     */
    private AppCompatActivity activity;
    private ProfileFragmentListener listener;

    public ProfileFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener check runs first, so a context that fails both checks reports only the
        // listener requirement.
        if (context instanceof ProfileFragmentListener) {
            listener = (ProfileFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnProfileFragmentInteractionListener");
        }
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity)context;
        } else
            throw new RuntimeException(context.toString() + "must extend AppCompatActivity");
    }

    @OnClick (R.id.cancel_button)
    public void onCancelButtonClicked(){
        // listener is null after onDetach, so a click arriving then does nothing.
        if (listener != null) {
            listener.requestCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before any bound field is used below; it also attaches the three click
        // handlers.
        unbinder = ButterKnife.bind(this, view);


        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/abc_bold.ttf");
        boldString1.setTypeface(typeface);
        boldString2.setTypeface(typeface);

        // getSupportActionBar returns the bar built from mainToolbar just above, so these two
        // lines must stay in this order. The empty title leaves the visible text to toolbarTitle.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setTitle("");
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText("نمایه کاربر");

        toolbarImage.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.GONE);

        // Called last, after the views are bound. Sticky events the host posts now are held until
        // onStart registers this fragment, and are delivered then.
        if (listener != null) {
            listener.notifyProfileReady();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Drops any event of these types still pending, so a recreated view does not show data
        // posted for this one.
        EventBus.getDefault().removeStickyEvent(ProfileInfoEvent.class);
        EventBus.getDefault().removeStickyEvent(UriValue.class);
        EventBus.getDefault().removeStickyEvent(BooleanValue.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInfoEvent(ProfileInfoEvent event) {
        // Removing the consumed event keeps it from being replayed at the next register, such as
        // after onStop followed by onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // A null or empty URL skips the load and leaves mapImage as it was; a failed load shows
        // map_error instead.
        if (event.getMapUrl()!= null && !event.getMapUrl().isEmpty()) {
            RequestOptions options = new RequestOptions()
                .error(R.drawable.map_error);
            Glide
                .with(getContext())
                .load(event.getMapUrl())
                .apply(options)
                .into(mapImage);
        }
        customerName.setText(event.getName());
        customerFamily.setText(event.getFamily());
        customerPhone.setText(event.getPhone());
        customerEmail.setText(event.getEmail());
        customerState.setText(event.getState());
        customerCity.setText(event.getCity());
        addressText.setText(event.getAddress());
        customerPostcode.setText(event.getPostcode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(BooleanValue event) {
        // Only clears the sticky event, so it is not replayed at the next register.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnClick (R.id.save_button)
    public void onSaveButtonClicked(){
        if (listener != null) {
            listener.requestSave();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering immediately delivers, on the main thread, any sticky ProfileInfoEvent,
        // UriValue or BooleanValue already posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here runs before onDestroyView unbinds the views, so no subscriber runs
        // against null fields.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick (R.id.user_image)
    public void onUserImageClicked(){
        if (listener != null) {
            listener.requestUserImageChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserImageEvent(UriValue event) {
        EventBus.getDefault().removeStickyEvent(event);

        // A null Uri leaves the current picture in place; a failed load shows user_circle.
        if (event.getUri() != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_circle);
            Glide
                    .with(getContext())
                    .load(event.getUri())
                    .apply(options)
                    .into(userImage);
        }
    }
}
