/*
 * Robolectric checks of the compat helpers, each tested through the real platform class it wraps.
 * They cover a cursor window round trip, display-manager instances cached per context that don't
 * keep that context alive, choosing a service name by locale, a cursor flag set by reflection, and
 * the signatures of the activity-result callback. Each test stands alone; the only shared part is
 * the after-test wait inherited from AppTestBase.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.activity.ActivityResultListener;
import app.activity.ResultCallback;
import app.database.CursorWindowCompat;
import app.display.DisplayManagerCompat;
import app.locale.ServiceInfoCompat;
import app.sqlite.SQLiteCursorCompat;
import talbenor.mv.AppTestBase;

@RunWith(RobolectricTestRunner.class)
public class CompatTest extends AppTestBase {

    @Test
    public void cursorWindowHoldsRows() {
        // Asks for a window of 64 × 1024 = 65536 bytes. One column and one allocated row give cell
        // (0, 0), which must store the string and return it unchanged.
        CursorWindow window = CursorWindowCompat.createCursorWindow("rows", 64 * 1024);
        window.setNumColumns(1);
        assertTrue(window.allocRow());
        assertTrue(window.putString("value", 0, 0));
        assertEquals("value", window.getString(0, 0));
        window.close();
    }

    @Test
    public void displayManagerCompat() {
        Context app = RuntimeEnvironment.getApplication();
        DisplayManagerCompat compat = DisplayManagerCompat.getInstance(app);
        // getInstance must cache per context: the application gives the same object twice, while
        // an activity, being a different context, gets its own.
        assertSame(compat, DisplayManagerCompat.getInstance(app));
        assertNotSame(compat, DisplayManagerCompat.getInstance(Robolectric.setupActivity(Activity.class)));

        // Robolectric offers one default display. Its id finds it, an unknown id such as 42 gives
        // null, a null category lists every display, and the presentation category lists none.
        assertEquals(Display.DEFAULT_DISPLAY, compat.getDisplay2(Display.DEFAULT_DISPLAY).getDisplayId());
        assertNull(compat.getDisplay2(42));
        assertEquals(1, compat.getDisplays2().length);
        assertEquals(1, compat.getDisplaysByCategory(null).length);
        assertEquals(0, compat.getDisplaysByCategory(DisplayManagerCompat.CATEGORY_PRESENTATION).length);

        // A context that nothing else holds is let go.
        WeakReference<Context> unused = new WeakReference<>(new ContextWrapper(app));
        // After this call the wrapper is reachable only through the weak reference. It can
        // therefore be collected only if getInstance holds its key weakly. Up to 20 GC requests
        // give the collector time, and the loop stops early once the wrapper is gone.
        DisplayManagerCompat.getInstance(unused.get());
        for (int i = 0; i < 20 && unused.get() != null; i++) {
            System.gc();
        }
        assertNull(unused.get());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void serviceNameForBestLocale() {
        // The fr-rFR qualifier makes the device locale French (France). With only en and fr names
        // the fr name wins; once fr_FR is added, the exact country match is preferred over the
        // language-only one.
        Map<Locale, String> names = new HashMap<>();
        names.put(Locale.ENGLISH, "News");
        names.put(Locale.FRENCH, "Actualités");
        android.telephony.mbms.ServiceInfo info = new android.telephony.mbms.ServiceInfo(names, "news",
                Arrays.asList(Locale.ENGLISH, Locale.FRENCH), "id", new Date(), new Date());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Actualités", ServiceInfoCompat.getLocalizedName(app, info));
        names.put(Locale.FRANCE, "Actualités de France");
        info = new android.telephony.mbms.ServiceInfo(names, "news",
                Arrays.asList(Locale.ENGLISH, Locale.FRENCH, Locale.FRANCE), "id", new Date(), new Date());
        assertEquals("Actualités de France", ServiceInfoCompat.getLocalizedName(app, info));

        // With only a German name, nothing matches French, and since there is no English name
        // either, the helper returns null rather than any name.
        Map<Locale, String> german = new HashMap<>();
        german.put(Locale.GERMAN, "Nachrichten");
        info = new android.telephony.mbms.ServiceInfo(german, "news", Arrays.asList(Locale.GERMAN), "id",
                new Date(), new Date());
        assertNull(ServiceInfoCompat.getLocalizedName(app, info));
    }

    @Test
    public void sqliteCursorFillsForwardOnly() {
        // An in-memory database with an empty table is enough, because only the cursor's private
        // field is read before and after the compat call turns it from false to true.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (v TEXT)");
        SQLiteCursor cursor = (SQLiteCursor) db.rawQuery("SELECT v FROM t", null);
        assertFalse(ReflectionHelpers.<Boolean>getField(cursor, "mFillWindowForwardOnly"));
        SQLiteCursorCompat.setFillWindowForwardOnly(cursor, true);
        assertTrue(ReflectionHelpers.<Boolean>getField(cursor, "mFillWindowForwardOnly"));
        cursor.close();
        db.close();
    }

    @Test
    public void activityResultListenerTakesResultCallback() throws Exception {
        // Only signatures are checked: setCallback must take a ResultCallback and return void.
        // getMethod throws NoSuchMethodException, failing the test, if onResult(int, int, Intent)
        // is missing.
        assertEquals(void.class, ActivityResultListener.class.getMethod("setCallback", ResultCallback.class).getReturnType());
        ResultCallback.class.getMethod("onResult", int.class, int.class, Intent.class);
    }
}
