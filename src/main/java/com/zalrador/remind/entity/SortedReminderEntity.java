/*
 * Wraps a reminder with the sort mode of its list; ordering and section bucketing both dispatch on
 * that mode. Deletion, completion and once-remind modes compare one date per reminder, newest
 * first, and bucket it by local days before or after now. ByLeftTime leaves ordering to the
 * reminder itself and buckets its remaining seconds. getRemainDaysForSection needs sortedType set,
 * since a switch on a null enum throws NullPointerException.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DateHelper;

import java.util.Calendar;
import java.util.Date;

public class SortedReminderEntity implements Comparable<SortedReminderEntity> {
    public ReminderEntity reminder;
    public RemindEnum.ReminderSortedType sortedType;

    public SortedReminderEntity(ReminderEntity reminder){
        this.reminder = reminder;
    }
    /**
     * Buckets the offset to reminderDate using seconds since and until local midnight. At 10:00
     * (36000 s), offsets in (−36000, 50400] give 1 and (50400, 136800] give −1. A null date counts
     * as offset 0, giving 1.
     */
    int getKeyDaysWithReminderTimeToNow(Date reminderDate){
        int key = 1;
        long deleteSeconds = 0;
        if(reminderDate != null){
            deleteSeconds = DateHelper.differentSeconds(new Date(), reminderDate);
        }
        //当前时间的秒数
        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // Seconds since local midnight, e.g. 36000 at 10:00.
        long currentSeconds = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);

        long secondsToMidnight = 86400L - currentSeconds;
        // Checks run from the furthest future to the furthest past; the first threshold exceeded
        // wins, and anything more than 30 days back lands in 999.
        if(deleteSeconds > getTotalPastSeconds(30, secondsToMidnight)){
            key = -999;
        }else if(deleteSeconds > getTotalPastSeconds(7, secondsToMidnight)){
            key = -30;
        }else if(deleteSeconds > getTotalPastSeconds(2, secondsToMidnight)){
            key = -7;
        }else if(deleteSeconds > getTotalPastSeconds(1, secondsToMidnight)){
            key = -2;
        }else if(deleteSeconds > secondsToMidnight){
            key = -1;
        }else if(deleteSeconds > -currentSeconds){
            key = 1;
        }else if(deleteSeconds > -getTotalPastSeconds(1, currentSeconds)){
            key = 2;
        }else if(deleteSeconds > -getTotalPastSeconds(7, currentSeconds)) {
            key = 7;
        }else if(deleteSeconds > -getTotalPastSeconds(30, currentSeconds)){
            key = 30;
        }else{
            key = 999;
        }

        return key;
    }

    public int getRemainDaysForSection(){
        int keyDays = 1;
        switch(sortedType){
            case ByDeleteTime:
                keyDays = getKeyDaysWithReminderTimeToNow(this.reminder.getDeleteTime());
                break;
            case ByOnceRemindTime:
                keyDays = getKeyDaysWithReminderTimeToNow(this.reminder.getRemindCalculator().getNextRemindTime(null));
                break;
            case ByCompleteTime:
                keyDays = getKeyDaysWithReminderTimeToNow(this.reminder.getCompletedTime());
                break;
            case ByLeftTime:
                //根据剩余时间分类：置顶，今天，明天，一周内，一月内，一月后
                long leftSeconds = this.reminder.getRemindCalculator().getRemindRemainSecond();
                // Pinned reminders get key 0 whatever their time.
                if(this.reminder.isTop()){
                    keyDays = 0;
                } else {
                    //当前时间的秒数
                    Date currentDate = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    long currentSeconds = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
                    // Anything overdue by more than one just-past window (3600 s) falls in today,
                    // as does anything due before midnight.
                    if(leftSeconds < -RemindConst.ReminderJustPastMinutes*60) {
                        keyDays = 1;
                    }else if(leftSeconds < 86400L - currentSeconds){
                        keyDays = 1;
                    }else if(leftSeconds < 172800L - currentSeconds){
                        keyDays = 2;
                    }else if(leftSeconds < 604800L - currentSeconds){
                        keyDays = 7;
                    }else if(leftSeconds < 2592000L - currentSeconds){
                        keyDays = 30;
                    }else{
                        keyDays = 999;
                    }
                }

                break;
        }
        return keyDays;
    }

    private int compareTime(Date time1, Date time2){
        // A null date counts as the epoch, so it sorts after every real date.
        long millisSeconds1 = time1 != null ? time1.getTime() : 0;
        long millisSeconds2 = time2 != null ? time2.getTime() : 0;
        // Returns 1 when the first date is earlier, which gives newest-first order.
        if(millisSeconds1 < millisSeconds2){
            return 1;
        }else if(millisSeconds1 > millisSeconds2){
            return -1;
        }else {
            return 0;
        }
    }

    @Override
    public int compareTo(SortedReminderEntity sortedReminderEntity) {
        if(this.sortedType == RemindEnum.ReminderSortedType.ByDeleteTime) {
            return compareTime(this.reminder.getDeleteTime(), sortedReminderEntity.reminder.getDeleteTime());
        }else if(this.sortedType == RemindEnum.ReminderSortedType.ByCompleteTime){
            return compareTime(this.reminder.getCompletedTime(), sortedReminderEntity.reminder.getCompletedTime());
        }else if(this.sortedType == RemindEnum.ReminderSortedType.ByOnceRemindTime){
            return compareTime(this.reminder.getRemindCalculator().getNextRemindTime(null), sortedReminderEntity.reminder.getRemindCalculator().getNextRemindTime(null));
        }else{
            // ByLeftTime and an unset mode both use the reminder's own ordering.
            return this.reminder.compareTo(sortedReminderEntity.reminder);
        }
    }

    //获取指定的天数到当前时刻的总秒数
    long getTotalPastSeconds(int days, long currentSeconds) {
        // E.g. 2 days with 50400 gives 223200; days * 86400 is computed in int before the long
        // addition.
        return days * 86400 + currentSeconds;
    }
}
