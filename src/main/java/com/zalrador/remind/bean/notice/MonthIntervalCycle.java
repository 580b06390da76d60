/*
 * Holds a monthly repeat rule and moves it between a Parcel, JSON text and display text. The rule
 * is either a set of days of the month (type 1, kept in dates) or an nth weekday (type 2, kept in
 * weekday). The Parcel constructor and writeToParcel must keep the same field order: type, dates,
 * weekday. toJson serializes the instance fields with Gson under the keys "type", "dates" and
 * "weekday", and the JSON constructor reads those keys back.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthIntervalCycle implements Parcelable {
    /*
     *type
     * 1:月中某天
     * 2:某月第几个周几(如：每月的第一个周日)
     */
    private int type = 1;

    /**
     * Read by toString only when type is 2.
     */
    private MonthIntervalCycleWeekday weekday;
    /**
     * Read by toString only when type is 1; each element holds one day of the month.
     */
    private MonthIntervalCycleDate[] dates;


    public static final Creator<MonthIntervalCycle> CREATOR = new Creator<MonthIntervalCycle>() {
        @Override
        public MonthIntervalCycle[] newArray(int size) {
            return new MonthIntervalCycle[size];
        }

        @Override
        public MonthIntervalCycle createFromParcel(Parcel source) {
            return new MonthIntervalCycle(source);
        }

    };

    /**
     * Reads fields in the order writeToParcel wrote them; changing either side alone misreads
     * every field after the change.
     */
    public MonthIntervalCycle(Parcel source) {
        type = source.readInt();

        Parcelable[] monthIntervalCycleDates = source.readParcelableArray(MonthIntervalCycleDate.class.getClassLoader());
        if (monthIntervalCycleDates != null) {
            // readParcelableArray returns a Parcelable[], which cannot be cast to
            // MonthIntervalCycleDate[]; Arrays.copyOf builds an array of the right element type.
            this.dates = Arrays.copyOf(monthIntervalCycleDates, monthIntervalCycleDates.length, MonthIntervalCycleDate[].class);
        }
        this.weekday = source.readParcelable(MonthIntervalCycleWeekday.class.getClassLoader());
    }

    public MonthIntervalCycle() {
    }

    /**
     * Empty or null text leaves type at 1 and both fields null. If "type" is missing or the text
     * is malformed, the exception is logged and the fields after the failing read stay null.
     */
    public MonthIntervalCycle(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject js;
            try {
                js = new JSONObject(json);
                type = js.getInt("type");

                if (js.has("dates")) {
                    JSONArray jsdates = js.getJSONArray("dates");
                    if (jsdates != null) {
                        dates = new MonthIntervalCycleDate[jsdates.length()];
                        for (int i = 0; i < jsdates.length(); i++) {
                            // getString yields each element's JSON text, which the date
                            // constructor parses again for its "day" key.
                            MonthIntervalCycleDate date = new MonthIntervalCycleDate(jsdates.getString(i));
                            dates[i] = date;
                        }
                    }
                }

                if (js.has("weekday")) {
                    String jsWeekday = js.getString("weekday");
                    weekday = new MonthIntervalCycleWeekday(jsWeekday);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MonthIntervalCycleDate[] getDates() {
        return dates;
    }

    public void setDates(MonthIntervalCycleDate[] dates) {
        this.dates = dates;
    }

    public MonthIntervalCycleWeekday getWeekday() {
        return weekday;
    }

    public void setWeekday(MonthIntervalCycleWeekday weekday) {
        this.weekday = weekday;
    }

    /**
     * Type 1 joins the day names with single spaces, e.g. days 1 and 15 with isChinese false give
     * "1 15", then "日" is appended, giving "1 15日". Type 2 returns the weekday text, and any other
     * type, or a null field, returns "".
     */
    public String toString(boolean isChinese) {
        String result = "";
        switch (this.type) {
            case 1:
                if (this.dates != null) {
                    for (int i = 0; i < this.dates.length; i+= 1) {
                        String dateString = "";
                        MonthIntervalCycleDate.DateNameAndIsLastOne dateAndLastOne = dates[i].getChinese(isChinese);
                        // getChinese sets this flag with a null name for the month's last day, so
                        // a name is supplied here.
                        if (dateAndLastOne.isLastOne()) {
                            if (isChinese) {
                                dateAndLastOne.setName("最后一天");
                            } else {
                                dateAndLastOne.setName("最后1");
                            }
                        }
                        dateString = dateAndLastOne.getName();
                        result += dateString + " ";
                    }
                    if (!result.isEmpty()) {
                        // Drops the trailing space left by the loop.
                        result = result.substring(0, result.length() - 1);
                    }
                    if (!isChinese && !result.isEmpty()) {
                        result += "日";
                    }
                }
                break;
            case 2:
                if (this.weekday != null) {
                    result = this.weekday.toString();
                }
                break;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelableArray(dates, flags);
        dest.writeParcelable(weekday, flags);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
