// Stand-in for ActiveAndroid's util.Log (not served by any registry): logs under the tag "ActiveAndroid".
package com.activeandroid.util;

public final class Log {
    private static final String TAG = "ActiveAndroid";

    private Log() {
    }

    public static int i(String msg) {
        return android.util.Log.i(TAG, msg);
    }

    public static int w(String msg) {
        return android.util.Log.w(TAG, msg);
    }

    public static int e(String msg, Throwable tr) {
        return android.util.Log.e(TAG, msg, tr);
    }
}
