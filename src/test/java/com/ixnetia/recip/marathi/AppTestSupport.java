package com.ixnetia.recip.marathi;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.activity.SplashActivity;
import com.ixnetia.recip.marathi.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and resets the static state that the app keeps for its process,
 * which Robolectric keeps from one test to the next.
 */
public abstract class AppTestSupport {

    @Before
    public void resetProcessState() {
        // These statics outlive each test, so each test starts from the values a fresh process
        // would have; timer 5000 is five seconds.
        MainActivity.isBackFlag = false;
        MainActivity.timer = 5000;
        Utils.IMEI1 = "";
        Utils.IMEI2 = "";
        Utils.isImpressionRun = false;
    }

    @After
    public void stopCountdown() {
        // The receiver is static, so without this a broadcast in the next test would still reach
        // it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(MainActivity.mMessageReceiver);
        // A countdown left running would keep ticking under the next test.
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread for seconds of its clock; a second lets an ad load. */
    public static void runFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main thread until done holds, while background tasks go on. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 tries of 20 ms, about ten seconds of real time.
        for (int i = 0; i < 500; i++) {
            // Idling lets the main thread run the results that background tasks post to it.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts SplashActivity and returns the intent it opens, once it has finished. */
    public static Intent startSplash() throws InterruptedException {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings request finishes off the main thread, so the started activity appears only
        // after it has finished.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    public static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // When online, one second lets the first list banner load and start its countdown.
        runFor(1);
        return main;
    }

    public static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    public static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** Taps a row of the recipe list, as ListView reports a tap. */
    public static void tapRow(MainActivity activity, int row) {
        ListView list = list(activity);
        // The row index is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        runFor(1);
    }
}
