// Stand-in for the jeek calendar widget's LunarCalendarUtils (not served by any registry): solar <-> lunar conversion, leap months included, computed from the month lengths of the official Chinese calendar for the lunar years 1900 to 2099.
package com.jeek.calendar.widget.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LunarCalendarUtils {

    private static final int FIRST_YEAR = 1900;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Lunar 1900-1-1 is solar 1900-01-31. */
    private static final long FIRST_DAY = dayNumber(1900, 1, 31);

    /**
     * One entry per lunar year from 1900: the low 4 bits are the month followed by a leap month
     * (0 for none); bit 4 + i is set when the i-th month of the year, leap month counted in its
     * place, has 30 days rather than 29.
     */
    private static final int[] YEAR_INFO = {
            0x16d28, 0x07520, 0x0ea50, 0x164a5, 0x064b0, 0x0a9b0, 0x15564, 0x056a0, 0x0b590, 0x17522,  // 1900
            0x07520, 0x1b256, 0x0b250, 0x0a4b0, 0x14ab5, 0x02ad0, 0x056b0, 0x0b692, 0x0da90, 0x1d927,  // 1910
            0x0e920, 0x0d250, 0x1a4d5, 0x0a560, 0x02b60, 0x15b54, 0x06d40, 0x0ea90, 0x1e922, 0x0e920,  // 1920
            0x0d266, 0x052b0, 0x0a570, 0x12d65, 0x0b5a0, 0x06d40, 0x0ec93, 0x07490, 0x16937, 0x0a930,  // 1930
            0x052b0, 0x0a5b6, 0x0aad0, 0x056a0, 0x1b554, 0x0ba40, 0x0b490, 0x1a932, 0x0a950, 0x152d7,  // 1940
            0x05360, 0x0aad0, 0x15aa5, 0x05b20, 0x0ba50, 0x1d4a3, 0x0b4a0, 0x0a958, 0x0a970, 0x05560,  // 1950
            0x0ab56, 0x0ad50, 0x06d20, 0x0ea54, 0x0ea50, 0x064a0, 0x0c973, 0x0a9b0, 0x155a7, 0x056a0,  // 1960
            0x0b690, 0x17525, 0x0b520, 0x0b250, 0x164b4, 0x0a4b0, 0x14ab8, 0x02ad0, 0x05ad0, 0x0b696,  // 1970
            0x0da90, 0x0d920, 0x1d254, 0x0d250, 0x1a4da, 0x0a560, 0x02b60, 0x05b56, 0x06d50, 0x0ea90,  // 1980
            0x1e925, 0x0e920, 0x0d260, 0x0a563, 0x0a570, 0x14d68, 0x035a0, 0x06d50, 0x16c95, 0x07490,  // 1990
            0x06930, 0x152b4, 0x052b0, 0x0a5b0, 0x155a2, 0x056a0, 0x1b557, 0x0ba40, 0x0b490, 0x1a935,  // 2000
            0x0a950, 0x052d0, 0x0aad4, 0x0ab50, 0x15aa9, 0x05d20, 0x0da50, 0x1d4a6, 0x0d4a0, 0x0c950,  // 2010
            0x152e4, 0x05560, 0x0ab50, 0x15b22, 0x06d20, 0x0ea56, 0x07250, 0x064b0, 0x0c975, 0x0cab0,  // 2020
            0x055a0, 0x0ad63, 0x0b690, 0x1752b, 0x0b520, 0x0b250, 0x1a4b6, 0x0a4b0, 0x04ab0, 0x055b5,  // 2030
            0x05ad0, 0x0b6a0, 0x1b522, 0x0d920, 0x1d257, 0x0d250, 0x0a550, 0x14ad5, 0x04b60, 0x05b50,  // 2040
            0x0daa3, 0x0ec90, 0x1e928, 0x0e920, 0x0d260, 0x0a566, 0x0a570, 0x05560, 0x06d54, 0x07550,  // 2050
            0x07490, 0x0e933, 0x06930, 0x152b7, 0x052b0, 0x0a5b0, 0x155a5, 0x056a0, 0x0b650, 0x174a4,  // 2060
            0x0b4a0, 0x1a958, 0x0a950, 0x052d0, 0x0aad6, 0x0ab50, 0x05aa0, 0x0ba54, 0x0da50, 0x0d4a0,  // 2070
            0x1c953, 0x0c960, 0x194e7, 0x05560, 0x0ab50, 0x15b25, 0x06d20, 0x0ea50, 0x0e4a4, 0x068b0,  // 2080
            0x0c978, 0x04ab0, 0x055b0, 0x0ad66, 0x0b6a0, 0x07520, 0x17254, 0x0b450, 0x0a8b0, 0x149b2,  // 2090
    };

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

    /** Days since 1970-01-01 of a Gregorian date (month 1 to 12). */
    private static long dayNumber(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / DAY_MILLIS;
    }

    private static int yearInfo(int lunarYear) {
        if (lunarYear < FIRST_YEAR || lunarYear >= FIRST_YEAR + YEAR_INFO.length) {
            throw new IllegalArgumentException("Lunar year out of range 1900-2099: " + lunarYear);
        }
        return YEAR_INFO[lunarYear - FIRST_YEAR];
    }

    private static int monthCount(int lunarYear) {
        return leapMonth(lunarYear) > 0 ? 13 : 12;
    }

    /** Days of the index-th month (0-based, leap month counted in its place). */
    private static int monthDays(int lunarYear, int index) {
        return ((yearInfo(lunarYear) >> (4 + index)) & 1) == 1 ? 30 : 29;
    }

    private static int yearDays(int lunarYear) {
        int days = 0;
        for (int index = 0; index < monthCount(lunarYear); index++) {
            days += monthDays(lunarYear, index);
        }
        return days;
    }

    /** The 0-based place of a month in its year, leap month counted. */
    private static int monthIndex(int lunarYear, int lunarMonth, boolean isLeap) {
        int leapMonth = leapMonth(lunarYear);
        if (leapMonth > 0 && (lunarMonth > leapMonth || (lunarMonth == leapMonth && isLeap))) {
            return lunarMonth;
        }
        return lunarMonth - 1;
    }

    public static Lunar solarToLunar(Solar solar) {
        long offset = dayNumber(solar.solarYear, solar.solarMonth, solar.solarDay) - FIRST_DAY;
        if (offset < 0) {
            throw new IllegalArgumentException("Solar date before 1900-01-31");
        }
        int year = FIRST_YEAR;
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int index = 0;
        while (offset >= monthDays(year, index)) {
            offset -= monthDays(year, index);
            index++;
        }
        int leapMonth = leapMonth(year);
        Lunar lunar = new Lunar();
        lunar.lunarYear = year;
        lunar.isLeap = leapMonth > 0 && index == leapMonth;
        lunar.lunarMonth = leapMonth > 0 && index >= leapMonth ? index : index + 1;
        lunar.lunarDay = (int) offset + 1;
        return lunar;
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
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Solar solar = new Solar();
        solar.solarYear = calendar.get(Calendar.YEAR);
        solar.solarMonth = calendar.get(Calendar.MONTH) + 1;
        solar.solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        return solarToLunar(solar);
    }

    /**
     * The Gregorian date of a lunar date. A leap flag for a month that has no leap month in that
     * year is dropped; a day past the month's end runs on into the next month.
     */
    public static Solar lunarToSolar(Lunar lunar) {
        boolean isLeap = lunar.isLeap && leapMonth(lunar.lunarYear) == lunar.lunarMonth;
        long offset = 0;
        for (int year = FIRST_YEAR; year < lunar.lunarYear; year++) {
            offset += yearDays(year);
        }
        int index = monthIndex(lunar.lunarYear, lunar.lunarMonth, isLeap);
        for (int i = 0; i < index; i++) {
            offset += monthDays(lunar.lunarYear, i);
        }
        offset += lunar.lunarDay - 1;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis((FIRST_DAY + offset) * DAY_MILLIS);
        Solar solar = new Solar();
        solar.solarYear = calendar.get(Calendar.YEAR);
        solar.solarMonth = calendar.get(Calendar.MONTH) + 1;
        solar.solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        return solar;
    }

    /** The month (1 to 12) that is followed by a leap month in the lunar year, or 0 for none. */
    public static int leapMonth(int lunarYear) {
        return yearInfo(lunarYear) & 0xf;
    }

    /** 29 or 30: the days of the lunar month (the leap one when isLeap and the year has it). */
    public static int daysInMonth(int year, int month, boolean isLeap) {
        boolean leap = isLeap && leapMonth(year) == month;
        return monthDays(year, monthIndex(year, month, leap));
    }
}
