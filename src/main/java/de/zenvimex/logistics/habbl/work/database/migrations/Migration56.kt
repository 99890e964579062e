/*
 * Adds a nullable INTEGER resolveCoordinates column to both the Address and ElementLocation
 * tables. Each column is checked on its own first, so a database that already has one of them
 * still gets the other.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration56 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, Address::class.java, "resolveCoordinates")) {
                MigrationHelper.addColumn(database, Address::class.java, "resolveCoordinates", "INTEGER")
            }
            // Both checks sit in one try block, so an exception on Address is logged and skips the
            // ElementLocation step.
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "resolveCoordinates")) {
                MigrationHelper.addColumn(database, ElementLocation::class.java, "resolveCoordinates", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration56::class.java, "resolveCoordinates Migration56", e)
        }
    }
}
