/*
 * Finds an activity that is not paused by reading the framework's private ActivityThread record
 * map through reflection. It returns the first record, in the map's iteration order, whose
 * "paused" field is false. It returns null when no record qualifies or when any reflective step
 * throws.
 */
package com.norrira.library.util;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;

public class ActivityFinder {

    public static Activity getResumedActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            final Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Collection collection;

            // Below API 19 the mActivities map is read as a HashMap, from 19 on as an ArrayMap;
            // either way only its values are used.
            if (Build.VERSION.SDK_INT < 19) {
                collection = ((HashMap)activitiesField.get(activityThread)).values();
            } else {
                collection = ((ArrayMap)activitiesField.get(activityThread)).values();
            }

            for (Object activityRecord : collection) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity)activityField.get(activityRecord);
                    return activity;
                }
            }

        } catch (Exception e) {
            // A missing class, method or field, or any failed cast, lands here, and the method
            // then returns null.
            e.printStackTrace();
        }

        return null;
    }
}
