/*
 * Brings the database to version 16. It adds three guarded columns to StateUpload, then drops and
 * recreates many model tables from their current DBFlow creation queries, which discards every row
 * they held. After the drops it rebuilds the config id indexes through MigrationHelper and creates
 * the Element_Rule table. The order matters: the tables must exist again before indexes are built
 * on them.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Rule;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.database.RuleItem;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration16 extends BaseMigration {

    /**
     * Executes ADD COLUMN for the mapped table, then the adapter's creation query. The caller
     * checks with columnExists first.
     */
    private void addColumn(DatabaseWrapper database, Class<?> databaseClass, String columnName, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);
        database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + columnName + " " + columnType + " ");
        database.execSQL(adapter.getCreationQuery());
    }

    /**
     * Drop and recreate the table.
     *
     * @param database wrapper of the database.
     * @param clz      model class of the table.
     */
    private void recreateTable(DatabaseWrapper database, Class<?> clz) {
        // Dropping a table loses all of its rows and, in SQLite, its indexes. The fresh table gets
        // the model's current column set, so no per-column ALTER is needed for these tables.
        ModelAdapter adapter = FlowManager.getModelAdapter(clz);
        dropTable(database, adapter.getTableName());
        database.execSQL(adapter.getCreationQuery());
    }

    private void dropTable(DatabaseWrapper database, String tableName) {
        // IF EXISTS lets this run on a database where the table was never created, without
        // throwing.
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private boolean columnExists(DatabaseWrapper database, Class<?> databaseClass, String columnName) {
        boolean exists = false;
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);

        String query = "PRAGMA table_info(" + adapter.getTableName() + ")";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        do {
            if (c.getString(1).equals(columnName)) exists = true;
        } while (c.moveToNext());
        return exists;
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        // Each StateUpload column has its own try block, so one failure is logged and the other
        // two additions still run.
        try {
            if (!columnExists(database, StateUpload.class, "isLatestState"))
                addColumn(database, StateUpload.class, "isLatestState", "INTEGER");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration16", e);
        }

        try {
            if (!columnExists(database, StateUpload.class, "appConfigId"))
                addColumn(database, StateUpload.class, "appConfigId", "TEXT");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration16", e);
        }

        try {
            // deleteDate uses NUMERIC, matching how the date column in Migration15 was added.
            if (!columnExists(database, StateUpload.class, "deleteDate"))
                addColumn(database, StateUpload.class, "deleteDate", "NUMERIC");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration16", e);
        }

        // Unlike the column additions above, none of these recreateTable calls is wrapped in try.
        // A failure throws out of migrate() and leaves the remaining tables in the list untouched.
        recreateTable(database, Address.class);
        recreateTable(database, Article.class);
        recreateTable(database, Barcode.class);
        recreateTable(database, BarcodeItem.class);
        recreateTable(database, BorderoPosition.class);
        recreateTable(database, Camera.class);
        recreateTable(database, CameraPicture.class);
        recreateTable(database, Checklist.class);
        recreateTable(database, ChecklistItem.class);
        recreateTable(database, Document.class);
        recreateTable(database, ElementLocation.class);
        recreateTable(database, HyperLink.class);
        recreateTable(database, Intent.class);
        recreateTable(database, KvState.class);
        recreateTable(database, PackageExchange.class);
        recreateTable(database, PackageExchangeItem.class);
        recreateTable(database, PhoneCall.class);
        recreateTable(database, Signature.class);
        recreateTable(database, State.class);
        recreateTable(database, Text.class);
        recreateTable(database, ToggleState.class);
        recreateTable(database, UserInput.class);
        recreateTable(database, Workflow.class);

        // The second group recreates the tables for Element, Rule, RuleItem, HAction and
        // Configuration. Configuration loses the owningIdentityPrincipalName column data that
        // Migration14 added, and gets whatever columns the current model defines.
        recreateTable(database, Element.class);
        recreateTable(database, Rule.class);
        recreateTable(database, RuleItem.class);
        recreateTable(database, HAction.class);
        recreateTable(database, Configuration.class);

        // This has to run after the recreations, because SQLite removes a table's indexes when the
        // table is dropped, so the indexes from Migration14 are gone at this point.
        MigrationHelper.createConfigIdIndexes(database, 16);
        // Element_Rule is never dropped here. Only its creation query runs, after all other tables
        // exist.
        database.execSQL(FlowManager.getModelAdapter(Element_Rule.class).getCreationQuery());
    }
}
