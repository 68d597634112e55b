/*
 * Hosts the drawer screens: the recipe list (ListFragment "0"), favourites ("1") and an about
 * screen, each swapped into nav_contentframe after the back stack is cleared. It also runs a
 * countdown shown in the break_timer action-bar item: each "mainactivity" local broadcast restarts
 * it, and when it ends with user status 1 and a nonzero timer it sends an impression credit
 * request. Toolbar, menu item, timer and fragment manager are static so other classes can start
 * the countdown or switch screens. onCreateOptionsMenu sets counter, which the back, navigation
 * and lifecycle handlers then use. Device ids are read on resume, asking for phone-state
 * permission when the first read fails.
 */
package com.ixnetia.recip.marathi.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ixnetia.recip.marathi.R;
import com.ixnetia.recip.marathi.fragment.AboutUsFragment;
import com.ixnetia.recip.marathi.fragment.ListFragment;
import com.ixnetia.recip.marathi.utils.HomeWatcher;
import com.ixnetia.recip.marathi.utils.Preferences;
import com.ixnetia.recip.marathi.utils.Utils;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so makeFragmentVisibleNew can set the title without an activity reference.
     */
    public static Toolbar toolbar;
    public static Fragment currentFragment;
    /**
     * Each path cancels this before replacing or dropping it, so one countdown runs at a time.
     */
    public static CountDownTimer yourCountDownTimer;
    /**
     * The break_timer action-bar item; it shows the seconds left and is hidden whenever the
     * countdown stops.
     */
    public static MenuItem counter;
    public static boolean bannerTimerChecker = false;
    private static FragmentManager fragmentManager;
    public static int ScreenChecker = 0;
    private NavigationView navigationView;
    /**
     * Set true after any drawer item but Home, so back returns to the list instead of closing the
     * app.
     */
    public static Boolean isBackFlag = false;
    private Boolean isPermission = false;
    private HomeWatcher mHomeWatcher;
    /**
     * Countdown length in milliseconds, read from Preferences once when the class is initialized.
     */
    public static long timer = Preferences.getImpressionSecond();
    /**
     * Set true when a finished countdown sends a request; reset in onCreate and by the Home and
     * About items.
     */
    public static boolean impressionApiCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics outlive one activity instance, so a new instance resets them.
        impressionApiCall = false;
        ScreenChecker = 1;
        bannerTimerChecker = false;
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // Stored for the static makeFragmentVisibleNew.
        fragmentManager = getSupportFragmentManager();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState();


        // The home watcher started here is stopped in onDestroy.
        homeButtonClick();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();
        // The activity always opens on the full recipe list.
        currentFragment = new ListFragment("0");
        makeFragmentVisible(currentFragment, getString(R.string.app_name));

        // Each "mainactivity" local broadcast starts a fresh countdown. The receiver is removed
        // again in onStop and onDestroy, and registered again in onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("mainactivity"));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and only closes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // Leaving a secondary screen stops the countdown, returns to the full list and checks the
        // first drawer item again.
        if (isBackFlag) {
            counter.setVisible(false);
            bannerTimerChecker = false;
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            currentFragment = new ListFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            navigationView.getMenu().getItem(0).setChecked(true);
            isBackFlag = false;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A screen turned off counts as leaving the app.
        if (!powerManager.isScreenOn()) {
            Utils.goHomeScreen();
        }

        // Leaving the app resets the impression state: the run flag clears and the second count
        // restarts at 1. onStop and onDestroy do the same.
        if (!Utils.isAppInForeground(this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        counter.setVisible(false);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Pairs with startWatch in homeButtonClick.
        mHomeWatcher.stopWatch();
        if (!Utils.isAppInForeground(this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // When the top activity of the first running task belongs to another package, this
        // activity finishes instead of staying in the background.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity
                .getPackageName();
        if (!foregroundTaskPackageName.equals(getPackageName())) {
            finish();
        }
        counter.setVisible(false);
        // Removed while stopped, so broadcasts then start no countdown; onResume registers it
        // again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        if (!Utils.isAppInForeground(this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = false;
            Utils.impressionSecond = 1;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device ids are read only while both are still empty. getDeviceId() gives null where
        // the system withholds the id, which counts as empty.
        if (TextUtils.isEmpty(Utils.IMEI1) && TextUtils.isEmpty(Utils.IMEI2)) {
            imeiNumberGetMethod();
        }
        if (Utils.isAppInForeground(this) && Utils.isImpressionRun) {
            Utils.isImpressionRun = true;
        }
        // onStop removed the receiver. Unregistering first keeps exactly one registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("mainactivity"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept for the countdown and the handlers that hide it; this runs after onCreate, so
        // counter is unset until the menu exists.
        counter = menu.findItem(R.id.break_timer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Set first for every item; Home sets it back to false.
        isBackFlag = true;
        item.setChecked(true);
        if (id == R.id.nav_Home) {
            isBackFlag = false;
            currentFragment = new ListFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            toolbar.setTitle(getString(R.string.app_name));
            // Home keeps one receiver registration and stops any countdown, like About below.
            // Favourites stops the countdown but leaves the receiver and impressionApiCall as they
            // are.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);
        } else if (id == R.id.nav_Favourite) {
            currentFragment = new ListFragment("1");
            makeFragmentVisible(currentFragment, getString(R.string.Favourite));
            toolbar.setTitle(getString(R.string.Favourite));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            counter.setVisible(false);
        } else if (id == R.id.nav_Moreapp) {
            // Leaving the app for another screen is handled as going home first.
            Utils.goHomeScreen();
            startActivity(getMoreAppsIntent());
        } else if (id == R.id.nav_Rateus) {
            Utils.goHomeScreen();
            String appPackageName = getPackageName();
            // The store app's own scheme is tried first; if nothing handles it, the same page
            // opens as a web link.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_Aboutus) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);
            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment, getString(R.string.AboutUs));
            toolbar.setTitle(getString(R.string.AboutUs));
        } else if (id == R.id.nav_share) {
            Utils.goHomeScreen();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The share chooser is dropped from the task if the task is reset from the launcher.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share App Link"));

        }
        // The drawer closes after every choice, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Short and long home presses both go through Utils.goHomeScreen.
     */
    private void homeButtonClick() {
        mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Utils.goHomeScreen();
            }

            @Override
            public void onHomeLongPressed() {
                Utils.goHomeScreen();

            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * popBackStack only queues a pop, so the count stays the same during the loop and one pop is
     * queued per entry. The replace is queued after them, so the stack ends with the single new
     * entry, named after the title.
     */
    public void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fManager = getSupportFragmentManager();
        for (int i = 0; i < fManager.getBackStackEntryCount(); i++) {
            fManager.popBackStack();
        }
        fManager.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        toolbar.setTitle(strName);
    }

    /**
     * Same as makeFragmentVisible but through the stored manager, so it works only after onCreate
     * has stored it.
     */
    public static void makeFragmentVisibleNew(Fragment fragment, String strName) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        toolbar.setTitle(strName);
    }

    /**
     * Static so the same instance can be registered and unregistered across lifecycle calls.
     */
    public static BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Counter();
        }
    };

    /**
     * If counter is still null because the menu has not been created, the exception is swallowed
     * and no countdown starts.
     */
    public static void Counter() {
        try {
            counter.setVisible(true);
            // A countdown still running is replaced, not run beside the new one.
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            // Counts down timer milliseconds, ticking once a second.
            yourCountDownTimer = new CountDownTimer(timer, 1000) {

                public void onTick(long millisUntilFinished) {

                    // toSeconds truncates, then one digit gets a leading zero: 7,400 ms left gives
                    // 7, shown as "07"; 12,000 ms gives "12".
                    String second = String.valueOf(TimeUnit.MILLISECONDS
                            .toSeconds(millisUntilFinished));
                    Log.d("COUNTRSTRIKE", "MAINACTIVYT  " + second);
                    if (second.length() < 2) {
                        second = "0" + second;
                    }
                    counter.setTitle(second);

                }

                // This runs later on the timer callback, outside Counter's try, so the stored user
                // status must parse as an integer.
                public void onFinish() {
                    counter.setTitle("");
                    Log.d("COUNTRSTRIKE", "MAINACTIVYT FINISH");
                    int userstatus = Integer.parseInt(Preferences.getuserstatus());
                    if (userstatus != 0) {
                        if (userstatus == 1) {
                            // Status 1 alone sends the request, and a zero-length countdown never
                            // does.
                            if (timer != 0) {
                                impressionApiCall = true;
                                new Utils.ImpressionCreditRequest().execute();
                            }
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a view intent for a store search page; the caller starts it.
     */
    public Intent getMoreAppsIntent() {

        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        intMoreApps.setData(Uri
                .parse("http://play.google.com/store/search?q=pub:Sample Studio"));
        return intMoreApps;
    }

    /**
     * The first getDeviceId call tests the permission: if it throws, permissions are requested
     * instead. If it succeeds, the per-slot reads overwrite its result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Utils.IMEI1 = telephonyManager.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        if (isPermission) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // getPhoneCount and the slot-based getDeviceId come from the newer telephony
                    // API; where they are absent, the errors caught below end the read and keep
                    // the first id.
                    int simCount = telephonyManager.getPhoneCount();

                    if (simCount == 2) {
                        // dual sim: read both imei numbers
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                        Utils.IMEI2 = telephonyManager.getDeviceId(1);
                    } else {
                        // With one slot, or any count but 2, only slot 0 is read and IMEI2 stays
                        // as it was.
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();

            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else {
            marshmallowPermission();
        }
    }

    /**
     * Requests both permissions under code 100; the results come back in the same order, so
     * READ_PHONE_STATE is index 1.
     */
    public void marshmallowPermission() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // The id read needs the second result, READ_PHONE_STATE. The id read is then
                // retried.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    // A denial asks again at once with the same code, unless the user asked not to be
                    // asked again. A cancellation, with no results, is not asked again.
                    isPermission = false;
                    if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                        marshmallowPermission();
                    }
                }
        }
    }

}
