/*
 * Looks up the reminder settings views by id and type, stores them on the activity, and hooks the
 * back button and five rows to target.onClick. The title is stored without a listener. Each
 * clickable view is kept in its own private field so unbind can remove its listener after nulling
 * the target's fields.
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
 * Binds the reminder settings' views from the inflated layout and sends clicks on back and each
 * row to target.onClick. unbind() reverses every assignment.
 */
public class SettingsRemindActivity_ViewBinding<T extends SettingsRemindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the back listener once target.ivBack has been nulled.
   */
  private View ivBackView;

  private View lcFestivalView;

  private View lcGetupRepeatView;

  private View lcCommonRepeatView;

  private View lcSleepView;

  private View lcBatchView;

  @UiThread
  public SettingsRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names both the field and onClick, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a second tap that lands before the listener re-enables itself is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six click routes end in this one method, which switches on the view id.
        target.onClick(p0);
      }
    });
    // The title needs no click, so it is looked up and cast in one call with no local holder.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Each row repeats the same steps: find, cast to ListCell and store, keep locally, attach the
    // debounced click.
    view = Utils.findRequiredView(source, R.id.lc_festival, "field 'lc_festival' and method 'onClick'");
    target.lc_festival = Utils.castView(view, R.id.lc_festival, "field 'lc_festival'", ListCell.class);
    lcFestivalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_getup_repeat, "field 'lc_getup_repeat' and method 'onClick'");
    target.lc_getup_repeat = Utils.castView(view, R.id.lc_getup_repeat, "field 'lc_getup_repeat'", ListCell.class);
    lcGetupRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lc_common_repeat, "field 'lc_common_repeat' and method 'onClick'");
    target.lc_common_repeat = Utils.castView(view, R.id.lc_common_repeat, "field 'lc_common_repeat'", ListCell.class);
    lcCommonRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sleep row's click opens the sleep screen for a result in SettingsRemindActivity.
    view = Utils.findRequiredView(source, R.id.lc_sleep, "field 'lc_sleep' and method 'onClick'");
    target.lc_sleep = Utils.castView(view, R.id.lc_sleep, "field 'lc_sleep'", ListCell.class);
    lcSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The batch row is the last one bound; its view is kept in lcBatchView like the others.
    view = Utils.findRequiredView(source, R.id.lc_batch, "field 'lc_batch' and method 'onClick'");
    target.lc_batch = Utils.castView(view, R.id.lc_batch, "field 'lc_batch'", ListCell.class);
    lcBatchView = view;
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
    // Fails on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields releases the activity's references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.lc_festival = null;
    target.lc_getup_repeat = null;
    target.lc_common_repeat = null;
    target.lc_sleep = null;
    target.lc_batch = null;

    // Each listener holds target, so removing it stops the views from keeping the activity
    // reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lcFestivalView.setOnClickListener(null);
    lcFestivalView = null;
    lcGetupRepeatView.setOnClickListener(null);
    lcGetupRepeatView = null;
    lcCommonRepeatView.setOnClickListener(null);
    lcCommonRepeatView = null;
    lcSleepView.setOnClickListener(null);
    lcSleepView = null;
    lcBatchView.setOnClickListener(null);
    lcBatchView = null;

    // Cleared last, once both the fields and the listeners are gone.
    this.target = null;
  }
}
