package app.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Looks up displays through the {@link DisplayManager}, one instance per context.
 */
public final class DisplayManagerCompat {

    /**
     * Weak keys, and values held weakly as each instance holds its context, so the map itself does
     * not keep a context alive. Access is synchronized on the map because WeakHashMap is not
     * thread-safe.
     */
    private static final WeakHashMap<Context, WeakReference<DisplayManagerCompat>> instances = new WeakHashMap<>();

    /**
     * Same string as DisplayManager's presentation category, usable with getDisplaysByCategory.
     */
    public static final String CATEGORY_PRESENTATION = "android.hardware.display.category.PRESENTATION";

    private final Context context;

    private DisplayManagerCompat(Context context) {
        this.context = context;
    }

    @NonNull
    public static DisplayManagerCompat getInstance(@NonNull Context context) {
        // The same context gets the same instance while that instance is held, even when called from
        // several threads.
        synchronized (instances) {
            WeakReference<DisplayManagerCompat> held = instances.get(context);
            DisplayManagerCompat instance = held == null ? null : held.get();
            if (instance == null) {
                instance = new DisplayManagerCompat(context);
                instances.put(context, new WeakReference<>(instance));
            }
            return instance;
        }
    }

    @Nullable
    public Display getDisplay2(int displayId) {
        // The DisplayManager is fetched on each call rather than cached.
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Returns null when no display has this id.
        return displayManager.getDisplay(displayId);
    }

    @NonNull
    public Display[] getDisplays2() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays();
    }

    @NonNull
    public Display[] getDisplaysByCategory(@Nullable String category) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // A null category returns all displays.
        return displayManager.getDisplays(category);
    }
}
