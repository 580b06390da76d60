package com.zalrador.remind.utils;

import android.content.Context;

import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.table.ReminderEntity;

import java.util.Date;
import java.util.UUID;

/**
 * Works out how a reminder's complete button looks and keeps the record of each completion.
 */
public class CompleteUtil {

    public interface Callback {
        /**
         * canMark true: the current cycle is open and can be marked complete; false: the
         * reminder is in its completed phase.
         */
        void onCompleted(boolean canMark);

        /** The reminder has no complete date/time yet, so it cannot be completed. */
        void onNotCompleted();

        /**
         * Called last in every case with the time that marking would toggle: the completion
         * time while in the completed phase (isPreviousResultEnabled true), else the next time.
         */
        void onAll(Date nextTimeNotPrevious, boolean isPreviousResultEnabled);
    }

    /**
     * A reminder is in its completed phase from its completion time for
     * getMinuteCountDuringCompletedPhase minutes; kind 5 (once) stays completed.
     */
    public static void setCompleteStyle(ReminderEntity reminder, Date nextTime, boolean infoIsCompleted, Callback callback) {
        Date completedTime = reminder.getCompletedTime();
        boolean inCompletedPhase = false;
        if (completedTime != null) {
            if (reminder.getKind() == 5) {
                inCompletedPhase = true;
            } else {
                long phaseEnd = completedTime.getTime()
                        + reminder.getRemindCalculator().getMinuteCountDuringCompletedPhase() * 60000L;
                inCompletedPhase = System.currentTimeMillis() < phaseEnd;
            }
        }
        if (!infoIsCompleted) {
            callback.onNotCompleted();
            callback.onAll(nextTime, false);
        } else if (inCompletedPhase) {
            callback.onCompleted(false);
            callback.onAll(completedTime, true);
        } else {
            callback.onCompleted(true);
            callback.onAll(nextTime, false);
        }
    }

    /**
     * Stores a copy of the just-completed reminder as a completion record, with its own
     * completion uuid and the completion time it replaced, so it can be undone later.
     */
    public static void addCompletedByOriginalReminder(Context context, ReminderEntity reminder, Date oldCompleteTime) {
        ReminderEntity record = reminder.clone();
        record.setPreviousCompletedTime(oldCompleteTime);
        record.setCompletedUUID(UUID.randomUUID().toString());
        FavoriteReminderDBManager.getInstance(context).addCompletedReminder(record);
    }
}
