/*
 * Binds GuideActivity's cover pager field and routes debounced clicks on the skip view to
 * onViewClicked. unbind clears the field, detaches the listener and drops the target, and it
 * throws if called a second time.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CoverFlowViewPager;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {

    protected T target;
    private View tvSkipClickView;

    @UiThread
    public GuideActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", CoverFlowViewPager.class);
        // tv_skip has no field on the target; the view is kept only in tvSkipClickView so that
        // unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
        tvSkipClickView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCover = null;

        // Detaching the listener drops its captured reference to the activity from the skip view.
        tvSkipClickView.setOnClickListener(null);
        tvSkipClickView = null;

        this.target = null;
    }
}
