package com.zalrador.remind.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.activity.CommonReminderActivity;
import com.zalrador.remind.bean.notice.RemindCategory;
import com.zalrador.remind.fragment.CommonReminderFragment;
import com.zalrador.remind.utils.CreateCommenViewUtil;
import com.zalrador.remind.views.indicatorview.view.indicator.IndicatorViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One tab and page per common-reminder category. Pages are rebuilt on every notifyDataSetChanged
 * so they show the new categories.
 */
public class CommonReminderAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context context;
    private final WeakReference<CommonReminderFragment.ParentActivity> parentActivity;
    public List<RemindCategory> mList;

    public CommonReminderAdapter(Context context, FragmentManager fragmentManager, List<RemindCategory> list,
                                 WeakReference<CommonReminderActivity> activity) {
        super(fragmentManager);
        this.context = context;
        this.mList = list;
        this.parentActivity = new WeakReference<CommonReminderFragment.ParentActivity>(activity.get());
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        return CreateCommenViewUtil.createTitle(convertView, context, mList.get(position).getName());
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return CommonReminderFragment.getInstance(mList.get(position), parentActivity);
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }
}
