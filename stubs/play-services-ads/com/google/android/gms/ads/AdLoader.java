/*
 * Stand-in for Google's ad SDK (play-services-ads), which no registry here serves. Answers on the
 * main thread half a second later, as the real SDK answers over the network: an ad unit key loads,
 * a missing key fails.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {

    private static final long LOAD_MILLIS = 500;

    interface Loaded {
        void run();
    }

    static void load(final String adUnitId, final AdListener listener, final Loaded loaded) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // No key: listener fails here; real SDK throws IllegalStateException.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                loaded.run();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, LOAD_MILLIS);
    }
}
