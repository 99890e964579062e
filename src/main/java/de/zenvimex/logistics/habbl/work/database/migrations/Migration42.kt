/*
 * Adds columns for UserInput, PackageExchangeItem, Configuration, KvState, CargoScan,
 * PackageExchange, CargoBarcode, Barcode and BorderoPosition in eleven separate try blocks. Each
 * column is added only when columnExists reports it missing. Each block logs a thrown Exception
 * and lets the remaining blocks proceed, so migrate does not rethrow. Columns are created in three
 * ways: addColumn with a SQL type, addIntegerColumn with an integer argument, or
 * addTextColumnWithDefault with a string argument.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration42 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // quickInputType and temporaryInputValue sit in separate blocks, so either can be
            // added when the other fails.
            if (!MigrationHelper.columnExists(database, UserInput::class.java, "quickInputType")) {
                MigrationHelper.addColumn(database, UserInput::class.java, "quickInputType", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "UserInput quick quickInputType Migration42", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, UserInput::class.java, "temporaryInputValue")) {
                MigrationHelper.addColumn(database, UserInput::class.java, "temporaryInputValue", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "UserInput quick temporaryInputValue Migration42", e)
        }

        try {
            // The three PackageExchangeItem columns share a block, so a throw while adding title
            // leaves key and icon unadded.
            if (!MigrationHelper.columnExists(database, PackageExchangeItem::class.java, "title")) {
                MigrationHelper.addColumn(database, PackageExchangeItem::class.java, "title", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, PackageExchangeItem::class.java, "key")) {
                MigrationHelper.addColumn(database, PackageExchangeItem::class.java, "key", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, PackageExchangeItem::class.java, "icon")) {
                MigrationHelper.addColumn(database, PackageExchangeItem::class.java, "icon", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "CargoScan type Migration42", e)
        }

        try {
            // The declared type NUMERIC gives creationDateGroup NUMERIC affinity, under which
            // SQLite stores values that convert to numbers as INTEGER or REAL.
            if (!MigrationHelper.columnExists(database, Configuration::class.java, "creationDateGroup")) {
                MigrationHelper.addColumn(database, Configuration::class.java, "creationDateGroup", "NUMERIC")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Configuration sorting Migration42", e)
        }

        try {
            // The enter and exit types are added as a pair in one block. If the first throws,
            // subworkflowExitType is not attempted.
            if (!MigrationHelper.columnExists(database, KvState::class.java, "subworkflowEnterType")) {
                MigrationHelper.addColumn(database, KvState::class.java, "subworkflowEnterType", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, KvState::class.java, "subworkflowExitType")) {
                MigrationHelper.addColumn(database, KvState::class.java, "subworkflowExitType", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Enter and exit subworkflow Migration42", e)
        }

        try {
            // showBarcodeStates, addBarcodeContainerElementId and defaultTab each have a block of
            // their own, so one failing CargoScan addition does not stop the others.
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "showBarcodeStates")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "showBarcodeStates", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Use first as default Migration42", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "addBarcodeContainerElementId")) {
                // addBarcodeContainerElementId is TEXT, the same type Migration41 uses for its
                // id-like cargo columns.
                MigrationHelper.addColumn(database, CargoScan::class.java, "addBarcodeContainerElementId", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Additional cargo barcodes Migration42", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, PackageExchange::class.java, "packexInputType")) {
                // packexInputType gets 0 through addIntegerColumn rather than a bare INTEGER type,
                // unlike the plain INTEGER columns elsewhere in this migration.
                MigrationHelper.addIntegerColumn(database, PackageExchange::class.java, "packexInputType", 0)
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "PackageExchange Migration42", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, PackageExchangeItem::class.java, "calculationToBeChanged")) {
                // Both calculation columns go through addTextColumnWithDefault with the same
                // string argument. The second is tried only if the first did not throw.
                MigrationHelper.addTextColumnWithDefault(database, PackageExchangeItem::class.java, "calculationToBeChanged", "")
            }
            if (!MigrationHelper.columnExists(database, PackageExchangeItem::class.java, "calculationChanged")) {
                MigrationHelper.addTextColumnWithDefault(database, PackageExchangeItem::class.java, "calculationChanged", "")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "PackageExchangeItem Migration42", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "defaultTab")) {
                // defaultTab is a plain INTEGER with no value argument, unlike packexInputType
                // above.
                MigrationHelper.addColumn(database, CargoScan::class.java, "defaultTab", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Cargo-Barcode-Default-Tab Migration42", e)
        }

        try {
            // Eight TEXT columns, a starts and an ends regex for each of Barcode, BorderoPosition,
            // CargoBarcode and CargoScan, share one block. A throw leaves every later column in
            // this order unadded. For example, a throw on BorderoPosition startsWithRegex skips
            // its endsWithRegex and both the CargoBarcode and CargoScan pairs.
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "startsWithRegex")) {
                MigrationHelper.addColumn(database, Barcode::class.java, "startsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "endsWithRegex")) {
                MigrationHelper.addColumn(database, Barcode::class.java, "endsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "startsWithRegex")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "startsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "endsWithRegex")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "endsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "startsWithRegex")) {
                MigrationHelper.addColumn(database, CargoBarcode::class.java, "startsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "endsWithRegex")) {
                MigrationHelper.addColumn(database, CargoBarcode::class.java, "endsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "startsWithRegex")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "startsWithRegex", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "endsWithRegex")) {
                MigrationHelper.addColumn(database, CargoScan::class.java, "endsWithRegex", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration42::class.java, "Start and end regex Migration42", e)
        }
    }
}
