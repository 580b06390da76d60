/*
 * Finds the add time of the first reminder after sorting a copy with SortAddTimeComparator,
 * returning 0 for an empty list or a missing create time.
 */
package com.zalrador.remind.utils;

import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BackupUtil {
    /**
     * 获取任务的最新的添加时间
     *
     * @return 0表示任务列表为空或没有添加时间
     */
    public static long getRemindersNewAddTime(List<ReminderEntity> reminderEntities) {
        List<ReminderEntity> reminderEntities1 = new ArrayList<>();
        // Sorting a copy leaves the caller's list order unchanged.
        reminderEntities1.addAll(reminderEntities);
        if (reminderEntities1.isEmpty()) {
            return 0;
        }

        Collections.sort(reminderEntities1, new SortAddTimeComparator() {});
        Date createTime = reminderEntities1.get(0).getCreateTime();
        return createTime != null ? createTime.getTime() : 0;
    }
}
