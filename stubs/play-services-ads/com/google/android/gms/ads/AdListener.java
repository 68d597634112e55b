/*
 * Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: only the members
 * that the app's Utils calls. It shows plain placeholders and fetches no ads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
