/*
 * Lazily creates one wrapper around the preferences file named after the package, and reads
 * strings from it.
 */
package talbenor.mv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences, read through the application context.
 */
public class SharedPrefs {
    private static SharedPrefs instance;
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        // With package name p, the file is "p_preferences", opened in private mode.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads can't each build an instance. AppContext.setContext must
     * have run first, because the constructor calls methods on the context it gets.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Returns the stored text, or "" when nothing is stored under key.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
