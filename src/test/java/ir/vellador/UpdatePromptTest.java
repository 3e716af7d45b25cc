/*
 * Checks the update check against a faked store service. storeReports registers a binder stub that
 * answers getVersionCode with a fixed number, and MainActivity binds to it when it starts. A code
 * that is not newer leaves the login screen without a dialog. A newer code shows a dialog with
 * both versions, and either button finishes the activity; the positive button also opens the store
 * page.
 */
package ir.vellador;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.service.update.UpdateCheckService;

import ir.noonbar.R;
import ir.vellador.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check on a phone whose store app reports the same or a newer version. */
public class UpdatePromptTest extends AppTestBase {

    @Override
    protected boolean storeInstalled() {
        // Overrides the base hook so the store app counts as installed for these tests.
        return true;
    }

    /** The store app on the phone reports this version code for the app. */
    private static void storeReports(long versionCode) {
        Context context = RuntimeEnvironment.getApplication();
        // The stub answers the same code for every package name.
        UpdateCheckService.Stub store = new UpdateCheckService.Stub() {
            @Override
            public long getVersionCode(String packageName) {
                return versionCode;
            }
        };
        // The bind intent must match the action and package the app uses, or Robolectric will not
        // hand it this stub.
        Intent bind = new Intent(context.getString(R.string.bind_bazar)).setPackage(context.getString(R.string.bazar_package_name));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context.getString(R.string.bazar_package_name), "UpdateCheckService"), store);
    }

    @Test
    public void theSameVersionInTheStoreShowsNoPromptButTheLoginScreen() {
        // The app shows no prompt for this code, so the launch reaches the login screen.
        storeReports(100000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login screen", () -> shown(activity, R.id.signin_invoker));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionInTheStoreShowsABlockingPromptWhoseButtonsFinish() {
        storeReports(102003L);
        // Each button gets its own activity because the first click finishes the screen.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling runs the bind and version callback, which posts the dialog.
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            // The message holds both the installed version and the store's version after their
            // labels.
            assertTrue(message, message.contains(activity.getString(R.string.Msg_preVersion) + "1.0.0"));
            assertTrue(message, message.contains(activity.getString(R.string.Msg_NextVersion) + "1.2.3"));
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            if (button == AlertDialog.BUTTON_POSITIVE) {
                // The positive button starts a view intent for this package's page in the store.
                Intent storePage = shadowOf(activity).getNextStartedActivity();
                assertEquals("bazaar://details?id=" + activity.getPackageName(), storePage.getDataString());
            }
        }
    }
}
