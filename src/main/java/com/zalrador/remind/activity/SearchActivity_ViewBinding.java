/*
 * Connects the nine view fields of a SearchActivity, or of any subclass, to views found under the
 * source root. Clicks on the cancel text and the delete icon go to the shared onViewClicked, which
 * tells them apart by view id. unbind nulls every field, detaches both listeners and clears
 * target. A second unbind call throws, so the binding lives exactly once between bind and unbind.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.MainListView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View tvCancelView;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View ivDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name when the layout lacks the id, so every view
    // here is required.
    target.tv_kindKeywords = Utils.findRequiredViewAsType(source, R.id.tv_kindKeywords, "field 'tv_kindKeywords'", TextView.class);
    target.gv_kindKeywords = Utils.findRequiredViewAsType(source, R.id.gv_kindKeywords, "field 'gv_kindKeywords'", GridView.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    target.gvHistory = Utils.findRequiredViewAsType(source, R.id.gv_history, "field 'gvHistory'", GridView.class);
    // The cancel view is both a field and a click source, so it is found first and then cast.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // Repeated clicks before the next frame are dropped, so handleBack does not run twice from a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearchLayout'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mainListView = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'mainListView'", MainListView.class);
    // Same pattern as the cancel view, for the delete icon that opens the clear-history dialog.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_kindKeywords = null;
    target.gv_kindKeywords = null;
    target.rlHistory = null;
    target.gvHistory = null;
    target.tvCancel = null;
    target.llSearchLayout = null;
    target.etSearch = null;
    target.mainListView = null;
    target.ivDelete = null;

    // Detaching listeners drops their reference to target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    // A null target is what marks this binding as already cleared.
    this.target = null;
  }
}
