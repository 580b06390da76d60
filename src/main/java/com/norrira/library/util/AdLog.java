/*
 * Wraps android.util.Log in five static methods, each writing at one priority from verbose to
 * error.
 */
package com.norrira.library.util;

import android.util.Log;

/**
 * The library's logcat output, all under one tag.
 */
public class AdLog {

    /**
     * Filtering logcat by this tag shows all output from these methods.
     */
    private static final String TAG = "NorriraAd";

    /**
     * Despite its general name, log writes at verbose, the lowest priority.
     */
    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
