/*
 * Sorts a list of "hour:minute" strings in place into ascending time order, comparing the hour
 * part first and the minute part on ties.
 */
package com.zalrador.remind.data;

import com.zalrador.remind.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortListTimeUtils {

    /**
     * 按 xx:xx 时间从小到大排序
     *
     * @param hourAndMin
     */
    public static void sortTimesExceptFirsts(List<String> hourAndMin) {
        // Collections.sort is stable, so equal times keep their original relative order. A string
        // without ':' makes the comparator throw ArrayIndexOutOfBoundsException.
        Collections.sort(hourAndMin, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                String[] pre = lhs.split(":");
                String[] next = rhs.split(":");

                // Only the sign of each StringUtils.subInt result is used: the hour result decides
                // unless it is zero, and then the minute result decides.
                if (StringUtils.subInt(pre[0], next[0]) < 0) {// prehour < nexthour
                    return -1;
                } else if (StringUtils.subInt(pre[0], next[0]) == 0) {// prehour = nexthour
                    int minuteDiff = StringUtils.subInt(pre[1], next[1]);
                    if (minuteDiff < 0) {// premin < nextmin
                        return -1;
                    } else if (minuteDiff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        });
    }
}
