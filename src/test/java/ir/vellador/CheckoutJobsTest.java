/*
 * Robolectric tests that drive the cart and checkout flow. Each test first builds a shopper
 * through the UI and the server API (customerWithCart or guestWithCart), starts the app again so
 * the cart is loaded at start-up, then opens CashierActivity from the main screen's cart icon and
 * advances through the steps with continue_button. Activities started by intent are not launched
 * on their own: the helpers take the intent from the shadow and build the next activity from it
 * with Robolectric. Tests that change server data edit the live serverData() or serverProduct
 * objects and restore them in finally, and tests that stop the server restart it, because the
 * server is shared. The map helpers turn coordinates into pixels from the MapView's corner
 * positions and record what the view draws through a Canvas subclass.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ir.noonbar.R;
import ir.vellador.activity.CashierActivity;
import ir.vellador.activity.MainActivity;
import ir.vellador.activity.PayActivity;
import ir.vellador.activity.ProductActivity;
import ir.vellador.activity.ProfileActivity;
import ir.vellador.customer.BillingAddress;
import ir.vellador.customer.Customer;
import ir.vellador.model.cart.Cart;
import ir.vellador.network.ApiClient;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.product.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cart and checkout jobs (issue 11): the cart (CashierActivity, opened from the main screen's cart icon), its steps
 * address, map, shipping and payment, and the order review and payment (PayActivity).
 */
public class CheckoutJobsTest extends AppTestBase {

    /**
     * These strings are compared exactly with app text. TEHRAN is the state and city that
     * customerWithCart saves, ADDRESS is its address1, and ADDRESS_TITLE is the toolbar title that
     * toAddressStep waits for.
     */
    private static final String TEHRAN = "\u062a\u0647\u0631\u0627\u0646";
    private static final String REY = "\u0631\u06cc";
    private static final String ADDRESS = "\u062e\u06cc\u0627\u0628\u0627\u0646 \u0622\u0632\u0627\u062f\u06cc\u060c \u067e\u0644\u0627\u06a9 \u06f1";
    private static final String CURRENCY = "\u062a\u0648\u0645\u0627\u0646";
    private static final String PAYABLE = "\u0645\u0628\u0644\u063a \u0642\u0627\u0628\u0644 \u067e\u0631\u062f\u0627\u062e\u062a: ";
    private static final String ADDRESS_TITLE = "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0622\u062f\u0631\u0633 \u062a\u062d\u0648\u06cc\u0644 \u0633\u0641\u0627\u0631\u0634";

    // ---- J20 open the cart ----

    @Test
    public void openCartShowsRowsAndPayableTotal() throws Exception {
        // The varargs are (product id, quantity) pairs: product 101 once and product 106 twice.
        MainActivity main = customerWithCart("09350001101", false, 101, 1, 106, 2);
        CashierActivity cashier = openCart(main);

        assertEquals(2, cartRows(cashier));
        List<String> texts = shownTexts(cashier.findViewById(R.id.cart_list));
        assertTrue(texts.toString(), texts.contains("\u067e\u06cc\u0631\u0627\u0647\u0646 \u0645\u0631\u062f\u0627\u0646\u0647 \u0646\u062e\u06cc \u0622\u0628\u06cc"));
        assertTrue(texts.toString(), texts.contains("\u0631\u0645\u0627\u0646 \u0633\u0641\u0631 \u0628\u0647 \u0634\u0645\u0627\u0644"));
        // Each row shows a unit price and a line total. For 106, 185,000 × 2 = 370,000, and
        // 390,000 + 370,000 = 760,000 is the payable total.
        assertTrue(texts.toString(), texts.contains("390,000") && texts.contains("185,000") && texts.contains("370,000"));
        assertEquals(PAYABLE + "760,000 " + CURRENCY, text(cashier, R.id.final_price));
        assertTrue(shown(cashier, R.id.continue_button));
    }

    @Test
    public void emptyCartSaysSoAndServerDownShowsErrorUntilRetry() throws Exception {
        MainActivity main = customerWithCart("09350001102", false);
        CashierActivity empty = openCart(main);
        assertTrue(shown(empty, R.id.empty_text));
        // In an empty cart, final_price carries the empty-cart message and continue_button is
        // hidden.
        assertEquals("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a.", text(empty, R.id.final_price));
        assertFalse(shown(empty, R.id.continue_button));

        // The cart screen asks the server itself only while the start-up cart request has not come back.
        ShopSession.setReady(false);
        // With the server stopped, the cart screen's own fetch fails, which is why the error
        // layout is expected right after opening.
        server.stop();
        try {
            CashierActivity cashier = openCart(main);
            assertTrue(shown(cashier, R.id.error_layout));
            // The server is started again before retry; the finally block covers any failure that
            // happens before this line.
            server.start(8089);
            click(cashier, R.id.retry_button);
            // This customer's server cart is empty, so a successful retry ends on empty_text
            // rather than on rows.
            waitFor("cart after retry", () -> !shown(cashier, R.id.error_layout) && shown(cashier, R.id.empty_text));
        } finally {
            restartServerIfDown();
        }
    }

    // ---- J21 change a quantity ----

    @Test
    public void stepperKeepsQuantityWithinLimitAndTotalFollows() throws Exception {
        MainActivity main = customerWithCart("09350001103", false, 113, 3);
        CashierActivity cashier = openCart(main);
        int stock = ShopSession.getCart().get(0).getProduct().getStockQuantity();
        // The upper bound is the smaller of 5 and the stock. Four plus taps from 3 would otherwise
        // reach 7; if stock is 4, max is 4 and the plus button turns disabled after one tap.
        int max = Math.min(5, stock);
        // The stepper children, as used here: 0 is minus, 1 is the count text and 2 is plus.
        ViewGroup stepper = row(cashier, 0).findViewById(R.id.item_count);

        for (int i = 0; i < 4; i++) {
            stepper.getChildAt(2).performClick();
        }
        // Idling the main looper applies any posted UI updates before the count and totals are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(String.valueOf(max), ((TextView) stepper.getChildAt(1)).getText().toString());
        assertFalse(stepper.getChildAt(2).isEnabled());
        // Product 113 costs 880,000 per unit, so the total is 880000 × max grouped by
        // formatNumber; for max 4 that gives 3,520,000.
        assertEquals(PAYABLE + ShopSession.formatNumber(String.valueOf(880000 * max)) + " " + CURRENCY, text(cashier, R.id.final_price));
        assertEquals(ShopSession.formatNumber(String.valueOf(880000 * max)), ((TextView) row(cashier, 0).findViewById(R.id.cart_price)).getText().toString());

        // max + 1 minus taps would go below 1 without a floor; the count stops at 1 and the total
        // returns to 880,000.
        for (int i = 0; i < max + 1; i++) {
            stepper.getChildAt(0).performClick();
        }
        shadowOf(getMainLooper()).idle();
        assertEquals("1", ((TextView) stepper.getChildAt(1)).getText().toString());
        assertEquals(PAYABLE + "880,000 " + CURRENCY, text(cashier, R.id.final_price));
    }

    @Test
    public void aRowWhoseStockFellBelowItsQuantityTotalsTheCountItShows() throws Exception {
        MainActivity main = customerWithCart("09350001112", false, 113, 3);
        // The cutlery set's stock falls to 2 before the cart screen asks the server for the cart.
        JsonObject cutlery = serverProduct(113);
        // The server's product object is changed in place, and the finally block restores stock 4
        // even if opening the cart fails.
        cutlery.addProperty("stock", 2);
        // setReady(false) makes the cart screen fetch the cart itself, so it sees the lowered
        // stock.
        ShopSession.setReady(false);
        CashierActivity cashier;
        try {
            cashier = openCart(main);
        } finally {
            cutlery.addProperty("stock", 4);
        }
        // The row shows 2, the stock, in count_alternative instead of the quantity 3, and its
        // price is 2 × 880,000 = 1,760,000.
        assertEquals("2", ((TextView) row(cashier, 0).findViewById(R.id.count_alternative)).getText().toString());
        assertEquals("1,760,000", ((TextView) row(cashier, 0).findViewById(R.id.cart_price)).getText().toString());
    }

    // ---- J22 remove an item ----

    @Test
    public void deleteRemovesItemOnServerAndRowBadgeAndTotalFollow() throws Exception {
        MainActivity main = customerWithCart("09350001104", false, 101, 1, 106, 2);
        CashierActivity cashier = openCart(main);

        // Without network the delete is refused at once; once the network is back the next delete goes through.
        ConnectivityManager connectivity = (ConnectivityManager) cashier.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The saved NetworkInfo is put back
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(cashier, 0).findViewById(R.id.item_delete_bold).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(cashier.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        // No progress is shown, because the delete is refused before any request is made.
        assertFalse(shown(cashier, R.id.loading_progress));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        row(cashier, 0).findViewById(R.id.item_delete_bold).performClick();
        waitFor("row removed", () -> cartRows(cashier) == 1);
        assertTrue(shownTexts(cashier.findViewById(R.id.cart_list)).contains("\u0631\u0645\u0627\u0646 \u0633\u0641\u0631 \u0628\u0647 \u0634\u0645\u0627\u0644"));
        // Only product 106 remains: 185,000 × 2 = 370,000.
        assertEquals(PAYABLE + "370,000 " + CURRENCY, text(cashier, R.id.final_price));
        // The main screen's cart icon switches to the basket_1 drawable once a single item
        // remains.
        assertEquals(R.drawable.basket_1, badge(main));
        // Reading the cart back from the server confirms that the delete was sent, not only
        // applied on screen.
        Cart onServer = ApiClient.getService(cashier).getCart("").execute().body();
        assertEquals(1, onServer.getItems().size());
        assertEquals(Integer.valueOf(106), onServer.getItems().get(0).getProductId());

        // Meanwhile the cart is emptied on another device: the server refuses the next delete.
        assertTrue(ApiClient.getService(cashier).updateCart(new ArrayList<>()).execute().isSuccessful());
        // The toast is reset so that the wait below only accepts a toast raised by this delete.
        ShadowToast.reset();
        row(cashier, 0).findViewById(R.id.item_delete_bold).performClick();
        waitFor("refusal", () -> cashier.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the row in place.
        assertEquals(1, cartRows(cashier));
    }

    // ---- J23 open a product from the cart ----

    @Test
    public void rowImageOpensProductScreen() throws Exception {
        MainActivity main = customerWithCart("09350001105", false, 106, 1);
        CashierActivity cashier = openCart(main);

        // The image tap starts ProductActivity with the row's Product and finishes the cart
        // screen.
        row(cashier, 0).findViewById(R.id.item_image).performClick();
        Intent intent = shadowOf(cashier).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Integer.valueOf(106), ((Product) intent.getSerializableExtra("product")).getId());
        assertTrue(cashier.isFinishing());
        // The product screen is built from that intent to show that it opens on the same product.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        waitFor("product screen", () -> shownTexts(product.getWindow().getDecorView())
                .contains("\u0631\u0645\u0627\u0646 \u0633\u0641\u0631 \u0628\u0647 \u0634\u0645\u0627\u0644"));
    }

    // ---- J24 start checkout ----

    @Test
    public void checkoutSendsCartAndOpensAddressStep() throws Exception {
        MainActivity main = customerWithCart("09350001106", true, 101, 1);
        CashierActivity cashier = openCart(main);
        ((ViewGroup) row(cashier, 0).findViewById(R.id.item_count)).getChildAt(2).performClick();

        toAddressStep(cashier);
        // The address step is prefilled from the billing address that customerWithCart saved in
        // the profile.
        assertEquals(TEHRAN, text(cashier, R.id.state));
        assertEquals(TEHRAN, text(cashier, R.id.city));
        assertEquals(ADDRESS, text(cashier, R.id.address));
        assertEquals("1234567890", text(cashier, R.id.postcode));
        Cart onServer = ApiClient.getService(cashier).getCart("").execute().body();
        assertEquals(Integer.valueOf(2), onServer.getItems().get(0).getQuantity());
    }

    @Test
    public void checkoutAsksGuestToSignInFirst() throws Exception {
        MainActivity main = guestWithCart(106, 1);
        CashierActivity cashier = openCart(main);
        // For a guest, continuing shows a login dialog instead of the address step.
        click(cashier, R.id.continue_button);
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cashier.getString(R.string.login), ((TextView) login.findViewById(android.R.id.message)).getText().toString());
        // The positive button finishes the cart screen and leaves the main screen on its sign-in
        // view.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        waitFor("login screen", () -> shown(main, R.id.signin_invoker));
    }

    @Test
    public void checkoutStopsSmallOrdersAndIncompleteProfiles() throws Exception {
        MainActivity main = customerWithCart("09350001107", false, 109, 1);
        CashierActivity cashier = openCart(main);
        // A single unit of product 109 is below the 200000 minimum, so a dialog stops checkout.
        click(cashier, R.id.continue_button);
        AlertDialog minimum = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\u0645\u0628\u0644\u063a \u0633\u0641\u0627\u0631\u0634 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u0627\u0632 200000 "
                + CURRENCY + " \u06a9\u0645\u062a\u0631 \u0628\u0627\u0634\u062f", ((TextView) minimum.findViewById(android.R.id.message)).getText().toString());
        minimum.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        ViewGroup stepper = row(cashier, 0).findViewById(R.id.item_count);
        // Two more units clear the minimum, but this customer was created without an address, so a
        // toast appears and ProfileActivity opens.
        stepper.getChildAt(2).performClick();
        stepper.getChildAt(2).performClick();
        click(cashier, R.id.continue_button);
        assertEquals("\u0644\u0637\u0641\u0627\u064b \u0642\u0628\u0644 \u0627\u0632 \u0627\u062f\u0627\u0645\u0647 \u062e\u0631\u06cc\u062f\u060c \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0645\u0627\u06cc\u0647 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0631\u0627 \u062a\u06a9\u0645\u06cc\u0644 \u06a9\u0646\u06cc\u062f.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(ProfileActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- J25 delivery address with the map ----

    @Test
    public void mapStepPicksPointInDistrictAndSavesAddress() throws Exception {
        MainActivity main = customerWithCart("09350001108", true, 101, 1);
        CashierActivity cashier = openCart(main);
        toAddressStep(cashier);

        // No location permission yet: the app asks, and opens the map whatever the answer.
        click(cashier, R.id.map_button);
        // Robolectric records the permission request as a started activity with this action and
        // keeps its request code, 1.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(cashier).getNextStartedActivity().getAction());
        assertEquals(1, shadowOf(cashier).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The test delivers the permission result by hand, with both permissions granted.
        cashier.onRequestPermissionsResult(1, shadowOf(cashier).getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MapView map = waitForMap(cashier);
        // Cancel leaves the map step and returns to the address step.
        click(cashier, R.id.cancel);
        waitFor("address step again", () -> shown(cashier, R.id.map_button));

        // Permission granted, GPS off: the app offers the settings; declining opens the map without GPS.
        shadowOf((LocationManager) cashier.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(cashier, R.id.map_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(cashier).getNextStartedActivity().getAction());
        // The map is opened again, and this time the GPS dialog is declined.
        click(cashier, R.id.map_button);
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("\u062a\u0646\u0638\u06cc\u0645 GPS \u0634\u0645\u0627 \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0627\u0633\u062a. \u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0622\u0646 \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f\u061f",
                ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        map = waitForMap(cashier);

        // The spinners start on the saved state and city.
        assertEquals(TEHRAN, ((Spinner) cashier.findViewById(R.id.customer_state)).getSelectedItem());
        assertEquals(TEHRAN, ((Spinner) cashier.findViewById(R.id.customer_city)).getSelectedItem());
        // The province is shaded (its districts cut out as holes); the saved point carries the marker.
        assertTrue(drawing(map).fills.contains(0x40E7762A));
        // The marker starts at 35.7, 51.4, the location stored in address2 by customerWithCart.
        assertMarkerAt(map, 35.7, 51.4);

        // This point lies outside the selected city's area, so a toast appears and the marker
        // stays where it was.
        tap(map, 35.645, 51.585);
        assertEquals("\u0645\u06a9\u0627\u0646 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062f\u0631 \u0645\u062d\u062f\u0648\u062f\u0647 \u0634\u0647\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u0646\u06cc\u0633\u062a.",
                ShadowToast.getTextOfLatestToast());
        assertMarkerAt(map, 35.7, 51.4);

        ((Spinner) cashier.findViewById(R.id.customer_city)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(REY, ((Spinner) cashier.findViewById(R.id.customer_city)).getSelectedItem());
        assertEquals("", text(cashier, R.id.address_text));
        // A point inside REY moves the only marker there.
        tap(map, 35.57, 51.45);
        assertMarkerAt(map, 35.57, 51.45);

        ((EditText) cashier.findViewById(R.id.address_text)).setText("\u0628\u0644\u0648\u0627\u0631 \u0642\u062f\u0633");
        // An address without a postcode is refused with the postcode message.
        click(cashier, R.id.ok);
        assertEquals("\u0644\u0637\u0641\u0627 \u06a9\u062f \u067e\u0633\u062a\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", ShadowToast.getTextOfLatestToast());
        ((EditText) cashier.findViewById(R.id.address_text)).setText("");
        ((EditText) cashier.findViewById(R.id.customer_postcode)).setText("1111122222");
        // A postcode without an address is refused with the address message.
        click(cashier, R.id.ok);
        assertEquals("\u0648\u0631\u0648\u062f \u0622\u062f\u0631\u0633 \u0636\u0631\u0648\u0631\u0631\u06cc \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0622\u062f\u0631\u0633 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.",
                ShadowToast.getTextOfLatestToast());
        ((EditText) cashier.findViewById(R.id.address_text)).setText("\u0628\u0644\u0648\u0627\u0631 \u0642\u062f\u0633");
        // With both fields filled, ok saves and returns to the address step, which then shows the
        // new city, address and postcode.
        click(cashier, R.id.ok);
        waitFor("address step with the new address", () -> shown(cashier, R.id.map_button));
        assertEquals(REY, text(cashier, R.id.city));
        assertEquals("\u0628\u0644\u0648\u0627\u0631 \u0642\u062f\u0633", text(cashier, R.id.address));
        assertEquals("1111122222", text(cashier, R.id.postcode));
    }

    // ---- J26 shipping and payment ----

    @Test
    public void shippingAndGatewaysOfferedWalletFollowsTotalAndContinueOpensReview() throws Exception {
        MainActivity main = customerWithCart("09350001109", true, 101, 1);
        // The wallet holds 420000, which sits between 415,000 (product plus 25,000 shipping) and
        // 430,000 (product plus 40,000 courier).
        server.setWallet("09350001109", 420000);
        CashierActivity cashier = openCart(main);
        toAddressStep(cashier);

        JsonArray shipping = serverData().getAsJsonArray("shipping");
        JsonArray offered = shipping.deepCopy();
        // The live shipping array is emptied in place so that the step receives no options; the
        // deep copy is added back in finally.
        while (shipping.size() > 0) {
            shipping.remove(0);
        }
        try {
            click(cashier, R.id.continue_button);
            waitFor("shipping step", () -> shown(cashier, R.id.radio_group));
            assertEquals(0, ((RadioGroup) cashier.findViewById(R.id.radio_group)).getChildCount());
            click(cashier, R.id.continue_button);
            // Continuing with no shipping option chosen is refused with a toast.
            assertEquals("\u0646\u062d\u0648\u0647 \u0627\u0631\u0633\u0627\u0644 \u0645\u0631\u0633\u0648\u0644\u0647 \u0646\u0627\u0645\u0634\u062e\u0635 \u0627\u0633\u062a.", ShadowToast.getTextOfLatestToast());
        } finally {
            shipping.addAll(offered);
        }
        cashier.onBackPressed();
        waitFor("address step", () -> shown(cashier, R.id.map_button));
        // Leaving the step and continuing again asks for shipping anew, so the restored options
        // appear.
        click(cashier, R.id.continue_button);
        waitFor("shipping options", () -> shown(cashier, R.id.radio_group) && ((RadioGroup) cashier.findViewById(R.id.radio_group)).getChildCount() > 0);

        assertEquals(List.of("\u067e\u0633\u062a \u067e\u06cc\u0634\u062a\u0627\u0632\u061b 25000 " + CURRENCY,
                "\u067e\u06cc\u06a9 \u0645\u0648\u062a\u0648\u0631\u06cc\u061b 40000 " + CURRENCY,
                "\u062a\u062d\u0648\u06cc\u0644 \u062d\u0636\u0648\u0631\u06cc \u0627\u0632 \u0627\u0646\u0628\u0627\u0631\u061b \u0631\u0627\u06cc\u06af\u0627\u0646"),
                shownTexts(cashier.findViewById(R.id.radio_group)));
        assertEquals(List.of("\u062f\u0631\u06af\u0627\u0647 \u067e\u0631\u062f\u0627\u062e\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a\u06cc",
                "\u067e\u0631\u062f\u0627\u062e\u062a \u0628\u0627 \u06a9\u0627\u0631\u062a \u0628\u0627\u0646\u06a9\u06cc"),
                shownTexts(cashier.findViewById(R.id.gateway_radio_group)));
        waitFor("wallet balance", () -> text(cashier, R.id.credit_amount).startsWith("420000"));
        // 390,000 + 25,000 shipping is covered by 420,000; with the 40,000 courier it is not.
        assertTrue(cashier.findViewById(R.id.wallet_check).isEnabled());
        ((RadioButton) ((RadioGroup) cashier.findViewById(R.id.radio_group)).getChildAt(1)).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(cashier.findViewById(R.id.wallet_check).isEnabled());
        assertTrue(shown(cashier, R.id.scrimpy_credit));

        click(cashier, R.id.continue_button);
        // Continue starts PayActivity for the review and finishes the cart screen.
        Intent review = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(cashier.isFinishing());
    }

    // ---- J27 review and pay ----

    @Test
    public void reviewShowsOrderAndPayOpensBankAndEmptiesCart() throws Exception {
        MainActivity main = customerWithCart("09350001110", true, 101, 1);
        // toReview chooses the first shipping method (25,000) and the first gateway.
        PayActivity pay = toReview(main);

        assertEquals(1, ((RecyclerView) pay.findViewById(R.id.order_list)).getAdapter().getItemCount());
        List<String> texts = shownTexts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("\u0627\u0633\u062a\u0627\u0646 " + TEHRAN + "\u060c \u0634\u0647\u0631 " + TEHRAN));
        assertTrue(texts.toString(), texts.contains(ADDRESS) && texts.contains("1234567890") && texts.contains("\u0645\u0646\u062a\u0638\u0631 \u067e\u0631\u062f\u0627\u062e\u062a"));
        assertTrue(texts.toString(), texts.contains(text(pay, R.id.post_price)) && text(pay, R.id.post_price).contains("25,000"));
        assertTrue(shown(pay, R.id.order_price) && text(pay, R.id.order_price).contains("390,000"));
        // 390,000 for the order plus 25,000 for shipping gives 415,000 payable.
        assertTrue(text(pay, R.id.final_price).contains("415,000"));
        assertFalse(shown(pay, R.id.factor_layout));

        click(pay, R.id.pay_button);
        // Paying finishes the review screen once the order has been placed.
        waitFor("payment page opened", () -> pay.isFinishing());
        Intent bank = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        int order = server.lastOrderId();
        // The bank page is an ACTION_VIEW on the server's payment URL for the newest order id.
        assertEquals(server.baseUrl() + "/pay/order/" + order, bank.getDataString());
        // Paying also empties the session cart and resets the cart icon to basket_0, while the
        // server keeps the order as pending.
        assertTrue(ShopSession.getCart().isEmpty());
        assertEquals(R.drawable.basket_0, badge(main));
        assertEquals("pending", server.orderStatus(order));
    }

    @Test
    public void orderBelowServerMinimumGetsTheMinimumMessage() throws Exception {
        MainActivity main = customerWithCart("09350001111", true, 106, 2);
        PayActivity pay = toReview(main);

        JsonObject options = serverData().getAsJsonObject("options");
        String minimum = options.get("min_order_amount").getAsString();
        // The server minimum is raised only after the review has opened, so the app's own check
        // passed and the server then refuses. The old value is restored in finally.
        options.addProperty("min_order_amount", "1000000");
        try {
            int before = server.lastOrderId();
            ShadowToast.reset();
            click(pay, R.id.pay_button);
            // The toast was reset above, so any toast now comes from this payment attempt.
            waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
            // The expected message names 200000, not the raised server amount of 1000000.
            assertEquals("\u0645\u0628\u0644\u063a \u0633\u0641\u0627\u0631\u0634 \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u062f \u0627\u0632 200000 "
                    + CURRENCY + " \u06a9\u0645\u062a\u0631 \u0628\u0627\u0634\u062f", ShadowToast.getTextOfLatestToast());
            // The refusal creates no order, and the review screen stays open.
            assertEquals(before, server.lastOrderId());
            assertFalse(pay.isFinishing());
        } finally {
            options.addProperty("min_order_amount", minimum);
        }
    }

    // ---- steps ----

    private CashierActivity openCart(MainActivity main) {
        // The cart icon starts CashierActivity, which is then built from that intent.
        click(main, R.id.action_buy);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CashierActivity.class.getName(), intent.getComponent().getClassName());
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        // Opening is complete in any of three end states: empty, error or rows, and each one
        // requires the progress view to be hidden.
        waitFor("cart loaded", () -> !shown(cashier, R.id.loading_progress)
                && (shown(cashier, R.id.empty_text) || shown(cashier, R.id.error_layout) || cartRows(cashier) > 0));
        return cashier;
    }

    private static void toAddressStep(CashierActivity cashier) {
        click(cashier, R.id.continue_button);
        // The test waits on the toolbar title as well as map_button, so reaching any other screen
        // that also has map_button does not count.
        waitFor("address step", () -> shown(cashier, R.id.map_button) && ADDRESS_TITLE.equals(text(cashier, R.id.toolbar_title)));
    }

    /** From the main screen through cart, address and shipping (first method, first gateway) to the order review. */
    private PayActivity toReview(MainActivity main) {
        CashierActivity cashier = openCart(main);
        toAddressStep(cashier);
        click(cashier, R.id.continue_button);
        waitFor("shipping options", () -> shown(cashier, R.id.radio_group) && ((RadioGroup) cashier.findViewById(R.id.radio_group)).getChildCount() > 0);
        // The first shipping option is taken here without tapping a radio button.
        click(cashier, R.id.continue_button);
        Intent review = shadowOf(cashier).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, review).setup().get();
        waitFor("review", () -> shown(pay, R.id.pay_button));
        return pay;
    }

    private static int cartRows(CashierActivity cashier) {
        RecyclerView list = cashier.findViewById(R.id.cart_list);
        // This counts laid-out children, not adapter items, so it reflects the rows on screen, and
        // it is 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static View row(CashierActivity cashier, int position) {
        // The child index equals the adapter position only while the list's first row is its first
        // child, that is, while the list has not been scrolled.
        return ((RecyclerView) cashier.findViewById(R.id.cart_list)).getChildAt(position);
    }

    /** The drawable the main screen's cart icon shows. */
    private static int badge(MainActivity main) {
        // Idling first lets a pending icon change land before the drawable's resource id is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(((ActionMenuItemView) main.findViewById(R.id.action_buy)).getItemData().getIcon()).getCreatedFromResId();
    }

    private static MapView waitForMap(CashierActivity cashier) {
        // The map must be laid out with a width before screenPoint can work, since its corner
        // coordinates come from the view size.
        waitFor("map step", () -> shown(cashier, R.id.customer_state) && mapFragmentView(cashier) != null
                && mapFragmentView(cashier).getWidth() > 0);
        settle();
        return mapFragmentView(cashier);
    }

    private static MapView mapFragmentView(CashierActivity cashier) {
        // The map step is the fragment tagged "map"; its child fragment map_fragment has the
        // MapView as its view.
        Fragment map = cashier.getSupportFragmentManager().findFragmentByTag("map");
        if (map == null || map.getView() == null) {
            return null;
        }
        Fragment inner = map.getChildFragmentManager().findFragmentById(R.id.map_fragment);
        return inner == null ? null : (MapView) inner.getView();
    }

    private static float[] screenPoint(MapView map, double latitude, double longitude) {
        LatLng nw = map.fromScreenLocation(0, 0);
        LatLng se = map.fromScreenLocation(map.getWidth(), map.getHeight());
        // This maps linearly between the view's corners. If the view spans longitudes 51.0 to 52.0
        // over 1000 px, 51.4 gives x = 400. y grows from the north edge downward, so latitude
        // differences are taken from nw.
        return new float[] {(float) ((longitude - nw.longitude) / (se.longitude - nw.longitude) * map.getWidth()),
                (float) ((nw.latitude - latitude) / (nw.latitude - se.latitude) * map.getHeight())};
    }

    /** A finger tap on the map at that point. */
    private static void tap(MapView map, double latitude, double longitude) {
        float[] p = screenPoint(map, latitude, longitude);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart; idling afterwards runs what the tap
        // posted.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(getMainLooper()).idle();
    }

    /** What the map view draws: the colours of the areas it fills and the points of the markers it puts on them. */
    private static final class MapDrawing extends Canvas {
        final List<Integer> fills = new ArrayList<>();
        final List<float[]> markers = new ArrayList<>();

        @Override
        public void drawPath(Path path, Paint paint) {
            // Only filled paths are recorded, so outlines and strokes do not add colours.
            if (paint.getStyle() == Paint.Style.FILL) {
                fills.add(paint.getColor());
            }
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            markers.add(new float[] {cx, cy});
        }
    }

    private static MapDrawing drawing(MapView map) {
        MapDrawing drawing = new MapDrawing();
        // The whole view is drawn into the recorder, which keeps colours and points and renders
        // nothing.
        map.draw(drawing);
        return drawing;
    }

    /** The map shows one marker, on that point (to the pixel). */
    private static void assertMarkerAt(MapView map, double latitude, double longitude) {
        List<float[]> markers = drawing(map).markers;
        assertEquals(1, markers.size());
        float[] expected = screenPoint(map, latitude, longitude);
        // A difference of up to 1 pixel on each axis is accepted.
        assertEquals(expected[0], markers.get(0)[0], 1f);
        assertEquals(expected[1], markers.get(0)[1], 1f);
    }

    // ---- who shops ----

    /**
     * A new customer registered through the sign-up screen and signed in with the SMS code, whose cart on the server
     * holds the given (product id, quantity) pairs and, if asked, whose profile has a complete Tehran address (set by
     * the app's own updateCustomer call); the app is then started again and its main screen returned.
     */
    private MainActivity customerWithCart(String phone, boolean address, int... productsAndQuantities) throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        // A fresh app starts on the login screen, where the sign-up path is taken.
        waitFor("login screen", () -> shown(activity, R.id.signup_invoker));
        click(activity, R.id.signup_invoker);
        waitFor("sign-up form", () -> shown(activity, R.id.signup_button));
        ((EditText) activity.findViewById(R.id.name_edit)).setText("\u0646\u06cc\u0645\u0627");
        ((EditText) activity.findViewById(R.id.last_edit)).setText("\u06a9\u0627\u0645\u06cc");
        ((EditText) activity.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) activity.findViewById(R.id.mail_edit)).setText("n" + phone + "@example.com");
        click(activity, R.id.signup_button);
        // The test waits until the server has generated a code for this phone.
        waitFor("code field", () -> shown(activity, R.id.code_edit) && server.lastCode(phone) != null);
        ((EditText) activity.findViewById(R.id.code_edit)).setText(server.lastCode(phone));
        waitFor("main screen", () -> shown(activity, R.id.best_list) && ShopSession.getCustomer() != null);

        Context context = RuntimeEnvironment.getApplication();
        if (address) {
            Customer update = new Customer(ShopSession.getCustomer().getEmail());
            BillingAddress billing = new BillingAddress();
            billing.setState(TEHRAN);
            billing.setCity(TEHRAN);
            billing.setAddress1(ADDRESS);
            // address2 carries the map location JSON, which puts the saved point at 35.7, 51.4.
            billing.setAddress2("{\"location\":{\"latitude\":35.7,\"longitude\":51.4}}");
            billing.setPostcode("1234567890");
            update.setBilling(billing);
            assertTrue(ApiClient.getService(context).updateCustomer(String.valueOf(ShopSession.getCustomer().getId()), update)
                    .execute().isSuccessful());
        }
        // The server cart is replaced with exactly these pairs; an empty varargs list leaves it
        // empty.
        assertTrue(ApiClient.getService(context).updateCart(cartItems(productsAndQuantities)).execute().isSuccessful());
        // Restarting makes the app load the cart and the profile afresh at start-up.
        return restart(first);
    }

    /** A guest (the login screen's guest button) whose cart on the server holds the given items; the app is started again. */
    private MainActivity guestWithCart(int... productsAndQuantities) throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        waitFor("login screen", () -> shown(activity, R.id.guest_invoker));
        click(activity, R.id.guest_invoker);
        waitFor("main screen", () -> shown(activity, R.id.best_list));
        for (CartAddRequest item : cartItems(productsAndQuantities)) {
            // Each item is added separately under the guest id, and the call's boolean body must
            // be true.
            assertTrue(ApiClient.getService(activity).addToCart(ShopSession.getGuestId(activity), item).execute().body());
        }
        first.pause().stop();
        freshSession();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login screen again", () -> shown(again, R.id.guest_invoker));
        // The new session opens on the login screen again, so the guest button is clicked a second
        // time.
        click(again, R.id.guest_invoker);
        // Waiting for isReady ensures that the start-up cart request has returned before the cart
        // is opened.
        waitFor("main screen again", () -> shown(again, R.id.best_list) && ShopSession.isReady());
        return again;
    }

    private static List<CartAddRequest> cartItems(int... productsAndQuantities) {
        List<CartAddRequest> items = new ArrayList<>();
        // The values are read two at a time; an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException. For (101, 1, 106, 2) this gives two requests.
        for (int i = 0; i < productsAndQuantities.length; i += 2) {
            CartAddRequest item = new CartAddRequest();
            item.setProductId(productsAndQuantities[i]);
            item.setQuantity(productsAndQuantities[i + 1]);
            items.add(item);
        }
        return items;
    }

    /** The user leaves the app and opens it again: a new process, the saved sign-in, the start screen. */
    private MainActivity restart(ActivityController<MainActivity> running) throws Exception {
        running.pause().stop();
        // freshSession runs between stopping the old activity and building the new one.
        freshSession();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen must come back with the saved customer and the start-up cart loaded,
        // without passing through login.
        waitFor("main screen again", () -> shown(again, R.id.best_list) && ShopSession.getCustomer() != null && ShopSession.isReady());
        return again;
    }
}
