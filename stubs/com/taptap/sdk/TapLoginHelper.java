// Stand-in for TapTap's login SDK (a sign-in service with its own servers, not rebuilt): the
// player signs in on the device with a new token and a new random openid.
package com.taptap.sdk;

import android.app.Activity;

import java.util.UUID;

public class TapLoginHelper {
    /** The callback given to registerLoginCallback; package-private so a test can answer through it. */
    static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Activity activity, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        currentAccessToken = new AccessToken();
        currentProfile = new Profile(UUID.randomUUID().toString().replace("-", ""));
        callback.onLoginSuccess(currentAccessToken);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }
}
