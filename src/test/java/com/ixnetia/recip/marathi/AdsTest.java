package com.ixnetia.recip.marathi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.utils.Constants;
import com.ixnetia.recip.marathi.utils.Preferences;
import com.ixnetia.recip.marathi.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Properties;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads, the settings at start and the impression credit, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {

    /**
     * Matches Utils.IMEI1 as set below; the server counts credits per device under it.
     */
    private static final String DEVICE = "/356938035643809/";

    private final Properties settings = new Properties();
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        // Every setting is keyed by the package name the app sends, then the field name.
        String app = "com.ixnetia.recip.marathi.";
        settings.setProperty(app + "banner", "banner-list");
        settings.setProperty(app + "fullscreen", "fullscreen-detail");
        settings.setProperty(app + "min_ad_second", "40");
        settings.setProperty(app + "max_ad_second", "300");
        settings.setProperty(app + "impression_second", "5");
        settings.setProperty(app + "userstatus", "1");
        for (String key : new String[]{"key1", "key2", "key3", "key4"}) {
            settings.setProperty(app + key, key + "-value");
        }
        // The server is given the Properties object itself, so a test can still change a setting
        // before the app asks for it.
        server = new AdServer(0, settings);
        // Points every request of the app at this server; set before any activity starts.
        Constants.MainUrl = server.url();
        // Set after AppTestSupport's @Before has cleared it, since JUnit runs the superclass's
        // @Before methods first.
        Utils.IMEI1 = "356938035643809";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app from SplashActivity, with the countdown length read from the stored settings. */
    private MainActivity startApp() throws Exception {
        Intent next = startSplash();
        // Set by hand, as MainActivity takes the impression time only when its class loads, which
        // happens once for all tests.
        MainActivity.timer = Preferences.getImpressionSecond();
        return startMain(next).get();
    }

    @Test
    public void startStoresTheServersSettingsAndOpensMainActivity() throws Exception {
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(Arrays.asList("banner-list"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("fullscreen-detail"), Preferences.getFullScreenKeyList());
        // Settings given in seconds read back in milliseconds: 40 becomes 40000 and 300 becomes
        // 300000.
        assertEquals(40000, Preferences.getMinSecond());
        assertEquals(300000, Preferences.getMaxSecond());
        assertEquals(5000, Preferences.getImpressionSecond());
        assertEquals("1", Preferences.getuserstatus());
        assertEquals("key1-value", Preferences.getKey1());
        assertEquals("key4-value", Preferences.getKey4());
    }

    @Test
    public void startOpensMainActivityWhenTheServerIsDown() throws Exception {
        server.stop();
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        // No settings were stored, so the banner key list reads back empty.
        assertTrue(Preferences.getBannerKeyList().isEmpty());
    }

    @Test
    public void bannersShowOnlineAndOpeningARecipeShowsTheFullScreenAd() throws Exception {
        MainActivity activity = startApp();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.llytAddView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // One banner view, as BannerAdLoad clears the layout before adding.
        assertEquals(1, banner.getChildCount());

        tapRow(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner1).getVisibility());
        // The full-screen ad shows as a dialog once it has loaded.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
    }

    @Test
    public void bannersHideOffline() throws Exception {
        MainActivity activity = startApp();
        // The network drops after the start, so the settings are already stored and only what
        // opens afterwards sees no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tapRow(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.banner1).getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llytAddView).getVisibility());
    }

    @Test
    public void theLoadedListBannerCountsDownAndCreditsTheDevice() throws Exception {
        startApp();
        assertTrue(MainActivity.counter.isVisible());
        // Five seconds, with one already run by startMain, shows "04".
        assertEquals("04", MainActivity.counter.getTitle().toString());

        runFor(5);
        assertTrue(MainActivity.impressionApiCall);
        // The credit is posted on a background thread, so the test waits for the server to record
        // it.
        waitFor(() -> server.credits(DEVICE) == 1);
    }

    @Test
    public void aSecondCountdownReplacesTheFirstAndCreditsOnce() throws Exception {
        startApp();
        runFor(2);
        // A new countdown after 2 seconds: 5 seconds from the start nothing is credited yet, and
        // at 8, which is 6 since the restart, the credit comes once.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("mainactivity"));
        runFor(3);
        assertFalse(MainActivity.impressionApiCall);
        runFor(3);
        assertTrue(MainActivity.impressionApiCall);
        waitFor(() -> server.credits(DEVICE) == 1);
    }

    @Test
    public void noCreditForUserStatusZero() throws Exception {
        // Changed after the server started but before the app asks for its settings.
        settings.setProperty("com.ixnetia.recip.marathi.userstatus", "0");
        startApp();
        // The countdown still shows for status 0; only the credit is withheld.
        assertTrue(MainActivity.counter.isVisible());
        runFor(5);
        assertFalse(MainActivity.impressionApiCall);
        assertEquals(0, server.credits(DEVICE));
    }

    @Test
    public void openingARecipeStopsTheCountdown() throws Exception {
        MainActivity activity = startApp();
        assertTrue(MainActivity.counter.isVisible());
        tapRow(activity, 1);
        // Opening a recipe clears the checker, so the next list banner can start a fresh
        // countdown.
        assertFalse(MainActivity.counter.isVisible());
        assertFalse(MainActivity.bannerTimerChecker);
        runFor(5);
        assertFalse(MainActivity.impressionApiCall);
    }
}
