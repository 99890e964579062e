package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction_Table;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

/**
 * Description: add Index for Barcodestateaction, childFromId for StateUpload and orientation for Signature
 */
public class Migration18 extends BaseMigration {

    /**
     * Issues ADD COLUMN for the mapped table, then that adapter's creation query. The caller must
     * first rule out an existing column of the same name.
     */
    private void addColumn(DatabaseWrapper database, Class<?> databaseClass, String colname, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);
        database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + colname + " " + columnType + " ");
        database.execSQL(adapter.getCreationQuery());
    }

    private boolean columnExists(DatabaseWrapper database, Class<?> databaseClass, String colname) {
        boolean exists = false;
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);

        String query = "PRAGMA table_info(" + adapter.getTableName() + ")";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        do {
            if (c.getString(1).equals(colname)) exists = true;
        } while (c.moveToNext());
        return exists;
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        // createIfNotExists lets this index step repeat without error. A failure is only printed,
        // and the column steps still follow.
        try {
            BarcodeStateAction_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // StateUpload already got three columns in Migration16. This guard keeps a rerun from
            // adding childFromId twice.
            if (!columnExists(database, StateUpload.class, "childFromId"))
                addColumn(database, StateUpload.class, "childFromId", "TEXT");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration18", e);
        }

        try {
            if (!columnExists(database, Signature.class, "orientation"))
                addColumn(database, Signature.class, "orientation", "INTEGER");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration18", e);
        }
    }
}
