/*
 * Builds the readable date and time summary for one ReminderEntity, choosing the layout by its
 * kind number. Each branch splits the entity's date strings on '-' and appends the parts with
 * Chinese year, month and day suffixes. Depending on the kind, it also adds the interval label
 * from getCyclePeriodPickedDisplay, the weekday from DateHelper.getCurrentWeek and the times from
 * getAllTimesString. Kinds without their own branch go through TimeParseUtil.parseTime on the
 * solar date. showBirthTime is a standalone version of the solar birthday layout that takes the
 * date string and the year flag directly.
 */
package com.zalrador.remind.data;

import android.text.TextUtils;

import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.DateHelper;

/**
 * 根据不同的分类设定时间
 */
public class SetTimeWithKind {

    /**
     * Returns an empty string when the entity's calculator reports that its info is incomplete.
     * Any exception raised during formatting, such as a date with too few '-' parts, is printed,
     * and the text appended so far is returned, so a failure can produce a partial string. The
     * showYear flag is read only for kind 2.
     */
    public static String setTimeWithKind(ReminderEntity entity, boolean showYear) {
        StringBuffer dateTime = new StringBuffer();
        try {
            if(!entity.getRemindCalculator().infoIsCompleted()){
                return dateTime.toString();
            }

            String intervalDisplay = entity.getCyclePeriodPickedDisplay();
            int kind = entity.getKind();
            switch (kind) {
                case 1://生日
                    String[] birth = entity.getCalDate().split("-");

                    // Lunar birthdays take the year from the text before the first '/' in the
                    // first field and append the day with no day suffix; month and day keep any
                    // leading zeros.
                    if (entity.isLunar()) {
                        if (entity.isKnowYear()) {
                            String year = birth[0].split("/")[0];
                            dateTime.append(year + "年");
                        }
                        String month = birth[1];
                        String day = birth[2];
                        dateTime.append(month + "月");
                        dateTime.append(day);
                    } else {
                        if (entity.isKnowYear()) {
                            dateTime.append(birth[0] + "年" + birth[1] + "月");
                            dateTime.append(birth[2] + "日");
                        } else {
                            // With no known year, the solar date may have three parts or only
                            // month and day; a two-part value "03-07" gives "03月07日".
                            if (birth.length > 2) {
                                dateTime.append(birth[1] + "月");
                                dateTime.append(birth[2] + "日");
                            } else {
                                dateTime.append(birth[0] + "月");
                                dateTime.append(birth[1] + "日");
                            }

                        }
                    }
                    break;

                // Weekly: an interval label "每2周" gives "每2周,", then the weekday of the solar
                // date, then the times string appended with no separator.
                case 7://周提醒
                    dateTime.append(intervalDisplay);
                    dateTime.append(",");
                    dateTime.append(DateHelper.getCurrentWeek(entity.getSolarDate()));
                    dateTime.append(entity.getAllTimesString());
                    break;

                case 8://月提醒
                    dateTime.append(intervalDisplay);
                    dateTime.append(",");
                    // The third '-' part of the solar date is the day of the month, kept exactly
                    // as written.
                    dateTime.append(entity.getSolarDate().split("-")[2]);
                    dateTime.append("日");
                    dateTime.append(entity.getAllTimesString());
                    break;

                case 9://年提醒
                    // Yearly: the interval label, then the month and day of the solar date as
                    // written, then the times.
                    dateTime.append(intervalDisplay);
                    dateTime.append(",");
                    dateTime.append(entity.getSolarDate().split("-")[1]);
                    dateTime.append("月");
                    dateTime.append(entity.getSolarDate().split("-")[2]);
                    dateTime.append("日");
                    dateTime.append(entity.getAllTimesString());
                    break;

                case 6://天提醒
                    // Daily reminders show only the interval label and the times, with no date.
                    dateTime.append(intervalDisplay);
                    dateTime.append(",");
                    dateTime.append(entity.getAllTimesString());
                    break;

                case 4: //每周起床闹钟,按周显示

                    // Appends a short weekday name for each parsed day in list order, where 1
                    // means Sunday and 7 means Saturday; any other day number adds nothing.
                    for (AlarmClockWeekDay weekDayEntity : AppUtil.ParseToWeekDays(entity.getAlarmClockWeekDays())) {

                        switch (weekDayEntity.getDay()) {
                            case 1:
                                dateTime.append("周日");
                                break;
                            case 2:
                                dateTime.append("周一");
                                break;
                            case 3:
                                dateTime.append("周二");
                                break;
                            case 4:
                                dateTime.append("周三");
                                break;
                            case 5:
                                dateTime.append("周四");
                                break;
                            case 6:
                                dateTime.append("周五");
                                break;
                            case 7:
                                dateTime.append("周六");
                                break;

                        }

                    }

                    String weekString = dateTime.toString();

                    // The checks run in order, and each replacement removes the weekday names, so
                    // at most one check can match. Monday to Saturday fails the first check and
                    // becomes "工作日, 周六" at the second; after that, no later check finds 周一. All
                    // seven days pass only the last check and become "每天". Any other set keeps the
                    // joined names, such as "周一周三".
                    if (!weekString.contains("周日")&&!weekString.contains("周六") && weekString.contains("周一") && weekString.contains("周二") && weekString.contains("周三") && weekString.contains("周四") && weekString.contains("周五")) {
                        weekString = "工作日";

                    }

                    if (!weekString.contains("周日") && weekString.contains("周一") && weekString.contains("周二") && weekString.contains("周三") && weekString.contains("周四") && weekString.contains("周五")) {
                        weekString = "工作日, 周六";

                    }

                    if (!weekString.contains("周六") && weekString.contains("周一") && weekString.contains("周二") && weekString.contains("周三") && weekString.contains("周四") && weekString.contains("周五")) {
                        weekString = "工作日, 周日";

                    }

                    if (weekString.contains("周日") && weekString.contains("周六") && (!weekString.contains("周一") && !weekString.contains("周二") && !weekString.contains("周三") && !weekString.contains("周四") && !weekString.contains("周五"))) {
                        weekString = "周末";

                    }

                    if (weekString.contains("周日") && weekString.contains("周六") && weekString.contains("周一") && weekString.contains("周二") && weekString.contains("周三") && weekString.contains("周四") && weekString.contains("周五")) {
                        weekString = "每天";
                    }

                    String allTimesString = entity.getAllTimesString();
                    if (!TextUtils.isEmpty(allTimesString)) {
                        weekString += "," + allTimesString;
                    }

                    // Returns here instead of through dateTime, so this summary is built only in
                    // weekString.
                    return weekString;

                case 2://节日，显示到具体日期，如10月1日
                    String festivalDate = entity.getCalDate();
                    // A festival with no calendar date uses the solar date instead.
                    if(TextUtils.isEmpty(festivalDate)){
                        festivalDate = entity.getSolarDate();
                    }
                    String[] festival = festivalDate.split("-");

                    // The year is shown only when it is known and showYear is set. Otherwise only
                    // month and day are shown, but the date still needs three '-' parts.
                    if (entity.isKnowYear()) {
                        if (showYear) {
                            dateTime.append(festival[0] + "年" + festival[1] + "月" + festival[2] + "日");

                        } else {

                            dateTime.append(festival[1] + "月" + festival[2] + "日");
                        }
                    } else {
                        dateTime.append(festival[1] + "月" + festival[2] + "日");
                    }
                    break;

                case 3://阳历和农历的纪念日，显示到具体日期
                    String annivDateStr = entity.getCalDate();
                    String[] anniversary = annivDateStr.split("-");

                    // A known year also appends the weekday, which is computed from the solar date
                    // rather than the calendar date.
                    if (entity.isKnowYear()) {
                        dateTime.append(anniversary[0] + "年" + anniversary[1] + "月" + anniversary[2] + "日");
                        dateTime.append(" "+DateHelper.getCurrentWeek(entity.getSolarDate()));
                    } else {
                        dateTime.append(anniversary[1] + "月" + anniversary[2] + "日");
                    }
                    break;


                case 5://单次提醒
                    String remindDateString = entity.getCalDate();
                    // An empty calendar date falls back to the solar date for the parts shown.
                    String[] timeString = (TextUtils.isEmpty(remindDateString)?entity.getSolarDate():remindDateString).split("-");

                    if (entity.isKnowYear()) {
                        dateTime.append(timeString[0] + "年" + timeString[1] + "月" + timeString[2] + "日");
                    } else {
                        // With no known year, the date may be year-month-day (three parts) or
                        // month-day only (two parts).
                        if (timeString.length > 2) {
                            dateTime.append(timeString[1] + "月" + timeString[2] + "日");
                        } else {
                            dateTime.append(timeString[0] + "月" + timeString[1] + "日");
                        }
                    }
                    // Whichever year branch ran, single reminders always append the solar-date
                    // weekday followed by the times.
                    dateTime.append(" "+DateHelper.getCurrentWeek(entity.getSolarDate())+" ");
                    dateTime.append(entity.getAllTimesString());
					break;
                case 10://喝水吃药
                    // Kind 10 always reads as daily, followed by its times.
                    dateTime.append("每天");
                    dateTime.append(",");
                    dateTime.append(entity.getAllTimesString());
                    break;

                default: //其他分类按公历日期显示
                    // Unlike the branches above, parseTime drops leading zeros from the month and
                    // day.
                    String soloarDate = entity.getSolarDate();
                    String nowTimes = TimeParseUtil.parseTime(soloarDate);

                    dateTime.append(nowTimes);

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateTime.toString();
    }

    /**
     * With showYear the string needs three parts. Without it, a three-part string skips its first
     * part and a two-part string is read as month then day, as in the solar birthday branch.
     */
    public static String showBirthTime(String calendarTime, boolean showYear) {

        StringBuffer stringBuffer = new StringBuffer();
        String[] birth = calendarTime.split("-");

        if (showYear) {
            stringBuffer.append(birth[0] + "年" + birth[1] + "月");
            stringBuffer.append(birth[2] + "日");
        } else {

            if (birth.length > 2) {
                stringBuffer.append(birth[1] + "月");
                stringBuffer.append(birth[2] + "日");
            } else {
                stringBuffer.append(birth[0] + "月");
                stringBuffer.append(birth[1] + "日");
            }

        }
        return stringBuffer.toString();
    }
}
