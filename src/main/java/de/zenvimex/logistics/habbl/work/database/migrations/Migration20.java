package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration20 extends BaseMigration {

    @Override public void migrate(DatabaseWrapper database) {

        try {
            if (!hasColumn(database, PackageExchangeItem.class, "isFinished")) {
                // Existing rows get NULL in the new column, since the type carries no DEFAULT
                // clause and no backfill update follows.
                addColumn(database, PackageExchangeItem.class, "isFinished", "INTEGER");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "PackageExchangeItem Migration20", e);
        }
        try {
            if (!hasColumn(database, PackageExchangeItem.class, "selectedReasonsCount")) {
                addColumn(database, PackageExchangeItem.class, "selectedReasonsCount", "INTEGER");
            }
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
