/*
 * Butter Knife view binding for RegistFinishActivit. The constructor finds each required view in
 * source by ID and assigns it to the matching target field. unbind nulls those fields and drops
 * the target.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class RegistFinishActivit_ViewBinding<T extends RegistFinishActivit> implements Unbinder {
  protected T target;

  @UiThread
  public RegistFinishActivit_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etRepwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etRepwd'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'etPwd'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRight = null;
    target.tvTitle = null;
    target.etRepwd = null;
    target.etPwd = null;
    target.ivBack = null;

    this.target = null;
  }
}
