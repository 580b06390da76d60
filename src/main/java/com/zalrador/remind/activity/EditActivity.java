/*
 * Lets the user change their username, their nickname or their password on one screen, picking the
 * mode from the int extra stored under EDIT_ACTION. childInit runs initDatas, which reads the
 * stored user info, sets the title, hint and visible fields for that mode, and saves the mode in
 * type. A tap on the right-hand text button reads type, checks the input, and sends an
 * asynchronous request through MyHttpRequest. When the server reports success, the stored user
 * info is replaced with the returned member and the screen finishes; otherwise the response
 * description is passed to mToast. Since the click handler depends on type, initDatas must run
 * before any click.
 */
package com.zalrador.remind.activity;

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
import com.zalrador.remind.httpentity.RegisterMember;
import com.zalrador.remind.utils.InputTools;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

public class EditActivity extends BaseActivity {
    /**
     * 修改用户信息操作类型
     */
    public static final String EDIT_ACTION = "editaction";
    /**
     * These three values are the only modes the code handles. Any other extra, including the
     * default 0, matches no branch: initDatas leaves the single-field form with the text "完成", and
     * the right button does nothing.
     */
    public static final int EDIT_TYPE_USERNAME = 55;
    public static final int EDIT_TYPE_NICKNAME = 66;
    public static final int EDIT_TYPE_CHANGE_PWD = 77;
    @BindView(R.id.iv_back)
    ImageView titleLeft;
    @BindView(R.id.tv_title)
    TextView titleCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.layout_change_pwd)
    View layoutChagePwd;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_repwd)
    EditText etNewRepwd;
    @BindView(R.id.ll_old)
    LinearLayout llOld;
    /**
     * Written only by initDatas, from the intent extra; onViewClicked branches on it.
     */
    int type = 0;
    /**
     * Holds the member's hasPassword flag from the last initDatas call; initDatas uses it to
     * decide whether the old-password row is shown.
     */
    int hasPwd;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_edit;
    }

    @Override
    protected void childInit() {
        InputTools.KeyBoard(etContent);
        InputTools.KeyBoard(etOldPwd);
        initDatas();
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // The text is trimmed, so input made only of spaces counts as empty in both the
                // username and nickname modes.
                String content = etContent.getText().toString().trim();
                if (type == EDIT_TYPE_USERNAME) {
                    if (TextUtils.isEmpty(content)) {
                        mToast("修改信息不能为空");
                    } else {
                        updateInfo("", content);
                    }
                } else if (type == EDIT_TYPE_NICKNAME) {
                    if (TextUtils.isEmpty(content)) {
                        mToast("修改信息不能为空");
                    } else {
                        updateInfo(content, "");
                    }
                } else if (type == EDIT_TYPE_CHANGE_PWD) {
                    //修改密码
                    int hasPassword = UserInfoSP.newInstance().getUserInfo().getHasPassword();
                    // The password fields are not trimmed, so spaces count toward the length check
                    // below.
                    String oldPwd = etOldPwd.getText().toString();
                    String newPwd = etNewPwd.getText().toString();
                    String repwd = etNewRepwd.getText().toString();
                    // The old password is required only when the account already has one (flag 1).
                    // With any other flag, this is a first-time set, and an empty old password is
                    // sent.
                    if (hasPassword == 1) {
                        if (TextUtils.isEmpty(oldPwd)) {
                            mToast("请输入旧密码");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(newPwd)) {
                        mToast("请输入新密码");
                        return;
                    } else {
                        // Both bounds are inclusive: 3 characters is rejected, 4 and 20 are
                        // accepted, and 21 is rejected.
                        if (newPwd.length() < 4 || newPwd.length() > 20) {
                            mToast("密码长度错误，必须在4-20之间");
                            return;
                        }
                    }
                    // Each failed check returns early. The request below is sent only when all
                    // checks pass, and the length check runs before the match check.
                    if (!newPwd.equals(repwd)) {
                        mToast("两次输入密码不一致");
                        return;
                    }
                    MyHttpRequest.changePwd(oldPwd, newPwd, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            mToast(getString(R.string.text_error_network));
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Gson gson = new Gson();
                            RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
                            // The password call counts as successful when result is 0. updateInfo
                            // instead checks getSuccess() == 1.
                            if (entity.getResult() == 0) {
                                // Stores the member object the server returned, so later screens
                                // see the updated password flag.
                                UserInfoSP.newInstance().SaveUserInfo(entity.getMember());
                                mToast("修改成功");
                                finish();
                            } else {
                                mToast(entity.getDescription());
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends the nick/name change. A network error dismisses the
     * dialog and shows the network-error string. A response is parsed with Gson into
     * RegisterEntity; a success flag of 1 saves the returned member and finishes the screen.
     */
    private void updateInfo(String nick, String name) {
        showProgressDialog(0);
        MyHttpRequest.changeInfo(nick, name, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgressDialog();
                mToast(getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                Gson gson = new Gson();
                RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
                if (entity.getSuccess() == 1) {
                    UserInfoSP.newInstance().SaveUserInfo(entity.getMember());
                    mToast("修改成功");
                    finish();
                } else {
                    mToast(entity.getDescription());
                }
            }
        });
    }

    /**
     * Fills the screen for the requested mode. All setup is based on the member read from
     * UserInfoSP when this method is called.
     */
    public void initDatas() {
        RegisterMember member = UserInfoSP.newInstance().getUserInfo();
        tvRight.setText("完成");
        int action = getIntent().getIntExtra(EDIT_ACTION, 0);
        type = action;
        if (action == EDIT_TYPE_USERNAME) {
            //修改用户名
            titleCenter.setText("用户名");
            // A hasSetName of 0 means no username is on record, so only a hint is shown. Any other
            // value pre-fills the current name.
            if (member.getHasSetName() == 0) {
                //未设过用户名
                etContent.setHint("请输入用户名");
            } else {
                //设过了
                etContent.setText(member.getName());
            }
        } else if (action == EDIT_TYPE_NICKNAME) {
            //修改昵称
            titleCenter.setText("昵称");
            etContent.setHint("请输入昵称");
            if (!TextUtils.isEmpty(member.getNick())) {
                etContent.setText(member.getNick());
            }
        } else if (action == EDIT_TYPE_CHANGE_PWD) {
            // Local copy used only to pick the title: "修改密码" for an existing password, "设置密码" when
            // none is set.
            int hasPwd = member.getHasPassword();
            if (hasPwd == 1) {
                titleCenter.setText("修改密码");
            } else {
                titleCenter.setText("设置密码");
            }
            tvRight.setText("保存");
            // Password mode hides the single text field and shows the three-field password layout
            // instead.
            etContent.setVisibility(View.GONE);
            layoutChagePwd.setVisibility(View.VISIBLE);
        }
        // Moves the cursor to the end of any pre-filled name or nick. This is skipped when the
        // field is empty.
        String content_str = etContent.getText().toString().trim();
        if (!TextUtils.isEmpty(content_str)) {
            etContent.setSelection(content_str.length());
        }
        // Runs in every mode. The old-password row appears only when the flag is 1, matching the
        // click handler, which requires an old password only in that case.
        hasPwd = member.getHasPassword();
        if (hasPwd == 1) {
            llOld.setVisibility(View.VISIBLE);
        } else {
            llOld.setVisibility(View.GONE);
        }
    }
}
