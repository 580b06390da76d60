/*
 * Turns a reminder's remaining time into a short display label, a state (normal, just past or
 * past) and a forced-red flag. getLeftTimeIntervalByReminder picks one of three counting modes
 * from the reminder kind and reads day, or day/hour/minute/second, figures from the reminder's
 * calculator. It then builds either a countdown string or a past-state label. The instance keeps
 * the reminder so shouldShowRed can read the remaining seconds again later, so instances are
 * expected to come from that factory.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.table.ReminderEntity;

public class LeftTimeInterval {
    public enum Type {
        Normal(0),
        JustPast(1),
        HasPast(2);
        int value;
        Type(int v){this.value = v;}
    }

    public String displayText;
    public Type type;
    public boolean showRedForce;
    ReminderEntity reminder;

    /**
     * Red when the factory forced it, or when the state is not HasPast and either this is not a
     * once-remind check or the remaining seconds fall within
     * RemindConst.getShowRedRemindSecondsLeft, that is before the end of tomorrow. reminder must
     * be set when forOnceRemind is true.
     */
    public boolean shouldShowRed(boolean forOnceRemind){
        return showRedForce || (type != Type.HasPast && (!forOnceRemind || reminder.getRemindCalculator().getRemindRemainSecond() <= RemindConst.getShowRedRemindSecondsLeft()));
    }

    public static LeftTimeInterval getLeftTimeIntervalByReminder(ReminderEntity reminder){
        // An incomplete calculator yields null, so callers must handle a null result.
        if(!reminder.getRemindCalculator().infoIsCompleted()){
            return null;
        }

        String leftTimeString;
        boolean shouldShowRed = false;
        boolean hasPast = false;
        boolean justPast = false;
        boolean isForever = false;
        RemindCalculator remindCalculator = reminder.getRemindCalculator();
        String remindTimeString = "";
        String secondStr = "";
        int dayNumber = 0;
        int hourNumber = 0;
        int minuteNumber = 0;
        int secondNumber = 0;
        long timeNum = 0;

        //按天计算剩余时间
        if(reminder.getKind() == 3 || reminder.getKind() == 2 || (reminder.getKind() == 5 && remindCalculator.isSpecialFestivalOrHoliday())){
            if(remindCalculator.isHolidayAndExpired()){
                dayNumber = 0;
                hasPast = true;
            }else if(remindCalculator.isSpecialFestival()) {
                timeNum = remindCalculator.getRemindRemainSecond();
                if(timeNum != RemindConst.DateNotSettedRemainSeconds){
                    if(timeNum < 0) {
                        if (timeNum > -RemindConst.ReminderJustPastMinutes*60){
                            justPast = true;
                        }
                        hasPast = true;
                    }
                    // Adding 1 before truncation counts the current partial day: 90000 s gives 2,
                    // 0 to 86399 s gives 1, and down to -86399 s it truncates to 0, which then
                    // marks the interval past.
                    dayNumber = (int)(timeNum / 86400.0 + 1);
                }
            }else{
                dayNumber = remindCalculator.getBirthdayCalculator().getDaysRemain();
            }

            // Also catches a festival whose date is unset, because dayNumber keeps its initial 0.
            if (dayNumber == 0){
                hasPast = true;
            }

            isForever = true;
        }else if(reminder.getKind() != 1) {   //按天、时、分、秒计算剩余时间
            timeNum = remindCalculator.getRemindRemainSecond();
            // A skipped once-reminder is flagged through secondStr, so the past label later reads
            // as skipped rather than ended.
            if (timeNum == RemindConst.OnceWithSkipAndNotExpiredRemainSeconds) {
                secondStr = "已跳过";
                hasPast = true;
            }else if(timeNum != RemindConst.DateNotSettedRemainSeconds){
                // Here zero already counts as past, while the festival branch needs a negative
                // value; anything within one ReminderJustPastMinutes window (3600 s) before now is
                // just past.
                if(timeNum <= 0) {
                    if (timeNum > -RemindConst.ReminderJustPastMinutes*60){
                        justPast = true;
                    }
                    hasPast = true;
                }
                // Splits the seconds into units: 93784 s gives 1 day, 2 h, 3 min, 4 s. With the
                // unset-date sentinel every unit stays 0 and the label becomes 0 seconds.
                dayNumber = (int)(timeNum / 86400.0);
                long lastSeconds = (long)(timeNum - dayNumber * 86400.0);
                hourNumber = (int)(lastSeconds / 3600.0);
                lastSeconds = (long)(lastSeconds - hourNumber * 3600.0);
                minuteNumber = (int)(lastSeconds / 60.0);
                lastSeconds = (long)(lastSeconds - minuteNumber * 60.0);
                secondNumber = (int)(lastSeconds);
            }

        }else{
            // Uses the nearer of the two day counts the birthday calculator offers; zero or
            // negative is past.
            dayNumber = Math.min(remindCalculator.getBirthdayCalculator().getDaysRemain(),remindCalculator.getBirthdayCalculator().getDaysRemainAnotherCanlendarType());
            isForever = true;
            if (dayNumber <= 0){
                hasPast = true;
            }
        }

        if(hasPast){
            int displayKind = reminder.getKind();
            boolean gotoUntilToday = false;
            // Kinds 1, 2 and 3 always get their past label replaced by an arrival label below.
            switch (reminder.getKind()){
                case 1:
                case 2:
                case 3:
                    gotoUntilToday = true;

                    break;
            }

            if (justPast) {
                remindTimeString = "事件已到";
                // A holiday or festival that has just passed is labelled with kind 2's name.
                if(remindCalculator.isSpecialFestivalOrHoliday()){
                    remindTimeString = "事件已到";
                    displayKind = 2;
                    gotoUntilToday = true;
                }
                shouldShowRed = true;
            }else if(reminder.getKind() == 5 &&  reminder.getCompletedTime() != null){
                remindTimeString = "已完成";
            }else {
                // The reference comparison holds because secondStr is either the same interned ""
                // literal it started as or the skipped label.
                remindTimeString = secondStr == "" ? "已结束" : "已跳过" ;
            }
            // Overrides any label chosen above: kind 1 gets the birthday text, other kinds their
            // KindUtils name plus the arrival suffix, always in red.
            if(gotoUntilToday){
                if(displayKind == 1){
                    remindTimeString = "今天生日";
                }else{
                    remindTimeString = KindUtils.getKindName(displayKind) + "已到";
                }

                shouldShowRed = true;
            }
            leftTimeString = remindTimeString;
        }else{
            // From one day up only days and hours show; below that the two largest units show,
            // e.g. 3 min 4 s.
            if(isForever){
                leftTimeString = dayNumber + "天";
            }
            else if(dayNumber >= 1){
                leftTimeString = dayNumber + "天" + hourNumber + "时";
            }else if(hourNumber >= 1){
                leftTimeString = hourNumber + "时" + minuteNumber + "分";
            }else if(minuteNumber >= 1){
                leftTimeString = minuteNumber + "分" + secondNumber + "秒";
            }else {
                leftTimeString = secondNumber + "秒";
            }
        }

        LeftTimeInterval leftInterval = new LeftTimeInterval();
        leftInterval.displayText = leftTimeString;
        // justPast is only ever set together with hasPast, so JustPast never appears for a future
        // reminder.
        if(hasPast){
            if(justPast){
                leftInterval.type = Type.JustPast;
            }else{
                leftInterval.type = Type.HasPast;
            }
        }else{
            leftInterval.type = Type.Normal;
        }
        leftInterval.showRedForce = shouldShowRed;
        leftInterval.reminder = reminder;

        return leftInterval;
    }


}
