/*
 * A bottom dialog with two wheels, one for a number taken from R.array.intervals and one for a
 * unit. Confirming returns a BeforeRemindInterval built from both wheels. Cancel finishes without
 * a result.
 */
package com.zalrador.remind.activity;

import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CountryAdapter;
import com.zalrador.remind.bean.notice.BeforeRemindInterval;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.wheelview.WheelView;

import java.util.Arrays;

/**
 * 描述：自定义提前提醒
 */

public class BeforeRemindIntervalCustomActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_pre_time)
    TextView tvPreTime;
    @BindView(R.id.wheel_time)
    WheelView wheelTime;
    @BindView(R.id.wheel_inteval)
    WheelView wheelInteval;

    private String[] selectIntervals;
    private String[] selectPer = {"分钟", "小时", "天"};

    @Override
    protected void childInit() {
        // Touches outside the window do not close it, so the user leaves only through cancel or
        // confirm.
        setFinishOnTouchOutside(false);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The window takes half the screen height at full width, anchored to the bottom. For
        // example, a display 1920 px high gives a height of 960.
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        tvPreTime.setOnClickListener(this);

        // The number wheel wraps around from its last entry to its first.
        wheelTime.setCyclic(true);

        initDatas();
    }

    public void initDatas() {
        selectIntervals = getResources().getStringArray(R.array.intervals);
        wheelTime.setVisibleItems(5);
        wheelTime.setViewAdapter(new CountryAdapter(this, Arrays.asList(selectIntervals), ""));
        // Starts at the "item" extra, or 0 when absent. BeforeRemindIntervalActivity launches
        // without this extra.
        wheelTime.setCurrentItem(getIntent().getIntExtra("item", 0));
        wheelTime.setVisibleItems(5);

        wheelInteval.setViewAdapter(new CountryAdapter(this, Arrays.asList(selectPer), ""));
        wheelInteval.setViewAdapter(new CountryAdapter(this, Arrays.asList(selectPer), ""));
        wheelInteval.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                String time = selectIntervals[wheelTime.getCurrentItem()]; // 时间
                String per = selectPer[wheelInteval.getCurrentItem()];
                // Maps the unit label to a code. For example, "小时" gives 3, and anything other
                // than minutes or hours gives 2.
                int unit = per.equals("分钟") ? 1 : per.equals("小时") ? 3 : 2; // 时间单位，1 分钟 2 天 3 小时
                intent.putExtra("beforeRemindInterval",
                        BeforeRemindInterval.getInstance(unit, Integer.parseInt(time)));
                // Result code 1. The caller's onActivityResult does not check it and looks only at
                // whether data is present.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_dialog_pretime;
    }
}
