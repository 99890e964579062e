// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

/** DELETE FROM a table. */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
