package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.HAction_Table;
import de.zenvimex.logistics.habbl.work.database.RuleItem_Table;
import de.zenvimex.logistics.habbl.work.database.Rule_Table;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.types.Address_Table;
import de.zenvimex.logistics.habbl.work.database.types.Article_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.Barcode_Table;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition_Table;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table;
import de.zenvimex.logistics.habbl.work.database.types.Camera_Table;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.Checklist_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document_Table;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation_Table;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink_Table;
import de.zenvimex.logistics.habbl.work.database.types.Intent_Table;
import de.zenvimex.logistics.habbl.work.database.types.KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange_Table;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall_Table;
import de.zenvimex.logistics.habbl.work.database.types.Signature_Table;
import de.zenvimex.logistics.habbl.work.database.types.StackSort_Table;
import de.zenvimex.logistics.habbl.work.database.types.State_Table;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.Text_Table;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table;
import de.zenvimex.logistics.habbl.work.database.types.UserInput_Table;
import de.zenvimex.logistics.habbl.work.database.types.Workflow_Table;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

/**
 * Description: Create necessary db structures (mostly indices)
 */
public class Migration14 extends BaseMigration {

    /**
     * Adds one column to the table that DBFlow maps to databaseClass, then runs that model
     * adapter's creation query on the same database. The caller has to confirm the column is
     * absent first, because SQLite rejects an ADD COLUMN for a name the table already has.
     */
    private void addColumn(DatabaseWrapper database, Class<?> databaseClass, String colname, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);
        // The table name, column name and type are concatenated straight into the SQL text, with
        // no quoting or parameter binding, so they must be plain identifiers and a valid SQLite
        // type name.
        database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + colname + " " + columnType + " ");
        // This runs only if the ALTER statement did not throw, since an exception ends the method
        // before this line.
        database.execSQL(adapter.getCreationQuery());
    }

    /**
     * Reports whether the mapped table has a column whose name equals colname. It reads the
     * table's schema through SQLite rather than through the DBFlow model, so it sees the columns
     * actually on disk.
     */
    private boolean columnExists(DatabaseWrapper database, Class<?> databaseClass, String colname) {
        boolean exists = false;
        ModelAdapter adapter = FlowManager.getModelAdapter(databaseClass);

        String query = "PRAGMA table_info(" + adapter.getTableName() + ")";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        do {
            // The match uses String.equals, so it is case-sensitive: "Info" would not match
            // "info". The loop keeps scanning after a hit and only sets the flag.
            if (c.getString(1).equals(colname)) exists = true;
        } while (c.moveToNext());
        return exists;
    }

    @Override
    public void onPreMigrate() {
        // Does nothing beyond the base class. No state is prepared here for migrate().
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        // The check and the add share one try block, so a failure in either is logged and the next
        // column is still attempted.
        try {
            // The existence check makes a second run skip the ALTER instead of failing on a
            // duplicate column.
            if (!columnExists(database, Configuration.class, "owningIdentityPrincipalName"))
                addColumn(database, Configuration.class, "owningIdentityPrincipalName", "TEXT");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration14", e);
        }

        try {
            // Text and PackageExchange both get a column named info. Each is checked against its
            // own table.
            if (!columnExists(database, Text.class, "info"))
                addColumn(database, Text.class, "info", "TEXT");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration14", e);
        }

        try {
            if (!columnExists(database, PackageExchange.class, "info"))
                addColumn(database, PackageExchange.class, "info", "TEXT");
        } catch (Exception e) {
            Logger.error(getClass(), "Migration14", e);
        }

        // Index creation starts here. createIfNotExists leaves an existing index alone, so
        // rerunning this migration does not fail on indexes already present.
        try {
            // The index fields have different names on each table class, for example
            // configIdIndex, ruleItemConfigIdIndex, addressConfigIdIndex, CONFIG_ID_INDEX and
            // INDEX_CONFIG_ID. Each must be referenced by its exact name.
            KvState_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BarcodeItem_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            CameraPicture_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ChecklistItem_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RuleItem_Table.ruleItemConfigIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HAction_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageExchangeItem_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Address_Table.addressConfigIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Article_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Barcode_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // BorderoPosition and PackageExchange expose their index under configIdIndexProperty
            // rather than configIdIndex.
            BorderoPosition_Table.configIdIndexProperty.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Camera_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Checklist_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Document_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ElementLocation_Table.CONFIG_ID_INDEX.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HyperLink_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageExchange_Table.configIdIndexProperty.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PhoneCall_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Signature_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            State_Table.stateConfigIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Text_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ToggleState_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            UserInput_Table.INDEX_CONFIG_ID.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Workflow_Table.INDEX_CONFIG_ID.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            StackSort_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Rule_Table.configIdIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This is the only index in the list that is not a config id index. It comes from the
            // chat message table and is created last.
            ChatMessage_Table.chatMessageChatIndex.createIfNotExists(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
