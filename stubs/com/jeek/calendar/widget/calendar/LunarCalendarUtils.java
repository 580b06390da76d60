// Stand-in for the jeek calendar widget's LunarCalendarUtils (not served by any registry): solar <-> lunar conversion done by the framework's android.icu.util.ChineseCalendar, leap months included.
package com.jeek.calendar.widget.calendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Date;

public class LunarCalendarUtils {

    /** ICU's extended Chinese year minus this offset is the Gregorian year in which the lunar year begins. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /**
     * A lunar date. lunarYear is the Gregorian number of the year in which the lunar year begins;
     * lunarMonth is 1 to 12, isLeap marks the leap month following it.
     */
    public static class Lunar {
        public boolean isLeap;
        public int lunarDay;
        public int lunarMonth;
        public int lunarYear;

        public Lunar() {
        }

        /**
         * month is "a-3" for the third month, "b-3" for the leap third month, or a plain "3".
         */
        public Lunar(String year, String month, String day) {
            lunarYear = Integer.parseInt(year);
            String[] parts = month.split("-");
            if (parts.length == 2) {
                isLeap = "b".equals(parts[0]);
                lunarMonth = Integer.parseInt(parts[1]);
            } else {
                lunarMonth = Integer.parseInt(month);
            }
            lunarDay = Integer.parseInt(day);
        }

        /** "a-" plus the month, or "b-" plus the month for a leap month. */
        public String getMonthStringWithAB() {
            return (isLeap ? "b-" : "a-") + lunarMonth;
        }
    }

    /** A Gregorian date, month 1 to 12. */
    public static class Solar {
        public int solarDay;
        public int solarMonth;
        public int solarYear;

        public Solar() {
        }

        /** Reads "yyyy-M-d"; anything after a space (a time) is ignored. */
        public Solar(String date) {
            String[] parts = date.trim().split(" ")[0].split("-");
            solarYear = Integer.parseInt(parts[0]);
            solarMonth = Integer.parseInt(parts[1]);
            solarDay = Integer.parseInt(parts[2]);
        }
    }

    private static ChineseCalendar newChineseCalendar() {
        return new ChineseCalendar(TimeZone.getDefault());
    }

    public static Lunar solarToLunar(Solar solar) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar.solarYear, solar.solarMonth - 1, solar.solarDay);
        return solarToLunar(calendar.getTime());
    }

    public static Lunar solarToLunar(String year, String month, String day) {
        Solar solar = new Solar();
        solar.solarYear = Integer.parseInt(year);
        solar.solarMonth = Integer.parseInt(month);
        solar.solarDay = Integer.parseInt(day);
        return solarToLunar(solar);
    }

    /** The lunar date of the day that contains the given instant (local time). */
    public static Lunar solarToLunar(Date date) {
        ChineseCalendar chinese = newChineseCalendar();
        chinese.setTimeInMillis(date.getTime());
        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        return lunar;
    }

    /**
     * The Gregorian date of a lunar date. A leap flag for a month that has no leap month in that
     * year is dropped; a day past the month's end runs on into the next month.
     */
    public static Solar lunarToSolar(Lunar lunar) {
        boolean isLeap = lunar.isLeap && leapMonth(lunar.lunarYear) == lunar.lunarMonth;
        ChineseCalendar chinese = newChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunar.lunarYear + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, lunar.lunarMonth - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, isLeap ? 1 : 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, lunar.lunarDay);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(chinese.getTimeInMillis());
        Solar solar = new Solar();
        solar.solarYear = calendar.get(Calendar.YEAR);
        solar.solarMonth = calendar.get(Calendar.MONTH) + 1;
        solar.solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        return solar;
    }

    /** The month (1 to 12) that is followed by a leap month in the lunar year, or 0 for none. */
    public static int leapMonth(int lunarYear) {
        ChineseCalendar chinese = newChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, 1);
        while (chinese.get(ChineseCalendar.EXTENDED_YEAR) == lunarYear + EXTENDED_YEAR_OFFSET) {
            if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return chinese.get(ChineseCalendar.MONTH) + 1;
            }
            chinese.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** 29 or 30: the days of the lunar month (the leap one when isLeap and the year has it). */
    public static int daysInMonth(int year, int month, boolean isLeap) {
        Lunar lunar = new Lunar();
        lunar.lunarYear = year;
        lunar.lunarMonth = month;
        lunar.isLeap = isLeap;
        lunar.lunarDay = 1;
        Solar first = lunarToSolar(lunar);
        // Day 30 of a 29-day month is the next month's first day
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(first.solarYear, first.solarMonth - 1, first.solarDay + 29);
        return solarToLunar(calendar.getTime()).lunarDay == 30 ? 30 : 29;
    }
}
