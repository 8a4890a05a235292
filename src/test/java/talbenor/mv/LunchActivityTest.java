/*
 * Tests how the launch screen routes on the stored engine choice, and the chooser dialog it shows
 * when the choice is Unknown. It uses the Screens helpers to set and read the preference and to
 * check which screen was started.
 */
package talbenor.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talbenor.mv.Screens.assertStartedScreen;
import static talbenor.mv.Screens.storeChoice;
import static talbenor.mv.Screens.storedChoice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest extends AppTestBase {

    private static LunchActivity launch() {
        return Robolectric.buildActivity(LunchActivity.class).setup().get();
    }

    @Test
    public void routesByStoredChoice() {
        // Nothing is stored yet, so this launch takes the default: it finishes, opens the X5
        // screen and stores X5.
        LunchActivity launch = launch();
        assertTrue(launch.isFinishing());
        assertStartedScreen(launch, TBS_X5Activity.class);
        assertEquals("X5", storedChoice());

        storeChoice("Sys");
        launch = launch();
        assertTrue(launch.isFinishing());
        assertStartedScreen(launch, MainActivity.class);

        // A value other than X5, Sys or Unknown ends the launch screen without opening anything
        // and without asking.
        storeChoice("Other");
        launch = launch();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Unknown shows the chooser and starts nothing until a button is pressed.
        storeChoice("Unknown");
        launch = launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void engineDialogStoresChoiceAndOpensScreen() {
        // Clears any earlier forcing, so that the check after the negative button sees only this
        // test's effect.
        QbSdk.unForceSysWebView();
        storeChoice("Unknown");
        LunchActivity launch = launch();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("X5", storedChoice());
        assertStartedScreen(launch, TBS_X5Activity.class);

        storeChoice("Unknown");
        launch = launch();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Sys", storedChoice());
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        assertStartedScreen(launch, MainActivity.class);

        storeChoice("Unknown");
        launch = launch();
        // Neutral keeps Unknown and starts the launch screen again, which will then ask again.
        clickLatestDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Unknown", storedChoice());
        assertStartedScreen(launch, LunchActivity.class);
    }

    /**
     * Shared with MainActivityTest. Work the click posts, such as dismissing the dialog and
     * starting the next screen, runs only once the main looper is idled.
     */
    static void clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
