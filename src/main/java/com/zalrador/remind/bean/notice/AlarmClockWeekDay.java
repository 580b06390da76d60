/*
 * Holds one weekday as a java.util.Calendar day constant and can turn it into a Chinese numeral,
 * check whether an array contains a day, and build a display label for a set of days. allDayList
 * and allChineseList are parallel arrays in Monday-first order, so index i links a Calendar
 * constant to its label. A day is serialized as Gson JSON, with getListType supplying the list
 * type for reading lists back, and as a single int in a Parcel.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmClockWeekDay implements Parcelable {
    public static final Creator<AlarmClockWeekDay> CREATOR = new Creator<AlarmClockWeekDay>() {
        @Override
        public AlarmClockWeekDay[] newArray(int size) {
            return new AlarmClockWeekDay[size];
        }

        @Override
        public AlarmClockWeekDay createFromParcel(Parcel source) {
            return new AlarmClockWeekDay(source);
        }
    };
    //1-日
    private static int[] allDayList = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    /**
     * Holds a Calendar constant such as Calendar.MONDAY (2) or Calendar.SUNDAY (1), not a
     * Monday-first index.
     */
    @Expose
    private Integer day;

    /**
     * Same order as allDayList, so index 0 is Monday and index 6 is Sunday.
     */
    private static String[] allChineseList= new String[]{"一", "二", "三", "四", "五", "六", "日"};

    public static int[] getAllDayList() {
        return allDayList;
    }

    /**
     * index is the Monday-first position 0..6, and anything outside that throws
     * ArrayIndexOutOfBoundsException; for example, getWeekdayNumber(6) returns Calendar.SUNDAY
     * (1).
     */
    public static int getWeekdayNumber(int index) {
        return allDayList[index];
    }

    public String getChinese() {
        // day is unboxed to int here, so it must be set before this is called.
        return getChinese(day);
    }

    //1-日，周一为0
    public static String getChinese(int day) {
        // Linear search of the parallel arrays; day 1 (Calendar.SUNDAY) matches index 6 and gives
        // "日", while a value that is not a weekday constant, such as 0 or 8, leaves the result
        // null.
        String result = null;
        for (int i = 0; i < allDayList.length; i++) {
            if (allDayList[i] == day) {
                result = allChineseList[i];
                break;
            }
        }
        return result;
    }

    public String toJsonString() {
        // A plain Gson does not filter by @Expose and skips static fields, so only day is written,
        // e.g. {"day":2}.
        Gson gson = new Gson();
        String result = gson.toJson(this);
        return result;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public static Type getListType() {
        // The anonymous subclass keeps the generic type ArrayList<AlarmClockWeekDay> at runtime,
        // so Gson.fromJson can build the list with typed elements.
        TypeToken<ArrayList<AlarmClockWeekDay>> token = new TypeToken<ArrayList<AlarmClockWeekDay>>() {
        };
        Type type = token.getType();
        return type;
    }

    public static boolean includeDayNumber(AlarmClockWeekDay[] list, int number) {
        boolean result = false;
        // A null array gives false; each element and its day must be non-null, because day is
        // unboxed for the comparison.
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].day == number) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    //转化为显示内容
    public static String getListString(AlarmClockWeekDay[] list) {
        String result = "";
        if (list != null) {
            // Seven membership tests feed the preset labels: all seven days give "每天", Monday to
            // Friday only gives "工作日", and Saturday plus Sunday only gives "周末".
            boolean hasMonday = AlarmClockWeekDay.includeDayNumber(list, Calendar.MONDAY);
            boolean hasTuesday = AlarmClockWeekDay.includeDayNumber(list, Calendar.TUESDAY);
            boolean hasWednesday = AlarmClockWeekDay.includeDayNumber(list, Calendar.WEDNESDAY);
            boolean hasThursday = AlarmClockWeekDay.includeDayNumber(list, Calendar.THURSDAY);
            boolean hasFriday = AlarmClockWeekDay.includeDayNumber(list, Calendar.FRIDAY);
            boolean hasSaturday = AlarmClockWeekDay.includeDayNumber(list, Calendar.SATURDAY);
            boolean hasSunday = AlarmClockWeekDay.includeDayNumber(list, Calendar.SUNDAY);
            if (hasMonday && hasTuesday && hasWednesday && hasThursday && hasFriday && hasSaturday && hasSunday) {
                result = "每天";
            } else if (hasMonday && hasTuesday && hasWednesday && hasThursday && hasFriday && !hasSaturday && !hasSunday) {
                result = "工作日";
            } else if (!hasMonday && !hasTuesday && !hasWednesday && !hasThursday && !hasFriday && hasSaturday && hasSunday) {
                result = "周末";
            } else {
                // Any other set is listed in array order, not weekday order, so [WEDNESDAY,
                // MONDAY] gives "周三 周一"; an empty array falls through to here and yields "".
                for (int i = 0; i < list.length; i++) {
                    result += "周" + list[i].getChinese();
                    if (i < list.length - 1) {
                        result += " ";
                    }
                }
            }
        }
        return result;
    }

    public AlarmClockWeekDay() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int is written, matching the single readInt in the Parcel constructor.
        dest.writeInt(day);
    }

    public AlarmClockWeekDay(Parcel in) {
        this.day = in.readInt();
    }

    //是否法定工作日
    public static boolean isWorkday(int weekday) {
        boolean result;
        // Any value that is not a Monday-to-Friday constant falls to default and counts as not a
        // workday; no holiday data is consulted.
        switch (weekday) {
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
                result = true;
                break;
            case Calendar.SATURDAY:
            case Calendar.SUNDAY:
            default:
                result = false;
                break;
        }
        return result;
    }
}
