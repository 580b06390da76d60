/*
 * Decides whether a view can be seen and how much of it is uncovered, and lists installed apps.
 * listInstalledApps turns PackageManager data into AppState records, which findOldestApp filters.
 * isViewVisible chains basic visibility, isShown and isViewUsable; isViewUsable in turn consults
 * foreground state, keyguard state and ActivityFinder. getVisibleFraction compares the view's
 * on-screen rectangle with the views drawn after it in the hierarchy.
 */
package com.norrira.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Util methods about app
 */
public class AppStateTracker {

    /**
     * One installed package. The constructor leaves lastUpdated null; listInstalledApps sets it
     * after construction.
     */
    public static class AppState {

        public String name;
        public String packageName;
        public Date installed;
        public boolean system;
        public Date lastUpdated;

        public AppState(String name, String packageName, long installed, boolean system) {
            this.name = name;
            this.packageName = packageName;
            this.installed = new Date(installed);
            this.system = system;
        }
    }

    public static ArrayList<AppState> listInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgInfos = new ArrayList<PackageInfo>();
        // Without inspection permission the package list stays empty, so the method returns an
        // empty list rather than failing.
        if (PermissionUtils.canInspectApps(context)) {
            pkgInfos = pm.getInstalledPackages(0);
        }
        ArrayList<AppState> appStates = new ArrayList<AppState>();
        for (PackageInfo packageInfo : pkgInfos) {
            String name = packageInfo.applicationInfo.loadLabel(pm).toString();
            String packageName = packageInfo.packageName;
            long installed = packageInfo.firstInstallTime;
            long lastUpdated = packageInfo.lastUpdateTime;
            // FLAG_SYSTEM is a single bit, so any nonzero result marks the package as a system
            // app.
            boolean system = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
            AppState state = new AppState(name, packageName, installed, system);
            state.lastUpdated = new Date(lastUpdated);
            appStates.add(state);
        }
        return appStates;
    }

    public static AppState findOldestApp(Context context, boolean system) {
        ArrayList<AppState> apps = listInstalledApps(context);
        AppState oldest = null;
        for (AppState app : apps) {
            if (app.installed == null) {
                continue;
            }
            int year = DateUtils.getYear(app.installed);
            // Skips apps of the other category and those installed before 2011, so a time of 0,
            // which is in 1970, is never chosen.
            if (app.system != system || year < 2011) {
                continue;
            }
            // The comparison is strict, so on ties the earlier app in list order is kept; when
            // nothing passes the filters the result is null.
            if (oldest == null || DateUtils.getTime(app.installed) < DateUtils.getTime(oldest.installed)) {
                oldest = app;
            }
        }
        return oldest;
    }

    public static AppState findOldestSystemApp(Context context) {
        return findOldestApp(context, true);
    }

    public static boolean isAppInForeground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean result = false;
        // From API 21 the result is true when any process of foreground importance lists this
        // package. Earlier releases compare the package of the top activity in the most recent
        // task, and only with inspection permission; without it the result stays false.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process: processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String active: process.pkgList) {
                            if (active.equals(context.getPackageName())) {
                                result = true;
                            }
                        }
                    }
                }
            }
        } else {
            if (PermissionUtils.canInspectApps(context)) {
                String pkg = am.getRunningTasks(1).get(0).topActivity.getPackageName();
                if (pkg.equals(context.getPackageName())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public static boolean isViewUsable(View view) {
        // The foreground test applies only when apps can be inspected; without that permission a
        // background app's view is not rejected on that ground.
        if (PermissionUtils.canInspectApps(view.getContext()) && !isAppInForeground(view.getContext())) {
            return false;
        }
        if (isKeyguardLocked(view.getContext())) {
            return false;
        }
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity)view.getContext();
            Activity resumedActivity = ActivityFinder.getResumedActivity();
            // A null from ActivityFinder counts as usable; only a different resumed activity
            // rejects the view. The check is skipped when the view's context is not an Activity.
            if (resumedActivity != null && resumedActivity != activity) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the children of the view's parent that follow it in child order. The list is empty
     * when the parent is missing or is not a ViewGroup, or when the view is the last child.
     */
    private static ArrayList<View> getSiblingsAfter(View view) {
        ArrayList<View> siblings = new ArrayList<View>();
        ViewParent parent = view.getParent();
        if (parent == null || (!(parent instanceof ViewGroup))) {
            return siblings;
        }
        boolean add = false;
        for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
            View sibling = ((ViewGroup)parent).getChildAt(i);
            if (add) {
                siblings.add(sibling);
            } else if (sibling == view) {
                add = true;
            }
        }
        return siblings;
    }

    public static float getVisibleFraction(View view) {
        if (view == null) {
            return 0.0f;
        }

        // Walks up to the topmost ViewGroup ancestor; a view with no ViewGroup parent is reported
        // as fully visible.
        View top = view;
        while (true) {
            boolean go = false;
            if (top.getParent() != null && top.getParent() instanceof ViewGroup) {
                top = (ViewGroup)top.getParent();
                go = true;
            }
            if (go == false) {
                break;
            }
        }
        if (top == view) {
            return 1.0f;
        }

        // Gathers, for the view and for each ancestor up to the root, the siblings that follow it
        // at that level. The view itself is then put at index 0, so myIndex is always 0 and the
        // loop below starts with the first gathered sibling.
        ArrayList<View> siblings = new ArrayList<View>();
        View ancestor = view;
        while (ancestor != null) {
            siblings.addAll(getSiblingsAfter(ancestor));
            ViewParent parent = ancestor.getParent();
            if (parent != null && (parent instanceof View)) {
                ancestor = (View)parent;
            } else {
                ancestor = null;
            }
        }
        siblings.add(0, view);

        int myIndex = siblings.indexOf(view);
        if (myIndex < 0 && myIndex >= siblings.size()) {
            return 0.0f;
        }

        int[] myLocation = new int[2];
        view.getLocationOnScreen(myLocation);
        Rect localVisibleRect = new Rect();
        view.getLocalVisibleRect(localVisibleRect);
        // Sized from the local visible rectangle but placed at the view's own on-screen origin.
        Rect myActualRect = new Rect(0, 0, localVisibleRect.width(), localVisibleRect.height());
        myActualRect.offset(myLocation[0], myLocation[1]);

        // A view with no visible area reports 0.
        if (myActualRect.width() * myActualRect.height() == 0) {
            return 0.0f;
        }

        // Starts from the area already clipped away: full size minus the visible part. Example: a
        // 300x250 view showing 300x200 gives 75000 - 60000 = 15000.
        int maxHiddenArea = Math.max(0, view.getWidth() * view.getHeight() - myActualRect.width() * myActualRect.height());
        for (int i = myIndex + 1; i < siblings.size(); i++) {
            View temp = siblings.get(i);
            if (temp.getVisibility() == View.INVISIBLE || temp.getVisibility() == View.GONE) {
                continue;
            }

            int[] location = new int[2];
            temp.getLocationOnScreen(location);
            Rect visibleRect = new Rect();
            temp.getLocalVisibleRect(visibleRect);
            Rect itemRect = new Rect(0, 0, visibleRect.width(), visibleRect.height());
            itemRect.offset(location[0], location[1]);
            Rect target = AndroidUtils.intersection(itemRect, myActualRect);

            int overlapArea = target.width() * target.height();
            Log.d("AdSdkLib", "Self index " + myIndex + " sub " + i + " " + temp.getWidth() + "x" + temp.getHeight() + "itemRect " + itemRect + "myRect " + myActualRect + "inter " + target + " interArea " + overlapArea);
            // Keeps only the largest single overlap, not a sum: overlaps of 5000 and 8000 count as
            // 8000, and neither beats 15000 from the example.
            maxHiddenArea = Math.max(maxHiddenArea, overlapArea);
        }

        // The result uses the measured size. In the example, 15000 hidden out of 75000 gives 1 -
        // 0.2 = 0.8.
        float max = 1.0f - (float)maxHiddenArea / (view.getMeasuredWidth() * view.getMeasuredHeight());
        Log.d("AdSdkLib", "View max visible area is " + max);

        return max;
    }

    /**
     * Checks if phone is wifi connected
     * @return true if wifi is connected
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        // Without network-state permission the answer is false, the same as when Wi-Fi is off.
        boolean has_network_state_permission = PermissionUtils.hasNetworkStatePermission(context);
        if (has_network_state_permission) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConnected = true;
            }
        }
        return isWifiConnected;
    }

    public static boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            return false;
        }
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window.
        if (!view.isShown()) {
            return false;
        }
        if (!isViewUsable(view)) {
            return false;
        }
        return true;
    }

}
