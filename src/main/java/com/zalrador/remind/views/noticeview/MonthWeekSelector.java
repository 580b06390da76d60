/*
 * Picks an nth weekday of the month with two wheels, one for the week ordinal and one for the
 * weekday, and converts between their positions and a MonthIntervalCycleWeekday. initData fills
 * each wheel through InternalAdapter, a text adapter over a string list. getValue and setValue
 * then map between zero-based wheel indexes and one-based stored numbers.
 */
package com.zalrador.remind.views.noticeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MonthIntervalCycleWeekday;
import com.zalrador.remind.utils.Week;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.wheelview.WheelView;
import com.zalrador.remind.views.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class MonthWeekSelector extends LinearLayout {
    WheelView wheel_ordinal;
    WheelView wheel_day;

    public MonthWeekSelector(Context context) {
        this(context, null);
    }

    public MonthWeekSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthWeekSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MonthWeekSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    public MonthIntervalCycleWeekday getValue() {
        MonthIntervalCycleWeekday monthIntervalCycleWeekday = new MonthIntervalCycleWeekday();
        // Wheel indexes start at 0 but stored values start at 1. For example, the fifth ordinal
        // entry, index 4, becomes ordinal 5, and the first weekday, index 0, becomes day 1.
        monthIntervalCycleWeekday.setDay(wheel_day.getCurrentItem() + 1);
        monthIntervalCycleWeekday.setOrdinal(wheel_ordinal.getCurrentItem() + 1);
        return monthIntervalCycleWeekday;
    }

    private BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    private void initData() {
        LayoutInflater.from(getActivity()).inflate(R.layout.view_monthweek_selector, this);
        wheel_ordinal = (WheelView) findViewById(R.id.wheel_ordinal);
        wheel_day = (WheelView) findViewById(R.id.wheel_day);

        // There are five ordinal entries: weeks 1 to 4, then a final entry for the last week.
        // Ordinal 5 therefore means the last week of the month, not a fifth week.
        ArrayList<String> itemList = new ArrayList<String>();
        itemList.add("第1周");
        itemList.add("第2周");
        itemList.add("第3周");
        itemList.add("第4周");
        itemList.add("最后1周");
        wheel_ordinal.setVisibleItems(5);
        wheel_ordinal.setViewAdapter(new InternalAdapter(getActivity(), itemList));

        ArrayList<String> itemList2 = new ArrayList<String>();
        // Weekday labels come from Week.getWeekNameByNumber for numbers 1 to 7, so index 0 holds
        // the name for number 1, matching the plus-one in getValue.
        for (int i = 1; i <= 7; i++) {
            itemList2.add(Week.getWeekNameByNumber(i));
        }
        wheel_day.setVisibleItems(5);
        wheel_day.setViewAdapter(new InternalAdapter(getActivity(), itemList2));
    }

    /**
     * Reverses getValue by subtracting 1 from each stored number; a null argument leaves both
     * wheels where they are.
     */
    public void setValue(MonthIntervalCycleWeekday monthIntervalCycleWeekday) {
        if (monthIntervalCycleWeekday != null) {
            wheel_day.setCurrentItem(monthIntervalCycleWeekday.getDay() - 1);
            wheel_ordinal.setCurrentItem(monthIntervalCycleWeekday.getOrdinal() - 1);
        }
    }


    /**
     * Supplies wheel rows from a string list. Each row is inflated from R.layout.country_layout,
     * and its text goes into R.id.country_name.
     */
    private class InternalAdapter extends AbstractWheelTextAdapter {

        private ArrayList<String> itemList;

        protected InternalAdapter(Context context, ArrayList<String> itemList) {
            super(context, R.layout.country_layout, 0);
            setItemTextResource(R.id.country_name);
            this.itemList = itemList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }


        @Override
        public int getItemsCount() {
            return itemList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return itemList.get(index);
        }
    }

}
