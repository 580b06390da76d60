/*
 * The repeat setting a user has picked: either the statutory-workday flag, or a CyclePeriod plus
 * the detail its kind needs, which is weekdays for kind 7 or a MonthIntervalCycle for kind 8, with
 * isLunar applying to monthly cycles. hasPickedValue checks that the detail the chosen kind needs
 * is filled in and returns a result with a prompt message when it is not; toString builds the
 * label from the same fields. When forAllWorkdays is true, both methods ignore every other field.
 * The Parcel form is five values in a fixed order that the Parcel constructor reads back.
 */
package com.zalrador.remind.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrador.remind.utils.ParcelUtilis;

import java.util.Arrays;

public class CyclePeriodPickedValue implements Parcelable {
    public static final Creator<CyclePeriodPickedValue> CREATOR = new Creator<CyclePeriodPickedValue>() {
        @Override
        public CyclePeriodPickedValue[] newArray(int size) {
            return new CyclePeriodPickedValue[size];
        }

        @Override
        public CyclePeriodPickedValue createFromParcel(Parcel source) {
            return new CyclePeriodPickedValue(source);
        }
    };
    //是否选择了法定工作日
    private boolean forAllWorkdays;
    /**
     * Must be non-null whenever forAllWorkdays is false, because hasPickedValue and toString call
     * getKind on it directly.
     */
    private CyclePeriod cycle;
    private AlarmClockWeekDay[] weekdays;
    private MonthIntervalCycle monthIntervalCycle;
    private boolean isLunar;//仅当月间隔周期类型，是农历时有效

    public boolean isForAllWorkdays() {
        return forAllWorkdays;
    }

    public void setForAllWorkdays(boolean forAllWorkdays) {
        this.forAllWorkdays = forAllWorkdays;
    }

    public CyclePeriod getCycle() {
        return cycle;
    }

    public void setCycle(CyclePeriod cycle) {
        this.cycle = cycle;
    }

    public AlarmClockWeekDay[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(AlarmClockWeekDay[] weekdays) {
        this.weekdays = weekdays;
    }

    public MonthIntervalCycle getMonthIntervalCycle() {
        return monthIntervalCycle;
    }

    public void setMonthIntervalCycle(MonthIntervalCycle monthIntervalCycle) {
        this.monthIntervalCycle = monthIntervalCycle;
    }

    public boolean isLunar() {
        return isLunar;
    }

    public void setLunar(boolean lunar) {
        isLunar = lunar;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the CyclePeriodPickedValue
     * that created it.
     */
    public class CyclePeriodHasPicked {
        private boolean picked;
        private String message;

        public boolean isPicked() {
            return picked;
        }

        public void setPicked(boolean picked) {
            this.picked = picked;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public CyclePeriodHasPicked hasPickedValue() {
        CyclePeriodHasPicked result = new CyclePeriodHasPicked();
        // The result starts as picked and flips to false only when a needed detail is missing; the
        // message stays null while picked.
        result.setPicked(true);
        if (isForAllWorkdays() == false) {
            CyclePeriod cyclePeriod = getCycle();
            // Kinds other than 7 and 8 need no extra detail and count as picked.
            switch (cyclePeriod.getKind()) {
                // 按周
                case 7: {
                    if (getWeekdays() == null || getWeekdays().length == 0) {
                        result.setPicked(false);
                        result.setMessage("请选择星期");
                    }
                    break;
                }
                // 按月
                case 8: {
                    MonthIntervalCycle monthIntervalCycle = getMonthIntervalCycle();

                    if (monthIntervalCycle == null) {
                        result.setPicked(false);
                        result.setMessage("请选择日期");
                    } else {
                        // Type 1 (by date) needs a non-empty date array, type 2 (by weekday) needs
                        // a weekday, and any other type passes unchecked.
                        switch (monthIntervalCycle.getType()) {
                            // 按日期
                            case 1: {
                                if (monthIntervalCycle.getDates() == null || monthIntervalCycle.getDates().length == 0) {
                                    result.setPicked(false);
                                    result.setMessage("请选择日期");
                                }
                                break;
                            }
                            // 按星期
                            case 2: {
                                // A lunar monthly cycle cannot be by weekday, so type 2 with
                                // isLunar set always fails with the date prompt.
                                if (isLunar()) {
                                    result.setPicked(false);
                                    result.setMessage("请选择日期");
                                } else {
                                    if (monthIntervalCycle.getWeekday() == null) {
                                        result.setPicked(false);
                                        result.setMessage("请选择星期");
                                    }
                                }
                                break;
                            }
                        }//end inner switch

                    }//end inner else

                }//end case
                break;
            }//end switch
        }//end if outer
        return result;
    }

    @Override
    public String toString() {
        String display = "";
        if (isForAllWorkdays()) {
            display = "法定工作日";
        } else {
            CyclePeriod cyclePeriod = getCycle();
            // The label starts with the interval text, and kinds 7 and 8 add a space and their
            // detail; for example, kind 7 with Saturday and Sunday ends in " 周末". Kind 8 needs
            // monthIntervalCycle to be non-null here.
            display = cyclePeriod.getIntervalDisplay();
            switch (cyclePeriod.getKind()) {
                case 7: {
                    display += " " + AlarmClockWeekDay.getListString(getWeekdays());
                    break;
                }
                case 8: {
                    MonthIntervalCycle monthIntervalCycle = getMonthIntervalCycle();
                    display += " " + monthIntervalCycle.toString(isLunar());
                    break;
                }
            }//end switch

        }//end else
        return display;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as the ints 1 and 0.
        dest.writeInt(forAllWorkdays ? 1 : 0);
        dest.writeParcelable(cycle, flags);
        // A null weekdays array is written as null, and the Parcel constructor checks for that
        // case.
        dest.writeParcelableArray(weekdays, flags);
        dest.writeParcelable(monthIntervalCycle,flags);
        dest.writeInt(isLunar ? 1 : 0);
    }

    public CyclePeriodPickedValue() {
    }

    public CyclePeriodPickedValue(Parcel in) {
        forAllWorkdays = ParcelUtilis.readBoolean(in);
        // The class loader is needed so the Parcel can find each class's CREATOR.
        cycle = in.readParcelable(CyclePeriod.class.getClassLoader());
        Parcelable[] objs = in.readParcelableArray(AlarmClockWeekDay.class.getClassLoader());
        if (objs != null) {
            // readParcelableArray returns a Parcelable[] at runtime, so a direct cast to
            // AlarmClockWeekDay[] would fail; Arrays.copyOf builds an array of the right type, and
            // weekdays stays null when none were written.
            weekdays = Arrays.copyOf(objs, objs.length, AlarmClockWeekDay[].class);
        }
        monthIntervalCycle = in.readParcelable(MonthIntervalCycle.class.getClassLoader());
        // The read order is the same as the write order in writeToParcel, with isLunar last.
        isLunar = ParcelUtilis.readBoolean(in);
    }
}
