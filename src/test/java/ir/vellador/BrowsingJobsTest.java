/*
 * Robolectric tests that drive MainActivity as a guest or as the seed customer, and check the tab
 * shell, the drawer, the home sections, category lists with paging, and search against the shared
 * ShopServer held by AppTestBase. Each test starts through launch(), which adds its controller to
 * the shared screens list, and then goes through enterAsGuest or signInAsSeedCustomer. Assertions
 * read views by id through rows, text and shown. Tests that need different catalogue data run
 * inside withCatalogue, which swaps in a server built from an edited copy of the catalogue file
 * and puts the shared server back afterwards. Tests that stop the server call restartServerIfDown
 * in a finally block so that later tests still find it running.
 */
package ir.vellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.noonbar.R;
import ir.vellador.activity.MainActivity;
import ir.vellador.activity.ProductActivity;
import ir.vellador.product.Product;
import ir.vellador.stub.ShopServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Browsing: the main screen shell, the home page, categories and product lists, and search (issue 9). */
public class BrowsingJobsTest extends AppTestBase {

    /**
     * signInAsSeedCustomer passes this phone to signInAsCustomer. The drawer test expects the
     * name, email and 500000 balance that the server data holds for this customer.
     */
    private static final String SEED_PHONE = "09121111111";
    /**
     * These strings are compared character for character with toast or view text, so spacing and
     * punctuation must match the app exactly.
     */
    private static final String ORDERS_NEED_LOGIN = "برای مشاهده سفارشات وارد حساب کاربری شوید.";
    private static final String PRESS_AGAIN = "برای خروج دوباره دکمه را بزنید.";
    private static final String SEARCH_TOO_SHORT = "مورد جستجو حداقل باید دارای 3 حرف باشد.";
    private static final String NOT_FOUND = "محصول مورد نظر یافت نشد";
    private static final String SHOWING_MORE = "نمایش موارد بیشتر ...";


    // ---- main screen shell ----

    @Test
    public void tabsSwitchHomeCategoriesSearchAndGuestGetsOrdersNotice() {
        // enterAsGuest returns only once best_list has rows, so the home tab is already filled
        // when tab switching starts.
        MainActivity activity = enterAsGuest();

        // Tab indexes as this test shows them: 0 is home, 1 is categories, 2 is search and 3 is
        // orders, as the toolbar titles asserted after each tap confirm.
        tapTab(activity, 1);
        waitFor("categories", () -> rows(activity, R.id.category_list) > 0);
        assertEquals(activity.getString(R.string.categories), text(activity, R.id.toolbar_title));

        tapTab(activity, 2);
        waitFor("search", () -> shown(activity, R.id.toolbar_edit));
        assertEquals("جستجو", text(activity, R.id.toolbar_title));

        // For a guest, tab 3 only raises the ORDERS_NEED_LOGIN toast, and the order list never
        // appears.
        tapTab(activity, 3);
        assertEquals(ORDERS_NEED_LOGIN, ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity, R.id.order_list));

        // Going back to tab 0 must show the home lists again; waiting on best_list rows checks
        // that they are back and on screen.
        tapTab(activity, 0);
        waitFor("home", () -> rows(activity, R.id.best_list) > 0);
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.toolbar_title));
    }

    @Test
    public void guestDrawerHidesCustomerItemsAndOffersLogin() {
        MainActivity activity = enterAsGuest();
        openDrawer(activity);

        // A guest gets an empty name in the header rather than any placeholder text.
        assertEquals("", text(activity, R.id.user_name_bold));
        assertFalse(shown(activity, R.id.credit_layout));
        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        assertFalse(menu.findItem(R.id.nav_credit).isVisible());
        assertFalse(menu.findItem(R.id.nav_user).isVisible());
        assertFalse(menu.findItem(R.id.nav_orders).isVisible());
        // The categories and buy items stay visible whether or not anyone is signed in.
        assertTrue(menu.findItem(R.id.nav_categories).isVisible() && menu.findItem(R.id.nav_buy).isVisible());
        // For a guest, the logout item is kept visible and retitled as the login and sign-up
        // entry, instead of being hidden like the customer-only items.
        assertEquals("ورود | ثبت نام", menu.findItem(R.id.nav_logout).getTitle().toString());
    }

    @Test
    public void customerDrawerShowsNameEmailBalanceAndItemsAndOrdersTabOpens() {
        MainActivity activity = signInAsSeedCustomer();
        openDrawer(activity);

        assertEquals("سارا احمدی", text(activity, R.id.user_name_bold));
        assertEquals("sara@example.com", text(activity, R.id.user_description));
        assertTrue(shown(activity, R.id.credit_layout));
        // The drawer balance is the raw number followed by the currency word, with no thousands
        // grouping.
        assertEquals("500000 تومان", text(activity, R.id.user_balance));
        Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
        assertTrue(menu.findItem(R.id.nav_credit).isVisible());
        assertTrue(menu.findItem(R.id.nav_user).isVisible());
        assertTrue(menu.findItem(R.id.nav_orders).isVisible());
        assertEquals(activity.getString(R.string.nav_logout), menu.findItem(R.id.nav_logout).getTitle().toString());

        // The drawer must be shut first: closeDrawerByBack asserts that this back press only
        // closes it and does not finish the activity.
        closeDrawerByBack(activity);
        tapTab(activity, 3);
        waitFor("orders screen", () -> shown(activity, R.id.order_list));
        assertEquals(activity.getString(R.string.orders), text(activity, R.id.toolbar_title));
    }

    @Test
    public void customerDrawerOffersNoCreditWhenWalletDisabled() throws Exception {
        // The edit sets options.wallet_disabled in the copied catalogue before the temporary
        // server starts, so the flag is served from the first request of the body.
        withCatalogue(data -> data.getAsJsonObject("options").addProperty("wallet_disabled", true), () -> {
            MainActivity activity = signInAsSeedCustomer();
            openDrawer(activity);
            Menu menu = ((NavigationView) activity.findViewById(R.id.main_navigation)).getMenu();
            // Only the credit item depends on the wallet flag; the other customer items stay
            // visible.
            assertFalse(menu.findItem(R.id.nav_credit).isVisible());
            assertTrue(menu.findItem(R.id.nav_user).isVisible() && menu.findItem(R.id.nav_orders).isVisible());
        });
    }

    @Test
    public void backClosesDrawerPopsChildReturnsToFirstTabAsksAgainThenExits() {
        MainActivity activity = enterAsGuest();
        openDrawer(activity);
        closeDrawerByBack(activity);

        tapTab(activity, 1);
        waitFor("categories", () -> rows(activity, R.id.category_list) > 0);
        tapRow(list(activity, R.id.category_list), 0);
        waitFor("product list", () -> shown(activity, R.id.product_list));

        activity.onBackPressed();
        // A count of exactly 3 shows that the top-level categories came back, not the two children
        // of the first category.
        waitFor("categories again", () -> !shown(activity, R.id.product_list) && rows(activity, R.id.category_list) == 3);
        assertEquals(activity.getString(R.string.categories), text(activity, R.id.toolbar_title));

        activity.onBackPressed();
        waitFor("home tab", () -> rows(activity, R.id.best_list) > 0);
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.main_tab)).getSelectedTabPosition());

        // On the home tab, the first back press only shows PRESS_AGAIN and leaves the activity
        // running.
        activity.onBackPressed();
        assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The next back press, with no other action in between, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // ---- home page ----

    @Test
    public void homeShowsBannersAndServerSectionsAndTappedProductOpens() {
        MainActivity activity = enterAsGuest();

        LoopingViewPager slider = activity.findViewById(R.id.banner_slider);
        assertTrue(slider.isShown());
        // One indicator per banner; the server data yields 10 banners.
        assertEquals(10, slider.getIndicatorCount());
        assertEquals(10, rows(activity, R.id.best_list));
        assertEquals(5, rows(activity, R.id.new_list));
        assertTrue(shown(activity, R.id.new_text));
        // temp_list and tmp_list are sections whose titles come from the server data, checked here
        // through temp_name_bold and tmp_name_bold.
        assertEquals(3, rows(activity, R.id.temp_list));
        assertEquals("رمان", text(activity, R.id.temp_name_bold));
        assertEquals(3, rows(activity, R.id.tmp_list));
        assertEquals("ظروف آشپزخانه", text(activity, R.id.tmp_name_bold));

        RecyclerView featured = list(activity, R.id.new_list);
        // The name is read before the tap, so the extra's name proves that the tapped row itself
        // was passed on.
        String name = rowName(featured, 1);
        tapRow(featured, 1);
        // No wait is used, so the tap must start ProductActivity at once, with the Product
        // serialized under the "product" extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((Product) intent.getSerializableExtra("product")).getName());
    }

    @Test
    public void homeSectionWithNoProductsStaysHidden() throws Exception {
        withCatalogue(data -> {
            // Removing "featured" from every product leaves the new_list section without any
            // products.
            for (JsonObject p : objects(data.getAsJsonArray("products"))) {
                p.remove("featured");
            }
        }, () -> {
            MainActivity activity = enterAsGuest();
            // The test waits for a named section to fill before it checks which sections stayed
            // hidden.
            waitFor("named sections", () -> rows(activity, R.id.tmp_list) > 0);
            assertFalse(shown(activity, R.id.new_text));
            assertFalse(shown(activity, R.id.new_list));
            assertTrue(shown(activity, R.id.best_list) && shown(activity, R.id.temp_list));
        });
    }

    // ---- categories and product lists ----

    @Test
    public void categoryOpensListWithChildrenAndProductsChildAndProductTapsOpen() {
        MainActivity activity = enterAsGuest();
        tapTab(activity, 1);
        waitFor("categories", () -> rows(activity, R.id.category_list) > 0);
        assertEquals(Arrays.asList("پوشاک", "کتاب", "خانه و آشپزخانه"), shownTexts(list(activity, R.id.category_list)));

        tapRow(list(activity, R.id.category_list), 0);
        // One tap on the first category both fills product_list with its 5 products and replaces
        // category_list with that category's children.
        waitFor("clothing products", () -> rows(activity, R.id.product_list) == 5);
        assertEquals("پوشاک", text(activity, R.id.toolbar_title));
        assertEquals(Arrays.asList("پیراهن", "کفش"), shownTexts(list(activity, R.id.category_list)));
        // load_complete follows a page shorter than a full one; with 5 products nothing more is
        // fetched.
        assertEquals(activity.getString(R.string.load_complete), ShadowToast.getTextOfLatestToast());

        tapRow(list(activity, R.id.category_list), 1);
        waitFor("shoes products", () -> rows(activity, R.id.product_list) == 3);
        assertEquals("کفش", text(activity, R.id.toolbar_title));

        RecyclerView products = list(activity, R.id.product_list);
        String name = rowName(products, 0);
        tapRow(products, 0);
        // Here the product screen may start after the tap returns, so the test waits for the
        // intent before reading it.
        waitFor("product screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((Product) intent.getSerializableExtra("product")).getName());
    }

    @Test
    public void scrollingNearTheEndLoadsNextPageUntilShortPage() throws Exception {
        withCatalogue(data -> {
            JsonArray products = data.getAsJsonArray("products");
            // The 40 copies of product 0 keep its categories and get ids 201 to 240, distinct
            // names and days cycling through 20 values. Clothing thus grows from 5 to 45 products:
            // a first page of 30, then a page of 15.
            for (int i = 0; i < 40; i++) {
                JsonObject p = products.get(0).getAsJsonObject().deepCopy();
                p.addProperty("id", 201 + i);
                p.addProperty("name", "پیراهن شماره " + (i + 1));
                p.addProperty("date", "2023-06-" + (10 + i % 20));
                // Dropping "featured" keeps the copies out of the home featured section.
                p.remove("featured");
                products.add(p);
            }
        }, () -> {
            MainActivity activity = enterAsGuest();
            tapTab(activity, 1);
            waitFor("categories", () -> rows(activity, R.id.category_list) > 0);
            tapRow(list(activity, R.id.category_list), 0);
            waitFor("first page", () -> rows(activity, R.id.product_list) == 30);
            // A full first page of 30 means more may follow, so load_complete must not have been
            // shown yet.
            assertFalse(activity.getString(R.string.load_complete).equals(ShadowToast.getTextOfLatestToast()));

            RecyclerView products = list(activity, R.id.product_list);
            // Scrolling by a very large distance reaches the last row, which should start the
            // next-page request. frames() is called before the SHOWING_MORE toast is checked.
            products.scrollBy(0, 100_000);
            frames();
            assertTrue(ShadowToast.showedToast(SHOWING_MORE));
            waitFor("second page", () -> rows(activity, R.id.product_list) >= 45);
            // Exactly 45 rows: the second page brings 15, which is fewer than 30, so paging stops
            // and no third page adds rows.
            assertEquals(45, rows(activity, R.id.product_list));
            assertEquals(activity.getString(R.string.load_complete), ShadowToast.getTextOfLatestToast());
            waitFor("spinner hidden", () -> !shown(activity, R.id.load_more));
        });
    }

    @Test
    public void productListShowsErrorWhenServerDownAndRetryLoads() throws Exception {
        MainActivity activity = enterAsGuest();
        tapTab(activity, 1);
        waitFor("categories", () -> rows(activity, R.id.category_list) > 0);
        // The server is stopped only after the categories have loaded, so only the product-list
        // request fails.
        server.stop();
        try {
            tapRow(list(activity, R.id.category_list), 1);
            waitFor("error layout", () -> shown(activity, R.id.error_layout));
            assertFalse(shown(activity, R.id.loading_progress));
        } finally {
            restartServerIfDown();
        }
        // Retry repeats the request for the same category (index 1), which now returns its 5
        // products.
        click(activity, R.id.retry_button);
        waitFor("books products", () -> rows(activity, R.id.product_list) == 5);
        assertFalse(shown(activity, R.id.error_layout));
    }

    // ---- search ----

    @Test
    public void searchRefusesShortQueryListsMatchesNotFoundAndTappedResultOpens() {
        MainActivity activity = enterAsGuest();
        tapTab(activity, 2);
        waitFor("search", () -> shown(activity, R.id.toolbar_edit));

        // Two letters padded with spaces are refused, so the surrounding spaces do not count
        // toward the three-letter minimum.
        type(activity, R.id.toolbar_edit, " رم ");
        click(activity, R.id.search_button);
        assertEquals(SEARCH_TOO_SHORT, ShadowToast.getTextOfLatestToast());

        // A query that matches nothing fills empty_text with NOT_FOUND instead of showing an empty
        // list.
        type(activity, R.id.toolbar_edit, "zzzz");
        click(activity, R.id.search_button);
        waitFor("not found", () -> shown(activity, R.id.empty_text));
        assertEquals(NOT_FOUND, text(activity, R.id.empty_text));

        type(activity, R.id.toolbar_edit, "رمان");
        click(activity, R.id.search_button);
        waitFor("matches", () -> rows(activity, R.id.result_list) == 3);
        assertFalse(shown(activity, R.id.empty_text));
        RecyclerView results = list(activity, R.id.result_list);
        for (int i = 0; i < 3; i++) {
            // Every result name contains the query, so matching is done on the product name.
            assertTrue(rowName(results, i).contains("رمان"));
        }

        String name = rowName(results, 2);
        tapRow(results, 2);
        waitFor("product screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((Product) intent.getSerializableExtra("product")).getName());
    }

    @Test
    public void searchShowsErrorLayoutWhenServerDown() throws Exception {
        MainActivity activity = enterAsGuest();
        tapTab(activity, 2);
        waitFor("search", () -> shown(activity, R.id.toolbar_edit));
        type(activity, R.id.toolbar_edit, "کفش");
        // The query is typed while the server still runs, and only the search request meets the
        // stopped server.
        server.stop();
        try {
            click(activity, R.id.search_button);
            waitFor("error layout", () -> shown(activity, R.id.error_layout));
            assertFalse(shown(activity, R.id.loading_progress));
        } finally {
            restartServerIfDown();
        }
        click(activity, R.id.retry_button);
        // Retry resends the typed query, which matches 2 products once the server is back.
        waitFor("matches", () -> rows(activity, R.id.result_list) == 2);
        assertFalse(shown(activity, R.id.error_layout));
    }

    // ---- helpers ----

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume. The controller is added to
        // screens, which is shared with AppTestBase.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        MainActivity activity = controller.get();
        // The app starts on the login screen, so callers get an activity whose guest button is
        // already visible.
        waitFor("login screen", () -> shown(activity, R.id.guest_invoker));
        return activity;
    }

    private MainActivity enterAsGuest() {
        MainActivity activity = launch();
        click(activity, R.id.guest_invoker);
        waitFor("home lists", () -> rows(activity, R.id.best_list) > 0);
        // The extra frames() call runs after the home lists appear and before the activity is
        // handed back for row taps and measurements.
        frames();
        return activity;
    }

    /** Signs the seed customer in through the login screen and the SMS code. */
    private MainActivity signInAsSeedCustomer() {
        MainActivity activity = launch();
        signInAsCustomer(activity, SEED_PHONE);
        waitFor("home lists", () -> rows(activity, R.id.best_list) > 0);
        frames();
        return activity;
    }

    /** Runs body against a server whose catalogue is the stand-in's own, edited; the usual server is back afterwards. */
    private void withCatalogue(Consumer<JsonObject> edit, Runnable body) throws Exception {
        // The temporary root mirrors the two relative paths used under it: the edited catalogue
        // and a copy of states.json from the app assets.
        Path root = Files.createTempDirectory("shop");
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The edit runs on the parsed JSON before it is written back out, so the new server only
        // ever sees the edited catalogue.
        edit.accept(data);
        Files.createDirectories(root.resolve("stubs/server"));
        Files.write(root.resolve("stubs/server/catalogue.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(root.resolve("src/main/assets"));
        Files.copy(Paths.get("src/main/assets/states.json"), root.resolve("src/main/assets/states.json"));
        ShopServer original = server;
        // The shared server is stopped first so that port 8089 is free for the temporary one.
        original.stop();
        System.setProperty("shop.root", root.toString());
        try {
            server = new ShopServer().start(8089);
            // shop.root is cleared as soon as the server has started, so nothing built during the
            // body picks up the temporary root.
            System.clearProperty("shop.root");
            body.run();
        } finally {
            // The property is cleared again here in case start threw before the earlier clear.
            System.clearProperty("shop.root");
            // If start threw, server still refers to original, which is already stopped, so only a
            // server created here is stopped.
            if (server != original) {
                server.stop();
            }
            server = original;
            // The original server was stopped above, so it must be started again once it is put
            // back.
            restartServerIfDown();
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        // getAsJsonObject throws IllegalStateException on any element that is not an object, so
        // the array must hold objects only.
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static void closeDrawerByBack(Activity activity) {
        activity.onBackPressed();
        // slideDrawer runs before the drawer state is read, and the assertions then require the
        // drawer shut and the activity still alive.
        slideDrawer(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.main_drawer)).isDrawerOpen(activity.findViewById(R.id.main_navigation)));
        assertFalse(activity.isFinishing());
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int rows(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        // This returns 0 when the list is missing, hidden or has no adapter, so a condition such
        // as rows > 0 also means the list is on screen. It counts adapter items, not laid-out
        // rows.
        return list != null && list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    private static String rowName(RecyclerView list, int position) {
        // The row at that position must already be laid out; its item_name_bold text is the name
        // shown for that product.
        return ((android.widget.TextView) row(list, position).findViewById(R.id.item_name_bold)).getText().toString();
    }
}
