/*
 * Static settings the activity reads: the SDK client ID, and whether the login and anti-addiction
 * checks run.
 */
package talbenor.mv;

public class TapConfig {
    // Tap开发者平台的 Client ID
    public static String CLIENT_ID = "YOUR_TAPTAP_CLIENT_ID";

    // Tap开发者平台的 Client Secret
    public static String CLIENT_SECRET = "xxxx";

    // 是否开启 TapTap 登录与防沉迷认证
    public static boolean ENABLE_TAPTAP_LOGIN = true;

}
