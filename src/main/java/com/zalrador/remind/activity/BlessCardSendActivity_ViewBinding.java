/*
 * Binds BlessCardSendActivity's views for ButterKnife. The constructor looks up each id in the
 * source view, casts it and stores it in the matching activity field. For the four clickable views
 * it also keeps the view and attaches a debouncing listener that calls onViewClicked. unbind nulls
 * every field and detaches those listeners, and it can run only once per binding.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class BlessCardSendActivity_ViewBinding<T extends BlessCardSendActivity> implements Unbinder {
  protected T target;

  /**
   * These four references are kept only so unbind can take the click listeners off the same views.
   */
  private View tvRightView;
  private View ivSmsView;
  private View ivBackView;
  private View btnCardView;

  @UiThread
  public BlessCardSendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is missing from the layout. The text names both the field
    // and the method that need it.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener drops extra clicks that arrive during one dispatch, so a double
    // tap cannot start two pickers or two snapshots.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivSaveBg = Utils.findRequiredViewAsType(source, R.id.iv_save_bg, "field 'ivSaveBg'", ImageView.class);
    target.rlEditBg = Utils.findRequiredViewAsType(source, R.id.rl_edit_bg, "field 'rlEditBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sms, "field 'ivSms' and method 'onViewClicked'");
    target.ivSms = Utils.castView(view, R.id.iv_sms, "field 'ivSms'", ImageView.class);
    ivSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etBody = Utils.findRequiredViewAsType(source, R.id.et_body, "field 'etBody'", EditText.class);
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_card, "field 'btnCard' and method 'onViewClicked'");
    target.btnCard = Utils.castView(view, R.id.btn_card, "field 'btnCard'", Button.class);
    btnCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    target.ivHolde = Utils.findRequiredViewAsType(source, R.id.iv_hole, "field 'ivHolde'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvRight = null;
    target.ivBg = null;
    target.ivSaveBg = null;
    target.rlEditBg = null;
    target.ivSms = null;
    target.etBody = null;
    target.tvBody = null;
    target.rlBody = null;
    target.tvDate = null;
    target.ivBack = null;
    target.tvName = null;
    target.btnCard = null;
    target.llSet = null;
    target.ivHolde = null;

    // The listeners are cleared before the view references are dropped, so the views no longer
    // hold a path back to the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivSmsView.setOnClickListener(null);
    ivSmsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnCardView.setOnClickListener(null);
    btnCardView = null;

    // Clearing target last marks this binding as spent for the check at the top.
    this.target = null;
  }
}
