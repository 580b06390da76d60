/*
 * Binds CommonReminderActivity's title, indicator and pager fields and routes back-arrow clicks to
 * onClick through a debouncing listener. unbind clears those fields and the listener, and it
 * throws if called again.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.indicatorview.view.indicator.ScrollIndicatorView;

public class CommonReminderActivity_ViewBinding<T extends CommonReminderActivity> implements Unbinder {
  protected T target;

  /**
   * The back arrow has no field on the target, so this reference is the only way unbind can clear
   * its listener.
   */
  private View ivBackView;

  @UiThread
  public CommonReminderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.indicatorTitle = Utils.findRequiredViewAsType(source, R.id.indicator_title, "field 'indicatorTitle'", ScrollIndicatorView.class);
    target.viewPagerContent = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPagerContent'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The description names only the method, because no field is bound for this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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

    target.indicatorTitle = null;
    target.viewPagerContent = null;
    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
