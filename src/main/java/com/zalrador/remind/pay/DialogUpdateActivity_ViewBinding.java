/*
 * Connects DialogUpdateActivity's two views and its click handler to an inflated layout, and later
 * disconnects them. The constructor looks up both required views in source and fails when either
 * id is absent. It also routes tv_update clicks to onViewClicked. unbind reverses each step and
 * may run only once.
 */
package com.zalrador.remind.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class DialogUpdateActivity_ViewBinding<T extends DialogUpdateActivity> implements Unbinder {
  protected T target;

  private View tvUpdateView;

  @UiThread
  public DialogUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_projiect, "field 'tvProject'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvProject = null;
    target.tvUpdate = null;

    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;

    this.target = null;
  }
}
