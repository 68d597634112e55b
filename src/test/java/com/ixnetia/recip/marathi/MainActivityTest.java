package com.ixnetia.recip.marathi;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.activity.SplashActivity;
import com.ixnetia.recip.marathi.fragment.AboutUsFragment;
import com.ixnetia.recip.marathi.fragment.DetailFragment;
import com.ixnetia.recip.marathi.fragment.ListFragment;
import com.ixnetia.recip.marathi.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * The recipe names in list order, as the list and the detail screen show them.
     */
    private static final String[] RECIPES = {"कांदे पोहे", "साबुदाणा खिचडी", "भाजणीचे थालीपीठ", "पुरणपोळी"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startOfflineOpensTheListOfEveryRecipeInTheFontFromAssets() throws Exception {
        // Offline, so the splash skips the settings request and opens MainActivity at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity activity = startMain(next).get();
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());
        ListView list = list(activity);
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            names[i] = row.getText().toString();
            // The rows use the typeface SplashActivity loaded, so the splash must run before the
            // list draws.
            assertNotNull(SplashActivity.custom_font);
            assertEquals(SplashActivity.custom_font, row.getTypeface());
        }
        assertArrayEquals(RECIPES, names);
    }

    @Test
    public void tappingARowShowsThatRecipe() {
        MainActivity activity = startMain();
        // Row 1 is the second recipe, whose name, ingredients, method and image the checks below
        // expect.
        tapRow(activity, 1);

        assertTrue(MainActivity.currentFragment instanceof DetailFragment);
        assertEquals(RECIPES[1], MainActivity.toolbar.getTitle());
        assertEquals(RECIPES[1], ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvIngradient)).getText().toString().startsWith("साबुदाणा १ वाटी"));
        assertTrue(((TextView) activity.findViewById(R.id.tvDetail)).getText().toString().startsWith("साबुदाणा दोन-तीन वेळा"));
        ImageView image = (ImageView) activity.findViewById(R.id.imgView);
        // The image comes from the recipe's own drawable resource.
        assertEquals(R.drawable.recipe_sabudana_khichadi, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theShareImageOffersTitleMethodAndStoreLink() {
        MainActivity activity = startMain();
        tapRow(activity, 0);
        // Sharing needs a recipe open; row 0 is the first recipe.
        activity.findViewById(R.id.imgShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String method = ((TextView) activity.findViewById(R.id.tvDetail)).getText().toString();
        // Title, method and store link, each separated by a blank line.
        assertEquals(RECIPES[0] + "\n\n" + method
                + "\n\nApp Link:- https://play.google.com/store/apps/details?id=com.ixnetia.recip.marathi", text);
    }

    /**
     * Runs the drawer item as a tap would, then lets the fragment change settle.
     */
    private void choose(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void drawerPagesShowTheirFragmentsUnderTheirTitles() {
        MainActivity activity = startMain();
        // Favourites use the list fragment too and here hold every recipe.
        choose(activity, R.id.nav_Favourite);
        assertTrue(MainActivity.currentFragment instanceof ListFragment);
        assertEquals(app.getString(R.string.Favourite), MainActivity.toolbar.getTitle());
        assertEquals(RECIPES.length, list(activity).getAdapter().getCount());

        choose(activity, R.id.nav_Aboutus);
        assertTrue(MainActivity.currentFragment instanceof AboutUsFragment);
        assertEquals(app.getString(R.string.AboutUs), MainActivity.toolbar.getTitle());
        assertEquals(app.getString(R.string.about_text), ((TextView) activity.findViewById(R.id.tvAbout)).getText().toString());

        choose(activity, R.id.nav_Home);
        assertTrue(MainActivity.currentFragment instanceof ListFragment);
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());
        // Going home leaves the back flag cleared, as on a fresh start.
        assertFalse(MainActivity.isBackFlag);
    }

    @Test
    public void drawerLinksOpenTheStoreAndTheShareChooser() {
        MainActivity activity = startMain();
        choose(activity, R.id.nav_Moreapp);
        // More apps opens the store search for the publisher.
        assertEquals(Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio"),
                shadowOf(activity).getNextStartedActivity().getData());

        // No store app answers market: links here, so Rate us falls back to the web page.
        shadowOf(app).checkActivities(true);
        // The web page Rate us opens when no store app can take the link.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.ixnetia.recip.marathi");
        // A browser is registered for the web link only, so just that intent resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        choose(activity, R.id.nav_Rateus);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        // Turned off again so later starts are not checked for a resolving activity.
        shadowOf(app).checkActivities(false);

        choose(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing the app carries only the store link.
        assertEquals(web.toString(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backReturnsHomeFromAPageOrADetailAndFinishesFromHome() {
        MainActivity activity = startMain();
        choose(activity, R.id.nav_Aboutus);
        // Back from a drawer page returns to the recipe list under the app name.
        activity.onBackPressed();
        idle();
        assertTrue(MainActivity.currentFragment instanceof ListFragment);
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());

        tapRow(activity, 2);
        activity.onBackPressed();
        idle();
        assertTrue(MainActivity.currentFragment instanceof ListFragment);
        assertEquals(app.getString(R.string.app_name), MainActivity.toolbar.getTitle());
        assertFalse(activity.isFinishing());

        // Back on the home list finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesTheDrawer() {
        MainActivity activity = startMain();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Back only closes the drawer; the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeReadsBothDeviceIdsWhenAllowed() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Two SIM slots, each with its own id, so both ids can be read.
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setDeviceId(0, "356938035643809");
        shadowOf(telephony).setDeviceId(1, "356938035643817");
        startMain();
        assertEquals("356938035643809", Utils.IMEI1);
        assertEquals("356938035643817", Utils.IMEI2);
    }

    @Test
    public void resumeAsksForThePermissionsWhenNotAllowed() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission no id is read and the permission is asked for.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        ActivityController<MainActivity> main = startMain(new Intent(app, MainActivity.class));
        MainActivity activity = main.get();
        assertEquals("", Utils.IMEI1);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // Resuming while that request is open gets an empty cancellation, which is not asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        main.pause().resume();

        // Storage allowed, phone state denied for good: the id read is not retried nor asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The results follow the order of requestedPermissions, with request code 100.
        activity.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object means no new request was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void resumingAgainWhenTheSystemWithholdsTheIdsKeepsTheAppRunning() {
        ActivityController<MainActivity> main = startMain(new Intent(app, MainActivity.class));
        // The system gives no device id here, so IMEI1 is null rather than empty.
        assertNull(Utils.IMEI1);
        // A second resume must cope with the null id without finishing.
        main.pause().resume();
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void comingBackToTheAppListensForTheCountdownAgain() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The task list reports MainActivity at the top while the activity restarts.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<MainActivity> main = startMain(new Intent(app, MainActivity.class));
        // Leaves and comes back; the broadcast below must then still start the countdown.
        main.pause().stop().restart().start().resume();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("mainactivity"));
        idle();
        assertTrue(MainActivity.counter.isVisible());
    }

    @Test
    public void theHomeKeyStopsARunningCountdown() {
        MainActivity activity = startMain();
        // Sets the flags a loaded list banner would set, then starts the countdown by hand.
        MainActivity.bannerTimerChecker = true;
        Utils.isImpressionRun = true;
        MainActivity.Counter();
        idle();
        assertTrue(MainActivity.counter.isVisible());

        // The home key as the system reports it, through the reason extra HomeWatcher reads.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(MainActivity.counter.isVisible());
        assertFalse(MainActivity.bannerTimerChecker);
        assertFalse(Utils.isImpressionRun);
        // Runs past the five-second countdown, and still no credit is made.
        runFor(6);
        assertFalse(MainActivity.impressionApiCall);
    }
}
