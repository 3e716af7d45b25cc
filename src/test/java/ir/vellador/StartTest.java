/*
 * Follows the app's start as a guest: the launcher shows the login screen with its three choices,
 * and the guest button leads to the home lists. The test checks that the session then holds a
 * guest id from the server, that best_list has data, and that the toolbar shows the app name.
 */
package ir.vellador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import ir.noonbar.R;
import ir.vellador.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher opens the login screen; a guest gets an id from the server and reaches the home lists. */
public class StartTest extends AppTestBase {

    @Test
    public void launchShowsLoginThenGuestReachesHomeLists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login screen", () -> shown(activity, R.id.guest_invoker));
        assertTrue(shown(activity, R.id.signin_invoker) && shown(activity, R.id.signup_invoker));

        click(activity, R.id.guest_invoker);
        // The list can be visible before its adapter is set, so both are waited for before rows
        // are counted.
        waitFor("home lists", () -> shown(activity, R.id.best_list)
                && ((RecyclerView) activity.findViewById(R.id.best_list)).getAdapter() != null);
        // A non-empty guest id shows the server answered the guest request.
        assertTrue(ShopSession.getGuestId(activity).length() > 0);
        RecyclerView latest = activity.findViewById(R.id.best_list);
        assertTrue(latest.getAdapter().getItemCount() > 0);
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.toolbar_title));
    }
}
