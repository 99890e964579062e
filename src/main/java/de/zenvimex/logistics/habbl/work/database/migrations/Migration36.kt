/*
 * Adds retryCount (INTEGER) and retryDate (NUMERIC) columns to the StateUpload table when they are
 * missing. Both are in one try block, so an exception while adding retryCount also skips
 * retryDate. The exception is logged, and migrate then returns normally.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration36 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {

        // Each column is checked with columnExists before adding it, so running this again on an
        // upgraded database adds nothing.
        try {
            var exists = MigrationHelper.columnExists(database, StateUpload::class.java, "retryCount")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "retryCount",
                    "INTEGER"
                )
            }

            // retryDate uses NUMERIC, like the other date and time columns added in these
            // migrations.
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "retryDate")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "retryDate",
                    "NUMERIC"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration36::class.java, "StateUpload retry Migration36", e)
        }
    }
}
