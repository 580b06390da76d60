/*
 * Wires the "more" screen to MoreActivity. Views are found by id in source, checked against their
 * expected class and stored in target's fields, and eight clickable views get a debouncing
 * listener that forwards to target.onClick. Those eight are also held in private fields, which
 * unbind uses to detach the listeners after clearing target's fields. The constructor needs the
 * inflated layout, and unbind works once.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

/**
 * Binds the "more" screen's views from the inflated layout and sends clicks on its rows (the log
 * row has no field) to target.onClick. unbind() reverses every assignment.
 */
public class MoreActivity_ViewBinding<T extends MoreActivity> implements Unbinder {
  /**
   * Set until unbind; null means the bindings are cleared.
   */
  protected T target;

  private View rlCompleteView;

  private View rlRecycleView;

  private View rlNoticeView;

  private View rlAdviceView;

  private View rlAboutView;

  private View rlInviteView;

  private View rlPolicyView;

  /**
   * The only holder whose view has no counterpart in target, so this is the one reference unbind
   * can use to detach its listener.
   */
  private View rlLogView;

  @UiThread
  public MoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent; castView then checks
    // the class, and the plain View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.rl_complete, "field 'rlComplete' and method 'onClick'");
    target.rlComplete = Utils.castView(view, R.id.rl_complete, "field 'rlComplete'", RelativeLayout.class);
    rlCompleteView = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so a double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views share onClick, which must branch on the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recycle, "field 'rlRecycle' and method 'onClick'");
    target.rlRecycle = Utils.castView(view, R.id.rl_recycle, "field 'rlRecycle'", RelativeLayout.class);
    rlRecycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice, "field 'rlNotice' and method 'onClick'");
    target.rlNotice = Utils.castView(view, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    rlNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advice, "field 'rlAdvice' and method 'onClick'");
    target.rlAdvice = Utils.castView(view, R.id.rl_advice, "field 'rlAdvice'", RelativeLayout.class);
    rlAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite, "field 'rlInvite' and method 'onClick'");
    target.rlInvite = Utils.castView(view, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    rlInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_policy, "field 'rlPolicy' and method 'onClick'");
    target.rlPolicy = Utils.castView(view, R.id.rl_policy, "field 'rlPolicy'", RelativeLayout.class);
    rlPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five are display or toggle views with no listener here, so they need no holder.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.autoBackSwitch = Utils.findRequiredViewAsType(source, R.id.auto_switch, "field 'autoBackSwitch'", Switch.class);
    target.tv_complete_detail = Utils.findRequiredViewAsType(source, R.id.tv_complete_detail, "field 'tv_complete_detail'", TextView.class);
    target.tv_recycle_detail = Utils.findRequiredViewAsType(source, R.id.tv_recycle_detail, "field 'tv_recycle_detail'", TextView.class);
    // Bound for its click only; the description names just the method because no field receives
    // the view.
    view = Utils.findRequiredView(source, R.id.rl_log, "method 'onClick'");
    rlLogView = view;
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
    // A second unbind throws here instead of hitting the nulled holders.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target's fields are cleared first; the activity must not use them after unbinding.
    target.rlComplete = null;
    target.rlRecycle = null;
    target.rlNotice = null;
    target.rlAdvice = null;
    target.rlAbout = null;
    target.rlInvite = null;
    target.rlPolicy = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.autoBackSwitch = null;
    target.tv_complete_detail = null;
    target.tv_recycle_detail = null;

    // The anonymous listeners capture target, so detaching them drops the views' path back to the
    // activity.
    rlCompleteView.setOnClickListener(null);
    rlCompleteView = null;
    rlRecycleView.setOnClickListener(null);
    rlRecycleView = null;
    rlNoticeView.setOnClickListener(null);
    rlNoticeView = null;
    rlAdviceView.setOnClickListener(null);
    rlAdviceView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlInviteView.setOnClickListener(null);
    rlInviteView = null;
    rlPolicyView.setOnClickListener(null);
    rlPolicyView = null;
    // The log row's listener is removed here too, even though target never held that view.
    rlLogView.setOnClickListener(null);
    rlLogView = null;

    this.target = null;
  }
}
