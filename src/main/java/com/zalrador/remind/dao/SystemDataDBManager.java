/*
 * Manages "system_data.db", which holds three tables: RemindLater (uuid plus a time in
 * milliseconds), AlarmRecord (mode, uuid, title, type, cycle, addTime, alarmTime) and SearchWord.
 * Each public method opens the database, runs one statement or query, copies cursor rows into
 * beans or strings, and closes the database. Alarm record methods filter on AlarmRecordMode, where
 * All means no mode condition. receiveAlarmRecord reads a stored record by id and writes a copy in
 * Receive mode. Search words are kept without repeats by deleting a word before inserting it, and
 * are listed newest first by id.
 */
package com.zalrador.remind.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalrador.remind.bean.AlarmRecord;
import com.zalrador.remind.bean.AlarmRecord.AlarmRecordMode;
import com.zalrador.remind.bean.AlarmRecord.AlarmRecordType;
import com.zalrador.remind.bean.RemindLater;
import com.zalrador.remind.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemDataDBManager extends SQLiteOpenHelper {
    private static final String TABLE_NAME_REMINDLATER = "RemindLater";
    private static final String TABLE_NAME_ALARMRECORD = "AlarmRecord";
    private static final String TABLE_NAME_SEARCHWORD = "SearchWord";
    private Context mContext;

    public static final String FIELD_ID = "id";

    /**
     * Builds a new helper on every call instead of caching one.
     */
    public static SystemDataDBManager getInstance(Context context) {
        return new SystemDataDBManager(context);
    }

    public SystemDataDBManager(Context context) {
        super(context, "system_data.db", null, 1);
    }

    /**
     * time holds epoch milliseconds, as deleteExpiredRemindLater compares it with new
     * Date().getTime().
     */
    public static final String CREATE_REMINDLATER = "create table "
            + TABLE_NAME_REMINDLATER + "("
            + FIELD_ID + " integer primary key autoincrement,"
            + "uuid text,"
            + "time integer)";

    public static final String CREATE_AlARMRECORD = "create table "
            + TABLE_NAME_ALARMRECORD + "("
            + FIELD_ID + " integer primary key autoincrement,"
            + "mode integer,"
            + "uuid text,"
            + "title text,"
            + "type integer,"
            + "cycle text,"
            + "addTime integer,"
            + "alarmTime integer)";

    public static final String CREATE_SEARCHWORD = "create table "
            + TABLE_NAME_SEARCHWORD + "(" + FIELD_ID
            + " integer primary key autoincrement," + "word"
            + " text)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_REMINDLATER);
        db.execSQL(CREATE_AlARMRECORD);
        db.execSQL(CREATE_SEARCHWORD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops AlarmRecord and RemindLater, which loses their rows, then runs onCreate to create
        // the tables again.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_ALARMRECORD);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME_REMINDLATER);
        onCreate(db);
    }

    public long insertRemindLater(String uuid, long time) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long result = db.insert(TABLE_NAME_REMINDLATER, null, createValuesRemindLater(uuid, time));
        db.close();
        return result;
    }

    public void deleteExpiredRemindLater() {

        SQLiteDatabase db = this.getWritableDatabase();
        // The current time is written into the clause as a literal, so each row timed before this
        // moment is removed.
        db.delete(TABLE_NAME_REMINDLATER, "time" + "<"
                + new Date().getTime(), null);
        db.close();
    }

    public void deleteRemindLater(String uuid) {
        // An empty uuid is a no-op, so the database is not opened.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_REMINDLATER, "uuid" + "=?", new String[]{uuid});
        db.close();
    }

    public List<RemindLater> queryRemindLaterByUuid(String uuid) {
        List<RemindLater> list = new ArrayList<RemindLater>();
        // Returns an empty list without touching the database when uuid is empty.
        if (TextUtils.isEmpty(uuid)) {
            return list;
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.query(TABLE_NAME_REMINDLATER, null, "uuid" + "=?",
                new String[]{uuid}, null, null, null);
        while (cur.moveToNext()) {
            RemindLater remindLater = new RemindLater();
            remindLater.setId(cur.getLong(cur.getColumnIndex(FIELD_ID)));
            remindLater.setUuid(cur.getString(cur.getColumnIndex("uuid")));
            remindLater.setTime(cur.getLong(cur.getColumnIndex("time")));
            list.add(remindLater);
        }
        cur.close();
        db.close();
        return list;
    }

    private ContentValues createValuesRemindLater(String uuid, long time) {

        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("time", time);
        return values;
    }

    /**
     * 返回数据库里所有记录的文本
     */
    public List<String> readAllAlarmRecordToText() {
        // Uses All mode, so the text list covers every row, newest addTime first.
        List<AlarmRecord> in = queryAllAlarmRecord(AlarmRecordMode.All);
        List<String> out = new ArrayList<String>();
        for (AlarmRecord record : in) {
            out.add(record.toString());
        }
        return out;
    }

    public void insertAlarmTestRecord(String msg) {
    }

    /**
     * 按模式获取记录
     */
    public List<AlarmRecord> queryAllAlarmRecord(AlarmRecordMode mode) {
        SQLiteDatabase db = getReadableDatabase();
        // Cutoff one month before now; under SendOrHistory, rows added at or before it count as
        // history.
        Date date = DateUtil.addMonth(new Date(), -1);
        // SendOrHistory selects rows that are in Send mode or were added on or before the cutoff;
        // for example, a Receive row added 40 days ago is included. All passes an empty selection,
        // which adds no WHERE clause; any other mode filters on its number.
        Cursor cur = db.query(TABLE_NAME_ALARMRECORD, null, (mode == AlarmRecordMode.SendOrHistory ?
                        "(" + "mode" + "=" + AlarmRecordMode.Send.getNumber()
                                + " or " + "addTime" + "<=" + date.getTime() + ")"
                        : (mode == AlarmRecordMode.All ?
                        "" : "mode" + "=" + mode.getNumber())), null, null, null,
                "addTime" + " desc");
        List<AlarmRecord> list = new ArrayList<AlarmRecord>();
        while (cur.moveToNext()) {
            AlarmRecord record = new AlarmRecord();
            getAlarmRecordsByCursor(cur, record);
            list.add(record);
        }
        cur.close();
        db.close();
        return list;
    }

    public List<AlarmRecord> queryAlarmRecordByUuid(String uuid, AlarmRecordMode mode) {
        SQLiteDatabase db = getReadableDatabase();
        // All matches on uuid alone, and other modes also match on mode; no order is given.
        Cursor cur = db.query(TABLE_NAME_ALARMRECORD, null,
                (mode == AlarmRecordMode.All ?
                        "uuid" + "=?"
                        : ("uuid" + "=? and " + "mode" + "="
                        + mode.getNumber())),
                new String[]{uuid},
                null, null, null);
        List<AlarmRecord> list = new ArrayList<AlarmRecord>();
        while (cur.moveToNext()) {
            AlarmRecord record = new AlarmRecord();
            getAlarmRecordsByCursor(cur, record);
            list.add(record);
        }
        cur.close();
        db.close();
        return list;
    }

    public AlarmRecord queryAlarmRecordById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cur = db.query(TABLE_NAME_ALARMRECORD,
                null,
                FIELD_ID + "=?",
                new String[]{Integer.toString(id)},
                null, null, null);
        // When no row has this id, the caller gets a new, unfilled AlarmRecord rather than null.
        AlarmRecord record = new AlarmRecord();
        if (cur.moveToNext()) {
            getAlarmRecordsByCursor(cur, record);
        }
        cur.close();
        db.close();
        return record;
    }

    /**
     * Fills the record in place from the cursor's current row, turning the stored mode and type
     * integers back into enums with fromInt.
     */
    void getAlarmRecordsByCursor(Cursor cur, AlarmRecord record) {
        record.setId(cur.getLong(cur.getColumnIndex(FIELD_ID)));
        record.setMode(AlarmRecord.AlarmRecordMode.fromInt(cur.getInt(cur
                .getColumnIndex("mode"))));
        record.setUuid(cur.getString(cur.getColumnIndex("uuid")));
        record.setTitle(cur.getString(cur.getColumnIndex("title")));
        record.setType(AlarmRecordType.fromInt(cur.getInt(cur
                .getColumnIndex("type"))));
        record.setCycle(cur.getString(cur.getColumnIndex("cycle")));
        record.setAddTime(cur.getLong(cur.getColumnIndex("addTime")));
        record.setAlarmTime(cur.getLong(cur.getColumnIndex("alarmTime")));
    }

    /**
     * 以发送模式插入一条记录
     */
    public long insertAlarmRecord(AlarmRecord record) {
        // Callers with no mode get Send, which is also the mode that SendOrHistory queries select.
        return insertAlarmRecord(record, AlarmRecordMode.Send);
    }

    /**
     * 往数据库里插入一条记录
     */
    public long insertAlarmRecord(AlarmRecord record, AlarmRecordMode mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Overwrites the mode on the caller's record before writing, so the passed object is
        // changed too.
        record.setMode(mode);
        long id = db.insert(TABLE_NAME_ALARMRECORD, null, createValuesAlarmRecord(record));
        db.close();
        return id;
    }

    /**
     * 根据已经发送过的记录，插入一个接收到的记录
     */
    public long receiveAlarmRecord(int id) {
        AlarmRecord record = queryAlarmRecordById(id);
        // The copy gets the current time as addTime and is inserted in Receive mode as a new row;
        // the sent row stays as it was.
        record.setAddTime(System.currentTimeMillis());
        return insertAlarmRecord(record, AlarmRecordMode.Receive);
    }

    /**
     * 根据uuid把数据库里的记录删除
     */
    public void deleteAlarmRecordByUuid(String uuid, AlarmRecordMode mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // With All, every record for the uuid is deleted; otherwise only the one mode.
        db.delete(TABLE_NAME_ALARMRECORD, (mode == AlarmRecordMode.All ? "uuid"
                        + "=?" :
                        "uuid" + "=? and " + "mode" + "="
                                + mode.getNumber()),
                new String[]{uuid});
        db.close();
    }

    public void deleteAllAlarmRecord(AlarmRecordMode mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The empty clause for All adds no WHERE, so the whole table is cleared.
        db.delete(TABLE_NAME_ALARMRECORD, (mode == AlarmRecordMode.All ? "" :
                "mode" + "=" + mode.getNumber()), null);
        db.close();
    }

    private ContentValues createValuesAlarmRecord(AlarmRecord record) {
        ContentValues values = new ContentValues();
        // getMode and getType must be non-null here, since getNumber is called on both.
        values.put("mode", record.getMode().getNumber());
        values.put("uuid", record.getUuid());
        values.put("title", record.getTitle());
        values.put("type", record.getType().getNumber());
        values.put("cycle", record.getCycle());
        values.put("addTime", record.getAddTime());
        values.put("alarmTime", record.getAlarmTime());
        return values;
    }

    public long insertSearchWord(String word) {
        // Deleting first moves a repeated word to the newest id. For example, searching "a", "b",
        // then "a" again lists "a", "b".
        deleteSearchWord(word);
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert(TABLE_NAME_SEARCHWORD, null, createValuesSearchWord(word));
        db.close();
        return id;
    }

    public List<String> queryAllSeachWord() {
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by id descending lists the most recent searches first.
        Cursor cur = db.query(TABLE_NAME_SEARCHWORD, null, null, null, null, null, FIELD_ID +
                " desc");
        List<String> list = new ArrayList<String>();
        while (cur.moveToNext()) {
            list.add(cur.getString(cur.getColumnIndex("word")));
        }
        cur.close();
        db.close();
        return list;
    }

    public void deleteSearchWord(String word) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_SEARCHWORD, "word" + "=?", new String[]{word});
        db.close();
    }

    public void clearAllSearchWord() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null clause deletes every search word.
        db.delete(TABLE_NAME_SEARCHWORD, null, null);
        db.close();
    }

    private ContentValues createValuesSearchWord(String word) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        return values;
    }


}
