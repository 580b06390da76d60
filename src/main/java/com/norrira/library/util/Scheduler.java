package com.norrira.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public class Scheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runAfter(int seconds, Runnable task) {
        handler.postDelayed(task, seconds * 1000L);
    }
}
