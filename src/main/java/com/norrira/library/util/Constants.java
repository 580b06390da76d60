/*
 * Shared ad sizes, compact date formats and the image-loading options used for requests.
 */
package com.norrira.library.util;

import com.norrira.library.geometry.Size;
import com.norrira.library.util.imageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    public static final Size ZERO_SIZE = new Size(0, 0);
    public static final Size FULL_SIZE = new Size(-1, -1);
    public static final Size SIZE_250X300 = new Size(250, 300);
    public static final Size SIZE_320X50 = new Size(320, 50);
    // The size native content ads are requested and laid out at.
    public static final Size AdSize = SIZE_250X300;

    /**
     * Pattern yyyyMMdd gives eight digits, year then month then day. DATE_TIME_FORMAT appends
     * hours, minutes, seconds and milliseconds, 17 digits in all, and both use the default locale.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

    /**
     * Images loaded with these options are cached both in memory and on disk, and their EXIF
     * orientation is taken into account.
     */
    public static final DisplayImageOptions REQUEST_OPTIONS = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

}
