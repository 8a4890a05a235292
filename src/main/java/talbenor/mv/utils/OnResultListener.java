/*
 * Single-method callback that delivers one result string.
 */
package talbenor.mv.utils;

/**
 * Implemented by the objects that the game screens hand to their web views.
 */
public interface OnResultListener {
    void onResult(String result);
}
