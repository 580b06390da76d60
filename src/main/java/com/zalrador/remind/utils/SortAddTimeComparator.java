/*
 * Orders ReminderEntity objects by creation time, oldest first; a null create time counts as 0, so
 * it sorts before any real date.
 */
package com.zalrador.remind.utils;

import com.zalrador.remind.table.ReminderEntity;

import java.util.Comparator;
import java.util.Date;

public class SortAddTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // A raw Comparator, so any other element type fails here with ClassCastException.
        ReminderEntity reminderEntity1 = (ReminderEntity)o1;
        ReminderEntity reminderEntity2 = (ReminderEntity)o2;
        Date createTime1 = reminderEntity1.getCreateTime();
        Date createTime2 = reminderEntity2.getCreateTime();
        long time1 = createTime1 != null ? createTime1.getTime() : 0;
        long time2 = createTime2 != null ? createTime2.getTime() : 0;
        // Explicit comparisons avoid casting a long difference to int, which could overflow.
        if (time1 > time2)
        {
            return 1;
        }
        if (time2 > time1)
        {
            return -1;
        }
        return 0;
    }
}
