/*
 * Binds the contact screen's views to the fields of a ContactActivity and routes clicks on the
 * tv_sure and iv_back views to its onViewClicked method. The constructor looks up each view by id
 * and fails if one is missing or has the wrong type. unbind reverses the binding, so it must run
 * once, after binding; a second call throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.views.ContactLettersSideBar;

public class ContactActivity_ViewBinding<T extends ContactActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener from the tv_sure view after the activity's
   * own field has been cleared.
   */
  private View view2131755169;

  private View view2131755158;

  @UiThread
  public ContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'listView'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", ContactLettersSideBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131755169 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.sideBar = null;
    target.tvSure = null;
    target.ivBack = null;
    target.etSearch = null;

    // Listeners are removed through the saved views because the activity fields pointing to the
    // same views were nulled just above.
    view2131755169.setOnClickListener(null);
    view2131755169 = null;
    view2131755158.setOnClickListener(null);
    view2131755158 = null;

    this.target = null;
  }
}
