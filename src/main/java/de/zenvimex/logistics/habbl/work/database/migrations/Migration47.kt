/*
 * Adds four columns to CargoScan, each in its own try block behind a columnExists check. One
 * failing addition is logged and does not stop the other three, and migrate does not rethrow.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration47 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "useFirstAsDefault")) {
                // Migration40 already put useFirstAsDefault on Barcode and BorderoPosition, and
                // here CargoScan gets it with the same INTEGER type.
                MigrationHelper.addColumn(database, CargoScan::class.java, "useFirstAsDefault", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration47::class.java, "Cargo scan useFirstAsDefault Migration47", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "defaultTabAfterStacking")) {
                // defaultTabAfterStacking is INTEGER, matching the defaultTab column that
                // Migration42 adds to CargoScan.
                MigrationHelper.addColumn(database, CargoScan::class.java, "defaultTabAfterStacking", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration47::class.java, "Cargo scan default tab after stacking Migration47", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "showStackSummaryIcon")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "showStackSummaryIcon", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration47::class.java, "Cargo scan replace group logic Migration47", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "barcodeTracking")) {
                // barcodeTracking is the only TEXT column in this migration, and the other three
                // are INTEGER.
                MigrationHelper.addColumn(database, CargoScan::class.java, "barcodeTracking", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration47::class.java, "Cargo Barcode Tracking Migration47", e)
        }
    }
}
