package app.sqlite;

import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Static helpers only; no instances.
 */
public final class SQLiteCursorCompat {
    private SQLiteCursorCompat() {}

    public static void setFillWindowForwardOnly(@NonNull SQLiteCursor cursor, boolean fillWindowForwardOnly) {
        // Below API 28 this is a no-op and the cursor keeps its default window filling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cursor.setFillWindowForwardOnly(fillWindowForwardOnly);
        }
    }
}
