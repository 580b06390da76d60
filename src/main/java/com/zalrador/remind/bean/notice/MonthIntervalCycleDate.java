/*
 * Holds one day of the month for a monthly rule, with a single int that travels through a Parcel
 * or through JSON under the key "day". Static helpers test whether an array contains a day and
 * build a display name for a day.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrador.remind.utils.LunarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthIntervalCycleDate implements Parcelable {
    //从1到31
    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Linear scan that stops at the first equal day; a null array gives false.
     */
    public static boolean includeDate(MonthIntervalCycleDate[] dates, int theDate) {
        boolean result = false;
        if (dates != null) {
            for (int i = 0; i < dates.length; i++) {
                if (dates[i].day == theDate) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * When isLastOne is set, name stays null and the caller supplies the text.
     */
    public static class DateNameAndIsLastOne {
        private String name;
        private boolean isLastOne;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isLastOne() {
            return isLastOne;
        }

        public void setLastOne(boolean lastOne) {
            isLastOne = lastOne;
        }
    }

    public DateNameAndIsLastOne getChinese(boolean isChinese) {
        return getChinese(isChinese, this.day);
    }

    /**
     * With isChinese, day 30 is flagged as last and days below 30 read chineseMonthday at day - 1,
     * so day 1 uses index 0; day 31 leaves name null and the flag false. Otherwise day 31 is
     * flagged as last and any other day becomes its decimal text, e.g. 15 gives "15".
     */
    public static DateNameAndIsLastOne getChinese(boolean isChinese, int day) {
        DateNameAndIsLastOne result = new DateNameAndIsLastOne();
        if (isChinese) {
            if (day < 31) {
                if (day == 30) {
                    result.isLastOne = true;
                } else {
                    result.name = LunarUtil.chineseMonthday[day - 1];
                }
            }
        } else {
            if (day == 31) {
                result.isLastOne = true;
            } else {
                result.name = Integer.toString(day);
            }
        }
        return result;
    }

    public static final Creator<MonthIntervalCycleDate> CREATOR = new Creator<MonthIntervalCycleDate>() {
        @Override
        public MonthIntervalCycleDate[] newArray(int size) {
            return new MonthIntervalCycleDate[size];
        }

        @Override
        public MonthIntervalCycleDate createFromParcel(Parcel source) {
            return new MonthIntervalCycleDate(source);
        }

    };

    /**
     * Reads the single int written by writeToParcel.
     */
    public MonthIntervalCycleDate(Parcel source) {
        day = source.readInt();
    }

    public MonthIntervalCycleDate() {
    }

    /**
     * If "day" is missing or the text is malformed, the exception is logged and day stays 0.
     */
    public MonthIntervalCycleDate(String json) {
        JSONObject js;
        try {
            js = new JSONObject(json);
            day = js.getInt("day");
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
    }
}
