/*
 * Shows a grid of day-of-month checkboxes and converts between their checked state and
 * MonthIntervalCycleDate arrays. setValue clears the grid and builds one checkbox for each day
 * number that MonthIntervalCycleDate.getChinese names. Each box is tagged with its day number and
 * is checked if the given array includes that day. getValue later reads those tags back from the
 * checked boxes.
 */
package com.zalrador.remind.views.noticeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MonthIntervalCycleDate;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.common.FixGridLayout;
import com.zalrador.remind.views.view.SWCheckBox;

import java.util.ArrayList;

public class MonthDateSelector extends LinearLayout {

    /**
     * Grid that holds the generated checkboxes; getValue treats each SWCheckBox child as a day and
     * ignores any other child type.
     */
    FixGridLayout viewPanel;

    public MonthDateSelector(Context context) {
        this(context, null);
    }

    public MonthDateSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthDateSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MonthDateSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    private BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    private void initData() {
        LayoutInflater.from(getActivity()).inflate(R.layout.view_monthdate_selector, this);
        viewPanel = (FixGridLayout) findViewById(R.id.viewPanel);
        // The cell size is fixed at 100 in both directions, while setValue sizes each checkbox to
        // 80.
        viewPanel.setmCellHeight(100);
        viewPanel.setmCellWidth(100);

    }

    /**
     * Collects one MonthIntervalCycleDate per checked box, in child order. If nothing is checked,
     * an empty array is returned rather than null.
     */
    public MonthIntervalCycleDate[] getValue() {
        ArrayList<MonthIntervalCycleDate> dates = new ArrayList<MonthIntervalCycleDate>();
        for (int i = 0; i < viewPanel.getChildCount(); i++) {
            View eachView = viewPanel.getChildAt(i);
            if (eachView instanceof SWCheckBox) {
                SWCheckBox eachCheckBox = (SWCheckBox) eachView;
                if (eachCheckBox.isChecked()) {
                    // setValue stored the loop counter as the tag, so it unboxes to the day
                    // number, 1 to 31.
                    int dayOfMonth = (Integer) eachCheckBox.getObjectTag();

                    MonthIntervalCycleDate monthIntervalCycleDate = new MonthIntervalCycleDate();
                    monthIntervalCycleDate.setDay(dayOfMonth);
                    dates.add(monthIntervalCycleDate);
                }

            }
        }
        MonthIntervalCycleDate[] arrayDates = new MonthIntervalCycleDate[dates.size()];
        dates.toArray(arrayDates);
        return arrayDates;
    }

    public void setValue(MonthIntervalCycleDate[] dates, boolean isLunar) {
        // Old boxes are removed first, so each call starts from an empty grid and repeated calls
        // do not stack duplicate days.
        viewPanel.removeAllViews();
        for (int i = 1; i <= 31; i++) {
            MonthIntervalCycleDate.DateNameAndIsLastOne dateNameAndIsLastOne = MonthIntervalCycleDate.getChinese(isLunar, i);

            if (dateNameAndIsLastOne.isLastOne()) {
                dateNameAndIsLastOne.setName("最后\n1日");
            }

            // A null name means this day number gets no checkbox, so the grid can hold fewer than
            // 31 boxes; the last-day label set above always passes this check.
            if (dateNameAndIsLastOne.getName() != null) {
                SWCheckBox checkBox = (SWCheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.view_checkbox, null);
                checkBox.checkedBackgroundResource = R.drawable.corner_background_red;
                checkBox.setObjectTag(i);

                checkBox.setText(dateNameAndIsLastOne.getName());

                // For example, if dates holds an entry with day 15, the box tagged 15 starts
                // checked and getValue returns day 15 again.
                if (MonthIntervalCycleDate.includeDate(dates, i)) {
                    checkBox.setChecked(true);
                }

                // longer labels (last day, lunar names) get a smaller font
                if (dateNameAndIsLastOne.isLastOne() || isLunar) {
                    checkBox.setTextSize(10);
                } else {
                    checkBox.setTextSize(12);
                }

                checkBox.setWidth(80);
                checkBox.setHeight(80);

                viewPanel.addView(checkBox);
            }
        }
    }
}
