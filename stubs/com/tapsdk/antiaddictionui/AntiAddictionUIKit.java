// Stand-in for TapTap's anti-addiction SDK (a service with its own servers, not rebuilt): every
// player who starts up may play, answered with code 500.
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

public class AntiAddictionUIKit {
    /** The callback given to init; package-private so a test can answer through it. */
    static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userId) {
        callback.onCallback(500, new HashMap<>());
    }

    public static void enterGame() {
    }

    public static void logout() {
    }
}
