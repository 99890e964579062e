// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with reads by column name that fall back to a default when the column is missing or
 * NULL. t/u = getStringOrDefault, p = getLongOrDefault, j/n = getIntOrDefault,
 * d/g = getFloatOrDefault, b(int) = getBoolean.
 */
public class FlowCursor extends CursorWrapper {

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public static FlowCursor from(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = getColumnIndex(columnName);
        return has(index) ? getString(index) : defValue;
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String t(String columnName) {
        return getStringOrDefault(columnName);
    }

    public String u(String columnName, String defValue) {
        return getStringOrDefault(columnName, defValue);
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getLong(index) : 0L;
    }

    public long p(String columnName) {
        return getLongOrDefault(columnName);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getInt(index) : 0;
    }

    public int j(String columnName) {
        return getIntOrDefault(columnName);
    }

    public Integer getIntOrDefault(String columnName, Integer defValue) {
        int index = getColumnIndex(columnName);
        return has(index) ? Integer.valueOf(getInt(index)) : defValue;
    }

    public Integer n(String columnName, Integer defValue) {
        return getIntOrDefault(columnName, defValue);
    }

    public float getFloatOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getFloat(index) : 0f;
    }

    public float d(String columnName) {
        return getFloatOrDefault(columnName);
    }

    public float g(String columnName) {
        return getFloatOrDefault(columnName);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }

    public boolean b(int index) {
        return getBoolean(index);
    }
}
