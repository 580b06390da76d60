package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.ListCell;

/**
 * Binds the sleep reminder settings' views from the inflated layout and sends clicks on back and
 * the time and ringtone rows to target.onClick. unbind() reverses every assignment.
 */
public class SettingsSleepRemindActivity_ViewBinding<T extends SettingsSleepRemindActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View lcSleepTimeView;

  private View lcSleepRingtoneView;

  @UiThread
  public SettingsSleepRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swSleepOpen = Utils.findRequiredViewAsType(source, R.id.sw_sleep_open, "field 'swSleepOpen'", Switch.class);
    view = Utils.findRequiredView(source, R.id.lc_sleep_time, "field 'lc_sleep_time' and method 'onClick'");
    target.lc_sleep_time = Utils.castView(view, R.id.lc_sleep_time, "field 'lc_sleep_time'", ListCell.class);
    lcSleepTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_sleep_ringtone, "field 'lc_sleep_ringtone' and method 'onClick'");
    target.lc_sleep_ringtone = Utils.castView(view, R.id.lc_sleep_ringtone, "field 'lc_sleep_ringtone'", ListCell.class);
    lcSleepRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.swSleepOpen = null;
    target.lc_sleep_time = null;
    target.lc_sleep_ringtone = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lcSleepTimeView.setOnClickListener(null);
    lcSleepTimeView = null;
    lcSleepRingtoneView.setOnClickListener(null);
    lcSleepRingtoneView = null;

    this.target = null;
  }
}
