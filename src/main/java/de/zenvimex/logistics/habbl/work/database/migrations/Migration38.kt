/*
 * Adds a creationDate column to Configuration. It also adds the same three barcode-filter columns
 * to both the Barcode and BorderoPosition tables, then calls MigrationHelper.createConfigIdIndexes
 * with 38. Configuration has its own try block. The Barcode columns, the BorderoPosition columns
 * and the index step share a second try block, so a failure on any of those six columns skips the
 * rest of them and the index step.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration38 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        // The Configuration step is isolated. If creationDate fails, the Barcode and
        // BorderoPosition steps still run.
        try {
            var exists = MigrationHelper.columnExists(database, Configuration::class.java, "creationDate")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Configuration::class.java,
                    "creationDate",
                    "NUMERIC"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration38::class.java, "Configuration Migration38", e)
        }
        // This second try holds six column steps and the index call. They run in order, and the
        // first exception ends the block.
        try {
            var exists = MigrationHelper.columnExists(database, Barcode::class.java, "allowedBarcodeTypes")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Barcode::class.java,
                    "allowedBarcodeTypes",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, Barcode::class.java, "allowedBarcodeRegex")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Barcode::class.java,
                    "allowedBarcodeRegex",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, Barcode::class.java, "checkManualInput")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Barcode::class.java,
                    "checkManualInput",
                    "INTEGER"
                )
            }

            // BorderoPosition receives the same three columns with the same SQL types as Barcode:
            // two TEXT and one INTEGER.
            exists = MigrationHelper.columnExists(database, BorderoPosition::class.java, "allowedBarcodeTypes")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    BorderoPosition::class.java,
                    "allowedBarcodeTypes",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, BorderoPosition::class.java, "allowedBarcodeRegex")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    BorderoPosition::class.java,
                    "allowedBarcodeRegex",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, BorderoPosition::class.java, "checkManualInput")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    BorderoPosition::class.java,
                    "checkManualInput",
                    "INTEGER"
                )
            }

            // The index step receives 38 and runs only after all six Barcode and BorderoPosition
            // steps complete without throwing.
            MigrationHelper.createConfigIdIndexes(database, 38)
        } catch (e: Exception) {
            // Failures from the Barcode columns, the BorderoPosition columns and the index step
            // are all logged under this one message.
            Logger.error(Migration38::class.java, "Barcode type Migration38", e)
        }
    }
}
