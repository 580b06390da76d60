/*
 * Keeps copies of reminders in one SQLite table, stored as the string from entity.toString() and
 * tagged by Type: Recycle holds deleted reminders and Completed holds completed ones. Deleted
 * reminders are written with an update-or-insert on remind_id plus type, while each completion
 * always inserts a new row that also records a completed_uuid. Reads go through query, and
 * getRemindersByUUID turns each row back into an entity with ReminderEntity.parseJson. Restoring
 * and un-completing write reminders back through DBManager or saveByUuid, then delete the stored
 * rows. Callers share one instance from getInstance, and most write methods open and close the
 * database within each call.
 */
package com.zalrador.remind.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteReminderDBManager extends SQLiteOpenHelper
{
	// 表操作
	private static final String TABLE_NAME = "favorite";

	// 表字段
	public static final String FIELD_ID = "_id";
	public static final String FIELD_UUID = "remind_id";
	public static final String FIELD_REMINDER = "remind";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_COMPLETED_UUID = "completed_uuid";
	
	/**
	 * The number from getNumber is what is stored in the type column, so changing 1 or 2 would
	 * misread rows that already exist.
	 */
	public enum Type {
		
		// 回收箱
	    Recycle(1),
	    // 已完成
	    Completed(2);
	    
	    int value;
	    
	    Type(int value){
	    	this.value = value;
	    }
	    
	    public int getNumber(){
	    	return value;
	    }
	};

	// 数据库
	private static final String DATABASE_NAME = "file_explorer";
	/**
	 * onUpgrade has one step for each older version, so raising this number needs a matching step
	 * there.
	 */
	private static final int DATABASE_VERSION = 4;
	private boolean firstCreate;
	
	private static FavoriteReminderDBManager instance;

	/**
	 * After the first call the same helper is returned, and the context passed on later calls is
	 * ignored.
	 */
	public static FavoriteReminderDBManager getInstance(Context context){
		if(instance == null){
			instance = new FavoriteReminderDBManager(context);
		}
		return instance;
	}
	private FavoriteReminderDBManager(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db)
	{
		// Creates the full version-4 schema at once, so onUpgrade only runs for databases created
		// at older versions.
		db.execSQL("Create table " + TABLE_NAME + "(" + FIELD_ID
				+ " integer primary key autoincrement," + FIELD_TYPE + " integer, " + FIELD_COMPLETED_UUID + " text, "
				+ FIELD_REMINDER + " text, " + FIELD_UUID + " text );");
		firstCreate = true;
	}

	/**
	 * The steps add up: a version-1 database gets the type column, then null types set to Recycle
	 * (1), then completed_uuid; a version-3 database only gets completed_uuid.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE " + TABLE_NAME
        			+ " ADD COLUMN " + FIELD_TYPE + " integer");
		}
		
		if (oldVersion < 3) {
        	// Rows written before the type column existed have it null and are treated as recycle
        	// entries.
        	db.execSQL("Update " + TABLE_NAME + " set " + FIELD_TYPE + "=" + Integer.toString(Type.Recycle.getNumber() ) + " where type is null" );
		}
		
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE " + TABLE_NAME
        			+ " ADD COLUMN " + FIELD_COMPLETED_UUID + " text");
		}
	}

	/**
	 * Matches on both remind_id and type, then closes the cursor and the database before
	 * returning.
	 */
	boolean contains(Type type, String uuid)
	{
		List<String> args = new ArrayList<String>();
		args.add(uuid);
		args.add(Integer.toString(type.getNumber()));
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(TABLE_NAME, null, FIELD_UUID + "=? and " + FIELD_TYPE + "=?",
				(String[]) args.toArray(new String[args.size()]), null, null, null);
		if (cur == null)
			return false;

		boolean flag = (cur.getCount() > 0);
		cur.close();
		db.close();
		return flag;
	}

	/**
	 * A null or empty uuid returns every row of the type; the caller must close the cursor.
	 */
	public Cursor query(Type type, String uuid)
	{
		String where = "type=?";
		List<String> args = new ArrayList<String>();
		args.add(Integer.toString(type.getNumber()));
		if(!TextUtils.isEmpty(uuid)){
			where += " and remind_id=?";
			args.add(uuid);
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(TABLE_NAME, null, where, (String[]) args.toArray(new String[args.size()]), null, null, null);

		return cur;
	}
	
	public int getCount(Type type){

		SQLiteDatabase db = this.getReadableDatabase();
		// count(1) yields a single row; count stays 0 if the cursor is null or empty.
		Cursor cur = db.rawQuery("select count(1) from " + TABLE_NAME + " where " + FIELD_TYPE + "=?", new String[]{Integer.toString(type.getNumber()) } );
		int count = 0;
		if (cur != null) {
			if (cur.moveToNext()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		return count;
	}

	public void addDeletedReminder(ReminderEntity entity)
	{
		// The delete time is stamped before insertOrUpdate serializes the entity, so the stored
		// string carries it.
		entity.setDeleteTime(new Date());
		insertOrUpdate(Type.Recycle, entity);
	}
	
	public void addCompletedReminder(ReminderEntity entity){
		insertOrUpdate(Type.Completed, entity);
	}

	private void insertOrUpdate(Type type, ReminderEntity entity)
	{
		// Entities without a uuid are dropped without any write.
		if (TextUtils.isEmpty(entity.getUuid()))
			return;

		String uuid = entity.getUuid();
		String json = entity.toString();
		boolean addNew = true;
		// 已完成的记录总是新增一条，其他类型已存在时更新
		if(type != Type.Completed && contains(type, uuid)){
			addNew = false;
		}
		if (addNew)
		{
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_REMINDER, json);
			values.put(FIELD_UUID, uuid);
			values.put(FIELD_TYPE, type.getNumber());
			if(type == Type.Completed){
				values.put(FIELD_COMPLETED_UUID, entity.getCompletedUUID());
			}
			db.insert(TABLE_NAME, null, values);
			db.close();
		}
		else
		{
			// 当存在时，更新原来的记录
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(FIELD_REMINDER, json);
			values.put(FIELD_TYPE, type.getNumber());
			// The update leaves completed_uuid as it was.
			db.update(TABLE_NAME, values, FIELD_UUID + "=? and " + FIELD_TYPE + "=?", new String[] { uuid, Integer.toString(type.getNumber()) });
			db.close();
		}
	}

	public void delete(Type type, String uuid)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row of the type with this remind_id.
		db.delete(TABLE_NAME, FIELD_UUID + "=? and " + FIELD_TYPE + "=?", new String[] { uuid, Integer.toString(type.getNumber()) });
		db.close();
	}
	
	public void deleteRecycle(List<ReminderEntity> entities)
	{
		for(ReminderEntity entity : entities){
			delete(Type.Recycle, entity.getUuid());
		}
	}

	public void clearRecycle()
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, FIELD_TYPE + "=?", new String[] { Integer.toString(Type.Recycle.getNumber()) });
		db.close();
	}
	
	public void restoreRecycle(List<ReminderEntity> entities){
		for(ReminderEntity entity : entities){
			// Saving comes before deleting, so if saving throws, the recycle copy is kept.
			DBManager.saveReminder(entity);
			delete(Type.Recycle, entity.getUuid());
		}
	}
	
	public void markUncompleted(List<ReminderEntity> entities, boolean cancelEdited)
	{
		for(ReminderEntity entity : entities){
			markUncompleted(entity, cancelEdited);
		}
		// Set once after the whole list is handled, not once per entity.
		RemindDataUtil.setNeedRefresh(true);
	}
	
	private void markUncompleted(ReminderEntity entity, boolean cancelEdited)
	{
		// Rolls the live reminder back. If it exists and its completed time is later than
		// previousCompletedTime (or that is null), the time is set back; for example 10:00 becomes
		// 9:00. If it no longer exists, a clone of the stored copy is saved with its old completed
		// time.
		if(!cancelEdited){            // 用户要取消编辑了，不需要对提醒进行任何处理
			ReminderEntity tempEntity = DBManager.getReminder(entity.getUuid());
			if (tempEntity != null)
			{
				// 当原来提醒更改了完成时间(重复的提醒执行)
				if (tempEntity.getCompletedTime() != null &&
						(entity.getPreviousCompletedTime() == null || tempEntity.getCompletedTime().compareTo(entity.getPreviousCompletedTime()) > 0))
				{
					tempEntity.setCompletedTime(entity.getPreviousCompletedTime());
					tempEntity.resetExtendInfo();
					tempEntity.resetDateForSpecialDay();
					tempEntity.saveByUuid(true);
				}
			}
			else
			{
				// 原来的记录已不存在(普通提醒执行），则加上收藏中的记录
				ReminderEntity restoredEntity = entity.clone();
				restoredEntity.setPreviousCompletedTime(null);
				restoredEntity.setCompletedTime(entity.getPreviousCompletedTime());
				restoredEntity.saveByUuid(true);
			}
		}
		// 同时删除数据库收藏中的内容
		deleteCompleted(entity.getCompletedUUID());
	}
	
	/**
	 * Matches on completed_uuid alone, so every row with that value goes whatever its type; an
	 * empty value deletes nothing.
	 */
	private void deleteCompleted(String completedUUID){
		
		if(!TextUtils.isEmpty(completedUUID) ){
			SQLiteDatabase db = getWritableDatabase();
			db.delete(TABLE_NAME, FIELD_COMPLETED_UUID + "=?", new String[] { completedUUID });
			db.close();
		}
		
	}
	
	public void clearCompleted(String uuid){
		
		// Undoes every completion stored for this uuid, or every completion when uuid is empty,
		// and removes those rows.
		List<ReminderEntity> completedReminders = getRemindersByUUID(Type.Completed, uuid);
		markUncompleted(completedReminders, false);
		RemindDataUtil.setNeedRefresh(true);
	}
	
	public List<ReminderEntity> getCompletedReminders(String uuid){
		return getRemindersByUUID(Type.Completed, uuid);
	}

	public List<ReminderEntity> getRecycleReminders(){
		return getRemindersByUUID(Type.Recycle, null);
	}
	
	/**
	 * Rows whose string fails to parse are logged and skipped, so the list may be shorter than the
	 * row count but is never null.
	 */
	public List<ReminderEntity> getRemindersByUUID(Type type, String uuid)
	{
		List<ReminderEntity> results = new ArrayList<ReminderEntity>();

		Cursor cur = query(type, uuid);
		if (cur != null)
		{
			while (cur.moveToNext())
			{
				String json = cur.getString(cur.getColumnIndex(FIELD_REMINDER));
				try
				{
					results.add(ReminderEntity.parseJson(json));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			cur.close();
		}

		return results;
	}

}
