/*
 * The two calendar systems, solar and lunar, each tagged with an int; getAnother returns the other
 * one by checking whether the value is 0.
 */
package com.zalrador.remind.bean.notice;

public enum  CalendarType {

    Solar(0),//公历
    Lunar(1);//农历

    private int value;

    CalendarType(int value) {
        this.value = value;
    }

    public CalendarType getAnother(){
        if (value==0){
            return Lunar;
        }else {
            return Solar;
        }
    }
}
