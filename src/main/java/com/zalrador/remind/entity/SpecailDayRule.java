/*
 * A yearly date rule of the form Nth given weekday of a month, with a tag, a factory and a Chinese
 * label.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.bean.notice.AlarmClockWeekDay;

class SpecailDayRule {
    public String tag;
    public int monthNumber;
    public int weekNumber;
    public int weekDay;

    public String getDisplayName(){
        // The weekday text comes from AlarmClockWeekDay.getChinese; month and week are printed as
        // given.
        return "每年" + monthNumber + "月" + "第" + weekNumber + "个" + "星期" + AlarmClockWeekDay.getChinese(weekDay);
    }

    public static SpecailDayRule getInstance(String tag, int monthNumber, int weekNumber, int weekDay){
        SpecailDayRule r = new SpecailDayRule();
        r.tag = tag;
        r.monthNumber = monthNumber;
        r.weekNumber = weekNumber;
        r.weekDay = weekDay;
        return r;
    }
}
