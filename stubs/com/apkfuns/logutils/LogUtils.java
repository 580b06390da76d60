// Stand-in for apkfuns' LogUtils (not served by any registry): the called members only, written
// from the app's calls; logs through android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

/**
 * Logs objects under one tag. A Throwable is logged with its stack trace.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        if (msg instanceof Throwable) {
            Log.d(TAG, "", (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
