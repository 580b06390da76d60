/*
 * Shows a full-width picker anchored to the bottom of the screen, where the user sets how often a
 * reminder repeats, and returns the edited CyclePeriodPickedValue to the caller. showActivity
 * passes the value in under "cycle". childInit sizes the window and calls initDatas, which fills
 * the count wheel, the unit wheel, the skip toggle and the weekday and month-day panels from that
 * value. addListeners then hooks up clicks and unit-wheel changes. Turning the unit wheel switches
 * the visible detail panel through setValueForKind. On finish, getValue copies every control back
 * into the same cycle object, which is checked and sent back with RESULT_INTERVAL.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.CyclePeriodPickedValue;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.noticeview.MonthDayPanel;
import com.zalrador.remind.views.noticeview.WeekdayCheckBox;
import com.zalrador.remind.views.view.SWCheckBox;
import com.zalrador.remind.views.wheelview.OnWheelChangedListener;
import com.zalrador.remind.views.wheelview.WheelView;
import com.zalrador.remind.views.wheelview.adapters.AbstractWheelTextAdapter;

public class DialogIntervalActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * These hold display strings from resources, and a wheel index is an index into them. Unit
     * strings are converted to and from kind codes by their display text through KindUtils.
     */
    private String[] selectIntervalNums;
    private String[] selectIntervalTypes;
    @BindView(R.id.wheel_view)
    WheelView wheelNum;
    @BindView(R.id.wheel_unit)
    WheelView wheelInteval;
    @BindView(R.id.ll_apha)
    RelativeLayout rlApha;
    @BindView(R.id.tv_week_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_week_finish)
    TextView tvFinish;
    @BindView(R.id.tvSkipFestival)
    SWCheckBox tvSkipFestival;
    @BindView(R.id.viewIntervalPanel)
    LinearLayout viewIntervalPanel;
    /**
     * This is the value being edited, read from the launching intent. setValueForKind and getValue
     * write into it directly while the dialog is open.
     */
    private CyclePeriodPickedValue cycle;
    @BindView(R.id.weekdayCheckBox)
    WeekdayCheckBox weekdayCheckBox;
    @BindView(R.id.monthDayPanel)
    MonthDayPanel monthDayPanel;

    /**
     * The result arrives in the caller's onActivityResult with this requestCode. cycle must not be
     * null, because initDatas reads it without a check.
     */
    public static void showActivity(Activity context, int requestCode, CyclePeriodPickedValue cycle) {
        Intent intent = new Intent(context, DialogIntervalActivity.class);
        intent.putExtra("cycle", cycle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void childInit() {

        Display display = this.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 1.0);
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);

        // This is set before initDatas calls setChecked, so the checked state is drawn with this
        // background.
        tvSkipFestival.checkedBackgroundResource = R.drawable.corner_background_red;


        wheelNum.setCyclic(true);
        wheelInteval.setCyclic(true);
        // initDatas runs before addListeners, so the setCurrentItem calls made while loading never
        // reach onChanged; only the user's later turns of the unit wheel do.
        initDatas();
        addListeners();

    }

    public void initDatas() {
        selectIntervalNums = this.getResources().getStringArray(R.array.intervals);

        wheelNum.setVisibleItems(5);
        wheelNum.setViewAdapter(new com.zalrador.remind.adapter.CountryAdapter(this, java.util.Arrays.asList(selectIntervalNums), ""));
        wheelNum.setCurrentItem(this.getIntent().getIntExtra("item", 0));


        // 设置日期间隔单位的数据
        selectIntervalTypes = this.getResources().getStringArray(R.array.inteval_txt);

        wheelInteval.setViewAdapter(new com.zalrador.remind.adapter.CountryAdapter(this, java.util.Arrays.asList(selectIntervalTypes), ""));

        wheelNum.setVisibleItems(5);
        // This is the default unit position, kept only when no entry below matches the cycle's
        // kind display text.
        wheelInteval.setCurrentItem(1);


        cycle = (CyclePeriodPickedValue) getIntent().getParcelableExtra("cycle");

        tvSkipFestival.setChecked(cycle.isForAllWorkdays());
        setIntervalPanelLayout();


        String kindStr = KindUtils.getIntervalKindDisplay(cycle.getCycle().getKind());
        // Entries are matched by display text, and the loop does not break, so with duplicate
        // entries the last match wins.
        for (int i = 0; i < selectIntervalTypes.length; i++) {
            if (kindStr.equals(selectIntervalTypes[i])) {
                wheelInteval.setCurrentItem(i);
            }
        }

        // The count wheel is zero-based while the stored count starts at 1: a count of 3 selects
        // index 2, and getValue adds the 1 back. A count of 0 or less leaves the wheel at the
        // intent's "item" position.
        if (cycle.getCycle().getPerDateIntervalCount() > 0) {
            wheelNum.setCurrentItem(cycle.getCycle().getPerDateIntervalCount()-1);
        }

        setValueForKind(cycle.getCycle().getKind());
        monthDayPanel.setValue(cycle.getMonthIntervalCycle(),cycle.isLunar());

        weekdayCheckBox.setValue(cycle.getWeekdays());
    }

    /**
     * Writes every control into cycle, including the weekday and month-day values even when their
     * panel is hidden. It returns that same object.
     */
    public CyclePeriodPickedValue getValue() {

        int kind = KindUtils.getIntervalKindInt(selectIntervalTypes[wheelInteval.getCurrentItem()]);
        cycle.getCycle().setKind(kind);

        cycle.getCycle().setPerDateIntervalCount(wheelNum.getCurrentItem()+1);

        cycle.setForAllWorkdays(tvSkipFestival.isChecked());

        cycle.setWeekdays(weekdayCheckBox.getValue());

        cycle.setMonthIntervalCycle(monthDayPanel.getValue());


        return cycle;
    }

    /**
     * Stores kind in cycle at once and hides both detail panels first, so any kind other than the
     * two cases below leaves neither panel shown.
     */
    void setValueForKind(int kind) {


        cycle.getCycle().setKind(kind);

        weekdayCheckBox.setVisibility(View.GONE);
        monthDayPanel.setVisibility(View.GONE);

        switch (kind) {

            // weekly repeat on chosen weekdays
            case 7:
                weekdayCheckBox.setVisibility(View.VISIBLE);
                break;

            // monthly repeat on chosen days
            case 8:
                monthDayPanel.setVisibility(View.VISIBLE);
                break;

        }

    }

    public void addListeners() {
        tvFinish.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The skip toggle is flipped in onClick, so its click has to be routed to this activity.
        tvSkipFestival.setOnClickListener(this);


        // Only the unit wheel reports changes. The count wheel's position is read later, in
        // getValue.
        wheelInteval.addChangedListener(this);
    }

    private class CountryAdapter extends AbstractWheelTextAdapter {

        private String[] itemList;


        protected CountryAdapter(Context context, String[] itemList) {
            super(context, R.layout.country_layout, 0);
            setItemTextResource(R.id.country_name);
            this.itemList = itemList;
        }


        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return itemList.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return itemList[index];
        }

    }

    /**
     * A checked skip toggle hides the whole count-and-unit panel; unchecking it shows the panel
     * again.
     */
    private void setIntervalPanelLayout() {
        if (tvSkipFestival.isChecked()) {
            viewIntervalPanel.setVisibility(View.GONE);
        } else {
            viewIntervalPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkipFestival:
                tvSkipFestival.setChecked(!tvSkipFestival.isChecked());
                setIntervalPanelLayout();
                break;
            case R.id.tv_week_finish:
                CyclePeriodPickedValue value = getValue();
                // The picked value is checked before it is returned. If the check fails, the
                // dialog stays open and shows the check's message.
                CyclePeriodPickedValue.CyclePeriodHasPicked hasPick = value.hasPickedValue();
                if (hasPick.isPicked()) {
                    Intent intent = new Intent();
                    intent.putExtra("cycle", value);
                    setResult(MarkHelper.RESULT_INTERVAL, intent);
                    finish();
                } else {
                    ToastUtils.showToast(this, hasPick.getMessage());
                }
                break;
            case R.id.tv_week_cancel:
                // Cancel finishes without calling setResult, so the caller gets the default
                // canceled result and none of the edits.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onChanged(WheelView wheel, int index) {
        // index is the unit wheel's new position, mapped to a kind code the same way getValue does
        // it.
        setValueForKind(KindUtils.getIntervalKindInt(selectIntervalTypes[index]));
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_dialog_interval;
    }
}
