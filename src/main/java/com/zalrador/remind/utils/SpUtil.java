/*
 * Stores app settings, account fields and timestamps in two private SharedPreferences files,
 * "info" and "state", reopened through the application instance on every call. Getters read their
 * keys and fall back to a fixed default when a key is absent. Setters open an editor, put or
 * remove keys, and call commit, which writes synchronously on the calling thread; the success flag
 * it returns is ignored. Enum settings are stored as their numbers, the batch settings group as
 * Gson JSON, and the expiry as epoch milliseconds. clearUserInfo chains four setters to reset the
 * login fields.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrador.remind.RemindApplication;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.entity.BatchSettingsResult;
import com.zalrador.remind.entity.RemindEnum;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Holds only static accessors, so every read and write goes straight to the preference files with
 * no cached copy in memory.
 */
public class SpUtil {

    /**
     * setGuideShown writes this value and hasShowGuide compares the stored value against it.
     * Raising it to 2 makes a stored 1 count as not shown, so the guide appears again.
     */
    public static final int CURRENT_GUIDE_VERSION = 1;

    /**
     * Holds the bell string, the category list JSON, the default texts and times, and the guide
     * and first-open flags.
     */
    private static final String SHARED_FILE_NAME_INFO = "info";

    /**
     * Unlike the info file name this one is public, so callers outside this class can open the
     * same file. It holds account data, reminder settings and timestamps.
     */
    public static final String SHARED_FILE_NAME_STATE = "state";

    /**
     * The result is dereferenced right away, so RemindApplication.getInstance() must be non-null
     * before any accessor that uses the info file runs.
     */
    private static SharedPreferences getSharedPreferencesForInfo() {
        return RemindApplication.getInstance().getSharedPreferences(SHARED_FILE_NAME_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Same lookup as for the info file; no SharedPreferences instance is kept in a field.
     */
    private static SharedPreferences getSharedPreferencesForState() {
        return RemindApplication.getInstance().getSharedPreferences(SHARED_FILE_NAME_STATE, Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives an empty string, not null.
     */
    public static String getBellString() {
        return getSharedPreferencesForInfo().getString("BellString", "");
    }

    /**
     * commit blocks until the write is on disk and returns a boolean, which is discarded here.
     */
    public static void setBellString(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("BellString", data);
        editor.commit();
    }

    /**
     * Automatic backup is off until setAutoBackUp(true) has been stored.
     */
    public static boolean getAutoBackUp() {
        return getSharedPreferencesForState().getBoolean("autoBackUp", false);
    }

    public static void setAutoBackUp(boolean b) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putBoolean("autoBackUp", b);
        editor.commit();
    }

    /**
     * Builds a new settings object from three separate keys. On a first run the defaults give an
     * open reminder at "22:00" with ringtone key "Default_Leisurely".
     */
    public static RemindEnum.SleepRemindSettings getSleepRemindSettings() {
        SharedPreferences pref = getSharedPreferencesForState();
        RemindEnum.SleepRemindSettings settings = new RemindEnum.SleepRemindSettings();
        settings.open = pref.getBoolean("sleepRemindSettings_open", true);
        settings.remindTime = pref.getString("sleepRemindSettings_remindTime", "22:00");
        settings.ringtoneKey = pref.getString("sleepRemindSettings_ringtoneKey", "Default_Leisurely");
        return settings;
    }

    /**
     * All three keys go through one editor and one commit, so they are written together. settings
     * must be non-null, because its fields are read directly.
     */
    public static void setSleepRemindSettings(RemindEnum.SleepRemindSettings settings) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putBoolean("sleepRemindSettings_open", settings.open);
        editor.putString("sleepRemindSettings_remindTime", settings.remindTime);
        editor.putString("sleepRemindSettings_ringtoneKey", settings.ringtoneKey);
        editor.commit();
    }

    /**
     * The stored number goes through fromInt. With nothing stored, the number of Forever is used
     * as the default.
     */
    public static RemindEnum.GetupRemindRepeatType getGetupRemindRepeatType() {
        SharedPreferences pref = getSharedPreferencesForState();
        return RemindEnum.GetupRemindRepeatType.fromInt(pref.getInt("getupRemindRepeatType", RemindEnum.GetupRemindRepeatType.Forever.getNumber()));
    }

    /**
     * Stores getNumber(), not the name, so the enum's numbers must stay stable for saved values to
     * map back.
     */
    public static void setGetupRemindRepeatType(RemindEnum.GetupRemindRepeatType getupRemindRepeatType) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("getupRemindRepeatType", getupRemindRepeatType.getNumber());
        editor.commit();
    }

    /**
     * Defaults to the number of Time1 when nothing is stored, and is then converted by fromInt.
     */
    public static RemindEnum.CommonRemindRepeatType getCommonRemindRepeatType() {
        SharedPreferences pref = getSharedPreferencesForState();
        return RemindEnum.CommonRemindRepeatType.fromInt(pref.getInt("commonRemindRepeatType", RemindEnum.CommonRemindRepeatType.Time1.getNumber()));
    }

    public static void setCommonRemindRepeatType(RemindEnum.CommonRemindRepeatType getupRemindRepeatType) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("commonRemindRepeatType", getupRemindRepeatType.getNumber());
        editor.commit();
    }

    /**
     * Defaults to the number of OnlyRemind when nothing is stored.
     */
    public static RemindEnum.FestivalRemindSettingType getFestivalRemindSettingType() {
        SharedPreferences pref = getSharedPreferencesForState();
        return RemindEnum.FestivalRemindSettingType.fromInt(pref.getInt("festivalRemindSettingType", RemindEnum.FestivalRemindSettingType.OnlyRemind.getNumber()));
    }

    public static void setFestivalRemindSettingType(RemindEnum.FestivalRemindSettingType getupRemindRepeatType) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("festivalRemindSettingType", getupRemindRepeatType.getNumber());
        editor.commit();
    }

    /**
     * Serialises the whole group with Gson into one JSON string under batchSettingsGroup, which
     * getBatchSettingsGroup reads back.
     */
    public static void setBatchSettingsGroup(BatchSettingsResult.ResultGroup data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        editor.putString("batchSettingsGroup", json);
        editor.commit();
    }

    /**
     * A null or empty string (nothing saved yet) yields ResultGroup.getDefault(). Otherwise the
     * JSON is parsed by Gson, so the field names in ResultGroup must keep matching the JSON that
     * was saved earlier.
     */
    public static BatchSettingsResult.ResultGroup getBatchSettingsGroup() {
        String json = getSharedPreferencesForState().getString("batchSettingsGroup", null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            BatchSettingsResult.ResultGroup data = gson.fromJson(json, BatchSettingsResult.ResultGroup.class);
            return data;
        } else {
            return BatchSettingsResult.ResultGroup.getDefault();
        }
    }

    /**
     * The default-text setters and getters down to getDefaultHappyPreTime each map one plain
     * string key in the info file and return "" when the key is absent.
     */
    public static void setDefaultBirth(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("birth", data);
        editor.commit();
    }

    public static String getDefaultBirth() {
        return getSharedPreferencesForInfo().getString("birth", "");
    }

    /**
     * Stores the caller's string as is, under the generic key "data" in the info file.
     */
    public static void setRemindCategoryListEntity(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("data", data);
        editor.commit();
    }

    /**
     * Passes an empty string, never null, to parseJson when nothing has been stored.
     */
    public static RemindCategoryListEntity getRemindCategoryListEntity() {

        String json = getSharedPreferencesForInfo().getString("data", "");
        return RemindCategoryListEntity.parseJson(json);

    }

    public static void setDefaultRemind(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("remind", data);
        editor.commit();
    }

    public static String getDefaultRemind() {
        return getSharedPreferencesForInfo().getString("remind", "");
    }

    public static void setDefaultHappy(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("happy", data);
        editor.commit();
    }

    public static String getDefaultHappy() {
        return getSharedPreferencesForInfo().getString("happy", "");
    }

    public static void setDefaultClock(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("clock", data);
        editor.commit();
    }

    public static String getDefaultClock() {
        return getSharedPreferencesForInfo().getString("clock", "");
    }

    public static void setDefaultOther(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("other", data);
        editor.commit();
    }

    public static String getDefaultOther() {
        return getSharedPreferencesForInfo().getString("other", "");
    }

    /**
     * Kept under "birthtime", separate from the "birthPretime" key used further down.
     */
    public static void setDefaultBirthTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("birthtime", data);
        editor.commit();
    }

    public static String getDefaultBirthTime() {
        return getSharedPreferencesForInfo().getString("birthtime", "");
    }

    public static void setDefaultRemindTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("remindtime", data);
        editor.commit();
    }

    public static String getDefaultRemindTime() {
        return getSharedPreferencesForInfo().getString("remindtime", "");
    }

    public static void setDefaultHappyTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("happytime", data);
        editor.commit();
    }

    public static String getDefaultHappyTime() {
        return getSharedPreferencesForInfo().getString("happytime", "");
    }

    /**
     * The three Pretime keys differ from the three time keys only by "Pre", so "birthtime" and
     * "birthPretime" are independent values.
     */
    public static void setDefaultBirthPreTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("birthPretime", data);
        editor.commit();
    }

    public static String getDefaultBirthPreTime() {
        return getSharedPreferencesForInfo().getString("birthPretime", "");
    }

    public static void setDefaultRemindPreTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("remindPretime", data);
        editor.commit();
    }

    public static String getDefaultRemindPreTime() {
        return getSharedPreferencesForInfo().getString("remindPretime", "");
    }

    public static void setDefaultHappyPreTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putString("happyPretime", data);
        editor.commit();
    }

    public static String getDefaultHappyPreTime() {
        return getSharedPreferencesForInfo().getString("happyPretime", "");
    }

    /**
     * guideVersion defaults to 0, so before setGuideShown runs the check is 0 >= 1, which is
     * false, and the guide counts as not shown.
     */
    public static boolean hasShowGuide() {
        return getSharedPreferencesForInfo().getInt("guideVersion", 0) >= CURRENT_GUIDE_VERSION;
    }

    public static void setGuideShown() {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();

        editor.putInt("guideVersion", CURRENT_GUIDE_VERSION);
        editor.commit();
    }

    /**
     * Defaults to true. setIsFirstOpenApp can only write false, so once it has been called this
     * stays false.
     */
    public static boolean getIsFirstOpenApp() {
        return getSharedPreferencesForInfo().getBoolean("isFirstOpenApp", true);
    }

    public static void setIsFirstOpenApp() {
        SharedPreferences.Editor editor = getSharedPreferencesForInfo().edit();
        editor.putBoolean("isFirstOpenApp", false);
        editor.commit();
    }

    /**
     * Defaults to false; clearUserInfo resets it to false.
     */
    public static boolean getIsLogin() {
        return getSharedPreferencesForState().getBoolean("isLogin", false);
    }

    public static void setIsLogin(boolean b) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putBoolean("isLogin", b);
        editor.commit();
    }

    /**
     * Returns "" after clearUserInfo, because the key is removed there.
     */
    public static String getNickname() {
        return getSharedPreferencesForState().getString("Nickname", "");
    }

    public static void setNickname(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("Nickname", data);
        editor.commit();
    }

    /**
     * "myBirth" and "myBirthData" are two independent keys; writing one does not change the other.
     */
    public static String getMyBirth() {
        return getSharedPreferencesForState().getString("myBirth", "");
    }

    public static void setMyBirth(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("myBirth", data);
        editor.commit();
    }

    public static String getMyBirthData() {
        return getSharedPreferencesForState().getString("myBirthData", "");
    }

    public static void setMyBirthData(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("myBirthData", data);
        editor.commit();
    }

    public static String getName() {
        return getSharedPreferencesForState().getString("name", "");
    }

    public static void setName(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("name", data);
        editor.commit();
    }

    /**
     * Stored as an int flag with default 0; this class gives no meaning to other values.
     */
    public static int getHasPwd() {
        return getSharedPreferencesForState().getInt("hasPassword", 0);
    }

    public static void setHasPwd(int data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("hasPassword", data);
        editor.commit();
    }

    public static String getTodays() {
        return getSharedPreferencesForState().getString("todays", "");
    }

    public static void setTodays(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("todays", data);
        editor.commit();
    }

    /**
     * Its setter, setMemberID, sits further down next to the token accessors.
     */
    public static String getMemberID() {
        return getSharedPreferencesForState().getString("MemberID", "");
    }

    public static String getHead() {
        return getSharedPreferencesForState().getString("head", "");
    }

    public static void setHead(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("head", data);
        editor.commit();
    }

    /**
     * The three version strings use separate keys, "version", "card_version" and "sms_version",
     * and each defaults to "".
     */
    public static String getVersion() {
        return getSharedPreferencesForState().getString("version", "");
    }

    public static void setVersion(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("version", data);
        editor.commit();
    }

    public static String getCardVersion() {
        return getSharedPreferencesForState().getString("card_version", "");
    }

    public static void setCardVersion(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("card_version", data);
        editor.commit();
    }

    public static String getSMSVersion() {
        return getSharedPreferencesForState().getString("sms_version", "");
    }

    public static void setSMSVersion(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("sms_version", data);
        editor.commit();
    }

    /**
     * The value is written exactly as given, in the state file, under "lockPwd".
     */
    public static void setLockPwd(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("lockPwd", data);
        editor.commit();
    }

    /**
     * Removes the key from the state file only, so keys in the info file cannot be removed this
     * way. Removing an absent key leaves the file unchanged.
     */
    public static void removeData(String key) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getLockPwd() {
        return getSharedPreferencesForState().getString("lockPwd", "");
    }

    public static void setMemberID(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("MemberID", data);
        editor.commit();
    }

    /**
     * Defaults to "" and reads "" again after clearUserInfo.
     */
    public static String getToken() {
        return getSharedPreferencesForState().getString("Token", "");
    }

    public static void setToken(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("Token", data);
        editor.commit();
    }

    /**
     * Int flag with default 0, stored like hasPassword.
     */
    public static int getHasAuth() {
        return getSharedPreferencesForState().getInt("HasAuth", 0);
    }

    public static void setHasAuth(int data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("HasAuth", data);
        editor.commit();
    }


    /**
     * An absent key reads as 0. Any value of 0 or less returns null instead of a Date at or before
     * the epoch.
     */
    public static Date getExpiredTime() {
        SharedPreferences pref = getSharedPreferencesForState();
        long time = pref.getLong("ExpiredTime", 0);
        if (time > 0) {
            return new Date(time);
        } else {
            return null;
        }

    }

    /**
     * Parses data in the YYYY_MM_DD_HH_MM_SS style through DateUtil and hands the result to
     * setExpiredTime, so a parse that gives null removes the stored expiry.
     */
    public static void setExpiredTimeString(String data) {
        Date d = DateUtil.StringToDate(data, DateStyle.YYYY_MM_DD_HH_MM_SS);
        setExpiredTime(d);
    }


    /**
     * A null date removes the key, so getExpiredTime then returns null. For example, a Date of
     * 1000 ms is stored as 1000 and read back as the same instant.
     */
    public static void setExpiredTime(Date d) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        if (d != null) {
            editor.putLong("ExpiredTime", d.getTime());
        } else {
            editor.remove("ExpiredTime");
        }
        editor.commit();
    }

    /**
     * Default is 0 when no kind has been stored.
     */
    public static int getkind() {
        return getSharedPreferencesForState().getInt("kind", 0);
    }

    public static void setKind(int data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("kind", data);
        editor.commit();
    }

    public static String getPhone() {
        return getSharedPreferencesForState().getString("phone", "");
    }

    public static void setPhone(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("phone", data);
        editor.commit();
    }

    /**
     * Int key in the state file with default 0.
     */
    public static int getCustomerAppID() {
        return getSharedPreferencesForState().getInt("CustomerAppID", 0);
    }

    public static void setCustomerAppID(int data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putInt("CustomerAppID", data);
        editor.commit();
    }


    public static String getActiveTime() {
        return getSharedPreferencesForState().getString("ActiveTime", "");
    }

    public static void setActiveTime(String data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putString("ActiveTime", data);
        editor.commit();
    }

    /**
     * The flag is stored under "isBack", which getIsBackground reads with default false.
     */
    public static void setBackground(boolean b) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putBoolean("isBack", b);
        editor.commit();
    }

    public static boolean getIsBackground() {
        return getSharedPreferencesForState().getBoolean("isBack", false);
    }

    /**
     * Returns 0 until a time has been stored; the unit is whatever long the caller passed to the
     * setter.
     */
    public static long getPreviousRefreshTime() {
        return getSharedPreferencesForState().getLong("previousRefreshTime", 0);
    }

    public static void setPreviousRefreshTime(long data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putLong("previousRefreshTime", data);
        editor.commit();
    }

    /**
     * Same storage pattern as previousRefreshTime, under its own key with default 0.
     */
    public static long getPreviousSetNotificationTime() {
        return getSharedPreferencesForState().getLong("previousSetNotificationTime", 0);
    }

    public static void setPreviousSetNotificationTime(long data) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();
        editor.putLong("previousSetNotificationTime", data);
        editor.commit();
    }

    /**
     * The boolean flags from here on all default to false until a setter stores true.
     */
    public static boolean getHasTransformIntoCycle() {
        return getSharedPreferencesForState().getBoolean("hasTransformIntoCycle", false);
    }

    public static void setHasTransformIntoCycle(boolean flag) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();

        editor.putBoolean("hasTransformIntoCycle", flag);
        editor.commit();
    }

    public static boolean getVoiceInput() {
        return getSharedPreferencesForState().getBoolean("voiceInput", false);
    }

    public static void setVoiceInput(boolean flag) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();

        editor.putBoolean("voiceInput", flag);
        editor.commit();
    }

    public static boolean hasCloseRemindHelp(){
        return getSharedPreferencesForState().getBoolean("hasCloseRemindHelp", false);
    }

    public static void setHasCloseRemindHelp(boolean flag) {
        SharedPreferences.Editor editor = getSharedPreferencesForState().edit();

        editor.putBoolean("hasCloseRemindHelp", flag);
        editor.commit();
    }

    /**
     * Writes false for isLogin and null for MemberID, Nickname and Token. A null passed to
     * putString removes the key, so those getters then return "". Each setter commits on its own,
     * which makes four separate writes. Other account keys such as phone, head and name are left
     * as they were.
     */
    public static void clearUserInfo() {
        setIsLogin(false);
        setMemberID(null);
        setNickname(null);
        setToken(null);
    }

}
