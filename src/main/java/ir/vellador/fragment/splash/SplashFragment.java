/*
 * Shows a splash screen that asks its host activity to load, then switches between a loading
 * animation and an error panel depending on the outcome posted over EventBus. The host must
 * implement SplashFragmentListener. The fragment calls startLoading when its view is created and
 * again on each retry, and calls onFinished when a FinishEvent arrives. Both events are received
 * as sticky posts, so an outcome posted while the fragment is stopped is still delivered when it
 * registers again in onStart. Each handler removes the sticky event it consumed so it is not
 * replayed on the next registration.
 */
package ir.vellador.fragment.splash;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.splash.event.FinishEvent;
import ir.vellador.fragment.splash.event.StopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are only usable between those two calls.
     */
    Unbinder unbinder;
    private SplashFragmentListener listener;
    @BindView(R.id.retry_button)
    Button retryButton;
    @BindView(R.id.error_layout)
    View errorLayout;
    @BindView(R.id.gif_layout)
    View gifLayout;
    @BindView(R.id.subject)
    TextView subject;
    @BindView(R.id.describe)
    TextView describe;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here at attach time rather than at the
        // first callback.
        if (context instanceof SplashFragmentListener) {
            this.listener = (SplashFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnSplashFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_splash, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // Visibility comes from a bool resource, so it can differ per resource configuration.
        subject.setVisibility(getContext().getResources().getBoolean(R.bool.splash_text_show) ? View.VISIBLE : View.GONE);

        if (listener != null) {
            listener.startLoading();
        }

        return fragmentView;
    }


    @Override
    public void onDestroyView() {
        // Drops any undelivered StopEvent so a recreated view does not open in a stale loading or
        // error state.
        EventBus.getDefault().removeStickyEvent(StopEvent.class);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFinishEvent(FinishEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // listener is cleared in onDetach, so an event handled after detach is ignored.
        if (listener != null) {
            listener.onFinished();
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopEvent(StopEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // true shows the error panel with its retry button; false brings back the loading
        // animation.
        if (event.getError()) {
            gifLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            gifLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.retry_button)
    public void onViewClicked() {
        // Restores the loading state before asking the host to load again.
        gifLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.startLoading();
        }
    }
}
