/*
 * Adds the nullable INTEGER column considerStacked to the CargoScan table unless it already
 * exists, so the migration can run more than once without failing.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration55 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "considerStacked")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "considerStacked", "INTEGER")
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the migration never aborts the upgrade.
            Logger.error(Migration55::class.java, "ConsiderStacked Migration55", e)
        }
    }
}
