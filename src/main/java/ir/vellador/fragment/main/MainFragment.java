/*
 * Hosts the main shell: a toolbar with a title, an image and a logo, a four-tab bar, a navigation
 * drawer with a user header, a swipe-refresh layout, and a child container named main_place. User
 * actions go out to the host through MainListener; these include drawer items, tab changes, menu
 * actions, header clicks and refresh pulls. Changes come in as sticky events on the default
 * EventBus and are handled on the main thread, and most handlers remove the event after applying
 * it. The host must be an AppCompatActivity that implements MainListener. Events arrive only
 * between onStart and onStop, and onDestroyView discards pending ones before unbinding.
 */
package ir.vellador.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.noonbar.R;
import ir.vellador.fragment.main.state.ChangeMenuEvent;
import ir.vellador.fragment.main.state.ChangeToolbarEvent;
import ir.vellador.fragment.main.state.Expanded;
import ir.vellador.fragment.main.state.MainMenuItem;
import ir.vellador.fragment.main.state.NavEvent;
import ir.vellador.fragment.main.state.PageIndex;
import ir.vellador.fragment.main.state.ProfileChangedEvent;
import ir.vellador.fragment.main.state.TabIndex;
import ir.vellador.fragment.main.state.Visible;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;

    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;

    @BindView(R.id.main_tab)
    TabLayout mainTab;

    @BindView(R.id.main_drawer)
    DrawerLayout mainDrawer;

    @BindView(R.id.main_navigation)
    NavigationView mainNavigation;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * These views come from the drawer's first header view and are looked up by hand in
     * onCreateView rather than bound by ButterKnife.
     */
    ImageView userImage;
    TextView userNameText;
    TextView userDescriptionText;
    TextView userBalanceText;
    View userLayout;
    View creditLayout;

    /**
     * Set in onCreateOptionsMenu and refreshed in onPrepareOptionsMenu; the menu event handlers
     * skip their work while it is null.
     */
    private Menu menu;
    Unbinder unbinder;

    private AppCompatActivity activity;
    private ActionBarDrawerToggle drawerToggle;
    private MainListener listener;

    /**
     * The selected and unselected tab icon tints, resolved in onCreateView and read later by the
     * tab listener.
     */
    private int primaryColor;
    private int grayColor;

    /**
     * Closes every open drawer; mainDrawer is still null before onCreateView runs, so an earlier
     * call throws NullPointerException.
     */
    public void closeDrawer() {

        mainDrawer.closeDrawers();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A known item is forwarded to the matching listener method and then the drawer closes,
        // while an unknown id returns false at once and leaves the drawer open. Handled items also
        // return false, which under NavigationView's contract means the item is not shown as
        // selected.
        switch (item.getItemId()) {
            case R.id.nav_categories:
                if (listener != null) {
                    listener.onCategoriesClicked();
                }
                break;

            case R.id.nav_about:
                if (listener != null) {
                    listener.onAboutClicked();
                }
                break;

            case R.id.nav_help:
                if (listener != null) {
                    listener.onHelpClicked();
                }
                break;

            case R.id.nav_buy:
                if (listener != null) {
                    listener.onBuyClicked();
                }
                break;

            case R.id.nav_orders:
                if (listener != null) {
                    listener.onOrdersClicked();
                }
                break;

            case R.id.nav_user:
                if (listener != null) {
                    listener.onUserClicked();
                }
                break;

            case R.id.nav_credit:
                if (listener != null) {
                    listener.onCreditClicked();
                }
                break;

            case R.id.nav_report:
                if (listener != null) {
                    listener.onReportClicked();
                }
                break;

            case R.id.nav_logout:
                if (listener != null) {
                    listener.onLogoutClicked();
                }
                break;


            default:
                return false;

        }
        mainDrawer.closeDrawers();
        return false;
    }

    /**
     * Checks only the drawer that holds mainNavigation, and answers false instead of throwing when
     * no view is bound.
     */
    public boolean isDrawerOpen() {

        if (mainDrawer != null) {
            return mainDrawer.isDrawerOpen(mainNavigation);
        }

        return false;
    }

    /**
     * The support Fragment's onAttach(Context) calls this overload when the host has an activity,
     * so this check runs inside super.onAttach in the Context overload, before the listener check
     * there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
        } else {
            throw new RuntimeException(activity.toString() + "must extend AppCompatActivity");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainListener fails here; the listener stays set until onDetach
        // clears it.
        if (context instanceof MainListener) {

            this.listener = (MainListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnMainFragmentInteractionListener");
        }
    }

    /**
     * The event's drawable resource id is passed to setIcon. The event is ignored until the
     * options menu exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyMenuEvent(PageIndex event) {

        // Unlike most handlers here, this one leaves the event sticky, so it is applied again at
        // each onStart until onDestroyView removes it.
        if (menu != null) {
            menu.findItem(R.id.action_buy).setIcon(event.getIconRes());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before the pending event is applied, because onChangeMenuEvent
        // ignores events while menu is null.
        inflater.inflate(R.menu.menu_main, menu);
        this.menu = menu;
        // An event posted before the menu existed was left sticky; applying it here removes it,
        // since the menu now exists.
        ChangeMenuEvent pending = EventBus.getDefault().getStickyEvent(ChangeMenuEvent.class);
        if (pending != null) {
            onChangeMenuEvent(pending);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeMenuEvent(ChangeMenuEvent event) {
        // Before the options menu exists the event stays sticky, and onCreateOptionsMenu applies it.
        if (this.menu == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);

        // Positions 0, 1 and 2 follow the item order in menu_main.
        this.menu.getItem(0).setVisible(event.isFirstVisible());
        this.menu.getItem(1).setVisible(event.isSecondVisible());
        this.menu.getItem(2).setVisible(event.isThirdVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeTabEvent(TabIndex event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The index must name an existing tab, because getTabAt returns null otherwise and select
        // would then throw. Selecting a different tab fires the tab listener's onTabSelected,
        // while selecting the current one fires onTabReselected, so either way the host hears
        // about it.
        mainTab.getTabAt(event.getIndex()).select();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeToolbarEvent(ChangeToolbarEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Each toolbar part is filled and shown only when its flag is set; otherwise it is GONE
        // and the event's text or resource for that part is not read.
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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCloseEvent(Expanded event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The action bar is detached and the base theme restored on every Expanded event, even
        // when isExpanded is false; only a true value also asks the host to close.
        activity.setSupportActionBar(null);
        activity.setTheme(R.style.AppTheme);

        if (event.isExpanded() && listener != null) {
            listener.onCloseRequested();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Each lookup repeats getHeaderView(0), the drawer's first header, which holds the user
        // name, description, balance, image and layout views.
        userLayout = mainNavigation.getHeaderView(0).findViewById(R.id.user_layout);
        userImage = mainNavigation.getHeaderView(0).findViewById(R.id.user_image);
        userNameText = mainNavigation.getHeaderView(0).findViewById(R.id.user_name_bold);
        userDescriptionText = mainNavigation.getHeaderView(0).findViewById(R.id.user_description);
        userBalanceText = mainNavigation.getHeaderView(0).findViewById(R.id.user_balance);
        creditLayout = mainNavigation.getHeaderView(0).findViewById(R.id.credit_layout);
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/abc_bold.ttf");
        userNameText.setTypeface(boldFont);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserImageClicked();
                }
            }
        });

        // endColor and grayColor end up as the same unselected tint: endColor sets the initial
        // icon tints below, and grayColor is used by the tab listener later.
        int endColor;

        // The getColor overload that takes a theme exists only from API 23, so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            primaryColor = getResources().getColor(R.color.primary_color, null);
            endColor = getResources().getColor(R.color.material_gray, null);
        } else {
            primaryColor = getResources().getColor(R.color.primary_color);
            endColor = getResources().getColor(R.color.material_gray);
        }

        grayColor = endColor;
        // The bound toolbar becomes the activity's action bar before setHasOptionsMenu, so the
        // menu inflated in onCreateOptionsMenu shows on it. Its built-in title is emptied, and
        // toolbar_title is driven by ChangeToolbarEvent instead.
        activity.setSupportActionBar(mainToolbar);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setTitle("");
        setHasOptionsMenu(true);
        // The toggle draws the drawer button on the toolbar and must be added as a drawer listener
        // so that its icon follows the drawer's slide; syncState then matches the icon to the
        // drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(), mainDrawer, mainToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        mainDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // A second drawer listener tells the host each time the drawer finishes opening, separate
        // from the toggle's own listener.
        mainDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (listener != null) {
                    listener.onDrawerOpened();
                }
            }
        });


        mainNavigation.setNavigationItemSelectedListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_green_dark);
        // The swipe gesture starts disabled, so no refresh request reaches the host while it stays
        // off; onSwipeRefreshEvent only shows or hides the spinner.
        swipeRefresh.setEnabled(false);
        mainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 are tinted primaryColor and reported to the host; a tab at any
                // other position is neither tinted nor reported.
                switch (tab.getPosition()) {
                    case 0:
                        tab.getIcon().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                        if (listener != null) {
                            listener.onFirstTabSelected();
                        }
                        break;
                    case 1:

                        tab.getIcon().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                        if (listener != null) {
                            listener.onSecondTabSelected();
                        }
                        break;
                    case 2:
                        tab.getIcon().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                        if (listener != null) {
                            listener.onThirdTabSelected();
                        }
                        break;
                    case 3:
                        tab.getIcon().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                        if (listener != null) {
                            listener.onFourthTabSelected();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Each of the four positions reverts to grayColor, so only the selected tab keeps
                // the primary tint.
                switch (tab.getPosition()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        tab.getIcon().setColorFilter(grayColor, PorterDuff.Mode.SRC_IN);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        if (listener != null) {
                            listener.onFirstTabReselected();
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onSecondTabReselected();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onThirdTabReselected();
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onFourthTabReselected();
                        }
                        break;
                }
            }
        });

        // The tab listener fires only on changes, so the starting tints are set by hand: tab 0 as
        // selected and tabs 1 to 3 as unselected. These calls need at least four tabs, each with
        // an icon, or they throw.
        mainTab.getTabAt(0).getIcon().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        mainTab.getTabAt(1).getIcon().setColorFilter(endColor, PorterDuff.Mode.SRC_IN);
        mainTab.getTabAt(2).getIcon().setColorFilter(endColor, PorterDuff.Mode.SRC_IN);
        mainTab.getTabAt(3).getIcon().setColorFilter(endColor, PorterDuff.Mode.SRC_IN);
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserLayoutClicked();
                }
            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending events of every type this fragment handles are dropped before unbinding, so a
        // recreated view does not replay stale state.
        EventBus.getDefault().removeStickyEvent(MainMenuItem.class);
        EventBus.getDefault().removeStickyEvent(Visible.class);
        EventBus.getDefault().removeStickyEvent(ChangeToolbarEvent.class);
        EventBus.getDefault().removeStickyEvent(TabIndex.class);
        EventBus.getDefault().removeStickyEvent(Expanded.class);
        EventBus.getDefault().removeStickyEvent(ChangeMenuEvent.class);
        EventBus.getDefault().removeStickyEvent(NavEvent.class);
        EventBus.getDefault().removeStickyEvent(PageIndex.class);
        EventBus.getDefault().removeStickyEvent(ProfileChangedEvent.class);
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, every null-checked listener call in the fragment does nothing.
        this.listener = null;
        this.activity = null;
    }

    /**
     * The operation is "remove", "add" or "replace", and must not be null, because a String
     * switch on null throws. Any other operation adds nothing, but the final call still runs.
     * The tag is the fragment's tag in main_place. The back stack name is operation plus tag:
     * "add" and "cart" give "addcart".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFragmentEvent(MainMenuItem event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The transaction runs on the child fragment manager, so its fragments are placed in
        // main_place inside this fragment's own layout.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // the operation carries the kind of transaction to perform
        switch (event.getOperation()) {
            case "remove":
                // remove uses only the fragment; here the tag serves only to build the back stack
                // name.
                transaction.remove(event.getFragment());

                if (event.isAddToBackStack()) {
                    // Only these events go on the back stack, so only those can be undone with
                    // back.
                    transaction.addToBackStack(event.getOperation() + event.getTag());
                }
                break;

            case "add":

                transaction.add(R.id.main_place, event.getFragment(), event.getTag());

                if (event.isAddToBackStack()) {
                    transaction.addToBackStack(event.getOperation() + event.getTag());
                }
                break;

            case "replace":
                // replace removes whatever fragments are currently in main_place before adding the
                // new one under the tag.
                transaction.replace(R.id.main_place, event.getFragment(), event.getTag());
                if (event.isAddToBackStack()) {
                    transaction.addToBackStack(event.getOperation() + event.getTag());
                }
                break;

        }


        // commit schedules the transaction rather than running it at once, and throws
        // IllegalStateException if the host's state has already been saved.
        transaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNavEvent(NavEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The index is a position in the drawer menu, not an item id. The title, icon and
        // visibility of that item are all overwritten, so the event has to carry all three, and an
        // index past the last item throws.
        mainNavigation.getMenu()
                .getItem(event.getIndex())
                .setTitle(event.getTitle());

        mainNavigation.getMenu()
                .getItem(event.getIndex())
                .setIcon(event.getIcon());

        mainNavigation.getMenu()
                .getItem(event.getIndex())
                .setVisible(event.isVisible());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch ends by returning true, so the framework treats any selected item as
        // handled, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.action_buy:
                if (listener != null) {
                    listener.onBuyActionClicked();
                }

                break;


            case R.id.action_login:
                if (listener != null) {
                    listener.onLoginActionClicked();
                }
                break;


            case R.id.action_guide:

                listener.onGuideActionClicked();

                break;
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host gets its onPrepareMenu call before the stored menu reference is updated.
        super.onPrepareOptionsMenu(menu);
        if (listener != null) {
            listener.onPrepareMenu();
        }
        this.menu = menu;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays the latest sticky event of each subscribed type, so handlers run now
        // for anything posted while the fragment was stopped; the views are bound by then because
        // onStart follows onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSwipeRefreshEvent(Visible event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Only shows or hides the refresh spinner; it does not enable the swipe gesture.
        swipeRefresh.setRefreshing(event.isVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserInfoEvent(ProfileChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        userNameText.setText(event.getName());
        userDescriptionText.setText(event.getDescription());
        // The balance row is visible only for a non-null, non-empty balance; the text is set in
        // either case.
        creditLayout.setVisibility((event.getBalance() != null && !event.getBalance().isEmpty()) ? View.VISIBLE : View.GONE);
        userBalanceText.setText(event.getBalance());
        // With no image URL the current image is left unchanged. Otherwise Glide loads it, first
        // showing a thumbnail at 0.3 of full size and falling back to user_circle if loading
        // fails.
        if (event.getImageUrl() != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_circle);

            Glide.with(getContext())
                    .load(event.getImageUrl())
                    .thumbnail(0.3f)
                    .apply(options)
                    .into(userImage);
        }
    }
}
