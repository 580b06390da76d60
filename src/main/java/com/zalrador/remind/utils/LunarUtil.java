package com.zalrador.remind.utils;

import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Chinese names of lunar dates: the year's stem-branch (干支) and zodiac animal, month names
 * (正月 … 腊月, 闰 for a leap month) and day names (初一 … 三十). An instance holds the lunar
 * date of a solar day; month and day are static, so getChinaString also names values set
 * directly on them.
 */
public class LunarUtil {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String LEAP = "闰";

    /** Names of the lunar days 1 to 30, index day - 1. */
    public static String[] chineseMonthday = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public static int month;
    public static int day;

    private int year;
    private boolean leap;

    public LunarUtil() {
    }

    public LunarUtil(Calendar calendar) {
        this(calendar.getTime());
    }

    public LunarUtil(Date date) {
        LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(date);
        year = lunar.lunarYear;
        leap = lunar.isLeap;
        month = lunar.lunarMonth;
        day = lunar.lunarDay;
    }

    public int getYear() {
        return year;
    }

    /** The zodiac animal of the lunar year, e.g. "马". */
    public String animalsYear() {
        return ANIMALS[mod(year - 4, 12)];
    }

    /** The stem-branch name of the lunar year, e.g. "庚午". */
    public String cyclical() {
        return getLunarYearChinese(year);
    }

    /** Month and day name of the static month and day, e.g. "三月初五" (no 闰). */
    public String getChinaString() {
        return MONTH_NAMES[month - 1] + chineseMonthday[day - 1];
    }

    private static int mod(int value, int base) {
        return ((value % base) + base) % base;
    }

    /** The stem-branch name of a lunar year, e.g. 1990 gives "庚午". */
    public static String getLunarYearChinese(int year) {
        return GAN[mod(year - 4, 10)] + ZHI[mod(year - 4, 12)];
    }

    /** "a-3" gives "三月", "b-3" gives "闰三月", a plain "3" gives "三月". */
    public static String getLunarMonthChineseMonthFrom1(String month) {
        String[] parts = month.split("-");
        if (parts.length == 2) {
            return ("b".equals(parts[0]) ? LEAP : "") + MONTH_NAMES[Integer.parseInt(parts[1]) - 1];
        }
        return MONTH_NAMES[Integer.parseInt(month) - 1];
    }

    /** 1 gives "初一", 30 gives "三十". */
    public static String getLunarDayChineseDayFrom1(int day) {
        return chineseMonthday[day - 1];
    }

    /** The 0-based month of a month name, 闰 ignored: "闰三月" gives 2; -1 when unknown. */
    public static int getGongLiMonthLeapNotAdd1(String month) {
        String name = month.replace(LEAP, "");
        for (int i = 0; i < MONTH_NAMES.length; i++) {
            if (MONTH_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The day number of a day name: "初五" gives 5; 0 when unknown. */
    public static int getGongLiDays(String day) {
        for (int i = 0; i < chineseMonthday.length; i++) {
            if (chineseMonthday[i].equals(day)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * "庚午年闰三月初五" with the year, "闰三月初五" without it; month is "a-3" / "b-3" / "3".
     */
    public static String getLunarDateChinese(boolean knowYear, String year, String month, String day) {
        String result = getLunarMonthChineseMonthFrom1(month) + getLunarDayChineseDayFrom1(Integer.parseInt(day));
        if (knowYear) {
            result = getLunarYearChinese(Integer.parseInt(year)) + "年" + result;
        }
        return result;
    }

    public static String getLunarDateChinese(boolean knowYear, LunarCalendarUtils.Lunar lunar) {
        return getLunarDateChinese(knowYear, Integer.toString(lunar.lunarYear), lunar.getMonthStringWithAB(),
                Integer.toString(lunar.lunarDay));
    }
}
