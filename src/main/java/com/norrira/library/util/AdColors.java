package com.norrira.library.util;

import android.graphics.Color;

/**
 * Colours of the ad views: the "广告" label, the close button and its progress border, and the
 * parser for the template colours.
 */
public class AdColors {

    /**
     * "#RRGGBB" or "#AARRGGBB"; anything else gives getDefault().
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            AdLog.warn("Bad color " + color);
            return getDefault();
        }
    }

    public static int getLabelColor() {
        return 0x80000000;
    }

    public static int borderColor() {
        return 0x66FFFFFF;
    }

    public static int borderProgressColor() {
        return 0xFF4B8BE5;
    }

    public static int closeButtonColor() {
        return 0x99000000;
    }

    public static int getDefault() {
        return 0x66000000;
    }
}
