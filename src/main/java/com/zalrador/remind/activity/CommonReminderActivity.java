/*
 * Shows common reminders as category tabs over a ViewPager. childInit builds the pager from
 * categories cached in SpUtil, then downloads a fresh list, and refreshView swaps that list into
 * the adapter on success. Fragments reach refreshView through the ParentActivity interface, and
 * the adapter gets only a weak reference to this activity. Leaving by the back arrow or the back
 * key sets result code 19, the same number showActivity uses as its request code.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CommonReminderAdapter;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.fragment.CommonReminderFragment;
import com.zalrador.remind.utils.CommonReminderUtils;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.indicatorview.view.indicator.IndicatorViewPager;
import com.zalrador.remind.views.indicatorview.view.indicator.ScrollIndicatorView;
import com.zalrador.remind.views.indicatorview.view.indicator.transition.OnTransitionTextListener;

import java.lang.ref.WeakReference;

/**
 * 常用提醒
 */
public class CommonReminderActivity extends BaseActivity implements View.OnClickListener, CommonReminderFragment.ParentActivity {
    IndicatorViewPager indicatorViewPager;
    CommonReminderAdapter mAdapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.indicator_title)
    ScrollIndicatorView indicatorTitle;
    @BindView(R.id.viewpager_content)
    ViewPager viewPagerContent;

    public static void showActivity(Activity activity) {
        // Request code 19 matches the result code set on each exit, so the caller gets 19 back as
        // the result code too.
        activity.startActivityForResult(new Intent(activity, CommonReminderActivity.class), 19);
    }

    @Override
    protected void childInit() {
        tvTitle.setText("常用提醒");
        indicatorTitle.setBackgroundColor(Color.WHITE);
        indicatorTitle.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#e83535"), Color.parseColor("#2a2a2a")));

        // Keeps up to three pages on each side of the current one alive, so nearby category
        // fragments are not rebuilt when swiping.
        viewPagerContent.setOffscreenPageLimit(3);
        viewPagerContent.setCurrentItem(0);
        indicatorViewPager = new IndicatorViewPager(indicatorTitle, viewPagerContent);

        // The cached entity is used as it is before any download; getCategories is called on it
        // directly, so it must not be null here.
        RemindCategoryListEntity remindCategoryListEntity = SpUtil.getRemindCategoryListEntity();
        // The weak reference lets the adapter reach this activity without keeping it alive after
        // it finishes.
        WeakReference<CommonReminderActivity> commonReminderActivityWeakReference = new WeakReference<>(this);
        mAdapter = new CommonReminderAdapter(this, getSupportFragmentManager(), remindCategoryListEntity.getCategories(), commonReminderActivityWeakReference);
        indicatorViewPager.setAdapter(mAdapter);
        refreshData();
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(19);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(19);
        finish();
        super.onBackPressed();
    }


    /**
     * Passes showToastAnyway as false, so only a successful download shows its message.
     */
    public void refreshData() {
        CommonReminderUtils.downloadCommonReminders(new CommonReminderUtils.DownloadCallBack() {
            @Override
            public void onResult(CommonReminderUtils.DownloadResult result, String msg, RemindCategoryListEntity remindCategoryListEntity) {
                refreshView(result, msg, remindCategoryListEntity, false);
            }
        });
    }

    /**
     * Toasts msg when forced or on success, but only a success replaces the adapter's list and
     * notifies it. For example, any other result with showToastAnyway true shows the message and
     * leaves the current tabs unchanged.
     */
    @Override
    public void refreshView(CommonReminderUtils.DownloadResult result, String msg, RemindCategoryListEntity remindCategoryListEntity, boolean showToastAnyway) {
        if (showToastAnyway || result == CommonReminderUtils.DownloadResult.Success) {
            ToastUtils.showToast(this, msg);
        }

        if (result == CommonReminderUtils.DownloadResult.Success) {
            mAdapter.mList = remindCategoryListEntity.getCategories();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_normalnotice;
    }
}
