/*
 * Final step of registration or password reset. It takes the verification code and phone from its
 * Intent, checks the password typed twice, and sends the register request with type 0 for register
 * or 1 for reset. If the server answers with one of four accepted result codes, it logs in with
 * the same phone and password. A successful login saves the login flag and member info, returns
 * RESULT_LOGIN and finishes. Other codes show the server's description, and network failures show
 * a toast.
 */
package com.zalrador.remind.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class RegistFinishActivit extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pwd)
    EditText etRepwd;
    @BindView(R.id.et_repwd)
    EditText etPwd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private String code;
    private String phone;
    private boolean isRegister = false;

    @Override
    protected void childInit() {
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        phone = intent.getStringExtra("phone");
        // The key "isRegiser" must match the one RegistNextStapActivity writes; if it is absent
        // the default false selects reset mode.
        isRegister = getIntent().getBooleanExtra("isRegiser", false);
        tvRight.setText("完成");
        tvRight.setOnClickListener(this);
        if (isRegister) {
            tvTitle.setText("注册(3/3)");
        } else {
            tvTitle.setText("重置密码(3/3)");
        }
        addListener();
    }

    private void addListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_regist_finish;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                String pwd = etPwd.getText().toString();
                String repwd = etRepwd.getText().toString();
                // The code comes only from the previous screen's extra, so an empty value stops
                // here before any password checks.
                if (TextUtils.isEmpty(code)) {
                    mToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    mToast("请输入密码");
                    return;
                }
                // The bounds are inclusive: 3 characters are rejected, 4 and 20 are accepted, 21
                // is rejected.
                if (pwd.length() < 4 || pwd.length() > 20) {
                    mToast("密码长度错误，必须在4-20之间");
                    return;
                }
                if (!pwd.equals(repwd)) {
                    mToast("两次输入密码不一致");
                    return;
                }
                int type;
                // The server request takes type 1 for password reset and 0 for registration.
                if (!isRegister) {
                    type = 1;//找回密码
                } else {//注册
                    type = 0;
                }
                MyHttpRequest.register(phone, pwd, code, type, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The progress dialog is dismissed on both outcomes before any toast.
                        dismissProgressDialog();
                        mToast(getString(R.string.text_error_network));

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        Gson gson = new Gson();
                        RegisterEntity registerEntity = gson.fromJson(response, RegisterEntity.class);
                        // Four result codes count as accepted and lead to an automatic login; any
                        // other code only shows the server's description.
                        if (registerEntity.getResult() == 0 || registerEntity.getResult() == 9 || registerEntity.getResult() == 61 || registerEntity.getResult() == 62) {
                            mToast(registerEntity.getDescription());
                            Intent intent = new Intent();
                            intent.putExtra("name", phone);
                            intent.putExtra("pwd", etPwd.getText().toString());

                            // The password key is "password", which is the key doLoginMethod masks
                            // when logging.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", phone);
                            params.put("password", etPwd.getText().toString());
                            doLoginMethod(params, "https://api.reminder.example/json/Member/Login.ashx");
                        } else {
                            mToast(registerEntity.getDescription());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 发送登录请求
     */
    private void doLoginMethod(Map<String, String> params, String url) {
        // Each parameter is logged, with the value replaced by "***" when the key is "password".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 不在日志中输出密码
            String value = "password".equals(entry.getKey()) ? "***" : entry.getValue();
            LogUtils.d("key:" + entry.getKey() + "\n" + "value:" + value);
        }
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e);
                dismissProgressDialog();
                ToastUtils.showToast(RegistFinishActivit.this, "请检查网络链接");
            }


            @Override
            public void onResponse(String resonse) {
                LogUtils.d("data：" + resonse);
                dismissProgressDialog();
                Gson gson = new Gson();
                RegisterEntity entity = gson.fromJson(resonse, RegisterEntity.class);
                // Result 0 logs in, 11 and 12 show their own toasts, and any other result gives no
                // message.
                switch (entity.getResult()) {
                    case 0://成功
                        //保存用户信息
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        // The login state and member info are saved before setResult(RESULT_LOGIN).
                        // RegistNextStapActivity then finishes itself and passes it on.
                        SpUtil.setIsLogin(true);
                        UserInfoSP.newInstance().SaveUserInfo(entity.getMember());
                        // RegistNextStapActivity's onActivityResult sees this non-cancelled result
                        // and finishes too, passing RESULT_LOGIN further back.
                        setResult(MarkHelper.RESULT_LOGIN, intent);
                        finish();
                        break;
                    case 11://用户错误
                        dismissProgressDialog();
                        ToastUtils.showToast(RegistFinishActivit.this, "用户错误");
                        break;
                    case 12://密码错误
                        ToastUtils.showToast(RegistFinishActivit.this, "密码错误");
                        dismissProgressDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
