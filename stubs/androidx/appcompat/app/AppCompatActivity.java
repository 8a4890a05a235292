// Stand-in for androidx.appcompat's AppCompatActivity (not served by the registries here):
// a platform Activity whose support action bar is the window's own action bar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * The window's action bar; null when the window has none, as with no title.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
