/*
 * Hosts a bundled HTML page in an X5WebView and gives that page a JavaScript bridge for encrypted
 * saves, toasts, the clipboard, links and a device id. onCreate sets up a transparent fullscreen
 * window. Then it either loads the page at once or, when TapConfig.ENABLE_TAPTAP_LOGIN is set,
 * chains login and the anti-addiction check. In that chain, onLoginSuccess calls
 * AntiAddictionUIKit.startup, and its code 500 callback finally calls setupWebView. Saves pass
 * through encryptWithKey and decryptWithKey, which split an MD5 hex digest into an AES key and IV
 * for AesCipher. The webView field is shared by the delayed reveal, the back-key handler and
 * onDestroy, which sets it to null.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.smtt.sdk.WebView;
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
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import talbenor.mv.utils.OnResultListener;
import talbenor.mv.utils.X5WebView;

public class TBS_X5Activity extends AppCompatActivity {
    public static final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * Assigned from the layout in onCreate before either path can reach setupWebView, which calls
     * loadUrl on it.
     */
    private X5WebView webView;

    /**
     * 延时移除 DecorView 背景并显示 X5WebView
     *
     * @param delayed 延时（毫秒数）
     */
    private void showWebViewDelayed(int delayed) {
        // The Handler is created on the main thread from onCreate, so the view changes also run on
        // the UI thread. The window background stays in place until the delay ends and is only
        // then removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;  // 延时内已销毁
                getWindow().getDecorView().setBackground(null);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
            }
        }, delayed);
    }

    /**
     * 让布局延伸到系统栏区域（不隐藏系统栏）
     */
    private void setLayoutFullscreen() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        findViewById(R.id.x5web).setSystemUiVisibility(uiOptions);
    }

    /**
     * Only configures the SDK and registers its callback. Nothing is checked until
     * AntiAddictionUIKit.startup runs from the login flow, so onCreate must call this before
     * startLoginOrAntiAddiction.
     */
    private void initAntiAddiction() {
        AntiAddictionFunctionConfig.Builder builder =
                new AntiAddictionFunctionConfig.Builder();
        // 开启付费限制
        builder.enablePaymentLimit(true);
        // 开启时长限制
        builder.enableOnLineTimeLimit(true);
        // 是否展示切换账号按钮
        builder.showSwitchAccount(false);

        // 构建参数
        AntiAddictionFunctionConfig config = builder.build();

        // 初始化 SDK
        AntiAddictionUIKit.init(this, TapConfig.CLIENT_ID, config, new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map<String, Object> data) {
                Log.d("TAPTAP", "防沉迷状态" + code);
                // When login is enabled, this branch is the only path that loads the page, so the
                // WebView stays empty until code 500 arrives.
                if (code == 500) {
                    setupWebView();
                    AntiAddictionUIKit.enterGame();
                    Log.d("TapTap-AntiAddiction", "当前玩家可以进行游戏");
                }
                if (code == 1030) {
                    // Finishes the activity after 5000 ms rather than at once. Unlike the login
                    // cancel and error paths, this does not kill the process.
                    new Handler().postDelayed(() -> { finishActivity(); }, 5000);
                    Log.d("TapTap-AntiAddiction", "未成年玩家当前无法进行游戏");
                }

                if(code == 1000){
                    Toast.makeText(TBS_X5Activity.this,"退出账号",Toast.LENGTH_LONG).show();
                }

                if(code == 9002){
                    Toast.makeText(TBS_X5Activity.this,"实名过程中点击了关闭实名窗",Toast.LENGTH_LONG).show();
                }

                // Logs out of the anti-addiction session and starts login again. A later success
                // calls startup again through the callback registered in setupTapLoginCallback.
                if(code == 1001){
                    AntiAddictionUIKit.logout();
                    TapLoginHelper.startTapLogin(TBS_X5Activity.this, "public_profile");

                }
            }
            private void finishActivity() {
                TBS_X5Activity.this.finish();
            }
        });
    }

    /**
     * Must be registered before startTapLogin so that the result reaches these handlers. Success
     * passes the current profile's openid to startup. Cancel and error both finish the activity
     * and kill the process, so with login enabled the game never starts without a login.
     */
    private void setupTapLoginCallback() {
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d("TAPTAP", "TapTap authorization success");
                String userId = TapLoginHelper.getCurrentProfile().getOpenid();
                AntiAddictionUIKit.startup(TBS_X5Activity.this, true, userId);
            }

            @Override
            public void onLoginCancel() {
                finish();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                Log.d("TAPTAP", "TapTap authorization failed. cause: " + e.getMessage());
                finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    // 开始登录或防沉迷流程
    private void startLoginOrAntiAddiction() {
        // With no stored access token, the login screen opens and startup follows from
        // onLoginSuccess. With a token, startup is called right away with the saved profile's
        // openid.
        if (TapLoginHelper.getCurrentAccessToken() == null) {
            TapLoginHelper.startTapLogin(this, "public_profile");
        } else {
            // 已经授权，直接尝试启动防沉迷 SDK
            AntiAddictionUIKit.startup(TBS_X5Activity.this, true,
                    TapLoginHelper.getCurrentProfile().getOpenid());
        }
    }

    public static String encodeText(String text) throws IOException {
        return TextCodec.encode(text);
    }

    public static String decodeText(String text) throws IOException {
        return TextCodec.decode(text);
    }

    //自定义AES解密
    public static String decryptWithKey(String content, String password) throws Exception {
        // Both values come from one 32-character hex digest: characters 0 to 15 become the key and
        // 16 to 31 the IV, each 16 ASCII bytes as AES-128 CBC needs. A null password still gives a
        // digest, because the concatenation in md5Hex turns null into the text null.
        String key= md5Hex(password ,"").substring(0,16) ;//custom key,16个长度
        String iv=md5Hex(password ,"").substring(16,32) ;//custom iv,16个长度

        return AesCipher.decrypt(content,key,iv);//解密
    }

    //自定义AES加密
    public static String encryptWithKey(String content, String password) throws Exception {
        // This must derive the key and IV exactly as decryptWithKey does, or saved files won't
        // decrypt.
        String key= md5Hex(password ,"").substring(0,16) ;//custom key,16个长度
        String iv=md5Hex(password ,"").substring(16,32) ;//custom iv,16个长度

        return AesCipher.encrypt(content,key,iv);//加密
    }

    /**
     * Collects every permission not yet granted and asks for all of them in one request. The
     * rationale check and the contains check together add each missing permission exactly once,
     * whichever way the rationale check answers. READ_PHONE_STATE is only checked from API 23,
     * where runtime permissions begin.
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        // 读取 设备ID
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                Log.e("提示：", "设备信息: 已经授权！");
            }
        }
        // 读写
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            Log.e("提示：", "读写: 已经授权！");
        }

        //动态申请
        String[] permissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i);
        }

        Log.e("权限", Arrays.toString(permissions));

        // When everything is already granted, no request and no system dialog are made.
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    private void setupWebView() {
        // 请求权限
        requestPermissions();

        // 本地网址
        String url = "file:///android_asset/www/index.html";

        // 应用可调试时开启 WebView 调试
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The check reads the debuggable flag from the installed application info at runtime
            // instead of relying on a compile-time constant.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 加载 URL
        webView.loadUrl(url);

        // 设置回调监听
        webView.addJavascriptInterface(new OnResultListener() {

                      @Override
                      public void onResult(String res) {

                      }

                      @JavascriptInterface
                      public void copyToClipboard(String data) {
                          TBS_X5Activity.this.copyToClipboard(data);
                      }

                      @JavascriptInterface
                      public void showToast(String msg) {
                          showShortToast(msg);
                      }

                      @JavascriptInterface
                      public void showToastLong(String msg) {
                          showLongToast(msg);
                      }

                      @JavascriptInterface
                      public String getAppVersionName() {
                          // Starts from a fixed fallback so the page always gets a string, even
                          // when the package lookup throws.
                          String result = "0.0.1";
                          try {
                              result = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                          } catch (Exception e) {
                          }
                          return result;
                      }

                      @JavascriptInterface
                      public void OpenWeb(String url) {
                          openUrl(url);
                      }

                      @JavascriptInterface
                      public void destroy() {
                          TBS_X5Activity.this.destroy();
                      }

                      // Reads the whole file named by key from the app's private files directory
                      // and joins its lines without separators. That matches Save, which writes a
                      // single Base64 line with no wrapping. A missing or unreadable file only
                      // logs the error and leaves the content empty, so the page gets null back.
                      @JavascriptInterface
                      public String Load(String key) throws Exception {
                          // 从应用私有 files 目录读取存档
                          BufferedReader reader = null;
                          StringBuilder content = new StringBuilder();

                          try {
                              FileInputStream in = openFileInput(key);
                              reader = new BufferedReader(new InputStreamReader(in));
                              String line;
                              while ((line = reader.readLine()) != null) {
                                  content.append(line);
                              }
                          } catch (IOException e) {
                              e.printStackTrace();
                          } finally {
                              if (reader != null) {
                                  try {
                                      reader.close();
                                  } catch (IOException e) {
                                      e.printStackTrace();
                                  }
                              }
                          }
                          //自定义解密
                          return TBS_X5Activity.decryptWithKey(content.toString(), null);
                      }

                      @JavascriptInterface
                      public String getDeviceUID() {
                          return TBS_X5Activity.getDeviceUid();
                      }

                      // Replaces the file named by key, since MODE_PRIVATE truncates it, with the
                      // encrypted text. The buffered text reaches the file only when close flushes
                      // it in the finally block. IO errors from either step are logged and
                      // rethrown to the bridge call.
                      @JavascriptInterface
                      public void Save(String key, String data) throws Exception {
                          // 加密后写入应用私有 files 目录
                          BufferedWriter writer = null;
                          try {
                              FileOutputStream out = openFileOutput(key, Context.MODE_PRIVATE);
                              writer = new BufferedWriter(new OutputStreamWriter(out));
                              //自定义加密
                              writer.write(encryptWithKey(data, null));
                          } catch (IOException e) {
                              e.printStackTrace();
                              throw e;
                          } finally {
                              try {
                                  if (writer != null) {
                                      writer.close();
                                  }
                              } catch (IOException e) {
                                  e.printStackTrace();
                                  throw e;
                              }
                          }
                      }
                  }, "HWGOEA");
    }

    /**
     * 获取Android_ID
     */
    public static String getAndroidId(){
        // Maps a missing setting to an empty string, so callers never get null.
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 读取已保存的UUID，没有则生成随机UUID
     */
    private static String getOrCreateUuid(){
        String uuid = SharedPrefs.getInstance().getString("PREF_KEY_UUID");
        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * 获取设备UID
     */
    public static String getDeviceUid(){
        // Appends an empty key before hashing, which gives a 32-character lowercase hex id that
        // the page reads through getDeviceUID.
        return md5Hex(getDeviceIdString(), "");
    }

    private static String getDeviceIdUuid(){
        String deviceId = DeviceInfo.getSerial();
        // The high 64 bits are the sign-extended hash of the serial, and the low 64 bits hold the
        // hash shifted into their upper half. Example: hash 1 gives
        // 00000000-0000-0001-0000-000100000000. The same serial always maps to the same UUID.
        return new UUID(deviceId.hashCode(), ((long) deviceId.hashCode() << 32)).toString();
    }
    
    public static String getDeviceIdString(){
        String deviceId = getDeviceIdUuid();
        if(TextUtils.isEmpty(deviceId)){
            deviceId =   getOrCreateUuid();
        }
        return deviceId;
    }

    /**
     * 恢复焦点时的沉浸模式
     */
    private void setImmersiveMode() {
        // Unlike plain layout flags, HIDE_NAVIGATION and FULLSCREEN actually hide the bars. With
        // IMMERSIVE rather than the sticky variant, bars revealed by a swipe stay visible until
        // the flags are set again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        findViewById(R.id.x5web).setSystemUiVisibility(uiOptions);
    }

    // 密码Key加密MD5
    public static String md5Hex(String src,String key) {
        // An empty source, or the text null in any letter case, returns an empty string instead of
        // a digest. A null reference is not caught here.
        if ("null".equalsIgnoreCase(src) || "".equalsIgnoreCase(src)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The key is appended before hashing, so md5Hex(a, b) hashes the same bytes as
            // md5Hex(a + b, "").
            src += key;
            byte[] b = src.getBytes();
            byte[] digest = md.digest(b);

            StringBuilder builder = new StringBuilder();
            int i;
            for (byte value : digest) {
                // Java bytes are signed, so negative values are lifted into 0 to 255, and values
                // below 16 get a leading zero. Each byte then gives exactly two hex digits, 32 in
                // all. Example: byte -1 becomes 255 and prints ff, and byte 10 prints 0a.
                i = value;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the platform has no MD5 implementation.
        return "";
    }

    // 让软件重启一遍
    private void restartApp() {
        Intent intent = getPackageManager().
                getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /**
     * 显示一个短视图的Toast
     *
     * @param msg 提示信息
     */
    public void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长显示一个Toast
     *
     * @param msg  提示信息
     */
    public void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * js调用销毁自己
     */
    @JavascriptInterface
    public void destroy() {
        // The bridge's destroy calls this. finish then leads to onDestroy, which releases the
        // WebView.
        finish();
    }

    /**
     * 打开一个网页
     *
     * @param url 目标网址
     */
    public void openUrl(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException when no app does.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All window flags and the no-title feature are set before setContentView, since
        // requestWindowFeature must come first. The WebView is made visible 2500 ms later by
        // showWebViewDelayed.
        super.onCreate(savedInstanceState);

        // 开启硬件加速
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 保持屏幕常亮
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 强制资源带Alpha通道
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 软键盘默认隐藏，弹出时调整布局
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 隐藏actionBar
        try {
            // getSupportActionBar can return null, for example under a theme without an action
            // bar. requireNonNull turns that null into an exception, which the empty catch
            // absorbs.
            Objects.requireNonNull(getSupportActionBar()).hide();
        } catch (Exception ignore) {

        }

        // 设置布局（透明）
        setContentView(R.layout.x5_activity_main);

        // 状态栏透明
        // 0x80000000 系统栏背景已在所在窗口的可绘制区中
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 0x00000000 状态/导航栏透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);       // 状态栏
        getWindow().setNavigationBarColor(Color.TRANSPARENT);   // 导航栏
        // 0x00000400 隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 获取 webView 配置
        webView = findViewById(R.id.x5web);
        // 过度滚动模式：始终允许
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // 恢复焦点时的沉浸模式
        setImmersiveMode();

        // 隐藏其后的视图（延时）
        showWebViewDelayed(2500);

        // 启用 TapTap 登录
        if (TapConfig.ENABLE_TAPTAP_LOGIN) {
            // TapTap 授权登录
            TapLoginHelper.init(this, TapConfig.CLIENT_ID);
            // 设置回调监听
            setupTapLoginCallback();
            // 初始化防沉迷系统
            initAntiAddiction();
            // 开始登录流程
            startLoginOrAntiAddiction();
        } else {
            // 开始加载网页
            setupWebView();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy and then clears the field, so the pending
        // reveal runnable sees null and returns.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

    // 重写返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first steps through the WebView's history and asks to quit only once no history
            // is left. The back key never reaches super.onKeyDown; other keys do.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                AlertDialog ad = new AlertDialog.Builder(this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .create();
                ad.setTitle("系统提示");
                ad.setMessage("确定要退出吗? 注意保留游戏的存档");
                // Both buttons share exitDialogListener, which acts only on the positive button,
                // so the negative one just closes the dialog.
                ad.setButton(AlertDialog.BUTTON_POSITIVE, "确定", exitDialogListener);
                ad.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", exitDialogListener);
                ad.show();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 退出按键监听
    DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button quits: it calls finish, then System.exit stops the process.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                finish();
                System.exit(0);
                webView.removeAllViews();
                webView.destroy();
            }
        }
    };

    /**
     * 获取焦点时的沉浸模式
     *
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the hidden-bar flags again whenever focus returns, because bars revealed by the
        // user stay visible until the flags are reapplied.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    /**
     * 复制文本行
     *
     * @param text 纯文本行
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard;
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip gets a null label and carries the text as plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            if (clipboard.hasPrimaryClip()) {
                clipboard.getPrimaryClip().getItemAt(0).getText();
            }
        }
    }
}
