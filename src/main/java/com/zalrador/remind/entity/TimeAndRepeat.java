/*
 * Pairs a date with a repeat interval, 0 unless set, and orders instances by date, earliest first.
 */
package com.zalrador.remind.entity;

import android.support.annotation.NonNull;

import java.util.Date;

public class TimeAndRepeat implements Comparable<TimeAndRepeat>{
    public Date time;
    public int repeatInterval = 0;
    public static TimeAndRepeat getTimeAndRepeat(Date time, int repeatInterval){
        TimeAndRepeat t = new TimeAndRepeat();
        t.time = time;
        t.repeatInterval = repeatInterval;
        return t;
    }

    @Override
    public int compareTo(@NonNull TimeAndRepeat timeAndRepeat) {
        // Both time fields must be non-null.
        return this.time.compareTo(timeAndRepeat.time);
    }
}
