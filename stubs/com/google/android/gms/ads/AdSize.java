// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdSize.
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner for a portrait width: height 15% of the width, kept within 50..90 dp. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores context, unlike AdMob, which caps height by screen height.
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
