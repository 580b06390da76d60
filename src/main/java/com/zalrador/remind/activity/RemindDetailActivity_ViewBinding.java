/*
 * Finds the detail screen's ViewPager and stores it in the activity's pager field. unbind nulls
 * that field and the target, and throws if called a second time.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

/**
 * Binds the detail pager from the inflated layout; unbind() clears it.
 */
public class RemindDetailActivity_ViewBinding<T extends RemindDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemindDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The layout id is viewPage while the field is pager; the message string names the field so a
    // lookup failure points at it.
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;

    this.target = null;
  }
}
