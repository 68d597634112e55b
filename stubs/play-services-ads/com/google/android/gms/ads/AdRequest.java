/*
 * Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: only the members
 * that the app's Utils calls. It shows plain placeholders and fetches no ads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
