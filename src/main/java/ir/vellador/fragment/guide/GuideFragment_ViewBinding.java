/*
 * Looks up GuideFragment's WebView, loading overlay and three toolbar views by id and assigns them
 * to its fields, then nulls them all on unbind. Each lookup is required, so a missing view or a
 * wrong type throws during binding, before any later field is assigned.
 */
package ir.vellador.fragment.guide;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;

    public GuideFragment_ViewBinding(GuideFragment target, View source) {
        this.target = target;

        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", WebView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", FrameLayout.class);

        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideFragment target = this.target;
        // Clearing target before nulling the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideView = null;
        target.loadingProgress = null;

        target.toolbarLogo = null;
        target.toolbarImage = null;
        target.toolbarTitle = null;
    }
}
