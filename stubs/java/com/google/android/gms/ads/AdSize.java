// Stand-in for Google Mobile Ads (play-services-ads) written for this project (only the members the app calls).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // In dp.
    public int getWidth() {
        return width;
    }

    // In dp.
    public int getHeight() {
        return height;
    }
}
