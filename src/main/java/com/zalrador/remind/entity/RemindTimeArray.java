/*
 * A list of RemindTime whose addTimeWithNoSame leaves the list unchanged.
 */
package com.zalrador.remind.entity;

import java.util.ArrayList;
import java.util.Date;

public final class RemindTimeArray extends ArrayList<RemindTime> {

    public void addTimeWithNoSame(Date time){
        //不做任何处理
    }

}
