/*
 * Handles fired reminder alarms. Each broadcast is first recorded as received and its alarm
 * cleared; then either a bedtime reminder or a stored reminder is shown. A bedtime broadcast posts
 * a notification leading to the sleep settings screen and starts a ringtone. Any other broadcast
 * looks the reminder up by uuid, then by server id. Wake-up reminders open the detail screen
 * directly, while the rest post a notification and also open the screen unless muted.
 * showNotification builds the notification to suit the running API level.
 */
package com.zalrador.remind.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.R;
import com.zalrador.remind.activity.RemindAlarmActivity;
import com.zalrador.remind.activity.RemindAlarmDetailActivity;
import com.zalrador.remind.activity.SettingsSleepRemindActivity;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.RemindAlarmRingtone;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra reads as 0. The int-cast value serves as the record key, the
        // notification id and the PendingIntent request code, so alarms sharing an id overwrite
        // each other's notification.
        long ID = intent.getLongExtra(Constant.ALARM_RECORD_ID, 0);
        SystemDataDBManager.getInstance(context).receiveAlarmRecord((int) ID);
        NotificationSendUtil.clearAlarm(context, intent);
        if (intent.getBooleanExtra("notification_issleep", false)) {//上床睡觉提醒
            showSleep(context, (int) ID);

        } else {
            Class<?> activity = RemindAlarmDetailActivity.class;
            String uuid = intent.getStringExtra("uuid");
            long ServerID = intent.getLongExtra("ServerID", 0);
            if(!TextUtils.isEmpty(uuid)) {
                RemindAlarmActivity.removeByUuid(uuid);
            }
            LogUtils.d("uuID:"+uuid);
            ReminderEntity reminder = null;
            // Lookup order is the local store by uuid first, then the server-id cache when the
            // uuid was empty or unmatched and ServerID is positive. If neither finds a reminder,
            // the broadcast ends after recording and clearing.
            if (!TextUtils.isEmpty(uuid)) {
                Log.d("Alarm ReceiveRecord","uuid:"+uuid);
                reminder = DBManager.getReminder(uuid);
            }
            if (reminder == null && ServerID > 0) {
                reminder = RemindCategoryListEntity.getInstance().getByServerID((int) ServerID);
            }
            if (reminder == null) return;
            // Wake-up reminders always open the detail screen unmuted and post no notification,
            // whatever the mute extra says.
            if (reminder.isGetup()) {
                activity = RemindAlarmDetailActivity.class;
                showAlarmActivity(context,uuid,ServerID,false,activity);
            } else {
                // Other reminders open the screen only when not muted but always post a
                // notification; with mute true, only the notification appears.
                boolean mute = intent.getBooleanExtra("notification_ismute",false);
                if (!mute) showAlarmActivity(context,uuid,ServerID,mute,activity);
                NotifyObject notifyObject = new NotifyObject();
                notifyObject.title = "小聪提醒";
                notifyObject.text = intent.getStringExtra("notification_message");
                // An empty or missing message extra falls back to the reminder's title.
                if (TextUtils.isEmpty(notifyObject.text))
                    notifyObject.text = reminder.getTitle();
                notifyObject.icon = R.mipmap.logo_login;
                Intent innerIntent = new Intent(context, activity);
                innerIntent.putExtra("uuid", uuid);
                // The server id is taken from the found reminder rather than from the extra, so it
                // is filled even when the lookup went by uuid. Mute is forced true for launches
                // from the notification.
                innerIntent.putExtra("ServerID", reminder.getServerReminderID());
                innerIntent.putExtra("notification_ismute", true);
                //清除所有其它提醒
                innerIntent.putExtra(Constant.CANCEL_ALL_NOTIFICATIONS, true);
                showNotification(context, (int) ID, notifyObject, innerIntent);
            }
        }

    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity and cannot
     * start one without it.
     */
    void showAlarmActivity(Context context, String uuid,long ServerID,boolean mute,Class<?> activity){
        Intent alarmIntent = new Intent(context, activity);
        alarmIntent.putExtra("uuid", uuid);
        alarmIntent.putExtra("ServerID",ServerID);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("notification_ismute", mute);
        context.startActivity(alarmIntent);
    }

    /**
     * Bedtime alarms need no stored reminder. The notification opens the sleep settings, the
     * ringtone starts at once, and setAlarmAndRecordForSleep runs last.
     */
    void  showSleep(Context context,int id){
        NotifyObject notifyObject = new NotifyObject();
        notifyObject.title = "小聪提醒";
        notifyObject.text = "该上床睡觉了(如需关闭，可到设置界面中修改)";
        notifyObject.icon = R.mipmap.logo_login;
        Intent innerIntent = new Intent(context, SettingsSleepRemindActivity.class);
        showNotification(context, id, notifyObject, innerIntent);

        RemindAlarmRingtone remindAlarmRingtone = new RemindAlarmRingtone(true, context, null);
        remindAlarmRingtone.start();
        NotificationSendUtil.setAlarmAndRecordForSleep(context);
    }
    void showNotification(Context context,int id,NotifyObject notifyObject,Intent innerIntent) {
        // Because id is the request code and FLAG_UPDATE_CURRENT is set, a later alarm with the
        // same id reuses this PendingIntent with the new extras; different ids stay separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, innerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // On API 26 and up a notification needs a channel. Creating the channel with the same id
        // on each call reuses the existing one, and its importance cannot change afterwards.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mNotificationChannel = new NotificationChannel("remind_you", "remind_you", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mNotificationChannel.enableLights(true);
            //设置提醒的描述
            mNotificationChannel.setDescription("小聪提醒");
            mNotificationChannel.enableLights(true);
            //设置提醒的颜色
            mNotificationChannel.setLightColor(Color.GREEN);
            //设置是否会震动
            mNotificationChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds: wait 100, vibrate
            // 200, wait 300, and so on.
            mNotificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mNotificationChannel);
            Notification.Builder builder = new Notification.Builder(context, "remind_you");
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.text)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis());
            // requires VERSION.CODES.JELLY_BEAN
            notification = builder.build();

        } else if (Build.VERSION.SDK_INT >= 23) {
            // API 23 to 25 use the support builder, which needs no channel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.text)
                    .setSmallIcon(notifyObject.icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= 22) {
            // API 16 to 22 use the framework builder. Below 16 no branch matches, notification
            // stays null and nothing is posted.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.text)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis());
            // requires VERSION.CODES.JELLY_BEAN
            notification = builder.build();

        }

        if (notification != null) {
            // Notifying with the same id replaces a notification still showing from an earlier
            // alarm with that id.
            mNotificationManager.notify(id, notification);
        }
    }
    /**
     * Plain carrier for the title, text and icon resource that onReceive and showSleep hand to
     * showNotification.
     */
    class NotifyObject{
        public String title;
        public String text;
        public int icon;
    }

}
