/*
 * Shows bless-card background categories as tabs over a ViewPager, filtered to the blessType
 * passed in the intent. Cached kinds from SharedPrefenceUtils are shown first, then refreshView
 * fetches fresh kinds from the server and sends them through the same setAdapter path. setAdapter
 * builds the adapter once and afterwards swaps its list. On the first non-empty list it jumps to
 * the tab matching the tag extra. refreshView is also the ParentActivity hook through which
 * fragments can ask for a reload with their own callback.
 */
package com.zalrador.remind.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.BlessCardListAdapter;
import com.zalrador.remind.bean.MessageKinds;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.fragment.BlessInfoListFragment;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.SharedPrefenceUtils;
import com.zalrador.remind.utils.SplitServerDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.indicatorview.view.indicator.IndicatorViewPager;
import com.zalrador.remind.views.indicatorview.view.indicator.ScrollIndicatorView;
import com.zalrador.remind.views.indicatorview.view.indicator.transition.OnTransitionTextListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择祝福卡片背景界面
 */
public class BlessCardListActivity extends BaseActivity implements BlessInfoListFragment.ParentActivity {
    @BindView(R.id.indicator_title)
    ScrollIndicatorView indicatorTitle;
    @BindView(R.id.viewpager_content)
    ViewPager viewPagerContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    IndicatorViewPager indicatorViewPager;
    BlessCardListAdapter mAdapter;

    private String tag;
    private ArrayList<MessageKinds> mList = new ArrayList<>();
    private String blessType;
    /**
     * Set once any non-empty list is shown, so later refreshes do not pull the user back to the
     * tagged tab.
     */
    private boolean hasScrollToTag = false;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_bless_card_list;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("选择背景");
        blessType = getIntent().getStringExtra("BlessType");
        tag = getIntent().getStringExtra("tag");
        // Tab text switches between red and the tv_color resource as pages change.
        indicatorTitle.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(Color.RED, ContextCompat.getColor(this, R.color.tv_color)));
        // Keeps up to seven pages on each side of the current one alive instead of recreating
        // their fragments.
        viewPagerContent.setOffscreenPageLimit(7);
        viewPagerContent.setCurrentItem(0);
        indicatorViewPager = new IndicatorViewPager(indicatorTitle, viewPagerContent);
        // Cached data goes first so tabs can appear before the network reply; passing null to
        // refreshView means no caller needs to be told the result.
        loadLocalData();
        refreshView(null);
    }

    @Override
    public void refreshView(MyHttpRequest.DownloadMessageKindsCallBack callBack) {
        // Only a result of 0 updates the tabs, but the caller's callback still receives every bean
        // and every error.
        MyHttpRequest.downloadCard(this, new MyHttpRequest.DownloadMessageKindsCallBack() {
            @Override
            public void onResult(MessageKindsBean bean) {
                if (bean.getResult() == 0) {
                    setAdapter(bean);
                }
                if (callBack != null){
                    callBack.onResult(bean);
                }
            }

            @Override
            public void onError() {
                if (callBack != null){
                    callBack.onError();
                }
            }
        });
    }

    void loadLocalData() {
        MessageKindsBean bean = SharedPrefenceUtils.getBlessCardKinds(this);
        if (bean != null) {
            setAdapter(bean);
        }
    }

    private void setAdapter(MessageKindsBean bean) {
        // Filters all kinds down to those for blessType before display.
        List<MessageKinds> blessMessageKindsList = SplitServerDataUtil.getBlessMessageKindsList(bean.getMessageKinds(),blessType);
        // The adapter is created once; later calls replace its messageKinds and notify it, so the
        // existing pager is reused.
        if (mAdapter == null) {
            WeakReference<BlessCardListActivity> weak = new WeakReference<>(this);
            mAdapter = new BlessCardListAdapter(this, weak, getSupportFragmentManager(), blessMessageKindsList);
            indicatorViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.messageKinds = blessMessageKindsList;
            mAdapter.notifyDataSetChanged();
        }
        if (blessMessageKindsList != null && blessMessageKindsList.size() > 0) {
            // A tag found at index 2 opens page 2 without animation, and a negative index falls
            // back to page 0. An empty or null list leaves hasScrollToTag false, so the next list
            // still gets this scroll.
            if (!hasScrollToTag) {
                int tagIndex = MessageKinds.getIndexByTag(blessMessageKindsList, tag);
                //找不到对应标签时显示第一页
                if (tagIndex >= 0) {
                    indicatorViewPager.setCurrentItem(tagIndex, false);
                } else {
                    indicatorViewPager.setCurrentItem(0, false);
                }
            }
            hasScrollToTag = true;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        onBackPressed();
    }

}
