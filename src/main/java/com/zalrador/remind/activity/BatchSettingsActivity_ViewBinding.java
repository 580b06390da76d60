/*
 * Butter Knife binding for BatchSettingsActivity. The constructor looks up six views by id in the
 * source view and assigns them to the activity's fields, and unbind clears those fields again.
 * findRequiredViewAsType throws if a view is missing from the layout or has the wrong type.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.AutoListView;

/**
 * <br>描述：批量设置
 */

public class BatchSettingsActivity_ViewBinding<T extends BatchSettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BatchSettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.lv_ringtone = Utils.findRequiredViewAsType(source, R.id.lv_ringtone, "field 'lv_ringtone'", AutoListView.class);
    target.lv_remind_time = Utils.findRequiredViewAsType(source, R.id.lv_remind_time, "field 'lv_remind_time'", AutoListView.class);
    target.lv_before = Utils.findRequiredViewAsType(source, R.id.lv_before, "field 'lv_before'", AutoListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivBack = null;
    target.lv_ringtone = null;
    target.lv_remind_time = null;
    target.lv_before = null;
    target.scrollView = null;

    // Dropping the reference lets the activity be collected and marks the binding as cleared.
    this.target = null;
  }
}
