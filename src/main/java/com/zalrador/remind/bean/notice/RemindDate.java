/*
 * Holds one reminder date as year, month and day strings, with flags for lunar versus solar
 * calendar, whether the year is known, and whether both calendars are shown. Instances come from
 * several places: the default constructor gives today, getInstance and parseJson build one from
 * form or JSON input, and the Parcel constructor and clone copy one. toJson and writeToParcel
 * write the same state back out. The lunar and solar helpers convert between calendars for display
 * and weekday lookup. The two transfer methods rewrite all three fields and then flip isLunar.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LunarCalendar;
import com.zalrador.remind.utils.LunarUtil;
import com.zalrador.remind.utils.ParcelUtilis;
import com.zalrador.remind.utils.StringUtils;
import com.zalrador.remind.utils.TimeUtils;
import com.google.gson.JsonObject;
import com.jeek.calendar.widget.calendar.LunarCalendarUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindDate implements Parcelable{

    private boolean isLunar = false;// 公历false 农历true
    private boolean knowYear = true;// 默认知道年份
    private boolean solarLunarBothRemind = false;// 农历默认不阴历阳历同时显示

    /**
     * The parts are kept as strings, so a lunar month can hold a prefixed form such as "b-4" and
     * input may still carry the Chinese 年/月/日 markers. The numeric methods parse these strings and
     * throw NumberFormatException on anything else.
     */
    private String year, month, day;

    public boolean isLunar() {
        return isLunar;
    }

    public void setLunar(boolean isLunar) {
        this.isLunar = isLunar;
    }

    public boolean isKnowYear() {
        return knowYear;
    }

    public void setKnowYear(boolean knowYear) {
        this.knowYear = knowYear;
    }

    public boolean isSolarLunarBothRemind() {
        return solarLunarBothRemind;
    }

    public void setSolarLunarBothRemind(boolean solarLunarBothRemind) {
        this.solarLunarBothRemind = solarLunarBothRemind;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Splits the month on "-" and, for a two-part value, parses the number after the dash, adding
     * 12 when the prefix is "b": "b-4" gives 16 and "a-4" gives 4. A plain month such as "4" has
     * one part and yields -1, and a null month throws.
     */
    public int changeMonthWithLeapByAdd12() {
        String[] monthWithLeap = month.split("-");
        if (monthWithLeap.length==2){
            int monthInt = Integer.parseInt(monthWithLeap[1]);
            if ("b".equals(monthWithLeap[0])){
                monthInt = monthInt + 12;
            }
            return monthInt;
        }else {
            return -1;
        }
    }

    /**
     * True only for a two-part month whose prefix is "b", such as "b-4"; a plain "4" or any other
     * prefix gives false.
     */
    public boolean isLeap(){
        String[] monthWithLeap = month.split("-");
        if (monthWithLeap.length==2){
            Integer.parseInt(monthWithLeap[1]);
            if ("b".equals(monthWithLeap[0])){
                return true;
            }
        }
        return false;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Starts at today's date with no zero padding, so March 5 gives month "3" and day "5"; the
     * flags keep their field defaults.
     */
    public RemindDate(){
        final Calendar c = Calendar.getInstance();
        year = "" + c.get(Calendar.YEAR);
        month = "" + (c.get(Calendar.MONTH) + 1);// 系统月份从0开始
        day = "" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three booleans, then year,
     * month and day. Changing either side alone misaligns every later read.
     */
    public RemindDate(Parcel source) {
        isLunar = ParcelUtilis.readBoolean(source);
        knowYear = ParcelUtilis.readBoolean(source);
        solarLunarBothRemind = ParcelUtilis.readBoolean(source);
        year = source.readString();
        month = source.readString();
        day = source.readString();
    }

    @Override
    public RemindDate clone(){
        // The default constructor fills in today's date, which every line below overwrites, so the
        // copy matches this object field for field.
        RemindDate r = new RemindDate();
        r.isLunar = this.isLunar;
        r.knowYear = this.knowYear;
        r.solarLunarBothRemind = this.solarLunarBothRemind;
        r.year = this.year;
        r.month = this.month;
        r.day = this.day;
        return r;
    }

    public CalendarType getCalendarType(){
        if (isLunar)
            return CalendarType.Lunar;
        else
            return CalendarType.Solar;
    }


    /**
     * Returns null when the required input for the chosen calendar is empty: lunar needs month and
     * day (year may be empty), solar needs remindDate. For solar input the year, month and day
     * arguments are ignored.
     */
    public static RemindDate getInstance(boolean knowYear, boolean isLunar,
                                         boolean solarLunarBothRemind, String remindDate,
                                         String year, String month, String day) {
        boolean isEmpty;
        if (isLunar) {// 农历
            isEmpty = TextUtils.isEmpty(month) || TextUtils.isEmpty(day);
        } else { // 公历
            isEmpty = TextUtils.isEmpty(remindDate);
        }

        if (isEmpty) return null;

        RemindDate r = new RemindDate();
        r.setKnowYear(knowYear);
        r.setLunar(isLunar);
        r.setSolarLunarBothRemind(solarLunarBothRemind);

        if (r.isLunar()) {
            r.setYear(year);
            r.setMonth(month);
            r.setDay(day);
        } else {
            // Turns the Chinese markers into dashes, so "2016年01月21日" becomes "2016-01-21" and
            // splits into "2016", "01" and "21".
            remindDate = remindDate.replace("年", "-")
                    .replace("月", "-").replace("日", "");
            String[] dateTypes = remindDate.split("-");
            // With fewer than three parts, such as "2016-1", the whole date falls back to today
            // rather than mixing parsed and current values.
            if (dateTypes.length < 3) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                dateTypes = new String[]{String.valueOf(calendar.get(Calendar.YEAR)),
                        String.valueOf(calendar.get(Calendar.MONTH) + 1),
                        String.valueOf(calendar.get(Calendar.DATE))};
            }

            r.setYear(dateTypes[0]);
            r.setMonth(TimeUtils.clear0ForTime(dateTypes[1]));
            r.setDay(TimeUtils.clear0ForTime(dateTypes[2]));
        }

        return r;
    }

    /**空值设置为当前时间，并去掉中文年月日*/
    public void setDateForEmptyAndTrimNianYueRi(){
        // 判断为空赋值当前时间
        Calendar calendar = Calendar.getInstance();
        // Empty or null fields are replaced one at a time with today's values, so a missing day
        // alone becomes today's day while year and month stay as they are.
        if (TextUtils.isEmpty(year)){
            year = "" + calendar.get(Calendar.YEAR);
        }
        if (TextUtils.isEmpty(month)){
            month = "" + (calendar.get(Calendar.MONTH) + 1);
        }
        if (TextUtils.isEmpty(day)){
            day = "" + calendar.get(Calendar.DATE);
        }

        // 去掉中文年月日
        if (year!=null){
            year = year.replace("年","");
        }
        if (month!=null){
            month = month.replace("月","");
        }
        if (day!=null){
            day = day.replace("日","");
        }
    }

    public String getSolarDateYYYY_MM_DD(){
        return DateHelper.getSolarDateYYYY_MM_DD(getYear(), getMonth(), getDay());
    }

    public Date getSolarDate(){
        // Parses the stored strings directly, so it only makes sense for solar dates; a prefixed
        // lunar month such as "b-4" or a leftover "月" throws NumberFormatException.
        return DateHelper.getDate(Integer.parseInt(getYear()),
                Integer.parseInt(getMonth()), Integer.parseInt(getDay()));
    }

    /**获得当前周*/
    public String getWeekString() {
        // Stays null when the year is unknown, since a weekday needs a full date.
        String week = null;
        if (isKnowYear()){
            if (isLunar()){
                // Lunar dates are first converted to solar; the result array holds year, month and
                // day in that order.
                int[] dateInt = LunarCalendar.lunarToSolarWithAB(year, month, day);
                week = DateHelper.getCurrentWeek(dateInt[0], dateInt[1], dateInt[2]);
            }else
                week = DateHelper.getCurrentWeek(year, month, day);
        }
        return week;
    }

    @Override
    public String toString() {
        String dateStr;
        if (isLunar()) {
            String y = getYear();
            String m = getMonth();
            String d = getDay();
            // Only the lunar branch strips the Chinese markers before formatting; solar strings
            // are passed on as stored.
            if (y!=null){
                y = y.replace("年","");
            }
            if (m!=null){
                m = m.replace("月","");
            }
            if (d!=null){
                d = d.replace("日","");
            }
            dateStr = LunarUtil.getLunarDateChinese(
                    isKnowYear(), y, m, d
            );
        } else
            dateStr = DateHelper.getSolarDateChinese(knowYear, getYear(), getMonth(), getDay());

        return dateStr;
    }

    /**日期字符串后附上另一种历法（公历或农历）的日期*/
    public String toStringWithAnotherCalendar(){
        String dateStr = toString();
        // The other calendar is appended only when the year is known, because a conversion needs a
        // full date; otherwise the result equals toString().
        if (knowYear){
            if (isLunar){
                Date d = LunarCalendar.lunarToSolarDateWithAB(year, month, day);
                dateStr = dateStr + " " + DateUtil.DateToString(d, "yyyy\u5e74MM\u6708dd\u65e5(E)");
            }else {
                LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(year, month, day);
                dateStr = dateStr + " " + LunarUtil.getLunarDateChinese(true, lunar);
            }
        }
        return dateStr;
    }

    public String toJson() throws JSONException{
        // Builds the object by string concatenation. calendarType is 1 for lunar and 0 for solar,
        // which matches the calendarType==1 test in parseJson. solarLunarBothRemind is written
        // last and is the only entry passing false as the final argument.
        String json = "{";

        // 公、农历
        json += StringUtils.getJsonKeyValueLine("calendarType", isLunar?1:0, true);

        // 仅知道月日
        json += StringUtils.getJsonKeyValueLine("knowYear", knowYear, true);

        // Only one of lunarDate or solarDate is written, chosen by isLunar; parseJson reads both
        // keys and lets calendarType decide which is used.
        if(isLunar){
            // The lunar parts go into a nested JSONObject, whose toString escapes the values, so a
            // prefixed month such as "b-4" survives as is.
            JSONObject j = new JSONObject();
            j.put("year", year);
            j.put("month", month);
            j.put("day", day);
            json += StringUtils.getJsonKeyValueLine(
                    "lunarDate", j.toString(), true, true);
        }else {
            json += StringUtils.getJsonKeyValueLine(
                    "solarDate", DateHelper.getSolarDateYYYY_MM_DD(year, month, day), true);
        }

        // 同时显示阳历阴历
        json += StringUtils.getJsonKeyValueLine("solarLunarBothRemind", solarLunarBothRemind, false);

        json += "}";

        return json;
    }

/***JsonObject {"calendarType":0, "knowYear":true, "solarLunarBothRemind":true,
 *  "solarDate":"2016-1-21 12:00", "lunarDate":null}  */
    public static RemindDate parseJson(JsonObject obj){
        RemindDate remindDate = null;

        if (obj != null){
            // Any calendarType value other than 1 is treated as solar.
            int calendarType = StringUtils.parseInt(obj, "calendarType");
            boolean knowYear = StringUtils.parseBoolean(obj, "knowYear");
            boolean solarLunarBothRemind = StringUtils.parseBoolean(obj, "solarLunarBothRemind");

            String solarDate = StringUtils.parseString(obj, "solarDate");
            String year, month, day;
            year = month = day = null;
            if (solarDate != null){
                // Keeps only the part before the first space, so "2016-1-21 12:00" becomes
                // "2016-1-21". Otherwise the dash split in getInstance would leave "21 12:00" as
                // the day.
                solarDate = solarDate.split(" ")[0];// 分隔掉时间
            }

            JsonObject lunarDateObject = StringUtils.parseJSONObject(obj,"lunarDate");
            if (lunarDateObject != null){
                year = StringUtils.parseString(lunarDateObject, "year");
                month = StringUtils.parseString(lunarDateObject, "month");
                day = StringUtils.parseString(lunarDateObject, "day");
            }

            // Returns null when getInstance finds the needed fields empty, just as it does for a
            // null obj.
            remindDate = RemindDate.getInstance( knowYear,calendarType==1?true:false,
                    solarLunarBothRemind, solarDate, year, month, day);
        }

        return remindDate;
    }

    /**
     * 将公历转换为农历
     */
    public void transferSolarToLunar() {
        // Does nothing when the date is already lunar, so repeated calls never convert twice.
        if (!isLunar) {
            LunarCalendarUtils.Lunar lunarDate = LunarCalendarUtils.solarToLunar(getYear(), getMonth(), getDay());
            setYear(Integer.toString(lunarDate.lunarYear));
            // The month takes the string from getMonthStringWithAB, which is the form
            // transferLunarToSolar passes back to lunarToSolarWithAB. knowYear and
            // solarLunarBothRemind are left unchanged.
            setMonth(lunarDate.getMonthStringWithAB());
            setDay(Integer.toString(lunarDate.lunarDay));
            setLunar(true);
        }
    }

    /**
     * 将农历转换为公历
     */
    public void transferLunarToSolar() {
        if (isLunar) {
            // Mirrors transferSolarToLunar; the returned array holds year, month and day, in that
            // order.
            int[] solarDate = LunarCalendar.lunarToSolarWithAB(getYear(), getMonth(), getDay());
            setYear(Integer.toString(solarDate[0]));
            setMonth(Integer.toString(solarDate[1]));
            setDay(Integer.toString(solarDate[2]));
            setLunar(false);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the standard value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as the ints 1 or 0, and the Parcel constructor must read them back
        // in this same order.
        dest.writeInt(isLunar?1:0);
        dest.writeInt(knowYear?1:0);
        dest.writeInt(solarLunarBothRemind?1:0);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
    }

    /**
     * Parcelable requires this static CREATOR field; createFromParcel hands the work to the Parcel
     * constructor.
     */
    public static final Creator<RemindDate> CREATOR = new Creator<RemindDate>() {
        @Override
        public RemindDate[] newArray(int size) {
            return new RemindDate[size];
        }

        @Override
        public RemindDate createFromParcel(Parcel source) {
            return new RemindDate(source);
        }
    };
}
