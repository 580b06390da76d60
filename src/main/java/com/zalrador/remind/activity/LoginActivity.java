/*
 * Signs a user in either with a name and password or through a QQ, Sina or WeChat account, then
 * stores the returned member and passes a result back to the calling screen. The click handler
 * sets the shared fields kind and platform, and then either builds a credential map or asks the
 * share SDK for the account profile. The nested auth listener turns that profile into an SNS
 * request map. Both paths meet in doLoginMethod, which posts the map, parses the reply into a
 * RegisterEntity and, on success, saves the login state, refreshes the app authorization status,
 * may upload a head image and finishes with RESULT_LOGIN.
 */
package com.zalrador.remind.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.ImageUtils;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * LoginActivity_ViewBinding fills the BindView fields below and sets them back to null in its
 * unbind.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    ImageView titleLeft;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.tv_reset_pwd)
    TextView tvResetPwd;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    ImageView btnLogin;
    @BindView(R.id.iv_wx_login)
    ImageView ivWXLogin;
    @BindView(R.id.iv_sina_login)
    ImageView ivSinaLogin;
    @BindView(R.id.iv_qq_login)
    ImageView ivQQLogin;
    /**
     * These are request and profile-map keys, and some near-duplicates have different roles:
     * ACCENSSTOKEN is the key sent to the server, while ACCESS_TOKEN is read from the platform
     * profile map. NAME and PWD are also the extras read back from the register screen.
     */
    public final static String APPNAME = "appName";
    public final static String KIND = "kind";
    public final static String ACCENSSTOKEN = "accessToken";
    public final static String ACCESS_TOKEN = "access_token";
    public final static String USERID = "userID";
    public final static String NICKNAME = "SNSName";
    public final static String HEADING_URL = "headimgurl";
    public final static String PROFILE_IMAGE_URL = "profile_image_url";
    public final static String UID = "uid";
    public final static String NAME = "name";
    public final static String PASSWORD = "password";
    public final static String PWD = "pwd";
    public final static String OPENID = "openid";
    public final static String ID = "id";

    public final static String NICK_NAME = "nickname";
    public final static String SCREEN_NAME = "screen_name";
    public final static String ISREGISER = "isRegiser";
    /**
     * Set in childInit; every later SDK call and the forwarding in onActivityResult go through
     * this instance.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Set by onViewClicked before each attempt: 0 for password login, and 6, 2 or 5 for WEIXIN,
     * SINA or QQ. It is sent as KIND only on the SNS path.
     */
    private int kind = 0;
    /**
     * userid, nickName, img and access_token are filled by the profile listener and kept between
     * attempts.
     */
    private String userid = "";
    private String nickName = "";
    private String img = "";
    private String access_token = "";
    SHARE_MEDIA platform = null;

    IWXAPI iwxapi;           //微信分享 api

    @Override
    protected void childInit() {
        InputTools.KeyBoard(etName);
        mShareAPI = UMShareAPI.get(this);
        initDatas();
    }

    /**
     * Shows the register action in the title bar and fills in the last saved user name. The cursor
     * goes to the trimmed length, so a stored "amy " (four characters) puts it at 3, before the
     * trailing space.
     */
    public void initDatas() {
        titleRight.setText(getString(R.string.text_register));
        titleRight.setVisibility(View.VISIBLE);
        String name = UserInfoSP.newInstance().getUserInfo().getName();
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            etName.setSelection(etName.getText().toString().trim().length());
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_login;
    }

    /**
     * Back closes the screen. Register and reset both open RegisterActivity, with ISREGISER true
     * and request code RESULT_LOGIN, or ISREGISER false and request code 2. The three SNS buttons
     * set kind and platform and start the SDK profile flow with umAuthListener.
     */
    @OnClick({R.id.tv_left,R.id.title_right, R.id.tv_reset_pwd, R.id.btn_login, R.id.iv_wx_login, R.id.iv_sina_login, R.id.iv_qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.title_right:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra(ISREGISER,true);
                startActivityForResult(intent, MarkHelper.RESULT_LOGIN);
                break;
            case R.id.tv_reset_pwd:
                Intent resetPwd = new Intent(LoginActivity.this, RegisterActivity.class);
                resetPwd.putExtra(ISREGISER,false);
                startActivityForResult(resetPwd, 2);
                break;
            case R.id.btn_login:
                kind = 0;
                setLoginInfo();
                break;
            case R.id.iv_wx_login:
                kind = 6;
                platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(this, platform, umAuthListener);
                break;
            case R.id.iv_sina_login:
                kind = 2;
                platform = SHARE_MEDIA.SINA;
                mShareAPI.getPlatformInfo(this, platform, umAuthListener);
                break;
            case R.id.iv_qq_login:
                kind = 5;
                platform = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(this, platform, umAuthListener);
                break;
        }
    }

    /**
     * The name is checked first, so with both fields empty only the login hint is shown. Trimmed
     * values are sent, so spaces at either end of a password are dropped.
     */
    private void setLoginInfo() {
        String nameText = etName.getText().toString().trim();
        String pwdText = etPwd.getText().toString().trim();
        if (!TextUtils.isEmpty(nameText)) {
            if (!TextUtils.isEmpty(pwdText)) {
                Map<String, String> map = new HashMap<>();
                map.put(NAME, nameText);
                map.put(PASSWORD, pwdText);
                doLoginMethod(map, "https://api.reminder-service.example/json/Member/Login.ashx", "");
            } else mToast(getString(R.string.text_pwd_hint));
        } else mToast(getString(R.string.text_login_hint));
    }

    /**
     * headImg is non-empty only on the SNS path, so only that path can copy a head image after
     * success. Every map entry is logged, with the password and access token masked.
     */
    private void doLoginMethod(Map<String, String> map, String url, final String headImg) {
        for (Map.Entry<String, String> m : map.entrySet()) {
            // credentials are not written to the log
            boolean secret = PASSWORD.equals(m.getKey()) || ACCENSSTOKEN.equals(m.getKey());
            LogUtils.d("key:" + m.getKey() + "\nvalue:" + (secret ? "***" : m.getValue()));
        }
        OkHttpClientManager.postAsyn(url, map, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LoginActivity.this.dismissProgressDialog();
                ToastUtils.showToast(LoginActivity.this, "请检查网络链接");
            }

            // Fetches headImg through Glide with the application context and re-encodes it to
            // bytes. It writes these to head.jpg through ImageUtils and uploads that file. An
            // exception while saving or uploading is printed and otherwise ignored; an empty
            // headImg does nothing.
            private void saveHeadeImage() {
                if (!TextUtils.isEmpty(headImg)) {
                    Glide.with(getApplicationContext()).load(headImg).
                            asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            try {
                                String filePath = ImageUtils.savaFileToSD(LoginActivity.this, "head.jpg", resource);
                                uploadImg(new File(filePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(final String data) {
                LogUtils.d("data:" + data);
                LoginActivity.this.dismissProgressDialog();
                // The progress dialog is already closed here, so result codes other than
                // NETWORK_USER_EMPTY, NETWORK_PWD_ERROR and NETWORK_SUCCESS end with no message.
                RegisterEntity result = new Gson().fromJson(data, RegisterEntity.class);
                // The result code from the parsed reply chooses the branch.
                switch (result.getResult()) {
                    case MarkHelper.NETWORK_USER_EMPTY:
                        LoginActivity.this.dismissProgressDialog();
                        ToastUtils.showToast(LoginActivity.this, "用户错误");
                        break;
                    case MarkHelper.NETWORK_PWD_ERROR:
                        ToastUtils.showToast(LoginActivity.this, "密码错误");
                        LoginActivity.this.dismissProgressDialog();
                        break;
                    case MarkHelper.NETWORK_SUCCESS:
                        Intent intent = new Intent();
                        // The login flag and member are saved first, so anything reading
                        // UserInfoSP afterwards sees the new user.
                        SpUtil.setIsLogin(true);
                        UserInfoSP.newInstance().SaveUserInfo(result.getMember());

                        // The status is fetched asynchronously. On success, the string event
                        // "AppAuthStatusChanged" is posted whether isValid is true or false.
                        AppAuthUtils.getAppAuthStatusFromServer(new AppAuthUtils.CallbackForGetAppAuthStatusFromServer() {
                            @Override
                            public void onSuccess(JSONObject jsonObject, boolean isValid) {
                                EventBus.getDefault().post("AppAuthStatusChanged");
                            }
                        });

                        // The platform head image is copied only when the server member has no
                        // image attachment (ID 0). For a password login headImg is "", so nothing
                        // happens.
                        if (result.getMember().getImageAttachmentID() == 0) {
                            saveHeadeImage();
                        }
                        intent.putExtra("login_result", true);
                        // The caller's login_return extra is passed back unchanged, so it is null
                        // if the caller sent none.
                        intent.putExtra("login_return", getIntent().getStringExtra("login_return"));
                        setResult(MarkHelper.RESULT_LOGIN, intent);
                        finish();
                        break;
                }

            }
        });
    }

    /**
     * Uploads the file under the key "fileName". A reply with success 1 replaces the stored member
     * with the one returned, after its head path is pointed at the local file. Errors are only
     * printed after the dialog is closed.
     */
    private void uploadImg(final File filed) {
        Map<String, File> map = new HashMap<>();
        map.put("fileName", filed);
        MyHttpRequest.uploadImg(map, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String data) {
                LogUtils.d("uploadImg:" + data);
                dismissProgressDialog();
                RegisterEntity result = new Gson().fromJson(data, RegisterEntity.class);
                if (result.getSuccess() == 1) {
                    result.getMember().setHeadPath(filed.getAbsolutePath());
                    UserInfoSP.newInstance().SaveUserInfo(result.getMember());
                }
            }
        });
    }

    /**
     * First stage of the SNS flow. A successful authorization ignores its own data map and
     * requests the profile again for the same platform, using infoListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            UMAuthListener infoListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA arg0) {
                }

                @Override
                //这里获取到了第三方的个人信息，如昵称、uid等
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // A null profile map counts as a failed login.
                    if (data != null) {
                        // only the keys are logged, the values hold the access token
                        LogUtils.d(new Gson().toJson(data.keySet()));
                        if (platform == SHARE_MEDIA.QQ) {
                            // For QQ, userid is taken as is and can be null. The other assignments
                            // prefix "", so a missing key becomes the text "null"; for example, an
                            // absent screen_name makes nickName "null".
                            userid = data.get(OPENID);
                            nickName = "" + data.get(SCREEN_NAME);
                            img = "" + data.get(PROFILE_IMAGE_URL);
                            access_token = "" + data.get(ACCESS_TOKEN);
                        } else if (platform == SHARE_MEDIA.SINA) {
                            nickName = "" + data.get(SCREEN_NAME);
                            access_token = "" + data.get(ACCESS_TOKEN);
                            img = "" + data.get(PROFILE_IMAGE_URL);
                            userid = "" + data.get(UID);
                        } else if (platform == SHARE_MEDIA.WEIXIN) {
                            userid = "" + data.get(OPENID);
                            nickName = "" + data.get(SCREEN_NAME);
                            img = "" + data.get(HEADING_URL);
                        } else {
                            userid = "" + data.get(UID);
                            nickName = "" + data.get(SCREEN_NAME);
                            img = "" + data.get(HEADING_URL);
                        }
                        // The nickname is stored before the server replies, so it stays even if
                        // the login then fails.
                        SpUtil.setNickname(nickName);
                        // SNS request: kind as text, the platform user id, the token, the nickname
                        // and a fixed app name. img goes separately as headImg.
                        Map<String, String> map = new HashMap<>();
                        map.put(KIND, kind + "");
                        map.put(USERID, userid);
                        map.put(ACCENSSTOKEN, access_token);
                        map.put(NICKNAME, nickName);
                        map.put(APPNAME, "BirthdayAlert");
                        doLoginMethod(map, "https://api.reminder-service.example/json/Member/LoginWithSNS.ashx", img);
                    } else {
                        dismissProgressDialog();
                        mToast("登录失败");
                    }

                }

                @Override
                public void onError(SHARE_MEDIA arg0, int arg1, Throwable t) {
                    LogUtils.d("==============action=======" + t.toString());
                    mToast("登录失败");
                    dismissProgressDialog();
                }

                @Override
                public void onCancel(SHARE_MEDIA arg0, int arg1) {
                    mToast("登录失败");
                    dismissProgressDialog();
                }
            };
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, infoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (2 == resultCode) {
            String name = data.getStringExtra(NAME);
            String pwd = data.getStringExtra(PWD);
            etName.setText(name);
            etPwd.setText(pwd);
            setLoginInfo();
        } else if (requestCode == MarkHelper.RESULT_LOGIN && resultCode != RESULT_CANCELED) {
            finish();
        }
    }
}
