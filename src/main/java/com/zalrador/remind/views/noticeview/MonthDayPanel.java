/*
 * Lets the user choose a monthly repeat either by day of month or by week and weekday, using two
 * tab labels to switch between a MonthDateSelector and a MonthWeekSelector. selectedTypeTV records
 * the active tab: setValueForType sets it and the visibilities, onClick switches it, and getValue
 * turns it into type 2 for the week tab or 1 otherwise. The isLunar field, stored by the
 * two-argument setValueForType, forces date mode and hides the tabs. The constructor selects date
 * mode, so selectedTypeTV is set before any click or getValue.
 */
package com.zalrador.remind.views.noticeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MonthIntervalCycle;
import com.zalrador.remind.views.BaseActivity;

public class MonthDayPanel extends LinearLayout implements View.OnClickListener {

    LinearLayout viewTypePanel;
    TextView tvByMonthDate;
    TextView tvByMonthWeek;
    /**
     * Holds whichever tab label is active; getValue and onClick compare it by reference.
     */
    TextView selectedTypeTV;
    MonthWeekSelector monthWeekSelector;
    MonthDateSelector monthDateSelector;

    boolean isLunar;

    public MonthDayPanel(Context context) {
        this(context, null);
    }

    public MonthDayPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthDayPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MonthDayPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    private BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    private void initData() {
        LayoutInflater.from(getActivity()).inflate(R.layout.view_monthday_panel, this);

        viewTypePanel = (LinearLayout) findViewById(R.id.viewTypePanel);
        tvByMonthDate = (TextView) findViewById(R.id.tvByMonthDate);
        tvByMonthWeek = (TextView) findViewById(R.id.tvByMonthWeek);

        monthDateSelector = (MonthDateSelector) findViewById(R.id.monthDateSelector);
        monthWeekSelector = (MonthWeekSelector) findViewById(R.id.monthWeekSelector);

        setValueForType(1, false);
        addListeners();
    }

    /**
     * Both selectors' values are copied whatever the mode, so the result carries dates and a
     * weekday even though only one applies; the type says which one is meant.
     */
    public MonthIntervalCycle getValue() {
        MonthIntervalCycle monthIntervalCycle = new MonthIntervalCycle();
        if (selectedTypeTV == tvByMonthWeek) {
            monthIntervalCycle.setType(2);
        } else {
            monthIntervalCycle.setType(1);
        }
        monthIntervalCycle.setDates(monthDateSelector.getValue());
        monthIntervalCycle.setWeekday(monthWeekSelector.getValue());
        return monthIntervalCycle;
    }

    void addListeners() {
        tvByMonthDate.setOnClickListener(this);
        tvByMonthWeek.setOnClickListener(this);
    }

    /**
     * Any type other than 1 selects week mode unless isLunar is set; for example, type 2 with
     * isLunar true still shows the date selector. The active label turns red and the other black,
     * and only the matching selector stays visible.
     */
    void setValueForType(int type) {
        if (isLunar) {
            viewTypePanel.setVisibility(View.GONE);
        }
        // lunar cycles only support selection by date
        if (type == 1 || isLunar) {
            selectedTypeTV = tvByMonthDate;
        } else {
            selectedTypeTV = tvByMonthWeek;
        }
        selectedTypeTV.setTextColor(getResources().getColor(R.color.red_commen));
        TextView otherChildView;
        if (selectedTypeTV == tvByMonthDate) {
            otherChildView = tvByMonthWeek;
            monthDateSelector.setVisibility(View.VISIBLE);
            monthWeekSelector.setVisibility(View.GONE);
        } else {
            otherChildView = tvByMonthDate;
            monthDateSelector.setVisibility(View.GONE);
            monthWeekSelector.setVisibility(View.VISIBLE);
        }
        otherChildView.setTextColor(getResources().getColor(R.color.color_black));
    }

    /**
     * Stores isLunar before delegating, because the one-argument form reads the field instead of
     * taking it as a parameter.
     */
    void setValueForType(int type, boolean isLunar) {
        this.isLunar = isLunar;
        setValueForType(type);
    }

    /**
     * Type and lunar mode are applied first, so the right selector is visible; the date selector
     * also receives isLunar so it can build its labels.
     */
    public void setValue(MonthIntervalCycle monthIntervalCycle, boolean isLunar) {
        setValueForType(monthIntervalCycle.getType(), isLunar);
        monthDateSelector.setValue(monthIntervalCycle.getDates(), isLunar);
        monthWeekSelector.setValue(monthIntervalCycle.getWeekday());
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already active is ignored.
        if (v == selectedTypeTV) {
            return;
        }

        if (v == tvByMonthDate) {
            setValueForType(1);
        } else {
            setValueForType(2);
        }
    }

}
