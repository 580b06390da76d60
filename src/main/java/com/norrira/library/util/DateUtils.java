package com.norrira.library.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current time, formatting and elapsed-time helpers.
 */
public class DateUtils {

    public static Date now() {
        return new Date();
    }

    public static String currentTimeString() {
        return format(Constants.DATE_TIME_FORMAT);
    }

    /**
     * The current time in the given format. DateFormat is not thread-safe, hence the lock.
     */
    public static String format(DateFormat format) {
        synchronized (format) {
            return format.format(now());
        }
    }

    /**
     * Time from last to now in units of unitMs (1 gives milliseconds, 1000 seconds).
     */
    public static long elapsed(Date now, Date last, int unitMs) {
        return (now.getTime() - last.getTime()) / unitMs;
    }

    public static long elapsedSince(Date since, int unitMs) {
        return elapsed(now(), since, unitMs);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static long getTime(Date date) {
        return date.getTime();
    }
}
