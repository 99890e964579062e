/*
 * Shared schema helpers for DBFlow migrations: adding, removing and checking single columns,
 * dropping and recreating whole groups of tables, and creating the configId indexes. Every helper
 * resolves a model class through FlowManager.getModelAdapter to get its table name, column
 * properties and creation statement. The recreate*Tables methods call recreateTable on each table
 * in their group, which discards all rows, and then call createConfigIdIndexes. The migration
 * number they pass on appears only in log messages. The column helpers are static and
 * package-private, while the recreate methods need an instance.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Rule;
import de.zenvimex.logistics.habbl.work.database.Element_Rule_Table;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage;
import de.zenvimex.logistics.habbl.work.database.GeoFence;
import de.zenvimex.logistics.habbl.work.database.GpsLocation;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.HAction_Table;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.PendingAction;
import de.zenvimex.logistics.habbl.work.database.PendingMessage;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.database.RuleItem;
import de.zenvimex.logistics.habbl.work.database.RuleItem_Table;
import de.zenvimex.logistics.habbl.work.database.Rule_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.Worktime;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Address_Table;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Article_Table;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction_Table;
import de.zenvimex.logistics.habbl.work.database.types.Barcode_Table;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition_Table;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table;
import de.zenvimex.logistics.habbl.work.database.types.Camera_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan_Table;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.Checklist_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.Document_Table;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation_Table;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink_Table;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.Intent_Table;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange_Table;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall_Table;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.Signature_Table;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.database.types.StackSort_Table;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState;
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.State_Table;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.Text_Table;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.UserInput_Table;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;
import de.zenvimex.logistics.habbl.work.database.types.Workflow_Table;
import de.zenvimex.logistics.habbl.work.dispo.Disposition;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

@SuppressWarnings("unused")
public class MigrationHelper {

    /**
     * Adds a column with no default, so existing rows read NULL in it. The adapter's getCreationQuery() statement
     * runs right after the ALTER.
     */
    static void addColumn(DatabaseWrapper database, Class model, String columnName, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(model);
        database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + columnName + " " + columnType + " ");
        database.execSQL(adapter.getCreationQuery());
    }

	/**
	 * Works like addColumn, but declares the column INTEGER DEFAULT defaultValue, so existing rows
	 * read that value instead of NULL. For example, defaultValue 0 gives the fragment "INTEGER
	 * DEFAULT 0". The adapter's creation statement runs afterwards, as in the other add helpers.
	 */
	static void addIntegerColumn(DatabaseWrapper database, Class model, String columnName, int defaultValue) {
		ModelAdapter adapter = FlowManager.getModelAdapter(model);
		database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + columnName + " INTEGER DEFAULT " + defaultValue + " ");
		database.execSQL(adapter.getCreationQuery());
	}

	/**
	 * defaultValue is inserted as is between single quotes, so "none" gives "TEXT DEFAULT 'none'"
	 * and existing rows read "none". The value must not contain a single quote itself, or the
	 * statement text is no longer valid SQL.
	 */
	static void addTextColumnWithDefault(DatabaseWrapper database, Class model, String columnName, String defaultValue) {
		ModelAdapter adapter = FlowManager.getModelAdapter(model);
		database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + columnName + " TEXT DEFAULT '" + defaultValue + "' ");
		database.execSQL(adapter.getCreationQuery());
	}

    // Rebuilds the table without the given column and copies the remaining columns over
    static void removeColumn(DatabaseWrapper database, Class model, String column) {
        // The order matters: rename, run getCreationQuery(), copy, then drop. The old table has to stay under the
        // "_old" name until its rows have been copied.
        ModelAdapter adapter = FlowManager.getModelAdapter(model);
        // Any backticks are stripped from the adapter's table name before "_old" is appended and
        // the result is quoted again. For example, a name `State` becomes `State_old`, which frees
        // the original name for the new table.
        database.execSQL("ALTER TABLE " + adapter.getTableName() + " RENAME TO `" + adapter.getTableName().replace("`", "") + "_old`; ");
        // The original name is now unused, so this statement builds the table again with the
        // columns the current model declares.
        database.execSQL(adapter.getCreationQuery());
        String col = "";
        // Collects every column name the adapter knows, except the one being removed. The
        // comparison uses the raw, unquoted name and is exact and case-sensitive.
        for (IProperty iProperty : adapter.getAllColumnProperties()) {
            if (!iProperty.getNameAlias().nameRaw().equals(column)) {
                col += iProperty.getNameAlias().nameRaw() + ",";
            }
        }
        // Cuts the trailing comma. For example, properties id, name and note with column "note"
        // give "id,name," and then "id,name". If no property is left, col is empty and
        // substring(0, -1) throws StringIndexOutOfBoundsException after the rename and the create
        // have already run.
        col = col.substring(0, col.length() - 1);
        // The same list is used on both sides, so values are copied by column name, not by
        // position, and every listed column must exist in the old table. OR IGNORE skips rows that
        // would break a primary-key or unique constraint in the new table, so they are lost
        // instead of aborting the copy.
        database.execSQL("INSERT OR IGNORE INTO " + adapter.getTableName() + " (" + col + ") SELECT  " + col + " FROM `" + adapter.getTableName().replace("`", "") + "_old`; ");
        // The old table is dropped only after the copy, so until this point its rows still exist
        // under the _old name.
        database.execSQL("DROP TABLE `" + adapter.getTableName().replace("`", "") + "_old`; ");
    }

	static boolean columnExists(DatabaseWrapper database, Class model, String column) {
		ModelAdapter adapter = FlowManager.getModelAdapter(model);
		String sql = "PRAGMA table_info(" + adapter.getTableName() + ")";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		boolean result = false;
		do {
			if (cursor.getString(1).equals(column))
				result = true;
		} while (cursor.moveToNext());
		return result;
	}

	/**
	 * Drops and recreates the Chat and ChatMessage tables, which leaves them empty, and then runs
	 * the full index pass. The index pass also covers tables outside this group, and failures on
	 * those are only logged.
	 */
	public void recreateChatTables(DatabaseWrapper database, int migrationNumber) {
		recreateTable(database, Chat.class);
		recreateTable(database, ChatMessage.class);
		createConfigIdIndexes(database, migrationNumber);
	}

	/**
	 * Each listed table is dropped and recreated empty, in the order shown, and then
	 * createConfigIdIndexes runs over every index, not only the ones for these tables.
	 */
	public void recreateCompanyTables(DatabaseWrapper database, int migrationNumber) {
		recreateTable(database, Company.class);
		recreateTable(database, ChatMessage.class);
		recreateTable(database, Linkage.class);
		recreateTable(database, Principal.class);
		createConfigIdIndexes(database, migrationNumber);
	}


	/**
	 * Recreates the message, push, location, upload and worktime tables with empty contents.
	 * Recreating them drops any indexes they had, so the index pass is repeated afterwards.
	 */
	public void recreateGcmTables(DatabaseWrapper database, int migrationNumber) {
		recreateTable(database, FireBaseMessage.class);
		recreateTable(database, GcmPush.class);
		recreateTable(database, GpsLocation.class);
		recreateTable(database, StateUpload.class);
		recreateTable(database, Worktime.class);
		createConfigIdIndexes(database, migrationNumber);
	}

	/**
	 * Recreates every core model table, one after another. Nothing here catches exceptions, so a
	 * failing recreateTable stops the rest of the list and the index creation at the end. Tables
	 * recreated before the failure stay empty.
	 */
	public void recreateCoreTables(DatabaseWrapper database, int migrationNumber) {

		recreateTable(database, Address.class);
		recreateTable(database, Article.class);
		recreateTable(database, Barcode.class);
		recreateTable(database, BarcodeItem.class);
		recreateTable(database, BarcodeStateAction.class);
		recreateTable(database, BorderoPosition.class);

		//Cargo
		recreateTable(database, CargoBarcodeGroup.class);
		recreateTable(database, CargoBarcode.class);
		recreateTable(database, CargoScan.class);

		recreateTable(database, Camera.class);
		recreateTable(database, CameraPicture.class);
		recreateTable(database, Checklist.class);
		recreateTable(database, ChecklistItem.class);
		recreateTable(database, Configuration.class);
		recreateTable(database, Disposition.class);
		recreateTable(database, Document.class);
		recreateTable(database, Element.class);
		recreateTable(database, Element_Rule.class);
		recreateTable(database, GeoFence.class);
		recreateTable(database, HAction.class);

		recreateTable(database, HyperLink.class);
		recreateTable(database, PackageExchangeChangeReason.class);
		recreateTable(database, PackageExchangeItem.class);
		recreateTable(database, PackageExchange.class);

		recreateTable(database, KvState.class);
		recreateTable(database, Intent.class);
		recreateTable(database, PendingAction.class);
		recreateTable(database, PendingMessage.class);
		recreateTable(database, PhoneCall.class);

		recreateTable(database, Rule.class);
		recreateTable(database, RuleItem.class);

		recreateTable(database, Signature.class);
		recreateTable(database, StackSort.class);
		recreateTable(database, State.class);
		recreateTable(database, StateAction_KvState.class);
		recreateTable(database, Text.class);
		recreateTable(database, ToggleState.class);
		recreateTable(database, UserInput.class);
		recreateTable(database, Workflow.class);

		// Indexes are created only after all tables exist. Dropping a table in SQLite also drops
		// its indexes, so they would otherwise be gone.
		createConfigIdIndexes(database, migrationNumber);
	}

	/**
	 * Creates each DBFlow-generated index with createIfNotExists, so an index that already exists
	 * is kept and no duplicate is made. Each index has its own try block. A failure, such as a
	 * table that does not exist yet, is logged with the index name and the migration number, and
	 * the remaining indexes are still attempted. For example, migrationNumber 12 logs
	 * "index_kvState_configId Migration12 index error".
	 */
	static void createConfigIdIndexes(DatabaseWrapper database, int migrationNumber){
		try {
			KvState_Table.index_kvState_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_kvState_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			BarcodeItem_Table.index_barcodeItem_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_barcodeItem_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			CameraPicture_Table.index_camerapicture_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_camerapicture_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			ChecklistItem_Table.index_checklistitem_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_checklistitem_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			RuleItem_Table.index_ruleItem_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_ruleItem_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			HAction_Table.index_haction_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_haction_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			PackageExchangeItem_Table.index_packexitem_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_packexitem_configId Migration" + migrationNumber + " index error", ex);
		}

		try {
			Address_Table.index_address_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_address_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Article_Table.index_article_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_article_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Barcode_Table.index_barcode_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_barcode_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			BorderoPosition_Table.index_borderoposition_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_borderoposition_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Camera_Table.index_camera_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_camera_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Checklist_Table.index_checklist_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_checklist_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Document_Table.index_document_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_document_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			ElementLocation_Table.index_elementlocation_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_elementlocation_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			HyperLink_Table.index_hyperlink_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_hyperlink_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Intent_Table.index_intent_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_intent_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			PackageExchange_Table.index_packex_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_packex_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			PhoneCall_Table.index_phonecall_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_phonecall_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Signature_Table.index_signature_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_signature_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			State_Table.index_state_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_state_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Text_Table.index_text_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_text_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			ToggleState_Table.index_togglestate_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_togglestate_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			UserInput_Table.index_userInput_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_userInput_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Workflow_Table.index_workflow_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_workflow_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			StackSort_Table.index_stacksort_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_stacksort_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Rule_Table.index_rule_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_rule_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Element_Rule_Table.index_ruleElement_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_ruleElement_configId Migration" + migrationNumber + " index error", ex);
		}
		// This index is keyed on the chat reference, not on configId, but it is created in the
		// same pass.
		try {
			ChatMessage_Table.index_chatMessage_chat.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_chatMessage_chat Migration" + migrationNumber + " index error", ex);
		}
		try {
			CargoScan_Table.index_cargoScan_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_cargoScan_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			CargoBarcode_Table.index_cargoBarcode_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_cargoBarcode_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			CargoBarcodeGroup_Table.index_cargoBarcodeGroup_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_cargoBarcodeGroup_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			PackageExchangeChangeReason_Table.index_packageExchangeChangeReason_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_packageExchangeChangeReason_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			StateAction_KvState_Table.index_stateActionKvState_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_stateActionKvState_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			BarcodeStateAction_Table.index_barcodeStateAction_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_barcodeStateAction_configId Migration" + migrationNumber + " index error", ex);
		}
		try {
			Element_Table.index_element_configId.createIfNotExists(database);
		} catch (Exception ex) {
			Logger.error(MigrationHelper.class, "index_element_configId Migration" + migrationNumber + " index error", ex);
		}
	}

	/**
	 * Logs the model's simple name, drops its table if present, and recreates it from the
	 * adapter's creation statement. All existing rows are lost. Nothing is copied, unlike
	 * removeColumn.
	 */
	public void recreateTable(DatabaseWrapper database, Class model) {
		Logger.info(getClass(), "Drop Table " + model.getSimpleName());
		ModelAdapter adapter = FlowManager.getModelAdapter(model);
		dropTable(database, adapter.getTableName());
		database.execSQL(adapter.getCreationQuery());
	}

	private void dropTable(DatabaseWrapper database, String tableName) {
		// IF EXISTS makes dropping a table that was never created a no-op instead of an error, so
		// recreateTable also works on a fresh database.
		database.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
