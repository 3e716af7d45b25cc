/*
 * Shows the login screen and forwards the sign-in, sign-up and guest button clicks to the host
 * through LoginListener. It also shows or hides a loading overlay in response to sticky
 * LoginProgressEvent posts on the default EventBus. Views are bound by ButterKnife in onCreateView
 * and released in onDestroyView. The bus subscription lasts from onStart to onStop, so an event
 * posted while the fragment was stopped is delivered when it next starts.
 */
package ir.vellador.fragment.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.login.events.LoginProgressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends Fragment {

    @BindView(R.id.signin_invoker)
    Button signinInvoker;

    @BindView(R.id.signup_invoker)
    Button signupInvoker;

    @BindView(R.id.guest_invoker)
    Button guestInvoker;

    @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;

    @BindView(R.id.bold_string1)
    TextView boldString1;
    /**
     * Set in onAttach and cleared in onDetach; each click handler checks it for null, so clicks
     * after detach do nothing.
     */
    private LoginListener listener;

    Unbinder unbinder;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginListener fails at attach time rather than at the
        // first click.
        if (context instanceof LoginListener) {

            this.listener = (LoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The bold font is loaded from the app's assets on each view creation and applied to the
        // one bound text view.
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");
        boldString1.setTypeface(boldFont);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Drops any pending progress event so that a later view does not start with a stale
        // overlay state.
        EventBus.getDefault().removeStickyEvent(LoginProgressEvent.class);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @OnClick(R.id.guest_invoker)

    public void onGuestInvokerClicked() {
        if (listener != null) {
            listener.onGuestRequested();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(LoginProgressEvent event) {
        // Removing the event after receiving it means it is applied once, not replayed at the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(event);

        // true shows the overlay; false uses GONE, so the overlay also takes no layout space.
        loadingProgress.setVisibility((event.getVisible()) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.signin_invoker)
    public void onSigninInvokerClicked() {
        if (listener != null) {
            listener.onSigninRequested();
        }
    }

    @OnClick(R.id.signup_invoker)
    public void onSignupInvokerClicked() {
        if (listener != null) {
            listener.onSignupRequested();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky LoginProgressEvent at once; loadingProgress is
        // already bound by then, because onStart follows onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
