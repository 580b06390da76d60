// Stand-in for ActiveAndroid's Cache (not served by any registry): holds the opened database and the table info of each Model class, creating its table on first use.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static SQLiteOpenHelper sDatabaseHelper;
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<Class<?>, TableInfo>();
    private static boolean sIsInitialized = false;

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        if (sIsInitialized) {
            Log.w("ActiveAndroid already initialized.");
            return;
        }
        sDatabaseHelper = new SQLiteOpenHelper(configuration.getContext(), configuration.getDatabaseName(), null,
                1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sIsInitialized = true;
        Log.i("ActiveAndroid initialized with " + configuration.getDatabaseName());
    }

    static synchronized void dispose() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sDatabaseHelper = null;
        sTableInfos.clear();
        sIsInitialized = false;
    }

    /** Throws IllegalStateException before ActiveAndroid.initialize. */
    public static synchronized SQLiteDatabase openDatabase() {
        if (!sIsInitialized) {
            throw new IllegalStateException("ActiveAndroid has not been initialized");
        }
        return sDatabaseHelper.getWritableDatabase();
    }

    /** Creates the class's table (and its indexes) in the open database the first time it is asked for. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = sTableInfos.get(type);
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            SQLiteDatabase db = openDatabase();
            db.execSQL(tableInfo.createTableSql());
            for (String sql : tableInfo.createIndexSql()) {
                db.execSQL(sql);
            }
            sTableInfos.put(type, tableInfo);
        }
        return tableInfo;
    }

    /** No serializers are registered: the app's models hold only primitives and strings. */
    public static TypeSerializer getParserForType(Class<?> type) {
        return null;
    }
}
