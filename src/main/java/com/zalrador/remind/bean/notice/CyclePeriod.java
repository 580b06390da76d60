/*
 * Holds a repetition kind code and the number of units between repetitions, and passes both to
 * KindUtils.getIntervalDisplay for display text. The Parcel form is two ints, kind then count,
 * read back in the same order by the Parcel constructor.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrador.remind.data.KindUtils;

public class CyclePeriod implements Parcelable{
    public static final Creator<CyclePeriod> CREATOR = new Creator<CyclePeriod>() {
        @Override
        public CyclePeriod[] newArray(int size) {
            return new CyclePeriod[size];
        }

        @Override
        public CyclePeriod createFromParcel(Parcel source) {
            return new CyclePeriod(source);
        }
    };
    /**
     * CyclePeriodPickedValue treats kind 7 as weekly and kind 8 as monthly.
     */
    private int kind;
    private int perDateIntervalCount;


    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getPerDateIntervalCount() {
        return perDateIntervalCount;
    }

    public void setPerDateIntervalCount(int perCircleCount) {
        this.perDateIntervalCount = perCircleCount;
    }

    public String getIntervalDisplay(){
        return KindUtils.getIntervalDisplay(getKind(),getPerDateIntervalCount());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: kind first, then perDateIntervalCount.
        dest.writeInt(kind);
        dest.writeInt(perDateIntervalCount);
    }

    public CyclePeriod() {

    }

    public CyclePeriod(Parcel in) {
        kind=in.readInt();
        perDateIntervalCount=in.readInt();
    }
}
