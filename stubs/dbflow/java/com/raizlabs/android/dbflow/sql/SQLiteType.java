// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql;

/** Column types of SQLite. */
public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
