/*
 * Adds the INTEGER column stackStatusHandling to CargoScan when columnExists reports it absent.
 * Any Exception is logged and swallowed, so migrate does not rethrow it.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration45 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "stackStatusHandling")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "stackStatusHandling", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration45::class.java, "Cargo scan StackStatusHandling Migration45", e)
        }
    }
}
