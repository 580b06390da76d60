package com.zalrador.remind.utils;

/**
 * The days of the week, numbered as Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), with their
 * Chinese names.
 */
public enum Week {

    SUNDAY("周日", 1),
    MONDAY("周一", 2),
    TUESDAY("周二", 3),
    WEDNESDAY("周三", 4),
    THURSDAY("周四", 5),
    FRIDAY("周五", 6),
    SATURDAY("周六", 7);

    private final String chineseName;
    private final int number;

    Week(String chineseName, int number) {
        this.chineseName = chineseName;
        this.number = number;
    }

    public String getChineseName() {
        return chineseName;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The Chinese name of day number 1 (Sunday) to 7 (Saturday); null for any other number.
     */
    public static String getWeekNameByNumber(int number) {
        for (Week week : values()) {
            if (week.number == number) {
                return week.chineseName;
            }
        }
        return null;
    }
}
