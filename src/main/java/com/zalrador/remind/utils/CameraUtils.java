package com.zalrador.remind.utils;

import android.app.Activity;

/**
 * Prepares taking photos: the camera writes into the activity's files directory, which must
 * exist first.
 */
public class CameraUtils {

    public static void init(Activity activity) {
        activity.getFilesDir().mkdirs();
    }
}
