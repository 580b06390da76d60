package com.norrira.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the host app holds the permissions some checks need.
 */
public class PermissionUtils {

    /**
     * GET_TASKS lets the library see the running tasks (before API 21) and which app is in front.
     */
    public static boolean canInspectApps(Context context) {
        return granted(context, Manifest.permission.GET_TASKS);
    }

    public static boolean hasNetworkStatePermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
