/*
 * Shows a three-page guide in a cover-flow pager. Page one sets the user's birthday, page two
 * holds a voice recorder whose result is saved as a reminder, and page three offers login or cloud
 * restore. childInit inflates the pages, wires their controls, asks for the recording permissions
 * and fills the birthday text from the reminder tagged "Me". Results of started activities come
 * back through onActivityResult: RESULT_BIRTH goes to setDate, which saves the birthday reminder,
 * and RESULT_LOGIN refreshes the login label. The guide closes on the skip view or a leftward move
 * on the last page, and onDestroy marks it as shown.
 */
package com.zalrador.remind.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.AudioRecordButton;
import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CoverFlowViewPager;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.TitleToReminderBean;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.OnPageSelectListener;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cover)
    CoverFlowViewPager mCover;

    /**
     * Index of the selected page, set by the page listener; 2 is the last page and enables the
     * swipe-to-close check and the login label refresh.
     */
    private int curPos = 0;
    Button btnLogin;
    TextView tvBirth;
    /**
     * Position of the last ACTION_DOWN, truncated to whole pixels by the int casts in
     * dispatchTouchEvent.
     */
    float startX, startY;


    AudioRecordButton llYuYin;
    /**
     * Reminder tagged "Me"; null when none is stored yet, in which case setDate creates one.
     */
    ReminderEntity myBithday;

    /**
     * Any message dismisses the progress dialog; what the message carries is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
        }
    };

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void childInit() {
        // Order matters: view3 lands at index 2, which is the page that curPos == 2 refers to.
        List<View> views = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.view_1, null);
        AutoUtils.auto(view1);
        views.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.view_2, null);
        AutoUtils.auto(view2);
        views.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.view_3, null);
        views.add(view3);
        AutoUtils.auto(view3);
        mCover.setViewList(views);

        tvBirth = (TextView) view1.findViewById(R.id.tv_birth);
        tvBirth.setOnClickListener(this);
        llYuYin = (AudioRecordButton) view2.findViewById(R.id.ll_yuyin);
        btnLogin = (Button) view3.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        String[] perms = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Asked for only when not every permission is already granted; the recorder listener below
        // is wired either way.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 语音需要开启权限
            EasyPermissions.requestPermissions(this, "语音录制需要开启权限", 1911, perms);
        }
        llYuYin.setOnAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(String file) {
                sendVoiceData(file);
            }

            @Override
            public void error(String errorMessage) {
                mToast(errorMessage);
            }
        });
        // When there is no "Me" reminder, or it has no date, the birthday text is left empty.
        myBithday = DBManager.getReminderByTag("Me");

        if (myBithday != null) {
            RemindDate date = myBithday.getRemindDate();
            if (date != null) {
                tvBirth.setText(date.toString());
            } else {
                tvBirth.setText("");
            }
        } else {
            tvBirth.setText("");
        }
        // The login label is only set once page 2 is selected; until then the button shows its
        // text from the layout.
        setVpData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set on every destroy, so leaving by skip, swipe or back all mark the guide as seen.
        SpUtil.setGuideShown();

    }

    private void setLoginButton() {
        // The label follows the stored login state and matches the branch that onClick takes for
        // this button.
        if (SpUtil.getIsLogin()) {
            btnLogin.setText("恢复云数据");

        } else {
            btnLogin.setText("去登录");
        }
    }

    private void setVpData() {
        mCover.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void select(int current) {
                curPos = current;
                if (curPos == 2) {
                    setLoginButton();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Worked case: with a touch slop of 16 px and a finger down at x = 300, a move to
                // x = 280 gives err = -20, which is below -16, so the guide finishes; a move to x
                // = 290 gives -10 and does nothing.
                float endX = ev.getX();
                float err = endX - startX;                  //X轴移动距离
                // On the last page, a leftward move beyond the system touch slop closes the guide.
                // Smaller drifts are treated as part of a tap. The event is still passed on below.
                if (curPos == 2 && err < -ViewConfiguration.get(this).getScaledTouchSlop()) {
                    skipToMain();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pass-through; swipe handling is done in dispatchTouchEvent, not here.
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.tv_skip)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                skipToMain();
        }
    }

    /**
     * Only finishes this activity; no other screen is started, so whatever lies beneath it in the
     * back stack shows next.
     */
    private void skipToMain() {
        finish();
    }

    /**
     * Opens the date dialog preset to the saved birthday reminder's date, or to null when none
     * exists; any exception from the launch is printed and swallowed.
     */
    private void showDate(String birthDate) {
        RemindDate date = null;
        try {
            if (myBithday != null) {
                date = myBithday.getRemindDate();
            }
            // Request code RESULT_BIRTH sends the chosen date back through onActivityResult to setDate.
            DialogBirthdayActivity.showActivity(this, MarkHelper.RESULT_BIRTH, 1, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVoiceData(String file) {
        TitleToReminderBean titleToReminderBean = TitleToReminderBean.parseJson(file);
        // Only the first parsed reminder is used; if parsing yields no reminders, nothing is saved
        // and no dialog opens.
        if (titleToReminderBean != null && titleToReminderBean.getReminders() != null && titleToReminderBean.getReminders().size() > 0) {
            ReminderEntity reminderEntity = titleToReminderBean.getReminders().get(0);
            // Saved before the dialog opens, so the uuid passed to it belongs to a reminder that
            // is already stored.
            DBManager.saveReminder(reminderEntity);
            DialogSaveNoticeActivity.showActivity(this, MarkHelper.RESULT_SAVE,
                    reminderEntity.getUuid(), titleToReminderBean.getCompletedTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is dropped. A login under RESULT_LOGIN then leaves the button
        // label unchanged.
        if (data == null) return;
        switch (requestCode) {
            case MarkHelper.RESULT_BIRTH:
                setDate(data);
                break;
            case MarkHelper.RESULT_LOGIN://登录成功
                setLoginButton();
                break;
        }
    }

    private void setDate(Intent data) {
        if (myBithday == null) {
            // Tagged "Me" so that DBManager.getReminderByTag finds this same reminder on the next
            // childInit.
            myBithday = new ReminderEntity();
            myBithday.setTag("Me");
            myBithday.setTitle("我的生日");
        }
        RemindDate date = data.getParcelableExtra(Constant.REMINDDATE);
        myBithday.setRemindDate(date);
        // Kind 1 is written on every save, so an existing "Me" reminder of another kind is changed
        // to 1.
        myBithday.setKind(1);
        DBManager.saveReminder(myBithday);
        // Switches the text to the tv_color colour once a date has been chosen.
        tvBirth.setTextColor(ContextCompat.getColor(this, R.color.tv_color));
        tvBirth.setText(myBithday.getRemindDate().toString());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birth: {
                // Falls back to the current day when no birthday is stored in preferences.
                String birthDate = SpUtil.getMyBirth();
                showDate(TextUtils.isEmpty(birthDate) ? DateUtil.getCurrentDay() : birthDate);
                break;
            }
            case R.id.btn_login: {
                // A login returns under RESULT_LOGIN, which onActivityResult uses to refresh
                // the button label.
                if (!SpUtil.getIsLogin()) {//跳转到登录界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, MarkHelper.RESULT_LOGIN);
                } else {
                    // RESULT_RESTORE has no case in onActivityResult, so a restore result passes
                    // the null check and is then ignored.
                    Intent intent = new Intent(this, RestoreListActivity.class);
                    startActivityForResult(intent, MarkHelper.RESULT_RESTORE);
                }
                break;
            }
        }
    }

}
