/*
 * The root of the reminder category feed as Gson maps it: a result code, a version string and the
 * categories. getInstance reads the stored feed through SpUtil. The static lookups search it by
 * category tag or by reminder server ID.
 */
package com.zalrador.remind.bean.notice;

import android.text.TextUtils;

import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.SpUtil;
import com.google.gson.Gson;

import java.util.List;

public class RemindCategoryListEntity {
    /**
     * Field names match the JSON keys, because Gson binds by field name.
     */
    private int Result;
    private String Version;
    private List<RemindCategory> Categories;

    public int getResult(){
        return Result;
    }
    public void setResult(int Result){
        this.Result = Result;
    }

    public String getVersion(){
        return Version;
    }
    public void setVersion(String Version){
        this.Version = Version;
    }

    public List<RemindCategory> getCategories(){
        return Categories;
    }
    public void setCategories(List<RemindCategory> CategoryIDList){
        this.Categories = CategoryIDList;
    }

    /**
     * Searches the categories in list order and returns the first match. Each category parses its
     * reminders again for every call.
     */
    public ReminderEntity getByServerID(int serverID) {
        if (getCategories() != null) {
            for (RemindCategory c : getCategories()) {
                ReminderEntity re = c.getByServerID(serverID);
                if (re != null) {
                    return re;
                }
            }
        }
        return null;
    }

    /**
     * Empty or null text gives an empty entity whose categories are null; malformed text makes
     * Gson throw.
     */
    public static RemindCategoryListEntity parseJson(String json) {
        RemindCategoryListEntity remindListMain = null;
        if (!TextUtils.isEmpty(json)) {
            remindListMain = new Gson().fromJson(json, RemindCategoryListEntity.class);
        } else {
            remindListMain = new RemindCategoryListEntity();
        }
        return remindListMain;
    }

    private static RemindCategoryListEntity instance;
    /**
     * Read again on every call, so a feed downloaded since is seen. Falls back to an empty
     * entity, so it never returns null.
     */
    public static RemindCategoryListEntity getInstance() {
        instance = SpUtil.getRemindCategoryListEntity();
        if (instance == null) {
            instance = new RemindCategoryListEntity();
        }
        return instance;
    }

    public static RemindCategory getRemindCategoryByTag(String tag) {
        return getRemindCategoryByTag(getInstance(), tag);
    }

    /**
     * The loop does not stop at a match, so with two categories tagged the same, the later one is
     * returned; null is returned when none match or the categories are null.
     */
    public static RemindCategory getRemindCategoryByTag(RemindCategoryListEntity remindListMain, String tag) {
        RemindCategory result = null;
        if (remindListMain.Categories != null) {
            for (RemindCategory rc : remindListMain.Categories) {
                if (rc.getTag().equals(tag)) {
                    result = rc;
                }
            }
        }
        return result;
    }
}
