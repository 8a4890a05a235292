/*
 * Tests the X5 game screen: the login and anti-addiction steps it runs on start, the delayed
 * reveal and immersive mode of its web view, and its reaction to each anti-addiction result code.
 * It also runs the shared bridge, back-key and permission checks from Screens. Results are fed in
 * by reading the SDK callbacks kept in static fields and invoking them directly.
 */
package talbenor.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.TapLoginHelper;
import com.ykwt.HHJWLDJ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;

import talbenor.mv.utils.X5WebView;

@RunWith(RobolectricTestRunner.class)
public class X5ActivityTest extends AppTestBase {

    private static TBS_X5Activity start() {
        return Robolectric.buildActivity(TBS_X5Activity.class).setup().get();
    }

    static WebView webOf(TBS_X5Activity screen) {
        // The X5WebView wraps the view that draws the page; in these tests that inner view is a
        // system WebView, which the shadows can inspect.
        return (WebView) ((X5WebView) screen.findViewById(R.id.x5web)).getView();
    }

    private static void answer(int code) {
        // Invokes the anti-addiction callback the screen registered, with the given code and an
        // empty data map.
        AntiAddictionUICallback callback = ReflectionHelpers.getStaticField(AntiAddictionUIKit.class, "callback");
        callback.onCallback(code, new HashMap<>());
    }

    @Test
    public void loginThenAntiAddictionLoadsGameWithBridge() {
        // Starting the screen alone logs in and loads the page, so both steps complete during
        // setup.
        TBS_X5Activity screen = start();
        assertNotNull(TapLoginHelper.getCurrentAccessToken());
        WebView web = webOf(screen);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(Screens.bridge(web));

        View x5web = screen.findViewById(R.id.x5web);
        // The web view starts hidden and becomes visible once 2500 ms of main-looper time have
        // passed.
        assertEquals(View.INVISIBLE, x5web.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, x5web.getVisibility());

        // Clearing the flags and then regaining focus shows that a focus change puts immersive
        // mode back.
        x5web.setSystemUiVisibility(0);
        screen.onWindowFocusChanged(true);
        assertTrue((x5web.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
    }

    @Test
    public void antiAddictionAnswers() {
        TBS_X5Activity screen = start();
        String firstPlayer = TapLoginHelper.getCurrentProfile().getOpenid();
        // Code 1001 leads to a different player, as the changed openid shows.
        answer(1001);
        assertNotEquals(firstPlayer, TapLoginHelper.getCurrentProfile().getOpenid());

        // Codes 1000 and 9002 each show their own toast text.
        answer(1000);
        assertEquals("退出账号", ShadowToast.getTextOfLatestToast());
        answer(9002);
        assertEquals("实名过程中点击了关闭实名窗", ShadowToast.getTextOfLatestToast());

        // After code 1030 the screen is still open at 4900 ms and finishing at 5000 ms (4900 +
        // 100).
        answer(1030);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginCancelEndsTheScreen() {
        TBS_X5Activity screen = start();
        // Reads the login callback the screen handed to TapLoginHelper; cancelling through it
        // finishes the screen.
        TapLoginHelper.TapLoginResultCallback callback =
                ReflectionHelpers.getStaticField(TapLoginHelper.class, "callback");
        callback.onLoginCancel();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bridge() throws Exception {
        TBS_X5Activity screen = start();
        // This screen's bridge must report version name 1.0.0 before the shared checks run.
        assertEquals("1.0.0", Screens.call(Screens.bridge(webOf(screen)), "getAppVersionName"));
        Screens.checkBridge(screen, webOf(screen));
    }

    @Test
    public void backKey() {
        TBS_X5Activity screen = start();
        Screens.checkBackKey(screen, webOf(screen));
    }

    @Test
    public void permissions() {
        Screens.checkPermissions(TBS_X5Activity.class);
    }
}
