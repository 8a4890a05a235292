/*
 * Tests the system-web-view game screen: the page it loads, when it shows the engine chooser, what
 * each chooser button stores, and the bridge, back-key and permission checks it shares with the X5
 * screen through Screens. Where the chooser would get in the way, a test stores Sys before
 * starting the screen.
 */
package talbenor.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talbenor.mv.Screens.assertStartedScreen;
import static talbenor.mv.Screens.storeChoice;
import static talbenor.mv.Screens.storedChoice;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.tencent.smtt.sdk.QbSdk;
import com.ykwt.HHJWLDJ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webOf(MainActivity screen) {
        // On this screen the web view is the layout view itself, whereas the X5 screen reaches it
        // through X5WebView.getView.
        return screen.findViewById(R.id.web);
    }

    @Test
    public void gamePageWithBridgeAndChooserForUnknownChoice() {
        // With nothing stored, the screen treats the choice as unknown: it loads the bundled page,
        // shows the chooser and leaves the system web view unforced.
        QbSdk.unForceSysWebView();
        MainActivity screen = start();
        assertEquals("file:///android_asset/www/index.html", shadowOf(webOf(screen)).getLastLoadedUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(QbSdk.getIsSysWebViewForcedByOuter());

        // reset clears the recorded dialog, so the null check below sees only dialogs from the
        // second start.
        ShadowAlertDialog.reset();
        storeChoice("Sys");
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A stored Sys both skips the chooser and forces the system web view through QbSdk.
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
    }

    @Test
    public void chooserButtonsStoreChoiceAndRestart() {
        // buttons[i] pairs with stored[i]: positive stores X5, negative Sys and neutral Unknown.
        // In every case the screen finishes and starts LunchActivity.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        String[] stored = {"X5", "Sys", "Unknown"};
        for (int i = 0; i < buttons.length; i++) {
            storeChoice("Unknown");
            MainActivity screen = start();
            LunchActivityTest.clickLatestDialog(buttons[i]);
            assertEquals(stored[i], storedChoice());
            assertTrue(screen.isFinishing());
            assertStartedScreen(screen, LunchActivity.class);
        }
    }

    @Test
    public void bridgeAndChooserFromPage() throws Exception {
        storeChoice("Sys");
        MainActivity screen = start();
        // The page can open the chooser itself; here it appears even though Sys is stored.
        Screens.call(Screens.bridge(webOf(screen)), "chooseRenderingEngine");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Screens.checkBridge(screen, webOf(screen));

        // A save that can't be written reaches the page as an error.
        assertTrue(new File(screen.getFilesDir(), "slot").mkdirs());
        assertThrows(InvocationTargetException.class,
                () -> Screens.call(Screens.bridge(webOf(screen)), "Save", "slot", "data"));
    }

    @Test
    public void savesLoadOnTheOtherScreen() throws Exception {
        storeChoice("Sys");
        // Both screens' bridges must share one store: each screen loads the other's save,
        // including non-ASCII text.
        Object sysBridge = Screens.bridge(webOf(start()));
        Object x5Bridge = Screens.bridge(X5ActivityTest.webOf(Robolectric.buildActivity(TBS_X5Activity.class).setup().get()));
        Screens.call(sysBridge, "Save", "fromSys", "系统存档");
        Screens.call(x5Bridge, "Save", "fromX5", "x5 save");
        assertEquals("系统存档", Screens.call(x5Bridge, "Load", "fromSys"));
        assertEquals("x5 save", Screens.call(sysBridge, "Load", "fromX5"));
    }

    @Test
    public void backKey() {
        storeChoice("Sys");
        MainActivity screen = start();
        Screens.checkBackKey(screen, webOf(screen));
    }

    @Test
    public void permissions() {
        // Storing Sys lets the screen open without the chooser before the permission request is
        // checked.
        storeChoice("Sys");
        Screens.checkPermissions(MainActivity.class);
    }
}
