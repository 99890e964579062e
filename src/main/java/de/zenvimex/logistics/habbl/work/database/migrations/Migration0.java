package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * First migration step: builds the config-id indexes for schema version 0.
 */
public class Migration0 extends BaseMigration {

    @Override
    public void b() {
        super.b();
    }

    @Override
    public void c(DatabaseWrapper wrapper) {
        MigrationHelper.createConfigIdIndexes(wrapper, 0);
    }
}
