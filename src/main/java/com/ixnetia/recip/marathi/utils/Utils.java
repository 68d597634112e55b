package com.ixnetia.recip.marathi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixnetia.recip.marathi.MyApplication;
import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.fragment.ListFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the ads and the impression countdown, the device ids sent to the ad server, and
 * the requests to it.
 */
public class Utils {

    private static final String TAG = "Utils";

    public static String english = "english";
    /**
     * Empty until a device id is read; it can also become null, which post then sends as an empty
     * value.
     */
    public static String IMEI1 = "";
    public static String IMEI2 = "";
    /**
     * Read on the start request's background thread and kept for the later requests.
     */
    public static String googleAdvertiseId = "";
    /**
     * goHomeScreen puts these back to false and 1 when the user leaves the app.
     */
    public static boolean isImpressionRun = false;
    public static int impressionSecond = 1;

    /**
     * AdvertisingIdClient refuses the main thread, so there the kept id is given back.
     */
    public static String getGoogleAdvertiseId() {
        // On a failed read the kept id is given back as well.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return googleAdvertiseId;
        }
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getAppContext()).getId();
        } catch (Exception e) {
            Log.e(TAG, "advertising id: " + e);
            return googleAdvertiseId;
        }
    }

    /**
     * Leaving the app stops the impression countdown.
     */
    public static void goHomeScreen() {
        // Both can still be null if MainActivity has not set them yet; hence the checks.
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        if (MainActivity.counter != null) {
            MainActivity.counter.setVisible(false);
        }
        // Clearing this lets the next loaded list banner start a new countdown.
        MainActivity.bannerTimerChecker = false;
        isImpressionRun = false;
        impressionSecond = 1;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system can return null when it has no processes to report.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null network info means there is no active network.
        return info != null && info.isConnected();
    }

    private static String adKey(boolean banner, int index) {
        try {
            ArrayList<String> keys = banner ? Preferences.getBannerKeyList() : Preferences.getFullScreenKeyList();
            // An index past the end, or any exception while reading the stored list, gives an
            // empty ad unit id instead of an exception.
            return index < keys.size() ? keys.get(index) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Loads the banner with the stored key at index. A banner loaded under the recipe list, while
     * no countdown runs, starts the impression countdown through the "mainactivity" broadcast.
     */
    public static void BannerAdLoad(int index, LinearLayout layout, final Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adKey(true, index));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is set before the broadcast, so other banners loading while a countdown
                // runs do not restart it.
                if (MainActivity.currentFragment instanceof ListFragment && !MainActivity.bannerTimerChecker) {
                    MainActivity.bannerTimerChecker = true;
                    isImpressionRun = true;
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("mainactivity"));
                }
            }
        });
        // Keeps a single banner in the layout when this is called again for the same layout.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the full-screen ad with the first stored key and shows it once loaded.
     */
    public static void ShowFullAds(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adKey(false, 0));
        // Shown only once it has loaded; a failed load shows nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The fields every request to the ad server carries.
     */
    public static HashMap<String, String> deviceParams() {
        // A new map on each call, so callers can add their own fields without affecting other
        // requests.
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.package_name, MyApplication.getAppContext().getPackageName());
        params.put(Constants.advertising_id, googleAdvertiseId);
        params.put(Constants.mob_imei, IMEI1);
        params.put(Constants.mob_imei2, IMEI2);
        return params;
    }

    /**
     * Posts the fields as a form to the ad server's method and reads its JSON answer. Blocks, so
     * it runs off the main thread.
     */
    public static JSONObject post(String method, Map<String, String> params) throws IOException, JSONException {
        // Joined as encoded key=value pairs with '&' between them: "a" with "x&y" and "b" with
        // null give "a=x%26y&b=". HashMap order is not fixed, so the server must not depend on the
        // order of the fields.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.MainUrl + method).openConnection();
        try {
            // Connecting and reading are each limited to 15 seconds, so a dead server fails the
            // request instead of holding the AsyncTask.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // An error status from the server makes this throw IOException, which the callers
            // catch.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The answer is read whole before parsing, then decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * Credits the impression time, in seconds, to this device once the countdown has ended.
     */
    public static class ImpressionCreditRequest extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HashMap<String, String> params = deviceParams();
                // The timer is in milliseconds: 5000 sends "5".
                params.put(Constants.second, String.valueOf(MainActivity.timer / 1000));
                return post(Constants.impression_view, params);
            } catch (Exception e) {
                Log.e(TAG, "impression credit: " + e);
                // Null tells onPostExecute there is nothing to log; the credit is not tried again.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                Log.d(TAG, "impression credit: " + result.optInt(Constants.flag) + " " + result.optString(Constants.message));
            }
        }
    }
}
