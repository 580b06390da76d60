/*
 * Shows a half-screen dialog anchored to the bottom, where the user picks a remind date on year,
 * month and day wheels in the solar or lunar calendar. The RemindDate arrives in the launching
 * intent and is edited in place whenever a wheel stops scrolling or a checkbox toggles. It goes
 * back with result code MarkHelper.RESULT_BIRTH when a touch finishes the activity. Each calendar
 * keeps its own year, month and day lists, and the getCurrent list getters pick one set by the
 * date's lunar flag. Whenever the year, month or calendar changes, the month and day lists must be
 * rebuilt before setAdapter redraws the wheels.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.CountryAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LunarCalendar;
import com.zalrador.remind.utils.LunarUtil;
import com.zalrador.remind.views.wheelview.OnWheelScrollListener;
import com.zalrador.remind.views.wheelview.WheelView;

import java.util.ArrayList;

public class DialogBirthdayActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.year)
    WheelView yearView;
    @BindView(R.id.month)
    WheelView monthView;
    @BindView(R.id.day)
    WheelView dayView;
    @BindView(R.id.week)
    WheelView weekView;
    @BindView(R.id.cb_calendar)
    CheckBox cbKnowYear;
    @BindView(R.id.cb_lunar)
    CheckBox cbLunar;
    @BindView(R.id.cb_both)
    CheckBox cbBoth;
    @BindView(R.id.ll_date_alpha)
    RelativeLayout rlAha;
    @BindView(R.id.tv_date_finish)
    TextView tvFinish;
    @BindView(R.id.ll_know)
    LinearLayout llKonw;
    private Unbinder unbinder;
    /**
     * Display mode from the launching intent. setDateType gives kinds 1, 2, 3 and 9 their own
     * wheel and checkbox visibility, and every other value gets the default layout.
     */
    int kind;
    /**
     * Base of the year list: the entries run from START_YEAR + 1 to START_YEAR + 148, that is 1901
     * to 2048.
     */
    private int START_YEAR = 1900;
    private CountryAdapter monthAdapter;
    private CountryAdapter dayAdapter;
    private CountryAdapter weekAdapter;
    private CountryAdapter yearAdapter;
    /**
     * The date being edited. Every listener writes into this object, and finishBirth returns it.
     */
    RemindDate remindDate;
    private ArrayList<String> yearList;
    private ArrayList<String> monthList;
    private ArrayList<String> dayList;
    private ArrayList<String> weekList;
    /**
     * The temp lists hold lunar values, with months written as a-N or b-N for a leap month, and
     * the plain lists hold solar values. For months and days, only the list of the active calendar
     * is refilled.
     */
    private ArrayList<String> tempYearList;
    private ArrayList<String> tempMonthList;
    private ArrayList<String> tempDayList;
    private ArrayList<String> tempWeekList;

    /**
     * The caller gets the edited date back in onActivityResult under this requestCode, in the
     * extra stored under Constant.REMINDDATE.
     */
    public static void showActivity(Activity activity, int requestCode, int kind, RemindDate remindDate) {
        Intent intent = new Intent(activity, DialogBirthdayActivity.class);
        intent.putExtra(Constant.KIND, kind);
        intent.putExtra(Constant.REMINDDATE, remindDate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_birthday);
        unbinder = ButterKnife.bind(this);
        setFinishOnTouchOutside(false);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        p.width = (int) (d.getWidth() * 1.0D); // 宽度设置为全屏
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p); // 设置生效

        // Eight visible rows per wheel, and the year, month and day wheels wrap around. The week
        // wheel is disabled and only moved by setAdapter.
        yearView.setVisibleItems(8);
        yearView.setCyclic(true);
        monthView.setVisibleItems(8);
        monthView.setCyclic(true);
        dayView.setVisibleItems(8);
        dayView.setCyclic(true);
        weekView.setEnabled(false);

        remindDate = getIntent().getParcelableExtra(Constant.REMINDDATE);
        kind = getIntent().getIntExtra(Constant.KIND, 0);
        // A missing extra yields a new RemindDate, so the code below always has a date to read.
        if (remindDate == null)
            remindDate = new RemindDate();
        remindDate.setDateForEmptyAndTrimNianYueRi();
        // Checkbox states are set before their listeners are attached at the end of onCreate, so
        // these calls do not start a calendar conversion.
        cbKnowYear.setChecked(remindDate.isKnowYear());
        cbLunar.setChecked(remindDate.isLunar());
        cbBoth.setChecked(remindDate.isSolarLunarBothRemind());
        setChangeColor(remindDate.isKnowYear(), cbKnowYear);
        setChangeColor(remindDate.isLunar(), cbLunar);
        setChangeColor(remindDate.isSolarLunarBothRemind(), cbBoth);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        weekList = new ArrayList<>();
        tempYearList = new ArrayList<>();
        tempMonthList = new ArrayList<>();
        tempDayList = new ArrayList<>();
        tempWeekList = new ArrayList<>();

        //公历年
        for (int i = 1; i < 149; i++) {
            yearList.add("" + (START_YEAR + i));
        }
        //农历年沿用公历年列表
        for (int i = 0; i < yearList.size(); i++) {
            tempYearList.add(yearList.get(i));
        }
        for (int i = 0; i < 12; i++) {
            monthList.add(String.valueOf(i + 1));
        }

        weekList.add("周日");
        weekList.add("周一");
        weekList.add("周二");
        weekList.add("周三");
        weekList.add("周四");
        weekList.add("周五");
        weekList.add("周六");


        // setDateType must run before the month list is built. Kind 2 clears the known-year flag,
        // and getLunarMonthList only inserts a leap month when the year is known.
        setDateType(kind, remindDate);
        getLunarMonthList(remindDate.getYear());
        getLunarDayList(remindDate.getYear(), remindDate.getMonth());
        setAdapter(remindDate);
        cbKnowYear.setOnCheckedChangeListener(this);
        cbLunar.setOnCheckedChangeListener(this);
        cbBoth.setOnCheckedChangeListener(this);
        yearView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The wheel index is read against the list of the active calendar, which is the
                // list the adapter was built from.
                int curListItem = wheel.getCurrentItem();
                String year = getCurrentYearList().get(curListItem);
                remindDate.setYear(year);
                // The month list is rebuilt first because a lunar year can gain or lose a leap
                // month. clampMonth runs before the day list is built, so the day count is never
                // asked for a leap month the new year lacks; for example, b-4 becomes a-4.
                getLunarMonthList(year);
                clampMonth();
                getLunarDayList(year, remindDate.getMonth());
                clampDay();
                setAdapter(remindDate);
            }
        });
        monthView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int curListItem = wheel.getCurrentItem();
                String month = getCurrentMonthList().get(curListItem);
                remindDate.setMonth(month);
                // The new month can have fewer days, so the day list is rebuilt and the day
                // clamped before the wheels are redrawn.
                getLunarDayList(remindDate.getYear(), month);
                clampDay();
                setAdapter(remindDate);
            }
        });
        dayView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int curListItem = wheel.getCurrentItem();
                String day = getCurrentDayList().get(curListItem);
                remindDate.setDay(day);
                // A day change leaves the lists as they are, but setAdapter still redraws every
                // wheel, including the week wheel, from the updated date.
                setAdapter(remindDate);
            }
        });
    }

    /**
     * Falls back from a leap month b-N to the ordinary month a-N when the current month list has
     * no such leap entry. Solar months and ordinary lunar months are left unchanged.
     */
    private void clampMonth() {
        String month = remindDate.getMonth();
        if (month != null && month.startsWith("b-") && !getCurrentMonthList().contains(month)) {
            remindDate.setMonth("a-" + month.substring(2));
        }
    }

    /**
     * Pulls the day down to the last entry of the current day list when it is larger than the list
     * length; for example, day 30 in a 29-day month becomes 29. An empty list or an empty day is
     * left alone.
     */
    private void clampDay() {
        ArrayList<String> days = getCurrentDayList();
        String day = remindDate.getDay();
        if (!days.isEmpty() && !TextUtils.isEmpty(day) && Integer.parseInt(day) > days.size()) {
            remindDate.setDay(days.get(days.size() - 1));
        }
    }

    //获取月份列表（农历或公历）
    private void getLunarMonthList(String year) {
        // An empty year falls back to the current year, so the leap-month lookup still gets a
        // number.
        if (TextUtils.isEmpty(year)) {
            year = DateHelper.getCurYear() + "";
        }
        tempMonthList.clear();
        monthList.clear();
        // The branch follows the lunar checkbox. Both lists are cleared first, so only the active
        // calendar's list holds entries.
        if (cbLunar.isChecked()) {
            //农历
            int leapMonth = 0;
            //已知年
            if (remindDate.isKnowYear()) {
                //存在闰月时，在该月后面多加一个闰月，如闰2月则为 a-1,a-2,b-2,a-3...a-12
                leapMonth = LunarCalendar.leapMonth(Integer.parseInt(year));
            }
            // With no leap month, leapMonth stays 0 and i never equals -1, so the list has exactly
            // 12 entries. A leap month N gives 13 entries, with b-N right after a-N.
            for (int i = 0; i < 12; i++) {
                tempMonthList.add("a-" + (i + 1));
                if (i == leapMonth - 1) {
                    tempMonthList.add("b-" + (i + 1));
                }
            }

        } else {
            for (int i = 0; i < 12; i++) {
                monthList.add(String.valueOf(i + 1));
            }
        }
    }

    //获取当月的日列表（农历或公历）
    private void getLunarDayList(String year, String 月) {
        // Both lists are cleared, then only the active calendar's list is refilled with 1 up to
        // the month's day count. The lunar branch parses the year and the solar branch parses the
        // month, so each must be numeric when its branch runs; no default year is applied here.
        tempDayList.clear();
        dayList.clear();
        if (cbLunar.isChecked()) {
            //农历
            int dayCount = LunarCalendar.daysInMonth(Integer.parseInt(year), 月);
            for (int i = 0; i < dayCount; i++) {
                tempDayList.add(Integer.toString(i + 1));
            }
        } else {
            //公历
            int dayCount = DateUtil.getMonthDayNumWithMonthFrom1(year, Integer.parseInt(月));
            for (int i = 0; i < dayCount; i++) {
                dayList.add(String.valueOf(i + 1));
            }
        }
    }

    /**
     * Builds display labels without changing the source list. In lunar display, a year becomes a
     * lunar name, a slash and the number; months and days go through LunarUtil, and any other kind
     * becomes an empty string. In solar display, entries are copied unchanged. Order and count
     * stay the same, so an index means the same value in both lists.
     */
    private ArrayList<String> getListWithChinese(ArrayList<String> list, String kind, boolean isChinese) {
        ArrayList<String> newlist = new ArrayList<>();
        for (String w : list) {
            if (isChinese) {
                if (kind == "年") {
                    w = LunarUtil.getLunarYearChinese(Integer.parseInt(w)) + "/" + w;
                } else if (kind == "月") {
                    w = LunarUtil.getLunarMonthChineseMonthFrom1(w);
                } else if (kind == "日") {
                    w = LunarUtil.getLunarDayChineseDayFrom1(Integer.parseInt(w));
                } else {
                    w = "";
                }
                newlist.add(w);
            } else {
                newlist.add(w);
            }
        }
        return newlist;
    }

    private void setAdapter(RemindDate remindDate) {
        // Year and week wheels show only for a known year, and this check runs on every redraw
        // after setDateType.
        if (remindDate.isKnowYear()) {
            yearView.setVisibility(View.VISIBLE);
            weekView.setVisibility(View.VISIBLE);
        } else {
            yearView.setVisibility(View.GONE);
            weekView.setVisibility(View.GONE);
        }


        //添加适配器
        boolean isChinese = remindDate.isLunar();
        ArrayList<String> yearlist = getListWithChinese(getCurrentYearList(), "年", isChinese);
        ArrayList<String> monthlist = getListWithChinese(getCurrentMonthList(), "月", isChinese);
        ArrayList<String> daylist = getListWithChinese(getCurrentDayList(), "日", isChinese);
        // Only solar days get a suffix from the adapter; lunar day labels get none.
        String d = "";
        if (!isChinese) {
            //公历
            d = "日";
        }

        // New adapters are built on each call because the lists may have changed length.
        yearAdapter = new CountryAdapter(this, yearlist, "年");
        monthAdapter = new CountryAdapter(this, monthlist, "月");
        dayAdapter = new CountryAdapter(this, daylist, d);
        weekAdapter = new CountryAdapter(this, weekList, "");

        yearView.setViewAdapter(yearAdapter);
        monthView.setViewAdapter(monthAdapter);
        dayView.setViewAdapter(dayAdapter);
        weekView.setViewAdapter(weekAdapter);

        // Selection matches the raw stored values against the raw current lists, not the display
        // labels, which relies on the index match kept by getListWithChinese.
        String year = remindDate.getYear(), 月 = remindDate.getMonth(), 日 = remindDate.getDay();
        setWheelViewSelect(getCurrentYearList(), yearView, year);
        setWheelViewSelect(getCurrentMonthList(), monthView, 月);
        setWheelViewSelect(getCurrentDayList(), dayView, 日);

        //星期
        String wk = remindDate.getWeekString();
        setWheelViewSelect(weekList, weekView, wk);
    }

    /**
     * Moves the wheel to the first entry equal to the value. A null or empty value, or one not in
     * the list, leaves the wheel where it is.
     */
    private void setWheelViewSelect(ArrayList<String> yearList, WheelView yearView, String year) {
        if (year == null || year.length() <= 0)
            return;
        for (int i = 0; i < yearList.size(); i++) {
            if (year.equals(yearList.get(i))) {
                yearView.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Kind 2 also forces the date to an unknown year, so later redraws keep the year wheel hidden.
     * Kind 3 only hides the both-calendars checkbox.
     */
    private void setDateType(int kind, RemindDate remindDate) {
        switch (kind) {
            case 1:
                yearView.setVisibility(View.VISIBLE);
                weekView.setVisibility(View.VISIBLE);
                cbKnowYear.setVisibility(View.VISIBLE);
                cbBoth.setVisibility(View.VISIBLE);
                break;
            case 2:
                remindDate.setKnowYear(false);
                yearView.setVisibility(View.GONE);
                weekView.setVisibility(View.GONE);
                cbKnowYear.setVisibility(View.GONE);
                cbBoth.setVisibility(View.GONE);
                break;
            case 3:
                cbBoth.setVisibility(View.GONE);
                break;
            case 9:
                yearView.setVisibility(View.GONE);
                weekView.setVisibility(View.GONE);
                cbKnowYear.setVisibility(View.GONE);
                cbBoth.setVisibility(View.GONE);
                break;
            default:
                yearView.setVisibility(View.VISIBLE);
                weekView.setVisibility(View.VISIBLE);
                cbKnowYear.setVisibility(View.GONE);
                cbBoth.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * These three getters choose by the date's lunar flag, not by the checkbox state.
     */
    private ArrayList<String> getCurrentYearList() {
        return remindDate.isLunar() ? tempYearList : yearList;
    }

    private ArrayList<String> getCurrentMonthList() {
        return remindDate.isLunar() ? tempMonthList : monthList;
    }

    private ArrayList<String> getCurrentDayList() {
        return remindDate.isLunar() ? tempDayList : dayList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_calendar:
                remindDate.setKnowYear(isChecked);
                setChangeColor(remindDate.isKnowYear(), cbKnowYear);
                break;
            case R.id.cb_lunar:
                setChangeColor(isChecked, cbLunar);
                if (isChecked) {
                    //公历转农历
                    remindDate.transferSolarToLunar();
                } else {
                    //农历转公历
                    remindDate.transferLunarToSolar();
                }
                break;
            case R.id.cb_both:
                remindDate.setSolarLunarBothRemind(isChecked);
                setChangeColor(remindDate.isSolarLunarBothRemind(), cbBoth);
                break;
        }
        //勾选已知年份和农历
        if (buttonView.getId() == R.id.cb_calendar || buttonView.getId() == R.id.cb_lunar) {
            getLunarMonthList(remindDate.getYear());
            getLunarDayList(remindDate.getYear(), remindDate.getMonth());
        }
        setAdapter(remindDate);
    }

    /**
     * Checked boxes are drawn in red and unchecked ones in black.
     */
    private void setChangeColor(boolean flag, CheckBox cb) {
        if (flag) {
            cb.setTextColor(ContextCompat.getColor(this, R.color.red_commen));
        } else {
            cb.setTextColor(ContextCompat.getColor(this, R.color.color_black));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//点击activity外边消失
        // Returns false after finishing, so the event is not marked as consumed. Any touch that no
        // child view takes closes the dialog with the current date.
        finishBirth();
        return false;
    }

    private String lunarYearToInt(String year) {//"干支/公历年" 取出公历年
        return year.split("/")[1];
    }

    private String lunarMonthToInt(String month) {//农历月：从1开始  str to int
        return LunarUtil.getGongLiMonthLeapNotAdd1(month) + 1 + "";
    }

    private boolean lunarMonthGetLeap(String month) {
        return month.contains("闰");//是否是闰月
    }

    private String lunarDayToInt(String day) {//农历日：从1开始 str to int
        return LunarUtil.getGongLiDays(day) + "";
    }

    private void finishBirth() {
        // The edited date goes back under Constant.REMINDDATE, and finish follows so the result is
        // delivered.
        Intent intent = new Intent();
        intent.putExtra(Constant.REMINDDATE, remindDate);
        // Callers must test for MarkHelper.RESULT_BIRTH.
        setResult(MarkHelper.RESULT_BIRTH, intent);
        this.finish();
    }

}
