// Stand-in for the jeek calendar widget's CalendarUtils (not served by any registry): the festival name of a solar date, solar and lunar festivals.
package com.jeek.calendar.widget.calendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarUtils {

    private static final Map<String, String> SOLAR_HOLIDAYS = new HashMap<String, String>();
    private static final Map<String, String> LUNAR_HOLIDAYS = new HashMap<String, String>();

    static {
        SOLAR_HOLIDAYS.put("1-1", "元旦");
        SOLAR_HOLIDAYS.put("2-14", "情人节");
        SOLAR_HOLIDAYS.put("3-8", "妇女节");
        SOLAR_HOLIDAYS.put("3-12", "植树节");
        SOLAR_HOLIDAYS.put("4-1", "愚人节");
        SOLAR_HOLIDAYS.put("5-1", "劳动节");
        SOLAR_HOLIDAYS.put("5-4", "青年节");
        SOLAR_HOLIDAYS.put("6-1", "儿童节");
        SOLAR_HOLIDAYS.put("7-1", "建党节");
        SOLAR_HOLIDAYS.put("8-1", "建军节");
        SOLAR_HOLIDAYS.put("9-10", "教师节");
        SOLAR_HOLIDAYS.put("10-1", "国庆节");
        SOLAR_HOLIDAYS.put("12-24", "平安夜");
        SOLAR_HOLIDAYS.put("12-25", "圣诞节");

        LUNAR_HOLIDAYS.put("1-1", "春节");
        LUNAR_HOLIDAYS.put("1-15", "元宵节");
        LUNAR_HOLIDAYS.put("2-2", "龙抬头");
        LUNAR_HOLIDAYS.put("5-5", "端午节");
        LUNAR_HOLIDAYS.put("7-7", "七夕");
        LUNAR_HOLIDAYS.put("7-15", "中元节");
        LUNAR_HOLIDAYS.put("8-15", "中秋节");
        LUNAR_HOLIDAYS.put("9-9", "重阳节");
        LUNAR_HOLIDAYS.put("12-8", "腊八节");
        LUNAR_HOLIDAYS.put("12-23", "小年");
    }

    /**
     * The festival of a solar date (month 0-based), lunar festivals first; "" when there is none.
     * The last day of the twelfth lunar month is 除夕.
     */
    public static String getHolidayFromSolar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(calendar.getTime());
        if (!lunar.isLeap) {
            String lunarHoliday = LUNAR_HOLIDAYS.get(lunar.lunarMonth + "-" + lunar.lunarDay);
            if (lunarHoliday != null) {
                return lunarHoliday;
            }
            if (lunar.lunarMonth == 12
                    && lunar.lunarDay == LunarCalendarUtils.daysInMonth(lunar.lunarYear, 12, false)) {
                return "除夕";
            }
        }
        String solarHoliday = SOLAR_HOLIDAYS.get((month + 1) + "-" + day);
        return solarHoliday != null ? solarHoliday : "";
    }
}
