package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

@SuppressWarnings({"unused", "ConstantConditions"})
public class Migration9 extends BaseMigration{

	@Override
	public void migrate(DatabaseWrapper database) {
		try {
			if (!columnExists(database, HAction.class, "configId"))
				addColumn(database, HAction.class, "configId", "TEXT");
		} catch (Exception e) {
			Logger.error(this.getClass(), "Migration9", e);
		}
		try {
			// With no default value, existing GcmPush rows hold NULL in forceLoad rather than 0.
			if (!columnExists(database, GcmPush.class, "forceLoad"))
				addColumn(database, GcmPush.class, "forceLoad", "INTEGER");
		} catch (Exception e) {
			Logger.error(this.getClass(), "Migration9", e);
		}
	}


	// Takes the table name from the model's DBFlow adapter, runs the ALTER TABLE, and then runs
	// the adapter's creation statement.
	private void addColumn(DatabaseWrapper database, Class model, String columnName, String columnType) {
		ModelAdapter adapter = FlowManager.getModelAdapter(model);
		database.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + columnName + " " + columnType + " ");
		database.execSQL(adapter.getCreationQuery());
	}

	private boolean columnExists(DatabaseWrapper database, Class model, String column) {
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
}
