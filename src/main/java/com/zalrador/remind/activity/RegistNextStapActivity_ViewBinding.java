/*
 * Binds the next-step registration screen's views into fields of its activity and clears them
 * again. The constructor looks up each required view in the source view by resource id and assigns
 * it with the expected type. unbind nulls every bound field and drops the target, so it works once
 * per construction.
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
import com.zalrador.remind.views.PasswordView;

public class RegistNextStapActivity_ViewBinding<T extends RegistNextStapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegistNextStapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCodeTxt = Utils.findRequiredViewAsType(source, R.id.tv_code_txt, "field 'tvCodeTxt'", TextView.class);
    target.tvReSend = Utils.findRequiredViewAsType(source, R.id.tv_re_send, "field 'tvReSend'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", PasswordView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRight = null;
    target.tvTitle = null;
    target.tvCodeTxt = null;
    target.tvReSend = null;
    target.ivBack = null;
    target.passwordView = null;

    this.target = null;
  }
}
