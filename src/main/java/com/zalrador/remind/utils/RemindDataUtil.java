/*
 * Reminder data helpers: a process-wide list shared through a static getter and setter, and a
 * filter that returns the reminders tagged as imported from contacts. Two timestamps kept in
 * SpUtil throttle data refresh and notification setup to once per ten minutes. A stored time of 0
 * means "needed now", and clearing a flag stores the current time.
 */
package com.zalrador.remind.utils;

import android.text.TextUtils;

import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.List;

public class RemindDataUtil {
    /**
     * Static and shared by every caller in the process; null until setRemindersForDetail is
     * called.
     */
    static List<ReminderEntity> remindersForDetail;

    public static List<ReminderEntity> getRemindersForDetail() {
        return remindersForDetail;
    }

    public static void setRemindersForDetail(List<ReminderEntity> remindersForDetail) {
        RemindDataUtil.remindersForDetail = remindersForDetail;
    }

    public static List<ReminderEntity> getAllRemindersImportedFromContacts(){
        List<ReminderEntity> list = DBManager.getAllReminders();
        List<ReminderEntity> listContacts = new ArrayList<ReminderEntity>();
        for(int i = 0;i<list.size();i++){
            String tag = list.get(i).getTag();
            // Reminders with a null or empty tag are skipped before the comparison.
            if(!TextUtils.isEmpty(tag) && tag.equals(Constant.TAG_CONTACTS))
                listContacts.add(list.get(i));
        }
        return listContacts;
    }
    
    /**
     * 是否需要刷新
     */
    public static boolean getNeedRefresh(){
        final long PREVIOUS_REFRESH_INTERVAL_IN_SEC = 60*10; // after 10 minutes, refresh data.
        long previousRefreshTime = SpUtil.getPreviousRefreshTime();
        if(0 == previousRefreshTime){
            return true;
        }
        // abs makes a clock moved backward count too. A stamp 9 minutes old gives 540000 ≤ 600000,
        // so false; one 15 minutes in the future gives 900000 > 600000, so true.
        return Math.abs(System.currentTimeMillis() - previousRefreshTime) > (PREVIOUS_REFRESH_INTERVAL_IN_SEC *1000  );
    }

    public static void setNeedRefresh(boolean isNeedFresh){
        setNeedRefresh(isNeedFresh, true);
    }

    /**
     * True stores 0 so the next getter returns true; false stamps now. The second flag applies the
     * same to the notification time, and the one-argument overload always passes true.
     */
    public static void setNeedRefresh(boolean isNeedFresh, boolean isResetNotificationTime){
        if(isNeedFresh){
            SpUtil.setPreviousRefreshTime(0);
        }else{
            SpUtil.setPreviousRefreshTime(System.currentTimeMillis());
        }

        if(isResetNotificationTime) {
            if (isNeedFresh) {
                SpUtil.setPreviousSetNotificationTime(0);
            } else {
                SpUtil.setPreviousSetNotificationTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 是否需要设置通知
     */
    public static boolean getNeedSetNotification(){
        final long PREVIOUS_REFRESH_INTERVAL_IN_SEC = 60*10; // after 10 minutes, set notification.
        long previousSetNotificationTime = SpUtil.getPreviousSetNotificationTime();
        if(0 == previousSetNotificationTime){
            return true;
        }
        return Math.abs(System.currentTimeMillis() - previousSetNotificationTime) > ( PREVIOUS_REFRESH_INTERVAL_IN_SEC *1000  );
    }

    /**
     * Touches only the notification timestamp and leaves the refresh time as it was.
     */
    public static void setNeedSetNotification(boolean isNeedFresh){
        if(isNeedFresh){
            SpUtil.setPreviousSetNotificationTime(0);
        }else{
            SpUtil.setPreviousSetNotificationTime(System.currentTimeMillis());
        }
    }

}
