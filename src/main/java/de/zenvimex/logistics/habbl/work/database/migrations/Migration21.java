package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration21 extends BaseMigration {

    @Override public void migrate(DatabaseWrapper database) {

        try {
            // Without braces, the if governs only the addColumn call below it; an existing column
            // makes the migration a no-op.
            if (!hasColumn(database, Configuration.class, "pendingDeletion"))
                addColumn(database, Configuration.class, "pendingDeletion", "INTEGER");
        } catch (Exception e) {
            Logger.error(getClass(), "PackageExchangeItem Migration20", e);
        }
    }

    /**
     * Adds the column, then runs the adapter's getCreationQuery() statement.
     */
    private void addColumn(DatabaseWrapper db, Class clazz, String column, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        String addColumnSql = "ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + column + " " + columnType + " ";
        db.execSQL(addColumnSql);
        String createSql = adapter.getCreationQuery();
        db.execSQL(createSql);
    }

    /**
     * Returns whether any table_info row names the column, comparing with String.equals so case
     * must match; all rows are read even after a match, and found never resets to false.
     */
    private boolean hasColumn(DatabaseWrapper db, Class clazz, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + FlowManager.getModelAdapter(clazz).getTableName() + ")", null);
        c.moveToFirst();
        boolean found = false;
        do {
            String colname = c.getString(1); //The returned information order is {cid, name, type, notnull, default_balue, is_pk}
            if (colname.equals(column)) {
                found = true;
            }
        } while (c.moveToNext());
        return found;
    }

}
