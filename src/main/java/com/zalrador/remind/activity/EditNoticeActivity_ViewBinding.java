/*
 * Connects the views of the reminder edit screen to the fields of an EditNoticeActivity (or a
 * subclass) and routes clicks on thirteen of them to the target's one onClick method. The
 * constructor looks up each view by resource id in the source view and casts it to the field's
 * declared type. For each clickable view it also keeps a reference and installs a debouncing
 * listener. unbind undoes this in order: it nulls every view field on the target, detaches each
 * stored listener, then drops the target, so a second unbind throws. The constructor is annotated
 * to run on the UI thread.
 */
package com.zalrador.remind.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.zalrador.remind.R;
import com.zalrador.remind.views.AutoListView;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.view.SWCheckBox;

/**
 * Typed on T so the same binding works for any subclass of EditNoticeActivity, with field writes
 * going to the subclass instance.
 */
public class EditNoticeActivity_ViewBinding<T extends EditNoticeActivity> implements Unbinder {

    /**
     * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
     * that the bindings were already cleared.
     */
    protected T target;
    /**
     * Each ClickView field holds the view whose listener this binding installed, so unbind can
     * detach it after the target's own fields are nulled.
     */
    private View rlTitleClickView;
    private View llBirthdayClickView;
    private View ivAddTimeClickView;
    private View rlPreTimeClickView;
    private View rlLingClickView;
    private View rlRemarkClickView;
    private View llTitleClickView;
    private View ivAddPicClickView;
    private View rlHeadClickView;
    private View tvFinishClickView;
    private View rlIntevalClickView;
    private View rlShowClickView;
    private View ivBackClickView;

    @UiThread
    public EditNoticeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for every clickable lookup; each block copies it into its ClickView field before
        // the next findRequiredView call overwrites it.
        View view;
        // Throws if no view with this id exists under source; the quoted text names the field and
        // method in that error message.
        view = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onClick'");
        // castView throws unless the view is a RelativeLayout; iv_add_time is also cast to
        // RelativeLayout below, so the layout must declare that id with a RelativeLayout type.
        target.rlTitle = Utils.castView(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        rlTitleClickView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself
        // on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls this same method, so the target must tell the sources
                // apart by the id of p0.
                target.onClick(p0);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // call and keeps no reference in this binding.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
        target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", RelativeLayout.class);
        llBirthdayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_time, "field 'ivAddTime' and method 'onClick'");
        target.ivAddTime = Utils.castView(view, R.id.iv_add_time, "field 'ivAddTime'", RelativeLayout.class);
        ivAddTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pre_time, "field 'rlPreTime' and method 'onClick'");
        target.rlPreTime = Utils.castView(view, R.id.rl_pre_time, "field 'rlPreTime'", RelativeLayout.class);
        rlPreTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPreTime = Utils.findRequiredViewAsType(source, R.id.tv_pre_time, "field 'tvPreTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_ling, "field 'rlLing' and method 'onClick'");
        target.rlLing = Utils.castView(view, R.id.rl_ling, "field 'rlLing'", RelativeLayout.class);
        rlLingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_remark, "field 'rlRemark' and method 'onClick'");
        target.rlRemark = Utils.castView(view, R.id.rl_remark, "field 'rlRemark'", RelativeLayout.class);
        rlRemarkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
        target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        llTitleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvkind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tvkind'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onClick'");
        // The photo layout itself receives the click listener, so a tap anywhere on it reaches
        // onClick with this layout as the source view.
        target.ivAddPic = Utils.castView(view, R.id.iv_add_pic, "field 'ivAddPic'", BGASortableNinePhotoLayout.class);
        ivAddPicClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name and the resource id differ here: autoListView is filled from lv_add_time.
        target.autoListView = Utils.findRequiredViewAsType(source, R.id.lv_add_time, "field 'autoListView'", AutoListView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onClick'");
        target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        rlHeadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivKindIcon = Utils.findRequiredViewAsType(source, R.id.iv_kind_icon, "field 'ivKindIcon'", CircleImage.class);
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        tvFinishClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llWeek = Utils.findRequiredViewAsType(source, R.id.ll_week, "field 'llWeek'", LinearLayout.class);
        // The seven check boxes tv_one to tv_seven sit inside llWeek and are bound as SWCheckBox
        // even though their names start with tv.
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", SWCheckBox.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", SWCheckBox.class);
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", SWCheckBox.class);
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", SWCheckBox.class);
        target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", SWCheckBox.class);
        target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", SWCheckBox.class);
        target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", SWCheckBox.class);
        view = Utils.findRequiredView(source, R.id.rl_inteval, "field 'rlInteval' and method 'onClick'");
        target.rlInteval = Utils.castView(view, R.id.rl_inteval, "field 'rlInteval'", RelativeLayout.class);
        rlIntevalClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id is tv_interval while the field is tvInteval; both spellings must stay as they are
        // for the lookup and the field write.
        target.tvInteval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInteval'", TextView.class);
        target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_isshow, "field 'ivIsShow'", ImageView.class);
        target.llLayoutShow = Utils.findRequiredViewAsType(source, R.id.ll_layout_show, "field 'llLayoutShow'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_show, "field 'rlShow' and method 'onClick'");
        target.rlShow = Utils.castView(view, R.id.rl_show, "field 'rlShow'", RelativeLayout.class);
        rlShowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last lookup; if any required id above is missing, the constructor throws before later
        // fields are set.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since this.target is nulled at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound field so the activity no longer references views of its layout after
        // unbinding.
        target.rlTitle = null;
        target.tvTitle = null;
        target.llBirthday = null;
        target.tvDate = null;
        target.ivAddTime = null;
        target.rlPreTime = null;
        target.tvPreTime = null;
        target.rlLing = null;
        target.tvMusic = null;
        target.rlRemark = null;
        target.tvRemark = null;
        target.llTitle = null;
        target.tvkind = null;
        target.ivAddPic = null;
        target.autoListView = null;
        target.tvTime = null;
        target.rlHead = null;
        target.ivKindIcon = null;
        target.tvFinish = null;
        target.llWeek = null;
        target.tvOne = null;
        target.tvTwo = null;
        target.tvThree = null;
        target.tvFour = null;
        target.tvFive = null;
        target.tvSix = null;
        target.tvSeven = null;
        target.rlInteval = null;
        target.tvInteval = null;
        target.ivIsShow = null;
        target.llLayoutShow = null;
        target.rlShow = null;
        target.ivVoice = null;
        target.ivBack = null;
        target.scrollView = null;

        // The anonymous listeners capture target, so they are removed from the views; otherwise a
        // view could keep the activity reachable through its listener.
        rlTitleClickView.setOnClickListener(null);
        rlTitleClickView = null;
        llBirthdayClickView.setOnClickListener(null);
        llBirthdayClickView = null;
        ivAddTimeClickView.setOnClickListener(null);
        ivAddTimeClickView = null;
        rlPreTimeClickView.setOnClickListener(null);
        rlPreTimeClickView = null;
        rlLingClickView.setOnClickListener(null);
        rlLingClickView = null;
        rlRemarkClickView.setOnClickListener(null);
        rlRemarkClickView = null;
        llTitleClickView.setOnClickListener(null);
        llTitleClickView = null;
        ivAddPicClickView.setOnClickListener(null);
        ivAddPicClickView = null;
        rlHeadClickView.setOnClickListener(null);
        rlHeadClickView = null;
        tvFinishClickView.setOnClickListener(null);
        tvFinishClickView = null;
        rlIntevalClickView.setOnClickListener(null);
        rlIntevalClickView = null;
        rlShowClickView.setOnClickListener(null);
        rlShowClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;

        // Cleared last so that the null check at the start of unbind throws on any later call.
        this.target = null;
    }
}
