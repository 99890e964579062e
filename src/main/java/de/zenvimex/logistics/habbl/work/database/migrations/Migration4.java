/*
 * Adds an INTEGER column addedToQueue to the StateUpload table through DBFlow's
 * AlterTableMigration.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import de.zenvimex.logistics.habbl.work.database.StateUpload;

public class Migration4 extends AlterTableMigration<StateUpload> {

    /**
     * Creates an instance of this class from a table.
     */
    public Migration4(Class<StateUpload> table) {
        super(table);
    }

    @Override public void onPreMigrate() {
        // Registers the column before migrate runs; the base class builds the ALTER TABLE from it.
        addColumn(SQLiteType.INTEGER, "addedToQueue");
    }
}
