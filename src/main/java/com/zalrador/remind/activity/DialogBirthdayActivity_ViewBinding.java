/*
 * Attaches the ten widgets of the birthday dialog layout to the matching fields of a
 * DialogBirthdayActivity, and fails at bind time if an id is absent or holds another widget type.
 * No listeners are set here; the activity adds its own checkbox and wheel listeners after binding.
 * unbind nulls each field and the stored target, and throws if called a second time.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.wheelview.WheelView;

public class DialogBirthdayActivity_ViewBinding<T extends DialogBirthdayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DialogBirthdayActivity_ViewBinding(T target, View source) {
    // Stored so unbind can reach the same activity. A null target later marks the bindings as
    // already cleared.
    this.target = target;

    target.cbKnowYear = Utils.findRequiredViewAsType(source, R.id.cb_calendar, "field 'cbKnowYear'", CheckBox.class);
    target.cbLunar = Utils.findRequiredViewAsType(source, R.id.cb_lunar, "field 'cbLunar'", CheckBox.class);
    target.cbBoth = Utils.findRequiredViewAsType(source, R.id.cb_both, "field 'cbBoth'", CheckBox.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthView'", WheelView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", WheelView.class);
    target.weekView = Utils.findRequiredViewAsType(source, R.id.week, "field 'weekView'", WheelView.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearView'", WheelView.class);
    target.rlAha = Utils.findRequiredViewAsType(source, R.id.ll_date_alpha, "field 'rlAha'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_date_finish, "field 'tvFinish'", TextView.class);
    target.llKonw = Utils.findRequiredViewAsType(source, R.id.ll_know, "field 'llKonw'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field first lets the null check and the clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbKnowYear = null;
    target.cbLunar = null;
    target.cbBoth = null;
    target.monthView = null;
    target.dayView = null;
    target.weekView = null;
    target.yearView = null;
    target.rlAha = null;
    target.tvFinish = null;
    target.llKonw = null;

    this.target = null;
  }
}
