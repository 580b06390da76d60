/*
 * Drives the account flows through the app's own screens, with MainActivity as the root. Every
 * request goes to a local RemindServer started per test, whose port reaches the app through the
 * remind.server system property. Each click that opens a screen is followed by next(), which waits
 * for the started intent and builds that screen from it. Screens built this way are not linked to
 * their callers, so a result travels back only when the test hands it over with receiveResult.
 * Login state lives in UserInfoSP and SpUtil, which the tests read directly to check what the
 * screens saved.
 */
package com.zalrador.remind.activity;

import static com.zalrador.remind.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zalrador.remind.R;
import com.zalrador.remind.httpentity.RegisterMember;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Log in, register, profile, edit and bind phone through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every test registers this phone. The server keys the SMS codes it sends by phone, and
     * RemindServer.lastSmsCode reads them back.
     */
    private static final String PHONE = "13900000001";
    private static final String PWD = "secret1";

    /**
     * Kept so a test can cycle MainActivity through pause, stop, restart and resume before it
     * reads the header, so the header reflects what the other screens saved in the meantime.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server pick a free port and returns it. The property is set before
        // MainActivity is built, so no screen sends a request before the base URL exists, and
        // tearDown clears it again.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        // Each test starts with nobody logged in, so the head row opens the login screen and not
        // the account screen (compare openLogin and openAccount).
        UserInfoSP.newInstance().loginOut();
        SpUtil.setGuideShown();
        // Granted up front so the audio, storage and camera paths run without a permission
        // request, which no user would answer here. The avatar test needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setup() runs the whole start-up lifecycle, so the head row is laid out and clickable
        // when the helpers click it.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // Runs what the clicks left queued (ButterKnife re-enables its clicks with a post).
        shadowOf(Looper.getMainLooper()).idle();
        // The server is stopped only after the idle above, so callbacks already queued run while
        // it still exists.
        RemindServer.stop();
        System.clearProperty("remind.server");
    }

    /** Starts the screen the activity has just opened. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // A screen may start its successor only after a server reply arrives, so this polls
        // through await. peek leaves the intent queued for the get below.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the next call of next on the same screen
        // sees the intent started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the captured intent, so it sees the extras its caller put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the code as the keyboard does. */
    private static void enterCode(Activity a, String phone) {
        PasswordView code = a.findViewById(R.id.password);
        // commitText through the view's input connection delivers the server's code the way a soft
        // keyboard would, not as setText on a field.
        code.onCreateInputConnection(new EditorInfo()).commitText(RemindServer.lastSmsCode(phone), 1);
    }

    /** A member registered on the server and logged in on the device (via MyHttpRequest). */
    private void loggedIn() throws Exception {
        // The callback sets the flag on the main looper and await polls it. It is reset between
        // the two requests, so the second wait lasts until the register reply arrives.
        final boolean[] done = new boolean[1];
        OkHttpClientManager.ResultCallback<String> cb = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                done[0] = true;
            }
        };
        // Registering needs a code, so getCode comes first. The server records the code it sends,
        // and register reads it back through lastSmsCode.
        MyHttpRequest.getCode(PHONE, cb);
        await(() -> done[0]);
        done[0] = false;
        MyHttpRequest.register(PHONE, PWD, RemindServer.lastSmsCode(PHONE), 0, cb);
        await(() -> done[0]);
        // Only the account is created over HTTP. The device logs in through the real login screen,
        // which finishes itself once the login succeeds.
        LoginActivity login = openLogin();
        type(login, R.id.et_name, PHONE);
        type(login, R.id.et_pwd, PWD);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }

    private LoginActivity openLogin() throws Exception {
        // With nobody logged in the same head row opens the login screen, and with a member logged
        // in it opens the account screen. The two helpers differ only in the screen they expect.
        main.findViewById(R.id.ll_head).performClick();
        return next(main, LoginActivity.class);
    }

    private AccountActivity openAccount() throws Exception {
        main.findViewById(R.id.ll_head).performClick();
        return next(main, AccountActivity.class);
    }

    @Test
    public void registerWithPhoneCodeAndPasswordLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // The login title's right-hand button leads to registration.
        login.findViewById(R.id.title_right).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.tv_agreement).performClick();
        // next consumes the agreement's WebActivity intent, so the register screen's queue is
        // empty again before the code step.
        assertEquals("服务协议", text(next(register, WebActivity.class), R.id.tv_title));

        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.tv_right).performClick();
        RegistNextStapActivity codeStep = next(register, RegistNextStapActivity.class);
        enterCode(codeStep, PHONE);
        RegistFinishActivit finish = next(codeStep, RegistFinishActivit.class);
        type(finish, R.id.et_pwd, PWD);
        type(finish, R.id.et_repwd, PWD);
        finish.findViewById(R.id.tv_right).performClick();
        await(finish::isFinishing);

        // The finished step reports result code 15. The test then hands that code up the chain by
        // hand, and every caller receiving it finishes, which closes the whole registration flow.
        assertEquals(15, shadowOf(finish).getResultCode());
        shadowOf(codeStep).receiveResult(new Intent(codeStep, RegistFinishActivit.class), 15, null);
        shadowOf(register).receiveResult(new Intent(register, RegistNextStapActivity.class), 15, null);
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), 15, null);
        assertTrue(codeStep.isFinishing() && register.isFinishing() && login.isFinishing());
        assertTrue(SpUtil.getIsLogin());
        // Cycling MainActivity makes it show the member that the registration saved.
        mainController.pause().stop().restart().resume();
        assertEquals(PHONE, text(main, R.id.tv_username));
        assertEquals(PHONE, text(main, R.id.tv_phone));
    }

    @Test
    public void logInWithNameAndPassword() throws Exception {
        loggedIn();

        assertTrue(SpUtil.getIsLogin());
        // A member registered this way carries the phone as its name.
        assertEquals(PHONE, UserInfoSP.newInstance().getUserInfo().getName());
        mainController.pause().stop().restart().resume();
        assertEquals(PHONE, text(main, R.id.tv_username));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        loggedIn();
        // Logs the device out while the account stays on the server, so the next login is tried
        // against a known account.
        UserInfoSP.newInstance().loginOut();
        LoginActivity login = openLogin();
        type(login, R.id.et_name, PHONE);
        type(login, R.id.et_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();

        // The server's error text comes back in a toast only after its reply, so the test waits
        // for it.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getIsLogin());
    }

    @Test
    public void socialLoginCancelledByTheUser() throws Exception {
        LoginActivity login = openLogin();
        // The social login button ends in the cancel-authorisation toast, leaving the login screen
        // open and nobody logged in.
        login.findViewById(R.id.iv_wx_login).performClick();

        await(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SpUtil.getIsLogin());
    }

    @Test
    public void logOutFromTheAccountScreen() throws Exception {
        loggedIn();
        AccountActivity account = openAccount();
        account.findViewById(R.id.tv_exit).performClick();
        // Exit opens a confirmation dialog, and its right-hand button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right).performClick();

        assertTrue(account.isFinishing());
        assertFalse(SpUtil.getIsLogin());
        // After logout the saved member reads back with memberID 0.
        assertEquals(0, UserInfoSP.newInstance().getUserInfo().getMemberID());
        mainController.pause().stop().restart().resume();
        assertEquals("未登录", text(main, R.id.tv_username));
    }

    @Test
    public void editNicknameUserNameAndPassword() throws Exception {
        loggedIn();
        AccountActivity account = openAccount();

        account.findViewById(R.id.rl_nick).performClick();
        EditActivity edit = next(account, EditActivity.class);
        type(edit, R.id.et_content, "小明");
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);
        // RESULT_CANCELED is passed back, and the account screen still shows the new nickname
        // after it.
        shadowOf(account).receiveResult(new Intent(account, EditActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("小明", text(account, R.id.tv_nick));

        account.findViewById(R.id.rl_username).performClick();
        edit = next(account, EditActivity.class);
        type(edit, R.id.et_content, "xiaoming");
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);
        // The user name the server accepted is saved into the local member.
        assertEquals("xiaoming", UserInfoSP.newInstance().getUserInfo().getName());

        account.findViewById(R.id.rl_modify_pwd).performClick();
        edit = next(account, EditActivity.class);
        type(edit, R.id.et_old_pwd, PWD);
        type(edit, R.id.et_new_pwd, "newpass");
        type(edit, R.id.et_new_repwd, "newpass");
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);

        // Logging in with the new user name and password shows that both changes reached the
        // server, and the nickname comes back with the member.
        UserInfoSP.newInstance().loginOut();
        LoginActivity login = openLogin();
        type(login, R.id.et_name, "xiaoming");
        type(login, R.id.et_pwd, "newpass");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals("小明", UserInfoSP.newInstance().getUserInfo().getNick());
    }

    @Test
    public void unbindAndBindThePhone() throws Exception {
        loggedIn();
        AccountActivity account = openAccount();

        account.findViewById(R.id.rl_bind_phone).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the choice dialog opens the screen on which the bound phone is unbound.
        shadowOf(choice).clickOnItem(0);
        BindPhoneActivity unbind = next(account, BindPhoneActivity.class);
        type(unbind, R.id.et_phone, PHONE);
        unbind.findViewById(R.id.tv_right).performClick();
        // The code prompt shows the phone only after the server has sent a code, so waiting for it
        // keeps the code entry after the send.
        await(() -> text(unbind, R.id.tv_code_txt).contains(PHONE));
        enterCode(unbind, PHONE);
        await(unbind::isFinishing);
        // Once unbound, the saved member's phone is the empty string.
        assertEquals("", UserInfoSP.newInstance().getUserInfo().getPhone());

        // With no phone bound, the same row opens the bind screen directly, without the choice
        // dialog.
        account.findViewById(R.id.rl_bind_phone).performClick();
        BindPhoneActivity bind = next(account, BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13900000002");
        bind.findViewById(R.id.tv_right).performClick();
        await(() -> text(bind, R.id.tv_code_txt).contains("13900000002"));
        enterCode(bind, "13900000002");
        await(bind::isFinishing);
        assertEquals("13900000002", UserInfoSP.newInstance().getUserInfo().getPhone());
    }

    @Test
    public void changeTheAvatarWithTheCamera() throws Exception {
        loggedIn();
        AccountActivity account = openAccount();

        account.findViewById(R.id.iv_head).performClick();
        // The camera choice starts an image-capture intent whose EXTRA_OUTPUT uri names where the
        // photo is to be written.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(account).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera. It writes three bytes under the files directory at the
        // uri's last path segment, which is where the account screen later looks for the photo.
        File photo = new File(account.getFilesDir(), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(photo)) {
            os.write(new byte[]{1, 2, 3});
        }
        // After RESULT_OK the photo goes to the server. The attachment id becomes non-zero only
        // when the reply is saved, hence the await.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);

        await(() -> UserInfoSP.newInstance().getUserInfo().getImageAttachmentID() != 0);
        RegisterMember member = UserInfoSP.newInstance().getUserInfo();
        assertEquals(photo.getAbsolutePath(), member.getHeadPath());
        assertNotEquals(0, member.getImageAttachmentID());
    }

    @Test
    public void codeStepNextGoesOnAndBackingOutReturnsStepByStep() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.title_right).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.tv_right).performClick();
        RegistNextStapActivity codeStep = next(register, RegistNextStapActivity.class);
        // The toast appears once the code has been sent for the phone.
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        // The checked code opens step 3 by itself; "next" opens it too, for its result.
        enterCode(codeStep, PHONE);
        next(codeStep, RegistFinishActivit.class);
        codeStep.findViewById(R.id.tv_right).performClick();
        Intent step3 = shadowOf(codeStep).getNextStartedActivity();
        assertNotNull("next opened nothing", step3);
        assertEquals(RegistFinishActivit.class.getName(), step3.getComponent().getClassName());
        // Request code 15 shows that next starts step 3 for a result, the same code that closes
        // the chain in the registration test.
        assertEquals(15, shadowOf(codeStep).getNextStartedActivityForResult().requestCode);

        // Back from the code step to the phone step, and from there to the login screen.
        codeStep.findViewById(R.id.iv_back).performClick();
        // Back reports its own result code to the phone step, and unlike 15 that code leaves the
        // phone step open.
        shadowOf(register).receiveResult(new Intent(register, RegistNextStapActivity.class), shadowOf(codeStep).getResultCode(), null);
        assertFalse(register.isFinishing());
        register.findViewById(R.id.iv_back).performClick();
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), shadowOf(register).getResultCode(), null);
        assertFalse(login.isFinishing());
    }
}
