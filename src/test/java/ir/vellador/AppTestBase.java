/*
 * Shared base for the app's Robolectric tests. It runs one shop server on port 8089 for the whole
 * JVM, resets the app's static session and the EventBus before each test, and after each test ends
 * the recorded screens and drains outstanding network calls. The main looper is paused, so nothing
 * the app posts runs until a helper idles it. Every UI helper idles after acting, and waitFor
 * polls a condition while sleeping, which gives the server's own thread time to answer. Tapping
 * helpers first wait for pending replies; other helpers seed orders through the app's ApiClient or
 * reach into the server's data by reflection.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.noonbar.R;
import ir.vellador.network.ApiClient;
import ir.vellador.order.Currency;
import ir.vellador.order.Order;
import ir.vellador.order.OrderShippingAddress;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.order.shipping.OrderFee;
import ir.vellador.stub.ShopServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Runs the app under Robolectric against the stand-in shop server on 127.0.0.1:8089 (the app's rest_url). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test class in the JVM. Data changed by a test stays for
     * later tests unless that test restores it.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server only on first use; later classes reuse the running instance.
        if (server == null) {
            server = new ShopServer().start(8089);
        }
    }

    /** No store app is installed on the test phone unless a test class says so. */
    protected boolean storeInstalled() {
        // A subclass returns true to keep the store's bind action bindable.
        return false;
    }

    /** ShopSession keeps the session in static fields, which outlive a test in Robolectric's sandbox. */
    @Before
    public void freshSession() throws Exception {
        // EventBus.getDefault() is static as well, and the fragments of earlier tests' activities stay registered on it and
        // would take (and remove) the sticky events meant for this test's screens: each test gets a fresh bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Setting the static defaultInstance to null makes the next EventBus.getDefault() build a
        // new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // As on a device, unbinding a service does not report a disconnection (Robolectric's default does).
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        if (!storeInstalled()) {
            // Binding the store's update service fails on a phone without the store app.
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(RuntimeEnvironment.getApplication().getString(R.string.bind_bazar));
        }
        // Empties the cart, customer, flags and zones so each test starts signed out, whatever the
        // previous test left.
        ShopSession.setCart(new ArrayList<>());
        ShopSession.setCustomer(null);
        ShopSession.setReady(false);
        ShopSession.setLoggedIn(false);
        ShopSession.getZones().clear();
    }

    /** The screens a test started (tests add them); ended after it so their fragments leave the EventBus. */
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Ends the test's screens, then lets the requests they started come back now, so that none lands on the next
     * test's screens.
     */
    @After
    public void closeScreens() {
        // Ends screens from the newest to the oldest, as a back stack unwinds, and skips those
        // returnTo has already destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        waitForReplies();
    }

    /** Waits until every request the app sent has come back and its callback has run on the main looper. */
    protected static void waitForReplies() {
        OkHttpClient client;
        try {
            // Reads ApiClient's static httpClient by reflection. It is null when the app has not
            // built a client yet.
            Field field = ApiClient.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Retrofit posts a reply's callback to the main looper before OkHttp counts the call as finished; a callback may send
        // the next request.
        Dispatcher calls = client == null ? new Dispatcher() : client.dispatcher();
        waitFor("replies", () -> {
            // Counts are read before and after idling. The loop ends only if no call was in flight
            // on either side, so a callback that sends a new request keeps it waiting.
            boolean none = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(getMainLooper()).idle();
            return none && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Lets the main looper and the server answer until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 10,000 ms of wall-clock time, since the server answers on a real thread.
        long deadline = System.currentTimeMillis() + 10_000;
        // Idling once first lets a condition that is already met after posted work pass without
        // sleeping.
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The condition is evaluated again for the assertion, so a condition with side effects,
        // such as framed, runs once more.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Taps the toolbar's drawer button, once the replies to earlier requests are in, and lets the drawer slide open. */
    protected static void openDrawer(Activity activity) {
        waitForReplies();
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        View button = null;
        // The toolbar's drawer toggle is taken to be its last ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                button = toolbar.getChildAt(i);
            }
        }
        assertNotNull("no drawer button", button);
        button.performClick();
        slideDrawer(activity);
        assertTrue("drawer not open", ((DrawerLayout) activity.findViewById(R.id.main_drawer))
                .isDrawerOpen(activity.findViewById(R.id.main_navigation)));
    }

    /** Robolectric draws no frames, so the per-frame scroll step that slides the drawer is run here. */
    protected static void slideDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        // Robolectric draws no frames, so each step advances the clock 16 ms and runs the drawer's
        // scroll step; 60 steps cover about 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Lets pending work settle for a while, for checks that something did not happen. */
    protected static void settle() {
        // 25 rounds of 20 ms give pending work about half a second of real time.
        for (int i = 0; i < 25; i++) {
            sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Taps the view once the replies to earlier requests are in, as a user waits for the screen to load. */
    protected static void click(Activity activity, int id) {
        waitForReplies();
        View view = activity.findViewById(id);
        // Fails the test when the view is missing or hidden, instead of clicking something the
        // user could not see.
        assertTrue("no view " + id, view != null && view.isShown());
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(getMainLooper()).idle();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * From the login screen, signs in with the SMS code the server sent to this registered phone, and waits until the main
     * screen is up and the replies to the customer's first requests (their account among them) are in.
     */
    protected static void signInAsCustomer(Activity activity, String phone) {
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));
        click(activity, R.id.signin_invoker);
        waitFor("sign-in screen", () -> shown(activity, R.id.identity_edit));
        ((TextView) activity.findViewById(R.id.identity_edit)).setText(phone);
        click(activity, R.id.send_code);
        waitFor("code field", () -> shown(activity, R.id.code_edit));
        ((TextView) activity.findViewById(R.id.code_edit)).setText(server.lastCode(phone));
        // Unlike enterCode, this waits for the logged-in flag, then drains replies so the account
        // and wallet requests are in.
        waitFor("main screen as the customer", () -> shown(activity, R.id.main_tab) && ShopSession.isLoggedIn());
        waitForReplies();
    }

    /** An order of quantity x product to Tehran by post, paid by the bank gateway, sent by the app's own ApiClient. */
    protected static int submitOrder(Activity activity, int productId, int quantity) throws Exception {
        Order order = new Order();
        CartAddRequest line = new CartAddRequest();
        line.setProductId(productId);
        line.setQuantity(quantity);
        List<CartAddRequest> lines = new ArrayList<>();
        lines.add(line);
        order.setLineItems(lines);
        OrderShippingAddress address = new OrderShippingAddress();
        address.setState("تهران");
        address.setCity("تهران");
        order.setShippingAddress(address);
        OrderFee post = new OrderFee();
        post.setMethodId("flat_rate");
        List<OrderFee> shipping = new ArrayList<>();
        shipping.add(post);
        order.setShippingLines(shipping);
        order.setPaymentMethod("bank_online");
        order.setCurrency(Currency.IRT);
        order.setCustomerId(ShopSession.getCustomer().getId());
        // Only an exact 200 counts as accepted.
        assertEquals("order refused", 200, ApiClient.getService(activity).submitOrder(order).execute().code());
        // The server's most recent order id, which is this order's id as long as no other order
        // arrives in between.
        return server.lastOrderId();
    }

    /** Starts the stand-in server again, with the data it had, if a test stopped it. */
    protected static void restartServerIfDown() throws Exception {
        try {
            // port() throwing NullPointerException is taken as the sign that the server is
            // stopped; start then reopens port 8089.
            server.port();
        } catch (NullPointerException stopped) {
            server.start(8089);
        }
    }

    /** The stand-in server's shop data (catalogue, options, shipping), to change what the shop offers mid-test. */
    protected static JsonObject serverData() throws Exception {
        Field data = ShopServer.class.getDeclaredField("data");
        data.setAccessible(true);
        // Returns the server's own JsonObject, not a copy, so edits change what it answers from
        // then on.
        return (JsonObject) data.get(server);
    }

    /** The stand-in server's catalogue entry of this product, to change it mid-test. */
    protected static JsonObject serverProduct(int id) throws Exception {
        for (JsonElement product : serverData().getAsJsonArray("products")) {
            // Returns the first catalogue entry with this id; the test fails when there is none.
            if (product.getAsJsonObject().get("id").getAsInt() == id) return product.getAsJsonObject();
        }
        throw new AssertionError("no product " + id);
    }

    /** Runs the pending frames (layout, animations) by letting the clock move on. */
    protected static void frames() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the main screen's tab at this position. */
    protected static void tapTab(Activity activity, int position) {
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The row at this position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only takes effect on the next layout, which the frames provide; the
        // holder is still null if the row did not get laid out.
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    /** A finger tap on a row: down and up at its centre, as RecyclerItemClickListener expects. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The row's left and top are relative to the list, so the centre is already in the
        // coordinates the list's touch handling expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // The events are recycled once dispatched, since MotionEvent.obtain takes them from a
        // shared pool.
        down.recycle();
        up.recycle();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the open drawer's row that shows the menu item's title; returns that title. */
    protected static String tapDrawerItem(Activity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.main_navigation);
        String title = navigation.getMenu().findItem(itemId).getTitle().toString();
        View row = findText(navigation, title);
        RecyclerView rows = findRecycler(navigation);
        // Rows below the visible area are not bound yet, so the list is scrolled by half its
        // height up to 5 times until the title shows.
        for (int swipe = 0; row == null && swipe < 5; swipe++) {
            rows.scrollBy(0, rows.getHeight() / 2);
            shadowOf(getMainLooper()).idle();
            row = findText(navigation, title);
        }
        assertNotNull("no drawer row " + title + " in " + shownTexts(navigation), row);
        // The matched item is the title text; its parents are climbed until one has a click
        // listener, which is the row the navigation view handles.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs the drawer's slide after the tap through to its end.
        slideDrawer(activity);
        return title;
    }

    private static RecyclerView findRecycler(View view) {
        // Depth-first; returns the first RecyclerView found, or null when the subtree has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Matches only shown TextViews with exactly this text, so off-screen or hidden copies are
        // never tapped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown on screen, in layout order. */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view skips its whole subtree; TextViews with empty text are left out.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep returns early and sets the interrupt flag again, so waits
            // continue rather than fail.
            Thread.currentThread().interrupt();
        }
    }
}
