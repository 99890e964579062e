package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

/**
 * Each of the three column additions sits in its own try, so a failure on one table is logged and
 * the other two are still attempted.
 */
@SuppressWarnings({"unused", "ConstantConditions"})
public class Migration8 extends BaseMigration {

	@Override
	public void migrate(DatabaseWrapper database) {
		try {
			// The existence check lets this migration run again on a database that already has the
			// column without tripping a duplicate-column error.
			if (!columnExists(database, Checklist.class, "confirmationText"))
				addColumn(database, Checklist.class, "confirmationText", "TEXT");
		} catch (Exception e) {
			Logger.error(this.getClass(), "Migration8", e);
		}
		try {
			if (!columnExists(database, ToggleState.class, "confirmationText"))
				addColumn(database, ToggleState.class, "confirmationText", "TEXT");
		} catch (Exception e) {
			Logger.error(this.getClass(), "Migration8", e);
		}
		try {
			if (!columnExists(database, State.class, "confirmationText"))
				addColumn(database, State.class, "confirmationText", "TEXT");
		} catch (Exception e) {
			Logger.error(this.getClass(), "Migration8", e);
		}
	}

	// Builds an ALTER TABLE statement from the adapter and then runs the adapter's getCreationQuery() statement
	// right after it.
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
