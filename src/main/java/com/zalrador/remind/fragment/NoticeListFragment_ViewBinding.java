/*
 * Butter Knife binding for NoticeListFragment: the constructor finds tv_txt in the inflated view
 * and stores it in the fragment's textView, and unbind releases it again.
 */
package com.zalrador.remind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

/**
 * Binds the fragment's text view from its inflated view; unbind() clears it.
 */
public class NoticeListFragment_ViewBinding<T extends NoticeListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;

    this.target = null;
  }
}
