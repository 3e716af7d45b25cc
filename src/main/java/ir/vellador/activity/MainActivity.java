/*
 * Hosts the shop's fragment screens in R.id.main_layout and answers the callbacks of the fragments
 * and dialogs whose listener interfaces it implements. Requests go out through ApiClient as
 * Retrofit calls. Results land in ShopSession or in this activity's fields, and fragments learn of
 * them from sticky EventBus posts, which also reach a subscriber that registers after the post.
 * onCreate binds the update-check service and shows the login or splash screen. startLoading fills
 * the session, and onFinished swaps in MainFragment, whose tabs and child screens call back here.
 * Click handlers index the lists their adapters were built from.
 */
package ir.vellador.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.Toast;

import com.service.update.UpdateCheckService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ir.noonbar.R;
import ir.vellador.FileUtils;
import ir.vellador.ShopSession;
import ir.vellador.adapter.CategoryListAdapter;
import ir.vellador.adapter.HeaderListAdapter;
import ir.vellador.adapter.ItemListAdapter;
import ir.vellador.adapter.ParentListAdapter;
import ir.vellador.adapter.ProductListAdapter;
import ir.vellador.diafragm.base.BaseDialogFragmentListener;
import ir.vellador.diafragm.credit.CreditDialogFragment;
import ir.vellador.diafragm.credit.CreditDialogFragmentListener;
import ir.vellador.diafragm.credit.option.CreditEnabledState;
import ir.vellador.diafragm.credit.option.CreditOptionGroup;
import ir.vellador.diafragm.credit.option.CreditSelectedState;
import ir.vellador.fragment.category.CategoryFragment;
import ir.vellador.fragment.category.CategoryFragmentListener;
import ir.vellador.fragment.category.event.CategoryAdapterEvent;
import ir.vellador.fragment.home.HomeFragment;
import ir.vellador.fragment.home.HomeFragmentListener;
import ir.vellador.fragment.home.data.NamedAdapter;
import ir.vellador.fragment.home.data.NamedAdapterItem;
import ir.vellador.fragment.home.data.PrimaryAdapterHolder;
import ir.vellador.fragment.home.data.SecondaryAdapterHolder;
import ir.vellador.fragment.home.data.StringMapHolder;
import ir.vellador.fragment.list.ListFragment;
import ir.vellador.fragment.list.ListFragmentListener;
import ir.vellador.fragment.list.events.AdapterHolder;
import ir.vellador.fragment.list.events.EnabledHolder;
import ir.vellador.fragment.list.events.FlagHolder;
import ir.vellador.fragment.list.events.ItemListHolder;
import ir.vellador.fragment.list.events.RecyclerAdapterHolder;
import ir.vellador.fragment.list.events.VisibleHolder;
import ir.vellador.fragment.login.LoginFragment;
import ir.vellador.fragment.login.LoginListener;
import ir.vellador.fragment.login.events.LoginProgressEvent;
import ir.vellador.fragment.main.MainFragment;
import ir.vellador.fragment.main.MainListener;
import ir.vellador.fragment.main.state.Expanded;
import ir.vellador.fragment.main.state.MainMenuItem;
import ir.vellador.fragment.main.state.NavEvent;
import ir.vellador.fragment.main.state.ChangeMenuEvent;
import ir.vellador.fragment.main.state.ProfileChangedEvent;
import ir.vellador.fragment.main.state.TabIndex;
import ir.vellador.fragment.main.state.ChangeToolbarEvent;
import ir.vellador.fragment.main.state.Visible;
import ir.vellador.fragment.orders.OrdersFragment;
import ir.vellador.fragment.orders.OrdersFragmentListener;
import ir.vellador.fragment.orders.event.HeaderAdapterEvent;
import ir.vellador.fragment.orders.event.OrdersProgressEvent;
import ir.vellador.fragment.orders.event.OrdersStopEvent;
import ir.vellador.fragment.search.SearchFragment;
import ir.vellador.fragment.search.SearchFragmentListener;
import ir.vellador.fragment.search.events.NewProgressEvent;
import ir.vellador.fragment.search.events.ProgressEvent;
import ir.vellador.fragment.search.events.ResultAdapterEvent;
import ir.vellador.fragment.search.events.StopEvent;
import ir.vellador.fragment.signin.SigninFragment;
import ir.vellador.fragment.signin.SigninFragmentListener;
import ir.vellador.fragment.signin.events.SigninDialog;
import ir.vellador.fragment.signin.events.SigninState;
import ir.vellador.fragment.signup.SignupFragment;
import ir.vellador.fragment.signup.SignupListener;
import ir.vellador.fragment.signup.events.SignupResultEvent;
import ir.vellador.fragment.splash.SplashFragment;
import ir.vellador.fragment.splash.SplashFragmentListener;
import ir.vellador.fragment.splash.event.FinishEvent;
import ir.vellador.data.UserProfile;
import ir.vellador.data.VerificationRequest;
import ir.vellador.model.cart.Account;
import ir.vellador.model.cart.ActionLink;
import ir.vellador.model.cart.AppConfig;
import ir.vellador.model.cart.Cart;
import ir.vellador.model.cart.DeliveryConfig;
import ir.vellador.model.cart.PaymentRequest;
import ir.vellador.model.cart.Session;
import ir.vellador.model.category.Category;
import ir.vellador.order.Order;
import ir.vellador.product.Product;
import ir.vellador.network.ApiClient;
import ir.vellador.network.HmacAlgorithm;
import ir.vellador.network.RequestSigner;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implementing the fragment and dialog listeners lets those screens hand navigation and network
 * work to this one object. Many handlers first check ShopSession.isNetworkAvailable and, when
 * offline, only show the connection-error toast. Screens change in one of two ways: by replacing
 * R.id.main_layout on the activity's fragment manager, or, inside MainFragment, by posting a
 * MainMenuItem event.
 */
public class MainActivity extends BaseActivity implements BaseDialogFragmentListener, CreditDialogFragmentListener,
        CategoryFragmentListener, HomeFragmentListener, ListFragmentListener, LoginListener, MainListener,
        OrdersFragmentListener, SearchFragmentListener, SigninFragmentListener, SignupListener,
        SplashFragmentListener {

    /**
     * Receives the update-check service binding. On connect it asks the service for the latest
     * version code of this package and compares it with the installed one. A strictly newer code
     * shows a dialog that can't be dismissed and whose two buttons both finish the activity.
     * Otherwise the start fragment is shown again. On disconnect the service reference is dropped
     * and the start fragment is shown once more.
     */
    class LicenseServiceConnection implements ServiceConnection {
        // Formats a numeric version code such as 102003 as "1.2.3"
        private String formatVersionCode(String versionCode) {
            // Splits from the right: the last three digits are the patch, the two before them the
            // minor, and whatever remains the major. For 2010015, length 7 gives patchStart 4 and
            // minorStart 2, so the parts are 20, 10 and 015, which become 20.10.15. The only
            // caller passes six or more digits, which keeps minorStart at 1 or more.
            int length = versionCode.length();
            int patchStart = length - 3;
            String patch = this.stripLeadingZeros(versionCode.substring(patchStart, length));
            int minorStart = length - 5;
            String minor = this.stripLeadingZeros(versionCode.substring(minorStart, patchStart));
            return this.stripLeadingZeros(versionCode.substring(0, minorStart)) + "." + minor + "." + patch;
        }

        private String stripLeadingZeros(String string) {
            // Keeps at least one character because the loop stops before the last index. "000"
            // becomes "0" and "003" becomes "3", while an empty string comes back empty.
            int index = 0;
            while (index < string.length() - 1 && string.substring(index).startsWith("0")) {
                ++index;
            }
            return string.substring(index);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stored on the activity so the disconnect callback can clear it. The stub turns the
            // raw binder into callable service methods.
            MainActivity.this.licenseService = UpdateCheckService.Stub.asInterface(iBinder);
            final String packageName = MainActivity.this.getPackageName();
            // These defaults matter when anything in the try block throws. latestVersionCode then
            // stays 0, which cannot exceed a non-negative installed code, so a failed query falls
            // through to showing the start fragment.
            String versionName = "";
            long latestVersionCode = 0L;
            long installedVersionCode = 0L;
            try {
                PackageInfo packageInfo = MainActivity.this.getPackageManager()
                        .getPackageInfo(MainActivity.this.getPackageName(), 0);
                // getLongVersionCode exists only from API 28 (P); older releases read the int
                // versionCode field instead.
                installedVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode()
                        : packageInfo.versionCode;
                versionName = packageInfo.versionName;
                latestVersionCode = MainActivity.this.licenseService.getVersionCode(packageName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Only a strictly newer code triggers the dialog. An equal or older one replaces the
            // start fragment that bindBazaarService already showed with a fresh instance.
            if (latestVersionCode > installedVersionCode) {
                String latestVersion = String.valueOf(latestVersionCode);
                // Codes under six digits are shown as they are, so 95 appears as "95" rather than
                // being split into parts.
                String latestVersionName = latestVersion.length() >= 6 ? this.formatVersionCode(latestVersion)
                        : latestVersion;
                // The wrapper themes the dialog with R.style.AppTheme. Because of
                // setCancelable(false), back or an outside tap won't close it, so one of the two
                // buttons must be chosen.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this,
                        R.style.AppTheme));
                builder.setMessage(MainActivity.this.getResources().getText(R.string.Msg_Update) + "\n"
                        + MainActivity.this.getResources().getString(R.string.Msg_preVersion) + versionName + "\n"
                        + MainActivity.this.getResources().getString(R.string.Msg_NextVersion) + latestVersionName)
                        .setCancelable(false)
                        .setPositiveButton(MainActivity.this.getResources().getText(R.string.Yes),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Opens this package's details page through the store's URI scheme, pinned
                        // to the store package named in resources, and then finishes the activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("bazaar://details?id=" + packageName));
                        intent.setPackage(MainActivity.this.getString(R.string.bazar_package_name));
                        MainActivity.this.startActivity(intent);
                        MainActivity.this.finish();
                    }
                }).setNegativeButton(MainActivity.this.getResources().getText(R.string.No),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declining also finishes the activity, so this dialog has no path that
                        // continues into the app.
                        dialogInterface.cancel();
                        MainActivity.this.finish();
                    }
                });
                builder.create().show();
            } else {
                MainActivity.this.showStartFragment();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The reference is cleared before the start fragment replaces whatever main_layout
            // holds, including a MainFragment that onFinished may already have added.
            MainActivity.this.licenseService = null;
            MainActivity.this.showStartFragment();
        }

    }

    /**
     * These fields are set by startLoading and read when the main fragment builds its lists.
     */
    MainFragment mainFragment;
    /**
     * Set true once a category page returns fewer than 30 products. loadMoreProducts then posts an
     * empty batch instead of requesting more, and loadProducts clears it when a category is loaded
     * anew.
     */
    boolean allLoaded;
    /**
     * Top-level categories built by onPrepareList; onCategoryClicked indexes this list with
     * adapter positions.
     */
    List<Category> categories;
    /**
     * Orders from the last loadOrders reply, sorted newest first; onOrderClick indexes this list.
     */
    List<Order> orders;
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    UpdateCheckService licenseService;
    /**
     * Held so onDestroy can unbind the same connection object that onCreate bound.
     */
    LicenseServiceConnection serviceConnection;
    /**
     * Ranges from 0 to 3 and is set by the view-ready callbacks for home, categories, search and
     * orders. onBackPressed posts a return to tab 0 whenever it is above 0.
     */
    private int currentTab;
    /**
     * Outcome counters for the current startLoading home-data request, together with failedCount.
     * onFinished and the failure callback compare their values with 1.
     */
    private int loadedCount;
    private int failedCount;
    /**
     * Category names matched in startLoading against the two option ids, used to title the two
     * named home sections. Each stays null when no category matched.
     */
    private String firstSectionTitle;
    private String secondSectionTitle;
    /**
     * Child categories of selectedCategory. loadCategories drops zero-count entries from it in
     * place, and onCategoryClick indexes that filtered list before replacing it.
     */
    private List<Category> categoryItems;
    /**
     * The category whose products and children the list screen shows; loadProducts,
     * loadMoreProducts and onListViewReady all read it.
     */
    private Category selectedCategory;
    /**
     * Next page for loadMoreProducts. It starts at 2 because loadProducts requests page 1
     * unconditionally.
     */
    int page = 2;
    /**
     * False while a loadMoreProducts request is in flight, so repeated scroll triggers don't send
     * overlapping requests for the same page.
     */
    boolean canLoadMore = true;
    /**
     * Armed by the first back press on the home tab; a second press while armed finishes the
     * activity. Tab and list handlers clear it.
     */
    boolean exitPending = false;
    /**
     * Products of selectedCategory in page order. onProductClick indexes this list and
     * loadMoreProducts appends to it.
     */
    List<Product> products = new ArrayList<>();
    private String[] permissions;
    private List<Product> searchResults;
    /**
     * The four home sections, each capped at 10 entries in startLoading and indexed by the
     * matching home click handler.
     */
    private List<Product> latestProducts;
    private List<Product> bestSellers;
    private List<Product> specialProducts;
    private List<Product> popularProducts;

    /**
     * The same permission array is used both to check access and to request it in
     * onUserImageClicked.
     */
    public MainActivity() {
        this.permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // The lists start empty rather than null, so onBestListSetup skips a section with nothing
        // loaded instead of meeting null.
        this.searchResults = new ArrayList<>();
        this.latestProducts = new ArrayList<>();
        this.bestSellers = new ArrayList<>();
        this.specialProducts = new ArrayList<>();
        this.popularProducts = new ArrayList<>();
    }

    /**
     * Pops the whole child back stack of mainFragment, because a null name with
     * POP_BACK_STACK_INCLUSIVE removes every entry. Tab handlers call it so a newly shown tab
     * starts from its root screen. mainFragment must already have been set by onFinished.
     */
    private void clearChildBackStack() {
        if (this.mainFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            this.mainFragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void bindBazaarService() {
        // A new connection object is made per bind and kept in serviceConnection, so onDestroy
        // unbinds this exact instance.
        this.serviceConnection = new LicenseServiceConnection();
        // The service is found by the action string and package name from resources.
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(this.getResources().getText(R.string.bind_bazar).toString());
        intent.setPackage(this.getResources().getText(R.string.bazar_package_name).toString());
        this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // The start screen is shown right away instead of after the connection, so the app stays
        // usable if the service never connects. The connection callback later replaces this screen
        // or shows the update dialog.
        this.showStartFragment();
    }

    /**
     * Pops back to and including the most recent child entry with this name; when no entry has
     * that name, FragmentManager pops nothing. The count check skips the call on an empty stack.
     */
    private void popChildBackStack(String name) {
        if (this.mainFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            this.mainFragment.getChildFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Left empty, like openTempList and openTmpList below; the listener interface requires all
     * three.
     */
    @Override
    public void openNewList() {
    }

    @Override
    public void openTempList() {
    }

    @Override
    public void openTmpList() {
    }

    @Override
    public void onViewCreated() {
        // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
        // a focused view supplies a window token. Many handlers below repeat this step before
        // changing screens.
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Tab 0 is home, the only tab where onBackPressed shows the exit prompt.
        this.currentTab = 0;
        // The first menu flag is true only when a guest id is stored; the other two flags are true
        // in both cases.
        if (ShopSession.getGuestId(this).isEmpty()) {
            EventBus.getDefault().postSticky(new ChangeMenuEvent(false, true, true));
        } else {
            EventBus.getDefault().postSticky(new ChangeMenuEvent(true, true, true));
        }
        EventBus.getDefault().postSticky(new ChangeToolbarEvent(true, this.getResources().getString(R.string.app_name), false, 0, false, 0, false));
    }

    @Override
    public void onPrepareList() {
        // Keeps only top-level categories (parent 0) with a product count above zero, in session
        // order. The adapter shows this same list, so positions passed to onCategoryClicked index
        // it directly.
        this.categories = new ArrayList<>();
        for (Category category : ShopSession.getCategories()) {
            if (category.getParent() == 0 && category.getCount() > 0) {
                this.categories.add(category);
            }
        }
        ParentListAdapter adapter = new ParentListAdapter(this, this.categories);
        EventBus.getDefault().postSticky(new CategoryAdapterEvent(adapter));
    }

    @Override
    public void onListReady() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Marking tab 1 makes a back press from here post a return to home instead of arming the
        // exit.
        this.currentTab = 1;
        EventBus.getDefault().postSticky(new ChangeMenuEvent(false, false, true));
        EventBus.getDefault().postSticky(new ChangeToolbarEvent(true, this.getResources().getString(R.string.categories), false, 0, false, 0, false));
    }

    @Override
    public void startLoading() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (ShopSession.isNetworkAvailable(this)) {
            // These counters are reset for each attempt. onFinished and onFailure both rely
            // on them counting only the current home-data request.
            this.loadedCount = 0;
            this.failedCount = 0;
            // The home request is sent with an empty parameter map, so only the guest id goes with
            // it.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            ApiClient.getService(this).getHomeData(ShopSession.getGuestId(this), linkedHashMap).enqueue(new Callback<AppConfig>() {

                @Override
                public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                    // Only a 2xx reply is parsed. Any other status goes to the branch that resets
                    // the stored login and shows the login screen.
                    if (response.isSuccessful()) {
                        try {
                            // loadedCount is raised before the body is parsed. A
                            // NullPointerException further down still leaves it at 1, even though
                            // a StopEvent is posted.
                            MainActivity.this.loadedCount++;
                            ShopSession.setHomeProducts(response.body().getProducts());
                            // Each home section is cleared and refilled with at most 10 products,
                            // stopping right after the tenth add. A reply of 25 latest products
                            // keeps the first 10; a reply of 4 keeps all 4.
                            MainActivity.this.latestProducts.clear();
                            for (Product product : response.body().getProducts().getLatestProducts()) {
                                MainActivity.this.latestProducts.add(product);
                                if (MainActivity.this.latestProducts.size() >= 10) break;
                            }
                            MainActivity.this.bestSellers.clear();
                            for (Product product : response.body().getProducts().getBestSellers()) {
                                MainActivity.this.bestSellers.add(product);
                                if (MainActivity.this.bestSellers.size() >= 10) break;
                            }
                            MainActivity.this.specialProducts.clear();
                            for (Product product : response.body().getProducts().getSpecialProducts()) {
                                MainActivity.this.specialProducts.add(product);
                                if (MainActivity.this.specialProducts.size() >= 10) break;
                            }
                            MainActivity.this.popularProducts.clear();
                            for (Product product : response.body().getProducts().getPopularProducts()) {
                                MainActivity.this.popularProducts.add(product);
                                if (MainActivity.this.popularProducts.size() >= 10) break;
                            }
                            // Categories are stored before the title search, so the loops read the
                            // new list. Each title is the first category whose id, as a string,
                            // matches the option id ignoring case. With no match the field keeps
                            // its earlier value, which is null on a first load.
                            ShopSession.setCategories(response.body().getCategories());
                            for (Category category : ShopSession.getCategories()) {
                                if (!category.getId().toString().equalsIgnoreCase(response.body().getOptions().getFirstSectionId())) continue;
                                MainActivity.this.firstSectionTitle = category.getName();
                                break;
                            }
                            for (Category category : ShopSession.getCategories()) {
                                if (!category.getId().toString().equalsIgnoreCase(response.body().getOptions().getSecondSectionId())) continue;
                                MainActivity.this.secondSectionTitle = category.getName();
                                break;
                            }
                            // Options, zones, gateways, versions and pages come from the same
                            // reply; later screens read them through ShopSession.
                            ShopSession.setOptions(response.body().getOptions());
                            ShopSession.mergeZones(MainActivity.this, response.body().getStates());
                            ShopSession.setPaymentGateways(response.body().getPaymentGateways());
                            // Walks backwards so remove(index) never shifts an entry not yet
                            // checked, dropping every gateway whose key equals R.string.wallet.
                            // Keys [a, wallet, b] become [a, b]. onCreditClicked and
                            // onCreditSubmitted both use this filtered list.
                            for (int index = ShopSession.getPaymentGateways().size() - 1; index >= 0; --index) {
                                if (!ShopSession.getPaymentGateways().get(index).getKey().equals(MainActivity.this.getString(R.string.wallet))) continue;
                                ShopSession.getPaymentGateways().remove(index);
                            }
                            ShopSession.setAppSettings(response.body().getVersions());
                            ShopSession.setPages(response.body().getPages());
                            // Posted last, after every ShopSession setter above has run, so
                            // whatever reacts to it reads complete session data.
                            EventBus.getDefault().postSticky(new FinishEvent());
                        }
                        catch (NullPointerException nullPointerException) {
                            // Any missing piece of the body surfaces as a NullPointerException and
                            // ends in the splash's stop state instead of a crash.
                            EventBus.getDefault().postSticky(new ir.vellador.fragment.splash.event.StopEvent(true));
                        }
                    } else {
                        // On a non-2xx reply the stored login is reset to the default consumer key
                        // and secret. ApiClient is rebuilt with a signer over those keys, and the
                        // login screen replaces the splash. loadedCount is not raised, so
                        // onFinished won't open the main screen.
                        ShopSession.saveLogin(MainActivity.this, false, null, MainActivity.this.getResources().getString(R.string.default_consumer_key), MainActivity.this.getResources().getString(R.string.default_consumer_secret));
                        // HmacAlgorithm.valueOf must match the signing_method resource exactly, or
                        // it throws IllegalArgumentException.
                        RequestSigner signer = new RequestSigner(MainActivity.this.getResources().getString(R.string.rest_url), MainActivity.this.getResources().getString(R.string.default_consumer_key), MainActivity.this.getResources().getString(R.string.default_consumer_secret)).setHttps(MainActivity.this.getResources().getBoolean(R.bool.https)).setAlgorithm(HmacAlgorithm.valueOf(MainActivity.this.getResources().getString(R.string.signing_method)));
                        ApiClient.init(MainActivity.this.getApplicationContext(), signer);
                        View currentFocus = MainActivity.this.getCurrentFocus();
                        if (currentFocus != null) {
                            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.main_layout, new LoginFragment(), null);
                        transaction.commit();
                    }
                }

                @Override
                public void onFailure(Call<AppConfig> call, Throwable throwable) {
                    // Counting the failure means a later onFinished sees failedCount 1 and
                    // loadedCount 0, so it takes its error branch.
                    MainActivity.this.failedCount++;
                    // A StopEvent is only posted when this is the first outcome of the
                    // current attempt, with the sum equal to 1.
                    if (MainActivity.this.failedCount + MainActivity.this.loadedCount == 1) {
                        EventBus.getDefault().postSticky(new ir.vellador.fragment.splash.event.StopEvent(true));
                    }
                }
            });
            // The saved cart is set first so the basket icon shows a count right away. A
            // successful getCart reply then replaces and saves it, and a failure keeps the saved
            // one. The three requests are enqueued together with no fixed order among their
            // replies.
            ShopSession.setCart(ShopSession.loadCart(this));
            ShopSession.updateBasketIcon();
            ApiClient.getService(this).getCart(ShopSession.getGuestId(this)).enqueue(new Callback<Cart>() {

                @Override
                public void onResponse(Call<Cart> call, Response<Cart> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ShopSession.setCart(response.body().getItems());
                        ShopSession.saveCart(MainActivity.this, response.body().getItems());
                        // setReady(true) is reached only after a server cart arrives, never from
                        // the saved cart.
                        ShopSession.setReady(true);
                        ShopSession.setWallet(response.body().getWallet());
                    }
                }

                @Override
                public void onFailure(Call<Cart> call, Throwable throwable) {
                }
            });
            // The customer follows the same pattern: the saved copy first, then the server copy on
            // success. Both getCart and getAccount set the wallet, so whichever reply is handled
            // last decides it.
            ShopSession.setCustomer(ShopSession.loadCustomer(this));
            ApiClient.getService(this).getAccount().enqueue(new Callback<Account>() {

                @Override
                public void onResponse(Call<Account> call, Response<Account> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ShopSession.setCustomer(response.body().getCustomer());
                        ShopSession.saveCustomer(MainActivity.this, response.body().getCustomer());
                        // A successful account reply is the only place in this method that marks
                        // the session logged in.
                        ShopSession.setLoggedIn(true);
                        ShopSession.setWallet(response.body().getWallet());
                    }
                }

                @Override
                public void onFailure(Call<Account> call, Throwable throwable) {
                }
            });
        } else {
            // When offline, none of the three requests is sent; the toast appears and
            // StopEvent(true) moves the splash to its stop state.
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().postSticky(new ir.vellador.fragment.splash.event.StopEvent(true));
        }
    }

    @Override
    public void onFinished() {
        // The main screen opens only when exactly one home-data reply has counted as loaded since
        // the last startLoading. If the single outcome so far was a failure, the splash error is
        // raised instead.
        if (this.loadedCount == 1) {
            View view = this.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // mainFragment is assigned here and used afterwards by clearChildBackStack,
            // popChildBackStack and onBackPressed. The replace removes the splash and adds no
            // back-stack entry.
            this.mainFragment = new MainFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_layout, this.mainFragment, null);
            transaction.commit();
        } else if (this.failedCount + this.loadedCount == 1) {
            EventBus.getDefault().postSticky(new ir.vellador.fragment.splash.event.StopEvent(true));
        }
    }

    @Override
    public void onFirstTabSelected() {
        // exitPending is cleared once the home screen has been posted, so a tab switch cancels a
        // pending double-press exit.
        this.exitPending = true;
        this.clearChildBackStack();
        // Each tab root is posted as a replace with the fragment's class name and false as the
        // last argument; the category list screens pass true there.
        EventBus.getDefault().postSticky(new MainMenuItem(new HomeFragment(), "replace", HomeFragment.class.getName(), false));
        this.exitPending = false;
    }

    @Override
    public void onSecondTabSelected() {
        this.exitPending = false;
        this.clearChildBackStack();
        EventBus.getDefault().postSticky(new MainMenuItem(new CategoryFragment(), "replace", CategoryFragment.class.getName(), false));
        this.exitPending = false;
    }

    @Override
    public void onThirdTabSelected() {
        // Search needs the network. When offline, the tab does not switch and the child back stack
        // is kept.
        if (ShopSession.isNetworkAvailable(this)) {
            this.exitPending = false;
            this.clearChildBackStack();
            EventBus.getDefault().postSticky(new MainMenuItem(new SearchFragment(), "replace", SearchFragment.class.getName(), false));
            this.exitPending = false;
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFourthTabSelected() {
        // Orders open only when no guest id is stored. A guest gets a fixed message instead, and
        // the screen stays as it is.
        if (ShopSession.getGuestId(this).isEmpty()) {
            if (ShopSession.isNetworkAvailable(this)) {
                this.exitPending = false;
                this.clearChildBackStack();
                EventBus.getDefault().postSticky(new MainMenuItem(new OrdersFragment(), "replace", OrdersFragment.class.getName(), false));
                this.exitPending = false;
            } else {
                Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0648\u06cc\u062f.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFirstTabReselected() {
        // Unlike selection, reselecting still clears the child back stack when offline; the toast
        // only warns.
        if (!ShopSession.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        this.clearChildBackStack();
        this.exitPending = false;
    }

    @Override
    public void onSecondTabReselected() {
        if (!ShopSession.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        this.clearChildBackStack();
        this.exitPending = false;
    }

    @Override
    public void onThirdTabReselected() {
        if (!ShopSession.isNetworkAvailable(this)) {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
        this.clearChildBackStack();
        this.exitPending = false;
    }

    @Override
    public void onFourthTabReselected() {
        // A guest reselecting orders gets the same fixed message, and the back stack is left
        // alone.
        if (ShopSession.getGuestId(this).isEmpty()) {
            if (!ShopSession.isNetworkAvailable(this)) {
                Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
            this.clearChildBackStack();
            this.exitPending = false;
        } else {
            Toast.makeText(this, "\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0648\u06cc\u062f.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshRequested() {
        // Posts Visible(false) and starts no request.
        EventBus.getDefault().postSticky(new Visible(false));
    }

    @Override
    public void onPrepareMenu() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The basket icon is refreshed first; the drawer header and entries are then built from
        // the session.
        ShopSession.updateBasketIcon();
        // The saved image path defaults to an empty string, and both null and empty mean there is
        // no picture.
        String imagePath = this.getApplicationContext().getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE).getString("costumer_image", "");
        // With a guest id, the header gets name and email when a customer is loaded but never a
        // wallet line. Four navigation entries are posted, with ids 0, 1, 2 and 5, and only entry
        // 5 has true as its last argument.
        if (!ShopSession.getGuestId(this).isEmpty()) {
            if (imagePath != null && !imagePath.isEmpty()) {
                Uri uri = Uri.fromFile(new File(imagePath));
                if (ShopSession.getCustomer() != null) {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", uri));
                } else {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", "", uri));
                }
            } else if (ShopSession.getCustomer() != null) {
                EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", null));
            } else {
                EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", "", null));
            }
            EventBus.getDefault().postSticky(new NavEvent(0, "\u0627\u0641\u0632\u0627\u06cc\u0634 \u0627\u0639\u062a\u0628\u0627\u0631", R.drawable.bank_cards_48, false));
            EventBus.getDefault().postSticky(new NavEvent(1, "\u0646\u0645\u0627\u06cc\u0647 \u0645\u0646", R.drawable.businessman_48, false));
            EventBus.getDefault().postSticky(new NavEvent(2, "\u0633\u0641\u0627\u0631\u0634\u0627\u062a \u0645\u0646", R.drawable.purchase_order_256, false));
            EventBus.getDefault().postSticky(new NavEvent(5, "\u0648\u0631\u0648\u062f | \u062b\u0628\u062a \u0646\u0627\u0645", R.drawable.login_48_black, true));
        } else {
            // For a signed-in customer, the first menu entry is added only when the wallet is
            // enabled in the loaded config. The wallet amount and currency are shown only once a
            // wallet is loaded.
            if (ShopSession.getOptions().isWalletDisabled()) {
                EventBus.getDefault().postSticky(new NavEvent(0, "\u0627\u0641\u0632\u0627\u06cc\u0634 \u0627\u0639\u062a\u0628\u0627\u0631", R.drawable.bank_cards_48, false));
            }
            // Without a guest id the header is built from three inputs. An image uri is used when
            // a path is saved. A wallet line is added when a wallet is loaded, so an amount of
            // 5000 gives "5000 " followed by the currency. "first last" and the email are used
            // when a customer is loaded. Each missing input becomes an empty string or a null uri.
            if (imagePath != null && !imagePath.isEmpty()) {
                Uri uri = Uri.fromFile(new File(imagePath));
                if (ShopSession.getWallet() != null) {
                    if (ShopSession.getCustomer() != null) {
                        EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), uri));
                    } else {
                        EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), uri));
                    }
                } else if (ShopSession.getCustomer() != null) {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", uri));
                } else {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", "", uri));
                }
            } else if (ShopSession.getWallet() != null) {
                if (ShopSession.getCustomer() != null) {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), null));
                } else {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), null));
                }
            } else if (ShopSession.getCustomer() != null) {
                EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", null));
            } else {
                EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", "", null));
            }
        }
        // Whatever the branch, the home fragment is posted last and exitPending is cleared, so
        // preparing the menu also shows the home screen.
        EventBus.getDefault().postSticky(new MainMenuItem(new HomeFragment(), "replace", HomeFragment.class.getName(), false));
        this.exitPending = false;
    }

    @Override
    public void onViewReady() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Tab 2 is search; its toolbar title is a fixed string rather than a resource.
        this.currentTab = 2;
        EventBus.getDefault().postSticky(new ChangeMenuEvent(false, false, true));
        EventBus.getDefault().postSticky(new ChangeToolbarEvent(true, "\u062c\u0633\u062a\u062c\u0648", false, 0, false, 0, false));
    }

    @Override
    public void loadOrders() {
        // Query parameters come from two parallel resource arrays, with key i paired with value i.
        // The value array needs at least as many entries as the key array, and a repeated key
        // keeps its last value.
        String[] keys = this.getResources().getStringArray(R.array.order_option_key);
        String[] values = this.getResources().getStringArray(R.array.order_option_value);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int index = 0; index < keys.length; ++index) {
            map.put(keys[index], values[index]);
        }
        // Progress is turned on and the stop flag off before the request, so a retry clears an
        // earlier error state.
        EventBus.getDefault().postSticky(new OrdersProgressEvent(true));
        EventBus.getDefault().postSticky(new OrdersStopEvent(false));
        ApiClient.getService(this).getOrders(map).enqueue(new Callback<List<Order>>() {

            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                EventBus.getDefault().postSticky(new OrdersProgressEvent(false));
                if (response.isSuccessful()) {
                    EventBus.getDefault().postSticky(new OrdersStopEvent(false));
                    // orders and the adapter receive the same list object from response.body().
                    // Sorting in place here, newest dateCreated first, therefore also orders the
                    // adapter, and onOrderClick positions line up with what is shown.
                    MainActivity.this.orders = response.body();
                    // newest orders first
                    Collections.sort(MainActivity.this.orders, (first, second) -> second.getDateCreated().compareTo(first.getDateCreated()));
                    EventBus.getDefault().postSticky(new HeaderAdapterEvent(new HeaderListAdapter(MainActivity.this, response.body())));
                } else {
                    EventBus.getDefault().postSticky(new OrdersStopEvent(true));
                }
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable throwable) {
                // A transport failure ends the same way as a non-2xx reply: stop flag on, progress
                // off.
                EventBus.getDefault().postSticky(new OrdersStopEvent(true));
                EventBus.getDefault().postSticky(new OrdersProgressEvent(false));
            }
        });
    }

    @Override
    public void onOrdersViewReady() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Tab 3 is orders; all three menu flags are false here.
        this.currentTab = 3;
        EventBus.getDefault().postSticky(new ChangeMenuEvent(false, false, false));
        EventBus.getDefault().postSticky(new ChangeToolbarEvent(true, this.getResources().getString(R.string.orders), false, 0, false, 0, false));
    }

    public void showStartFragment() {
        FragmentTransaction transaction;
        Fragment fragment;
        // The customer flag picks the first screen: login when the flag isn't set, and splash when
        // it is. The replace adds no back-stack entry, so back from here finishes the activity.
        if (!ShopSession.isCustomerFlagSet(this)) {
            View view = this.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            transaction = this.getSupportFragmentManager().beginTransaction();
            fragment = new LoginFragment();
        } else {
            View view = this.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            transaction = this.getSupportFragmentManager().beginTransaction();
            fragment = new SplashFragment();
        }
        transaction.replace(R.id.main_layout, fragment, null);
        transaction.commit();
    }

    @Override
    public void onSigninRequested() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The transaction is added to the back stack under an empty name. While no MainFragment is
        // added, onBackPressed pops the activity stack, so back returns to the previous screen
        // instead of finishing.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new SigninFragment(), null);
        transaction.addToBackStack("");
        transaction.commit();
    }

    @Override
    public void onSignupRequested() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Uses the same back-stack handling as sign-in, so back returns to the screen before
        // sign-up.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new SignupFragment(), null);
        transaction.addToBackStack("");
        transaction.commit();
    }

    @Override
    public void onGuestRequested() {
        // There are three cases. With no customer flag and no guest id, a guest is created on the
        // server. A stored guest id goes straight to the splash. A customer flag with no guest id
        // does nothing.
        if (!ShopSession.isCustomerFlagSet(this) && ShopSession.getGuestId(this).isEmpty()) {
            if (ShopSession.isNetworkAvailable(this)) {
                Toast.makeText(this, "\u06a9\u0627\u0631\u0628\u0631 \u0645\u0647\u0645\u0627\u0646\u060c \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...", Toast.LENGTH_SHORT).show();
                // LoginProgressEvent(true) is switched back to false by both callbacks before
                // anything else happens.
                EventBus.getDefault().postSticky(new LoginProgressEvent(true));
                ApiClient.getService(this).createGuest().enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("tag", String.valueOf(response.code()) + "dddddddd" + response.message() + "Arash");
                        EventBus.getDefault().postSticky(new LoginProgressEvent(false));
                        // A 2xx reply with a non-empty body is the new guest id. It is saved
                        // before the splash is shown, so later requests such as getHomeData send
                        // it.
                        if (response.isSuccessful() && !response.body().isEmpty()) {
                            ShopSession.saveGuestId(MainActivity.this, response.body());
                            View currentFocus = MainActivity.this.getCurrentFocus();
                            if (currentFocus != null) {
                                ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                            FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_layout, new SplashFragment(), null);
                            transaction.commit();
                        } else {
                            Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        Log.d("tag", throwable.getMessage() + "damn fail");
                        EventBus.getDefault().postSticky(new LoginProgressEvent(false));
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (!ShopSession.getGuestId(this).isEmpty()) {
            View view = this.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_layout, new SplashFragment(), null);
            transaction.commit();
        }
    }

    @Override
    public void onCancelRequested() {
    }

    @Override
    public void goBack() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Returns to the login screen by replacement, with no back-stack entry.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new LoginFragment(), null);
        transaction.commit();
    }

    @Override
    public void onCategoryClick(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            // Called from a subcategory list. position indexes categoryItems as filtered by
            // loadCategories, and categoryItems is then rebuilt from that child's own children.
            // For parent A with children B and C, a tap on position 0 selects B, and the next list
            // shows B's children.
            this.selectedCategory = this.categoryItems.get(position);
            this.categoryItems = new ArrayList<>();
            for (Category category : ShopSession.getCategories()) {
                if (!this.selectedCategory.getId().equals(category.getParent())) continue;
                this.categoryItems.add(category);
            }
            // Pops back to and including the child entry named "replace" plus the list fragment's
            // class name, if one exists, before the new list is posted.
            this.popChildBackStack("replace" + ListFragment.class.getName());
            EventBus.getDefault().postSticky(new MainMenuItem(new ListFragment(), "replace", ListFragment.class.getName(), true));
            this.exitPending = false;
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreditSubmitted(int amount, int gatewayIndex) {
        // The payment request carries the amount as a decimal string, the customer id and the
        // chosen gateway key. CreditSelectedState(true) is posted for the request and set back to
        // false by both callbacks.
        if (ShopSession.isNetworkAvailable(this)) {
            EventBus.getDefault().postSticky(new CreditSelectedState(true));
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.setAmount(String.valueOf(amount));
            paymentRequest.setCustomerId(ShopSession.getCustomer().getId().toString());
            // gatewayIndex must index the gateway list after the wallet gateway was removed in
            // startLoading. That is the same list and order used for the radio buttons in
            // onCreditClicked. A customer must already be set, or getId fails.
            paymentRequest.setPaymentMethod(ShopSession.getPaymentGateways().get(gatewayIndex).getKey());
            ApiClient.getService(this).requestPayment(paymentRequest).enqueue(new Callback<ActionLink>() {

                @Override
                public void onResponse(Call<ActionLink> call, Response<ActionLink> response) {
                    EventBus.getDefault().postSticky(new CreditSelectedState(false));
                    // Only a reply with both an action and a URL opens the URL with ACTION_VIEW,
                    // just after CreditEnabledState(true) is posted. Anything else shows the
                    // connection toast.
                    if (response.isSuccessful() && response.body() != null && response.body().getAction() != null && response.body().getUrl() != null) {
                        EventBus.getDefault().postSticky(new CreditEnabledState(true));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ActionLink> call, Throwable throwable) {
                    EventBus.getDefault().postSticky(new CreditSelectedState(false));
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestVerification(String phone) {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new SigninFragment(), null);
        transaction.addToBackStack("");
        transaction.commit();
        // commit runs asynchronously, so the new SigninFragment doesn't exist yet at this point.
        // Posting the SigninDialog sticky lets the fragment receive the phone once it subscribes.
        EventBus.getDefault().postSticky(new SigninDialog(true, phone));
    }

    @Override
    public void onSignin(String phone, String code) {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        VerificationRequest verificationRequest = new VerificationRequest();
        verificationRequest.setUserPhone(phone);
        verificationRequest.setVerificationCode(code);
        // The stored guest id is sent along with the phone and code.
        ApiClient.getService(this).verify(ShopSession.getGuestId(this), verificationRequest).enqueue(new Callback<Session>() {

            @Override
            public void onResponse(Call<Session> call, Response<Session> response) {
                if (response.isSuccessful()) {
                    // Success needs both a token and a customer. The token's key and secret then
                    // replace the stored login, the guest id is cleared, and the saved cart is
                    // emptied. ApiClient is rebuilt so later requests are signed with the new
                    // keys. The early return skips the error toast.
                    if (response.body().getToken() != null && response.body().getCustomer() != null) {
                        ShopSession.saveLogin(MainActivity.this, true, response.body().getCustomer(), response.body().getToken().getApiKey(), response.body().getToken().getSecret());
                        // After this, getGuestId(...).isEmpty() is true, so the non-guest branches
                        // of the menu, orders and logout handlers apply.
                        ShopSession.saveGuestId(MainActivity.this, "");
                        ShopSession.saveCart(MainActivity.this, new ArrayList<>());
                        ShopSession.setCustomer(response.body().getCustomer());
                        RequestSigner signer = new RequestSigner(MainActivity.this.getResources().getString(R.string.rest_url), response.body().getToken().getApiKey(), response.body().getToken().getSecret()).setHttps(MainActivity.this.getResources().getBoolean(R.bool.https)).setAlgorithm(HmacAlgorithm.valueOf(MainActivity.this.getResources().getString(R.string.signing_method)));
                        ApiClient.init(MainActivity.this.getApplicationContext(), signer);
                        EventBus.getDefault().postSticky(new SigninState(true));
                        return;
                    }
                    // A 2xx reply missing its token or customer and a non-2xx reply both post
                    // SigninState(false) and fall through to the long error toast.
                    EventBus.getDefault().postSticky(new SigninState(false));
                } else {
                    EventBus.getDefault().postSticky(new SigninState(false));
                }
                Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<Session> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new SigninState(false));
                Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void submitSignup(String firstName, String lastName, String email, String phone) {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        UserProfile userProfile = new UserProfile();
        userProfile.setFirstName(firstName);
        userProfile.setLastName(lastName);
        userProfile.setEmail(email);
        userProfile.setPhone(phone);
        // All four fields must be non-empty and the phone must pass isValidPhone before anything
        // is sent. If either check fails, SignupResultEvent(false) is posted with a fixed message.
        if (!userProfile.getFirstName().isEmpty() && !userProfile.getLastName().isEmpty() && !userProfile.getPhone().isEmpty() && !userProfile.getEmail().isEmpty()) {
            if (!ShopSession.isValidPhone(userProfile.getPhone())) {
                Toast.makeText(this, "\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_LONG).show();
                EventBus.getDefault().postSticky(new SignupResultEvent(false));
                return;
            }
            ApiClient.getService(this).register(userProfile).enqueue(new Callback<Integer>() {

                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    // The server's integer decides the result. 1 or more is success, while -1 or
                    // less and 0 are failures with different fixed messages. A null body or a
                    // non-2xx status is a failure too.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body() >= 1) {
                            EventBus.getDefault().postSticky(new SignupResultEvent(true));
                            Toast.makeText(MainActivity.this, "\u062b\u0628\u062a \u0646\u0627\u0645 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.", Toast.LENGTH_LONG).show();
                        } else if (response.body() <= -1) {
                            EventBus.getDefault().postSticky(new SignupResultEvent(false));
                            Toast.makeText(MainActivity.this, "\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u0645\u0648\u062c\u0648\u062f \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
                        } else if (response.body() == 0) {
                            EventBus.getDefault().postSticky(new SignupResultEvent(false));
                            Toast.makeText(MainActivity.this, "\u062b\u0628\u062a \u0646\u0627\u0645 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "\u062b\u0628\u062a \u0646\u0627\u0645 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().postSticky(new SignupResultEvent(false));
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable throwable) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().postSticky(new SignupResultEvent(false));
                }
            });
            return;
        }
        Toast.makeText(this, "\u0647\u0645\u0647 \u0645\u0648\u0627\u0631\u062f \u062a\u06a9\u0645\u06cc\u0644 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.", Toast.LENGTH_LONG).show();
        EventBus.getDefault().postSticky(new SignupResultEvent(false));
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets Calligraphy apply its configured font to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onSigninSuccess() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Replaces the screen with a new SplashFragment, the same screen showStartFragment picks
        // for a flagged customer.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new SplashFragment(), null);
        transaction.commit();
    }

    @Override
    public void onProductClick(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            // FlagHolder(true) marks the fetch as running; both callbacks set it back to false.
            EventBus.getDefault().postSticky(new FlagHolder(true));
            // The listed product is fetched again by id rather than passed on directly. position
            // indexes products, which loadProducts and loadMoreProducts keep in adapter order. A
            // null body, as on a non-2xx reply, opens nothing and shows no toast.
            ApiClient.getService(this).getProduct(this.products.get(position).getId().toString(), "public, max-age=600").enqueue(new Callback<Product>() {

                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    EventBus.getDefault().postSticky(new FlagHolder(false));
                    if (response.body() != null) {
                        Intent intent = new Intent(MainActivity.this, ProductActivity.class);
                        intent.putExtra("product", response.body());
                        MainActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<Product> call, Throwable throwable) {
                    EventBus.getDefault().postSticky(new FlagHolder(false));
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestCode(final String phone) {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // An invalid phone is rejected locally with SigninDialog(false, phone, 0), and no request
        // is sent.
        if (!ShopSession.isValidPhone(phone)) {
            Toast.makeText(this, "\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_LONG).show();
            EventBus.getDefault().postSticky(new SigninDialog(false, phone, 0));
            return;
        }
        ApiClient.getService(this).sendCode(phone).enqueue(new Callback<Integer>() {

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                Toast toast;
                if (response.body() != null) {
                    // A value of 1 or more opens the code dialog and is passed along in the event.
                    // 0 and negative values post a closed dialog with different fixed messages,
                    // and a null body gets the connection error.
                    if (response.body() >= 1) {
                        EventBus.getDefault().postSticky(new SigninDialog(true, phone, response.body()));
                        return;
                    }
                    if (response.body() != 0) {
                        EventBus.getDefault().postSticky(new SigninDialog(false, phone, 0));
                        toast = Toast.makeText(MainActivity.this, "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.", Toast.LENGTH_LONG);
                    } else {
                        EventBus.getDefault().postSticky(new SigninDialog(false, phone, 0));
                        toast = Toast.makeText(MainActivity.this, "\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a.", Toast.LENGTH_SHORT);
                    }
                } else {
                    EventBus.getDefault().postSticky(new SigninDialog(false, phone, 0));
                    toast = Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.error_connection), Toast.LENGTH_SHORT);
                }
                // Every branch that reaches this line has assigned toast, so exactly one message
                // is shown.
                toast.show();
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new SigninDialog(false, phone, 0));
                Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBack() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returns to login by replacement with no back-stack entry, like goBack and
        // onCloseRequested.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new LoginFragment(), null);
        transaction.commit();
    }

    @Override
    public void onBestItemClicked(int position) {
        // Positions index latestProducts, the list onBestListSetup gives to PrimaryAdapterHolder.
        // The stored product is passed on without being fetched again, though the network is still
        // required.
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("product", this.latestProducts.get(position));
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSearch(String query) {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Progress is turned on and the stop flag off before sending, the same pattern loadOrders
        // uses.
        EventBus.getDefault().postSticky(new ProgressEvent(true));
        EventBus.getDefault().postSticky(new StopEvent(false));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Only the first 50 matches are requested; search has no further pages.
        map.put("per_page", "50");
        map.put("page", "1");
        map.put("search", query);
        ApiClient.getService(this).getProducts(map, "public, max-age=600").enqueue(new Callback<List<Product>>() {

            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                EventBus.getDefault().postSticky(new ProgressEvent(false));
                // A null body, as on a non-2xx reply, shows the stop state. Otherwise
                // searchResults is replaced, so onResultSelected indexes the list the adapter
                // shows.
                if (response.body() != null) {
                    EventBus.getDefault().postSticky(new StopEvent(false));
                    MainActivity.this.searchResults = response.body();
                    EventBus.getDefault().postSticky(new ResultAdapterEvent(new ProductListAdapter(MainActivity.this, response.body())));
                } else {
                    EventBus.getDefault().postSticky(new StopEvent(true));
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new ProgressEvent(false));
                EventBus.getDefault().postSticky(new StopEvent(true));
            }
        });
    }

    @Override
    public void loadCategories() {
        List<Category> list = new ArrayList<>();
        // Removes zero-count children from categoryItems in place, walking backwards so removals
        // don't shift unchecked entries; counts [3, 0, 5] leave [3, 5]. Filtering the field
        // itself, and not only the copy, keeps onCategoryClick positions aligned with the adapter.
        // categoryItems must already be set by a category click.
        for (int index = this.categoryItems.size() - 1; index >= 0; --index) {
            if (this.categoryItems.get(index).getCount() <= 0) {
                this.categoryItems.remove(index);
            }
        }
        list.addAll(this.categoryItems);
        CategoryListAdapter adapter = new CategoryListAdapter(this, list);
        EventBus.getDefault().postSticky(new AdapterHolder(adapter));
    }

    @Override
    public void onNewItemClicked(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ProductActivity.class);
            // Positions index bestSellers, the list behind SecondaryAdapterHolder.
            intent.putExtra("product", this.bestSellers.get(position));
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadProducts() {
        // Resets paging for the newly selected category. Page 1 is requested here, so the next
        // loadMoreProducts asks for page 2.
        this.page = 2;
        this.products.clear();
        this.allLoaded = false;
        Map<String, String> map = new LinkedHashMap<>();
        map.put("category", this.selectedCategory.getId().toString());
        map.put("per_page", "30");
        map.put("page", "1");
        EventBus.getDefault().postSticky(new VisibleHolder(false));
        EventBus.getDefault().postSticky(new EnabledHolder(true));
        ApiClient.getService(this).getProducts(map, "public, max-age=600").enqueue(new Callback<List<Product>>() {

            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                EventBus.getDefault().postSticky(new EnabledHolder(false));
                if (response.body() != null) {
                    EventBus.getDefault().postSticky(new VisibleHolder(false));
                    // The adapter gets a copy, so products can grow through addAll in
                    // loadMoreProducts while new pages reach the adapter separately through
                    // ItemListHolder. A page shorter than 30 marks the end: with 65 products,
                    // pages of 30, 30 and 5 set allLoaded on the third. With exactly 60, a fourth
                    // request returning 0 sets it.
                    MainActivity.this.products = response.body();
                    ProductListAdapter adapter = new ProductListAdapter(MainActivity.this, new ArrayList<>(response.body()));
                    EventBus.getDefault().postSticky(new RecyclerAdapterHolder(adapter));
                    if (response.body().size() < 30) {
                        Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.load_complete), Toast.LENGTH_SHORT).show();
                        MainActivity.this.allLoaded = true;
                    }
                } else {
                    // A null body posts VisibleHolder(true), the same as a transport failure.
                    EventBus.getDefault().postSticky(new VisibleHolder(true));
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable throwable) {
                EventBus.getDefault().postSticky(new EnabledHolder(false));
                EventBus.getDefault().postSticky(new VisibleHolder(true));
            }
        });
    }

    @Override
    public void onTempItemClicked(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ProductActivity.class);
            // Positions index specialProducts, the list of the first named home section.
            intent.putExtra("product", this.specialProducts.get(position));
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListViewReady() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        EventBus.getDefault().postSticky(new ChangeMenuEvent(false, false, true));
        EventBus.getDefault().postSticky(new ChangeToolbarEvent(true, this.selectedCategory.getName(), false, 0, false, 0, false));
    }

    @Override
    public void onTmpItemClicked(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ProductActivity.class);
            // Positions index popularProducts, the list of the second named home section.
            intent.putExtra("product", this.popularProducts.get(position));
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public synchronized void loadMoreProducts() {
        // Once allLoaded is set, an empty batch is posted instead of a request. Otherwise
        // canLoadMore makes a call made during an in-flight request return at once without posting
        // anything.
        if (!this.allLoaded) {
            if (!this.canLoadMore) return;
            this.canLoadMore = false;
            Toast.makeText(this, "\u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u0627\u0631\u062f \u0628\u06cc\u0634\u062a\u0631 ...", Toast.LENGTH_SHORT).show();
            Map<String, String> map = new LinkedHashMap<>();
            map.put("category", this.selectedCategory.getId().toString());
            map.put("per_page", "30");
            // page is the next page not yet received. It advances only on a non-null body, so
            // after a failure or an error status the same page is requested again.
            map.put("page", String.valueOf(this.page));
            ApiClient.getService(this).getProducts(map, "public, max-age=600").enqueue(new Callback<List<Product>>() {

                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    if (response.body() != null) {
                        MainActivity.this.products.addAll(response.body());
                        EventBus.getDefault().postSticky(new ItemListHolder(response.body()));
                        ++MainActivity.this.page;
                        if (response.body().size() < 30) {
                            MainActivity.this.allLoaded = true;
                            Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.load_complete), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // canLoadMore is reset after every reply, with a null body or not, and in
                    // onFailure, so one failed page doesn't block further loading.
                    MainActivity.this.canLoadMore = true;
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable throwable) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_LONG).show();
                    // After a failure an empty ItemListHolder is posted, just as when all pages
                    // are loaded.
                    EventBus.getDefault().postSticky(new ItemListHolder(new ArrayList<>()));
                    MainActivity.this.canLoadMore = true;
                }
            });
        } else {
            EventBus.getDefault().postSticky(new ItemListHolder(new ArrayList<>()));
        }
    }

    @Override
    public void onCategoryClicked(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            // positions index the parent list built by onPrepareList. The children
            // collected here become the list shown by loadCategories.
            this.selectedCategory = this.categories.get(position);
            this.categoryItems = new ArrayList<>();
            for (Category category : ShopSession.getCategories()) {
                if (!this.selectedCategory.getId().equals(category.getParent())) continue;
                this.categoryItems.add(category);
            }
            // Unlike onCategoryClick, nothing is popped first; this opens the first list level
            // from the categories tab.
            EventBus.getDefault().postSticky(new MainMenuItem(new ListFragment(), "replace", ListFragment.class.getName(), true));
            this.exitPending = false;
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBeforeListsSetup() {
        Map<String, String> map = new LinkedHashMap<>();
        // Banner URLs become map keys with empty values. LinkedHashMap keeps their first-seen
        // order and collapses duplicates into one entry.
        for (String url : ShopSession.getBannerUrls(this)) {
            map.put(url, "");
        }
        EventBus.getDefault().postSticky(new StringMapHolder(map));
    }

    @Override
    public void onResultSelected(int position) {
        if (ShopSession.isNetworkAvailable(this)) {
            EventBus.getDefault().postSticky(new NewProgressEvent(true));
            // Fetches the selected search result again by id. NewProgressEvent brackets the
            // request, and a null body opens nothing.
            ApiClient.getService(this).getProduct(this.searchResults.get(position).getId().toString(), "public, max-age=600").enqueue(new Callback<Product>() {

                @Override
                public void onResponse(Call<Product> call, Response<Product> response) {
                    EventBus.getDefault().postSticky(new NewProgressEvent(false));
                    if (response.body() != null) {
                        Intent intent = new Intent(MainActivity.this, ProductActivity.class);
                        intent.putExtra("product", response.body());
                        MainActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Call<Product> call, Throwable throwable) {
                    EventBus.getDefault().postSticky(new NewProgressEvent(false));
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBestListSetup() {
        // A home section is posted only when it has products. The two named sections also need a
        // title that matched a category in startLoading.
        if (this.firstSectionTitle != null && this.specialProducts != null && !this.specialProducts.isEmpty()) {
            // Sections are paired with lists as follows: specialProducts under the first title,
            // popularProducts under the second, bestSellers as the secondary list and
            // latestProducts as the primary list. The home click handlers index these same lists.
            ItemListAdapter adapter = new ItemListAdapter(this, this.specialProducts);
            EventBus.getDefault().postSticky(new NamedAdapter(this.firstSectionTitle, adapter));
        }
        if (this.secondSectionTitle != null && this.popularProducts != null && !this.popularProducts.isEmpty()) {
            ItemListAdapter adapter = new ItemListAdapter(this, this.popularProducts);
            EventBus.getDefault().postSticky(new NamedAdapterItem(this.secondSectionTitle, adapter));
        }
        if (this.bestSellers != null && !this.bestSellers.isEmpty()) {
            ItemListAdapter adapter = new ItemListAdapter(this, this.bestSellers);
            EventBus.getDefault().postSticky(new SecondaryAdapterHolder(adapter));
        }
        if (this.latestProducts != null && !this.latestProducts.isEmpty()) {
            ItemListAdapter adapter = new ItemListAdapter(this, this.latestProducts);
            EventBus.getDefault().postSticky(new PrimaryAdapterHolder(adapter));
        }
    }

    @Override
    public void onOrderClick(int position) {
        // There is no network check; the order held in orders is passed to PayActivity as it is.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order", this.orders.get(position));
        this.startActivity(intent);
    }

    @Override
    public void onBuyActionClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            // Opens CashierActivity only with the network available, like onBuyClicked.
            this.startActivity(new Intent(this, CashierActivity.class));
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginActionClicked() {
        // Only posts Expanded(true); no login request is made here.
        EventBus.getDefault().postSticky(new Expanded(true));
    }

    @Override
    public void onGuideActionClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, GuideActivity.class);
            // This reads the help page, the same one onHelpClicked uses. The pages must already
            // be loaded by startLoading.
            intent.putExtra("title", ShopSession.getPages().getHelp().getTitle());
            intent.putExtra("url", ShopSession.getPages().getHelp().getContent());
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLogoutClicked() {
        // Only a session without a guest id gets the confirmation dialog; a guest gets
        // Expanded(true) at once.
        if (ShopSession.getGuestId(this).isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getString(R.string.account_exit)).setCancelable(false).setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Confirming restores the default consumer key and secret and empties the
                    // saved cart and customer. It then rebuilds ApiClient to sign with the
                    // defaults and posts Expanded(true).
                    ShopSession.saveLogin(MainActivity.this, false, null, MainActivity.this.getResources().getString(R.string.default_consumer_key), MainActivity.this.getResources().getString(R.string.default_consumer_secret));
                    ShopSession.saveCart(MainActivity.this, new ArrayList<>());
                    ShopSession.saveCustomer(MainActivity.this, null);
                    RequestSigner signer = new RequestSigner(MainActivity.this.getResources().getString(R.string.rest_url), MainActivity.this.getResources().getString(R.string.default_consumer_key), MainActivity.this.getResources().getString(R.string.default_consumer_secret)).setHttps(MainActivity.this.getResources().getBoolean(R.bool.https)).setAlgorithm(HmacAlgorithm.valueOf(MainActivity.this.getResources().getString(R.string.signing_method)));
                    ApiClient.init(MainActivity.this.getApplicationContext(), signer);
                    EventBus.getDefault().postSticky(new Expanded(true));
                }
            });
            builder.setNegativeButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Cancel only closes the dialog; nothing stored is changed.
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
        } else {
            EventBus.getDefault().postSticky(new Expanded(true));
        }
    }

    @Override
    public void onUserClicked() {
        // The profile screen opens only when no guest id is stored; a guest's tap does nothing.
        if (ShopSession.getGuestId(this).isEmpty()) {
            if (ShopSession.isNetworkAvailable(this)) {
                this.startActivity(new Intent(this, ProfileActivity.class));
            } else {
                Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAboutClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, GuideActivity.class);
            // Title and content come from the about page stored by startLoading; the content goes
            // out under the "url" extra.
            intent.putExtra("title", ShopSession.getPages().getAbout().getTitle());
            intent.putExtra("url", ShopSession.getPages().getAbout().getContent());
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the picker request code used by onUserImageClicked and onRequestPermissionsResult.
        // The path is saved before the profile header is refreshed, so onPrepareMenu later shows
        // the same image.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The picker's uri is turned into a file path, which is saved before the header event,
            // and Uri.fromFile turns that path back into the uri shown in the header. The name,
            // email and wallet parts follow the same rules as onPrepareMenu.
            String path = FileUtils.getPath(this, intent.getData());
            ShopSession.saveCustomerImage(this, path);
            Uri uri = Uri.fromFile(new File(path));
            if (ShopSession.getWallet() != null) {
                if (ShopSession.getCustomer() != null) {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), uri));
                } else {
                    EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), uri));
                }
            } else if (ShopSession.getCustomer() != null) {
                EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), "", uri));
            } else {
                EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", "", uri));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in this order: an open drawer closes; then a child screen is popped; then
        // a tab other than home posts a return to home; then the home tab arms the exit with a
        // toast. Only a press while armed finishes the activity.
        if (this.mainFragment != null && this.mainFragment.isAdded()) {
            if (this.mainFragment.isDrawerOpen()) {
                this.mainFragment.closeDrawer();
                return;
            }
            if (this.mainFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                this.mainFragment.getChildFragmentManager().popBackStack();
                this.exitPending = false;
                return;
            }
            if (!this.exitPending) {
                // On home with no child screens, the first press shows the toast and arms
                // exitPending, and the second press finishes. On tab 2 the first press posts
                // TabIndex(0) without arming the exit.
                if (this.currentTab > 0) {
                    EventBus.getDefault().postSticky(new TabIndex(0));
                    return;
                }
                Toast.makeText(this, "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u062f\u0648\u0628\u0627\u0631\u0647 \u062f\u06a9\u0645\u0647 \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                this.exitPending = true;
                return;
            }
            this.finish();
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();
            return;
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        // setContentView comes first so that R.id.main_layout exists for the start fragment that
        // bindBazaarService shows.
        this.bindBazaarService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own and returns the superclass result.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection bound in onCreate; the field is cleared afterwards.
        this.unbindService(this.serviceConnection);
        this.serviceConnection = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code 2 matches the request made in onUserImageClicked. Once granted, the same image
        // picker is opened with request code 100. A denial does nothing.
        if (requestCode != 2) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // treated like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBuyClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            this.startActivity(new Intent(this, CashierActivity.class));
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCategoriesClicked() {
        // Only posts TabIndex(1); no fragment is replaced here.
        EventBus.getDefault().postSticky(new TabIndex(1));
    }

    @Override
    public void onOrdersClicked() {
        // Orders are reachable from here only without a guest id and with the network available; a
        // guest gets no feedback.
        if (ShopSession.getGuestId(this).isEmpty()) {
            if (ShopSession.isNetworkAvailable(this)) {
                EventBus.getDefault().postSticky(new TabIndex(3));
            } else {
                Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHelpClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, GuideActivity.class);
            // Title and content come from the help page stored by startLoading.
            intent.putExtra("title", ShopSession.getPages().getHelp().getTitle());
            intent.putExtra("url", ShopSession.getPages().getHelp().getContent());
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReportClicked() {
        if (ShopSession.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, GuideActivity.class);
            // Title and content come from the report page stored by startLoading.
            intent.putExtra("title", ShopSession.getPages().getReport().getTitle());
            intent.putExtra("url", ShopSession.getPages().getReport().getContent());
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getResources().getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserImageClicked() {
        // Request code 2 ties the permission request to onRequestPermissionsResult, and 100 ties
        // the picker to onActivityResult. When the permission is already held, the picker opens at
        // once.
        if (!ShopSession.hasPermissions(this, this.permissions)) {
            ActivityCompat.requestPermissions(this, this.permissions, 2);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
        }
    }

    @Override
    public void onUserLayoutClicked() {
    }

    @Override
    public void onCloseRequested() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Replaces the screen with login, adding no back-stack entry.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_layout, new LoginFragment(), null);
        transaction.commit();
    }

    /**
     * One radio button is made per payment gateway. Its index is used as both tag and view id, and
     * that index comes back to onCreditSubmitted as gatewayIndex. The first button is checked, so
     * a gateway is always selected. The currency is read from the wallet, which must not
     * be null here.
     */
    @Override
    public void onCreditClicked() {
        if (ShopSession.isCustomerFlagSet(this)) {
            // DialogFragment.show commits asynchronously, so the gateway buttons are posted sticky
            // and reach the dialog once it subscribes.
            new CreditDialogFragment().show(this.getSupportFragmentManager(), "");
            if (ShopSession.getPaymentGateways() != null) {
                List<RadioButton> list = new ArrayList<>();
                // One typeface loaded from assets is shared by all buttons rather than loaded once
                // per gateway.
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/abc.ttf");
                for (int index = 0; index < ShopSession.getPaymentGateways().size(); ++index) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(ShopSession.getPaymentGateways().get(index).getTitle());
                    radioButton.setTypeface(typeface);
                    radioButton.setTag(index);
                    // The index doubles as the view id, so ids run 0, 1, 2 and so on in gateway
                    // order.
                    radioButton.setId(index);
                    if (index == 0) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                    list.add(radioButton);
                }
                EventBus.getDefault().postSticky(new CreditOptionGroup(list, ShopSession.getWallet().getCurrency()));
            } else {
                // Without gateways a null list is still posted, so the dialog still receives the
                // currency.
                EventBus.getDefault().postSticky(new CreditOptionGroup(null, ShopSession.getWallet().getCurrency()));
            }
        }
    }

    @Override
    public void onDrawerOpened() {
        // This only refreshes when a wallet was already loaded, so it updates a balance
        // that is already shown rather than creating one. A failed request leaves the old value in
        // place.
        if (ShopSession.isCustomerFlagSet(this) && ShopSession.getWallet() != null && ShopSession.isNetworkAvailable(this)) {
            ApiClient.getService(this).getDeliveryConfig().enqueue(new Callback<DeliveryConfig>() {

                @Override
                public void onResponse(Call<DeliveryConfig> call, Response<DeliveryConfig> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        // The DeliveryConfig reply is stored as the wallet, and the header is
                        // posted again with the new amount and a null image uri.
                        ShopSession.setWallet(response.body());
                        if (ShopSession.getCustomer() != null) {
                            EventBus.getDefault().postSticky(new ProfileChangedEvent(ShopSession.getCustomer().getFirstName() + " " + ShopSession.getCustomer().getLastName(), ShopSession.getCustomer().getEmail(), ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), null));
                        } else {
                            EventBus.getDefault().postSticky(new ProfileChangedEvent("", "", ShopSession.getWallet().getAmount() + " " + ShopSession.getWallet().getCurrency(), null));
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeliveryConfig> call, Throwable throwable) {
                }
            });
        }
    }

    /**
     * Left empty; the listener interface requires it.
     */
    @Override
    public void openBestList() {
    }

}
