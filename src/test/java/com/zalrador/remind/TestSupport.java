package com.zalrador.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.service.NotificationService;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.UserInfoSP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What several job tests share: waiting for the stand-in server's answers, a member, and the alarms set. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (answers arrive on it), failing after 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the NotificationService that the app started, as Android would, until it has set the alarms. */
    public static void runNotificationService() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        await(() -> !RemindDataUtil.getNeedSetNotification());
    }

    /** The uuids of the scheduled alarms ("sleep" for the sleep reminder). */
    public static List<String> alarmUuids() {
        List<String> uuids = new ArrayList<>();
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            uuids.add(intent.getBooleanExtra("notification_issleep", false) ? "sleep" : intent.getStringExtra("uuid"));
        }
        return uuids;
    }

    /** Registers the phone on the stand-in server and saves the member as RegistFinishActivit does. */
    public static void logIn(String phone) throws Exception {
        final String[] reply = new String[1];
        OkHttpClientManager.ResultCallback<String> cb = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        };
        MyHttpRequest.getCode(phone, cb);
        await(() -> reply[0] != null);
        reply[0] = null;
        MyHttpRequest.register(phone, "secret1", RemindServer.lastSmsCode(phone), 0, cb);
        await(() -> reply[0] != null);
        UserInfoSP.newInstance().SaveUserInfo(new Gson().fromJson(reply[0], RegisterEntity.class).getMember());
    }
}
