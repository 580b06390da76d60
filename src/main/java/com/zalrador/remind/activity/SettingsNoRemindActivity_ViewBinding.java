/*
 * Looks up each view by id and checks its type before storing it on the activity, and gives the
 * back button and the six rows one shared route to target.onClick. Every clickable view is also
 * kept in a private field of its own. This lets unbind still reach those views to remove their
 * listeners after it has nulled the target's fields.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.ListCell;

/**
 * Binds the "not receiving reminders" screen's views from the inflated layout and sends clicks on
 * back and each row to target.onClick. unbind() reverses every assignment.
 */
public class SettingsNoRemindActivity_ViewBinding<T extends SettingsNoRemindActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.ivBack because unbind nulls the target fields first and still needs
   * this view to drop its listener.
   */
  private View ivBackView;

  private View lcIgnoreBatteryView;

  private View lcSystemSettingsView;

  private View lcQqSettingsView;

  private View lc360SettingsView;

  private View lcKeepAliveView;

  private View lcOpenNotificationView;

  @UiThread
  public SettingsNoRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView followed by castView lets the error text name both the field and the
    // onClick method that need this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a second click that arrives before its re-enable runs on the
    // main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row feeds the same target.onClick, which therefore has to tell the rows apart by
        // the view passed in.
        target.onClick(p0);
      }
    });
    // Each row follows the same four steps: find the view, cast it to ListCell and store it on the
    // target, keep it locally, then attach the debounced click.
    view = Utils.findRequiredView(source, R.id.lc_ignore_battery, "field 'lc_ignore_battery' and method 'onClick'");
    target.lc_ignore_battery = Utils.castView(view, R.id.lc_ignore_battery, "field 'lc_ignore_battery'", ListCell.class);
    lcIgnoreBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_system_settings, "field 'lc_system_settings' and method 'onClick'");
    target.lc_system_settings = Utils.castView(view, R.id.lc_system_settings, "field 'lc_system_settings'", ListCell.class);
    lcSystemSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_qq_settings, "field 'lc_qq_settings' and method 'onClick'");
    target.lc_qq_settings = Utils.castView(view, R.id.lc_qq_settings, "field 'lc_qq_settings'", ListCell.class);
    lcQqSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The target field is lc_360_settings and the local holder is lc360SettingsView; both refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.lc_360_settings, "field 'lc_360_settings' and method 'onClick'");
    target.lc_360_settings = Utils.castView(view, R.id.lc_360_settings, "field 'lc_360_settings'", ListCell.class);
    lc360SettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_keep_alive, "field 'lc_keep_alive' and method 'onClick'");
    target.lc_keep_alive = Utils.castView(view, R.id.lc_keep_alive, "field 'lc_keep_alive'", ListCell.class);
    lcKeepAliveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_open_notification, "field 'lc_open_notification' and method 'onClick'");
    target.lc_open_notification = Utils.castView(view, R.id.lc_open_notification, "field 'lc_open_notification'", ListCell.class);
    lcOpenNotificationView = view;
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

    // The target's fields are cleared first; the locally held views are what make the listener
    // removal below possible.
    target.tvTitle = null;
    target.ivBack = null;
    target.lc_ignore_battery = null;
    target.lc_system_settings = null;
    target.lc_qq_settings = null;
    target.lc_360_settings = null;
    target.lc_keep_alive = null;
    target.lc_open_notification = null;

    // Removing each listener drops the anonymous class that refers to target, so the views no
    // longer reach the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lcIgnoreBatteryView.setOnClickListener(null);
    lcIgnoreBatteryView = null;
    lcSystemSettingsView.setOnClickListener(null);
    lcSystemSettingsView = null;
    lcQqSettingsView.setOnClickListener(null);
    lcQqSettingsView = null;
    lc360SettingsView.setOnClickListener(null);
    lc360SettingsView = null;
    lcKeepAliveView.setOnClickListener(null);
    lcKeepAliveView = null;
    lcOpenNotificationView.setOnClickListener(null);
    lcOpenNotificationView = null;

    // Nulling target last makes a later unbind fail the check at its top.
    this.target = null;
  }
}
