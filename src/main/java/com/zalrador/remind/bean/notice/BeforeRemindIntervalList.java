/*
 * An ArrayList of BeforeRemindInterval that adds de-duplication, JSON round-tripping and display
 * text. Duplicates are judged by BeforeRemindInterval.equal (unit rank plus count). addInterval
 * refuses them, but plain add and parseJson do not check. Parceling writes the whole list as the
 * toJson string, and the Parcel constructor rebuilds it through parseJson, so both formats share
 * one path. getBeforeRemindTime turns each offset into a RemindTime for a given event time.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalrador.remind.entity.RemindTime;
import com.zalrador.remind.entity.RemindTimeArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeforeRemindIntervalList extends ArrayList<BeforeRemindInterval> implements Parcelable {

    public static final Creator<BeforeRemindIntervalList> CREATOR = new Creator<BeforeRemindIntervalList>() {
        @Override
        public BeforeRemindIntervalList[] newArray(int size) {
            return new BeforeRemindIntervalList[size];
        }

        @Override
        public BeforeRemindIntervalList createFromParcel(Parcel source) {
            return new BeforeRemindIntervalList(source);
        }
    };

    public BeforeRemindIntervalList() {
    }

    public BeforeRemindIntervalList(Parcel in) {
        parseJson(in.readString());
    }

    /**
     * This overloads rather than overrides equals(Object), so it runs only when the argument's
     * static type is this class. It compares position by position using raw type values, so the
     * same intervals in a different order are unequal.
     */
    public boolean equals(BeforeRemindIntervalList another) {
        if (another == null) {
            return false;
        }
        if (size() != another.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            BeforeRemindInterval item1 = this.get(i);
            BeforeRemindInterval item2 = another.get(i);
            if (item1.getType() != item2.getType() || item1.getInterval() != item2.getInterval()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first entry equal in unit rank and count is removed.
     */
    public void removeInterval(BeforeRemindInterval interval) {
        for (int i = 0; i < size(); i++) {
            BeforeRemindInterval one = get(i);
            if (one.equal(interval)) {
                remove(i);
                break;
            }
        }
    }

    public void addInterval(int type, int interval) {
        BeforeRemindInterval item = BeforeRemindInterval.getInstance(type, interval);
        addInterval(item);
    }

    /**
     * Entries already present in this list are skipped, through addInterval's duplicate check.
     */
    public void addIntervals(BeforeRemindIntervalList list) {
        if (list != null) {
            for (BeforeRemindInterval one : list) {
                addInterval(one);
            }
        }
    }

    //不能添加重复的
    public boolean addInterval(BeforeRemindInterval interval) {
        // Linear scan: on a duplicate, the list stays unchanged and false is returned; otherwise
        // the result of add is returned.
        int index = -1;
        boolean result = false;
        for (int i = 0; i < size(); i++) {
            BeforeRemindInterval item = get(i);
            if (item.equal(interval)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            result = add(interval);
        }
        return result;
    }

    //获取提前提醒时间
    public RemindTimeArray getBeforeRemindTime(Date now) {
        // A null time gives null rather than an empty array; otherwise there is one RemindTime per
        // interval, in list order.
        if (now != null) {
            RemindTimeArray result = new RemindTimeArray();
            for (int i = 0; i < size(); i++) {
                BeforeRemindInterval interval = this.get(i);
                RemindTime time = new RemindTime();
                time.time = interval.getBeforeRemindTime(now);
                time.beforeRemindInterval = interval;
                result.add(time);
            }
            return result;
        }
        return null;
    }

    public void parseJson(String json) {
        // Clearing first makes this replace the contents instead of appending. If the JSON is
        // malformed partway through, the items parsed before the error remain; null or empty input
        // leaves the list empty.
        clear();

        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object for this cast. Items go in through
                    // add, so duplicates in the JSON are kept.
                    JSONObject obj = (JSONObject) array.get(i);
                    BeforeRemindInterval item = BeforeRemindInterval.parseJson(obj);
                    add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static BeforeRemindIntervalList parseListJson(String json) {
        BeforeRemindIntervalList result = null;
        // A null or empty string gives null here, whereas parseJson on an existing list leaves it
        // empty.
        if (!TextUtils.isEmpty(json)) {
            result = new BeforeRemindIntervalList();
            result.parseJson(json);
        }
        return result;
    }

    public String toJson() {
        String result = "[";
        // Produces an array of BeforeRemindInterval.toJson objects separated by commas, e.g.
        // [{"type":1,"interval":5},{"type":3,"interval":1}].
        for (int i = 0; i < size(); i++) {
            BeforeRemindInterval interval = this.get(i);
            result += interval.toJson();
            if (i < size() - 1) {
                result += ",";
            }
        }
        result += "]";
        return result;
    }

    public String getDisplayString() {
        return getDisplayString(this);
    }

    public static String getDisplayString(BeforeRemindIntervalList list) {
        String result;
        // A null or empty list means there are no advance reminders, only the on-time reminder.
        if (list == null || list.size() == 0) {
            result = "仅当时提醒(不提前)";
        } else {
            // Sorts the caller's list in place by unit rank and then count, which puts entries of
            // the same unit next to each other.
            Collections.sort(list);
            result = "提前";
            for (int i = 0; i < list.size(); i++) {
                BeforeRemindInterval item = list.get(i);
                result += item.getInterval();

                boolean isLast = false;
                boolean isEqual = false;
                if (i < list.size() - 1) {
                    BeforeRemindInterval item2 = list.get(i + 1);
                    // Raw types are compared to detect a run of the same unit. The unit name is
                    // written only after the last item of a run, commas separate items within a
                    // run and semicolons separate runs: (minute 5), (minute 10), (hour 1) gives
                    // "提前5,10分钟;1小时".
                    if (item2.getType() == item.getType()) {
                        isEqual = true;
                    }
                } else {
                    isLast = true;
                }

                if (isEqual == false) {
                    result += item.getTypeString();
                    if (isLast == false) {
                        result += ";";
                    }
                } else {
                    result += ",";
                }

            }//end for
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON string written here is read back by the Parcel constructor through parseJson.
        dest.writeString(toJson());
    }

}
