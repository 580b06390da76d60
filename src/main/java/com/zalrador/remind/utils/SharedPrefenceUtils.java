/*
 * Static helpers over two private SharedPreferences files: strings go to "data" and booleans to
 * "boolean_data", so the same key in each file holds separate values. Writes use commit, which
 * persists synchronously on the calling thread. Strings stored under "card" and "sms" are parsed
 * into MessageKindsBean on read.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrador.remind.bean.MessageKindsBean;

public class SharedPrefenceUtils {
    private static String BooleanData = "boolean_data";
    private static String Dir = "data";

    /**
     * 保存数据
     */
    public static void saveData(Context context, String key, String value) {
        SharedPreferences setInfo = context.getSharedPreferences(Dir, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setInfo.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取保存的贺卡数据
     */
    public static MessageKindsBean getBlessCardKinds(Context context) {
        return getBlessInfoKinds(context, "card");
    }

    /**
     * 获取保存的短信祝福语数据
     */
    public static MessageKindsBean getBlessMessageKinds(Context context) {
        return getBlessInfoKinds(context, "sms");
    }

    /**
     * A missing or empty entry yields null, so callers must check; parsing is left to
     * AppUtil.parseToMessageKind.
     */
    private static MessageKindsBean getBlessInfoKinds(Context context, String key) {
        String data = getData(context, key);
        if (!TextUtils.isEmpty(data)) {
            return AppUtil.parseToMessageKind(data);
        }
        return null;
    }

    private static String getData(Context context, String key) {
        SharedPreferences dataSP = context.getSharedPreferences(Dir, Context.MODE_PRIVATE);
        // A key that was never saved reads as an empty string.
        return dataSP.getString(key, "");
    }



    /**
     * 保存bool数据
     */
    public static void saveBooleanData(Context context, String key, boolean b) {
        SharedPreferences setInfo = context.getSharedPreferences(BooleanData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setInfo.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    public static boolean getBooleanData(Context context, String key) {
        SharedPreferences mSP = context.getSharedPreferences(BooleanData, Context.MODE_PRIVATE);
        // Keys never saved read as false.
        return mSP.getBoolean(key,false);
    }

    /**
     * 依据key值删除值
     */
    public static void removeData(Context context, String key) {
        // Removes from the "data" file only; entries in the boolean file are untouched.
        SharedPreferences dataSP = context.getSharedPreferences(Dir, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataSP.edit();
        editor.remove(key);
        editor.commit();
    }

}
