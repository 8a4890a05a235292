/*
 * Runs the app's start path under Robolectric and prints what happens instead of asserting it:
 * each screen started, intents sent outside the app, the final screen, any open dialog, and the
 * web view's URL and bridge names. start drives the chain of screens. nextOwnIntent takes the next
 * in-app screen from the intents a screen queued, and findWebView searches the last screen's
 * window.
 */
package talbenor.mv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its Android host would (README: the start command). Robolectric creates
 * APPApplication; this sends the launcher intent and starts each activity the app starts in turn.
 * The property engine (X5, Sys or Unknown) is stored first as a returning user's phone holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Passed as -Dengine=…; when it is absent or empty nothing is stored, so the app finds no
        // saved choice. commit writes synchronously, so the first screen already reads the value.
        String engine = System.getProperty("engine");
        if (engine != null && !engine.isEmpty()) {
            app.getSharedPreferences("WebViewSetting", Context.MODE_PRIVATE).edit()
                    .putString("forceWebView", engine).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The launcher query is limited to this package. get(0) takes the first matching activity
        // and throws if the manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity activity = null;
        // Each pass builds the screen the previous one asked for and takes it through create to
        // resume. It then follows that screen's next in-app intent. The loop ends when a screen
        // starts nothing more in this package, leaving activity as the last screen built; it is
        // never null, because the first pass always runs.
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Started: " + screen.getName());
            intent = nextOwnIntent(activity);
        }
        // Runs the main-looper tasks due within 3 seconds, which covers the X5 screen revealing
        // its web view after 2500 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("Screen reached: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        // Only the latest dialog is reported, and only while it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
        WebView web = findWebView(activity.getWindow().getDecorView());
        if (web == null) {
            System.out.println("No web view on this screen");
            return;
        }
        ShadowWebView shadow = shadowOf(web);
        // The shadow keeps added JavaScript interfaces in a private map, read here by field name,
        // whose keys are the names the page uses.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadow, "javascriptInterfaces");
        System.out.println("Web view: " + web.getClass().getName() + (web.isShown() ? " (shown)" : ""));
        System.out.println("Loaded URL: " + shadow.getLastLoadedUrl());
        System.out.println("JavaScript interface: " + bridges.keySet());
    }

    /** The next activity of this app that the screen started; system requests are only printed. */
    private static Intent nextOwnIntent(Activity activity) {
        Intent next;
        // getNextStartedActivity removes each intent as it reads it. Outside requests are printed
        // and dropped, and one in-app intent is returned; any intents after it stay queued.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An implicit intent has no component, so it counts as a system request.
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            System.out.println("Asked the system: " + next.getAction());
        }
        return null;
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null when the tree holds
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
