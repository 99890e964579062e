/*
 * Drops the Document table and creates it again from its model adapter's creation statement, so
 * stored documents are lost and the table takes the adapter's columns; any exception is logged and
 * swallowed.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration23 extends BaseMigration {

    @Override
    public void migrate(DatabaseWrapper database) {
        try {
            dropAndRecreateTable(database, Document.class);
        } catch (Exception e) {
            Logger.error(getClass(), "Migration 23", e);
        }

    }

    private void dropTable(DatabaseWrapper database, String tablename) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String dropSql = "DROP TABLE IF EXISTS " + tablename;
        database.execSQL(dropSql);
    }

    private void dropAndRecreateTable(DatabaseWrapper database, Class clazz) {
        // Logged before anything runs, so the log shows which table was being rebuilt even if the
        // drop or create then throws.
        Logger.info(getClass(), "Drop Table " + clazz.getSimpleName());

        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        dropTable(database, adapter.getTableName());
        String createSql = adapter.getCreationQuery();
        database.execSQL(createSql);
    }
}
