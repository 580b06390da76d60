/*
 * Shows bless messages as tabs, one BlessMessageFragment per category. childInit fills the tabs
 * from the shared-preferences cache first and then asks the server. Both paths go through
 * setAdapter, which filters categories by blessType, creates or refreshes the adapter, and selects
 * the tab for tag only the first time categories arrive. The activity acts as ParentActivity, so
 * fragments can call refreshView. It also passes on fromCard.
 */
package com.zalrador.remind.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessageKinds;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.fragment.BlessInfoListFragment;
import com.zalrador.remind.fragment.BlessInfoListFragment.ParentActivity;
import com.zalrador.remind.fragment.BlessMessageFragment;
import com.zalrador.remind.utils.CreateCommenViewUtil;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.SharedPrefenceUtils;
import com.zalrador.remind.utils.SplitServerDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.indicatorview.view.indicator.IndicatorViewPager;
import com.zalrador.remind.views.indicatorview.view.indicator.ScrollIndicatorView;
import com.zalrador.remind.views.indicatorview.view.indicator.transition.OnTransitionTextListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class BlessMessageActivity extends BaseActivity implements BlessInfoListFragment.ParentActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.scrollindicatorview)
    ScrollIndicatorView scrollIndicatorView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private IndicatorViewPager mIndicatorViewPager;
    private String tag;
    private String blessType;
    private boolean fromCard;//是不是从 BlessCardSendActivity 跳转进来的

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_bless_message;
    }

    @Override
    protected void childInit() {
        tag = getIntent().getStringExtra("tag");
        blessType = getIntent().getStringExtra("BlessType");
        fromCard = getIntent().getBooleanExtra("FromCard", false);
        tvTitle.setText("短信");
        scrollIndicatorView.setBackgroundColor(Color.WHITE);
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(this, R.color.red_commen), ContextCompat.getColor(this, R.color.tv_color)));
        // Up to five pages on each side of the current one stay alive without being rebuilt.
        mViewPager.setOffscreenPageLimit(5);
        mIndicatorViewPager = new IndicatorViewPager(scrollIndicatorView, mViewPager);
        // The cache is loaded first so tabs can appear before the network reply. refreshView(null)
        // then replaces them and reports to no one.
        loadLocalData();
        refreshView(null);

    }

    MyAdapter myAdapter;
    /**
     * Becomes true the first time a non-empty category list is shown. Later refreshes keep
     * whatever tab the user is on.
     */
    boolean hasScrollToTag = false;

    @Override
    public void refreshView(MyHttpRequest.DownloadMessageKindsCallBack callBack) {
        MyHttpRequest.downloadBless(this, new MyHttpRequest.DownloadMessageKindsCallBack() {
            @Override
            public void onResult(MessageKindsBean bean) {
                if (bean.getResult() == 0) {
                    setAdapter(bean);
                }
                if (callBack != null)
                    callBack.onResult(bean);
            }

            @Override
            public void onError() {
                if (callBack != null)
                    callBack.onError();
            }
        });
    }

    void loadLocalData() {
        MessageKindsBean messageKindsBean = SharedPrefenceUtils.getBlessMessageKinds(this);
        if (messageKindsBean != null)
            setAdapter(messageKindsBean);
    }

    private void setAdapter(MessageKindsBean bean) {
        // Only the categories for this blessType become tabs.
        List<MessageKinds> messageKindsList = SplitServerDataUtil.getBlessMessageKindsList(bean.getMessageKinds(), blessType);
        // The first call builds the adapter and attaches it to the indicator. Later calls swap the
        // list and notify, and getItemPosition makes that rebuild the pages.
        if (myAdapter == null) {
            WeakReference<ParentActivity> weakReference = new WeakReference<ParentActivity>(BlessMessageActivity.this);
            myAdapter = new MyAdapter(weakReference, getSupportFragmentManager(), messageKindsList);
            mIndicatorViewPager.setAdapter(myAdapter);
        } else {
            myAdapter.messageKinds = messageKindsList;
            myAdapter.notifyDataSetChanged();

        }
        if (messageKindsList != null && messageKindsList.size() > 0) {
            if (!hasScrollToTag) {
                // If tag is not found, getIndexByTag's negative result falls back to tab 0. For
                // example, with categories A, B, C and a tag matching C, index 2 is selected
                // without animation.
                int index = MessageKinds.getIndexByTag(messageKindsList, tag);
                if (index >= 0)
                    mIndicatorViewPager.setCurrentItem(index, false);
                else
                    mIndicatorViewPager.setCurrentItem(0, false);
            }
            hasScrollToTag = true;
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result, so 10.5 dp at
     * density 2.0 gives 21 px.
     */
    private int dipToPix(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    /**
     * Builds each tab title with CreateCommenViewUtil and each page as a new BlessMessageFragment
     * for that category's messages.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The activity is held through a weak reference, so fragments given it do not keep the
         * activity alive by themselves.
         */
        private java.lang.ref.WeakReference<BlessInfoListFragment.ParentActivity> parentActivity;
        public List<MessageKinds> messageKinds;

        public MyAdapter(WeakReference<BlessInfoListFragment.ParentActivity> parantActivity, FragmentManager fragmentManager,
                         List<MessageKinds> messageKinds) {
            super(fragmentManager);
            this.parentActivity = parantActivity;
            this.messageKinds = messageKinds;
        }

        @Override
        public int getCount() {
            return messageKinds.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            return CreateCommenViewUtil.createTitle(convertView, BlessMessageActivity.this, messageKinds.get(position).getName());
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return BlessMessageFragment.newInstance(messageKinds.get(position).getMessages(), this.parentActivity, fromCard);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged discard all
            // current pages and ask for new ones, so swapped category lists show up.
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
        }
    }
}
