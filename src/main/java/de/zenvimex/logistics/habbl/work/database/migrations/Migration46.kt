/*
 * Adds the columns behind cargo group handling: availableGroupsJson on CargoScan, hasChangedGroups
 * on CargoBarcode and groupJson on CargoBarcodeGroup. Each is guarded by columnExists, but all
 * three share one try block. An exception on CargoScan therefore skips both later tables and is
 * only logged.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration46 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "availableGroupsJson")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "availableGroupsJson", "TEXT")
            }
            // This flag is INTEGER, while the two JSON columns are TEXT.
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "hasChangedGroups")) {
                MigrationHelper.addColumn(database, CargoBarcode::class.java, "hasChangedGroups", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, CargoBarcodeGroup::class.java, "groupJson")) {
                MigrationHelper.addColumn(database, CargoBarcodeGroup::class.java, "groupJson", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration46::class.java, "Cargo scan replace group logic Migration46", e)
        }
    }
}
