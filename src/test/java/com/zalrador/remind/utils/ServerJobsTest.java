/*
 * Checks login, registration, code checks and the licence check against a local RemindServer.
 * Before each test the server starts on a free port, its address is set as the remind.server
 * system property, and the saved user is logged out; after each test the server stops and the
 * property is cleared. Requests answer through callbacks posted to the main looper, so the call
 * helper polls and idles that looper until an answer arrives. The register helper asks for a code,
 * reads it back from the server, and then registers with it.
 */
package com.zalrador.remind.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrador.remind.activity.BuyNoticeActivity;
import com.zalrador.remind.activity.LoginActivity;
import com.zalrador.remind.activity.MainActivity;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.standin.RemindServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyHttpRequest and AppAuthUtils against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the port it returns is put into the
        // address.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        // Logging out keeps a user saved by an earlier test from changing the login and licence
        // paths.
        UserInfoSP.newInstance().loginOut();
    }

    @After
    public void stopServer() {
        RemindServer.stop();
        System.clearProperty("remind.server");
    }

    /** Runs one MyHttpRequest call and returns its answer, delivered on the main looper. */
    private static String call(java.util.function.Consumer<OkHttpClientManager.ResultCallback<String>> request) throws Exception {
        // A one-element array lets the anonymous callback store the answer for the polling loop.
        final String[] answer = new String[1];
        request.accept(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request r, Exception e) {
                // An error is turned into text, so the loop stops at once and the test fails at
                // its parse or assert step instead of waiting out the poll.
                answer[0] = "error " + e;
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        // At most 500 rounds of 10 ms, about five seconds. Each round runs the tasks queued on the
        // paused main looper, where the callbacks are delivered.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    private static RegisterEntity register(String phone, String password) throws Exception {
        call(cb -> MyHttpRequest.getCode(phone, cb));
        // The code is read back from the server's record for that phone number.
        String code = RemindServer.lastSmsCode(phone);
        // A result of 0 means success, both for registering and for logging in.
        RegisterEntity registered = new Gson().fromJson(call(cb -> MyHttpRequest.register(phone, password, code, 0, cb)), RegisterEntity.class);
        assertEquals(0, registered.getResult());
        return registered;
    }

    @Test
    public void registerThenLogInWithTheSameNameAndPassword() throws Exception {
        register("13800000001", "secret1");

        RegisterEntity login = new Gson().fromJson(call(cb -> MyHttpRequest.login("13800000001", "secret1", cb)), RegisterEntity.class);

        assertEquals(0, login.getResult());
        assertEquals("13800000001", login.getMember().getName());
        assertFalse(login.getMember().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        register("13800000002", "secret2");

        RegisterEntity login = new Gson().fromJson(call(cb -> MyHttpRequest.login("13800000002", "wrong", cb)), RegisterEntity.class);

        // A wrong password gives result 12 and the server's description text.
        assertEquals(12, login.getResult());
        assertEquals("密码错误", login.getDescription());
    }

    @Test
    public void codeSentToAPhoneTypedWithAPlusChecksOut() throws Exception {
        // The number keeps its + prefix, and the code is looked up and checked under the same
        // string.
        call(cb -> MyHttpRequest.getCode("+8613800000009", cb));
        String code = RemindServer.lastSmsCode("+8613800000009");

        RegisterEntity checked = new Gson().fromJson(call(cb -> MyHttpRequest.checkCode("+8613800000009", code, cb)), RegisterEntity.class);

        assertEquals(0, checked.getResult());
    }

    @Test
    public void appAuthCheckAnswersNoLicenceAndOpensLoginOrBuy() throws Exception {
        SpUtil.setGuideShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts onNoAuth calls across both checks.
        final int[] noAuth = new int[1];
        AppAuthUtils.CallbackForGetAppAuthStatus callback = new AppAuthUtils.CallbackForGetAppAuthStatus() {
            @Override
            public void onHasAuth() {
            }

            @Override
            public void onNoAuth() {
                noAuth[0]++;
            }
        };
        // Logged out: no server call, the login screen opens for the upgrade.
        AppAuthUtils.getAppAuthStatus(main, "语音添加", callback);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told where to go back to through the login_return extra.
        assertEquals("BuyPro", login.getStringExtra("login_return"));

        // Logged in: the server answers no licence, the buy screen opens.
        UserInfoSP.newInstance().SaveUserInfo(register("13800000003", "secret3").getMember());
        // The logged-out check already called onNoAuth once, so the loop waits for the second
        // call, which comes from the server's answer.
        AppAuthUtils.getAppAuthStatus(main, "语音添加", callback);
        for (int i = 0; i < 500 && noAuth[0] < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, noAuth[0]);
        // After the no-licence answer, the cached status says there is no licence.
        assertFalse(AppAuthUtils.getHasAuth());
        assertEquals(BuyNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
