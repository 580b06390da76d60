/*
 * Binds DialogSaveNoticeActivity's view fields and routes clicks on the edit, add, backup, delete
 * and share views to its onViewClicked; unbind undoes all of this. The constructor finds each view
 * by id in source and requires it to exist and to have the field's type. For each of the five
 * clickable views it keeps an extra reference, so that unbind can detach their listeners. unbind
 * nulls the fields, clears and drops each listener view, then clears target, so a second call
 * throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class DialogSaveNoticeActivity_ViewBinding<T extends DialogSaveNoticeActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so that unbind can remove the click listeners. The matching target
   * fields are nulled separately.
   */
  private View tvEditClickable;
  private View tvAddClickable;
  private View tvBackUpClickable;
  private View ivDeleteClickable;
  private View ivShareClickable;

  @UiThread
  public DialogSaveNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    View view;
    // The lookup is split into findRequiredView and castView so the same view can both fill the
    // field and receive the listener. The description string names both the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditClickable = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clicked is the tapped view, which lets onViewClicked switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_backup, "field 'tvBackUp' and method 'onViewClicked'");
    target.tvBackUp = Utils.castView(view, R.id.tv_backup, "field 'tvBackUp'", TextView.class);
    tvBackUpClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views only fill fields. They get no listener, so they need no extra reference.
    target.llNoticeTime = Utils.findRequiredViewAsType(source, R.id.ll_notice_time, "field 'llNoticeTime'", LinearLayout.class);
    target.tvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'tvAllTitle'", TextView.class);
    target.llPre = Utils.findRequiredViewAsType(source, R.id.ll_pre, "field 'llPre'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvType = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvPre = null;
    target.tvEdit = null;
    target.tvAdd = null;
    target.tvBackUp = null;
    target.ivDelete = null;
    target.llNoticeTime = null;
    target.tvAllTitle = null;
    target.llPre = null;
    target.ivShare = null;

    // Each listener is removed before its reference is dropped, so a tap after unbind cannot call
    // into the activity.
    tvEditClickable.setOnClickListener(null);
    tvEditClickable = null;
    tvAddClickable.setOnClickListener(null);
    tvAddClickable = null;
    tvBackUpClickable.setOnClickListener(null);
    tvBackUpClickable = null;
    ivDeleteClickable.setOnClickListener(null);
    ivDeleteClickable = null;
    ivShareClickable.setOnClickListener(null);
    ivShareClickable = null;

    this.target = null;
  }
}
