/*
 * A pending alert for either a reminder or the sleep reminder, carrying its time, text, mute flag
 * and alarm record type. Instances sort by remind time, earliest first.
 */
package com.zalrador.remind.entity;

import android.support.annotation.NonNull;

import com.zalrador.remind.bean.AlarmRecord;
import com.zalrador.remind.table.ReminderEntity;

public class RemindNotification implements Comparable<RemindNotification> {
    public enum Type{
        Reminder(0), Sleep(1);
        private int value;
        Type(int value) {
            this.value = value;
        }
    }

    public RemindTime remindTime;
    public String message;
    public String intervalString;
    public boolean mute;
    public RemindEnum.SleepRemindSettings sleepRemindSettings;
    public ReminderEntity reminder;
    public Type type;
    /**
     * Stays OnTime unless a caller sets another record type.
     */
    public AlarmRecord.AlarmRecordType alarmRecordType = AlarmRecord.AlarmRecordType.OnTime;

    @Override
    public int compareTo(@NonNull RemindNotification remindNotification) {
        long time1 = this.remindTime.time.getTime();
        long time2 = remindNotification.remindTime.time.getTime();
        if(time1 < time2){
            return -1;
        }else if(time1 > time2){
            return 1;
        }else {
            return 0;
        }
    }
}
