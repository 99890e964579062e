/*
 * Rebuilds 28 model tables during upgrade: each table is dropped if present and created again from
 * its DBFlow model adapter's creation statement. Every row stored in those tables before the
 * upgrade is gone, and the new tables take the columns the adapters describe. migrate calls
 * recreateTable once per class in a fixed sequence with no try block, so an exception on one table
 * stops the remaining ones.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.database.RuleItem;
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

public class Migration2 extends BaseMigration {

    /**
     * Drops the table and recreates it.
     */
    private void recreateTable(DatabaseWrapper database, Class clazz) {
        // The adapter supplies both the table name and the CREATE statement, so the drop and the
        // create always target the same table.
        ModelAdapter modelAdapter = FlowManager.getModelAdapter(clazz);
        // IF EXISTS lets the drop succeed where the table is absent, so the create below still
        // runs.
        String dropSql = "DROP TABLE IF EXISTS " + modelAdapter.getTableName();
        database.execSQL(dropSql);
        // Runs only after the drop, so the creation statement meets no existing table of that
        // name; reversing the two steps would delete the freshly created table.
        String createSql = modelAdapter.getCreationQuery();
        database.execSQL(createSql);
    }

    /**
     * Adds nothing beyond the base behaviour; it only delegates.
     */
    @Override public void onPreMigrate() {
        super.onPreMigrate();
    }

    /**
     * Tables are rebuilt in call order: the 23 type tables first, then Element, Rule, RuleItem,
     * HAction and Configuration. A failure partway leaves earlier tables rebuilt and empty, and
     * later ones with their old form and data.
     */
    @Override public void migrate(DatabaseWrapper database) {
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
        recreateTable(database, Element.class);
        recreateTable(database, Rule.class);
        recreateTable(database, RuleItem.class);
        recreateTable(database, HAction.class);
        recreateTable(database, Configuration.class);
    }
}
