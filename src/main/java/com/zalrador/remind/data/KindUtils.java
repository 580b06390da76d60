/*
 * Maps between the integer reminder kinds and their picker positions, display labels and repeat
 * intervals. Kinds 6 to 9 are the repeating kinds, and getIntervalKindInt, getIntervalKindDisplay
 * and isPerIntervalKind all use the same order for them: 6 is day, 7 week, 8 month and 9 year.
 * getIntervalDisplay builds the repeat label from isPerIntervalKind and getIntervalKindDisplay,
 * and getDateLabelDisplay also relies on isPerIntervalKind. Every method is static and keeps no
 * state.
 */
package com.zalrador.remind.data;

public class KindUtils {

    /**
     * 设置提醒分类
     * @param position
     */
    public static int setKind(int position, int kind){

        // Positions 0 to 4 map to kinds 5 to 9 and positions 5 to 8 map to kinds 1 to 4, so
        // position 6 yields kind 2. Any other position returns the kind argument unchanged, so
        // that argument acts as the fallback value.
        switch (position){
            case 0:
                kind = 5;
                break;
            case 1:
                kind = 6;
                break;
            case 2:
                kind = 7;
                break;
            case 3:
                kind = 8;
                break;
            case 4:
                kind = 9;
                break;
            case 5:
                kind = 1;
                break;
            case 6:
                kind = 2;
                break;
            case 7:
                kind = 3;
                break;
            case 8:
                kind = 4;
                break;

        }
        return kind;
    }

    //旧版兼容转换
    public static int getIntervalCountFromOldInterval(String intervalDisplay){
        // Removes every occurrence of 每, 日, 天, 周, 月 and 年 so that only the count remains; for
        // example "每3周" becomes "3" and the method returns 3.
        intervalDisplay = intervalDisplay.replace("每", "");
        intervalDisplay = intervalDisplay.replace("日", "");
        intervalDisplay = intervalDisplay.replace("天", "");
        intervalDisplay = intervalDisplay.replace("周", "");
        intervalDisplay = intervalDisplay.replace("月", "");
        intervalDisplay = intervalDisplay.replace("年", "");
        // A label with no number, such as "每天", ends up empty and counts as 1. Any other leftover
        // text that is not an integer makes Integer.parseInt throw NumberFormatException.
        if(intervalDisplay.isEmpty()){
            intervalDisplay = "1";
        }
        return Integer.parseInt(intervalDisplay);
    }

    public static int getIntervalKindInt(String intervalKind){
        // Any string other than the four matched units falls back to 7, the same result as 周.
        int kind = 7;
        switch (intervalKind){
            case "天":
                kind = 6;
                break;
            case "周":
                kind = 7;
                break;
            case "月":
                kind = 8;
                break;
            case "年":
                kind = 9;
                break;


        }
        return kind;
    }

    // 6-9 为按天、周、月、年循环的提醒
    public static boolean isPerIntervalKind(int kind){
        return kind == 6 || kind == 7 || kind == 8 || kind == 9;
    }

    public static String getDateLabelDisplay(int kind){
        // Kind 1 gets the birthday label. The repeating kinds 6 to 9, plus kinds 4 and 10, get the
        // start-date label, and every other kind gets the plain date label.
        if(kind==1){
            return "生日";
        }else if(isPerIntervalKind(kind) || kind == 4 || kind == 10){
            return "开始日期";
        }
        return "日期";
    }

    public static String getIntervalKindDisplay(int kind){
        // Kinds outside 6 to 9 yield an empty string.
        String intervalKindDisplay ="";
        switch (kind){
            case 6:
                intervalKindDisplay = "天";
                break;
            case 7:
                intervalKindDisplay = "周";
                break;
            case 8:
                intervalKindDisplay = "月";
                break;
            case 9:
                intervalKindDisplay = "年";
                break;

        }

        return intervalKindDisplay;
    }

    public static String getIntervalDisplay(int kind, int intervalCount){
        String intervalDisplay ="";
        // A kind that does not repeat, or a count of zero or less, produces an empty label.
        if(isPerIntervalKind(kind) && intervalCount>0){
            String intervalKindDisplay = getIntervalKindDisplay(kind);

            // A count of 1 omits the number: kind 7 with count 1 gives "每周", while count 3 gives
            // "每3周".
            if(intervalCount>1) {
                intervalDisplay = "每" + intervalCount + intervalKindDisplay;
            }else{
                intervalDisplay = "每" + intervalKindDisplay;
            }

        }
        return intervalDisplay;
    }

    /**
     * 获取提醒分类名称
     *
     * @param kind
     * @return
     */
    public static String getKindName(int kind) {
        // Kinds 6 to 9 share one name, and any kind outside 1 to 11 returns an empty string.
        String name = "";

        switch (kind) {
            case 1:
                name = "生日";
                break;
            case 2:
                name = "节日";
                break;
            case 3:
                name = "纪念日";
                break;
            case 4:
                name = "起床闹钟";
                break;
            case 5:
                name="单次提醒";
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                name="循环提醒";
                break;
            case 10:
                name="喝水吃药";
                break;
            case 11:
                name="其他提醒";
                break;
            default:
                break;

        }
        return name;
    }


    public static String getTitleLabel(int kind) {
        // Kind 1 labels the title field as a name; every other kind uses the generic title label.
        return kind == 1 ? "姓名" : "标题";
    }
}
