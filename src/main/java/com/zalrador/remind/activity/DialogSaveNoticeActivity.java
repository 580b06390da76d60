/*
 * Shows a centered, full-height summary of one saved reminder, found by the uuid in the launching
 * intent, with actions to edit it, add another, back up, share or delete. childInit sizes the
 * window, loads the reminder through getReminder and fills the labels in initData. It then starts
 * an automatic backup when the user is logged in. Edit and add open EditNoticeActivity, and any
 * return from there closes this dialog with RESULT_EDIT; delete closes it with 544. Each of these
 * exits also sets MainActivity.isSet. An optional complete title lets the user switch the stored
 * title between a short form and a complete form.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.BackupOperation;
import com.zalrador.remind.utils.BeforeNoticeUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.SharedPrefenceUtils;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;

import java.util.List;

/**
 * 描述: 保存提醒后的展示页面.
 */
public class DialogSaveNoticeActivity extends BaseActivity {


    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_backup)
    TextView tvBackUp;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_notice_time)
    LinearLayout llNoticeTime;
    private String calucate = "";
    @BindView(R.id.tv_all_title)
    TextView tvAllTitle;
    @BindView(R.id.ll_pre)
    LinearLayout llPre;


    /**
     * shortTitle is the reminder's title as loaded, and completedTitle is the optional "all_title"
     * extra. The title toggle switches the stored title between these two.
     */
    String shortTitle;
    String completedTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Launches without a complete title, so the title toggle stays hidden.
     */
    public static void showActivity(Activity context, int requestCode, String uuid) {
        showActivity(context, requestCode, uuid, null);

    }

    public static void showActivity(Activity context, int requestCode, String uuid, String allTitle) {
        Intent intent = new Intent(context, DialogSaveNoticeActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("all_title", allTitle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the reminder fresh from DBManager on every call, so callers see any title saved by the
     * toggle.
     */
    private ReminderEntity getReminder() {
        String uuid = getIntent().getStringExtra("uuid");
        return DBManager.getReminder(uuid);
    }


    @Override
    protected void childInit() {
        setInit();
        final ReminderEntity reminder = getReminder();
        completedTitle = getIntent().getStringExtra("all_title");

        // reminder is used without a null check, so the uuid must name a stored reminder.
        shortTitle = reminder.getTitle();
        initData(reminder);

        // Backs up automatically only for a logged-in user; the backup button runs a backup
        // regardless.
        if (SpUtil.getIsLogin()) {
            BackupOperation.autoBackupAllReminders(this);
        }

    }

    private void initData(ReminderEntity reminder) {
        int kind = reminder.getKind();
        String kindShow = KindUtils.getKindName(kind);

        tvType.setText(kindShow);
        // Kind 4 hides the before-reminder row even when before-remind intervals are set.
        if (kind == 4) {
            llPre.setVisibility(View.GONE);
        }
        tvTitle.setText(reminder.getTitle());

        String dateShow = reminder.getDisplayStringForDateAndTime(false);
        tvTime.setText(dateShow);

        if (!TextUtils.isEmpty(calucate)) {
            reminder.setSolarDate(calucate);
        }

        // An empty before-remind string hides the row; otherwise setPreTime formats it.
        String preNtice = reminder.getBeforeRemindIntervals();
        if (TextUtils.isEmpty(preNtice)) {
            llPre.setVisibility(View.GONE);
        } else {
            tvPre.setText(setPreTime(preNtice));
        }

        // The toggle shows only when a complete title was passed in and it differs from the short
        // one.
        if (TextUtils.isEmpty(completedTitle) || shortTitle.equals(completedTitle)) {
            tvAllTitle.setVisibility(View.GONE);
        } else {
            tvAllTitle.setVisibility(View.VISIBLE);
        }

        // toggles the stored title between the short and the complete one
        tvAllTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderEntity reminder = getReminder();
                String title = "";
                // The stored title decides the direction, not the label. While it equals
                // shortTitle, a click saves completedTitle and the label offers the short form;
                // otherwise the click saves shortTitle. The label thus names what the next click
                // will do.
                if (reminder.getTitle().equals(shortTitle)) {
                    tvAllTitle.setText("显示简短标题");
                    title = completedTitle;
                } else {
                    tvAllTitle.setText("显示完整标题");
                    title = shortTitle;
                }

                reminder.setTitle(title);
                DBManager.saveReminder(reminder);

                tvTitle.setText(title);

            }
        });

    }

    /**
     * Returns the no-advance label for an empty string or for one that parses to no items.
     * Otherwise it returns the advance prefix followed by BeforeNoticeUtils' wording of the parsed
     * list.
     */
    private String setPreTime(String preNtices) {
        String preShowTime = "";
        if (TextUtils.isEmpty(preNtices)) {
            preShowTime = "不提前";
        } else {
            List itemList = AppUtil.parseToBeforRemind(preNtices);
            if (itemList.size() != 0) {
                preShowTime = "提前" + BeforeNoticeUtils.getPreNotice(itemList);
            } else {
                preShowTime = "不提前";
            }

        }
        return preShowTime;
    }

    @OnClick({R.id.tv_edit, R.id.tv_add, R.id.tv_backup, R.id.iv_delete,R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                Intent intent = new Intent(this, EditNoticeActivity.class);
                intent.putExtra("isFromList", false);
                intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                // Edit and add share request code RESULT_EDIT, so onActivityResult handles both
                // alike.
                startActivityForResult(intent, MarkHelper.RESULT_EDIT);

                break;
            case R.id.tv_add:
                Intent intent3 = new Intent(this, EditNoticeActivity.class);
                // Opens the editor for a new reminder; no uuid is passed, so the shown reminder is
                // not loaded.
                intent3.putExtra(Constant.KIND, 1);
                intent3.putExtra("isKnow", false);
                intent3.putExtra("isLunar", false);
                intent3.putExtra("isSolarLunarBothRemind", false);
                startActivityForResult(intent3, MarkHelper.RESULT_EDIT);

                break;
            case R.id.tv_backup:

                // Records the "backup" flag in shared preferences before starting a full backup.
                SharedPrefenceUtils.saveBooleanData(this,"backup",true);

                BackupOperation.backupAllReminders(this, 0);
                break;
            case R.id.iv_delete:
                // Deletes the shown reminder and its alarm, then returns 544 along with the
                // MainActivity.isSet flag.
                DBManager.deleteReminder(getIntent().getStringExtra("uuid"));
                NotificationSendUtil.clearAlarmAndRecord(this, getIntent().getStringExtra("uuid"));
                MainActivity.isSet=true;
                setResult(544);
                finish();
                break;
            case R.id.iv_share:
                BackupOperation.shareReminder(this, getReminder());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the editor closes this dialog with RESULT_EDIT, whatever resultCode the
        // editor set.
        if (requestCode == MarkHelper.RESULT_EDIT) {
            MainActivity.isSet=true;
            setResult(MarkHelper.RESULT_EDIT);
            finish();
        }
    }

    private void setInit() {
        this.setFinishOnTouchOutside(false); // 不响应外部点击事件
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window takes the full display height and the width given by AppUtil, and sits
        // centered on the screen.
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = AppUtil.getScreenWidth(this);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.dialog_save_notice;
    }
}
