/*
 * Holds one date setting in boxed fields: a calendar type code, whether the year is known, the
 * jiazi string, lunar and solar date strings, and whether to remind on both calendars. Values go
 * in and out through plain accessors, and toJsonString turns the object into JSON.
 */
package com.zalrador.remind.pase;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class DatePase {
    @Expose
    private Integer calendarType;
    @Expose
    private Boolean knowYear;
    @Expose
    private String jiazi;
    @Expose
    private String lunarDate;
    @Expose
    private Boolean solarLunarBothRemind;
    @Expose
    private String solarDate;

    public String getJiazi() {
        return jiazi;
    }

    public void setJiazi(String jiazi) {
        this.jiazi = jiazi;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public Boolean getSolarLunarBothRemind() {
        return solarLunarBothRemind;
    }

    /**
     * A default Gson skips null fields, so an unset boxed value such as knowYear is simply absent
     * from the output.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public void setSolarLunarBothRemind(Boolean solarLunarBothRemind) {
        this.solarLunarBothRemind = solarLunarBothRemind;
    }

    public Boolean getKnowYear() {
        return knowYear;
    }

    public void setKnowYear(Boolean knowYear) {
        this.knowYear = knowYear;
    }

    public Integer getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(Integer calendarType) {
        this.calendarType = calendarType;
    }

    public String getSolarDate() {
        return solarDate;
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }
}
