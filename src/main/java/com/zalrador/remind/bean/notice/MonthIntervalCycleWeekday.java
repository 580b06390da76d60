/*
 * Holds an nth-weekday rule: the day of the week and its ordinal in the month, where -1 stands for
 * the last one. The Parcel constructor and writeToParcel both use the order day, then ordinal.
 * toString builds the Chinese display text.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/*
每月第几个周几(如：每月的第一个周日)
 */
public class MonthIntervalCycleWeekday implements Parcelable {
    //每周中的第几天
    private int day;

    //第几个（-1表示最后一个）
    private int ordinal;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Ordinal 2 gives "第2个" and -1 gives "最后1个"; "周" plus the text from
     * AlarmClockWeekDay.getChinese for day is then appended.
     */
    @Override
    public String toString() {
        String strOrdinal;
        if (this.ordinal == -1) {
            strOrdinal = "最后1个";
        } else {
            strOrdinal = "第" + this.ordinal + "个";
        }
        String strDay = "周" + AlarmClockWeekDay.getChinese(this.day);
        return strOrdinal + strDay;
    }

    public static final Creator<MonthIntervalCycleWeekday> CREATOR = new Creator<MonthIntervalCycleWeekday>() {
        @Override
        public MonthIntervalCycleWeekday[] newArray(int size) {
            return new MonthIntervalCycleWeekday[size];
        }

        @Override
        public MonthIntervalCycleWeekday createFromParcel(Parcel source) {
            return new MonthIntervalCycleWeekday(source);
        }

    };

    /**
     * Same order as writeToParcel: day, then ordinal.
     */
    public MonthIntervalCycleWeekday(Parcel source) {
        day = source.readInt();
        ordinal = source.readInt();
    }

    public MonthIntervalCycleWeekday() {
    }

    /**
     * "day" is read first, so if it is missing, ordinal is not read either and both stay 0.
     */
    public MonthIntervalCycleWeekday(String json) {
        JSONObject js;
        try {
            js = new JSONObject(json);
            day = js.getInt("day");
            ordinal = js.getInt("ordinal");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeInt(ordinal);
    }
}
