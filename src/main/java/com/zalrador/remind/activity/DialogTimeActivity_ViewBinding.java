/*
 * Copies the picker's two buttons and two wheels from the inflated layout into the activity's
 * fields; unbind nulls them and throws if it is called a second time.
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
 * Binds the time picker's buttons and wheels from the inflated layout; unbind() clears them.
 */
public class DialogTimeActivity_ViewBinding<T extends DialogTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DialogTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view is not of the given class,
    // so a layout without these views fails at bind time.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelView.class);
    target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.tvSure = null;
    target.wheelHour = null;
    target.wheelMinute = null;

    // Null marks the bindings cleared for the check above.
    this.target = null;
  }
}
