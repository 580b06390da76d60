/*
 * Shows a full-width panel at the bottom of the screen with two cyclic wheels, hours 0–23 and
 * minutes 0–59, whose labels come from the hours and minutes lists. showActivity packs the start
 * time and the two pass-through values, and childInit fills the lists and places the wheels.
 * onClick turns the wheel positions back into text through the same lists, which works because a
 * list index equals the value it shows.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CountryAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.utils.TimeUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：提醒时间选择（时、分两个滚轮）。确定后返回 "time"（HH:mm）、原样带回的 "timeIndex" 和 Constant.KIND；
 * 取消时不返回数据。
 */
public class DialogTimeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.wheel_hour)
    WheelView wheelHour;
    @BindView(R.id.wheel_minute)
    WheelView wheelMinute;

    /**
     * Index i holds the text TimeUtils.pad0ForTime makes for i; filled once in childInit and read
     * again in onClick.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();

    /**
     * @param time      the time the wheels start at, "HH:mm"; null starts at the current time
     * @param timeIndex the edited slot in the caller's time list, -1 for a new time; returned as is
     * @param kind      the reminder kind the time is for, -1 when none; returned as is
     */
    public static void showActivity(Activity activity, int requestCode, String time, int timeIndex, int kind) {
        Intent intent = new Intent(activity, DialogTimeActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("timeIndex", timeIndex);
        intent.putExtra(Constant.KIND, kind);
        // The result comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_dialog_time;
    }

    @Override
    protected void childInit() {
        // Touches outside the panel do not close it; the cancel and sure buttons do.
        setFinishOnTouchOutside(false);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretching to the display width and pinning to the bottom makes the window sit as a
        // bottom sheet.
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        for (int i = 0; i < 24; i++) {
            hours.add(TimeUtils.pad0ForTime(String.valueOf(i)));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(TimeUtils.pad0ForTime(String.valueOf(i)));
        }
        wheelHour.setViewAdapter(new CountryAdapter(this, hours, "时"));
        // Cyclic wheels wrap, so scrolling up from 00 reaches 23.
        wheelHour.setCyclic(true);
        wheelHour.setVisibleItems(5);
        wheelMinute.setViewAdapter(new CountryAdapter(this, minutes, "分"));
        wheelMinute.setCyclic(true);
        wheelMinute.setVisibleItems(5);

        int hour, minute;
        String time = getIntent().getStringExtra("time");
        // A time such as "07:30" splits into "07" and "30", and after clear0ForTime parseInt gives
        // 7 and 30, which are the wheel indexes; an empty or colon-less time falls back to the
        // current clock.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] parts = time.split(":");
            hour = Integer.parseInt(TimeUtils.clear0ForTime(parts[0].trim()));
            minute = Integer.parseInt(TimeUtils.clear0ForTime(parts[1].trim()));
        } else {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }
        wheelHour.setCurrentItem(hour);
        wheelMinute.setCurrentItem(minute);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                // e.g. hour wheel at 8 and minute wheel at 5 give "08:05".
                String time = hours.get(wheelHour.getCurrentItem()) + ":" + minutes.get(wheelMinute.getCurrentItem());
                Intent intent = new Intent();
                intent.putExtra("time", time);
                // timeIndex and the kind are copied from the starting intent, or -1 when absent.
                intent.putExtra("timeIndex", getIntent().getIntExtra("timeIndex", -1));
                intent.putExtra(Constant.KIND, getIntent().getIntExtra(Constant.KIND, -1));
                // Only this path sets a result; cancel finishes with the default cancelled result
                // and no intent.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
