/*
 * An advance-reminder offset made of a unit (minute, hour or day) and a count, used to compute how
 * far before an event a reminder fires. Ordering and equality both go through getTimeScale, which
 * ranks units minute < hour < day regardless of the TYPE_ constant values, and then compare
 * counts. The offset converts to and from org.json objects and to a Parcel, writing type first and
 * interval second.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//提前提醒的间隔
public class BeforeRemindInterval implements Comparable<BeforeRemindInterval>, Parcelable {

    public static final Creator<BeforeRemindInterval> CREATOR = new Creator<BeforeRemindInterval>() {
        @Override
        public BeforeRemindInterval[] newArray(int size) {
            return new BeforeRemindInterval[size];
        }

        @Override
        public BeforeRemindInterval createFromParcel(Parcel source) {
            return new BeforeRemindInterval(source);
        }
    };

    public static final int TYPE_MINUTE = 1;//分钟
    public static final int TYPE_DAY = 2;//天
    public static final int TYPE_HOUR = 3;//小时

    private int type;//单位类型1分钟  2天 3小时
    private int interval;//间隔数，相对于单位类型

    public BeforeRemindInterval() {

    }

    public BeforeRemindInterval(Parcel in) {
        this.type = in.readInt();
        this.interval = in.readInt();
    }

    @Override
    public int compareTo(@NonNull BeforeRemindInterval another) {
        // @NonNull is not enforced at runtime, so null is still handled and sorts below any
        // instance.
        if (another == null) {
            return 1;
        }
        // Units are compared before counts, so the order is not by total duration: (minute, 120)
        // against (hour, 1) gives rank 1 < 2 and returns -1.
        int timeScale = getTimeScale();
        int anthorTimeScale = another.getTimeScale();
        if (timeScale > anthorTimeScale) {
            return 1;
        }
        if (timeScale < anthorTimeScale) {
            return -1;
        }
        if (interval > another.interval) {
            return 1;
        }
        if (interval < another.interval) {
            return -1;
        }
        return 0;
    }

    /**
     * Same unit rank and same count; (minute, 60) and (hour, 1) are not equal, and two unknown
     * types with the same count are equal because both rank 0.
     */
    public boolean equal(BeforeRemindInterval another) {
        return compareTo(another) == 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public static BeforeRemindInterval getInstance(int type, int interval) {
        BeforeRemindInterval result = new BeforeRemindInterval();
        result.setType(type);
        result.setInterval(interval);
        return result;
    }

    /**
     * The rank differs from the constant values: TYPE_HOUR is 3 but ranks 2, TYPE_DAY is 2 but
     * ranks 3, and an unknown type ranks 0, below minutes.
     */
    public int getTimeScale() {
        //分钟
        if (TYPE_MINUTE == type) {
            return 1;
        }
        //小时
        if (TYPE_HOUR == type) {
            return 2;
        }
        //天
        if (TYPE_DAY == type) {
            return 3;
        }
        return 0;
    }

    public String getTypeString() {
        String result = "";
        switch (type) {
            case TYPE_MINUTE:
                result = "分钟";
                break;
            case TYPE_DAY:
                result = "天";
                break;
            case TYPE_HOUR:
                result = "小时";
                break;
        }
        return result;
    }

    public String getDisplayString() {
        String result = "提前" + interval + getTypeString();
        return result;
    }

    public Date getBeforeRemindTime(Date now) {
        // An unknown type leaves seconds at 0, so the returned time equals now.
        long seconds = 0;
        switch (type) {
            case TYPE_MINUTE:
                seconds = 60;
                break;
            case TYPE_DAY:
                seconds = 60 * 60 * 24;
                break;
            case TYPE_HOUR:
                seconds = 60 * 60;
                break;
        }

        // The int interval is widened to long by seconds, so 2 days is 2 * 86400 * 1000 =
        // 172,800,000 ms without int overflow.
        long milliSeconds = interval * seconds * 1000;

        // Subtracts the offset from the event time, so an event at 10:00 with (hour, 1) gives
        // 9:00.
        Date dt = new Date(now.getTime() - milliSeconds);
        return dt;
    }

    public boolean match(List<BeforeRemindInterval> list) {
        // Matches by value through equal, not by reference; a null list gives false.
        if (list != null) {
            Iterator<BeforeRemindInterval> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (equal(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static BeforeRemindInterval parseJson(JSONObject json) {
        BeforeRemindInterval item = null;
        // A null json gives null. If "interval" is missing, neither field is set; if only "type"
        // is missing, interval is set and type stays 0. In both cases the exception is only logged
        // and the object is still returned.
        if (json != null) {
            item = new BeforeRemindInterval();
            try {
                item.setInterval(json.getInt("interval"));
                item.setType(json.getInt("type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    public String toJson() {
        // The keys written here are the ones parseJson reads, e.g. {"type":1,"interval":5}.
        String result = "{";
        result += "\"type\":" + type + ",";
        result += "\"interval\":" + interval;
        result += "}";
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads type and then interval.
        dest.writeInt(this.type);
        dest.writeInt(this.interval);
    }


}
