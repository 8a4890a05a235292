package app.activity;

import android.content.Intent;

/**
 * Receives activity results and the callback that they are handed on to.
 */
public interface ActivityResultListener {
    /**
     * Takes the callback that results passed to onActivityResult are handed on to.
     */
    void setCallback(ResultCallback callback);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
