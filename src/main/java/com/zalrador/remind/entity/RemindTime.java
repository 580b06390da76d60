/*
 * A remind moment with its repeat interval, inherited from TimeAndRepeat, plus its status and an
 * optional early-reminder interval. CalculateScene names the purpose a time is computed for.
 */
package com.zalrador.remind.entity;

import com.zalrador.remind.bean.notice.BeforeRemindInterval;

public class RemindTime extends TimeAndRepeat {
    public BeforeRemindInterval beforeRemindInterval;
    public Status status;
    public enum Status {
        Normal(0), Past(1), Arrival(2);

        private int value;
        Status(int i) {
            this.value = i;
        }

        public int getStatus() {
            return value;
        }
    }

    public enum CalculateScene{
        ForNotification(1), ForDisplayOnInfo(2), ForUnread(3); //当前场景是用于计算提醒时间或者用于信息界面显示、未读取提醒

        private int value;

        CalculateScene(int i) {
            this.value = i;
        }

        public int getCalculateScene() {
            return value;
        }
    }

    /**
     * Any non-null interval marks this time as an early reminder.
     */
    public boolean isBeforeRemind(){
        return beforeRemindInterval != null;
    }
}
