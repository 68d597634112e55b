package com.ixnetia.recip.marathi.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ixnetia.recip.marathi.utils.Constants;
import com.ixnetia.recip.marathi.utils.Preferences;
import com.ixnetia.recip.marathi.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: loads the shared font, fetches the app's ad settings from the ad server and stores
 * them, then opens MainActivity. Offline or on a failed request MainActivity opens all the same.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static so the list rows and other screens share one typeface; it is created again on every
     * launch of this activity.
     */
    public static Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        custom_font = Typeface.createFromAsset(getAssets(), "Lohit-Marathi.ttf");
        // Offline the settings request is skipped, and the settings stored on an earlier start
        // stay as they are.
        if (Utils.isOnline(this)) {
            new GetApplicationRequest().execute();
        } else {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps back in MainActivity from returning to the splash screen.
        finish();
    }

    /**
     * Stores the settings before MainActivity opens, as MainActivity reads the impression time
     * when its class loads.
     */
    private class GetApplicationRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Read here because the advertising id can only be fetched off the main thread;
                // deviceParams then sends the kept value.
                Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();
                HashMap<String, String> params = Utils.deviceParams();
                params.put(Constants.version_code, String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
                JSONObject result = Utils.post(Constants.GetApplication, params);
                // Any flag but 1 leaves every stored setting unchanged.
                if (result.getInt(Constants.flag) != 1) {
                    Log.e("SplashActivity", result.optString(Constants.message));
                    return null;
                }
                JSONObject data = result.getJSONObject(Constants.data);
                // The fields are stored one by one, so a missing or mistyped field throws and
                // leaves the fields after it unstored, while those before it are kept.
                Preferences.setBannerKeyList(toList(data.getJSONArray(Constants.banner)));
                Preferences.setFullScreenKeyList(toList(data.getJSONArray(Constants.fullscreen)));
                Preferences.setMinSecond(data.getLong(Constants.min_ad_second));
                Preferences.setMaxSecond(data.getLong(Constants.max_ad_second));
                Preferences.setImpressionSecond(data.getLong(Constants.impression_second));
                Preferences.setuserstatus(data.getString(Constants.userstatus));
                Preferences.setKey1(data.getString(Constants.key1));
                Preferences.setKey2(data.getString(Constants.key2));
                Preferences.setKey3(data.getString(Constants.key3));
                Preferences.setKey4(data.getString(Constants.key4));
            } catch (Exception e) {
                Log.e("SplashActivity", "settings request: " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after success and failure alike, as doInBackground catches every exception.
            openMain();
        }

        private ArrayList<String> toList(JSONArray array) throws Exception {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
    }
}
