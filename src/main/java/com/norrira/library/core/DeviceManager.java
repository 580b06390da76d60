/*
 * Builds the two device descriptions the library reports. buildDamDevice turns display metrics and
 * Build fields into a DamDevice message, and DeviceInfo sorts the active network into a
 * ConnectionType. getDeviceInfo binds a DeviceInfo to the application context held in AppHolder at
 * the moment it is called.
 */
package com.norrira.library.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.norrira.library.core.network.ConnectionType;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.util.AppHolder;
import com.norrira.library.util.PermissionUtils;

/**
 * Describes the device for bid requests: OS version, brand, model, screen size and network type.
 */
public class DeviceManager {

    /**
     * Facts read at the time of the call.
     */
    public static class DeviceInfo {
        /**
         * May be null when AppHolder has no context yet; getNetworkType then answers Unknown.
         */
        private final Context context;

        DeviceInfo(Context context) {
            this.context = context;
        }

        /**
         * Unknown without the ACCESS_NETWORK_STATE permission, None when offline.
         */
        @SuppressWarnings("deprecation")
        public ConnectionType getNetworkType() {
            // The permission is checked first because reading the active network needs
            // ACCESS_NETWORK_STATE.
            if (context == null || !PermissionUtils.hasNetworkStatePermission(context))
                return ConnectionType.Unknown;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service is treated like having no active network.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected())
                return ConnectionType.None;
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return ConnectionType.Wifi;
            // Connected transports other than Wi-Fi and mobile, such as Ethernet, give Unknown
            // rather than None.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE)
                return ConnectionType.Unknown;
            // Mobile subtypes map to generations: for example NETWORK_TYPE_HSPA gives WWAN3G and
            // NETWORK_TYPE_LTE gives WWAN4G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return ConnectionType.WWAN2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return ConnectionType.WWAN3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return ConnectionType.WWAN4G;
                // Any subtype not listed here, including NETWORK_TYPE_UNKNOWN, gives Unknown.
                default:
                    return ConnectionType.Unknown;
            }
        }
    }

    /**
     * Returns a fresh object on each call and caches nothing, so every getNetworkType reads the
     * network again.
     */
    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(AppHolder.context);
    }

    /**
     * The damid is left empty; the loader fills in the one from the token.
     */
    public static NorriraModels.DamDevice buildDamDevice(Context context) {
        // Pixel sizes come from the current display metrics, which follow the screen's current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return NorriraModels.DamDevice.newBuilder()
                .setOsversion(Build.VERSION.RELEASE)
                .setBrand(Build.BRAND)
                .setModel(Build.MODEL)
                .setScreenwidth(metrics.widthPixels)
                .setScreenheight(metrics.heightPixels)
                .build();
    }
}
