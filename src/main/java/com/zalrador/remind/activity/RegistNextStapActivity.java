/*
 * Second step of register or reset. It parses the send-code response passed from step 1, shows
 * where the code was sent and starts a resend countdown for the number of seconds the server gave.
 * When the PasswordView reports a complete code, the code is checked with the server and, on
 * success, step 3 (RegistFinishActivit) starts. The "下一步" button opens step 3 directly with the
 * last completed code. Any non-cancelled return from step 3 makes this screen return RESULT_LOGIN
 * and finish. When the countdown ends, the resend label becomes clickable and calls sendCode,
 * which starts a new countdown.
 */
package com.zalrador.remind.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.PasswordView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Request;

public class RegistNextStapActivity extends BaseActivity implements View.OnClickListener, PasswordView.PasswordListener {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_code_txt)
    TextView tvCodeTxt;
    @BindView(R.id.password)
    PasswordView passwordView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_re_send)
    TextView tvReSend;
    private String phone;
    private String code;// 验证码
    private boolean isRegister = false;
    /**
     * The raw JSON of step 1's send-code reply, parsed in initData.
     */
    private String response;
    /**
     * The latest countdown, kept so onDestroy can cancel it; sendCode replaces it.
     */
    private CountTime countTime;

    @Override
    protected void childInit() {
        // The key "isRegiser" is the same one RegistFinishActivit reads, so both steps agree on
        // the mode.
        isRegister = getIntent().getBooleanExtra("isRegiser", false);
        phone = getIntent().getStringExtra("phone");
        response = getIntent().getStringExtra("response");
        tvRight.setText("下一步");
        if (isRegister) {
            tvTitle.setText("注册(2/3)");
        } else {
            tvTitle.setText("重置密码(2/3)");
        }
        initData();
        addListener();
    }

    private void initData() {
        Gson gson = new Gson();
        // Only result 0 starts a countdown; otherwise countTime stays null and the server
        // description is shown.
        RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
        if (entity.getResult() == 0) {
            tvCodeTxt.setText("验证码已发送至" + phone);
            mToast("验证码发送成功");
            // Seconds become milliseconds with 1-second ticks, e.g. 60 becomes a 60000 ms timer.
            countTime = new CountTime(entity.getSeconds() * 1000, 1000, tvReSend);
            countTime.start();//发送科重发验证码倒计时
        } else {
            mToast(entity.getDescription());
        }

    }

    private void addListener() {
        tvRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        passwordView.setPasswordListener(this);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_regist_setpwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回上一步
                finish();
                break;
            case R.id.tv_right://下一步按钮
                // code is set only in passwordComplete, so until the code view has been filled
                // this button only shows a toast.
                if (TextUtils.isEmpty(code)) {
                    mToast("请填写验证码");
                    break;
                }
                Intent intent = new Intent(this, RegistFinishActivit.class);
                intent.putExtra("code", code);
                intent.putExtra("phone", phone);
                intent.putExtra("isRegiser", isRegister);
                // onActivityResult checks only resultCode, so this request code and the one from
                // passwordComplete are handled alike.
                startActivityForResult(intent, MarkHelper.RESULT_LOGIN);
                break;
            default:
                break;
        }

    }

    @Override
    public void passwordChange(String password) {
        LogUtils.d("=================chage========" + password);
    }

    @Override
    public void passwordComplete(final String password) {
        // The code is stored before the server check, so it stays set whether the check succeeds
        // or not.
        code = password;
        MyHttpRequest.checkCode(phone, password, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("================response================" + response);
                Gson gson = new Gson();
                RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
                if (entity.getResult() == 0) {// 验证成功
                    Intent intent = new Intent(RegistNextStapActivity.this, RegistFinishActivit.class);
                    intent.putExtra("code", password);
                    intent.putExtra("phone", phone);
                    intent.putExtra("isRegiser", isRegister);
                    startActivityForResult(intent, MarkHelper.RESULT_LOGIN);
                } else {
                    // A failed check shows red text in place of the "sent to" message and does not
                    // leave this screen.
                    tvCodeTxt.setText("验证码错误");
                    tvCodeTxt.setTextColor(Color.RED);
                }
            }
        });

    }

    @Override
    public void keyEnterPress(String password, boolean isEnter) {
        LogUtils.d("=================chage========" + password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from step 3 that is not cancelled finishes this screen with RESULT_LOGIN.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        setResult(MarkHelper.RESULT_LOGIN);
        finish();
    }

    @Override
    protected void onDestroy() {
        // countTime is null when the first send failed; cancelling stops ticks from touching the
        // view after destroy.
        if (countTime != null) {
            countTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * 重新发送验证码
     */
    private void sendCode() {
        MyHttpRequest.getCode(phone, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
                if (entity.getResult() == 0) {
                    tvCodeTxt.setText("验证码已发送至" + phone);
                    mToast("验证码发送成功");
                    // The new timer replaces the reference, so onDestroy cancels the most recent
                    // one.
                    countTime = new CountTime(entity.getSeconds() * 1000, 1000, tvReSend);
                    countTime.start();//发送科重发验证码倒计时
                    if (isRegister) {
                        tvTitle.setText("注册(2/3)");
                    } else {
                        tvTitle.setText("重置密码(2/3)");
                    }
                } else {
                    mToast(entity.getDescription());
                }
            }
        });
    }

    /**
     * 内部类实现时间倒计时，主要在发送验证码的时候使用
     */
    class CountTime extends CountDownTimer {
        private TextView mTextView;

        public CountTime(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = textView;
        }

        @Override
        public void onFinish() {
            // Only here does the label get the click listener that leads to sendCode.
            mTextView.setEnabled(true);
            mTextView.setText("重新发送验证码");
            mTextView.setTextColor(Color.RED);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms left shows "(4)".
            long l = millisUntilFinished / 1000;
            mTextView.setText("重新发送验证码" + "(" + l + ")");
        }
    }
}
