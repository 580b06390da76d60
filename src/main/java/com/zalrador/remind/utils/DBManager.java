package com.zalrador.remind.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.zalrador.remind.table.ReminderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static store of the reminders in CostomNoticeTable (Application.db, opened by ActiveAndroid).
 * Rows are written through ReminderEntity.saveByUuid and read back column by column. The list
 * last read by getAllReminders is kept in memory for getAllRemindersInCache until removeCache or
 * a write through this class drops it.
 */
public class DBManager {

    private static List<ReminderEntity> cache;

    private static String tableName() {
        return Cache.getTableInfo(ReminderEntity.class).getTableName();
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = Cache.openDatabase();
        // Creates the table on first use
        tableName();
        return db;
    }

    private static List<ReminderEntity> query(String selection, String[] args) {
        List<ReminderEntity> list = new ArrayList<ReminderEntity>();
        Cursor cursor = db().query(tableName(), null, selection, args, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                ReminderEntity entity = new ReminderEntity();
                entity.loadFromCursor(cursor);
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ReminderEntity queryFirst(String selection, String[] args) {
        List<ReminderEntity> list = query(selection, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Reads every reminder from the table and keeps the list as the cache.
     */
    public static List<ReminderEntity> getAllReminders() {
        List<ReminderEntity> list = query(null, null);
        cache = list;
        return list;
    }

    /**
     * The list of the last getAllReminders, read from the table only when none is kept.
     */
    public static List<ReminderEntity> getAllRemindersInCache() {
        if (cache == null) {
            return getAllReminders();
        }
        return cache;
    }

    public static void removeCache() {
        cache = null;
    }

    /**
     * Returns null for an empty uuid or when no row has it.
     */
    public static ReminderEntity getReminder(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return queryFirst("uuid=?", new String[]{uuid});
    }

    public static boolean existsReminder(String uuid) {
        return getReminder(uuid) != null;
    }

    /**
     * The first reminder with the tag, or null.
     */
    public static ReminderEntity getReminderByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return queryFirst("tag=?", new String[]{tag});
    }

    /**
     * The local copy of a server reminder: the row with this server id, or else the row with this
     * uuid. A server id of 0 means none, and an empty uuid is not looked up.
     */
    public static ReminderEntity getLocalReminderByServerId(long serverReminderID, String uuid) {
        ReminderEntity entity = null;
        if (serverReminderID != 0) {
            entity = queryFirst("serverReminderID=?", new String[]{Long.toString(serverReminderID)});
        }
        if (entity == null) {
            entity = getReminder(uuid);
        }
        return entity;
    }

    public static boolean hasLocalReminderByServerId(long serverReminderID, String uuid) {
        return getLocalReminderByServerId(serverReminderID, uuid) != null;
    }

    public static void saveReminder(ReminderEntity entity) {
        saveReminder(entity, true);
    }

    /**
     * Inserts or updates the row by uuid (a reminder without one gets a new uuid). bySave marks it
     * as the last edited reminder.
     */
    public static void saveReminder(ReminderEntity entity, boolean bySave) {
        entity.saveByUuid(bySave);
        removeCache();
        RemindDataUtil.setNeedRefresh(true);
    }

    /**
     * Saves a reminder from the common-reminder feed as a local one, keeping its server id, sets
     * its alarm and marks the lists for refresh.
     */
    public static void saveCommonReminderToLocal(Context context, ReminderEntity entity) {
        saveReminder(entity, true);
        NotificationSendUtil.setOneAlarmAndClearOld(context, entity);
        RemindDataUtil.setNeedRefresh(true);
    }

    public static void deleteReminder(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        db().delete(tableName(), "uuid=?", new String[]{uuid});
        removeCache();
        RemindDataUtil.setNeedRefresh(true);
    }

    /**
     * Deletes every local copy of the server reminder and marks the lists for refresh.
     */
    public static void deleteLocalReminderByServerId(long serverReminderID) {
        db().delete(tableName(), "serverReminderID=?", new String[]{Long.toString(serverReminderID)});
        removeCache();
        RemindDataUtil.setNeedRefresh(true);
    }

    private static void updateColumn(String uuid, ContentValues values) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        db().update(tableName(), values, "uuid=?", new String[]{uuid});
        removeCache();
    }

    public static void updateAllRemindersRead() {
        ContentValues values = new ContentValues();
        values.put("isRead", true);
        db().update(tableName(), values, null, null);
        removeCache();
    }

    public static void updateReminderRead(String uuid, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("isRead", isRead);
        updateColumn(uuid, values);
    }

    public static void updateReminderRemindOrNot(String uuid, boolean remindOrNot) {
        ContentValues values = new ContentValues();
        values.put("remindOrNot", remindOrNot);
        updateColumn(uuid, values);
    }

    public static void updateImage(String uuid, String image) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        updateColumn(uuid, values);
    }

    public static void updatePhoto(String uuid, String photoes) {
        ContentValues values = new ContentValues();
        values.put("photoes", photoes);
        updateColumn(uuid, values);
    }
}
