/*
 * Adds two INTEGER flag columns to PackageExchange when they are missing, then rebuilds the
 * GcmPush table through recreateTable. The two steps are in separate try blocks, so a failure in
 * the column step still lets the rebuild run.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration44 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, PackageExchange::class.java, "hideLeftSide")) {
                MigrationHelper.addColumn(database, PackageExchange::class.java, "hideLeftSide", "INTEGER")
            }

            if (!MigrationHelper.columnExists(database, PackageExchange::class.java, "hideItemDoneState")) {
                MigrationHelper.addColumn(database, PackageExchange::class.java, "hideItemDoneState", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration44::class.java, "Package exchange ui settings Migration44", e)
        }

        try {
            // Unlike the other steps, this runs with no existence check. It calls recreateTable on
            // a newly constructed MigrationHelper rather than through the MigrationHelper.member
            // calls used elsewhere.
            MigrationHelper().recreateTable(database, GcmPush::class.java)
        } catch (e: Exception) {
            Logger.error(Migration44::class.java, "Gcm push Migration42", e)
        }
    }
}
