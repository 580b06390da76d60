// Stand-in for ActiveAndroid's TableInfo (not served by any registry): the table name and @Column fields of a Model class, and its CREATE statements.
package com.activeandroid;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    static final String ID_NAME = "Id";

    private final String tableName;
    private final Map<Field, String> columnNames = new LinkedHashMap<Field, String>();

    public TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        try {
            columnNames.put(Model.class.getDeclaredField("mId"), ID_NAME);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        for (Class<?> c = type; c != null && !c.equals(Model.class); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    columnNames.put(field, TextUtils.isEmpty(column.name()) ? field.getName() : column.name());
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Collection<Field> getFields() {
        return columnNames.keySet();
    }

    public String getColumnName(Field field) {
        return columnNames.get(field);
    }

    /** CREATE TABLE IF NOT EXISTS, each column typed from its field type. */
    String createTableSql() {
        List<String> definitions = new ArrayList<String>();
        for (Map.Entry<Field, String> entry : columnNames.entrySet()) {
            String name = entry.getValue();
            if (ID_NAME.equals(name) && entry.getKey().getDeclaringClass().equals(Model.class)) {
                definitions.add(ID_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT");
                continue;
            }
            String definition = "\"" + name + "\" " + sqlType(entry.getKey().getType());
            Column column = entry.getKey().getAnnotation(Column.class);
            // Only the unique constraint is written; the library can also emit length, NOT NULL
            // and foreign-key clauses.
            if (column.unique()) {
                definition += " UNIQUE ON CONFLICT " + column.onUniqueConflict().name();
            }
            definitions.add(definition);
        }
        return "CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (" + TextUtils.join(", ", definitions) + ")";
    }

    /** CREATE INDEX IF NOT EXISTS for every column marked index. */
    List<String> createIndexSql() {
        List<String> statements = new ArrayList<String>();
        for (Map.Entry<Field, String> entry : columnNames.entrySet()) {
            Column column = entry.getKey().getAnnotation(Column.class);
            if (column != null && column.index()) {
                statements.add("CREATE INDEX IF NOT EXISTS \"index_" + tableName + "_" + entry.getValue()
                        + "\" ON \"" + tableName + "\" (\"" + entry.getValue() + "\")");
            }
        }
        return statements;
    }

    private static String sqlType(Class<?> fieldType) {
        if (fieldType.equals(String.class) || fieldType.equals(char.class) || fieldType.equals(Character.class)
                || ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
            return "TEXT";
        }
        if (fieldType.equals(float.class) || fieldType.equals(Float.class)
                || fieldType.equals(double.class) || fieldType.equals(Double.class)) {
            return "REAL";
        }
        if (fieldType.equals(byte[].class) || fieldType.equals(Byte[].class)) {
            return "BLOB";
        }
        // Model references also land here as plain INTEGER, without the REFERENCES clause the
        // library adds.
        return "INTEGER";
    }
}
