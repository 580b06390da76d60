package com.zalrador.remind.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.StringUtils;

import java.util.List;

/**
 * Reply of TitleToReminder.ashx: the reminders the server made from a typed or spoken title and
 * the title as it completed it.
 */
public class TitleToReminderBean {
    private String completedTitle;
    private List<ReminderEntity> reminders;

    /**
     * Null for empty or unreadable JSON.
     */
    public static TitleToReminderBean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            TitleToReminderBean bean = new TitleToReminderBean();
            bean.completedTitle = StringUtils.parseString(obj, "completedTitle");
            JsonElement list = obj.get("reminders");
            if (list != null && list.isJsonArray()) {
                bean.reminders = ReminderEntity.parseListJson(list.getAsJsonArray());
            }
            return bean;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ReminderEntity> getReminders() {
        return reminders;
    }

    public String getCompletedTitle() {
        return completedTitle;
    }
}
