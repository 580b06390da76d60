/*
 * Binds EditNameActivity's three view fields from the layout and routes back-button clicks to
 * onViewClicked. The back button view is kept so unbind can remove its listener. unbind nulls the
 * fields and then the target, so calling it a second time throws.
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

public class EditNameActivity_ViewBinding<T extends EditNameActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    @UiThread
    public EditNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        // If et_edit is missing from the layout, binding stops here with an error that names the
        // field.
        target.etEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'etEdit'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener turns a rapid double tap into one finishPage call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etEdit = null;
        target.ivBack = null;
        target.tvTitle = null;

        // The listener is removed so the back button no longer calls into a finished activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        this.target = null;
    }
}
