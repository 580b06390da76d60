/*
 * Orders BeforeRemindInterval objects by getType(); equal types compare as 0, so a stable sort
 * such as Collections.sort keeps them in input order.
 */
package com.zalrador.remind.utils;

import com.zalrador.remind.bean.notice.BeforeRemindInterval;

import java.util.Comparator;

/**
 * Ascending by getType(). Arguments must be BeforeRemindInterval, or the cast throws.
 */
public class SortComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        BeforeRemindInterval st1 = (BeforeRemindInterval)o1;
        BeforeRemindInterval st2 = (BeforeRemindInterval)o2;
        if (st1.getType() > st2.getType())
        {
            return 1;
        }
        if (st1.getType() == st2.getType())
        {
            return 0;
        }
        // Reached only when st1's type is smaller.
        return -1;
    }
}
