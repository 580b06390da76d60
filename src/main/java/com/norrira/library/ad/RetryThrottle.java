/*
 * Exponential backoff for failed ad requests, with one shared throttle per position name kept in a
 * process-wide registry.
 */
package com.norrira.library.ad;

import com.norrira.library.util.DateUtils;
import com.norrira.library.util.StringUtils;

import java.util.Date;
import java.util.HashMap;

public class RetryThrottle {

  private Date lastAttempt = new Date(0);
  private int backoffSeconds = 0;

  public synchronized void recordFailure() {
    // Delays grow 10, 20, 40 and so on seconds and stop at 3600; for example, 2560 doubles to
    // 5120, which is capped at 3600.
    if (backoffSeconds == 0)
      backoffSeconds = 10;
    else
      backoffSeconds = Math.min(backoffSeconds * 2, 3600);

    lastAttempt = DateUtils.now();
  }

  public synchronized void reset() {
    // The epoch timestamp makes canRetry pass at once.
    lastAttempt = new Date(0);
    backoffSeconds = 0;
  }

  public synchronized boolean canRetry() {
    // Synchronized with the writers, so the delay and timestamp are read as a pair.
    return DateUtils.elapsedSince(lastAttempt, 1000) >= backoffSeconds;
  }

  public static class ThrottleRegistry {

    private static ThrottleRegistry instance = null;

    public static synchronized ThrottleRegistry getInstance() {
      if (instance == null)
        instance = new ThrottleRegistry();
      return instance;
    }

    private HashMap<String, RetryThrottle> slots;

    private ThrottleRegistry() {
      super();
      slots = new HashMap<>();
    }

    public synchronized RetryThrottle getSlot(String slotName) {
      // Empty names share the default_slot throttle.
      if (StringUtils.isEmpty(slotName))
        slotName = "default_slot";
      RetryThrottle slot = slots.get(slotName);
      if (slot == null) {
        slot = new RetryThrottle();
        slots.put(slotName, slot);
      }
      return slot;
    }
  }

}
