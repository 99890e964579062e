/*
 * Adds the lastRetractedStateString text column to the State table when it is missing, and logs
 * the error instead of failing if the add throws.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration28: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // The columnExists guard lets the migration run again on a database that already has
            // the column.
            if (!MigrationHelper.columnExists(database, State::class.java, "lastRetractedStateString"))
                MigrationHelper.addColumn(database, State::class.java, "lastRetractedStateString", "TEXT")
        } catch (e: Exception) {
            Logger.error(Migration28::class.java, "Migration27", e)
        }
    }
}
