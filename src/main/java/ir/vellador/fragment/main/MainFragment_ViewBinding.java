/*
 * Binds eight views of a MainFragment's inflated layout into its fields by resource id and clears
 * them again on unbind. The constructor does every lookup at once, so the layout must contain all
 * eight ids with matching widget types. unbind must then be called exactly once, since the binding
 * forgets its target after the first call.
 */
package ir.vellador.fragment.main;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.noonbar.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks a binding that is already
     * cleared.
     */
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception quoting the given field text when the id is absent
        // or the view has another type.
        target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mainTab'", TabLayout.class);
        target.mainNavigation = Utils.findRequiredViewAsType(source, R.id.main_navigation, "field 'mainNavigation'", NavigationView.class);
        target.mainDrawer = Utils.findRequiredViewAsType(source, R.id.main_drawer, "field 'mainDrawer'", DrawerLayout.class);
        target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", Toolbar.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) {
            // A second call to unbind ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainTab = null;
        target.mainNavigation = null;
        target.mainDrawer = null;
        target.mainToolbar = null;
        target.swipeRefresh = null;
        target.toolbarTitle = null;
        target.toolbarLogo = null;
        target.toolbarImage = null;
    }
}
