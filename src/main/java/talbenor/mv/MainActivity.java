/*
 * Hosts a full-screen game page from the app assets in a WebView and gives its script native
 * helpers under the name HWGOEA. onCreate sets up the window and reads the stored rendering-engine
 * choice from the WebViewSetting preferences. It shows the engine chooser when no choice is
 * stored, then requests permissions and loads the page. Script calls come back into the activity
 * for toasts, clipboard, browser links, exit and per-game saves, which are encrypted with an
 * MD5-derived key before going to private files. Choosing an engine stores the choice and restarts
 * the process so the next launch applies it.
 */
package talbenor.mv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ykwt.HHJWLDJ.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import talbenor.mv.utils.OnResultListener;
import talbenor.mv.utils.SysWebView;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set in onCreate and cleared to null in onDestroy, so the delayed reveal and the back-key
     * handler check for null before using it.
     */
    private SysWebView webView;
    /**
     * Tag attached to the permission request so its result can be matched to this call.
     */
    public static final int PERMISSION_REQUEST_CODE = 1; // 请求权限码
    /**
     * Editor for the WebViewSetting preferences, created in onCreate before any chooser button can
     * be pressed.
     */
    private SharedPreferences.Editor prefsEditor; // Editor for saving preference data

    // onClick handler for dialog box when user wants to exit the app
    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The negative button shares this listener and only closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
                System.exit(0);
                // Clean WebView
                webView.removeAllViews();
                webView.destroy();
            }
        }
    };

    /**
     * Maps the chooser button to a stored forceWebView value: negative stores Sys and forces the
     * system WebView at once, neutral stores Unknown and resets X5, and positive stores X5. commit
     * writes synchronously, so the value is on disk before restartApp kills the process. Any other
     * button returns without restarting.
     */
    private void onEngineChosen(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                com.tencent.smtt.sdk.QbSdk.forceSysWebView();
                prefsEditor.putString("forceWebView", "Sys");
                prefsEditor.commit();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                prefsEditor.putString("forceWebView", "Unknown");
                prefsEditor.commit();
                com.tencent.smtt.sdk.QbSdk.reset(getApplicationContext());
                break;
            case DialogInterface.BUTTON_POSITIVE:
                prefsEditor.putString("forceWebView", "X5");
                prefsEditor.commit();
                break;
            default:
                return;
        }
        restartApp();
    }

    /**
     * 生成md5
     */
    static public String md5(String string, String salt) {
        String tmp = "";
        // Only the literal text "null" in any case, or the empty string, returns "" here. A real
        // null reference falls through and is concatenated as the four characters "null", so
        // md5(null, "") hashes that text.
        if ("null".equalsIgnoreCase(string) || "".equalsIgnoreCase(string)) {
            return tmp;
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest((string + salt).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // Pads each byte to two hex digits, e.g. 0x0A gives "0a" rather than "a", so the
                // 16 digest bytes always give 32 characters.
                if ((aHash & 0xFF) < 0x10) hex.append(0);
                hex.append(Integer.toHexString(aHash & 0xFF));
                tmp = hex.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns the empty tmp.
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Finishes without an exit animation, starts a fresh launch of the app, then kills this
     * process so the next start rereads the stored engine choice from scratch.
     */
    private void restartApp() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        overridePendingTransition(0, 0);
        startActivity(launchIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showWebViewDelayed(int delay) {

        // The Handler binds to the looper of the calling thread; onCreate runs on the main thread,
        // so the reveal runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // onDestroy clears webView when the screen goes within the delay.
                if (webView == null) return;
                // Clears the window background and makes the WebView transparent, working with the
                // translucent window format set in onCreate.
                getWindow().getDecorView().setBackground(null);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
            }
        }, delay);

    }

    private void setLayoutFullscreen() {
        // Lets content lay out behind the system bars but leaves them visible, unlike
        // setImmersiveMode, which also hides them.
        findViewById(R.id.web).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static String decodeText(String text) throws IOException {
        // Both text helpers only delegate to TextCodec and pass on its IOException.
        return TextCodec.decode(text);
    }

    public static String encodeText(String text) throws IOException {
        return TextCodec.encode(text);
    }

    public static String decrypt(String text, String password) throws Exception {
        // The password's 32-char MD5 hex is split into halves for AesCipher; e.g. "abc" hashes to
        // 900150983cd24fb0d6963f7d28e17f72, giving "900150983cd24fb0" and "d6963f7d28e17f72".
        return AesCipher.decrypt(text, md5(password, "").substring(0, 16), md5(password, "").substring(16, 32));
    }

    public static String encrypt(String text, String password) throws Exception {
        return AesCipher.encrypt(text, md5(password, "").substring(0, 16), md5(password, "").substring(16, 32));
    }

    /**
     * Collects each permission that is not yet granted and asks for all of them in one request;
     * phone state is only checked on Android 6 and later.
     */
    private void requestAppPermissions() {

        // 申请的权限
        List<String> needRequestPermissionList = new ArrayList<>();

        // 手机信息（Android 6以后版本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    needRequestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                // Whether or not a rationale should be shown, the permission ends up in the list
                // once, because the contains check stops a second entry.
                if (!needRequestPermissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    needRequestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                Log.e("提示：", "设备信息: 已经授权！");
            }
        }

        // 读写SD卡
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                needRequestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!needRequestPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                needRequestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            Log.e("提示：", "读写: 已经授权！");
        }
        // One-time application of all(if more been added)permissions
        String[] permissions = new String[needRequestPermissionList.size()];
        for (int i = 0; i < needRequestPermissionList.size(); i++) {
            permissions[i] = needRequestPermissionList.get(i);
        }
        Log.e("权限", Arrays.toString(permissions));
        // With every permission already granted, no request is made; otherwise the result comes
        // back tagged with PERMISSION_REQUEST_CODE.
        if (permissions.length > 0) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    private void showEngineChooser() {
        // All three buttons share onEngineChosen, and setCancelable(false) stops back or outside
        // taps from dismissing the dialog without a choice.
        DialogInterface.OnClickListener onClick = this::onEngineChosen;
        final AlertDialog engineChoiceDialog = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).create();
        engineChoiceDialog.setCancelable(false);
        engineChoiceDialog.setTitle("游戏内核选择");
        engineChoiceDialog.setMessage("1.系统内核:\n使用系统内核运行游戏!\n" +
                "2.X5内核:\n使得部分手机Canvas, WebGL的渲染能力和性能优于系统内核," +
                "能够有效支持复杂的HTML5手游!\n" +
                "Q:下载X5内核长时间没有进度?\nA:尝试 '重置内核' 或重新选择'X5内核'、'系统内核'!");
        engineChoiceDialog.setButton(DialogInterface.BUTTON_POSITIVE, "X5内核", onClick);
        engineChoiceDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "系统内核(当前)", onClick);
        engineChoiceDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "重置内核", onClick);
        engineChoiceDialog.show();
    }

    private void setupWebView() {
        // The permission request is asynchronous, so the page starts loading without waiting for
        // the user's answer.
        requestAppPermissions();

        webView.loadUrl("file:///android_asset/www/index.html");
        // Only methods marked @JavascriptInterface on this object can be called from the page's
        // script through the HWGOEA name.
        webView.addJavascriptInterface(new OnResultListener() {
            @JavascriptInterface
            public String getDeviceUID() {
                return getDeviceUid();
            }

            @JavascriptInterface
            public void copyToClipboard(String text) {
                MainActivity.this.copyToClipboard(text);
            }

            @JavascriptInterface
            public void Save(String gid, String data) throws Exception {

                BufferedWriter writer = null;
                try {
                    // MODE_PRIVATE truncates any existing file for this gid when it is opened,
                    // before encrypt runs. If encrypt or a write throws, the old save is gone and
                    // the exception reaches the caller.
                    FileOutputStream fos = openFileOutput(gid, Context.MODE_PRIVATE);
                    writer = new BufferedWriter(new OutputStreamWriter(fos));
                    // Passing a null password means every save uses the key derived from md5(null,
                    // ""), the same one Load uses.
                    writer.write(encrypt(data, null));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    try {
                        if (writer != null) {
                            // Writes the buffered text, so a full storage fails here.
                            writer.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }

            @JavascriptInterface
            public String Load(String gid) throws Exception {
                // Reads the private file for gid and decrypts it with the same null password that
                // Save used, so it returns what Save last wrote for that gid.
                FileInputStream in = null;
                BufferedReader reader = null;
                StringBuilder content = new StringBuilder();
                try {
                    in = openFileInput(gid);
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line terminators, so a file spanning several lines is
                        // joined into one string before decrypting.
                        content.append(line);
                    }
                } catch (IOException e) {
                    // A missing or unreadable file leaves content empty, which decrypt turns into
                    // null.
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return decrypt(content.toString(), null);
            }

            @JavascriptInterface
            public void OpenWeb(String URL) {
                openInBrowser(URL);
            }

            @JavascriptInterface
            public void destroy() {
                // Script-triggered exit only finishes the activity; it skips the confirmation
                // dialog and the process exit.
                MainActivity.this.destroy();
            }


            @JavascriptInterface
            public void chooseRenderingEngine() {
                showEngineChooser();
            }

            @JavascriptInterface
            public void showToast(String msg) {
                showShortToast(msg);
            }

            @JavascriptInterface
            public void showToastLong(String msg) {
                showLongToast(msg);
            }

            // Has no @JavascriptInterface mark, so the page cannot call it; its body does nothing.
            @Override
            public void onResult(String result) {

            }
        }, "HWGOEA");

    }

    public static String getAndroidId() {
        // Reads ANDROID_ID through the application context and maps a null result to an empty
        // string.
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    private static String getOrCreateUuid() {
        // Returns the value stored under PREF_KEY_UUID or, when that is empty, a new random UUID;
        // this method does not store the new value.
        String uuid = SharedPrefs.getInstance().getString("PREF_KEY_UUID");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Returns the 32-char lowercase MD5 hex of getDeviceIdString().
     */
    public static String getDeviceUid() {
        return md5(getDeviceIdString(), "");
    }

    private static String getHardwareUuid() {
        String serial = DeviceInfo.getSerial();
        // Both UUID halves come from the serial's hashCode; a hashCode of 1 gives
        // 00000000-0000-0001-0000-000100000000, and a negative one sign-extends before the shift.
        return new UUID(serial.hashCode(), (long) serial.hashCode() << 32).toString();
    }

    public static String getDeviceIdString() {
        // Prefers the serial-based UUID and falls back to the stored or random one only when that
        // string is empty.
        String uuid = getHardwareUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = getOrCreateUuid();
        }
        return uuid;
    }

    private void setImmersiveMode() {
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge; onWindowFocusChanged
        // applies the flags again afterwards.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        findViewById(R.id.web).setSystemUiVisibility(uiOptions);
    }

    public void showShortToast(final String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(final String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void destroy() {
        // Only finishes this activity, unlike the exit dialog, which also ends the process.
        finish();
    }

    public void openInBrowser(String URL) {
        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException if no installed app can view the parsed
        // URI.
        openURL.setData(Uri.parse(URL));
        startActivity(openURL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware acceleration speeds up canvas and WebGL drawing in the page.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); //硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮

        // A translucent format lets the transparent WebView and the cleared decor background show
        // through.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // The support action bar can be null under a no-title theme; the resulting exception
            // is ignored.
            Objects.requireNonNull(this.getSupportActionBar()).hide();
        } catch (Exception ignored) {
        }
        // Set the content view
        setContentView(R.layout.activity_main);

        // Transparent system bars, full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView = findViewById(R.id.web);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        setImmersiveMode();
        showWebViewDelayed(1500);

        // Shared preferences
        SharedPreferences webViewSettings = getApplicationContext().getSharedPreferences("WebViewSetting", Context.MODE_MULTI_PROCESS);
        prefsEditor = webViewSettings.edit();
        // A first launch finds no stored value, so it gets Unknown and shows the chooser.
        String webViewChoice = webViewSettings.getString("forceWebView", "Unknown");


        // Forcing the system engine here takes effect before setupWebView loads the page.
        if (webViewChoice.equals("Sys")) com.tencent.smtt.sdk.QbSdk.forceSysWebView();

        // The chooser is not modal to the code; setupWebView still runs and the page loads behind
        // the dialog.
        if (webViewChoice.equals("Unknown")) showEngineChooser();

        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // 销毁释放WebView
        if (webView != null) {
            // Destroying and then nulling the field makes a pending delayed reveal skip its work.
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the page history and asks to exit only when there is nothing to go
            // back to.
            if ((webView != null) && webView.canGoBack()) {
                // If there is a url to be returned to, go to it.
                webView.goBack();
            } else {
                // Confirm exit
                AlertDialog configPrompt = new AlertDialog.Builder(this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth).create();
                configPrompt.setTitle("系统提示");
                configPrompt.setMessage("确定要退出吗? 注意保留游戏的存档");
                configPrompt.setButton(DialogInterface.BUTTON_POSITIVE, "确定", exitClickListener);
                configPrompt.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", exitClickListener);
                configPrompt.show();
            }

            // Returned for every back press, whether it navigated or opened the dialog.
            return false;
        } else { // other key
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can show the bars while focus is away, so regaining focus hides them again.
        if (hasFocus) setImmersiveMode();
    }

    public final void copyToClipboard(String text) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // 将文本内容放到系统剪贴板里。
        if (clipboard != null) {
            // The clip gets a null label and carries only the plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            // 使用相同的方法取出内容
            if (clipboard.hasPrimaryClip()) {
                clipboard.getPrimaryClip().getItemAt(0).getText();
            }
        }

    }
}
