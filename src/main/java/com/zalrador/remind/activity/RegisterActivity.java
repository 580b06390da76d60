/*
 * First step of both sign-up and password reset, where a boolean extra picks which title and
 * panels show. The user enters a phone number, and the next button requests a verification code
 * for it. On a response, the screen starts the next-step activity with the response, the number
 * and the mode, and waits for its result under request 0x111. Any non-cancelled result from that
 * request makes this screen report the login result to its own caller and close. Clicks on every
 * wired view go through the single onClick switch.
 */
package com.zalrador.remind.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;
import com.squareup.okhttp.Request;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView titleCenter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    View layoutPhoneInput;
    View dm;
    private TextView tvPrompt;

    @BindView(R.id.ll_regist_txt)
    LinearLayout llRegitst;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout llResetPwd;
    /**
     * Mode read from the intent in childInit; false means the password-reset flow.
     */
    boolean isRegister = false;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Phone number captured when the next button is tapped; sendCode and its callback read it from
     * here.
     */
    private String phone;

    @Override
    protected void childInit(){
        InputTools.ShowKeyboard(etPhone);
        // The key must match the one written when starting the next step below, which passes the
        // mode on unchanged.
        isRegister = getIntent().getBooleanExtra("isRegiser", false);
        if (isRegister){
            titleCenter.setText("注册(1/3)");
            llRegitst.setVisibility(View.VISIBLE);
            llResetPwd.setVisibility(View.GONE);
        }else{
            llRegitst.setVisibility(View.GONE);
            llResetPwd.setVisibility(View.VISIBLE);
            titleCenter.setText("重置密码(1/3)");
            tvCopy.setOnClickListener(this);
        }
        tvRight.setText("下一步");
        tvRight.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Dispatches by view id; every listener set in childInit lands here.
        switch (v.getId()){
            case R.id.tv_copy:
                // Copying acts only in reset mode. A NullPointerException from the clipboard
                // service is printed, and the toast still shows.
                if (!isRegister){
                    try {
                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        myClip = ClipData.newPlainText("text", "1234567890");
                        myClipboard.setPrimaryClip(myClip);
                    }catch (NullPointerException e){e.printStackTrace();}
                    mToast("已经复制到剪切板");
                }
                break;
            case R.id.tv_right:
                phone = etPhone.getText().toString();
                // An empty field stops here with a toast and no request; the text is not trimmed,
                // so whitespace-only input counts as non-empty.
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(this, "手机号码不能为空 ");
                    return;
                }
                sendCode();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_agreement:
                // The agreement page opens only in sign-up mode; in reset mode the tap does
                // nothing.
                if (isRegister){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", "服务协议");
                    intent.putExtra("url", "http://www.remind.example/others/protocol.htm");
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Requests a code for the stored phone number; the request helper delivers the outcome to one
     * of the two callbacks below.
     */
    private void sendCode() {
        MyHttpRequest.getCode(phone, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure it closes any progress dialog and shows the network error text, and
                // the screen stays open so the user can try again.
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                // Reapplies the mode's title and panels, as childInit did, before moving on.
                if (isRegister){
                    titleCenter.setText("注册(1/3)");
                    llRegitst.setVisibility(View.VISIBLE);
                    llResetPwd.setVisibility(View.GONE);
                }else{
                    llRegitst.setVisibility(View.GONE);
                    llResetPwd.setVisibility(View.VISIBLE);
                    titleCenter.setText("重置密码(1/3)");
                }
                Intent intent = new Intent(RegisterActivity.this, RegistNextStapActivity.class);
                intent.putExtra("response", response);
                intent.putExtra("phone",phone);
                intent.putExtra("isRegiser",isRegister);
                // Request code 0x111 ties the returned result back to onActivityResult.
                startActivityForResult(intent, 0x111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored; any other result code from the
        // next step, not only RESULT_OK, counts as completion.
        if (requestCode != 0x111 || resultCode == RESULT_CANCELED) {
            return;
        }
        // Hands the login result up to this activity's caller before closing.
        setResult(MarkHelper.RESULT_LOGIN);
        finish();
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_register;
    }

    /**
     * Countdown shown on a button: each tick shows the remaining whole seconds after the resend
     * text, and at the end the button is enabled again with the plain text.
     */
    class CountTime extends CountDownTimer {
        private Button mTextView;

        public CountTime(long millisInFuture, long countDownInterval, Button bt) {
            super(millisInFuture, countDownInterval);
            this.mTextView = bt;
        }
        @Override
        public void onFinish() {
            mTextView.setEnabled(true);
            mTextView.setText("重新发送验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as 59.
            long s = millisUntilFinished / 1000;
            mTextView.setText("重新发送验证码" + "(" + s + ")");
        }
    }
}
