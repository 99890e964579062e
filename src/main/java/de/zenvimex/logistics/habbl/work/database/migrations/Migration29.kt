/*
 * Adds the resolved, name, street, zip, city and country columns to the ElementLocation table when
 * they are not already there. Each column is handled the same way: MigrationHelper.columnExists is
 * checked first, and a MigrationHelper call that adds the column runs only when that check returns
 * false. Every column has its own try/catch. A failure on one column is logged and the next column
 * is still attempted, so migrate returns normally even when some of its steps fail.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration29 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        // Each column gets its own try block, so an exception here does not stop name, street,
        // zip, city or country from being added.
        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "resolved")
            // SQLite rejects ALTER TABLE ADD COLUMN for a column that already exists. The check
            // makes a second run of this migration do nothing for columns that are already
            // present.
            if (!exists) {
                // resolved is the only column here added through addColumn with an explicit SQL
                // type; the other five go through addTextColumnWithDefault.
                MigrationHelper.addColumn(
                    database,
                    ElementLocation::class.java,
                    "resolved",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            // The exception is only logged and not rethrown, so the caller of migrate never sees
            // it.
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }

        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "name")
            if (!exists) {
                // Text columns use the helper variant that takes a default value instead of a bare
                // type name.
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    ElementLocation::class.java,
                    "name",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }

        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "street")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    ElementLocation::class.java,
                    "street",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }

        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "zip")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    ElementLocation::class.java,
                    "zip",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }

        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "city")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    ElementLocation::class.java,
                    "city",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }

        try {
            val exists = MigrationHelper.columnExists(database, ElementLocation::class.java, "country")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    ElementLocation::class.java,
                    "country",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration29::class.java, "ElementLocation Migration26", e)
        }
    }

}
