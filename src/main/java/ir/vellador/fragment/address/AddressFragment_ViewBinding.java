package ir.vellador.fragment.address;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.noonbar.R;

/**
 * Assigns the fragment's view fields and click handlers in the constructor and undoes both in
 * unbind.
 */
public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    private View mapButtonView;
    private View continueButtonView;

    public AddressFragment_ViewBinding(final AddressFragment target, View source) {
        this.target = target;

        target.toolbarLogo = b_2.a(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = b_2.a(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = b_2.a(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mainToolbar = b_2.a(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        View view;
        view = b_2.a(source, R.id.map_button, "field 'mapButton' and method 'onMapButtonClicked'");
        target.mapButton = b_2.b(view, R.id.map_button, "field 'mapButton'", LinearLayout.class);
        // Kept separately because unbind nulls target.mapButton before it clears this view's click
        // listener.
        mapButtonView = view;
        // The anonymous listener captures target, so unbind must remove it to stop the view
        // calling into the fragment.
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clickedView) {
                target.onMapButtonClicked();
            }
        });
        target.state = b_2.a(source, R.id.state, "field 'state'", TextView.class);
        target.city = b_2.a(source, R.id.city, "field 'city'", TextView.class);
        target.mapImage = b_2.a(source, R.id.map_image, "field 'mapImage'", ImageView.class);
        target.address = b_2.a(source, R.id.address, "field 'address'", JustifiedTextView.class);
        target.postcode = b_2.a(source, R.id.postcode, "field 'postcode'", TextView.class);
        target.emptyText = b_2.a(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        view = b_2.a(source, R.id.continue_button, "field 'continueButton' and method 'onContinueButtonClicked'");
        target.continueButton = b_2.b(view, R.id.continue_button, "field 'continueButton'", Button.class);
        continueButtonView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clickedView) {
                target.onContinueButtonClicked();
            }
        });
        target.loadingProgress = b_2.a(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);
        target.boldString1 = b_2.a(source, R.id.bold_string1, "field 'boldString1'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressFragment target = this.target;
        // A second unbind fails here, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
        target.mainToolbar = null;
        target.mapButton = null;
        target.state = null;
        target.city = null;
        target.mapImage = null;
        target.address = null;
        target.postcode = null;
        target.emptyText = null;
        target.continueButton = null;
        target.loadingProgress = null;
        target.boldString1 = null;

        // Removing the listeners drops each view's reference to the fragment, which the anonymous
        // listeners hold.
        mapButtonView.setOnClickListener(null);
        mapButtonView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
