/*
 * Pairs a date with a mark saying whether it is a vacation day, a work day, or neither.
 */
package com.zalrador.remind.entity;

import java.util.Date;

public class DateAndHoliday {
    public Date date;
    public Type type;

    public enum Type {
        None(0), Vacation(1), Work(2);

        private int value = 0;

        Type(int value) {
            this.value = value;
        }
    }

}
