/*
 * Butter Knife binding for BeforeRemindIntervalActivity. The constructor looks up five views by id
 * and assigns them to the activity's fields. It also routes clicks on iv_choose and iv_back to the
 * activity's onClick through DebouncingOnClickListener, which drops a repeated click in quick
 * succession. The clicked views are kept in their own fields so that unbind can remove those
 * listeners after clearing the activity's fields.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.AutoListView;

/**
 * 描述：提前提醒时间
 */
public class BeforeRemindIntervalActivity_ViewBinding<T extends BeforeRemindIntervalActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View ivChooseView;

  private View ivBackView;

  @UiThread
  public BeforeRemindIntervalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvPreTime = Utils.findRequiredViewAsType(source, R.id.lv_pre_time, "field 'lvPreTime'", AutoListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    View view;
    // findRequiredView throws if the id is missing. castView then checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_choose, "field 'ivChoose' and method 'onClick'");
    target.ivChoose = Utils.castView(view, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    ivChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvPreTime = null;
    target.scrollView = null;
    target.ivChoose = null;
    target.ivBack = null;
    target.tvTitle = null;

    // Removing the listener stops a late click from reaching the activity after the fields are
    // null.
    ivChooseView.setOnClickListener(null);
    ivChooseView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
