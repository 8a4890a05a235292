package app.database;

import android.database.CursorWindow;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Creates a {@link CursorWindow}; the window size is only passed on API 28 and later.
 */
public final class CursorWindowCompat {

    /**
     * Static helpers only; no instances.
     */
    private CursorWindowCompat() {}

    @NonNull
    public static CursorWindow createCursorWindow(@Nullable String name, long windowSizeBytes) {
        // Below API 28 windowSizeBytes is ignored and the platform's default window size applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new CursorWindow(name, windowSizeBytes);
        } else {
            return new CursorWindow(name);
        }
    }
}
