/*
 * Adds the showStopWatch and stopWatchTime columns to the ToggleState table when they are absent.
 * The two columns are in separate try blocks, each logging its own message naming the column, so a
 * failure on one does not stop the other and the log shows which column failed.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration33 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {

        // Because this block is separate, stopWatchTime is still attempted if adding showStopWatch
        // throws.
        try {
            val exists = MigrationHelper.columnExists(database, ToggleState::class.java, "showStopWatch")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    ToggleState::class.java,
                    "showStopWatch",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration33::class.java, "ToggleState Migration33 showStopWatch", e)
        }

        try {
            // stopWatchTime is declared NUMERIC rather than INTEGER, as the time columns in the
            // other migrations are.
            val exists = MigrationHelper.columnExists(database, ToggleState::class.java, "stopWatchTime")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    ToggleState::class.java,
                    "stopWatchTime",
                    "NUMERIC"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration33::class.java, "ToggleState Migration33 stopWatchTime", e)
        }
    }

}
