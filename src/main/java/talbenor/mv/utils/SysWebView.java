/*
 * System WebView subclass that switches on scripting, DOM storage and file access as soon as it is
 * inflated from a layout.
 */
package talbenor.mv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The system web view with what the game page and its bridge need turned on.
 */
public class SysWebView extends WebView {

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so that getSettings returns the settings of the fully built view.
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives the page localStorage and sessionStorage, which are off by default.
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Lets script in a page loaded from a file URL, such as a bundled asset page, read other
        // file URLs.
        settings.setAllowFileAccessFromFileURLs(true);
    }
}
