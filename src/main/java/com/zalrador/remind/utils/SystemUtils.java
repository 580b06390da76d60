/*
 * Reads device, build and package details, adjusts window alpha and reads the status-bar height,
 * and checks or opens the battery-optimisation and notification settings. Every method is static
 * and keeps no state; each reads the platform at call time.
 */
package com.zalrador.remind.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Device, version and window helpers, and the battery-optimisation and notification settings.
 */
public class SystemUtils {

    /** Manufacturer and model, e.g. "Google Pixel 7". */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The Android id of the device. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The value comes from Settings.Secure, so a factory reset changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's version name, or "" when unknown. */
    public static String getVersion(Context context) {
        try {
            // Flag 0 asks only for basic package info; a null versionName is turned into "" like
            // the not-found case.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Android release, e.g. "14". */
    public static String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrandModel(Activity activity) {
        // BRAND is used here, where getDeviceName uses MANUFACTURER; the two can differ on the
        // same device.
        return Build.BRAND + " " + Build.MODEL;
    }

    /** Dims the window behind a popup: 1 is normal. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha on the window attributes fades the whole activity window; callers pass 0.5 while a
        // popup is up and must pass 1.0 to restore it.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static int getStatuBarHeight(Activity activity) {
        // The platform's status_bar_height dimen is looked up by name; getIdentifier returns 0
        // when it is absent, which gives a height of 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The screen width in pixels. */
    public static int getDestricsWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean batteryOptimizationsIsIgnore(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // True once the user has exempted this package, for instance by accepting the request that
        // ignoreBatteryOptimizations opens.
        return powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    public static boolean notificationIsEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /** Asks the user to exempt the app from battery optimisation. */
    @SuppressLint("BatteryLife")
    public static void ignoreBatteryOptimizations(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The request screen needs a package: URI naming this app; the BatteryLife suppression
        // silences lint's warning about this action.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the app's notification settings. */
    public static void gotoNotificationSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE picks which app's notification page opens; the outcome returns to the
        // caller's onActivityResult under requestCode.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }
}
