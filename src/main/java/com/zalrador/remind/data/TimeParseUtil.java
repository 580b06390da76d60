/*
 * Turns a solar date in year-month-day form into a display string with Chinese suffixes, removing
 * leading zeros from numeric month and day parts.
 */
package com.zalrador.remind.data;

import com.zalrador.remind.utils.AppUtil;

public class TimeParseUtil {

    public static String parseTime(String solarDate) {
        // A date with fewer than three '-' parts throws ArrayIndexOutOfBoundsException; the year
        // part is copied unchanged.
        String[] timeArrays = solarDate.split("-");

        String year = timeArrays[0];

        String month = timeArrays[1];
        // A month "03" becomes "3", and a part that AppUtil.isNumber rejects is kept as written.
        if (AppUtil.isNumber(month)) {
            month=String.valueOf(Integer.parseInt(month));
        }

        String day = timeArrays[2];
        if (AppUtil.isNumber(day)) {
            day=""+Integer.parseInt(day);
        }

        return year + "年" + month + "月" + day + "日";
    }
}
