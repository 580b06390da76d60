// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (not served by any registry): the
// called member only, written from the app's calls; logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Debug log tagged with the calling class's simple name.
 */
public class LogUtils {

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return "LogUtils";
    }
}
