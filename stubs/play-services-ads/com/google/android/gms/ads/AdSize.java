/*
 * Stand-in for Google's ad SDK (play-services-ads), which no registry here serves: only the members
 * that the app's Utils calls. It shows plain placeholders and fetches no ads.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    /**
     * The real AdSize throws on invalid negative sizes; this stub accepts any.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
