/*
 * Runs MigrationHelper.recreateCoreTables for version 22 and logs any exception it throws, so a
 * failure there does not stop the upgrade.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration22 extends BaseMigration {
    @Override
    public void migrate(DatabaseWrapper database) {

        try {
            new MigrationHelper().recreateCoreTables(database, 22);
        } catch (Exception e) {
            Logger.error(getClass(), "Migration 22", e);
        }
    }
}
