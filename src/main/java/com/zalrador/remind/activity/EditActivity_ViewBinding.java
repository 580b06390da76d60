/*
 * Binds EditActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each id in source, casts the view, and writes it into the activity's
 * package-visible fields. It also attaches debouncing click listeners to the back and right
 * buttons, both routing to onViewClicked. unbind reverses all of this, and it can run only once,
 * because it clears target and a second call throws.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrador.remind.R;

public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View ivBackView;
    private View tvRightView;

    @UiThread
    public EditActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent. The description string names the field and
        // method so that failure can say which binding broke.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'titleLeft' and method 'onViewClicked'");
        target.titleLeft = Utils.castView(view, R.id.iv_back, "field 'titleLeft'", ImageView.class);
        ivBackView = view;
        // Butter Knife's DebouncingOnClickListener collapses rapid repeated taps, so a double tap
        // sends one onViewClicked rather than two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleCenter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.layoutChagePwd = Utils.findRequiredView(source, R.id.layout_change_pwd, "field 'layoutChagePwd'");
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etNewRepwd = Utils.findRequiredViewAsType(source, R.id.et_new_repwd, "field 'etNewRepwd'", EditText.class);
        target.llOld = Utils.findRequiredViewAsType(source, R.id.ll_old, "field 'llOld'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind from running on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleLeft = null;
        target.titleCenter = null;
        target.tvRight = null;
        target.etContent = null;
        target.layoutChagePwd = null;
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etNewRepwd = null;
        target.llOld = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;

        this.target = null;
    }
}
