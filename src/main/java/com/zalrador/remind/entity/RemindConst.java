/*
 * Shared thresholds, sentinel remaining-second values that calculations return instead of a real
 * countdown, and the red-highlight cutoff.
 */
package com.zalrador.remind.entity;

import java.util.Calendar;
import java.util.Date;

public class RemindConst {
    public static final int ReminderLeftSecondsForCountDown = 60 * 60; //剩余多少秒开始倒计时提醒
    public static final int ReminderJustPastMinutes = 60;
    public static final int DefaultRemainDays = 99999999;  //默认剩余的天数
    public static final int DateNotSettedRemainSeconds = -99999999;  //日期还没填写剩余秒数
    public static final int OnceWithSkipAndNotExpiredRemainSeconds = -888888888;  //一次性提醒跳过但是未过期的情况
    /**
     * Seconds from now to the end of tomorrow by the local clock: at 10:00 (36000 s) it returns
     * 172800 - 36000 = 136800.
     */
    public static long getShowRedRemindSecondsLeft(){
        //当前时间的秒数
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        long currentSeconds = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        return 86400L + 86400L - currentSeconds;
    }
}
