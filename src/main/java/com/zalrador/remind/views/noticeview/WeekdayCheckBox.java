/*
 * Lays out one checkbox per day from AlarmClockWeekDay.getAllDayList in a row, tags each with its
 * day number, and converts between their checked state and AlarmClockWeekDay arrays. Construction
 * builds the row with workdays checked. setValue then overwrites the state of every box, and
 * getValue reads back the tags of the checked ones.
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
import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.views.view.SWCheckBox;

import java.util.ArrayList;

public class WeekdayCheckBox extends LinearLayout {
    public WeekdayCheckBox(Context context) {
        this(context, null);
    }

    public WeekdayCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekdayCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeekdayCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addAllCheckBoxes(context);
    }

    /**
     * Spacer TextViews of width 20 go between the boxes but not after the last one, so n days give
     * 2n−1 children, for example 13 for 7 days. getValue and setValue skip the spacers by checking
     * for SWCheckBox.
     */
    private void addAllCheckBoxes(Context context) {
        int[] days = AlarmClockWeekDay.getAllDayList();
        boolean isSelected;
        for (int i = 0; i < days.length; i++) {
            int eachDay = days[i];
            // The box is inflated without a parent, so the root layout parameters from the XML are
            // not applied; the size is set directly to 80 by 80 below.
            SWCheckBox checkBox = (SWCheckBox) LayoutInflater.from(context).inflate(R.layout.view_checkbox, null);
            checkBox.checkedBackgroundResource = R.drawable.corner_background_red;
            checkBox.setWidth(80);
            checkBox.setHeight(80);
            String weekDayName = AlarmClockWeekDay.getChinese(eachDay);
            // The tag holds the day number, so getValue and setValue can map each box back to its
            // day.
            checkBox.setObjectTag(eachDay);
            checkBox.setText(weekDayName);
            // workdays are checked by default
            isSelected = AlarmClockWeekDay.isWorkday(eachDay);
            if (isSelected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            addView(checkBox);

            if (i < days.length - 1) {
                TextView tvDivider = new TextView(context);
                tvDivider.setWidth(20);
                addView(tvDivider);
            }

        }
    }

    /**
     * Returns the checked days in row order; if nothing is checked, it returns an empty array, not
     * null.
     */
    public AlarmClockWeekDay[] getValue() {
        ArrayList<AlarmClockWeekDay> dates = new ArrayList<AlarmClockWeekDay>();
        for (int i = 0; i < getChildCount(); i++) {
            View eachView = getChildAt(i);
            if (eachView instanceof SWCheckBox) {
                SWCheckBox eachCheckBox = (SWCheckBox) eachView;
                if (eachCheckBox.isChecked()) {
                    int dayOfWeek = (Integer) eachCheckBox.getObjectTag();

                    AlarmClockWeekDay eachDate = new AlarmClockWeekDay();
                    eachDate.setDay(dayOfWeek);

                    dates.add(eachDate);
                }

            }
        }
        AlarmClockWeekDay[] arrayDates = new AlarmClockWeekDay[dates.size()];
        dates.toArray(arrayDates);
        return arrayDates;
    }


    /**
     * Every box is set explicitly to checked or unchecked, so the construction defaults are
     * replaced. For example, passing an array with a single day leaves only that box checked.
     */
    public void setValue(AlarmClockWeekDay[] alarmClockWeekDays) {
        for (int i = 0; i < getChildCount(); i++) {
            View eachView = getChildAt(i);
            if (eachView instanceof SWCheckBox) {
                SWCheckBox eachCheckBox = (SWCheckBox) eachView;
                if (AlarmClockWeekDay.includeDayNumber(alarmClockWeekDays, (Integer) eachCheckBox.getObjectTag())) {
                    eachCheckBox.setChecked(true);
                } else {
                    eachCheckBox.setChecked(false);
                }
            }
        }
    }

}
