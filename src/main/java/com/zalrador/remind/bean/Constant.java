package com.zalrador.remind.bean;

/**
 * Intent extra keys and fixed values shared by the screens, the alarm receiver and the server
 * calls.
 */
public class Constant {
    /** Extra: the AlarmRecord row id (long) of a fired alarm. */
    public static final String ALARM_RECORD_ID = "alarm_record_id";
    /** Extra: true to cancel and set again all notifications (boolean). */
    public static final String CANCEL_ALL_NOTIFICATIONS = "cancel_all_notifications";
    /** Extra: the reminder kind (int). */
    public static final String KIND = "kind";
    /** Extra: the picked RemindDate (Parcelable). */
    public static final String REMINDDATE = "remindDate";
    /** Tag of the reminders imported from the contacts. */
    public static final String TAG_CONTACTS = "Contacts";
    /** Language sent to the server. */
    public static final String ZH_NOTICE = "zh-Hans";
}
