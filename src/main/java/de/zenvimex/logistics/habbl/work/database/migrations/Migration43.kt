/*
 * Adds groupSummaryPosition to CargoBarcode through addIntegerColumn, with 1 as its integer
 * argument, only when columnExists reports it missing. A thrown Exception is logged and not
 * rethrown.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration43 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "groupSummaryPosition")) {
                MigrationHelper.addIntegerColumn(database, CargoBarcode::class.java, "groupSummaryPosition", 1)
            }
        } catch (e: Exception) {
            Logger.error(Migration43::class.java, "groupSummaryPosition Migration43", e)
        }
    }
}
