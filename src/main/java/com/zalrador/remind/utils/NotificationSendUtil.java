/*
 * Schedules reminder alarms with AlarmManager and keeps a table of alarm records in step with
 * them. cancelAllAndNotifications rebuilds everything: it cancels the alarms behind the stored
 * records and deletes expired snoozes. It then gathers candidate notifications from user
 * reminders, plus festival reminders that no user reminder already covers, and schedules at most
 * 21 future ones in sorted order, followed by the sleep alarm. setOneAlarmAndClearOld does the
 * same for a single reminder uuid. Each alarm's PendingIntent request code is its record id cast
 * to int, which is how the clearAlarm overloads find the alarm again. allWorkdaysInOneYear is
 * static state that is refreshed on each full rebuild that finds the festival category.
 */
package com.zalrador.remind.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.bean.AlarmRecord;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.RemindLater;
import com.zalrador.remind.bean.notice.RemindCategory;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.entity.RemindCalculator;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindNotification;
import com.zalrador.remind.entity.RemindNotificationArray;
import com.zalrador.remind.entity.RemindTime;
import com.zalrador.remind.entity.RemindTimeArray;
import com.zalrador.remind.receiver.AlarmReceiver;
import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

//发送通知栏信息的工具类
public class NotificationSendUtil {
    //全年工作日的日期（用于计算下一个工作日）
    public static ArrayList<Date> allWorkdaysInOneYear;

    //清除全部并设置全部通知
    public static void cancelAllAndNotifications(Context context) {
        // The full rebuild runs only while this flag is set; the last line clears it, so repeated
        // calls do nothing until something sets the flag again.
        if (RemindDataUtil.getNeedSetNotification() == false) {
            return;
        }
        //获取节日提醒列表
        RemindCategory category = RemindCategoryListEntity.getRemindCategoryByTag("Festival");
        // Both lists stay null when there is no festival category, and festivalList also stays
        // null when festival reminders are set to NoRemind.
        List<ReminderEntity> reminderEntities = null;
        ArrayList<ReminderEntity> festivalList = null;
        if (category != null) {
            reminderEntities = category.getReminderEntities();
            //获取所有工作日（单独抽取静态变量出来）
            allWorkdaysInOneYear = RemindCalculator.getAllWorkdaysInOneYear(reminderEntities);
        }

        //第一阶段：清除全部
        clearAllAlarmAndRecord(context);

        //第二阶段：删除过期记录
        SystemDataDBManager.getInstance(context).deleteExpiredRemindLater();

        //第三阶段：构造记录列表
        RemindNotificationArray exactNotifications = new RemindNotificationArray();
        // Read once; the same setting also supplies the mute flag when festivals are added below.
        RemindEnum.FestivalRemindSettingType festivalRemindSetting = SpUtil.getFestivalRemindSettingType();
        if (festivalRemindSetting != RemindEnum.FestivalRemindSettingType.NoRemind
                && category != null && reminderEntities != null) {
            // Festivals are copied into a separate list, so the removals below leave the
            // category's own list unchanged.
            festivalList = new ArrayList<>();
            for (ReminderEntity entity : reminderEntities) {
                festivalList.add(entity);
            }
        }
        List<ReminderEntity> entities = DBManager.getAllReminders();
        for (int k = 0; k < entities.size(); k++) {
            ReminderEntity entity = entities.get(k);
            //已存在于用户提醒中的节日从节日列表中移除，避免重复
            if ((entity.getServerReminderID() > 0) && (entity.getTag() != null)) {
                ReminderEntity festivalReminder = ReminderEntity.entityByTag(festivalList, entity.getTag());
                if (festivalReminder != null) {
                    festivalList.remove(festivalReminder);
                }
            }
            // User reminders are always added unmuted here.
            addReminderTimesIntoNotifcations(context, entity, exactNotifications, false);
        }

        //第三阶段补充：写入节日信息
        if (festivalList != null) {
            for (ReminderEntity entity : festivalList) {
                // Only the festivals left after de-duplication are added, muted or not according
                // to the festival setting.
                addReminderTimesIntoNotifcations(context, entity, exactNotifications, festivalRemindSetting.isMute());
            }
        }

        //第五阶段：写入系统表
        setAlarmAndRecordsByBatch(context, exactNotifications);
        //设置睡觉提醒
        setAlarmAndRecordForSleep(context);
        // The flag is cleared only after scheduling finishes; an exception earlier leaves it set
        // for the next call.
        RemindDataUtil.setNeedSetNotification(false);
    }

    //清除并重新设置单个提醒的通知
    public static void setOneAlarmAndClearOld(Context context, ReminderEntity reminderEntity) {
        //删除过期记录
        SystemDataDBManager.getInstance(context).deleteExpiredRemindLater();
        //清除规定uuid的提醒
        clearAlarmAndRecord(context, reminderEntity.getUuid());

        //构造记录列表
        RemindNotificationArray exactNotifications = new RemindNotificationArray();
        // Unlike the full rebuild, this adds only the given reminder, always unmuted, and leaves
        // every other reminder's alarms untouched.
        addReminderTimesIntoNotifcations(context, reminderEntity, exactNotifications, false);

        //写入系统表
        setAlarmAndRecordsByBatch(context, exactNotifications);
    }

    //排序后批量设置闹钟（最多21条）
    static void setAlarmAndRecordsByBatch(Context context, RemindNotificationArray notifications) {
        // Sorts in the order defined by RemindNotification's own comparison, so the cap below
        // keeps the first entries in that order.
        Collections.sort(notifications);
        // Example: with 3 past entries followed by 30 future ones in sorted order, the 3 are
        // skipped and the next 21 are scheduled. The other 9 wait for a later rebuild.
        int k = 0;
        for (RemindNotification exactNotification : notifications) {
            // Stops after 21 entries (k = 0 to 20). Entries whose time is already past are
            // skipped and not counted in k.
            if (k > 20) {
                break;
            }
            // A fresh Date is taken for each entry, so the cut-off moves forward as the loop runs.
            if (exactNotification.remindTime.time.compareTo(new Date()) <= 0) {
                continue;
            }
            setAlarmAndRecord(context, exactNotification);
            k++;
        }
        LogUtils.d("最后更新提醒时间：" + new Date() + ";共：" + k + "条");
    }

    //设置单个闹钟（获取实际时间，看是否设置）
    static void setAlarmAndRecord(Context context, RemindNotification remindNotification) {
        Date preDate = remindNotification.remindTime.time;
        long date = preDate.getTime();
        //真正对比来决定是否设置和写入
        if (preDate.compareTo(new Date()) > 0) {
            ReminderEntity reminderEntity = remindNotification.reminder;

            //系统表 数据库操作最好在后台进行
            AlarmRecord AlarmRecord = new AlarmRecord();
            AlarmRecord.reminderEntity = remindNotification.reminder;
            AlarmRecord.setUuid(reminderEntity.getUuid());
            AlarmRecord.setTitle(reminderEntity.getTitle());
            AlarmRecord.setType(remindNotification.alarmRecordType);
            AlarmRecord.setCycle("");
            AlarmRecord.setAddTime(System.currentTimeMillis());
            AlarmRecord.setAlarmTime(date);
            // The returned row id becomes both the ALARM_RECORD_ID extra and, cast to int, the
            // request code below. The cancel path depends on both.
            long alarmRecordId = SystemDataDBManager.getInstance(context).insertAlarmRecord(AlarmRecord);

            //设置闹钟（无返回值）
            Intent intentAlarm = new Intent(context, AlarmReceiver.class);
            // The receiver reads the record id, uuid, server id, message and mute flag from these
            // extras when the alarm fires.
            intentAlarm.putExtra(Constant.ALARM_RECORD_ID, alarmRecordId);//传递参数
            intentAlarm.putExtra("uuid", reminderEntity.getUuid());
            intentAlarm.putExtra("ServerID", reminderEntity.getServerReminderID());
            intentAlarm.putExtra("notification_message", remindNotification.message);//类型参数2
            intentAlarm.putExtra("notification_ismute", remindNotification.mute);//类型参数3
            //FLAG_UPDATE_CURRENT为了更新
            PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(context, (int) alarmRecordId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d("RemindSetRecord", "RemindTime:" + DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(preDate) + "; Record:" + AlarmRecord.toString() + " flag:" + alarmRecordId + ";noticeTime:");
            setAlarmForVersions(context, date, pendingIntentAlarm);
        }
    }

    //设置睡觉提醒的闹钟和系统表数据
    public static void setAlarmAndRecordForSleep(Context context) {
        RemindEnum.SleepRemindSettings sleepSetting = SpUtil.getSleepRemindSettings();
        if (sleepSetting.open) {
            Date dateOnlyYmd = new Date();
            // If the time from getDateByTimePadding is not later than now, one day is added. For
            // example, 22:00 today at 23:30 becomes 22:00 tomorrow.
            Date preDate = DateHelper.getDateByTimePadding(dateOnlyYmd, sleepSetting.remindTime);
            if (dateOnlyYmd.compareTo(preDate) >= 0) {
                preDate = DateHelper.getDateByAddDay(preDate, 1);
            }

            long date = preDate.getTime();
            if (preDate.compareTo(new Date()) > 0) {
                //系统表 数据库操作最好在后台进行
                AlarmRecord AlarmRecord = new AlarmRecord();
                AlarmRecord.setTitle("上床睡觉");
                AlarmRecord.setCycle("");
                AlarmRecord.setAddTime(System.currentTimeMillis());
                AlarmRecord.setAlarmTime(date);
                long alarmRecordId = SystemDataDBManager.getInstance(context).insertAlarmRecord(AlarmRecord);

                //设置闹钟（无返回值）
                Intent intentAlarm = new Intent(context, AlarmReceiver.class);
                intentAlarm.putExtra(Constant.ALARM_RECORD_ID, alarmRecordId);//传递参数
                // The sleep alarm sends this flag instead of the uuid, message and mute extras
                // that reminder alarms carry.
                intentAlarm.putExtra("notification_issleep", true);//类型参数1
                //FLAG_UPDATE_CURRENT为了更新
                PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(context, (int) alarmRecordId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("RemindSetRecord", "RemindTime:" + DateHelper.getYYYY_MM_DD_HH_MM_SSFromDate(preDate) + "; Record:" + AlarmRecord.toString() + " flag:" + alarmRecordId + ";noticeTime:");
                setAlarmForVersions(context, date, pendingIntentAlarm);
            }
        }
    }

    //按系统版本设置精确闹钟
    public static void setAlarmForVersions(Context context, long date, PendingIntent pendingIntentAlarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Type 0 is AlarmManager.RTC_WAKEUP, so date is wall-clock milliseconds. API 23+ uses
        // setExactAndAllowWhileIdle so the alarm can fire in Doze, API 21–22 registers an alarm
        // clock whose show intent is the same PendingIntent, API 19–20 uses setExact, and older
        // versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(0, date, pendingIntentAlarm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(date, pendingIntentAlarm);
            alarmManager.setAlarmClock(info, pendingIntentAlarm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(0, date, pendingIntentAlarm);
        } else {
            alarmManager.set(0, date, pendingIntentAlarm);
        }
    }

    //清除全部设置好闹钟和系统中数据库的记录
    static void clearAllAlarmAndRecord(Context context) {
        SystemDataDBManager dbManager = SystemDataDBManager.getInstance(context);
        // Alarms are cancelled for both Send and History records, but only Send records are
        // deleted, so History rows stay in the table.
        List<AlarmRecord> AlarmRecords = dbManager.queryAllAlarmRecord(AlarmRecord.AlarmRecordMode.SendOrHistory);
        clearAlarm(context, AlarmRecords);
        dbManager.deleteAllAlarmRecord(AlarmRecord.AlarmRecordMode.Send);
    }

    //清除同一个任务设置的所有闹钟和记录
    public static void clearAlarmAndRecord(Context context, String uuid) {
        SystemDataDBManager dbManager = SystemDataDBManager.getInstance(context);
        // Only Send-mode records with this uuid are cancelled and deleted.
        List<AlarmRecord> AlarmRecords = dbManager.queryAlarmRecordByUuid(uuid, AlarmRecord.AlarmRecordMode.Send);
        clearAlarm(context, AlarmRecords);
        dbManager.deleteAlarmRecordByUuid(uuid, AlarmRecord.AlarmRecordMode.Send);
    }

    //辅助方法：清除提醒（请使用方法：clearAlarmAndRecord）
    static void clearAlarm(Context context, List<AlarmRecord> AlarmRecords) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An empty list cancels nothing.
        for (int m = 0; m < AlarmRecords.size(); m++) {
            AlarmRecord AlarmRecord = AlarmRecords.get(m);
            clearAlarm(context, alarmManager, AlarmRecord);
        }
    }

    //辅助方法：清除提醒（请使用方法：clearAlarmAndRecord）
    static void clearAlarm(Context context, AlarmManager alarmManager, AlarmRecord AlarmRecord) {
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        // The id is cast to int exactly as in setAlarmAndRecord, so the rebuilt request code
        // matches. A fresh AlarmReceiver intent with no extras still matches, because
        // PendingIntent matching ignores extras.
        clearAlarm(context, alarmManager, (int) AlarmRecord.getId(), intentAlarm);
    }

    //通过AlarmReceiver来清除闹钟
    public static void clearAlarm(Context context, Intent intent) {
        // Uses the record id carried by the fired intent. If the extra is missing, request code 0
        // is used.
        clearAlarm(context, (int) intent.getLongExtra(Constant.ALARM_RECORD_ID, 0), intent);
    }

    //辅助方法：清除提醒（请使用方法：clearAlarmAndRecord）
    static void clearAlarm(Context context, int requestCode, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        clearAlarm(context, alarmManager, requestCode, intent);
    }

    //辅助方法：清除提醒（请使用方法：clearAlarmAndRecord）
    static void clearAlarm(Context context, AlarmManager alarmManager, int requestCode, Intent intent) {
        // getBroadcast creates the PendingIntent if none exists. Cancelling both it and the
        // AlarmManager entry removes the alarm whichever way it was registered.
        PendingIntent preIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        preIntent.cancel();//先（同一个intent和requestCode）取消之前的闹钟
        alarmManager.cancel(preIntent); //再取消该闹钟
    }

    //添加所有RemindTime到通知队列中
    static void addReminderTimesIntoNotifcations(Context context, ReminderEntity reminderEntity, RemindNotificationArray exactNotifications, boolean mute) {
        // A null result adds no calculated times, but saved snoozes below are still added.
        RemindTimeArray remindTimeArray = reminderEntity.getRemindCalculator().getAllRemindTimesForSetNotification();
        if (remindTimeArray != null) {
            for (RemindTime remindTime : remindTimeArray) {
                RemindNotification remindNotification = createNotificationByReminderAndTime(reminderEntity, remindTime);
                if (remindNotification != null) {
                    remindNotification.mute = mute;
                    exactNotifications.add(remindNotification);
                }
            }
        }

        //获得设置过的延后提醒
        List<RemindLater> laterReminds = SystemDataDBManager.getInstance(context).queryRemindLaterByUuid(reminderEntity.getUuid());
        for (RemindLater later : laterReminds) {
            RemindTime remindTime = new RemindTime();
            remindTime.time = new Date(later.getTime());
            RemindNotification remindNotification = createNotificationByReminderAndTime(reminderEntity, remindTime);
            if (remindNotification != null) {
                remindNotification.mute = mute;
                remindNotification.alarmRecordType = AlarmRecord.AlarmRecordType.RemindLater;
                exactNotifications.add(remindNotification);
            }
        }

    }

    //根据reminderEntity和exactTime构造RemindNotification
    static RemindNotification createNotificationByReminderAndTime(ReminderEntity reminderEntity, RemindTime remindTime) {
        // A time qualifies if it is in the future or repeats (repeatInterval > 0). A past
        // repeating time passes this check but is still skipped later by the batch loop.
        boolean canSet = remindTime != null && ((remindTime.time.compareTo(new Date()) > 0) || (remindTime.repeatInterval > 0));
        if (canSet) {
            RemindCalculator remindCalculator = reminderEntity.getRemindCalculator();
            //不设置标记complete和skip的闹钟，repeatInterval等于零
            Date laterTime = remindCalculator.getLaterTimeInSkipAndComplete();
            // For a non-repeating time, when the reminder has a skip or complete time, any time
            // earlier than getLaterTimeInSkipAndCompleteByAdd23Hours() is dropped. For example, if
            // that returns 10:00 tomorrow, 09:00 is dropped while 10:00 and 11:00 are kept.
            if (laterTime != null && remindTime.repeatInterval == 0) {
                Date laterTime23 = remindCalculator.getLaterTimeInSkipAndCompleteByAdd23Hours();
                if (laterTime23.compareTo(remindTime.time) > 0) {
                    return null;
                }
            }

            //打包并返回闹钟
            RemindNotification remindNotification = new RemindNotification();
            remindNotification.reminder = reminderEntity;
            remindNotification.remindTime = remindTime;
            //提前几分钟设置
            String subfixString = "";
            // An advance reminder gets its interval's display string in parentheses; otherwise the
            // suffix is empty.
            if (remindNotification.remindTime.beforeRemindInterval != null) {
                subfixString = "(" + remindNotification.remindTime.beforeRemindInterval.getDisplayString() + ")";
            }
            String title = reminderEntity.getNotificationTitle();
            // TextUtils.isEmpty covers both null and "", so either case falls back to the plain
            // title.
            if (TextUtils.isEmpty(title)) {
                title = reminderEntity.getTitle();
            }
            remindNotification.intervalString = subfixString;

            // The message reads kind name, colon, title, then the suffix, e.g.
            // "Kind:Title(suffix)".
            remindNotification.message = KindUtils.getKindName(reminderEntity.getKind()) + ":" + title + subfixString;
            // Other times keep RemindNotification's default type, unless a snooze overrides it
            // after this returns.
            if (remindTime.isBeforeRemind()) {
                remindNotification.alarmRecordType = AlarmRecord.AlarmRecordType.Before;
            }
            return remindNotification;
        }
        return null;
    }


}
