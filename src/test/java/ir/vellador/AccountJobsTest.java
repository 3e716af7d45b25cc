/*
 * Robolectric tests that drive MainActivity through the account screens against a ShopServer on
 * port 8089. Each test starts the app with launch, acts through the inherited click and type
 * helpers, and blocks in waitFor until a view or session condition holds. Outcomes are then
 * checked in the views, the CustomerInfo preferences and the codes the server holds. The server
 * field is shared, so a test that stops it must start a new one before it ends.
 */
package ir.vellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;


import ir.noonbar.R;
import ir.vellador.activity.MainActivity;
import ir.vellador.stub.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: load the shop, guest, sign-up, SMS sign-in, log out and the store's update prompt. */
public class AccountJobsTest extends AppTestBase {

    /**
     * A phone the server already has as a customer. It is used for sign-in and for the
     * existing-account case.
     */
    private static final String SEED_PHONE = "09121111111";
    /**
     * Matched by exact text against ShadowToast, so it must equal the app's string character for
     * character.
     */
    private static final String GUEST_TOAST = "کاربر مهمان، کمی صبر کنید ...";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the same CustomerInfo file and key names that ShopApplication reads at start-up, so
     * assertions see the credentials the next launch will sign with.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
    }

    private ActivityController<MainActivity> running;

    /**
     * Starts the app from the launcher. An activity this test started before is stopped first, so its screens no longer
     * take events (not destroyed: Robolectric's unbindService calls onServiceDisconnected, which Android does not).
     */
    private MainActivity launch() {
        if (running != null) {
            running.pause().stop();
        }
        // setup() takes the activity through create, start and resume, so its views exist when
        // launch returns.
        running = Robolectric.buildActivity(MainActivity.class).setup();
        return running.get();
    }

    @Test
    public void splashShowsRetryWhileServerIsDownAndRetryLoadsTheShop() throws Exception {
        ShopSession.saveGuestId(context, "g123456");
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.guest_invoker));
        // Stopping the server before the guest tap makes loading fail, and that failure is what
        // brings up the retry button.
        server.stop();
        try {
            click(activity, R.id.guest_invoker);
            waitFor("splash error layout", () -> shown(activity, R.id.retry_button));
        } finally {
            server = new ShopServer().start(8089);
        }
        click(activity, R.id.retry_button);
        // Both conditions must hold, so the retry is shown to have loaded the session and not only
        // the layout.
        waitFor("main screen and the guest's cart", () -> shown(activity, R.id.main_tab) && ShopSession.isReady());
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.toolbar_title));
    }

    @Test
    public void aStoredKeyTheServerRefusesResetsToTheDefaultKeyAndShowsLogin() throws Exception {
        signInAsCustomer(launch(), SEED_PHONE);
        assertNotEquals(ShopServer.DEFAULT_KEY, prefs().getString("consumer_key", ""));
        server.stop();
        // A new ShopServer on the same port replaces the one that issued the stored key, so the
        // relaunch meets a server that refuses it, as the test name states.
        server = new ShopServer().start(8089);

        MainActivity again = launch();
        waitFor("login screen after the refused key", () -> shown(again, R.id.guest_invoker));
        assertEquals(ShopServer.DEFAULT_KEY, prefs().getString("consumer_key", ""));
        assertFalse(ShopSession.isCustomerFlagSet(again));
        click(again, R.id.guest_invoker);
        waitFor("main screen as a guest, signed with the default key", () -> shown(again, R.id.main_tab));
    }

    @Test
    public void aSecondStartWithAStoredGuestIdGoesStraightToTheSplash() {
        MainActivity first = launch();
        waitFor("login screen", () -> shown(first, R.id.guest_invoker));
        click(first, R.id.guest_invoker);
        waitFor("main screen", () -> shown(first, R.id.main_tab));
        String guestId = ShopSession.getGuestId(first);
        assertFalse(guestId.isEmpty());

        // Clearing toasts here means the final check sees only toasts from the second launch.
        ShadowToast.reset();
        MainActivity second = launch();
        waitFor("login screen", () -> shown(second, R.id.guest_invoker));
        click(second, R.id.guest_invoker);
        waitFor("main screen", () -> shown(second, R.id.main_tab));
        assertEquals(guestId, ShopSession.getGuestId(second));
        // With the guest id already stored, the second guest entry must not show the guest toast.
        assertFalse(ShadowToast.showedToast(GUEST_TOAST));
    }

    @Test
    public void signUpWithANewPhoneGoesToTheCodeStep() {
        // Each test uses its own 0935000080x number, so no sign-up collides with one made
        // elsewhere in the suite.
        String phone = "09350000801";
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.signup_invoker));
        click(activity, R.id.signup_invoker);
        type(activity, R.id.name_edit, "نیما");
        type(activity, R.id.last_edit, "رضایی");
        type(activity, R.id.phone_edit, phone);
        type(activity, R.id.mail_edit, "nima@example.com");
        click(activity, R.id.signup_button);

        waitFor("code step", () -> shown(activity, R.id.code_edit));
        assertEquals("ثبت نام شما با موفقیت انجام شد.", ShadowToast.getTextOfLatestToast());
        // Sign-up carries the phone into the sign-in field, and the server holding a code for it
        // shows that a code was issued.
        assertEquals(phone, text(activity, R.id.identity_edit));
        assertTrue(text(activity, R.id.notify_code).startsWith("انقضای کد تاییدیه تا "));
        assertNotNull(server.lastCode(phone));
    }

    @Test
    public void signUpChecksEachFieldBeforeSendingAndRefusesAnExistingPhone() {
        String phone = "09350000802";
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.signup_invoker));
        click(activity, R.id.signup_invoker);

        // Each click shows only the first failing field's error, so the fields are filled one at a
        // time in form order: name, last name, phone, email.
        click(activity, R.id.signup_button);
        assertEquals("لطفاً نام خود را وارد کنید", error(activity, R.id.name_wrapper));
        type(activity, R.id.name_edit, "نیما");
        click(activity, R.id.signup_button);
        assertEquals("لطفاً نام خانوادگی خود را وارد کنید", error(activity, R.id.last_wrapper));
        type(activity, R.id.last_edit, "رضایی");
        click(activity, R.id.signup_button);
        assertEquals("لطفاً شماره همراه خود را وارد کنید", error(activity, R.id.phone_wrapper));
        // Ten digits, one short of the eleven used below, to trigger the malformed-phone error
        // rather than the empty one.
        type(activity, R.id.phone_edit, "0935000080");
        click(activity, R.id.signup_button);
        assertEquals("لطفاً شماره همراه خود را به طور صحیح وارد کنید", error(activity, R.id.phone_wrapper));
        type(activity, R.id.phone_edit, phone);
        click(activity, R.id.signup_button);
        assertEquals("لطفاً رایانامه خود را وارد کنید", error(activity, R.id.mail_wrapper));
        type(activity, R.id.mail_edit, "nima.example.com");
        click(activity, R.id.signup_button);
        assertEquals("لطفاً رایانامه خود را به طور صحیح وارد کنید", error(activity, R.id.mail_wrapper));
        // After settle, the server has no code and no toast has appeared, which shows the failed
        // checks sent nothing.
        settle();
        assertNull("nothing sent", server.lastCode(phone));
        assertNull(ShadowToast.getLatestToast());

        // A phone the server already has, with a valid email, so only the server's refusal is left
        // to stop sign-up.
        type(activity, R.id.phone_edit, SEED_PHONE);
        type(activity, R.id.mail_edit, "nima@example.com");
        click(activity, R.id.signup_button);
        waitFor("account-exists message", () -> "حساب کاربری شما موجود است.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.signup_button).isEnabled());
        assertFalse(shown(activity, R.id.code_edit));
    }

    /**
     * String.valueOf turns a null error into the text null, so a missing error fails assertEquals
     * with a readable value instead of a NullPointerException.
     */
    private static String error(Activity activity, int wrapper) {
        return String.valueOf(((TextInputLayout) activity.findViewById(wrapper)).getError());
    }

    @Test
    public void signInWithTheSmsCodeReachesTheMainScreenAsTheCustomer() {
        ShopSession.saveGuestId(context, "g654321");
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));
        click(activity, R.id.signin_invoker);
        type(activity, R.id.identity_edit, SEED_PHONE);
        click(activity, R.id.send_code);
        waitFor("code field", () -> shown(activity, R.id.code_edit));
        assertTrue(shown(activity, R.id.notify_code));
        // The pattern accepts only 100 to 119 seconds; e.g. 118 matches and 99 does not.
        assertTrue(text(activity, R.id.notify_code).matches("انقضای کد تاییدیه تا 1[01][0-9] ثانیه"));

        // No button is clicked: typing the code the server issued is enough to start sign-in.
        type(activity, R.id.code_edit, server.lastCode(SEED_PHONE));
        waitFor("main screen as the customer", () -> shown(activity, R.id.main_tab) && ShopSession.isLoggedIn());
        // The stored key must now start with ck_ and differ from the default, and the guest id
        // must be cleared to empty.
        String key = prefs().getString("consumer_key", "");
        assertTrue(key.startsWith("ck_") && !key.equals(ShopServer.DEFAULT_KEY));
        assertTrue(prefs().getString("consumer_secret", "").startsWith("cs_"));
        assertTrue(ShopSession.isCustomerFlagSet(activity));
        assertEquals("", ShopSession.getGuestId(activity));
        assertEquals("سارا احمدی", text(activity, R.id.user_name_bold));
    }

    @Test
    public void signInRefusesAMalformedPhoneAnUnknownPhoneAndAWrongCode() {
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));
        click(activity, R.id.signin_invoker);

        // Nine digits without the leading zero. It is rejected before any request, so the toast is
        // checked at once without waitFor.
        type(activity, R.id.identity_edit, "912111111");
        click(activity, R.id.send_code);
        assertEquals("شماره همراه وارد شده معتبر نیست.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.send_code).isEnabled());

        // Well-formed but unknown to the server, so the refusal arrives asynchronously and is
        // waited for.
        type(activity, R.id.identity_edit, "09350000803");
        click(activity, R.id.send_code);
        waitFor("no-user message", () -> "کاربری با این شماره همراه یافت نشد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(activity, R.id.code_edit));

        type(activity, R.id.identity_edit, SEED_PHONE);
        click(activity, R.id.send_code);
        waitFor("code field", () -> shown(activity, R.id.code_edit));
        // A wrong code must leave the screen on the code step, with sign-in enabled and the stored
        // key unchanged.
        type(activity, R.id.code_edit, "00000");
        waitFor("error message", () -> activity.getString(R.string.error_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity, R.id.code_edit) && activity.findViewById(R.id.signin_button).isEnabled());
        assertFalse(ShopSession.isCustomerFlagSet(activity));
        // Using the default as the getString fallback lets this pass whether the key was never
        // written or was written as the default.
        assertEquals(ShopServer.DEFAULT_KEY, prefs().getString("consumer_key", ShopServer.DEFAULT_KEY));
    }

    @Test
    public void logoutAfterConfirmingRestoresTheDefaultKeyAndShowsLogin() {
        MainActivity activity = launch();
        signInAsCustomer(activity, SEED_PHONE);

        openDrawer(activity);
        // For a customer, the nav_logout item carries the logout title, and tapping it opens a
        // confirmation dialog rather than logging out at once.
        assertEquals(activity.getString(R.string.nav_logout), tapDrawerItem(activity, R.id.nav_logout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.account_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));

        // Confirming restores the default key and clears the customer flag, the stored customer
        // and the cart.
        assertEquals(ShopServer.DEFAULT_KEY, prefs().getString("consumer_key", ""));
        assertFalse(ShopSession.isCustomerFlagSet(activity));
        assertNull(ShopSession.loadCustomer(activity));
        assertTrue(ShopSession.loadCart(activity).isEmpty());
    }

    @Test
    public void aGuestGoesFromTheDrawerStraightToLogin() {
        MainActivity activity = launch();
        waitFor("login screen", () -> shown(activity, R.id.guest_invoker));
        click(activity, R.id.guest_invoker);
        waitFor("main screen", () -> shown(activity, R.id.main_tab));

        openDrawer(activity);
        // For a guest, the same nav_logout item has a different title and goes to login with no
        // dialog; getLatestDialog returning null confirms this.
        assertEquals("ورود | ثبت نام", tapDrawerItem(activity, R.id.nav_logout));
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
