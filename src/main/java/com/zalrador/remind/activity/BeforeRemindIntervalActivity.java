/*
 * Lets the user choose before-remind intervals and returns the choice to the caller. showActivity
 * passes the current list and a reminder kind. childInit combines six presets with the incoming
 * intervals, sorts them, and hands both the full list and the selected list to PreTimeAdapter. The
 * choose button opens BeforeRemindIntervalCustomActivity, and a custom interval it returns is
 * added to both lists. Leaving by the back icon or the system back key returns the selection and
 * the kind.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.PreTimeAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.BeforeRemindInterval;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.views.AutoListView;
import com.zalrador.remind.views.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：提前提醒时间
 */
public class BeforeRemindIntervalActivity extends BaseActivity {

    @BindView(R.id.lv_pre_time)
    AutoListView lvPreTime;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Request code for the custom-interval dialog, matched in onActivityResult.
     */
    private static final int BEFORE_REMIND_INTERVAL_CHOOSE = 0x333;

    /**
     * Rows offered to the user: the presets, any incoming intervals and any custom additions.
     */
    BeforeRemindIntervalList allIntervals = new BeforeRemindIntervalList();
    /**
     * The selection passed to the adapter and returned to the caller.
     */
    BeforeRemindIntervalList selectedIntervals = new BeforeRemindIntervalList();

    private PreTimeAdapter mAdapter;
    private List<BeforeRemindInterval> addList = new ArrayList<>();

    public static void showActivity(Activity activity, BeforeRemindIntervalList list, int kind) {
        Intent intent = new Intent(activity, BeforeRemindIntervalActivity.class);
        intent.putExtra("beforeRemindInterval", (Parcelable) list);
        intent.putExtra(Constant.KIND, kind);
        activity.startActivityForResult(intent, MarkHelper.RESULT_BEFORE_REMIND_INTERVAL);
    }

    @Override
    protected void childInit() {
        scrollView.setFocusable(false);
        tvTitle.setText("提前提醒");
        allIntervals.clear();
        // Uses the unit codes of the custom dialog (1 minute, 3 hour, 2 day), so the presets are
        // 15 and 60 minutes and 1, 3, 10 and 20 days.
        allIntervals.add(BeforeRemindInterval.getInstance(1, 15));
        allIntervals.add(BeforeRemindInterval.getInstance(1, 60));
        allIntervals.add(BeforeRemindInterval.getInstance(2, 1));
        allIntervals.add(BeforeRemindInterval.getInstance(2, 3));
        allIntervals.add(BeforeRemindInterval.getInstance(2, 10));
        allIntervals.add(BeforeRemindInterval.getInstance(2, 20));

        BeforeRemindIntervalList intervals = getIntent().getParcelableExtra("beforeRemindInterval");
        selectedIntervals.clear();
        // A missing extra counts as an empty selection, so nothing starts selected.
        if (intervals == null) {
            intervals = new BeforeRemindIntervalList();
        }
        selectedIntervals.addAll(intervals);
        // Incoming intervals are merged into the offered rows so that a selected custom value also
        // appears as a row.
        allIntervals.addIntervals(intervals);
        // Sorting uses the elements' natural order, so BeforeRemindInterval has to be Comparable.
        Collections.sort(allIntervals);
        mAdapter = new PreTimeAdapter(this, allIntervals, selectedIntervals);
        lvPreTime.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // A fully transparent selector removes the list's press highlight.
        lvPreTime.setSelector(new ColorDrawable(0x00000000));
    }

    @OnClick({R.id.iv_back, R.id.iv_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backSendData();
                break;
            case R.id.iv_choose:
                showCustomPreTime();
                break;
        }
    }

    private void backSendData() {
        Intent intent = new Intent();
        // Always returns the current selection and the incoming kind (-1 if absent) with result
        // code RESULT_PRE_TIME. Leaving by back press therefore also counts as a choice.
        intent.putExtra("beforeRemindInterval", (Parcelable) selectedIntervals);
        intent.putExtra(Constant.KIND, getIntent().getIntExtra(Constant.KIND, -1));
        setResult(MarkHelper.RESULT_PRE_TIME, intent);
        finish();
    }

    private void showCustomPreTime() {
        startActivityForResult(new Intent(this, BeforeRemindIntervalCustomActivity.class), BEFORE_REMIND_INTERVAL_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The custom dialog's cancel path finishes without a result, so data is null and nothing
        // is added.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case BEFORE_REMIND_INTERVAL_CHOOSE:
                BeforeRemindInterval interval = data.getParcelableExtra("beforeRemindInterval");
                // The custom interval is added both as a row and as selected. The list is not
                // re-sorted, so where it appears depends on addInterval.
                allIntervals.addInterval(interval);
                selectedIntervals.addInterval(interval);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backSendData();
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_addpre_time;
    }
}
