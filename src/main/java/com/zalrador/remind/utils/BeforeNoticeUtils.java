/*
 * Builds before-reminder settings as text: a default JSON list for one reminder type, and a
 * display string that groups BeforeRemindInterval entries by unit and joins their intervals.
 */
package com.zalrador.remind.utils;

import com.zalrador.remind.bean.notice.BeforeRemindInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeforeNoticeUtils {
    /**
     * @description 设置默认的提前提醒的时间json
     */
    public static String setDefaultBeforeRemindTimeJson(int type) {
        // Only type 1 gets a default, a single BeforeRemindInterval of type 2, interval 1. Every other type gets an empty
        // string.
        if (type != 1) {
            return "";
        } else {
            List<BeforeRemindInterval> list = new ArrayList<>();
            list.add(BeforeRemindInterval.getInstance(2, 1));
            return AppUtil.parseToJson(list);
        }
    }

    /**
     * @description 根据提前提醒列表返回 一个字段
     */
    public static String getPreNotice(List<BeforeRemindInterval> list) {
        // Entries are collected per unit, so output order follows the unit and not the sort
        // position across units.
        List<BeforeRemindInterval> listM = new ArrayList<>();
        List<BeforeRemindInterval> listH = new ArrayList<>();
        List<BeforeRemindInterval> listD = new ArrayList<>();
        // Sorts the caller's list in place, so the caller sees the new order.
        Collections.sort(list, new SortComparator());
        StringBuffer sb = new StringBuffer();
        /**
         * 分类型封装list
         */
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Both branches group the same way: type 1 as minutes, type 3 as hours, type 2 as
                // days; any other type is dropped.
                if (list.size() >= 6 || list.size() <= 0) {
                    if (1 == list.get(i).getType()) {
                        listM.add(list.get(i));
                    } else if (2 == list.get(i).getType()) {
                        listD.add(list.get(i));
                    } else if (3 == list.get(i).getType()) {
                        listH.add(list.get(i));
                    }
                } else {
                    if (1 == list.get(i).getType()) {
                        listM.add(list.get(i));
                    } else if (2 == list.get(i).getType()) {
                        listD.add(list.get(i));
                    } else if (3 == list.get(i).getType()) {
                        listH.add(list.get(i));
                    }
                }
            }
        }

        /**
         * 按显示格式拼接字符串
         */
        for (int i = 0; i < listM.size(); i++) {
            sb.append(listM.get(i).getInterval());
            if (listM.size() - 1 > i) {
                sb.append(",");
            }
            if (listM.size() - 1 == i) {
                sb.append("分钟;");
            }
        }
        for (int i = 0; i < listH.size(); i++) {
            sb.append(listH.get(i).getInterval());
            if (listH.size() - 1 > i) {
                sb.append(",");
            }
            if (listH.size() - 1 == i) {
                sb.append("小时;");
            }
        }
        for (int i = 0; i < listD.size(); i++) {
            sb.append(listD.get(i).getInterval());
            if (listD.size() - 1 > i) {
                sb.append(",");
            }
            // The day unit has no trailing semicolon because days are always written last.
            if (listD.size() - 1 == i) {
                sb.append("天");
            }
        }
        return sb.toString();
    }
}
