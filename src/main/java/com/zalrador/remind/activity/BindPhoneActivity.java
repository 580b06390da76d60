/*
 * Runs a two-step screen that binds or unbinds a phone number. Step one checks for an 11-character
 * number and asks the server for a verification code. Step two takes the code through a
 * PasswordView and submits it. The isBind intent extra picks the mode, which sets the titles and
 * the flag sent to the server. A CountTime countdown held in countTime drives the resend label and
 * blocks repeat code requests until it finishes or the activity is destroyed.
 */
package com.zalrador.remind.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.httpentity.RegisterEntity;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.PasswordView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Request;

public class BindPhoneActivity extends BaseActivity implements PasswordView.PasswordListener{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_step_one)
    LinearLayout llStepOne;
    @BindView(R.id.ll_step_two)
    LinearLayout llStepTwo;
    @BindView(R.id.tv_code_txt)
    TextView tvCodeTxt;
    @BindView(R.id.tv_re_send)
    TextView tvReSend;
    @BindView(R.id.password)
    PasswordView passwordView;

    /**
     * Trimmed number from the phone field, set only when the next button passes validation;
     * sendCode and passwordComplete both read it, so resending reuses the step-one number.
     */
    private String phone;
    /**
     * True when the screen unbinds an existing number; it is sent as 1 for unbind and 0 for bind,
     * and it picks the titles and which phone value is saved locally.
     */
    private boolean isBind;
    /**
     * Non-null while a countdown runs; sendCode returns early when it is set, so it also serves as
     * the resend lock.
     */
    private CountTime countTime;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void childInit() {
        tvRight.setText("下一步");
        // Defaults to false, so a missing extra opens the bind flow.
        isBind = getIntent().getBooleanExtra("isBind",false);
        if(isBind){
            tvTitle.setText("手机号解绑(1/2)");
        }else{
            tvTitle.setText("绑定手机号(1/2)");
        }
        // Of the listener callbacks, only passwordComplete acts; the code is submitted as soon as
        // the PasswordView reports it complete.
        passwordView.setPasswordListener(this);
    }

    /**
     * Requests a code for the stored phone; while countTime is set it does nothing, so taps on
     * resend during a countdown are ignored.
     */
    private void sendCode() {
        if (countTime != null) {
            return;
        }
        showProgressDialog(0);
        MyHttpRequest.getCode(phone, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // A result of 0 means the code was sent; any other value shows the server's
                // description and leaves the current step unchanged.
                RegisterEntity entity = new Gson().fromJson(response, RegisterEntity.class);
                if (entity.getResult() == 0) {
                    InputTools.ShowKeyboard(passwordView);
                    mToast("验证码发送成功");
                    llStepOne.setVisibility(View.GONE);
                    llStepTwo.setVisibility(View.VISIBLE);
                    tvCodeTxt.setText("验证码已发送至" + phone);
                    // Cancels any timer that appeared while this request was in flight, so only
                    // one countdown writes to tvReSend.
                    if (countTime != null) {
                        countTime.cancel();
                    }
                    // The server gives the wait in seconds; for 60 the timer runs 60000 ms with a
                    // tick each 1000 ms.
                    countTime = new CountTime(entity.getSeconds() * 1000, 1000, tvReSend);
                    countTime.start();
                    if(isBind){
                        tvTitle.setText("手机号解绑(2/2)");
                    }else{
                        tvTitle.setText("绑定手机号(2/2)");
                    }
                    // The next button is hidden because step two submits on its own once the code
                    // is complete.
                    tvRight.setVisibility(View.GONE);
                }else{
                    mToast(entity.getDescription());
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_re_send, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                InputTools.HideKeyboard(passwordView);
                onBackPressed();
                break;
            case R.id.tv_re_send:
                sendCode();
                break;
            case R.id.tv_right:
                // Empty input after trimming is rejected first, then anything not exactly 11
                // characters; a 10-digit entry fails, and spaces inside the number count toward
                // the length.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mToast("手机号码不能为空");
                    return;
                }
                if (phone.trim().length() != 11) {
                    mToast("请输入正确的手机号");
                    return;
                }
                sendCode();
                break;
        }
    }

    @Override
    public void keyEnterPress(String content, boolean is_complete) {

    }

    @Override
    public void passwordChange(String content) {

    }

    @Override
    public void passwordComplete(String content) {
        // Empty content gets a prompt; otherwise the code, stored phone and mode flag are posted
        // with the member ID and token read from UserInfoSP.
        if(TextUtils.isEmpty(content)){
            mToast("请输入验证码");
            return;
        }
        int memberID = UserInfoSP.newInstance().getUserInfo().getMemberID();
        String token = UserInfoSP.newInstance().getUserInfo().getToken();
        MyHttpRequest.bindPhone(memberID+"", token, content, phone,isBind?1:0, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("data:"+response);
                dismissProgressDialog();
                RegisterEntity entity = new Gson().fromJson(response, RegisterEntity.class);
                // On success the saved phone becomes the new number when binding, or an empty
                // string when unbinding, and then the screen closes.
                if (entity.getResult() == 0) {
                    if(!isBind){
                        mToast("绑定手机号成功");
                        UserInfoSP.newInstance().saveParams("phone",phone);
                    }else{
                        mToast("手机号解绑成功");
                        UserInfoSP.newInstance().saveParams("phone","");
                    }
                    finish();
                }else{
                    mToast(entity.getDescription());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard opened for code entry before leaving, for both the back key and the
        // back icon.
        InputTools.HideKeyboard(passwordView);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to tvReSend after the activity is gone.
        if (countTime != null) {
            countTime.cancel();
            countTime = null;
        }
        super.onDestroy();
    }

    /**
     * Countdown that shows the remaining seconds on the resend label, then clears the lock and
     * enables resending when done.
     */
    private class CountTime extends CountDownTimer {
        private TextView mTextView;

        public CountTime(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            mTextView = textView;
        }

        @Override
        public void onTick(long m) {
            // Integer division floors, so 59400 ms remaining shows 59.
            long seconds = m / 1000;
            mTextView.setText("重新发送验证码(" + seconds + ")");
            mTextView.setTextColor(Color.parseColor("#afb7c2"));
        }

        @Override
        public void onFinish() {
            // Clearing the shared field first lets the sendCode call below pass its guard.
            countTime = null;
            mTextView.setEnabled(true);
            mTextView.setText("重新发送验证码");
            mTextView.setTextColor(Color.RED);
            // Replaces the resend label's click listener with one that calls sendCode directly.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCode();
                }
            });
        }
    }
}
