package talbenor.mv;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class APPApplication extends Application {
    private static final String TAG = "Application";
    @Override
    public void onCreate() {
        // The framework's setup must run before any app initialization.
        super.onCreate();
        AppContext.setContext(this);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {//x5内核初始化完成
                Log.i(TAG, "onViewInitFinished: " + isX5);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }
}
