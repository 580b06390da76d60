/*
 * Butter Knife binding for BeforeRemindIntervalCustomActivity. The constructor assigns the
 * dialog's three TextViews and two WheelViews by id, throwing if one is missing or has the wrong
 * type. unbind nulls them again.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.wheelview.WheelView;

/**
 * 描述：自定义提前提醒
 */

public class BeforeRemindIntervalCustomActivity_ViewBinding<T extends BeforeRemindIntervalCustomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BeforeRemindIntervalCustomActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.tvPreTime = Utils.findRequiredViewAsType(source, R.id.tv_pre_time, "field 'tvPreTime'", TextView.class);
    target.wheelTime = Utils.findRequiredViewAsType(source, R.id.wheel_time, "field 'wheelTime'", WheelView.class);
    target.wheelInteval = Utils.findRequiredViewAsType(source, R.id.wheel_inteval, "field 'wheelInteval'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvSure = null;
    target.tvPreTime = null;
    target.wheelTime = null;
    target.wheelInteval = null;

    this.target = null;
  }
}
