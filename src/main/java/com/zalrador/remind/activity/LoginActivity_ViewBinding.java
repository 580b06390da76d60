/*
 * Connects LoginActivity's layout views to its fields and routes clicks on seven of them to
 * onViewClicked. The constructor looks up each view in source, checks its type and assigns it to
 * target. Clickable views are also kept in private fields so unbind can detach their listeners.
 * The expected order is the constructor once, then unbind once; a second unbind throws
 * IllegalStateException.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Held until unbind so the click listeners can call back into the activity.
   */
  protected T target;

  /**
   * Each of the seven view fields holds one clickable view, so unbind can remove its listener.
   */
  private View view2131296831;

  private View view2131296867;

  private View view2131296492;

  private View view2131296501;

  private View view2131296483;

  private View view2131296759;

  private View view2131296324;

  /**
   * findRequiredView fails with the given description, naming the field and method, if the id is
   * absent from source. castView fails if the view has another type. The debouncing wrapper drops
   * a click that follows another too quickly, so a double tap starts one action.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.tv_left, "field 'titleLeft'", ImageView.class);
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onViewClicked'");
    target.titleRight = Utils.castView(view, R.id.title_right, "field 'titleRight'", TextView.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'onViewClicked'");
    target.tvResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields get no listener, so no view reference is kept for them.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", ImageView.class);
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_login, "field 'ivWXLogin' and method 'onViewClicked'");
    target.ivWXLogin = Utils.castView(view, R.id.iv_wx_login, "field 'ivWXLogin'", ImageView.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina_login, "field 'ivSinaLogin' and method 'onViewClicked'");
    target.ivSinaLogin = Utils.castView(view, R.id.iv_sina_login, "field 'ivSinaLogin'", ImageView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'ivQQLogin' and method 'onViewClicked'");
    target.ivQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'ivQQLogin'", ImageView.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target's fields and removes each stored listener, then nulls target last, which marks
   * the bindings as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since the stored views are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeft = null;
    target.titleRight = null;
    target.tvResetPwd = null;
    target.etName = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.ivWXLogin = null;
    target.ivSinaLogin = null;
    target.ivQQLogin = null;

    view2131296831.setOnClickListener(null);
    view2131296831 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;

    this.target = null;
  }
}
