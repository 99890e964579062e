// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The open database handed to adapters, queries, migrations and transactions.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    /** Runs a statement with values bound as parameters. */
    public void execSQL(String query, Object[] args) {
        database.execSQL(query, args);
    }

    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    /** Runs a query whose values are bound with their own types (long, double, text, null). */
    public FlowCursor queryWithArgs(String query, final List<Object> args) {
        // DBFlow's wrapper has no such method, and its rawQuery binds every argument as text,
        // while here each value is bound by its Java type, so a Long 5 goes in as an integer
        // rather than the text '5'.
        Cursor cursor = database.rawQueryWithFactory((db, driver, editTable, program) -> {
            for (int i = 0; i < args.size(); i++) {
                bind(program, i + 1, args.get(i));
            }
            return new SQLiteCursor(driver, editTable, program);
        }, query, null, null);
        return FlowCursor.from(cursor);
    }

    static void bind(android.database.sqlite.SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }
}
