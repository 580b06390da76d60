package com.norrira.library.core;

import android.graphics.Bitmap;

/**
 * Decorations of the image-and-title interstitial: the logo above the ad and the footer below it,
 * plain colour placeholders made on first use.
 */
public class ResourceBitmaps {

    private static Bitmap logo;
    private static Bitmap footer;

    public static synchronized Bitmap getLogo() {
        if (logo == null)
            logo = AdBitmaps.solid(360, 80, 0xFF4B8BE5);
        return logo;
    }

    public static synchronized Bitmap getFooter() {
        if (footer == null)
            footer = AdBitmaps.solid(640, 80, 0xFFEEEEEE);
        return footer;
    }
}
