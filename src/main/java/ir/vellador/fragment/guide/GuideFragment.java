/*
 * Displays a guide in a WebView with a toolbar and a loading overlay, all driven by sticky
 * EventBus events. For a GuideUrlEvent, the overlay is shown and the event's string is loaded as
 * HTML after the font style. When the page finishes, the WebView posts GuideLoadingEvent(false),
 * which this fragment consumes to hide the overlay. GuideNavigateEvent sets the toolbar's title,
 * image and logo. Registration happens in onStart, after the views are bound. Each handler removes
 * its event so it is applied once, and onDestroyView clears any of the three still pending.
 */
package ir.vellador.fragment.guide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.noonbar.R;
import ir.vellador.fragment.guide.event.GuideLoadingEvent;
import ir.vellador.fragment.guide.event.GuideNavigateEvent;
import ir.vellador.fragment.guide.event.GuideUrlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideFragment extends Fragment {
    @SuppressWarnings("WeakerAccess")
    Unbinder unbinder;

    private AppCompatActivity activity;

    // Prepended to the guide HTML so it renders with the bundled font
    private String htmlStyle = "<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: MyFont;\n" +
            "    src: url(\"file:///android_asset/fonts/abc.ttf\")\n" +
            "}\n" +
            "body {\n" +
            "    font-family: MyFont;\n" +
            "    font-size: medium;\n" +
            "    text-align: justify;\n" +
            "}\n" +
            "</style>\n";

    @SuppressWarnings("WeakerAccess") @BindView(R.id.guide_view)
    WebView guideView;

    @SuppressWarnings("WeakerAccess") @BindView(R.id.loading_progress)
    FrameLayout loadingProgress;

    @SuppressWarnings("WeakerAccess") @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;

    @SuppressWarnings("WeakerAccess") @BindView(R.id.toolbar_image)
    ImageView toolbarImage;

    @SuppressWarnings("WeakerAccess") @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private GuideFragmentListener listener;

    public GuideFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only AppCompatActivity hosts are accepted; any other activity throws during attach.
        if (activity instanceof AppCompatActivity)
            this.activity = (AppCompatActivity) activity;
        else
            throw new RuntimeException(activity.toString() + "must extend AppCompatActivity");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement GuideFragmentListener or attach throws, so the listener stays
        // non-null until onDetach.
        if (context instanceof GuideFragmentListener)
            this.listener = (GuideFragmentListener) context;
        else
            throw new RuntimeException(context.toString() + "must implement OnGuideFragmentInteractionListener");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeToolbarEvent(GuideNavigateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Title, image and logo are toggled independently. A hidden element keeps its previous
        // text or image, which is replaced only when the element is shown again.
        if (event.isTitleVisible()) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(event.getTitle());
        } else {
            toolbarTitle.setVisibility(View.GONE);
        }

        if (event.isImageVisible()) {
            toolbarImage.setVisibility(View.VISIBLE);
            toolbarImage.setImageResource(event.getImageResource());
        } else {
            toolbarImage.setVisibility(View.GONE);
        }

        if (event.isLogoVisible()) {
            toolbarLogo.setVisibility(View.VISIBLE);
            toolbarLogo.setImageResource(event.getLogoResource());
        } else {
            toolbarLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        guideView.getSettings().setDefaultTextEncodingName("utf-8");

        guideView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The event is posted as sticky, so the hide request survives if the fragment is
                // stopped when loading ends. onProgressEvent applies it on the next registration.
                EventBus.getDefault().postSticky(new GuideLoadingEvent(false));
            }
        });

        // onGuideReady fires after the view and WebViewClient are set up but before onStart
        // registers for events. A sticky event posted from this callback is delivered once
        // registration happens.
        if (listener != null)
            listener.onGuideReady();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().removeStickyEvent(GuideUrlEvent.class);
        EventBus.getDefault().removeStickyEvent(GuideLoadingEvent.class);
        EventBus.getDefault().removeStickyEvent(GuideNavigateEvent.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressEvent(GuideLoadingEvent guideLoadingEvent) {
        EventBus.getDefault().removeStickyEvent(guideLoadingEvent);
        // True shows the overlay. False hides it with GONE, so it takes no layout space.
        loadingProgress.setVisibility( guideLoadingEvent.isLoading() ? View.VISIBLE : View.GONE);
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
    public void onUrlEvent(GuideUrlEvent guideUrlEvent) {
        EventBus.getDefault().removeStickyEvent(guideUrlEvent);

        // The overlay is shown before loading starts, and the WebViewClient's onPageFinished later
        // hides it.
        loadingProgress.setVisibility (View.VISIBLE);

        // The event's string is treated as HTML body text, not fetched as a URL. It is loaded as
        // UTF-8 text/html with htmlStyle prepended and a null base URL.
        guideView.loadDataWithBaseURL(null, htmlStyle + guideUrlEvent.getUrl(), "text/html", "utf-8", null);

    }
}
