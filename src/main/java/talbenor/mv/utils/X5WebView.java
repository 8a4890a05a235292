/*
 * X5 WebView subclass that applies the same four settings as SysWebView through the X5 settings
 * class, so the page gets the same features in either engine.
 */
package talbenor.mv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent's X5 web view with what the game page and its bridge need turned on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the layout constructor, so any X5WebView inflated from XML has these
        // settings before a page loads.
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Same as SysWebView: script in a file-URL page may read other file URLs.
        settings.setAllowFileAccessFromFileURLs(true);
    }
}
