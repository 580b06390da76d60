package com.zalrador.remind;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zalrador.remind.bean.notice.MusicItem;

/**
 * The app's Application: keeps the instance that SpUtil, UserInfoSP, RingService and the toasts
 * reach the Context through.
 */
public class RemindApplication extends Application {

    private static RemindApplication instance;

    public static RemindApplication getInstance() {
        return instance;
    }

    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The ringtone catalogue that reminders, alarms and the settings look their music up in.
        MusicItem.initMusic(this);
    }
}
