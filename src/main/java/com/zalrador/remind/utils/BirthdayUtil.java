package com.zalrador.remind.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Zodiac animal (生肖) of a lunar year and star sign (星座) of a solar date.
 */
public class BirthdayUtil {

    private static final String[] SHENG_XIAO = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** Star signs in order from 摩羯座, each starting on the day in CONSTELLATION_START_DAYS of its month. */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The day of month (January first) on which the next sign begins. */
    private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** 1990 gives "马". */
    public static String getShengXiao(int lunarYear) {
        return SHENG_XIAO[(((lunarYear - 4) % 12) + 12) % 12];
    }

    /** 21 March gives "白羊座". */
    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day < CONSTELLATION_START_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
