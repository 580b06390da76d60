package com.zalrador.remind.utils;

import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * A lunar date: year (Gregorian number of the year it begins in), month 1 to 12, leap for the
 * leap month that follows it, and day. Month arithmetic steps through leap months.
 */
public class ChineseCalendar {

    public int year;
    public int month;
    public int day;
    public boolean leap;

    public ChineseCalendar(Date date) {
        this(LunarCalendarUtils.solarToLunar(date));
    }

    public ChineseCalendar(LunarCalendarUtils.Lunar lunar) {
        year = lunar.lunarYear;
        month = lunar.lunarMonth;
        day = lunar.lunarDay;
        leap = lunar.isLeap;
    }

    private LunarCalendarUtils.Lunar toLunar() {
        LunarCalendarUtils.Lunar lunar = new LunarCalendarUtils.Lunar();
        lunar.lunarYear = year;
        lunar.lunarMonth = month;
        lunar.lunarDay = day;
        lunar.isLeap = leap;
        return lunar;
    }

    /** The solar date at midnight. */
    public Date getSolarDate() {
        LunarCalendarUtils.Solar solar = LunarCalendarUtils.lunarToSolar(toLunar());
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(solar.solarYear, solar.solarMonth - 1, solar.solarDay);
        return calendar.getTime();
    }

    /** The month, plus 12 for a leap month. */
    public int monthExpressLeapByAdd12() {
        return leap ? month + 12 : month;
    }

    /** The month's position in its year (1 to 13), counting the leap month. */
    public int monthNumberConsiderLeap() {
        int leapMonth = LunarCalendarUtils.leapMonth(year);
        if (leapMonth > 0 && (month > leapMonth || (month == leapMonth && leap))) {
            return month + 1;
        }
        return month;
    }

    private static int monthCountOfYear(int year) {
        return LunarCalendarUtils.leapMonth(year) > 0 ? 13 : 12;
    }

    /**
     * The date `count` lunar months later (earlier when negative); the day is cut to the target
     * month's length.
     */
    public static ChineseCalendar addMonth(ChineseCalendar calendar, int count) {
        return addMonth(calendar, count, calendar.day);
    }

    /**
     * The date `count` lunar months later on day `day`, cut to the target month's length.
     */
    public static ChineseCalendar addMonth(ChineseCalendar calendar, int count, int day) {
        int year = calendar.year;
        int number = calendar.monthNumberConsiderLeap() + count;
        while (number > monthCountOfYear(year)) {
            number -= monthCountOfYear(year);
            year++;
        }
        while (number < 1) {
            year--;
            number += monthCountOfYear(year);
        }
        LunarCalendarUtils.Lunar lunar = new LunarCalendarUtils.Lunar();
        lunar.lunarYear = year;
        int leapMonth = LunarCalendarUtils.leapMonth(year);
        if (leapMonth > 0 && number > leapMonth) {
            lunar.isLeap = number == leapMonth + 1;
            lunar.lunarMonth = number - 1;
        } else {
            lunar.lunarMonth = number;
        }
        int days = LunarCalendarUtils.daysInMonth(year, lunar.lunarMonth, lunar.isLeap);
        lunar.lunarDay = Math.min(day, days);
        return new ChineseCalendar(lunar);
    }

    public static ChineseCalendar solarToLunar(Date date) {
        return new ChineseCalendar(date);
    }

    /**
     * Adds lunar years to a solar date: same lunar month and day `count` years on (a leap month
     * the target year lacks becomes the plain month; the day is cut to the month's length), with
     * the time of day kept.
     */
    public static Date addLunarYearToSolarDateAndReturnSolarDate(Date date, int count) {
        ChineseCalendar lunar = new ChineseCalendar(date);
        lunar.year += count;
        if (lunar.leap && LunarCalendarUtils.leapMonth(lunar.year) != lunar.month) {
            lunar.leap = false;
        }
        lunar.day = Math.min(lunar.day, LunarCalendarUtils.daysInMonth(lunar.year, lunar.month, lunar.leap));
        Date midnight = DateUtil.CutTimeToZeroClock(date);
        return new Date(lunar.getSolarDate().getTime() + (date.getTime() - midnight.getTime()));
    }

    /** The lunar year of a solar date. */
    public static int getChineseCalendarYear(Date date) {
        return LunarCalendarUtils.solarToLunar(date).lunarYear;
    }

    /** The lunar year of a lunar date given as year, "a-3"/"b-3" month and day. */
    public static int getChineseCalendarYear(String year, String month, String day) {
        return new ChineseCalendar(new LunarCalendarUtils.Lunar(year, month, day)).year;
    }

    /**
     * Lunar months from month position firstMonth (1 to 13, see monthNumberConsiderLeap) of
     * firstYear to position secondMonth of the later secondYear.
     */
    public static int getMonthCountBetweenDatesNotSameYear(int firstYear, int secondYear, int firstMonth, int secondMonth) {
        int count = monthCountOfYear(firstYear) - firstMonth;
        for (int year = firstYear + 1; year < secondYear; year++) {
            count += monthCountOfYear(year);
        }
        return count + secondMonth;
    }
}
