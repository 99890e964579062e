/*
 * Adds cargo-scan link columns to Element, BarcodeItem, KvState, BarcodeStateAction and
 * StateUpload, and a flag column to Element_Rule, then builds indexes through
 * createConfigIdIndexes. The column steps sit in two try blocks, each guarded by columnExists,
 * that log and swallow exceptions. The index step runs last and outside any try, so an exception
 * from it leaves migrate.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration41 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // All six columns in this block are TEXT. Their order matters because a throw on one
            // skips every column after it in the block.
            if (!MigrationHelper.columnExists(database, Element::class.java, "cargoScan_id")) {
                MigrationHelper.addColumn(database, Element::class.java, "cargoScan_id", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, Element::class.java, "cargoBarcode_id")) {
                MigrationHelper.addColumn(database, Element::class.java, "cargoBarcode_id", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, BarcodeItem::class.java, "cargoBarcodeId_id")) {
                MigrationHelper.addColumn(database, BarcodeItem::class.java, "cargoBarcodeId_id", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, KvState::class.java, "cargoScanId_id")) {
                MigrationHelper.addColumn(database, KvState::class.java, "cargoScanId_id", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, BarcodeStateAction::class.java, "cargoScan_id")) {
                MigrationHelper.addColumn(database, BarcodeStateAction::class.java, "cargoScan_id", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, StateUpload::class.java, "contextParentId")) {
                MigrationHelper.addColumn(database, StateUpload::class.java, "contextParentId", "TEXT")
            }
        } catch (e: Exception) {
            Logger.error(Migration41::class.java, "CargoScan type Migration41", e)
        }

        try {
            // Migration48 drops hasTriggeredActions again, removing it only when it is present.
            if (!MigrationHelper.columnExists(database, Element_Rule::class.java, "hasTriggeredActions")) {
                MigrationHelper.addColumn(database, Element_Rule::class.java, "hasTriggeredActions", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration41::class.java, "Element_Rule flags Migration41", e)
        }

        // Receives 41 as its second argument, the number in this class's name. It runs even if
        // both blocks above failed.
        MigrationHelper.createConfigIdIndexes(database, 41)
    }
}
