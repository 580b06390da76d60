/*
 * Groups the enums and a small settings holder used around reminders: sort modes, batch-setting
 * kinds, skip status, ring repeat counts and festival alert modes. The repeat and festival enums
 * map stored integers back to constants through fromInt, each with its own fallback. They give
 * Chinese labels through getDisplayName.
 */
package com.zalrador.remind.entity;

public class RemindEnum {
    public enum ReminderSortedType{
        ByLeftTime(0),
        ByDeleteTime(2),
        ByCompleteTime(3),
        ByOnceRemindTime(4);
        private int value;
        ReminderSortedType(int i) {
            this.value = i;
        }
    }

    public enum BatchSettingsKind{
        Ringtone(0),
        RemindTime(1),
        BeforeRemindInterval(2);
        int value;
        BatchSettingsKind(int v){this.value = v;}
    }

    /**
     * Sleep reminder options; the label shows the configured time when open and a closed label
     * otherwise.
     */
    public static class SleepRemindSettings{
        public boolean open;
        public String ringtoneKey;
        public String remindTime;

        public String getDisplayName(){
            return open ? remindTime : "已关闭";
        }
    }

    public enum SkipStatus{
        UnSetSkip(0),
        AlreadySetSkip(1),
        Invalid(9);
        private int value;
        SkipStatus(int i) {
            this.value = i;
        }
    }

    /**
     * Ring count that both repeat enums use for ringing until stopped.
     */
    private static final int FOREVER_TIMES = 99;
    public enum GetupRemindRepeatType{
        Forever(FOREVER_TIMES), Times5(5), Time1(1);
        private int value;
        GetupRemindRepeatType(int i) {
            this.value = i;
        }

        public int getNumber() {
            return value;
        }

        /**
         * Unknown stored values fall back to Forever; this switch matches the literal 99, so it
         * has to stay equal to FOREVER_TIMES.
         */
        public static GetupRemindRepeatType fromInt(int value) {
            switch (value) {
                case 99: return Forever;
                case 5: return Times5;
                case 1: return Time1;
                default: return Forever;
            }
        }

        /**
         * Every constant has a case, so the empty initial name is never returned.
         */
        public String getDisplayName(){
            String name = "";
            switch (this){
                case Forever:
                    name = "一直响铃";
                    break;
                case Time1:
                    name = "响1次";
                    break;
                case Times5:
                    name = "响5次";
                    break;
            }
            return name;
        }
    }

    public enum CommonRemindRepeatType{
        Time1(1), Times2(2), Forever(FOREVER_TIMES);
        private int value;
        CommonRemindRepeatType(int i) {
            this.value = i;
        }

        public int getNumber() {
            return value;
        }

        /**
         * Unknown stored values fall back to Time1, so the two repeat enums read the same bad
         * value differently: 7 gives Forever for getup reminders and Time1 here.
         */
        public static CommonRemindRepeatType fromInt(int value) {
            switch (value) {
                case 1: return Time1;
                case 2: return Times2;
                case FOREVER_TIMES: return Forever;
                default: return Time1;
            }
        }

        public String getDisplayName(){
            String name = "";
            switch (this){
                case Forever:
                    name = "一直响铃";
                    break;
                case Time1:
                    name = "响1次";
                    break;
                case Times2:
                    name = "响2次";
                    break;
            }
            return name;
        }
    }

    public enum FestivalRemindSettingType{
        NoRemind(0), OnlyRemind(1), RemindWithRingtone(2);
        private int value;
        FestivalRemindSettingType(int i) {
            this.value = i;
        }

        /**
         * Unknown stored values fall back to NoRemind.
         */
        public static FestivalRemindSettingType fromInt(int value){
            switch (value) {
                case 0: return NoRemind;
                case 1: return OnlyRemind;
                case 2: return RemindWithRingtone;
                default: return NoRemind;
            }
        }

        public int getNumber() {
            return value;
        }
        /**
         * Only RemindWithRingtone plays a sound; NoRemind and OnlyRemind both count as mute.
         */
        public boolean isMute(){
            return this != RemindWithRingtone;
        }

        public String getDisplayName(){
            String name = "";
            switch (this){
                case NoRemind:
                    name = "不提醒";
                    break;
                case OnlyRemind:
                    name = "仅提示(不响铃)";
                    break;
                case RemindWithRingtone:
                    name = "提示+响铃";
                    break;
            }
            return name;
        }
    }
}
