/*
 * Shared superclass whose one method gives every test an after-test barrier on the X5 handler
 * thread.
 */
package talbenor.mv;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.smtt.sdk.TbsDownloader;

import org.junit.After;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Every test starts APPApplication, whose X5 set-up checks for a core download on the X5 SDK's own
 * thread and stores the outcome in preferences. That write must end within the test: Robolectric
 * drops queued preference writes between tests, and a write cut off there blocks the next test.
 */
public abstract class AppTestBase {

    @After
    public void waitForX5Thread() throws InterruptedException {
        // The method relies on this thread already existing, since app start-up created it.
        HandlerThread thread = TbsDownloader.getsTbsHandlerThread();
        CountDownLatch done = new CountDownLatch(1);
        // The looper runs tasks in order, so the latch counts down only after every task queued
        // before it has finished, including the preference write.
        new Handler(thread.getLooper()).post(done::countDown);
        // await gives up after 60 seconds and returns false, which is ignored, so a hang there
        // delays the run without failing the test.
        done.await(60, TimeUnit.SECONDS);
    }
}
