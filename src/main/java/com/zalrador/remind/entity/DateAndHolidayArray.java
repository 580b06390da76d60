/*
 * A list of dates with holiday marks, searchable by calendar day.
 */
package com.zalrador.remind.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateAndHolidayArray extends ArrayList<DateAndHoliday> {

    /**
     * Compares year, month and day in the default time zone, so the time of day is ignored. It
     * scans linearly and returns the first entry on the same day, or null when none matches.
     */
    public DateAndHoliday entityByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        for (DateAndHoliday dh : this) {
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(dh.date);
            int year2 = cal2.get(Calendar.YEAR);
            int month2 = cal2.get(Calendar.MONTH);
            int day2 = cal2.get(Calendar.DAY_OF_MONTH);
            if (year == year2 && month == month2 && day == day2) {
                return dh;
            }
        }
        return null;
    }
}
