/*
 * Builds the readable schedule text shown for a reminder, and offers small helpers for
 * "hour:minute" strings. getTheTime first sorts the entity's extra times by hour, then by minute.
 * It then hands off to one private formatter, chosen by the kind code, which appends date, weekday
 * and time parts to a shared StringBuffer. Many formatters finish through setTime, which writes
 * each time as " t,", so getTheTime strips one trailing comma before returning. The alarm-clock
 * kind 4 returns early and skips that step, and setClock folds complete sets of week days into
 * single words.
 */
package com.zalrador.remind.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeUtils {
    /**
     * Unknown kind codes fall back to the raw solar date; the kind argument alone picks the
     * formatter.
     */
    public static String getTheTime(int kind, ReminderEntity DBReminderInfo) {
        StringBuffer tvTimeTemp = new StringBuffer();
        List<String> dayTimes = new ArrayList<>();
        // Stays empty when there are no extra times and becomes null when parsing gives an empty
        // list; setPill treats both as "use the base time".
        String times = "";
        // The literal text "null" is treated the same as having no extra times.
        if (!TextUtils.isEmpty(DBReminderInfo.getTimesExceptFirst()) && !DBReminderInfo.getTimesExceptFirst().equals("null")) {
            dayTimes = AppUtil.parseTimesExceptFirst(DBReminderInfo.getTimesExceptFirst());
            // Orders times by the sign of StringUtils.subInt on the hour parts, with the minute
            // parts breaking ties, each split on ":"; every entry needs a colon or the index
            // access throws.
            Collections.sort(dayTimes, new Comparator<String>() {
                @Override
                public int compare(String one, String two) {
                    String[] dayTimess = one.split(":");
                    String[] dayTimesss = two.split(":");
                    if (StringUtils.subInt(dayTimess[0], dayTimesss[0]) < 0) {
                        return -1;
                    } else if (StringUtils.subInt(dayTimess[0], dayTimesss[0]) == 0) {
                        if (StringUtils.subInt(dayTimess[1], dayTimesss[1]) < 0) {
                            return -1;
                        } else if (StringUtils.subInt(dayTimess[1], dayTimesss[1]) == 0) {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                    // Reached when the hours tie and the minute comparison is positive.
                    return 1;
                }
            });
            if (dayTimes.size() != 0) {
                // Only the pill formatter uses this joined string; the others take the sorted
                // list.
                times = AppUtil.timeToStr(dayTimes);
            } else {
                times = null;
            }
        }
        switch (kind) {
            case 1:
                setBirth(DBReminderInfo, tvTimeTemp);
                break;
            case 3:
                setRemind(DBReminderInfo, tvTimeTemp);
                break;
            case 2:
                setHappy(DBReminderInfo, tvTimeTemp);
                break;
            case 9:
                setYear(DBReminderInfo, tvTimeTemp, dayTimes);
                break;
            case 8:
                setMonth(DBReminderInfo, tvTimeTemp, dayTimes);
                break;
            case 7:
                setWeek(DBReminderInfo, tvTimeTemp, dayTimes);
                break;
            case 6:
                setDay(DBReminderInfo, tvTimeTemp, dayTimes);
                break;
            case 5:
                setOnce(DBReminderInfo, tvTimeTemp, dayTimes);
                break;
            case 10:
                setPill(DBReminderInfo, tvTimeTemp, times);
                break;
            case 4:
                //设置闹钟；
                return setClock(DBReminderInfo, tvTimeTemp) + " " + DBReminderInfo.getTime();
            default:
                tvTimeTemp.append(DBReminderInfo.getSolarDate());
                break;
        }
        String time = tvTimeTemp.toString();
        // Removes just one trailing comma: setDay with display D and extra times 08:00 and 12:00
        // builds "D 08:00, 12:00," and returns "D 08:00, 12:00".
        if (time.endsWith(",")) {
            time = tvTimeTemp.substring(0, tvTimeTemp.length() - 1);
        }
        return time;
    }

    private static void setRemind(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp) {
        setBirth(DBReminderInfo, tvTimeTemp);
    }

    @NonNull
    private static String setClock(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp) {
        // Codes 1 to 7 map to weekday labels, with 1 as Sunday and 7 as Saturday; -1, 0 and other
        // codes add nothing, and labels join without separators in list order.
        List<AlarmClockWeekDay> gregWeeks = AppUtil.ParseToWeekDays(DBReminderInfo.getAlarmClockWeekDays());
        for (AlarmClockWeekDay entity : gregWeeks) {
            switch (entity.getDay()) {
                case -1:
                case 0:
                default:
                    break;
                case 1:
                    tvTimeTemp.append("周日");
                    break;
                case 2:
                    tvTimeTemp.append("周一");
                    break;
                case 3:
                    tvTimeTemp.append("周二");
                    break;
                case 4:
                    tvTimeTemp.append("周三");
                    break;
                case 5:
                    tvTimeTemp.append("周四");
                    break;
                case 6:
                    tvTimeTemp.append("周五");
                    break;
                case 7:
                    tvTimeTemp.append("周六");
                    break;
            }
        }
        // These checks test membership only, so repeats and order don't matter: codes 2 to 6 give
        // the workday word, 1 with 7 gives the weekend word, all seven give every day, and any
        // other set keeps the joined labels.
        String temp = tvTimeTemp.toString();
        if (!temp.contains("周日") && !temp.contains("周六") && temp.contains("周一") && temp.contains("周二") && temp.contains("周三") && temp.contains("周四") && temp.contains("周五")) {
            // 周一至周五
            temp = "工作日";
        }
        if (temp.contains("周日") && temp.contains("周六") && !temp.contains("周一") && !temp.contains("周二") && !temp.contains("周三") && !temp.contains("周四") && !temp.contains("周五")) {
            // 周六周日
            temp = "周末";
        }
        if (temp.contains("周日") && temp.contains("周六") && temp.contains("周一") && temp.contains("周二") && temp.contains("周三") && temp.contains("周四") && temp.contains("周五")) {
            // 周一至周日
            temp = "每天";
        }
        return temp;
    }

    private static void setHappy(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp) {
        setBirth(DBReminderInfo, tvTimeTemp);
    }

    private static void setBirth(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp) {
        // Prefers the calendar date and falls back to the solar date; the date is split on "-" and
        // needs enough fields for the branch taken.
        String calDate = TextUtils.isEmpty(DBReminderInfo.getCalDate()) ? DBReminderInfo.getSolarDate() : DBReminderInfo.getCalDate();
        String[] birthTimes = calDate.split("-");
        String solarDate = DBReminderInfo.getSolarDate();
        // Decided by the entity's own stored kind, not the kind passed to getTheTime; here the
        // first two fields are read as month and day.
        if (DBReminderInfo.getKind() == 9) {
            tvTimeTemp.append(birthTimes[0] + "月" + birthTimes[1] + "日" + DateHelper.getCurrentWeek(solarDate));
        } else {
            if (DBReminderInfo.isKnowYear()) {
                if (DBReminderInfo.isLunar()) {
                    // The year field is cut at the first "/", and no day suffix or weekday is
                    // added for lunar dates.
                    String lunarTime[] = birthTimes[0].split("/");
                    tvTimeTemp.append(lunarTime[0] + "年" + birthTimes[1] + "月" + birthTimes[2]);
                } else {
                    // A date Y-M-D gives Y年M月D日 followed by the weekday DateHelper returns for the
                    // solar date.
                    tvTimeTemp.append(birthTimes[0] + "年" + birthTimes[1] + "月" + birthTimes[2] + "日" + DateHelper.getCurrentWeek(solarDate));
                }
            } else {
                // Without a known year the first field is dropped and only the month and day are
                // shown.
                if (DBReminderInfo.isLunar()) {
                    tvTimeTemp.append(birthTimes[1] + "月" + birthTimes[2]);
                } else {
                    tvTimeTemp.append(birthTimes[1] + "月" + birthTimes[2] + "日");
                }
            }
        }
    }

    private static void setYear(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, List<String> dayTimes) {
        String time = DBReminderInfo.getCyclePeriodPickedDisplay();
        // With no picked period text, the solar date and the no-argument DateHelper weekday are
        // shown, and no times are added.
        if (TextUtils.isEmpty(time)) {
            tvTimeTemp.append(DBReminderInfo.getSolarDate());
            tvTimeTemp.append(DateHelper.getCurrentWeek());
        } else {
            tvTimeTemp.append(time);
            tvTimeTemp.append(",");
            // Month and day come from the solar date even when a calendar date exists.
            tvTimeTemp.append(DBReminderInfo.getSolarDate().split("-")[1]);
            tvTimeTemp.append("月");
            tvTimeTemp.append(DBReminderInfo.getSolarDate().split("-")[2]);
            tvTimeTemp.append("日");
            setTime(tvTimeTemp, dayTimes, DBReminderInfo.getTime());
        }
    }

    private static void setDay(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, List<String> dayTimes) {
        String time = DBReminderInfo.getCyclePeriodPickedDisplay();
        if (TextUtils.isEmpty(time)) {
            // This branch shows only the fixed every-day label, with no times.
            tvTimeTemp.append("每天");
        } else {
            tvTimeTemp.append(time);
            setTime(tvTimeTemp, dayTimes, DBReminderInfo.getTime());
        }
    }

    private static void setMonth(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, List<String> dayTimes) {
        String time = DBReminderInfo.getCyclePeriodPickedDisplay();
        if (TextUtils.isEmpty(time)) {
            tvTimeTemp.append(DBReminderInfo.getSolarDate());
            tvTimeTemp.append(DateHelper.getCurrentWeek());
        } else {
            tvTimeTemp.append(time);
            tvTimeTemp.append(",");
            tvTimeTemp.append(DBReminderInfo.getSolarDate().split("-")[2]);
            // This trailing space is followed by the one setTime adds, so two spaces come before
            // the first time.
            tvTimeTemp.append("日 ");
            setTime(tvTimeTemp, dayTimes, DBReminderInfo.getTime());
        }
    }

    private static void setWeek(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, List<String> dayTimes) {
        // Appended even when empty, in which case the text starts with a comma.
        tvTimeTemp.append(DBReminderInfo.getCyclePeriodPickedDisplay());
        tvTimeTemp.append(",");
        tvTimeTemp.append(DateHelper.getCurrentWeek(DBReminderInfo.getSolarDate()));
        setTime(tvTimeTemp, dayTimes, DBReminderInfo.getTime());
    }

    private static void setTime(StringBuffer tvTimeTemp, List<String> dayTimes, String time) {
        // Extra times, when present, replace the base time entirely; otherwise only the base time
        // is written.
        if (dayTimes.size() != 0) {
            for (int i = 0; i < dayTimes.size(); i++) {
                tvTimeTemp.append(" ");
                tvTimeTemp.append(dayTimes.get(i));
                tvTimeTemp.append(",");
            }
        } else {
            tvTimeTemp.append(" ");
            tvTimeTemp.append(time);
            tvTimeTemp.append(",");
        }
    }

    private static void setPill(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, String times2) {
        // Unlike setTime, this adds no trailing comma of its own.
        tvTimeTemp.append("每天");
        tvTimeTemp.append(",");
        if (TextUtils.isEmpty(times2)) {
            tvTimeTemp.append(DBReminderInfo.getTime());
        } else if (times2.endsWith(",")) {
            tvTimeTemp.append(times2, 0, times2.length() - 1);
        } else {
            tvTimeTemp.append(times2);
        }
    }

    private static void setOnce(ReminderEntity DBReminderInfo, StringBuffer tvTimeTemp, List<String> dayTimes) {
        String date = DBReminderInfo.getCalDate();
        String times = DBReminderInfo.getTime();
        if (DBReminderInfo.isLunar()) {
            // Lunar one-off reminders show today's date and a fixed 10:00 base time instead of
            // their stored values.
            date = DateUtil.getCurrentDay();
            times = "10:00";
        } else {
            if (TextUtils.isEmpty(date)) {
                date = DBReminderInfo.getSolarDate();
            }
        }
        String[] birthTimes = date.split("-");
        if (DBReminderInfo.isKnowYear()) {
            // The weekday always comes from the solar date, even when the shown date is the
            // calendar date or today.
            tvTimeTemp.append(birthTimes[0] + "年" + birthTimes[1] + "月" + birthTimes[2] + "日" + DateHelper.getCurrentWeek(DBReminderInfo.getSolarDate()));
        } else {
            tvTimeTemp.append(birthTimes[1] + "月" + birthTimes[2] + "日");
        }
        // Together with setTime's own leading space, this puts two spaces before the time.
        tvTimeTemp.append(" ");
        setTime(tvTimeTemp, dayTimes, times);
    }

    public static String clear0ForTime(String time) {
        // Null is returned unchanged.
        if (time == null) {
            return time;
        }

        // Strips at most one leading zero and never empties the string: "08" gives "8", "00" gives
        // "0", and "0" stays "0".
        if (time.length() > 1 && time.startsWith("0")) {
            time = time.substring(1);
        }

        return time;
    }

    public static String pad0ForTime(String time) {
        if (time == null) {
            return time;
        }

        // Only one-character values are padded, so "8" gives "08"; empty and longer strings are
        // returned unchanged.
        if (time.length() == 1) {
            time = "0" + time;
        }

        return time;
    }

    /**
     * 延后2小时
     */
    public static String getNewTime2HourLater(String time) {
        // Expects "hour:minute"; without a colon the index access throws, and a non-numeric hour
        // makes parseInt throw.
        String[] newTimes = time.split(":");
        String newHour = clear0ForTime(newTimes[0]);
        String newMin = newTimes[1];
        int hour = Integer.parseInt(newHour);
        hour += 2;
        // Wraps on the hour only: "23:15" gives 25, then 1, then "01:15"; minutes are copied
        // unchanged and no change of day is reported.
        if (hour >= 24) {
            hour = hour - 24;
        }
        newHour = pad0ForTime(Integer.toString(hour));
        return newHour + ":" + newMin;
    }
}
