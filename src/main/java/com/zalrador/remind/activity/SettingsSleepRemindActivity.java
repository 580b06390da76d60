/*
 * Edits the sleep reminder's switch, time and ringtone in a single settings object loaded from
 * SpUtil. Every change goes through save, which stores the object, sets RESULT_OK, resets the
 * alarms through SettingsRemindActivity.resetAlarms and redraws the rows. The time and the
 * ringtone are picked on other screens started for a result. Their answers come back through the
 * "time" and "music" extras in onActivityResult.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ListCell;

/**
 * 描述：睡觉提醒设置。开关、提醒时间和铃声，存于 SpUtil.SleepRemindSettings；每次修改后重新设置闹钟。
 * 睡觉提醒的通知（AlarmReceiver）也打开此页面。
 */
public class SettingsSleepRemindActivity extends BaseActivity {

    /**
     * Only need to differ from each other, since onActivityResult tells the two pickers apart by
     * them.
     */
    private static final int REQ_TIME = 4;
    private static final int REQ_RINGTONE = 7;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sw_sleep_open)
    Switch swSleepOpen;
    @BindView(R.id.lc_sleep_time)
    ListCell lc_sleep_time;
    @BindView(R.id.lc_sleep_ringtone)
    ListCell lc_sleep_ringtone;

    /**
     * Loaded once in childInit and changed in place; save writes the whole object back each time.
     */
    RemindEnum.SleepRemindSettings settings;

    /**
     * Uses the request code that SettingsRemindActivity checks before redrawing its sleep row.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingsSleepRemindActivity.class);
        activity.startActivityForResult(intent, MarkHelper.RESULT_SETTINGS_SLEEP_REMIND);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_settings_sleep_remind;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("睡觉提醒");
        lc_sleep_time.setText("提醒时间");
        lc_sleep_ringtone.setText("铃声");
        settings = SpUtil.getSleepRemindSettings();
        swSleepOpen.setChecked(settings.open);
        // Attached after the initial setChecked, so showing the stored state saves nothing.
        swSleepOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.open = isChecked;
                save();
            }
        });
        setLayout();
    }

    void setLayout() {
        lc_sleep_time.setDetail(settings.remindTime);
        // The ringtone is shown by the name looked up from its stored key.
        lc_sleep_ringtone.setDetail(MusicItem.getItemByKey(settings.ringtoneKey, 0).getName());
    }

    /** Stores the settings and sets the alarms again, so the sleep alarm follows them. */
    void save() {
        SpUtil.setSleepRemindSettings(settings);
        // Reports RESULT_OK to the caller once anything has been saved.
        setResult(RESULT_OK);
        SettingsRemindActivity.resetAlarms(this);
        setLayout();
    }

    @OnClick({R.id.iv_back, R.id.lc_sleep_time, R.id.lc_sleep_ringtone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lc_sleep_time:
                // Hands the current time to the picker so it can start from it.
                DialogTimeActivity.showActivity(this, REQ_TIME, settings.remindTime, -1, -1);
                break;
            case R.id.lc_sleep_ringtone:
                // Passes the current key so the picker knows the present ringtone.
                RingtoneActivity.showActivity(this, REQ_RINGTONE, settings.ringtoneKey);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers finish without data when cancelled.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_TIME:
                // getStringExtra gives null if the picker returned data without this key, and that
                // null would then be saved.
                settings.remindTime = data.getStringExtra("time");
                save();
                break;
            case REQ_RINGTONE:
                // Stores the returned key, which setLayout then turns into a ringtone name.
                settings.ringtoneKey = data.getStringExtra("music");
                save();
                break;
            default:
                break;
        }
    }
}
