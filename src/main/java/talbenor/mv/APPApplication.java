package talbenor.mv;

import android.app.Application;
import android.util.Log;

public class APPApplication extends Application {
    private static final String TAG = "Application";
    @Override
    public void onCreate() {
        // The framework's setup must run before any app initialization.
        super.onCreate();
        com.tencent.smtt.sdk.l_2.d1(true);
        com.tencent.smtt.sdk.l_2.u0(this, new com.tencent.smtt.sdk.l_2.k_2() {
            @Override
            public void a(boolean isX5) {//x5内核初始化完成
                Log.i(TAG, "onViewInitFinished: " + isX5);
            }

            @Override
            public void b() {
            }
        });
    }
}
