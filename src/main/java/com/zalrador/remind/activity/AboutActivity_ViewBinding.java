/*
 * Connects an AboutActivity to its views. The constructor finds each view by id under the given
 * source view and stores it in the matching target field, and unbind clears those fields and then
 * the target reference.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing under source or the
   * view has another type, so the layout must contain all eight ids.
   */
  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.llWechatCopy = Utils.findRequiredViewAsType(source, R.id.layout_wechat_copy, "field 'llWechatCopy'", LinearLayout.class);
    target.llWechatCopy1 = Utils.findRequiredViewAsType(source, R.id.layout_wechat_copy_1, "field 'llWechatCopy1'", LinearLayout.class);
    target.llQQCopy = Utils.findRequiredViewAsType(source, R.id.layout_qq_copy, "field 'llQQCopy'", LinearLayout.class);
    target.llQQGroupCopy = Utils.findRequiredViewAsType(source, R.id.layout_qqgroup_copy, "field 'llQQGroupCopy'", LinearLayout.class);
    target.llEmailCopy = Utils.findRequiredViewAsType(source, R.id.layout_email_copy, "field 'llEmailCopy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.llWechatCopy = null;
    target.llWechatCopy1 = null;
    target.llQQCopy = null;
    target.llQQGroupCopy = null;
    target.llEmailCopy = null;

    // The target is dropped last so the check above can detect a repeated unbind.
    this.target = null;
  }
}
