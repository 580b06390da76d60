/*
 * Reminder settings screen: four rows show stored values from SpUtil, three of them change through
 * list dialogs, and two rows open other screens. Each dialog writes the chosen enum value to
 * SpUtil and then calls setLayout to redraw every row. Only the festival choice also calls
 * resetAlarms. SettingsSleepRemindActivity calls that same method after each of its own saves.
 * When the sleep screen returns, onActivityResult redraws the rows so the sleep summary is
 * current.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.service.NotificationService;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ListCell;

/**
 * 描述：提醒设置。节日提醒方式、起床闹钟和普通提醒的响铃次数（都存在 SpUtil 中），以及睡觉提醒和批量设置的入口。
 */
public class SettingsRemindActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lc_festival)
    ListCell lc_festival;
    @BindView(R.id.lc_getup_repeat)
    ListCell lc_getup_repeat;
    @BindView(R.id.lc_common_repeat)
    ListCell lc_common_repeat;
    @BindView(R.id.lc_sleep)
    ListCell lc_sleep;
    @BindView(R.id.lc_batch)
    ListCell lc_batch;

    /**
     * Nothing in this class calls setResult, so the caller receives RESULT_CANCELED under
     * RESULT_SETTINGS_REMIND.
     */
    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingsRemindActivity.class);
        activity.startActivityForResult(intent, MarkHelper.RESULT_SETTINGS_REMIND);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_settings_remind;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("提醒设置");
        lc_festival.setText("节日提醒");
        lc_getup_repeat.setText("起床闹钟响铃");
        lc_common_repeat.setText("其他提醒响铃");
        lc_sleep.setText("睡觉提醒");
        lc_batch.setText("批量设置");
        // Runs after the labels are set; setLayout reads SpUtil afresh each time, so it can be
        // called again after any change.
        setLayout();
    }

    /** Shows the stored value of each setting beside its row. */
    void setLayout() {
        // Each getter returns an enum or settings object whose getDisplayName supplies the detail
        // text; the sleep row shows the summary of the whole sleep settings object.
        lc_festival.setDetail(SpUtil.getFestivalRemindSettingType().getDisplayName());
        lc_getup_repeat.setDetail(SpUtil.getGetupRemindRepeatType().getDisplayName());
        lc_common_repeat.setDetail(SpUtil.getCommonRemindRepeatType().getDisplayName());
        lc_sleep.setDetail(SpUtil.getSleepRemindSettings().getDisplayName());
    }

    /**
     * The binding routes clicks from all six ids here, and the switch tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.lc_festival, R.id.lc_getup_repeat, R.id.lc_common_repeat, R.id.lc_sleep, R.id.lc_batch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lc_festival:
                chooseFestival();
                break;
            case R.id.lc_getup_repeat:
                chooseGetupRepeat();
                break;
            case R.id.lc_common_repeat:
                chooseCommonRepeat();
                break;
            case R.id.lc_sleep:
                // Started for a result so onActivityResult can refresh the sleep row when that
                // screen closes.
                SettingsSleepRemindActivity.showActivity(this);
                break;
            case R.id.lc_batch:
                BatchSettingsActivity.showActivity(this);
                break;
            default:
                break;
        }
    }

    void chooseFestival() {
        // Dialog rows follow values() order, so the tapped index maps straight back: which = 1
        // selects types[1].
        final RemindEnum.FestivalRemindSettingType[] types = RemindEnum.FestivalRemindSettingType.values();
        String[] items = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            items[i] = types[i].getDisplayName();
        }
        new AlertDialog.Builder(this).setTitle("节日提醒").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // types is final so the listener can capture it; the chosen value is stored before
                // the alarms are reset.
                SpUtil.setFestivalRemindSettingType(types[which]);
                // The festival alarms are built from this setting, so they are set again.
                resetAlarms(SettingsRemindActivity.this);
                // Redraws all rows, not only this one, because setLayout has no per-row variant.
                setLayout();
            }
        }).show();
    }

    void chooseGetupRepeat() {
        final RemindEnum.GetupRemindRepeatType[] types = RemindEnum.GetupRemindRepeatType.values();
        String[] items = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            items[i] = types[i].getDisplayName();
        }
        new AlertDialog.Builder(this).setTitle("起床闹钟响铃").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the festival choice, this stores the repeat type without resetting
                // alarms.
                SpUtil.setGetupRemindRepeatType(types[which]);
                setLayout();
            }
        }).show();
    }

    void chooseCommonRepeat() {
        final RemindEnum.CommonRemindRepeatType[] types = RemindEnum.CommonRemindRepeatType.values();
        String[] items = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            items[i] = types[i].getDisplayName();
        }
        new AlertDialog.Builder(this).setTitle("其他提醒响铃").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same pattern as the getup choice: store, then redraw, with no alarm reset.
                SpUtil.setCommonRemindRepeatType(types[which]);
                setLayout();
            }
        }).show();
    }

    /**
     * Marks the data stale (which also makes the alarms due to be set again) and lets
     * NotificationService clear and set every alarm, the sleep alarm included.
     */
    static void resetAlarms(Activity activity) {
        // Runs before the service starts.
        RemindDataUtil.setNeedRefresh(true);
        NotificationService.start(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the resultCode is, because the sleep screen saves each change as it
        // happens, even if the user then leaves with back.
        if (requestCode == MarkHelper.RESULT_SETTINGS_SLEEP_REMIND) {
            setLayout();
        }
    }
}
