package com.zalrador.remind.utils;

import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Lunar to solar conversions. Months are 1 to 12; a leap month is given either by isLeap, by the
 * "b-" form of the month string ("a-3" is the third month, "b-3" the leap third month) or by
 * adding 12 to the month (15 is the leap third month). Solar results are {year, month, day}
 * with month 1 to 12, or a Date at midnight.
 */
public class LunarCalendar {

    private static LunarCalendarUtils.Lunar lunar(int year, int month, int day, boolean isLeap) {
        LunarCalendarUtils.Lunar lunar = new LunarCalendarUtils.Lunar();
        lunar.lunarYear = year;
        if (month > 12) {
            month -= 12;
            isLeap = true;
        }
        lunar.lunarMonth = month;
        lunar.lunarDay = day;
        lunar.isLeap = isLeap;
        return lunar;
    }

    private static int[] toArray(LunarCalendarUtils.Solar solar) {
        return new int[]{solar.solarYear, solar.solarMonth, solar.solarDay};
    }

    private static Date toDate(int[] solar) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar[0], solar[1] - 1, solar[2]);
        return calendar.getTime();
    }

    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        return toArray(LunarCalendarUtils.lunarToSolar(lunar(year, month, day, isLeap)));
    }

    public static int[] lunarToSolar(int year, int month, int day) {
        return lunarToSolar(year, month, day, false);
    }

    /**
     * The solar date of the lunar month and day in the current lunar year.
     */
    public static int[] lunarToSolar(int month, int day, boolean isLeap) {
        return lunarToSolarAddYear(0, month, day, isLeap);
    }

    /**
     * The solar date of the lunar month and day in the lunar year `add` years after the current
     * one.
     */
    public static int[] lunarToSolarAddYear(int add, int month, int day, boolean isLeap) {
        int currentLunarYear = LunarCalendarUtils.solarToLunar(new Date()).lunarYear;
        return lunarToSolar(currentLunarYear + add, month, day, isLeap);
    }

    public static Date lunarToSolarDate(int year, int month, int day, boolean isLeap) {
        return toDate(lunarToSolar(year, month, day, isLeap));
    }

    public static int[] lunarToSolarWithAB(String year, String month, String day) {
        return toArray(LunarCalendarUtils.lunarToSolar(new LunarCalendarUtils.Lunar(year, month, day)));
    }

    public static Date lunarToSolarDateWithAB(String year, String month, String day) {
        return toDate(lunarToSolarWithAB(year, month, day));
    }

    /** The month followed by a leap month in the lunar year, or 0. */
    public static int leapMonth(int year) {
        return LunarCalendarUtils.leapMonth(year);
    }

    /** Days (29 or 30) of the lunar month given as "a-3" / "b-3". */
    public static int daysInMonth(int year, String month) {
        LunarCalendarUtils.Lunar lunar = new LunarCalendarUtils.Lunar(Integer.toString(year), month, "1");
        return LunarCalendarUtils.daysInMonth(year, lunar.lunarMonth, lunar.isLeap);
    }
}
