package com.norrira.library.geometry;

/**
 * Mutable int pair; NorriraBanner maps BannerAuto to 0x0.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
