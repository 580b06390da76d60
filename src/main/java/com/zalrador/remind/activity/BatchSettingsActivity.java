/*
 * Shows the stored batch settings as three lists (ringtone, remind time, before-remind intervals)
 * and applies an edited value to every cached reminder of one kind. initData loads the settings
 * group from SpUtil into the group field, first marking each ResultList that some cached reminder
 * differs from, then binds one adapter per list. Tapping a row opens an editor for that row's
 * reminder kind. The editor's result comes back through onActivityResult, which picks the setting
 * kind by request code and calls handleBatchSettings. That method edits the same group field, so
 * initData has to have run before any result is handled.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.BatchSettingsAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.entity.BatchSettingsResult;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.AutoListView;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ConfirmDialog;

import java.util.List;

/**
 * <br>描述：批量设置
 */

public class BatchSettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_ringtone)
    AutoListView lv_ringtone;
    @BindView(R.id.lv_remind_time)
    AutoListView lv_remind_time;
    @BindView(R.id.lv_before)
    AutoListView lv_before;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Settings group loaded by initData. handleBatchSettings changes entries in it and saves the
     * whole object back through SpUtil. The three adapters were built from lists taken from this
     * same group.
     */
    BatchSettingsResult.ResultGroup group;

    public static void showActivity(Activity activity) {
        Intent intent = new Intent(activity, BatchSettingsActivity.class);
        // RESULT_BATCH_SETTINGS is not handled here; the result goes to the calling activity's
        // onActivityResult.
        activity.startActivityForResult(intent, MarkHelper.RESULT_BATCH_SETTINGS);
    }

    @Override
    protected void childInit() {
        scrollView.setFocusable(false);
        tvTitle.setText("批量设置");
        ivBack.setOnClickListener(this);
        // Has to run here so that group is set before onActivityResult can use it in
        // handleBatchSettings.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    public void initData() {
        group = getBatchSettingsGroup();
        bindRingtone(group);
        bindRemindTime(group);
        bindBefore(group);
    }

    /**
     * Reads the stored group and fetches its three lists, any of which may be null. It walks every
     * cached reminder and lets each reminder update the per-kind "different" state of the lists
     * that apply to it. The ringtone list applies to every kind. The returned group carries these
     * updated flags but is not saved here.
     */
    BatchSettingsResult.ResultGroup getBatchSettingsGroup() {
        BatchSettingsResult.ResultGroup resultGroup = SpUtil.getBatchSettingsGroup();
        BatchSettingsResult.ResultList ringtoneList = resultGroup.getByKind(RemindEnum.BatchSettingsKind.Ringtone);
        BatchSettingsResult.ResultList remindTimeList = resultGroup.getByKind(RemindEnum.BatchSettingsKind.RemindTime);
        BatchSettingsResult.ResultList beforeList = resultGroup.getByKind(RemindEnum.BatchSettingsKind.BeforeRemindInterval);
        List<ReminderEntity> list = DBManager.getAllRemindersInCache();
        for (ReminderEntity reminder : list) {
            // This kind value is the same key handleBatchSettings compares when it decides which
            // reminders a batch change touches.
            int kind = reminder.getKindForBatchSettings();
            if (ringtoneList != null) {
                reminder.setHasDifferentToBatchSettings(ringtoneList);
            }
            // remind time and before-remind intervals only apply to kinds 1, 2 and 3
            if (kind == 1 || kind == 2 || kind == 3) {
                if (remindTimeList != null) {
                    reminder.setHasDifferentToBatchSettings(remindTimeList);
                }
                if (beforeList != null) {
                    reminder.setHasDifferentToBatchSettings(beforeList);
                }
            }
        }
        return resultGroup;
    }

    /**
     * Binds the ringtone list. Tapping a row opens RingtoneActivity with that row's ringtone key
     * as "music" and its reminder kind under Constant.KIND. Both values come back in the result
     * intent that handleBatchSettings reads.
     */
    void bindRingtone(BatchSettingsResult.ResultGroup resultGroup) {
        BatchSettingsResult.ResultList list = resultGroup.getByKind(RemindEnum.BatchSettingsKind.Ringtone);
        BatchSettingsAdapter adapter = new BatchSettingsAdapter(this, list);
        lv_ringtone.setAdapter(adapter);
        lv_ringtone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into getResults(), so rows are expected in
                // the same order as the results.
                BatchSettingsResult result = list.getResults().get(position);
                Intent intent = new Intent(BatchSettingsActivity.this, RingtoneActivity.class);
                intent.putExtra("music", result.getRingtoneKeyWithoutDifferent());
                intent.putExtra(Constant.KIND, result.remindKind);
                startActivityForResult(intent, MarkHelper.RESULT_RINGTONE);
            }
        });
    }

    /**
     * Binds the remind-time list. Tapping a row opens DialogTimeActivity with the row's time and
     * reminder kind. onActivityResult handles request code 4 as the remind-time result.
     */
    void bindRemindTime(BatchSettingsResult.ResultGroup resultGroup) {
        BatchSettingsResult.ResultList list = resultGroup.getByKind(RemindEnum.BatchSettingsKind.RemindTime);
        BatchSettingsAdapter adapter = new BatchSettingsAdapter(this, list);
        lv_remind_time.setAdapter(adapter);
        lv_remind_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BatchSettingsResult result = list.getResults().get(position);
                DialogTimeActivity.showActivity(BatchSettingsActivity.this,
                        4, result.getRemindTimeWithoutDifferent(), -1, result.remindKind);
            }
        });
    }

    /**
     * Binds the before-remind list. Tapping a row opens BeforeRemindIntervalActivity with the
     * row's interval list and kind. That activity returns its selection under
     * "beforeRemindInterval" with the same kind.
     */
    void bindBefore(BatchSettingsResult.ResultGroup resultGroup) {
        BatchSettingsResult.ResultList list = resultGroup.getByKind(RemindEnum.BatchSettingsKind.BeforeRemindInterval);
        BatchSettingsAdapter adapter = new BatchSettingsAdapter(this, list);
        lv_before.setAdapter(adapter);
        lv_before.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BatchSettingsResult result = list.getResults().get(position);
                BeforeRemindIntervalActivity.showActivity(BatchSettingsActivity.this,
                        result.getBeforeRemindIntervalsWithoutDifferent(), result.remindKind);
            }
        });
    }


    /**
     * Asks for confirmation, naming the reminder kind taken from data. Cancelling changes nothing.
     * On confirm it finds the entry for operateKind and that reminder kind and stores the returned
     * value in it. Every cached reminder of that kind that does not already match gets the value
     * and is saved. Finally the group is marked as having no differences, persisted, flagged for
     * refresh and redrawn.
     */
    void handleBatchSettings(Intent data, final RemindEnum.BatchSettingsKind operateKind, final AutoListView listView) {
        // Becomes -1 when the result carries no kind extra.
        final int remindKind = data.getIntExtra(Constant.KIND, -1); // 提醒种类
        String tip = KindUtils.getKindName(remindKind);
        ConfirmDialog dialog = new ConfirmDialog(this, "您将批量设置所有的" + tip + "，是否继续？", new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                List<ReminderEntity> reminders = DBManager.getAllRemindersInCache();
                BatchSettingsResult result = group.getByKind(operateKind).getByRemindKind(remindKind);
                // If no entry exists for this kind, the confirm step does nothing: no reminder is
                // saved and the group is not persisted.
                if (result == null) {
                    return;
                }
                // Each setting kind reads its own extra: "music", "time" or
                // "beforeRemindInterval". If that extra is missing, the field is set to null.
                switch (operateKind) {
                    case Ringtone:
                        result.ringtoneKey = data.getStringExtra("music");
                        break;
                    case RemindTime:
                        result.remindTime = data.getStringExtra("time");
                        break;
                    case BeforeRemindInterval:
                        result.beforeRemindIntervals = data.getParcelableExtra("beforeRemindInterval");
                        break;
                }
                for (ReminderEntity reminder : reminders) {
                    if (reminder.getKindForBatchSettings() == remindKind) {
                        // Reminders that already match the new value are skipped, so only changed
                        // reminders are written.
                        if (!reminder.isMatch(result)) {
                            switch (operateKind) {
                                case Ringtone:
                                    reminder.setMusic(result.ringtoneKey);
                                    break;
                                case RemindTime:
                                    reminder.setAllTimes(result.remindTime);
                                    break;
                                case BeforeRemindInterval:
                                    reminder.setBeforeRemindIntervalList(result.beforeRemindIntervals);
                                    break;
                            }
                            reminder.saveByUuid(false);
                        }
                    }
                }
                // After the loop, every cached reminder of this kind matches the entry, so the
                // "different" marker can be cleared before saving.
                result.hasDifferentReminders = false;
                // Saved so that the next getBatchSettingsGroup reads the new value and flags.
                SpUtil.setBatchSettingsGroup(group);
                // Reminders were rewritten, so the refresh flag is set for data read through
                // RemindDataUtil.
                RemindDataUtil.setNeedRefresh(true);
                ((BatchSettingsAdapter)listView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
        // Shows "批量设置" instead of the dialog's default confirm text.
        dialog.tvConfirm.setText("批量设置");
        dialog.show();
    }

    /**
     * resultCode is never checked. Any non-null result for request codes 4, 7 or 23 opens the
     * confirmation dialog, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 4: // 修改提醒时间
                handleBatchSettings(data, RemindEnum.BatchSettingsKind.RemindTime, lv_remind_time);
                break;
            case 7:
                handleBatchSettings(data, RemindEnum.BatchSettingsKind.Ringtone, lv_ringtone);
                break;
            case 23:
                handleBatchSettings(data, RemindEnum.BatchSettingsKind.BeforeRemindInterval, lv_before);
                break;
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_batch_settings;
    }
}
