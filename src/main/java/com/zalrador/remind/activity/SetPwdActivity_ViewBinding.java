/*
 * Binds the five views that SetPwdActivity declares with @BindView from a source view into its
 * fields. unbind nulls those fields and the target, and a second call throws
 * IllegalStateException. No click listeners are attached here, because the activity sets its own
 * back listener in childInit.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.PayEditText;
import com.zalrador.remind.views.wheelview.Keyboard;

public class SetPwdActivity_ViewBinding<T extends SetPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view type differs, naming the field in the
    // message.
    target.payEditText = Utils.findRequiredViewAsType(source, R.id.ll_payedit, "field 'payEditText'", PayEditText.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", Keyboard.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payEditText = null;
    target.keyboard = null;
    target.tvTitle = null;
    target.tvTips = null;
    target.ivBack = null;
    // Clearing target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
