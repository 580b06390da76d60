/*
 * Screen that opens further pages, shows how many completed and recycled reminders exist and
 * toggles automatic backup. Row clicks are dispatched through onClick; the pages opened by
 * intentToActivity share the RESULT_MORE request code, and onActivityResult refreshes the counts
 * or the switch for the login, complete and recycle codes. Turning auto backup on waits for an
 * authorization callback, with syncingSwitch muting the switch listener while the code sets the
 * switch itself. Leaving by the back icon or the back key both return RESULT_MORE to the caller.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.MailUtils;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;

/**
 * 更多
 */

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in childInit; intentToActivity uses it as the Intent context, so that method
     * must not run before childInit.
     */
    private MoreActivity instance;
    /**
     * True only while onHasAuth turns the switch on itself, so the listener returns at once
     * instead of reverting the switch and asking for authorization again.
     */
    private boolean syncingSwitch;
    @BindView(R.id.rl_complete)
    RelativeLayout rlComplete;  //完成列表
    @BindView(R.id.rl_recycle)
    RelativeLayout rlRecycle;  //回收站
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;  //最新消息
    @BindView(R.id.rl_advice)
    RelativeLayout rlAdvice;    //意见反馈
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;    //关于我们
    @BindView(R.id.rl_invite)
    RelativeLayout rlInvite;  //邀请共享
    @BindView(R.id.rl_policy)
    RelativeLayout rlPolicy;    //隐私条款
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.auto_switch)
    Switch autoBackSwitch;
    @BindView(R.id.tv_complete_detail)
    TextView tv_complete_detail;
    @BindView(R.id.tv_recycle_detail)
    TextView tv_recycle_detail;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, MoreActivity.class);
        // Request code RESULT_MORE matches the code used by intentToActivity and the result set on
        // leaving.
        activity.startActivityForResult(intent, MarkHelper.RESULT_MORE);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_more;
    }

    @Override
    protected void childInit() {
        initTitle();
        instance = this;

        // The stored flag is shown before the listener is attached, so this first setChecked
        // writes nothing back and starts no authorization check.
        boolean autoBackUp = SpUtil.getAutoBackUp();
        autoBackSwitch.setChecked(autoBackUp);
        autoBackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                if (syncingSwitch) return;
                if (isChecked) {
                    // stays off until the authorization check succeeds
                    compoundButton.setChecked(false);
                    // The switch comes back on only from onHasAuth, after the flag is stored;
                    // onNoAuth leaves both the switch and the stored flag off.
                    AppAuthUtils.getAppAuthStatus(MoreActivity.this, "自动备份", new AppAuthUtils.CallbackForGetAppAuthStatus() {
                        @Override
                        public void onHasAuth() {
                            SpUtil.setAutoBackUp(isChecked);
                            syncingSwitch = true;
                            compoundButton.setChecked(true);
                            syncingSwitch = false;
                        }

                        @Override
                        public void onNoAuth() {
                        }
                    });
                } else {
                    // Switching off needs no check and is stored at once.
                    SpUtil.setAutoBackUp(isChecked);
                }
            }
        });
        // Both counts are filled here on start and filled again from onActivityResult.
        setCompleteLayout();
        setRecycleLayout();
    }

    @Override
    @OnClick({R.id.rl_complete, R.id.rl_about
            , R.id.rl_advice, R.id.rl_notice
            , R.id.rl_invite, R.id.rl_log
            , R.id.rl_policy, R.id.rl_recycle
    })
    public void onClick(View view) {
        // Every id listed in @OnClick has a case here, so adding a row means adding its id in both
        // places.
        switch (view.getId()) {
            case R.id.rl_complete: //已完成
                // The completed list opens only once the callback reports access; without access
                // nothing happens.
                AppAuthUtils.getAppAuthStatus(this, "查看完成记录", new AppAuthUtils.CallbackForGetAppAuthStatus() {
                    @Override
                    public void onHasAuth() {
                        CompletedRemindActivity.showInstance(MoreActivity.this,null);
                    }

                    @Override
                    public void onNoAuth() {

                    }
                });
                break;
            case R.id.rl_advice:  //意见反馈
                // Feedback leaves through MailUtils instead of a screen of this app, so no result
                // comes back here for it.
                MailUtils.sendMail(this, "", null);

                break;
            case R.id.rl_notice:  //最新消息
                intentToActivity(NoticeUsActivity.class);
                break;
            case R.id.rl_about: //关于我们
                intentToActivity(AboutActivity.class);
                break;
            case R.id.rl_invite: //邀请共享
                intentToActivity(InviteListActivity.class);
                break;
            case R.id.rl_log: // 日志
                intentToActivity(LogActivity.class);
                break;
            case R.id.rl_policy:
                // The web page receives its heading and address in the "title" and "url" extras;
                // it is started without a request code, so onActivityResult never hears from it.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "隐私权限与用户协议");
                intent.putExtra("url", "http://www.remind-app.example/others/protocol.htm");
                startActivity(intent);

                break;
            case R.id.rl_recycle:
                RecycleActivity.showInstance(this);
                break;
        }
    }

    /**
     * 页面跳转
     */
    private void intentToActivity( Class targetClass) {
        // Every page opened here uses the RESULT_MORE request code, and onActivityResult lists no
        // case for that code.
        Intent mIntent = new Intent(instance, targetClass);
        startActivityForResult(mIntent, MarkHelper.RESULT_MORE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_LOGIN re-reads the auto backup flag. RESULT_COMPLETE and RESULT_RECYCLE refresh the
        // counts only when the result is RESULT_OK; other codes are ignored.
        switch (requestCode) {
            case MarkHelper.RESULT_LOGIN:
                // Re-read from storage after returning from login.
                boolean autoBackUp = SpUtil.getAutoBackUp();
                autoBackSwitch.setChecked(autoBackUp);
                break;
            case MarkHelper.RESULT_COMPLETE:
                if (resultCode == Activity.RESULT_OK) {
                    setCompleteLayout();
                }
                break;
            case MarkHelper.RESULT_RECYCLE:
                if (resultCode == Activity.RESULT_OK) {
                    setRecycleLayout();
                }
                break;
        }
    }

    void setCompleteLayout() {
        // Reads the completed count from the store on every call, so calling it again is how the
        // text is refreshed.
        FavoriteReminderDBManager manager = FavoriteReminderDBManager.getInstance(this);
        tv_complete_detail.setText(manager.getCount(FavoriteReminderDBManager.Type.Completed) + "条记录");
    }

    void setRecycleLayout() {
        // Same as setCompleteLayout, for the recycle count with its own unit text.
        FavoriteReminderDBManager manager = FavoriteReminderDBManager.getInstance(this);
        tv_recycle_detail.setText(manager.getCount(FavoriteReminderDBManager.Type.Recycle) + "个提醒");
    }


    private void initTitle(){
        // Runs first in childInit, wiring the back icon and setting the fixed title.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_MORE is returned both here and from the system back key, so the caller sees
                // the same code either way.
                setResult(MarkHelper.RESULT_MORE);
                finish();
            }
        });
        tvTitle.setText("更多");
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so the caller's onActivityResult receives RESULT_MORE
        // as the result code.
        setResult(MarkHelper.RESULT_MORE);
        finish();
        super.onBackPressed();
    }
}
