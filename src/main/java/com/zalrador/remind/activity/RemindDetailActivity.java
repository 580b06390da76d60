/*
 * Pages through reminder details, with one fragment per entry of the shared detail list from
 * RemindDataUtil. childInit reads the start page and the list-origin flag from the intent, then
 * attaches the adapter. Each selected page's reminder is marked read and saved by uuid. The
 * adapter keeps every fragment it creates, so edit results can reload the matching page and
 * countdown ticks reach all of them. Back and finishContainer both close the screen, and back also
 * sets a flag on MainActivity.
 */
package com.zalrador.remind.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.fragment.RemindDetailFragment;
import com.zalrador.remind.interfaces.ContainerWithCountDown;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.views.BaseActivity;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RemindDetailActivity extends BaseActivity implements ContainerWithCountDown, RemindDetailFragment.ParentContainer {
    /**
     * Static flag set to true whenever an adapter is built; nothing in this class clears it.
     */
    public static boolean isRefresh = false;
    @BindView(R.id.viewPage)
    ViewPager pager;

    private boolean isFromList;
    private int position;

    MyFragmentAdapter myFragmentAdapter;
    /**
     * Static slot filled only when getInstance is called, not when the activity is created.
     */
    public static RemindDetailActivity instance;
    public RemindDetailActivity getInstance(){
        instance = this;
        return instance;
    }

    @Override
    protected void childInit() {
        isFromList = getIntent().getBooleanExtra("isFromList", false);
        position = getIntent().getIntExtra("position", 0);

        FragmentManager fm = getSupportFragmentManager();
        myFragmentAdapter = new MyFragmentAdapter(fm);
        pager.setAdapter(myFragmentAdapter);
        // Keeps up to three pages on each side of the current one created and attached.
        pager.setOffscreenPageLimit(3);
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    RemindDetailActivity.this.position = position;
                    pager.setCurrentItem(position);
                    List<ReminderEntity> readEntities = RemindDataUtil.getRemindersForDetail();
                    // A position past the end of the list skips marking.
                    if (readEntities.size() > position) {
                        ReminderEntity reminderEntity = readEntities.get(position);
                        // The stored record is marked, so a list copy older than it is not saved
                        // over it.
                        ReminderEntity stored = DBManager.getReminder(reminderEntity.getUuid());
                        if (stored != null) {
                            reminderEntity = stored;
                        }
                        reminderEntity.setLastReadedTime(new Date());
                        if (!TextUtils.isEmpty(reminderEntity.getUuid())) {
                            reminderEntity.saveByUuid(false);   //没有保存的，不需要更新本地
                        }

                        LogUtils.d("setLastReadedTime：" + reminderEntity.getTitle());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        pager.setOnPageChangeListener(pageChangeListener);

        // Selecting the page that is already current does not fire onPageSelected, so a start at
        // page 0 calls the listener directly to mark the first reminder read.
        pager.setCurrentItem(position);
        if (position == 0) {
            pageChangeListener.onPageSelected(position);
        }
    }


    class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Every fragment made by getItem, in creation order; null until the first call.
         */
        private ArrayList<RemindDetailFragment> detailFragments;

        public ArrayList<RemindDetailFragment> getDetailFragments() {
            return detailFragments;
        }

        public MyFragmentAdapter(FragmentManager arg0) {
            super(arg0);
            isRefresh = true;
        }

        @Override
        public Fragment getItem(int arg0) {
            if (detailFragments == null) {
                detailFragments = new ArrayList<>();
            }

            List<ReminderEntity> readEntities = RemindDataUtil.getRemindersForDetail();
            RemindDetailFragment fragment = RemindDetailFragment.getInstance(RemindDetailActivity.this, readEntities.get(arg0), isFromList);
            detailFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object datailFragment = super.instantiateItem(container, position);
            return (RemindDetailFragment) datailFragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (RemindDataUtil.getRemindersForDetail() != null) {
                return RemindDataUtil.getRemindersForDetail().size();
            } else {
                return 0;
            }

        }

        /**
         * Reloads only the first recorded fragment whose reminder uuid equals the given one;
         * fragments with a null uuid are skipped, and no match changes nothing.
         */
        public void refreshFragmentByUuid(String uuid) {
            ArrayList<RemindDetailFragment> detailFragments = getDetailFragments();
            if (detailFragments == null) {
                return;
            }
            for (Iterator<RemindDetailFragment> iterator = detailFragments.iterator(); iterator.hasNext(); ) {
                RemindDetailFragment detailFragment = iterator.next();
                ReminderEntity reminderEntity = detailFragment.getReminderEntity();
                if (reminderEntity.getUuid() != null && reminderEntity.getUuid().equals(uuid)) {
                    detailFragment.reloadDataAndLayout();
                    return;
                }
            }
        }

        public void responseForCountDown() {
            ArrayList<RemindDetailFragment> detailFragments = getDetailFragments();
            if (detailFragments != null) {
                for (Iterator<RemindDetailFragment> iterator = detailFragments.iterator(); iterator.hasNext(); ) {
                    RemindDetailFragment fragment = iterator.next();
                    fragment.responseForCountDown();
                }
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_remind_detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit or completion that returned data with RESULT_OK, the uuid extra picks the
        // page to reload.
        if ((requestCode == MarkHelper.RESULT_EDIT || requestCode == MarkHelper.RESULT_COMPLETE) && resultCode == RESULT_OK && data != null) {
            String uuid = data.getStringExtra("uuid");
            myFragmentAdapter.refreshFragmentByUuid(uuid);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.isSet= true;
        finishContainer();
    }
    @Override
    public void responseForCountDown() {
        // Ticks go to every fragment the adapter has made, not only the visible one.
        myFragmentAdapter.responseForCountDown();
    }

    @Override
    public void finishContainer() {
        finish();
    }
}
