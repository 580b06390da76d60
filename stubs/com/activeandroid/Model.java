// Stand-in for ActiveAndroid's Model (not served by any registry): a table row with its "Id" key, read back from a cursor column by column.
package com.activeandroid;

import android.database.Cursor;

import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;

public abstract class Model {
    /** The row id, column "Id"; null until the row is read from the table. */
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /**
     * Fills the column fields from the current cursor row. Columns absent from the cursor keep
     * their field values; a NULL leaves a primitive field at its Java default.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        for (Field field : tableInfo.getFields()) {
            String columnName = tableInfo.getColumnName(field);
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                continue;
            }
            Class<?> fieldType = field.getType();
            field.setAccessible(true);
            try {
                boolean columnIsNull = cursor.isNull(columnIndex);
                Object value = null;
                if (columnIsNull) {
                    if (fieldType.isPrimitive()) {
                        continue;
                    }
                } else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class)) {
                    value = (byte) cursor.getInt(columnIndex);
                } else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
                    value = cursor.getShort(columnIndex);
                } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                    value = cursor.getInt(columnIndex);
                } else if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
                    value = cursor.getLong(columnIndex);
                } else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
                    value = cursor.getFloat(columnIndex);
                } else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
                    value = cursor.getDouble(columnIndex);
                } else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
                    value = cursor.getInt(columnIndex) != 0;
                } else if (fieldType.equals(Character.class) || fieldType.equals(char.class)) {
                    value = cursor.getString(columnIndex).charAt(0);
                } else if (fieldType.equals(String.class)) {
                    value = cursor.getString(columnIndex);
                } else if (fieldType.equals(Byte[].class) || fieldType.equals(byte[].class)) {
                    value = cursor.getBlob(columnIndex);
                } else if (ReflectionUtils.isSubclassOf(fieldType, Enum.class)) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    Object enumValue = Enum.valueOf((Class<? extends Enum>) fieldType, cursor.getString(columnIndex));
                    value = enumValue;
                } else {
                    continue;
                }
                field.set(this, value);
            } catch (IllegalAccessException e) {
                Log.e(e.getClass().getName(), e);
            } catch (IllegalArgumentException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
    }
}
