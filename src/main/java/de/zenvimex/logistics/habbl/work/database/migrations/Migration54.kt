/*
 * Adds a disableManualInput column to the Barcode, BorderoPosition, CargoScan and CargoBarcode
 * tables, declared with the SQL type INTEGER through addColumn. Each add runs only when
 * columnExists reports the column missing. The four checks run in that order inside one try block,
 * so an exception on one table skips the tables after it and is logged, not rethrown. Because each
 * add is guarded, running the code again adds only the columns still absent.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration54: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "disableManualInput")){
                MigrationHelper.addColumn(database, Barcode::class.java, "disableManualInput", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "disableManualInput")){
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "disableManualInput", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "disableManualInput")){
                MigrationHelper.addColumn(database, CargoScan::class.java, "disableManualInput", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "disableManualInput")){
                MigrationHelper.addColumn(database, CargoBarcode::class.java, "disableManualInput", "INTEGER")
            }
        }catch (ex: Exception){
            Logger.error(Migration54::class.java, "DisableManualInput Migration54", ex)
        }
    }
}
