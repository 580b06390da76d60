/*
 * Static helpers: bitmap loading with downsampling and rotation, screen and status bar
 * measurements, Gson conversions between JSON strings and the app's beans, a hand-built JSON
 * writer for weekday alarms, small string checks, and mapping of reminder type numbers to panel
 * icons. Nothing is cached between calls, and each Gson conversion builds a new Gson instance.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessageKinds;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.bean.MessagesBean;
import com.zalrador.remind.bean.SortedContactModel;
import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.bean.notice.BeforeRemindInterval;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.table.ReminderEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
    /**
     * The minimum edge length in pixels that getBitmap uses to choose its downsampling factor.
     */
    private static int BASE_SIZE = 160;

    /**
     * 获取照片
     */
    public static Bitmap getBitmap(String path, String orientation) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the image size; decodeFile returns null here, and bitmap is
        // set again below.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        int btWidth = opts.outWidth;
        int btHeight = opts.outHeight;
        int minValue = btWidth < btHeight ? btWidth : btHeight;
        // Example: a 3000x4000 image gives 3000/160 = 18. The decoder rounds that down to a power
        // of two, 16, which yields about 187x250. An image whose shorter edge is under 160 gets 0,
        // which becomes 1.
        int i = minValue / BASE_SIZE;
        opts.inSampleSize = (i > 0 ? i : 1);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, opts);

        int ori = 0;
        // orientation must be a whole number of degrees as a string. Null or empty means no
        // rotation, and a non-numeric value throws NumberFormatException.
        if (orientation != null && !"".equals(orientation)) ori = Integer.valueOf(orientation);
        if (ori != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            matrix.setRotate(ori);

            // The new bitmap is the source rotated by ori degrees, so a 90-degree turn swaps width
            // and height; filtering smooths the result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }


    /**
     * 获得屏幕宽度
     *
     * @param context
     * @return int
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 获得屏幕高度
     *
     * @param context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得状态栏高度
     *
     * @param context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system dimen is missing, so the fallback return below
        // is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return resourceId;
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences saveHelper(Context mcontext) {
        // Every caller shares this one private preferences file through its fixed name.
        SharedPreferences sp = mcontext.getSharedPreferences("sp_file_name", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * A null list gives an empty string, not "null" or "[]".
     */
    public static String parseToJson(List<?> list) {
        if (list != null) {
            return new Gson().toJson(list);
        } else {
            return "";
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so elements come back as
     * the bean class. Gson returns null for null or empty input, here and in the other parse
     * methods.
     */
    public static List<String> parseToFile(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static List<ReminderEntity> parseToReminders(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ReminderEntity>>() {
        }.getType());
    }

    public static List<String> parseTimesExceptFirst(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static List<MessagesBean> parseToMessage(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<MessagesBean>>() {
        }.getType());
    }

    public static List<MessageKinds> parseToMesskind(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<MessageKinds>>() {
        }.getType());
    }

    public static MessageKindsBean parseToMessageKind(String json) {
        return new Gson().fromJson(json, new TypeToken<MessageKindsBean>() {
        }.getType());
    }

    public static List<BeforeRemindInterval> parseToBeforRemind(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<BeforeRemindInterval>>() {
        }.getType());
    }

    public static List<SortedContactModel> parseToList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<SortedContactModel>>() {
        }.getType());
    }

    public static List<AlarmClockWeekDay> parseToClock(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AlarmClockWeekDay>>() {
        }.getType());
    }

    /**
     * Writes only each item's day field, unquoted and joined by commas; days 1 and 3 give
     * [{"day":1},{"day":3}]. A null list returns null, and an empty list returns "[]".
     */
    public static String clockToJson(List<AlarmClockWeekDay> alarms) {

        String json = null;
        if (alarms != null) {
            json = "[";
            for (int i = 0; i < alarms.size(); i++) {
                AlarmClockWeekDay a = alarms.get(i);
                json = json + "{";
                json += "\"day\":" + a.getDay();
                json = json + "}";
                if (i < alarms.size() - 1) {
                    json += ",";
                }
            }
            json = json + "]";
        }
        return json;

    }

    public static MusicItem parseToMusic(String json) {
        return new Gson().fromJson(json, new TypeToken<MusicItem>() {
        }.getType());
    }

    public static List<BeforeRemindInterval> ParseToBean(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<BeforeRemindInterval>>() {
        }.getType());
    }

    public static Map<?, ?> parseToMap(String json) {
        return new Gson().fromJson(json, new TypeToken<HashMap<?, ?>>() {
        }.getType());
    }

    public static List<AlarmClockWeekDay> ParseToWeekDays(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AlarmClockWeekDay>>() {
        }.getType());
    }

    public static List<AlarmClockWeekDay> ParseToAlarmClockWeekDays(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AlarmClockWeekDay>>() {
        }.getType());
    }

    public static String parseToJson(MusicItem musicItem) {
        return new Gson().toJson(musicItem);
    }

    public static String parseToNormal(ReminderEntity musicItem) {
        return new Gson().toJson(musicItem);
    }

    public static ReminderEntity parseToNoraml(String json) {
        // Null or empty JSON gives a new ReminderEntity rather than null, unlike the other parse
        // methods.
        return TextUtils.isEmpty(json) ? new ReminderEntity() : new Gson().fromJson(json, ReminderEntity.class);
    }

    /**
     * 获取五以内随机数
     *
     * @return
     */
    public static int getRandom() {
        Random rand = new Random();
        // nextInt(5) already yields 0 to 4 inclusive.
        int randomNum = rand.nextInt(5);
        return Math.abs(randomNum);
    }

    /**
     * 判断字符串是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // The pattern requires the whole string to be digits, so "12" passes while "-1" and "1.5"
        // fail; empty input is rejected by the check before matching.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Matcher match = pattern.matcher(str);
        if (TextUtils.isEmpty(str) || !match.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Every element gets a trailing comma, so "8:00" and "9:00" give "8:00,9:00,"; an empty list
     * gives "".
     */
    public static String timeToStr(List<String> mTImes) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mTImes.size(); i++) {
            sb.append(mTImes.get(i));
            sb.append(",");
        }
        return sb.toString();
    }

    public static int dipToPix(Context context, float dip) {
        // The int cast truncates: 3 dp at density 1.5 is 4.5 px, which becomes 4.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
                .getDisplayMetrics());
        return size;
    }

    public static Drawable getDrawable(int mIndexRemindtype, Context mContext) {
        Drawable drawable = null;

        // Types 6 to 9 share the week icon, and any unmatched type, including 11, returns null.
        switch (mIndexRemindtype) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_birth);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_happy);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_remind);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_clock);
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_once);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_week);
                break;
            case 10:
                drawable = mContext.getResources().getDrawable(R.mipmap.panel_notice_day);
                break;
        }

        return drawable;
    }

    public static int getImageRes(int mIndexRemindtype) {
        // Starts from the once icon, so an unmatched type never yields an empty result. Unlike
        // getDrawable, type 11 maps to the other icon.
        int drawable = R.mipmap.panel_notice_once;
        switch (mIndexRemindtype) {
            case 1:
                drawable = R.mipmap.panel_notice_birth;
                break;
            case 2:
                drawable = R.mipmap.panel_notice_happy;
                break;
            case 3:
                drawable = R.mipmap.panel_notice_remind;
                break;
            case 4:
                drawable = R.mipmap.panel_notice_clock;
                break;
            case 5:
                drawable = R.mipmap.panel_notice_once;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                drawable = R.mipmap.panel_notice_week;
                break;
            case 10:
                drawable = R.mipmap.panel_notice_day;

                break;
            case 11:
                drawable = R.mipmap.panel_notice_other;
                break;
            default:
                break;
        }
        return drawable;
    }

}
