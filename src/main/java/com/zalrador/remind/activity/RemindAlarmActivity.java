/*
 * Shared base for alarm screens that show a fired reminder. Each instance registers itself in a
 * static list in childInit and leaves it in onDestroy. That list lets removeByUuid close the
 * screens for a given reminder and countDownActivities forward ticks to every open one. On start,
 * the reminder is looked up by the uuid extra and then by the server id extra. When one is found,
 * a ringtone plays unless the intent asks for mute, and subclasses build their view through
 * initDetailFragment. When the last listed screen is destroyed, a global flag is cleared and the
 * set-password screen is shown.
 */
package com.zalrador.remind.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.data.GlobalVariable;
import com.zalrador.remind.interfaces.ContainerWithCountDown;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindAlarmRingtone;
import com.zalrador.remind.views.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class RemindAlarmActivity extends BaseActivity implements ContainerWithCountDown {
    /**
     * Alarm screens currently alive, in the order they registered; static, so it is shared across
     * all subclasses.
     */
    private static ArrayList<RemindAlarmActivity> activities = new ArrayList<>();
    /**
     * Stays null when the alarm is muted or no reminder was found, and is reset to null by
     * stopRingtone.
     */
    RemindAlarmRingtone remindAlarmRingtone = null;

    /**
     * Closes every listed screen whose uuid extra equals the given one; by matchUuid, a screen
     * without a uuid never matches.
     */
    public static void removeByUuid(String uuid) {
        for (RemindAlarmActivity remindAlarmActivity : activities) {
            if (remindAlarmActivity.matchUuid(uuid)) {
                remindAlarmActivity.finish();  //finish时，在onDestroy中会删除自己
            }
        }
    }

    public static void countDownActivities() {
        for (RemindAlarmActivity remindAlarmActivity : activities) {
            remindAlarmActivity.responseForCountDown();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by each alarm screen as it is created; only onDestroy of the last listed screen
        // clears it.
        GlobalVariable.setIgnoreSetPwdActivity(true);
    }


    @Override
    protected void childInit() {
        activities.add(this);
        String uuid = getUuid();
        // A missing server id reads as 0, which skips the fallback lookup below.
        long serverId = getIntent().getLongExtra("ServerID", 0);

        ReminderEntity reminderEntity = null;
        if (!TextUtils.isEmpty(uuid)) {
            reminderEntity = DBManager.getReminder(uuid);
        }
        if (reminderEntity == null && serverId > 0) {
            reminderEntity = RemindCategoryListEntity.getInstance().getByServerID((int) serverId);   //根据uuid找不到时，通过服务器id找
        }
        if (reminderEntity != null) {
            if (!getIntent().getBooleanExtra("notification_ismute", false)) {
                remindAlarmRingtone = new RemindAlarmRingtone(false, this, reminderEntity);
                remindAlarmRingtone.start();
            }

            initDetailFragment(reminderEntity);
        }
    }

    public boolean matchUuid(String uuid) {
        String currentUuid = getUuid();
        // An empty or missing uuid extra never matches, even against an empty argument.
        return !TextUtils.isEmpty(currentUuid) && currentUuid.equals(uuid);
    }

    private String getUuid() {
        return getIntent().getStringExtra("uuid");
    }

    /**
     * Hook for subclasses; it is called only when a reminder was found.
     */
    protected void initDetailFragment(ReminderEntity reminderEntity) {

    }

    @Override
    public void responseForCountDown() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Only the last closing alarm screen clears the flag and shows the set-password screen.
        if (activities.size() == 0) {
            GlobalVariable.setIgnoreSetPwdActivity(false);
            SetPwdActivity.showActivity(this);
        }
        super.onDestroy();

        // Stops and drops the ringtone so it does not keep playing after the screen is gone.
        stopRingtone();
    }

    public void stopRingtone() {
        if (remindAlarmRingtone != null) {
            remindAlarmRingtone.stopAll();
            remindAlarmRingtone = null;
        }
    }
}
