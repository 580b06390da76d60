/*
 * Copies the back icon, title and log text view into LogActivity's fields without adding
 * listeners, since the activity sets its own.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

/**
 * Binds the log screen's title bar and log text from the inflated layout; unbind() clears them.
 */
public class LogActivity_ViewBinding<T extends LogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or names a view of another class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's fields are null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvLog = null;

    this.target = null;
  }
}
