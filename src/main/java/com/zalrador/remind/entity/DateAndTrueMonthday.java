/*
 * Couples a date with its lunar form and an expected day of the month.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.utils.ChineseCalendar;
import com.zalrador.remind.utils.DateHelper;

import java.util.Date;

public class DateAndTrueMonthday {
    public Date date;
    public ChineseCalendar lunarDate;

    public int trueMonthday;

    /**
     * A null date or a non-positive trueMonthday counts as a match; otherwise the date's day of
     * the month must equal trueMonthday.
     */
    public boolean dateIsMatchTrueMonthday() {
        if (date == null || trueMonthday <= 0) {
            return true;
        } else {
            return DateHelper.getDay(date) == trueMonthday;
        }
    }

    public static DateAndTrueMonthday getInstance(Date date) {
        DateAndTrueMonthday trueMonthday = new DateAndTrueMonthday();
        trueMonthday.date = date;
        return trueMonthday;
    }
}
