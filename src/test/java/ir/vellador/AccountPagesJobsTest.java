/*
 * Drives the account screens end to end under Robolectric against the local shop server. Each test
 * signs a customer up or in through the login UI, seeds orders or an address through the app's
 * ApiClient, then opens a screen and checks what it shows and which intent it fires. Screen
 * changes are done by hand: startedFrom takes the intent the app queued, builds the target
 * activity from it and records its controller in screens, and returnTo destroys the top activity
 * and restarts the one below. Tests that stop the server or change a wallet restore it in a
 * finally block, because the server outlives a single test.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;

import java.util.List;

import ir.noonbar.R;
import ir.vellador.activity.GuideActivity;
import ir.vellador.activity.MainActivity;
import ir.vellador.activity.PayActivity;
import ir.vellador.activity.ProfileActivity;
import ir.vellador.customer.BillingAddress;
import ir.vellador.customer.Customer;
import ir.vellador.customer.ShippingAddress;
import ir.vellador.model.cart.Coordinates;
import ir.vellador.model.cart.LocationWrapper;
import ir.vellador.network.ApiClient;
import ir.vellador.order.Order;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/** Issue 12: my orders, my profile and address, profile picture, increase credit and the information pages. */
public class AccountPagesJobsTest extends AppTestBase {

    /**
     * An already registered customer, signed in without sign-up. The credit test reads this
     * customer's wallet and restores it afterwards.
     */
    private static final String SEED_PHONE = "09121111111";
    /**
     * Indexed by ICU's zero-based MONTH field, so index 0 is the first Solar Hijri month.
     * persianToday uses it to build the date string the order rows are expected to show.
     */
    private static final String[] PERSIAN_MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    @Test
    public void myOrdersListNewestFirstAndAPendingOrderOpensItsPaymentUrl() throws Exception {
        String phone = "09127120001";
        MainActivity main = signUpAndSignIn(phone, "Nima", "Karimi");
        int older = submitOrder(main, 102, 1);
        int newer = submitOrder(main, 106, 2);
        // Only the older order is paid, so the two rows carry different status texts, and those
        // checks also prove which row is which.
        assertTrue(server.markPaid(older));

        tapTab(main, 3);
        RecyclerView list = main.findViewById(R.id.order_list);
        // The list is complete only once both rows are attached, so the wait also checks the child
        // count, not just that an adapter is set.
        waitFor("orders list", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(main.getString(R.string.orders), text(main, R.id.toolbar_title));
        List<String> first = shownTexts(list.getChildAt(0));
        List<String> second = shownTexts(list.getChildAt(1));
        assertTrue(first.toString(), first.contains(String.valueOf(newer)));
        assertTrue(first.toString(), first.contains(persianToday()));
        assertTrue(first.toString(), first.contains("1"));
        // The row shows the order's total, which is 25,000 more than the line's 2 × 185,000 =
        // 370,000 checked on the pay screen.
        assertTrue(first.toString(), first.contains("395,000"));
        assertTrue(first.toString(), first.contains("منتظر پرداخت"));
        assertTrue(second.toString(), second.contains(String.valueOf(older)));
        assertTrue(second.toString(), second.contains("در حال پیگیری"));

        // Row 0 is the newer order, which is still unpaid, so tapping it queues the pay screen.
        tapRow(list, 0);
        // The shop may send the total and the prices with decimals.
        Order sent = (Order) shadowOf(main).peekNextStartedActivity().getSerializableExtra("order");
        // peekNextStartedActivity leaves the intent queued, so startedFrom below still builds
        // PayActivity from it.
        sent.setTotal(sent.getTotal() + ".00");
        sent.getLineItems().get(0).setPrice(sent.getLineItems().get(0).getPrice() + ".00");
        // Writing the edited order back makes the intent carry the decimal values, whether or not
        // getSerializableExtra returned the stored object itself.
        shadowOf(main).peekNextStartedActivity().putExtra("order", sent);
        PayActivity pay = startedFrom(main, PayActivity.class);
        waitFor("pay button", () -> shown(pay, R.id.pay_button));
        assertEquals(String.valueOf(newer), text(pay, R.id.order_id_bold));
        waitFor("order line", () -> ((RecyclerView) pay.findViewById(R.id.order_list)).getChildCount() == 1);
        List<String> line = shownTexts(pay.findViewById(R.id.order_list));
        // The ".00" added above never shows: prices appear grouped and without decimals, and the
        // line total is quantity 2 × 185,000 = 370,000.
        assertTrue(line.toString(), line.contains("185,000") && line.contains("370,000"));
        click(pay, R.id.pay_button);
        // Tapping pay starts the browser intent and finishes the pay screen, so isFinishing tells
        // when the intent has been queued.
        waitFor("payment page", () -> pay.isFinishing());
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The payment link is the server's base URL plus /pay/order/ and the order id.
        assertEquals(server.baseUrl() + "/pay/order/" + newer, browser.getDataString());
    }

    @Test
    public void ordersShowTheErrorLayoutWhileTheServerIsDownAndRetryLoadsThem() throws Exception {
        MainActivity main = signUpAndSignIn("09127120002", "Reza", "Amini");
        int order = submitOrder(main, 107, 2);
        // With the server stopped, the first load of the orders fails; the finally block restarts
        // it on 8089 even if the wait times out, since later tests share it.
        server.stop();
        try {
            openDrawer(main);
            tapDrawerItem(main, R.id.nav_orders);
            waitFor("error layout", () -> shown(main, R.id.error_layout));
        } finally {
            server.start(8089);
        }
        // Retry is tapped only after the server is back, so this request succeeds and the error
        // layout must hide.
        click(main, R.id.retry_button);
        RecyclerView list = main.findViewById(R.id.order_list);
        waitFor("orders list", () -> !shown(main, R.id.error_layout) && list.getChildCount() == 1);
        assertTrue(shownTexts(list.getChildAt(0)).contains(String.valueOf(order)));
    }

    @Test
    public void myProfileShowsTheCustomerAndAnIncompleteAddressGoesStraightToTheMap() throws Exception {
        String phone = "09127120003";
        MainActivity main = signUpAndSignIn(phone, "Sima", "Rahimi");
        // Location is granted before the profile opens, so the map step can show without a system
        // permission dialog.
        grantLocation();
        // A freshly signed-up customer has no address yet, so the profile opens directly at the
        // map step with its own toolbar title.
        ProfileActivity mapStep = openProfile(main);
        assertTrue(shown(mapStep, R.id.map_fragment));
        assertEquals("ویرایش آدرس", text(mapStep, R.id.toolbar_title));

        // The address is stored on the server, and the app is then reopened so that start-up
        // fetches the customer again with that address.
        saveAddress(main, "تهران", "تهران", "خیابان انقلاب، پلاک ۱۲", "1415913111", 35.72, 51.43);
        main = restartApp();
        ProfileActivity profile = openProfile(main);
        waitFor("profile", () -> shown(profile, R.id.customer_name) && text(profile, R.id.customer_name).equals("Sima"));
        assertEquals("نمایه کاربر", text(profile, R.id.toolbar_title));
        assertEquals("Rahimi", text(profile, R.id.customer_family));
        assertEquals(phone, text(profile, R.id.customer_phone));
        // signUpAndSignIn builds the email from the lowercased first name plus @example.com.
        assertEquals("sima@example.com", text(profile, R.id.customer_email));
        assertEquals("تهران", text(profile, R.id.customer_state));
        assertEquals("تهران", text(profile, R.id.customer_city));
        assertEquals("خیابان انقلاب، پلاک ۱۲", text(profile, R.id.address_text));
        assertEquals("1415913111", text(profile, R.id.customer_postcode));

        // The start-up account request failed (not logged in yet) and the server is still down: the profile says so.
        returnTo(profile, main);
        // With the logged-in flag cleared, the next profile open has to ask the server, and that
        // request fails while the server is stopped.
        ShopSession.setLoggedIn(false);
        server.stop();
        try {
            ShadowToast.reset();
            openProfile(main);
            // The destroyed profile activity is used only to resolve the string resource; the
            // toast comes from the new profile screen.
            waitFor("connection error", () -> profile.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restartServerIfDown();
        }
    }

    @Test
    public void editMyDeliveryAddressOnTheMapSavesItOnTheServerAndTheProfileShowsIt() throws Exception {
        MainActivity main = signUpAndSignIn("09127120004", "Omid", "Saberi");
        grantLocation();
        ProfileActivity profile = openProfile(main);
        View map = profile.findViewById(R.id.map_fragment);
        // The province and city spinners start on the same preselected value before anything is
        // picked.
        assertEquals("تهران", ((Spinner) profile.findViewById(R.id.customer_state)).getSelectedItem());
        assertEquals("تهران", ((Spinner) profile.findViewById(R.id.customer_city)).getSelectedItem());
        Canvas before = draw(map);
        // Robolectric's canvas records draw calls, so the province area is found by the fill paint
        // of a drawn path rather than by pixels.
        assertTrue("province area not drawn", drewAreaFilled(before, 0x40E7762A));
        // No circle drawn means no marker yet.
        assertFalse(shadowOf(before).hasDrawnCircle());

        click(profile, R.id.ok);
        assertEquals("نشانگری در نقشه وجود ندارد. لطفا با لمس نقشه موقعیت خود را مشخص کنید.", ShadowToast.getTextOfLatestToast());

        // A tap 3 px in from the bottom-left corner falls outside the selected city. It is refused
        // with a toast and draws no marker.
        tapMap(map, 3, map.getHeight() - 3);
        assertEquals("مکان مورد نظر در محدوده شهر انتخاب شده نیست.", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(draw(map)).hasDrawnCircle());
        ShadowToast.reset();
        // A tap at the centre is inside the city: no toast appears and the marker circle is drawn
        // there.
        tapMap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        assertEquals(0, ShadowToast.shownToastCount());
        Canvas after = draw(map);
        assertTrue("no marker", shadowOf(after).hasDrawnCircle());
        // The marker's centre must be within 1 px of the tapped point.
        assertEquals(map.getWidth() / 2f, shadowOf(after).getDrawnCircle(0).centerX, 1f);
        assertEquals(map.getHeight() / 2f, shadowOf(after).getDrawnCircle(0).centerY, 1f);

        ((EditText) profile.findViewById(R.id.customer_postcode)).setText("");
        ((EditText) profile.findViewById(R.id.address_text)).setText("");
        // With both fields empty, only the postcode message shows, so the postcode is validated
        // before the address text.
        click(profile, R.id.ok);
        assertEquals("لطفا کد پستی خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.customer_postcode)).setText("1591634311");
        click(profile, R.id.ok);
        assertEquals("ورود آدرس ضرورری است. لطفا آدرس خود را وارد کنید.", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.address_text)).setText("میدان ونک، کوچه گلستان، پلاک ۳");
        // With a marker, a postcode and an address all set, saving returns to the profile view.
        click(profile, R.id.ok);

        waitFor("profile", () -> shown(profile, R.id.customer_name));
        assertEquals("نمایه کاربر", text(profile, R.id.toolbar_title));
        assertEquals("تهران", text(profile, R.id.customer_state));
        assertEquals("تهران", text(profile, R.id.customer_city));
        assertEquals("میدان ونک، کوچه گلستان، پلاک ۳", text(profile, R.id.address_text));
        assertEquals("1591634311", text(profile, R.id.customer_postcode));
        // The app's own service is read back to confirm that the server stored the billing address
        // and the shipping postcode, not just the screen.
        Customer onServer = ApiClient.getService(profile).getAccount().execute().body().getCustomer();
        assertEquals("میدان ونک، کوچه گلستان، پلاک ۳", onServer.getBilling().getAddress1());
        assertEquals("1591634311", onServer.getShipping().getPostcode());
    }

    @Test
    public void aPickedProfilePictureIsStoredAndShownInTheProfileAndTheDrawerHeader() throws Exception {
        // A customer with a saved address, so the profile opens on the details view instead of the
        // map.
        MainActivity main = customerWithAddress("09127120005", "Leila", "Navabi");
        ProfileActivity profile = openProfile(main);
        waitFor("profile", () -> shown(profile, R.id.customer_name));

        // The first tap asks for storage read access with request code 2, and no picker is started
        // yet.
        click(profile, R.id.user_image);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        assertEquals("the system's permission dialog, no picker yet", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(profile).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // Robolectric does not answer the permission dialog, so the result is delivered by hand.
        // The permission is granted first so the app's own check also passes.
        profile.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The picker is a chooser started for result with request code 100; its wrapped intent
        // asks for any image content.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picture = picture("face.png");
        // receiveResult routes the file URI back to the profile as if the user had picked it.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView profileImage = profile.findViewById(R.id.user_image);
        waitFor("picture in the profile", () -> framed(profileImage.getDrawable() instanceof BitmapDrawable));
        // The picked file's path is stored in the CustomerInfo preferences under the key spelled
        // as shown.
        assertEquals(picture.getPath(), profile.getSharedPreferences("CustomerInfo", 0).getString("costumer_image", ""));

        returnTo(profile, main);
        openDrawer(main);
        // The drawer header reads the same stored picture and shows it in its own image view.
        ImageView headerImage = ((NavigationView) main.findViewById(R.id.main_navigation)).getHeaderView(0).findViewById(R.id.user_image);
        waitFor("picture in the drawer header", () -> framed(headerImage.getDrawable() instanceof BitmapDrawable));
        assertEquals("Leila Navabi", text(main, R.id.user_name_bold));
    }

    @Test
    public void increaseCreditOpensTheGatewayDialogAndThePaymentUrlAndTheDrawerShowsTheNewBalance() {
        // The current balance is read so the check works whatever earlier tests did. The finally
        // block puts it back.
        int balance = server.wallet(SEED_PHONE);
        try {
            MainActivity main = signInCustomer(SEED_PHONE);
            // The drawer shows the balance only after the wallet has loaded, so the wait comes
            // before the drawer opens.
            waitFor("wallet", () -> ShopSession.getWallet() != null);
            openDrawer(main);
            // The balance is shown as the plain number followed by the currency word, with no
            // grouping.
            waitFor("balance", () -> text(main, R.id.user_balance).equals(balance + " تومان"));
            assertEquals("سارا احمدی", text(main, R.id.user_name_bold));

            tapDrawerItem(main, R.id.nav_credit);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            RadioGroup gateways = dialog.findViewById(R.id.gateway_radio_group);
            assertEquals(2, gateways.getChildCount());
            assertEquals("درگاه پرداخت اینترنتی", ((RadioButton) gateways.getChildAt(0)).getText().toString());
            assertEquals("پرداخت با کارت بانکی", ((RadioButton) gateways.getChildAt(1)).getText().toString());
            // The first gateway is checked by default.
            assertEquals(gateways.getChildAt(0).getId(), gateways.getCheckedRadioButtonId());
            EditText amount = dialog.findViewById(R.id.credit_input);
            assertEquals("مبلغ به تومان", amount.getHint().toString());
            assertEquals("لطفا مبلغ افزایش اعتبار را به تومان وارد کنید:", ((TextView) dialog.findViewById(R.id.currency_warning)).getText().toString());

            amount.setText("abc");
            dialog.findViewById(R.id.ok).performClick();
            // settle gives any wrongly started work time to run, so the two checks below really
            // show that nothing happened on a non-numeric amount.
            settle();
            assertTrue(dialog.isShowing());
            assertEquals(null, shadowOf(main).getNextStartedActivity());

            ((RadioButton) gateways.getChildAt(1)).performClick();
            amount.setText("50000");
            dialog.findViewById(R.id.ok).performClick();
            waitFor("payment page", () -> !dialog.isShowing());
            Intent bank = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, bank.getAction());
            int charge = server.lastChargeId();
            assertEquals(server.baseUrl() + "/pay/charge/" + charge, bank.getDataString());

            assertTrue(server.markCharged(charge));
            openDrawer(main);
            // After the charge is marked paid, reopening the drawer fetches the wallet again: a
            // balance of B becomes B + 50000.
            waitFor("new balance", () -> text(main, R.id.user_balance).equals((balance + 50000) + " تومان"));
        } finally {
            // Restores the shared customer's wallet even when an assertion above fails.
            server.setWallet(SEED_PHONE, balance);
        }
    }

    @Test
    public void theDrawerAndToolbarInformationPagesOpenTheGuideWithTheServersPage() {
        MainActivity main = signInCustomer(SEED_PHONE);
        // items, titles and contents are parallel arrays: entry i's page must show titles[i] and
        // contain contents[i].
        int[] items = {R.id.nav_about, R.id.nav_help, R.id.nav_report, R.id.action_guide};
        String[] titles = {"درباره ما", "راهنمای خرید", "تماس با ما", "راهنمای خرید"};
        String[] contents = {"فروشگاه نونبار از سال ۱۳۹۵", "کالا را به سبد خرید اضافه کنید.", "پشتیبانی: support@noonbar.example",
                "کالا را به سبد خرید اضافه کنید."};
        for (int i = 0; i < items.length; i++) {
            // The guide entry is a toolbar menu item; the others are drawer rows, so the drawer is
            // opened only for them.
            if (items[i] == R.id.action_guide) {
                assertTrue(shadowOf(main).clickMenuItem(R.id.action_guide));
            } else {
                openDrawer(main);
                tapDrawerItem(main, items[i]);
            }
            GuideActivity guide = startedFrom(main, GuideActivity.class);
            assertEquals(titles[i], text(guide, R.id.toolbar_title));
            // The page is read from the last loadDataWithBaseURL call, so the check covers the
            // HTML the app loaded into the web view.
            String html = shadowOf((WebView) guide.findViewById(R.id.guide_view)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(contents[i]));
            // Returning to the main screen before the next item keeps exactly one new intent
            // queued on it for startedFrom.
            returnTo(guide, main);
        }
    }

    // ---- helpers ----

    private MainActivity launchMain() {
        // setup runs the activity through create, start and resume. Adding it to screens lets
        // closeScreens end it after the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The activity the app just started from `from`, opened with the app's own intent; `from` goes to the background. */
    private <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the caller matches what the system does when a new screen covers
        // it; returnTo later restarts it.
        controllerOf(from).pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        // Idling lets the new activity's posted work, such as its first requests, start before it
        // is returned.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Closes `top` and brings `back` to the front again. */
    private void returnTo(Activity top, Activity back) {
        controllerOf(top).pause().stop().destroy();
        // restart runs onRestart and onStart, then resume brings the screen back to the front as
        // if the user had gone back.
        controllerOf(back).restart().resume();
        shadowOf(getMainLooper()).idle();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        // Matches by identity. An activity not built through launchMain or startedFrom fails the
        // test here.
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Registers phone through the sign-up screen, then signs in with the SMS code; returns the main screen. */
    private MainActivity signUpAndSignIn(String phone, String first, String last) {
        MainActivity activity = launchMain();
        waitFor("login screen", () -> shown(activity, R.id.signup_invoker));
        click(activity, R.id.signup_invoker);
        waitFor("sign-up form", () -> shown(activity, R.id.name_edit));
        type(activity, R.id.name_edit, first);
        type(activity, R.id.last_edit, last);
        type(activity, R.id.phone_edit, phone);
        // The email is the lowercased first name at example.com, which the profile test later
        // expects to see.
        type(activity, R.id.mail_edit, first.toLowerCase() + "@example.com");
        click(activity, R.id.signup_button);
        return enterCode(activity, phone);
    }

    /** Signs in an existing customer through the login screen's sign-in button and the SMS code. */
    private MainActivity signInCustomer(String phone) {
        MainActivity activity = launchMain();
        signInAsCustomer(activity, phone);
        return activity;
    }

    private MainActivity enterCode(MainActivity activity, String phone) {
        // After sign-up the app may show the sign-in form with the phone filled in and sending
        // enabled, or go straight to the code field. The wait accepts either.
        waitFor("sign-in form for " + phone, () -> shown(activity, R.id.identity_edit)
                && text(activity, R.id.identity_edit).equals(phone) && activity.findViewById(R.id.send_code).isEnabled()
                || shown(activity, R.id.code_edit));
        // The send button is tapped only when the code field is not already up.
        if (!shown(activity, R.id.code_edit)) {
            click(activity, R.id.send_code);
        }
        waitFor("code field", () -> shown(activity, R.id.code_edit));
        // The code is taken from the server's record for this phone. Typing it, with no button
        // tap, is enough for the app to go on to the main screen.
        type(activity, R.id.code_edit, server.lastCode(phone));
        waitFor("main screen", () -> shown(activity, R.id.main_tab) && ShopSession.getCustomer() != null);
        return activity;
    }

    /** The drawer's profile item, then the ProfileActivity the app starts, built from that intent. */
    private ProfileActivity openProfile(MainActivity main) {
        openDrawer(main);
        tapDrawerItem(main, R.id.nav_user);
        return startedFrom(main, ProfileActivity.class);
    }

    /** The user gave the app location access earlier (the system dialog is not part of the app). */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Opens the app again: a signed-in customer goes through the splash to the main screen. */
    private MainActivity restartApp() {
        // closeScreens ends every screen and drains pending replies, so nothing from the old
        // screens lands on the new one.
        closeScreens();
        // Clearing the customer means the wait below passes only once the app has loaded the
        // customer again, not on the old object.
        ShopSession.setCustomer(null);
        MainActivity activity = launchMain();
        waitFor("main screen", () -> shown(activity, R.id.main_tab) && ShopSession.getCustomer() != null);
        return activity;
    }

    /** Sets the customer's address on the server through the app's own ApiClient (updateCustomer), as the map step would. */
    private static void saveAddress(MainActivity activity, String state, String city, String address, String postcode,
                                    double latitude, double longitude) throws Exception {
        Customer customer = new Customer(ShopSession.getCustomer().getEmail());
        BillingAddress billing = new BillingAddress();
        ShippingAddress shipping = new ShippingAddress();
        // Both addresses carry the map position as Gson JSON in their second address line; the
        // other fields are the same in both.
        String location = new Gson().toJson(new LocationWrapper(new Coordinates(latitude, longitude)));
        billing.setState(state);
        billing.setCity(city);
        billing.setAddress1(address);
        billing.setAddress2(location);
        billing.setPostcode(postcode);
        shipping.setState(state);
        shipping.setCity(city);
        shipping.setAddress1(address);
        shipping.setAddress2(location);
        shipping.setPostcode(postcode);
        customer.setBilling(billing);
        customer.setShipping(shipping);
        Response<Customer> reply = ApiClient.getService(activity)
                .updateCustomer(String.valueOf(ShopSession.getCustomer().getId()), customer).execute();
        assertTrue("address refused: " + reply.code(), reply.isSuccessful());
    }

    /** A new customer whose address is already set, signed in, with the app opened again. */
    private MainActivity customerWithAddress(String phone, String first, String last) throws Exception {
        MainActivity main = signUpAndSignIn(phone, first, last);
        saveAddress(main, "تهران", "ری", "بلوار شهید رجایی، پلاک ۴۰", "1881753111", 35.57, 51.45);
        // Reopening the app makes start-up load the customer with the new address.
        return restartApp();
    }

    /** Glide waits for the image view's size, which a drawn frame gives: lets one frame pass when not done yet. */
    private static boolean framed(boolean done) {
        // Returns done unchanged. When the image is not there yet, it also moves the clock by one
        // 16 ms frame, so a waitFor condition both checks and advances.
        if (!done) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return done;
    }

    /** A small real PNG file, as a gallery would hold. */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Robolectric runs on the JVM, so the file is written with java.awt and ImageIO instead of
        // Android's Bitmap encoding; it is a 40 × 40 RGB image in the app's cache directory.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** Draws the view the way the screen would; the canvas keeps what was drawn. */
    private static Canvas draw(View view) {
        // The bitmap matches the view's current size, so the view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    private static boolean drewAreaFilled(Canvas canvas, int color) {
        // Scans every recorded path paint and stops at the first FILL whose colour matches
        // exactly, alpha included.
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            Paint paint = shadowOf(canvas).getDrawnPathPaint(i);
            if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == color) {
                return true;
            }
        }
        return false;
    }

    /** A finger tap (down, up) at (x, y) of the map view. */
    private static void tapMap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and the up comes 50 ms later, so the map sees a single
        // short tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling delivers whatever the tap posted, such as the toast or the redraw.
        shadowOf(getMainLooper()).idle();
    }

    /** Today in the Solar Hijri calendar, "day monthName year", from the platform's ICU calendar. */
    private static String persianToday() {
        // ICU's PersianCalendar gives the Solar Hijri fields. Day and year are concatenated as
        // ints, so they come out in Latin digits, for example "5 " + PERSIAN_MONTHS[0] + " " + the
        // year number.
        android.icu.util.Calendar calendar = new android.icu.util.PersianCalendar();
        calendar.setTime(new java.util.Date());
        return calendar.get(android.icu.util.Calendar.DAY_OF_MONTH) + " "
                + PERSIAN_MONTHS[calendar.get(android.icu.util.Calendar.MONTH)] + " " + calendar.get(android.icu.util.Calendar.YEAR);
    }
}
