/*
 * Drives the product screen end to end under Robolectric: each test starts MainActivity as a guest
 * or a signed-in customer, taps a row in one of the home lists, and launches ProductActivity from
 * the intent that tap produced. Every screen goes through launch, which records its controller in
 * screens, so openProduct can back out of and destroy the previous product screen before the next
 * tap. Server replies, held counters and dialogs are awaited with waitFor polls. Results are read
 * from views, the ShopSession cart, saved preferences, toasts and the next started intent. One
 * test edits a server product's price and puts it back in a finally block.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import ir.noonbar.R;
import ir.vellador.activity.GalleryActivity;
import ir.vellador.activity.GuideActivity;
import ir.vellador.activity.MainActivity;
import ir.vellador.activity.ProductActivity;
import ir.vellador.model.cart.Cart;
import ir.vellador.model.cart.CartItem;
import ir.vellador.network.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product screen's jobs, on a product tapped in a home list (new_list: featured, temp_list: novels, tmp_list: kitchen). */
public class ProductJobsTest extends AppTestBase {

    /**
     * Toast text shared by the favourite and notify-me buttons; one constant keeps both assertions
     * comparing against the same string.
     */
    private static final String COMING_SOON = "این امکان بزودی افزوده خواهد شد.";

    /**
     * Robolectric only records a started intent and never opens the screen itself, so every screen
     * a test needs is built here and run through setup.
     */
    private <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The controller is kept so openProduct can later pause, stop and destroy this screen.
        screens.add(controller);
        return controller.get();
    }

    /** A guest starts the app and reaches the home lists. */
    private MainActivity startAsGuest() {
        MainActivity main = launch(MainActivity.class, null);
        // The guest button exists only once the login screen is up, so clicking before this wait
        // would find nothing.
        waitFor("login screen", () -> shown(main, R.id.guest_invoker));
        click(main, R.id.guest_invoker);
        return main;
    }

    /** The seed customer signs in by SMS code through the login screen and reaches the home lists. */
    private MainActivity signInSeedCustomer() {
        String phone = "09121111111";
        MainActivity main = launch(MainActivity.class, null);
        signInAsCustomer(main, phone);
        return main;
    }

    /** Taps the item at position in a home list; the product screen the app starts for it. */
    private ProductActivity openProduct(MainActivity main, int listId, int position) {
        // The user leaves the product screen last opened (back) before tapping another product.
        ActivityController<?> last = screens.get(screens.size() - 1);
        // Only a product screen is closed here; when the newest controller is any other screen
        // (for example the gallery), it is left as it is.
        if (last.get() instanceof ProductActivity) {
            // A screen that already finished, for example after a successful add to cart, is not
            // sent back again.
            if (!last.get().isFinishing()) last.get().onBackPressed();
            last.pause().stop().destroy();
        }
        // The adapter check matters because the list can be visible before its data arrives, and
        // tapRow needs rows to tap.
        waitFor("home list", () -> shown(main, listId) && ((RecyclerView) main.findViewById(listId)).getAdapter() != null);
        tapRow(main.findViewById(listId), position);
        // getNextStartedActivity also removes the intent from the shadow's queue, so the next call
        // only sees screens started after this tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no product screen started", intent);
        ProductActivity product = launch(ProductActivity.class, intent);
        // The name view fills only when the product's details have loaded, so an empty name means
        // the screen is still waiting.
        waitFor("product details", () -> text(product, R.id.item_name_bold).length() > 0);
        return product;
    }

    /**
     * Sends only an ACTION_UP at (1, 1), which ends a counter's hold-to-repeat started by
     * performLongClick.
     */
    private static void release(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Returns the text of the latest toast shown in this test, or null when none was shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailsShowPricesStockAttributesRatingSliderAndRelated() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        assertEquals("کتری استیل", text(activity, R.id.item_name_bold));
        // The sale price is 620,000 against a regular price of 690,000, so the discount is 70,000,
        // about 10.1 percent, shown as 10.
        assertEquals("620,000", text(activity, R.id.item_price));
        assertTrue(shown(activity, R.id.regular_price) && shown(activity, R.id.price_dash));
        assertEquals("690,000", text(activity, R.id.regular_price));
        TextView regular = activity.findViewById(R.id.regular_price);
        // The regular price must be struck through, not merely shown next to the sale price.
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(shown(activity, R.id.wrap_discount));
        assertEquals("70,000", text(activity, R.id.item_discount));
        assertEquals("10", text(activity, R.id.discount_percent));
        assertEquals("موجود", text(activity, R.id.item_status));
        assertEquals(activity.getColor(R.color.material_green), ((TextView) activity.findViewById(R.id.item_status)).getCurrentTextColor());
        assertEquals("ظرفیت: ۲ لیتر", text(activity, R.id.item_attribute));
        assertEquals("امتیاز: 3.0 از 1 رأی", text(activity, R.id.rate_text));
        assertEquals(3f, ((RatingBar) activity.findViewById(R.id.item_rate)).getRating(), 0.01);
        assertEquals("1", text(activity, R.id.count_text));
        // With a count of 1, the total equals the sale price.
        assertEquals("620,000", text(activity, R.id.summation_text));
        // Two indicators mean the slider holds two images; the gallery test expects the same two.
        assertEquals(2, ((LoopingViewPager) activity.findViewById(R.id.product_slider)).getIndicatorCount());
        RecyclerView related = activity.findViewById(R.id.related_list);
        // Related products load after the details, so they need a wait of their own.
        waitFor("related products", () -> related.getAdapter() != null && related.getChildCount() > 0);
        assertEquals(1, related.getAdapter().getItemCount());
        assertTrue(shown(activity, R.id.related_text) && !shown(activity, R.id.empty_text));
        assertTrue(shownTexts(related).contains("ماگ سرامیکی ساده"));
    }

    @Test
    public void detailsOfUnsoldPreSaleAndComingSoonProducts() {
        MainActivity main = startAsGuest();
        // best_list holds the latest products: 115 (draft lamp), 105 (pre-sale sandals), ...
        ProductActivity draft = openProduct(main, R.id.best_list, 0);
        // A product not yet for sale shows no regular price and no discount block, and its rating
        // starts at 0.0 from 0 votes.
        assertEquals("به زودی", text(draft, R.id.item_status));
        assertFalse(shown(draft, R.id.regular_price) || shown(draft, R.id.wrap_discount));
        assertEquals("امتیاز: 0.0 از 0 رأی", text(draft, R.id.rate_text));
        ProductActivity preSale = openProduct(main, R.id.best_list, 1);
        assertEquals("پیش فروش", text(preSale, R.id.item_status));
        assertEquals("380,000", text(preSale, R.id.item_price));
        assertEquals("سایز: 38، 39، 40", text(preSale, R.id.item_attribute));
    }

    @Test
    public void countersStayWithinStockAndTotalFollows() {
        // tmp_list (kitchen): 112, 111, 113; the cutlery set 113 has 4 in stock, below the cart maximum of 5.
        ProductActivity activity = openProduct(startAsGuest(), R.id.tmp_list, 2);
        assertEquals("ست قاشق و چنگال ۲۴ پارچه", text(activity, R.id.item_name_bold));
        // Pressing down at a count of 1 changes nothing: the count has a floor of 1, and the total
        // stays at one unit, 880,000.
        click(activity, R.id.down_counter);
        assertEquals("1", text(activity, R.id.count_text));
        assertEquals("880,000", text(activity, R.id.summation_text));
        // Five presses from 1 would reach 6, but the count stops at the stock of 4, and the total
        // is 4 × 880,000 = 3,520,000.
        for (int i = 0; i < 5; i++) click(activity, R.id.up_counter);
        assertEquals("4", text(activity, R.id.count_text));
        assertEquals("3,520,000", text(activity, R.id.summation_text));
        // One step down from 4 gives 3, and the total becomes 3 × 880,000 = 2,640,000.
        click(activity, R.id.down_counter);
        assertEquals("3", text(activity, R.id.count_text));
        assertEquals("2,640,000", text(activity, R.id.summation_text));

        // Holding a counter repeats it until released, still within [1, 4].
        View down = activity.findViewById(R.id.down_counter);
        down.performLongClick();
        waitFor("holding down to 1", () -> ticked(activity).equals("1"));
        // 300 ms more is six further tick periods; the count holding at 1 shows the repeat is
        // clamped, not just slow.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1", text(activity, R.id.count_text));
        assertEquals("880,000", text(activity, R.id.summation_text));
        // The hold is ended before the other counter is held, so the two repeats never run at
        // once.
        release(down);
        View up = activity.findViewById(R.id.up_counter);
        up.performLongClick();
        waitFor("holding up to 4", () -> ticked(activity).equals("4"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("4", text(activity, R.id.count_text));
        release(up);
        // After release, 300 ms of idle time must not move the count, which proves the repeat
        // stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("4", text(activity, R.id.count_text));
        assertEquals("3,520,000", text(activity, R.id.summation_text));
    }

    /** The first tick of a held counter runs on its own thread; later ticks wait 50 ms on the main looper. */
    private static String ticked(ProductActivity activity) {
        // Each poll advances the main looper by one tick period, so waitFor counts through the
        // held ticks one by one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return text(activity, R.id.count_text);
    }

    @Test
    public void addToCartStoresRaisesSendsAndRefusesBeyondTheLimit() throws Exception {
        MainActivity main = startAsGuest();
        ProductActivity first = openProduct(main, R.id.new_list, 0);
        // The count becomes 2 before adding, which the cart line's quantity then shows.
        click(first, R.id.up_counter);
        click(first, R.id.add2_cart);
        // A successful add finishes the product screen.
        assertTrue(first.isFinishing());
        assertEquals(1, ShopSession.getCart().size());
        assertEquals(112, ShopSession.getCart().get(0).getProduct().getId().intValue());
        assertEquals(2, ShopSession.getCart().get(0).getQuantity().intValue());
        ActionMenuItemView basket = main.findViewById(R.id.action_buy);
        // The basket icon in the home toolbar changes to the one-item drawable once the cart holds
        // one line.
        assertEquals(R.drawable.basket_1, shadowOf(basket.getItemData().getIcon()).getCreatedFromResId());
        String guest = ShopSession.getGuestId(main);
        // The cart is also sent to the server under the guest id; the poll stops once the server
        // holds 2.
        waitFor("server cart", () -> serverQuantity(main, guest, 112) == 2);

        ProductActivity second = openProduct(main, R.id.new_list, 0);
        // A fresh screen starts at 1, so two presses give 3; adding to the existing line gives 2 +
        // 3 = 5, still one line.
        for (int i = 0; i < 2; i++) click(second, R.id.up_counter);
        click(second, R.id.add2_cart);
        assertTrue(second.isFinishing());
        assertEquals(1, ShopSession.getCart().size());
        assertEquals(5, ShopSession.getCart().get(0).getQuantity().intValue());
        // The cart is also saved in the CustomerInfo preferences, so the saved copy must show the
        // raised quantity.
        assertTrue(main.getSharedPreferences("CustomerInfo", 0).getString("cart", "").contains("\"quantity\":5"));
        waitFor("server cart raised", () -> serverQuantity(main, guest, 112) == 5);

        // 5 are in the cart already and 5 is the most allowed: one more is refused.
        ProductActivity third = openProduct(main, R.id.new_list, 0);
        // The count here is 1, and 5 + 1 = 6 is above the maximum of 5, so the screen stays open
        // and the cart is unchanged.
        click(third, R.id.add2_cart);
        assertFalse(third.isFinishing());
        assertEquals("بیش از تعداد مجاز", toast());
        assertEquals(5, ShopSession.getCart().get(0).getQuantity().intValue());
    }

    @Test
    public void addToCartKeepsTheLineTotalOfALargePrice() throws Exception {
        // A price in small currency units: the cutlery set 113 (tmp_list: 112, 111, 113; 4 in stock) at 1,500,000,000.
        JsonObject cutlery = serverProduct(113);
        // The original price element is kept so the finally block can put it back.
        JsonElement price = cutlery.get("price");
        cutlery.addProperty("price", 1500000000);
        // The edited price must be restored even when an assertion fails, so later tests see the
        // original product.
        try {
            MainActivity main = startAsGuest();
            ProductActivity first = openProduct(main, R.id.tmp_list, 2);
            click(first, R.id.up_counter);
            click(first, R.id.add2_cart);
            // 2 × 1,500,000,000 = 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647);
            // the expected string shows the total is not computed in 32-bit int arithmetic.
            assertEquals("3000000000", ShopSession.getCart().get(0).getTotal());
            ProductActivity second = openProduct(main, R.id.tmp_list, 2);
            click(second, R.id.up_counter);
            click(second, R.id.add2_cart);
            // 2 + 2 = 4 reaches the stock of 4, and the total is 4 × 1,500,000,000 =
            // 6,000,000,000.
            assertEquals(4, ShopSession.getCart().get(0).getQuantity().intValue());
            assertEquals("6000000000", ShopSession.getCart().get(0).getTotal());
        } finally {
            cutlery.add("price", price);
        }
    }

    /**
     * Returns the quantity the server's cart holds for the product, or 0 when it has no such line,
     * so a waitFor poll keeps trying until the sent cart arrives.
     */
    private static int serverQuantity(MainActivity main, String guest, int productId) {
        try {
            // execute blocks this thread until the server answers, which the polling caller relies
            // on.
            Cart cart = ApiClient.getService(main).getCart(guest).execute().body();
            for (CartItem item : cart.getItems()) {
                if (item.getProductId() == productId) return item.getQuantity();
            }
        } catch (java.io.IOException e) {
            // A network failure becomes an assertion error, so the test fails with the cause
            // instead of polling forever.
            throw new AssertionError(e);
        }
        return 0;
    }

    @Test
    public void sliderImageOpensGalleryWithThumbnailsAndPagerInStep() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        LoopingViewPager slider = activity.findViewById(R.id.product_slider);
        waitFor("slider image", () -> slider.findViewById(R.id.image) != null);
        // The image view exists only once the slider has built its first page, hence the wait.
        slider.findViewById(R.id.image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        // Launched from the captured intent, so the gallery receives whatever extras the product
        // screen put in it.
        GalleryActivity gallery = launch(GalleryActivity.class, intent);
        RecyclerView thumbnails = gallery.findViewById(R.id.list);
        ViewPager pager = gallery.findViewById(R.id.container);
        // Two thumbnails and two pages match the slider's two indicators.
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Tapping a thumbnail moves the pager to that page, and tapping back returns it, so the
        // two stay in step both ways.
        tapRow(thumbnails, 1);
        assertEquals(1, pager.getCurrentItem());
        tapRow(thumbnails, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void shareSendsAChooserWithNameAndLink() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        click(activity, R.id.share_image);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("ارسال به دوستان", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("کتری استیل", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link ends in the product id 112, the kettle opened from new_list.
        assertEquals("http://127.0.0.1:8089/product/112", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shortDescriptionOpensTheGuidePageWithItsHtml() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        click(activity, R.id.more_describe);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        GuideActivity guide = launch(GuideActivity.class, intent);
        WebView page = guide.findViewById(R.id.guide_view);
        // The guide page loads its HTML through loadDataWithBaseURL, which the shadow records, so
        // a null value means it has not loaded yet.
        waitFor("guide page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>استیل ضدزنگ، ظرفیت ۲ لیتر.</p>"));
        assertEquals("توضیحات کوتاه", text(guide, R.id.toolbar_title));
    }

    @Test
    public void reviewsDialogListsTheServersReviewsOrItsEmptyText() {
        MainActivity main = startAsGuest();
        ProductActivity activity = openProduct(main, R.id.new_list, 0);
        click(activity, R.id.more_feature);
        // The reviews dialog opens only after the server answers, so the test waits for it to be
        // showing.
        waitFor("reviews dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.review_list);
        // Rows appear only after the review list is bound.
        waitFor("review rows", () -> list.getChildCount() > 0);
        // Texts are collected from the whole dialog window, so the rating summary above the list
        // is checked along with the rows.
        List<String> texts = shownTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("امتیاز: 3.0 از 1 رأی"));
        assertTrue(texts.toString(), texts.contains("حسین ر."));
        assertTrue(texts.toString(), texts.contains("11 فروردین 1403"));
        assertTrue(texts.toString(), texts.contains("خوب است ولی دسته داغ می\u200cشود."));
        // With reviews present, the empty text stays hidden.
        assertFalse(dialog.findViewById(R.id.empty_text).isShown());

        // The pre-sale sandals (105) have no reviews yet.
        ProductActivity unreviewed = openProduct(main, R.id.best_list, 1);
        click(unreviewed, R.id.more_feature);
        // getLatestDialog keeps returning the earlier dialog until a new one shows, so the wait
        // compares references.
        waitFor("empty reviews dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void guestIsToldToRegisterBeforeRating() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        click(activity, R.id.rate_button);
        assertEquals("برای ثبت نظر ابتدا باید ثبت نام کنید.", toast());
    }

    @Test
    public void buyerRatesAndSeesTheNewAverageWhileANonBuyerIsRefused() throws Exception {
        MainActivity main = signInSeedCustomer();
        // The customer orders two of the novel 108 (temp_list: 107, 106, 108).
        submitOrder(main, 108, 2);

        // The order must be placed first because the server refuses ratings from customers who
        // have not bought the product.
        ProductActivity bought = openProduct(main, R.id.temp_list, 2);
        assertEquals("امتیاز: 0.0 از 0 رأی", text(bought, R.id.rate_text));
        click(bought, R.id.rate_button);
        waitFor("rate dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.user_rate)).setRating(4);
        ((EditText) rate.findViewById(R.id.review)).setText("ترجمه روانی دارد.");
        // Saving sends the rating and text to the server; the success toast arrives only after it
        // answers.
        rate.findViewById(R.id.ok).performClick();
        waitFor("rating saved", () -> "نظر شما با موفقیت ثبت شد.".equals(toast()));
        // One vote of 4 on a product that had 0 votes makes the average 4.0 from 1.
        assertEquals("امتیاز: 4.0 از 1 رأی", text(bought, R.id.rate_text));
        assertEquals(4f, ((RatingBar) bought.findViewById(R.id.item_rate)).getRating(), 0.01);

        // The new review is shown with the verified-buyer mark.
        ProductActivity again = openProduct(main, R.id.temp_list, 2);
        click(again, R.id.more_feature);
        // The reference check skips the rate dialog, which may still count as the latest one.
        waitFor("reviews dialog", () -> ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.review_list);
        waitFor("review rows", () -> list.getChildCount() > 0);
        assertTrue(shownTexts(list).contains("سارا احمدی(خریدار این محصول)"));

        // The novel 107 was never ordered by this customer: the server answers 403.
        ProductActivity notBought = openProduct(main, R.id.temp_list, 0);
        click(notBought, R.id.rate_button);
        // The reviews dialog opened since then is also not rate, so the user_rate check makes sure
        // this is the new rate dialog.
        waitFor("rate dialog", () -> ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.user_rate) != null);
        Dialog second = ShadowDialog.getLatestDialog();
        ((RatingBar) second.findViewById(R.id.user_rate)).setRating(5);
        // The server answers 403 for a product this customer never ordered, and the screen shows
        // the refusal toast.
        second.findViewById(R.id.ok).performClick();
        waitFor("refusal", () -> "با خرید این محصول می توانید نظر دهید.".equals(toast()));
        // A refused rating leaves the average and vote count as they were.
        assertEquals("امتیاز: 0.0 از 0 رأی", text(notBought, R.id.rate_text));
    }

    @Test
    public void relatedProductTapLoadsItInPlace() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        // The kettle's reviews are looked at first; the mug tapped next has none.
        click(activity, R.id.more_feature);
        waitFor("kettle's reviews", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog kettleReviews = ShadowDialog.getLatestDialog();
        kettleReviews.dismiss();
        RecyclerView related = activity.findViewById(R.id.related_list);
        waitFor("related products", () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0);
        // A related row loads its product into this same screen.
        tapRow(related, 0);
        waitFor("related product", () -> text(activity, R.id.item_name_bold).equals("ماگ سرامیکی ساده"));
        assertEquals("140,000", text(activity, R.id.item_price));
        assertFalse(shown(activity, R.id.regular_price));
        assertEquals("رنگ: سفید، مشکی", text(activity, R.id.item_attribute));
        // No new screen was started, which shows the product loaded in place.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.more_feature);
        // The kettle's dialog reference lets the wait tell the mug's new dialog apart from the old
        // one.
        waitFor("mug's reviews", () -> ShadowDialog.getLatestDialog() != kettleReviews && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void favouriteAndNotifyMeAreComingSoon() {
        ProductActivity activity = openProduct(startAsGuest(), R.id.new_list, 0);
        click(activity, R.id.fav_image);
        assertEquals(COMING_SOON, toast());
        // Clearing the toast makes sure the next assertion sees the toast from the second click,
        // not the first.
        ShadowToast.reset();
        click(activity, R.id.alarm_image);
        assertEquals(COMING_SOON, toast());
    }
}
