/*
 * Connects a SecondaryRemindActivity to its layout. The constructor looks up each annotated view
 * in the source view and stores it in the target's field. For the three clickable views it also
 * installs debounced listeners that forward to target.onClick. Those three views are kept in
 * fields of this binder so unbind can later remove their listeners. unbind clears every target
 * field, detaches the listeners and drops the target, so a second call throws
 * IllegalStateException.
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
import com.zalrador.remind.views.MainListView;

public class SecondaryRemindActivity_ViewBinding<T extends SecondaryRemindActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvRightView;

  private View ivBackView;

  private View llSearchView;

  @UiThread
  public SecondaryRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type. The quoted description names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // For clickable views, lookup and cast are separate steps so the same View can fill the field
    // and also receive a listener. The description also names the click method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // Debounced so a rapid second tap doesn't reach onClick again. All three listeners call the
    // same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields have no click binding and are only looked up and cast.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ll_checkcount_prompt = Utils.findRequiredViewAsType(source, R.id.ll_checkcount_prompt, "field 'll_checkcount_prompt'", LinearLayout.class);
    target.mainListView = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'mainListView'", MainListView.class);
    target.ll_clear_completed = Utils.findRequiredViewAsType(source, R.id.ll_clear_completed, "field 'll_clear_completed'", LinearLayout.class);
    target.tv_last_completed_time = Utils.findRequiredViewAsType(source, R.id.tv_last_completed_time, "field 'tv_last_completed_time'", TextView.class);
    target.tv_clear_completed = Utils.findRequiredViewAsType(source, R.id.tv_clear_completed, "field 'tv_clear_completed'", TextView.class);
    target.ll_read_all = Utils.findRequiredViewAsType(source, R.id.ll_read_all, "field 'll_read_all'", LinearLayout.class);
    target.tv_read_all = Utils.findRequiredViewAsType(source, R.id.tv_read_all, "field 'tv_read_all'", TextView.class);
    target.ll_noview = Utils.findRequiredViewAsType(source, R.id.ll_noview, "field 'll_noview'", LinearLayout.class);
    target.tv_noview = Utils.findRequiredViewAsType(source, R.id.tv_noview, "field 'tv_noview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvRight = null;
    target.ivBack = null;
    target.llSearch = null;
    target.tvSearch = null;
    target.ll_checkcount_prompt = null;
    target.mainListView = null;
    target.ll_clear_completed = null;
    target.tv_last_completed_time = null;
    target.tv_clear_completed = null;
    target.ll_read_all = null;
    target.tv_read_all = null;
    target.ll_noview = null;
    target.tv_noview = null;

    // Removing the listeners drops the anonymous classes that hold the target. Each view reference
    // is then cleared.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    // Setting target to null marks this binder as used, so a later unbind fails the check above.
    this.target=null;
  }
}
