/*
 * Decides whether an ad view has been on screen long enough and, once it has, sends one exposure
 * ping for one impression URL. start polls every 500 ms on the main looper. Each check adds the
 * elapsed time while any tracked view meets the visible ratio, and clears the total otherwise.
 * report runs once the total reaches the threshold. reset and stop cancel the polling, and done
 * keeps report from firing twice.
 */
package com.norrira.library.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.norrira.library.http.ExposureUtils;
import com.norrira.library.util.AdLog;
import com.norrira.library.util.AppStateTracker;
import com.norrira.library.util.DateUtils;
import com.norrira.library.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class ExposureTracker {

  private static int checkIntervalMs = 500; // check interval
  /**
   * Set by report and never cleared, so a tracker reports at most once.
   */
  public boolean done = false;
  private int durationThresholdMs; // total duration required before considered exposed.
  private String adUrl;
  private Handler handler;

  // states
  private ArrayList<WeakReference<View>> views;
  private int accumulatedMs;
  private float minVisibleRatio;

  public ExposureTracker(String adURL) {
    this.handler = new Handler(Looper.getMainLooper());
    this.adUrl = adURL;
  }

  private void checkExposure(final Date last) {
    final Date now = DateUtils.now();
    if (views == null || done)
      return;

    boolean hasValidView = false;
    // Stays true only when every weak reference has been cleared; checking then ends without
    // scheduling another check.
    boolean badView = true;
    String info = null;

    for (WeakReference<View> view : views) {
      if (view.get() == null)
        continue;

      if (AppStateTracker.isViewVisible(view.get())) {
        float ratio = AppStateTracker.getVisibleFraction(view.get());
        if (ratio >= minVisibleRatio) {
          hasValidView = true;
        } else {
          info = "Orbit Ad Exposure view no adequate visual area was found, clear the accumulative time"
            + ratio + " view size:" + (view.get().getWidth() + "x" + view.get().getHeight());
          AdLog.log(info);
        }
      } else {
        info = "Orbit Ad Exposure view is not visible, clear the accumulative time "
          + view + " view size:" + (view.get().getWidth() + "x" + view.get().getHeight());
        AdLog.log(info);
      }

      // Reached for every live view, whether it is visible or not.
      badView = false;
    }

    if (badView) {
      AdLog.log("Orbit Ad Exposure no view can be checked RETURN");
      return;
    }

    if (hasValidView) {
      // One qualifying view is enough to count the interval since the previous check. If no view
      // qualifies, the total restarts from zero.
      accumulatedMs += DateUtils.elapsed(now, last, 1);
    } else {
      accumulatedMs = 0;
    }

    if (accumulatedMs >= durationThresholdMs) {
      report();
    } else {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The next check measures from this check's time, so intervals chain together without
          // gaps.
          checkExposure(now);
        }
      }, checkIntervalMs);
    }
  }

  private void report() {
    if (done)
      return;
    done = true;
    if (!StringUtils.isEmpty(adUrl))
      ExposureUtils.sendExpose(adUrl);
  }

  public void reset() {
    // Clearing views makes any later check return early; done is not changed.
    this.views = null;
    handler.removeCallbacksAndMessages(null);
  }

  public void start(int durationThresholdMs,
                    ArrayList<WeakReference<View>> views,
                    float minVisibleRatio) {
    // Cancels checks left from an earlier start, so only one polling chain runs per tracker.
    handler.removeCallbacksAndMessages(null);
    this.views = views;
    this.durationThresholdMs = durationThresholdMs;
    this.minVisibleRatio = minVisibleRatio;
    accumulatedMs = 0;
    final Date now = DateUtils.now();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        checkExposure(now);
      }
    }, checkIntervalMs);
  }

  public void stop() {
    handler.removeCallbacksAndMessages(null);
    // Reports only if the accumulated time has reached the threshold, unless a report was already sent.
    if (accumulatedMs >= durationThresholdMs)
      report();
  }
}
