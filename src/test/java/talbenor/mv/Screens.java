/*
 * Static helpers that call a screen's JavaScript bridge by reflection, as the page would, and
 * assert what both game screens share: saves, device UID, opening links, clipboard, toasts,
 * closing, the back key and permission requests. They also read and write the engine choice in the
 * WebViewSetting preferences and check which screen was started next. A choice must be stored
 * before a screen is built, because the tests rely on screens reading it during setup.
 */
package talbenor.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;

/** What both game screens must do, checked through the bridge as the page calls it. */
final class Screens {
    private Screens() {}

    static Object bridge(WebView web) {
        // Returns the object the screen registered under the page-facing name HWGOEA.
        return shadowOf(web).getJavascriptInterface("HWGOEA");
    }

    /**
     * Invokes the first public method with this name and argument count, without checking
     * parameter types. An exception thrown inside arrives wrapped in InvocationTargetException,
     * and no match throws NoSuchMethodException.
     */
    static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The bridge calls that both screens share. */
    static void checkBridge(Activity screen, WebView web) throws Exception {
        Object bridge = bridge(web);
        call(bridge, "Save", "slot1", "{\"level\":3}");
        call(bridge, "Save", "slot2", "第二个存档");
        // Load returns exactly what was saved, JSON and non-ASCII text alike; a key never saved
        // gives null.
        assertEquals("{\"level\":3}", call(bridge, "Load", "slot1"));
        assertEquals("第二个存档", call(bridge, "Load", "slot2"));
        assertNull(call(bridge, "Load", "missing"));

        String uid = (String) call(bridge, "getDeviceUID");
        // The UID must be 32 lowercase hex characters, the length of an MD5 digest written in hex.
        assertTrue(uid, uid.matches("[0-9a-f]{32}"));

        call(bridge, "OpenWeb", "https://example.com/page");
        // OpenWeb hands the URL on through an ACTION_VIEW intent, which getNextStartedActivity
        // also takes off the queue.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());

        call(bridge, "copyToClipboard", "copied text");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be the first item of the primary clip.
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        call(bridge, "showToast", "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        call(bridge, "showToastLong", "long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());

        // destroy finishes the screen, so it runs last.
        call(bridge, "destroy");
        assertTrue(screen.isFinishing());
    }

    /** Back goes back in the page history, else asks to quit; cancel stays. */
    static void checkBackKey(Activity screen, WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // With page history, back calls goBack once and opens no dialog.
        shadow.setCanGoBack(true);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadow.setCanGoBack(false);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without history, goBack is not called again (the count stays 1) and a quit dialog opens;
        // its negative button closes it and the screen stays open.
        assertEquals(1, shadow.getGoBackInvocations());
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Both permissions are asked for when not granted, none when granted. */
    static void checkPermissions(Class<? extends Activity> screenClass) {
        // The first screen asks for both permissions in one request, in this order.
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));

        // Grants last for the rest of the test, so a screen built after them requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(screenClass).setup().get();
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    /** Stores the engine choice as LunchActivity and MainActivity read it. */
    static void storeChoice(String choice) {
        // commit writes at once, so the next screen built reads the new value.
        choices().edit().putString("forceWebView", choice).commit();
    }

    static String storedChoice() {
        // null means nothing has been stored.
        return choices().getString("forceWebView", null);
    }

    private static SharedPreferences choices() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WebViewSetting", Context.MODE_PRIVATE);
    }

    static void assertStartedScreen(Activity from, Class<? extends Activity> expected) {
        // Takes the next started intent off the queue and compares its explicit class name with
        // the expected screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
