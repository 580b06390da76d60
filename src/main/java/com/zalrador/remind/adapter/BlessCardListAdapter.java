package com.zalrador.remind.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrador.remind.activity.BlessCardListActivity;
import com.zalrador.remind.bean.MessageKinds;
import com.zalrador.remind.fragment.BlessCardListFragment;
import com.zalrador.remind.fragment.BlessInfoListFragment;
import com.zalrador.remind.utils.CreateCommenViewUtil;
import com.zalrador.remind.views.indicatorview.view.indicator.IndicatorViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One tab and card-grid page per card kind. Pages are rebuilt on every notifyDataSetChanged so
 * they take the new kinds.
 */
public class BlessCardListAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context context;
    private final WeakReference<BlessInfoListFragment.ParentActivity> parentActivity;
    public List<MessageKinds> messageKinds;

    public BlessCardListAdapter(Context context, WeakReference<BlessCardListActivity> activity, FragmentManager fragmentManager,
                                List<MessageKinds> messageKinds) {
        super(fragmentManager);
        this.context = context;
        this.parentActivity = new WeakReference<BlessInfoListFragment.ParentActivity>(activity.get());
        this.messageKinds = messageKinds;
    }

    @Override
    public int getCount() {
        return messageKinds == null ? 0 : messageKinds.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        return CreateCommenViewUtil.createTitle(convertView, context, messageKinds.get(position).getName());
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return BlessCardListFragment.newInstance(messageKinds.get(position).getMessages(), parentActivity);
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }
}
