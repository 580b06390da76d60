/*
 * Binds BlessCardListActivity's indicator, pager and title views, and routes debounced clicks on
 * the back icon to onViewClicked. unbind nulls those fields, detaches the back listener and throws
 * if called a second time.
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

public class BlessCardListActivity_ViewBinding<T extends BlessCardListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public BlessCardListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.indicatorTitle = Utils.findRequiredViewAsType(source, R.id.indicator_title, "field 'indicatorTitle'", ScrollIndicatorView.class);
    target.viewPagerContent = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPagerContent'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The back icon has no field on the activity, so only this binding keeps a reference to it,
    // which unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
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
