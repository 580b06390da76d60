/*
 * Connects RestoreDetailActivity's fields and click handler to the views of a layout root. The
 * constructor looks up each required view by id and casts it to the field's type, failing with the
 * given description if a view is missing. Three views (tv_right, iv_back, ll_search) forward
 * clicks to target.onClick through ButterKnife's debouncing listener. unbind clears the fields,
 * removes the listeners and can succeed only once.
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

public class RestoreDetailActivity_ViewBinding<T extends RestoreDetailActivity> implements Unbinder
{
    /**
     * Cleared in unbind; a null here is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can still remove their listeners after the
     * target's fields are cleared.
     */
    private View tvRightView;
    private View ivBackView;
    private View llSearchView;

    @UiThread
    public RestoreDetailActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing view reports
        // everything bound to it.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // Rapid repeat clicks are dropped by the debouncing listener; the others reach onClick
        // with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // The list and both search-related views are looked up and cast in one step, with no click
        // binding.
        target.mainListView = Utils.findRequiredViewAsType(source, R.id.list_notice, "field 'mainListView'", MainListView.class);
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.ll_checkcount_prompt = Utils.findRequiredViewAsType(source, R.id.ll_checkcount_prompt, "field 'll_checkcount_prompt'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws instead of failing on the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvRight = null;
        target.ivBack = null;
        target.mainListView = null;
        target.llSearch = null;
        target.tvSearch = null;
        target.ll_checkcount_prompt = null;

        // Listeners are removed from the stored views so they no longer call into the activity.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llSearchView.setOnClickListener(null);
        llSearchView = null;

        this.target = null;
    }
}
