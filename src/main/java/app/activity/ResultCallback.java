/*
 * Declares the single method that passes on the request code, result code and returned intent of a
 * finished activity.
 */
package app.activity;

import android.content.Intent;

/**
 * Receives the activity results that an ActivityResultListener hands on.
 */
public interface ResultCallback {
    void onResult(int requestCode, int resultCode, Intent data);
}
