/*
 * Binds RestoreListActivity's four view fields from a layout root and routes debounced clicks on
 * the back icon to onViewClicked. unbind nulls the fields, removes that listener and clears the
 * target, so a second call throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class RestoreListActivity_ViewBinding<T extends RestoreListActivity> implements Unbinder
{
    /**
     * Cleared in unbind; a null here marks the binding as already released.
     */
    protected T target;

    /**
     * The back icon is kept so unbind can remove its click listener after the target's field is
     * cleared.
     */
    private View ivBackView;

    @UiThread
    public RestoreListActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // The description names the field and the method, and appears in the error if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.iv_back, "field 'titleLeft'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // The title, list and count views are only looked up and cast, with no click handling.
        target.titleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleCenter'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_restory, "field 'lv'", ListView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A repeated unbind throws IllegalStateException instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleLeft = null;
        target.titleCenter = null;
        target.lv = null;
        target.tvCount = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
