package com.ixnetia.recip.marathi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.ixnetia.recip.marathi.AppTestSupport.runFor;
import static com.ixnetia.recip.marathi.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with Robolectric as the phone, against the stand-in ad server
 * whose address the system property adserver gives, and prints what the screen shows. Outside the
 * default test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Constants.MainUrl = System.getProperty("adserver", "http://127.0.0.1:8765/");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Walks the launch chain until MainActivity; each earlier activity must finish and start
        // the next one.
        while (intent != null) {
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("started " + activity.getClass().getSimpleName());
            if (activity instanceof MainActivity) {
                break;
            }
            waitFor(() -> activity.isFinishing());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Gives pending work, like the stub's delayed ad loads, time to run.
        runFor(1);

        System.out.println("title: " + MainActivity.toolbar.getTitle());
        ListView list = (ListView) MainActivity.toolbar.getRootView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are cast to TextView, so another row view would throw.
            System.out.println("row " + (i + 1) + ": " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        System.out.println("banner shown: " + (list.getRootView().findViewById(R.id.llytAddView).isShown()));
        System.out.println("counter: " + (MainActivity.counter.isVisible() ? MainActivity.counter.getTitle() : "hidden"));

        // Runs for the counter's length: a timer of 20000 gives runFor(20).
        runFor(MainActivity.timer / 1000);
        System.out.println("counter at the end: '" + MainActivity.counter.getTitle() + "'");
        if (MainActivity.impressionApiCall) {
            // Waits for the credit line so the printed Utils log includes it.
            waitFor(() -> ShadowLog.getLogsForTag("Utils").stream().anyMatch(log -> log.msg.startsWith("impression credit")));
            ShadowLog.getLogsForTag("Utils").forEach(log -> System.out.println(log.msg));
        }
    }
}
