package com.zalrador.remind;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;

import com.activeandroid.ActiveAndroid;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.UserInfoSP;

import java.lang.reflect.Field;

/**
 * The application Robolectric runs in place of RemindApplication (it picks "Test" + the
 * manifest's application class). It does what a process start does on a device and Robolectric
 * leaves out: the manifest's content provider (DatabaseContentProvider, which opens Application.db
 * through ActiveAndroid) is created before Application.onCreate. Tests share one class loader, so
 * the data layer's static state of the previous test (the open database, the reminder cache, the
 * favorites helper bound to the old context, the user-info preferences) is dropped first, as a
 * new process would start without it, and with ButterKnife's click guard open.
 */
public class TestRemindApplication extends RemindApplication {

    @Override
    public void onCreate() {
        ActiveAndroid.dispose();
        DBManager.removeCache();
        try {
            Field favorites = FavoriteReminderDBManager.class.getDeclaredField("instance");
            favorites.setAccessible(true);
            favorites.set(null, null);
            // UserInfoSP keeps the previous test's preferences, with its logged-in member.
            Field user = UserInfoSP.class.getDeclaredField("instance");
            user.setAccessible(true);
            user.set(null, null);
            // ButterKnife re-enables clicks through a main-looper post that a test may never run.
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            ProviderInfo info = getPackageManager().resolveContentProvider(getPackageName(), 0);
            ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
            provider.attachInfo(this, info);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
