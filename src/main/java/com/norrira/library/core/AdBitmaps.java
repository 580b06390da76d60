package com.norrira.library.core;

import android.graphics.Bitmap;

/**
 * Decorations of the titled interstitial: a band above the ad and one below it, plain colour
 * placeholders made on first use.
 */
public class AdBitmaps {

    private static Bitmap top;
    private static Bitmap bottom;

    public static synchronized Bitmap topImage() {
        if (top == null)
            top = solid(640, 120, 0xFF4B8BE5);
        return top;
    }

    public static synchronized Bitmap bottomImage() {
        if (bottom == null)
            bottom = solid(640, 80, 0xFFEEEEEE);
        return bottom;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
