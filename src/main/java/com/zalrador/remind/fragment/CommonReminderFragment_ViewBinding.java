/*
 * On construction, looks up R.id.xv_reminders in the inflated view and assigns it to the
 * fragment's list field. ButterKnife throws if the view is missing or has the wrong type. unbind()
 * nulls the field and drops the fragment, so a second call throws.
 */
package com.zalrador.remind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the category's reminder list from the fragment's inflated view; unbind() clears it.
 */
public class CommonReminderFragment_ViewBinding<T extends CommonReminderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommonReminderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.xv_reminders = Utils.findRequiredViewAsType(source, R.id.xv_reminders, "field 'xv_reminders'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xv_reminders = null;

    this.target = null;
  }
}
