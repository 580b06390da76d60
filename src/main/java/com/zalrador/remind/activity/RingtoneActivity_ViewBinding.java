/*
 * Connects a RingtoneActivity's three view fields to views found under the source root. It also
 * sends clicks on the back icon to onViewClicked. unbind reverses every assignment and may run
 * only once.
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
import com.zalrador.remind.views.MainListView;

public class RingtoneActivity_ViewBinding<T extends RingtoneActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public RingtoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string shows up in the exception thrown when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept only so unbind can detach the click listener.
    ivBackView = view;
    // The debouncing listener ignores repeated clicks that arrive before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainListView = Utils.findRequiredViewAsType(source, R.id.list_bell, "field 'mainListView'", MainListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.mainListView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
