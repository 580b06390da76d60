/*
 * Wires the account screen to its activity. Each view is looked up by id in source, checked
 * against its expected class and stored in a field of target, and the seven clickable ones also
 * get a debouncing listener that forwards to target.onViewClicked. Those seven are kept in private
 * fields as well, because unbind detaches their listeners through them after clearing target's
 * fields. The constructor needs the inflated layout, and unbind can run once; a second call
 * throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.CircleImage;

/**
 * Binds the account screen's views from the inflated layout and sends clicks on its rows, the
 * avatar, back and log out to target.onViewClicked. unbind() reverses every assignment.
 */
public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker for cleared bindings.
   */
  protected T target;

  private View ivBackView;

  private View ivHeadView;

  private View rlUsernameView;

  private View rlNickView;

  private View rlModifyPwdView;

  private View tvExitView;

  private View rlBindPhoneView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying this description when the id is absent;
    // castView then checks the class, and the plain View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views share onViewClicked, which has to tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImage.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound in one step and get no private holder, since there is no
    // listener to remove.
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onViewClicked'");
    target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    rlUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nick, "field 'rlNick' and method 'onViewClicked'");
    target.rlNick = Utils.castView(view, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
    rlNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // The target field and the message use the rlModidyPwd spelling; only the holder here is
    // rlModifyPwdView.
    view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "field 'rlModidyPwd' and method 'onViewClicked'");
    target.rlModidyPwd = Utils.castView(view, R.id.rl_modify_pwd, "field 'rlModidyPwd'", RelativeLayout.class);
    rlModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "field 'rlBindPhone' and method 'onViewClicked'");
    target.rlBindPhone = Utils.castView(view, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
    rlBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than part-way through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so code in the activity must not touch them
    // once unbound.
    target.ivBack = null;
    target.ivHead = null;
    target.tvtitle = null;
    target.rlUsername = null;
    target.tvUserName = null;
    target.rlNick = null;
    target.tvNick = null;
    target.rlModidyPwd = null;
    target.tvPwd = null;
    target.tvExit = null;
    target.rlBindPhone = null;
    target.tvBindPhone = null;
    target.tvAccountType = null;

    // The anonymous listeners hold target, so detaching them stops the views from keeping the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    rlUsernameView.setOnClickListener(null);
    rlUsernameView = null;
    rlNickView.setOnClickListener(null);
    rlNickView = null;
    rlModifyPwdView.setOnClickListener(null);
    rlModifyPwdView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    rlBindPhoneView.setOnClickListener(null);
    rlBindPhoneView = null;

    this.target = null;
  }
}
