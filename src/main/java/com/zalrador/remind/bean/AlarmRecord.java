package com.zalrador.remind.bean;

import com.zalrador.remind.table.ReminderEntity;

/**
 * A row of the AlarmRecord table: an alarm set (Send) or fired (Receive) for a reminder. The row
 * id is the request code of the alarm's PendingIntent.
 */
public class AlarmRecord {

    /**
     * Stored in the mode column. All and SendOrHistory only select rows in queries.
     */
    public enum AlarmRecordMode {
        All(0), Send(1), Receive(2), SendOrHistory(3);

        private final int number;

        AlarmRecordMode(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** Unknown numbers give null. */
        public static AlarmRecordMode fromInt(int number) {
            for (AlarmRecordMode mode : values()) {
                if (mode.number == number) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * Stored in the type column: at the remind time, an advance reminder, or a snooze.
     */
    public enum AlarmRecordType {
        OnTime(0), Before(1), RemindLater(2);

        private final int number;

        AlarmRecordType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** Unknown numbers give null. */
        public static AlarmRecordType fromInt(int number) {
            for (AlarmRecordType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return null;
        }
    }

    private long id;
    private AlarmRecordMode mode = AlarmRecordMode.Send;
    private String uuid;
    private String title;
    private AlarmRecordType type = AlarmRecordType.OnTime;
    private String cycle;
    private long addTime;
    private long alarmTime;

    /** The reminder the alarm is set for; not stored. */
    public ReminderEntity reminderEntity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public AlarmRecordMode getMode() {
        return mode;
    }

    public void setMode(AlarmRecordMode mode) {
        this.mode = mode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AlarmRecordType getType() {
        return type;
    }

    public void setType(AlarmRecordType type) {
        this.type = type;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public String toString() {
        return "AlarmRecord{id=" + id + ", mode=" + mode + ", uuid=" + uuid + ", title=" + title
                + ", type=" + type + ", cycle=" + cycle + ", addTime=" + addTime + ", alarmTime=" + alarmTime + "}";
    }
}
