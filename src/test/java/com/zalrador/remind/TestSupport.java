package com.zalrador.remind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.UserInfoSP;

import java.util.concurrent.Callable;

/** What several job tests share: waiting for the stand-in server's answers, and a member. */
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
