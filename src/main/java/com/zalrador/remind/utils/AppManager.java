/*
 * Keeps one process-wide stack of activities, so code outside an activity can find the top one,
 * check whether a class is open, or finish groups of activities. Entries appear only through
 * addActivity and leave only through removeActivity. The finish methods only call finish() and do
 * not change the stack.
 */
package com.zalrador.remind.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.util.Log;

import com.zalrador.remind.activity.MainActivity;

import java.util.Iterator;
import java.util.Stack;

public class AppManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile AppManager instance;

    private AppManager() {
        mStack = new Stack<Activity>();
    }

    private Stack<Activity> mStack;

    public static AppManager getInstance() {
        if (instance == null) {
            // Any monitor works here as long as every caller locks the same one;
            // ActivityManager.class is only used as that lock.
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public String getStackInfo() {
        StringBuffer sb = new StringBuffer();
        for (Activity activity : mStack) {
            if (activity != null) {
                sb.append(activity.toString()).append("\n");
            }
        }
        return sb.toString();
    }

    public void addActivity(Activity ac) {
        mStack.push(ac);
        Log.d("mStack", ac.toString() + "入栈");
        Log.d("mStack", getStackInfo());
    }

    public void removeActivity(Activity ac) {
        Log.d("mStack", ac.toString() + "出栈");
        // Stack.remove removes only the first equal entry, so an activity pushed twice needs two
        // calls.
        mStack.remove(ac);
        Log.d("mStack", getStackInfo());
    }

    /**
     * The top is the activity added most recently that has not yet been removed.
     */
    public Activity getActivity() {
        if (!mStack.isEmpty())
            return (Activity) mStack.peek();
        return null;
    }

    public void finishAllActivityWithClass(Class<?> cls) {
        // The Stack iterator fails fast on modification, so nothing called inside this loop may
        // add or remove entries.
        for (Activity activity : mStack) {
            if (activity == null) {
                continue;
            }
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public boolean activityIsActive(Class<?> cls) {
        for (Activity activity : mStack) {
            if (activity == null) {
                continue;
            }
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        finishAllActivity(null, null);
    }

    /**
     * MainActivity is never finished, and neither are instances of notFinishClass or keepActivity itself.
     * Calling finish() here does not remove any entry from the stack.
     */
    public void finishAllActivity(Class<?> notFinishClass, Activity keepActivity) {
        // Example: with a stack of MainActivity, A and B, notFinishClass set to A's class and
        // keepActivity null, only B is finished.
        boolean shouldClose;
        for (Activity activity : mStack) {
            shouldClose = false;
            if (activity != null) {
                Class<?> acCls = activity.getClass();
                shouldClose = !acCls.equals(MainActivity.class);

                if (shouldClose && notFinishClass != null) {
                    if (acCls.equals(notFinishClass)) {
                        shouldClose = false;
                    }
                }

                if (shouldClose && keepActivity != null) {
                    if (activity.equals(keepActivity)) {
                        shouldClose = false;
                    }
                }
            }

            // Null entries keep shouldClose false, so finish is never called on null.
            if (shouldClose) {
                activity.finish();
            }
        }
    }

    /**
     * True when the stack holds any entry, the same as !mStack.isEmpty().
     */
    public boolean hasNext() {
        Iterator<Activity> it = mStack.iterator();
        return it.hasNext();
    }
}
