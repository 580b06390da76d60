/*
 * Holds one batch of reminder settings: the time, ringtone key, kind and advance-notice intervals.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;

public class BatchSettings {
    public String remindTime;
    public String ringtoneKey;
    public int kind;
    public BeforeRemindIntervalList beforeRemindIntervals;
}
