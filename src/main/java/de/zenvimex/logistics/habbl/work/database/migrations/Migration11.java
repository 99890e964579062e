/*
 * Migration that rebuilds a fixed set of tables from their current DBFlow adapters, throwing away
 * every row they hold. For each model class, recreateTable drops the table under the adapter's
 * table name and then runs the adapter's creation query. The element type tables are rebuilt
 * first, then Element, Rule, RuleItem, HAction and Configuration. PhoneCallState is only dropped,
 * because no model class is passed for it. All statements run in order on the one wrapper passed
 * to migrate.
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

/**
 * Drops and recreates the tables of the element types, elements, rules, actions and configurations.
 */
public class Migration11 extends BaseMigration
{
    /**
     * The name and schema both come from the adapter, so the new table follows the model class as
     * it is now, not the old layout.
     */
    private void recreateTable(DatabaseWrapper wrapper, Class clazz)
    {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        // The table is dropped first so that the creation query runs with no table in place and
        // builds it from scratch.
        dropTable(wrapper, adapter.getTableName());
        wrapper.execSQL(adapter.getCreationQuery());
    }

    private void dropTable(DatabaseWrapper wrapper, String tableName)
    {
        // The name is joined into the SQL as given; IF EXISTS turns a missing table into a no-op
        // instead of an error.
        wrapper.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    @Override
    public void onPreMigrate()
    {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper wrapper)
    {
        recreateTable(wrapper, Address.class);
        recreateTable(wrapper, Article.class);
        recreateTable(wrapper, Barcode.class);
        recreateTable(wrapper, BarcodeItem.class);
        recreateTable(wrapper, BorderoPosition.class);
        recreateTable(wrapper, Camera.class);
        recreateTable(wrapper, CameraPicture.class);
        recreateTable(wrapper, Checklist.class);
        recreateTable(wrapper, ChecklistItem.class);
        recreateTable(wrapper, Document.class);
        recreateTable(wrapper, ElementLocation.class);
        recreateTable(wrapper, HyperLink.class);
        recreateTable(wrapper, Intent.class);
        recreateTable(wrapper, KvState.class);
        recreateTable(wrapper, PackageExchange.class);
        recreateTable(wrapper, PackageExchangeItem.class);
        recreateTable(wrapper, PhoneCall.class);
        // PhoneCallState has no model class here and is only dropped, the same as in Migration10.
        dropTable(wrapper, "PhoneCallState");
        recreateTable(wrapper, Signature.class);
        recreateTable(wrapper, State.class);
        recreateTable(wrapper, Text.class);
        recreateTable(wrapper, ToggleState.class);
        recreateTable(wrapper, UserInput.class);
        recreateTable(wrapper, Workflow.class);
        // These five model tables are rebuilt only after all the element type tables.
        recreateTable(wrapper, Element.class);
        recreateTable(wrapper, Rule.class);
        recreateTable(wrapper, RuleItem.class);
        recreateTable(wrapper, HAction.class);
        recreateTable(wrapper, Configuration.class);
    }
}
