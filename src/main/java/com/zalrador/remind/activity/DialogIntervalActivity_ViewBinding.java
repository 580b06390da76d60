/*
 * Binds DialogIntervalActivity's view fields to the views in its layout and clears them again in
 * unbind. The constructor finds each id in source and casts the view to the field's type.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has another type, and
 * names the field in its message. unbind nulls every field and then target, so a second call
 * throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.noticeview.MonthDayPanel;
import com.zalrador.remind.views.noticeview.WeekdayCheckBox;
import com.zalrador.remind.views.view.SWCheckBox;
import com.zalrador.remind.views.wheelview.WheelView;

public class DialogIntervalActivity_ViewBinding<T extends DialogIntervalActivity> implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public DialogIntervalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails as soon as its id is missing from the layout. A layout change that drops
    // one of these ids therefore breaks at binding, not later through a null field.
    target.rlApha = Utils.findRequiredViewAsType(source, R.id.ll_apha, "field 'rlApha'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_week_cancel, "field 'tvCancel'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_week_finish, "field 'tvFinish'", TextView.class);
    target.tvSkipFestival = Utils.findRequiredViewAsType(source, R.id.tvSkipFestival, "field 'tvSkipFestival'", SWCheckBox.class);
    target.viewIntervalPanel = Utils.findRequiredViewAsType(source, R.id.viewIntervalPanel, "field 'viewIntervalPanel'", LinearLayout.class);
    target.wheelNum = Utils.findRequiredViewAsType(source, R.id.wheel_view, "field 'wheelNum'", WheelView.class);
    target.wheelInteval = Utils.findRequiredViewAsType(source, R.id.wheel_unit, "field 'wheelInteval'", WheelView.class);
    target.weekdayCheckBox = Utils.findRequiredViewAsType(source, R.id.weekdayCheckBox, "field 'weekdayCheckBox'", WeekdayCheckBox.class);
    target.monthDayPanel = Utils.findRequiredViewAsType(source, R.id.monthDayPanel, "field 'monthDayPanel'", MonthDayPanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlApha = null;
    target.tvCancel = null;
    target.tvFinish = null;
    target.tvSkipFestival = null;
    target.viewIntervalPanel = null;
    target.wheelNum = null;
    target.wheelInteval = null;
    target.weekdayCheckBox = null;
    target.monthDayPanel = null;

    this.target = null;
  }
}
