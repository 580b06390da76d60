/*
 * Numeric lock-password screen that works in two modes, chosen by whether SpUtil holds a stored
 * lock password. With a stored password, each finished entry is checked against it and the back
 * arrow is hidden. With none, the user enters a new password twice, and it is saved when both
 * entries match. A custom keyboard feeds digits and backspace into PayEditText, whose completion
 * callback runs the check. Static launchers control entry: showActivity opens only when a password
 * exists, and showActivityWithCloseOrOpen either opens setup or offers to remove the stored
 * password.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.AppManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CustomDialog;
import com.zalrador.remind.views.PayEditText;
import com.zalrador.remind.views.wheelview.Keyboard;

public class SetPwdActivity extends BaseActivity {
    /**
     * onKeyClick relies on these positions: indexes 0–8 and 10 are digits, index 9 is a blank key
     * and index 11 is backspace.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<"};
    /**
     * Letter labels for the same twelve positions as KEY.
     */
    private static final String[] KEY_ABC = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "", ""};
    @BindView(R.id.keyboard)
    Keyboard keyboard;
    @BindView(R.id.ll_payedit)
    PayEditText payEditText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Holds the first entry in setup mode. It stays null until the first full entry and is then
     * compared with the second.
     */
    String pwdInFirstInput;
    /**
     * One-second countdown whose finish clears the input; onTick does nothing.
     */
    CountDownTimer timer = new CountDownTimer(1000L, 0L) {
        @Override
        public void onFinish() {
            payEditText.setClean();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };


    public static void showActivity(Context context) {
        // Same launch without the new-task flag.
        showActivity(context, false);
    }

    public static void showActivity(Context context, boolean newTask) {
        // Opens only when a password is already stored, which is verify mode; otherwise it returns
        // without any feedback.
        if(TextUtils.isEmpty(SpUtil.getLockPwd())){
            return;
        }
        Intent intent = new Intent(context, SetPwdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the context starting the activity is not an
        // Activity.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reports the resulting lock state plus a status label.
     */
    public interface CallBackForPwdSetResult {
        void onResult(boolean isOpen, String text);
    }

    public static void showActivityWithCloseOrOpen(final Activity context, final CallBackForPwdSetResult callBack) {
        // With no stored password, setup opens directly and callBack is never invoked on this
        // path.
        if(TextUtils.isEmpty(SpUtil.getLockPwd())) {
            context.startActivity(new Intent(context, SetPwdActivity.class));
        }else{
            CustomDialog.showDeleteDialog(context, "是否关闭锁屏密码", "关闭", "不关闭", new CustomDialog.OnDialogListener() {
                @Override
                public void onAffrim(CustomDialog.OnDialogListenerResult result) {
                    // Only the confirming button removes the password. The callback then reports
                    // the lock as off.
                    SpUtil.removeData("lockPwd");
                    if(callBack!=null){
                        callBack.onResult(false,"未开启");
                    }
            }
            });
        }
    }

    @Override
    protected void childInit() {
        // In verify mode the back arrow is hidden, and onBackPressed doesn't simply finish either.
        if (!TextUtils.isEmpty(SpUtil.getLockPwd())) {
            ivBack.setVisibility(View.GONE);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("锁屏密码");
        initEvent();
        setSubView();
    }

    private void setSubView() {
        keyboard.setKeyboardKeys(KEY, KEY_ABC);
    }

    private void initEvent() {
        keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Example: position 10 adds "0", position 9 is ignored, and position 11 deletes
                // the last character.
                if (position < 11 && position != 9) {    //点击0~9按钮
                    payEditText.add(value);
                } else if (position == 11) {      //点击退格键
                    payEditText.remove();
                }
            }
        });

        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {

            @Override
            public void passwordComplete(String password) {
                // The mode is decided again on every finished entry by reading the stored
                // password.
                String pwd = SpUtil.getLockPwd();
                if (!TextUtils.isEmpty(pwd)) {
                    if (pwd.equals(password)) {
                        ToastUtils.showToast(SetPwdActivity.this, "验证成功");
                        finish();
                    } else {
                        tvTips.setTextColor(Color.RED);
                        tvTips.setText("密码错误");
                        // A wrong password clears the input for another try; the number of
                        // attempts is not limited.
                        payEditText.setClean();
                    }
                } else {
                    // First pass of setup: the entry is remembered and the user is prompted to
                    // type it again.
                    if (TextUtils.isEmpty(pwdInFirstInput)) {
                        pwdInFirstInput = password;
                        tvTips.setText("请再输入一次");
                        payEditText.setClean();
                    } else {
                        // If the first entry is A and the second is B, the mismatch message shows.
                        // pwdInFirstInput still holds A, so the next entry is compared with A
                        // again rather than starting a fresh first pass.
                        if (pwdInFirstInput.equals(password)) {
                            SpUtil.setLockPwd(password);
                            ToastUtils.showToast(SetPwdActivity.this, "设置成功");
                            finish();
                        } else {
                            SetPwdActivity.this.tvTips.setText("两次密码不一致,请重新输入");
                            payEditText.setClean();
                            SetPwdActivity.this.tvTips.setTextColor(Color.RED);
                        }
                    }
                }
            }

            @Override
            public void keyEnterPress(String password, boolean isFontDelKey) {
            }

            @Override
            public void passwordChange(String oldPass, String newPass) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through AppManager.finishAllActivity instead of finishing only this screen.
        AppManager.getInstance().finishAllActivity(null,this);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_setpwd;
    }
}
