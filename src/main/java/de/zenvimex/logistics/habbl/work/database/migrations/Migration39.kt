/*
 * Adds columns to the StateUpload, KvState, BorderoPosition and Barcode tables during a database
 * upgrade, in three independent try blocks. Each addition is guarded by columnExists, so a schema
 * that already has the column gets nothing for it. A thrown Exception is logged and not rethrown,
 * so migrate carries on with the next block.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration39 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // A failure here is logged and swallowed, and the KvState and Barcode blocks below
            // still run.
            if (!MigrationHelper.columnExists(database, StateUpload::class.java, "stateSubType")) {
                MigrationHelper.addColumn(database, StateUpload::class.java, "stateSubType", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration39::class.java, "Accept configuration offline Migration39", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, KvState::class.java, "parent_id")) {
                MigrationHelper.addColumn(database, KvState::class.java, "parent_id", "INTEGER")
            }

            // This shares a try block with parent_id, so if adding parent_id throws, this column
            // is skipped too.
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "hasMultiDimKvState")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "hasMultiDimKvState", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration39::class.java, "Multidimensional state Migration39", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "maxAddCount")) {
                // addIntegerColumn takes a value, -1 here, where addColumn takes a SQL type name.
                // BorderoPosition below gets the same -1.
                MigrationHelper.addIntegerColumn(database, Barcode::class.java, "maxAddCount", -1)
            }

            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "maxAddCount")) {
                MigrationHelper.addIntegerColumn(database, BorderoPosition::class.java, "maxAddCount", -1)
            }
        } catch (e: Exception) {
            Logger.error(Migration39::class.java, "Barcode Migration39", e)
        }
    }
}
