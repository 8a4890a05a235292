/*
 * Static holder that getContext reads back; it returns null until setContext has run once.
 */
package talbenor.mv;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContext {
    private static Context context;

    public static void setContext(Context appContext) {
        // Keeps the application context rather than the caller's own, so an activity passed in is
        // not held by this static field.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
