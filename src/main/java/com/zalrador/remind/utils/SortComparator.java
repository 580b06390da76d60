package com.zalrador.remind.utils;

import com.zalrador.remind.bean.notice.ReminderType;

import java.util.Comparator;

/**
 * Ascending by getType(). Arguments must be ReminderType, or the cast throws.
 */
public class SortComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        ReminderType st1 = (ReminderType)o1;
        ReminderType st2 = (ReminderType)o2;
        if (st1.getType() > st2.getType())
        {
            return 1;
        }
        if (st1.getType() == st2.getType())
        {
            return 0;
        }
        return -1;
    }
}
