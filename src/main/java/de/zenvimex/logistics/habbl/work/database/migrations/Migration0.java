/*
 * Migration that only calls MigrationHelper.createConfigIdIndexes with the wrapper and 0;
 * onPreMigrate adds nothing to the base class.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Migration0 extends BaseMigration {

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper wrapper) {
        MigrationHelper.createConfigIdIndexes(wrapper, 0);
    }
}
