/*
 * Extends the ElementLocation table with a resolved INTEGER column and the text columns name,
 * street, zip, city and country. Each column is checked with columnExists and added in its own try
 * block. A failed add is logged and the remaining columns are still attempted, and running the
 * migration again changes nothing for columns already present.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration26() : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "resolved"))
                MigrationHelper.addColumn(database, ElementLocation::class.java, "resolved", "INTEGER")
        } catch (e: Exception) {
            // All blocks log with the same tag, so only the logged exception shows which column
            // failed.
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "name"))
                // The text columns go through addTextColumnWithDefault with an empty string as the
                // default argument, while resolved uses the plain addColumn with only a type.
                MigrationHelper.addTextColumnWithDefault(database, ElementLocation::class.java, "name", "")
        } catch (e: Exception) {
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "street"))
                MigrationHelper.addTextColumnWithDefault(database, ElementLocation::class.java, "street", "")
        } catch (e: Exception) {
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "zip"))
                MigrationHelper.addTextColumnWithDefault(database, ElementLocation::class.java, "zip", "")
        } catch (e: Exception) {
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "city"))
                MigrationHelper.addTextColumnWithDefault(database, ElementLocation::class.java, "city", "")
        } catch (e: Exception) {
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ElementLocation::class.java, "country"))
                MigrationHelper.addTextColumnWithDefault(database, ElementLocation::class.java, "country", "")
        } catch (e: Exception) {
            Logger.error(Migration26::class.java, "ElementLocation Migration26", e)
        }
    }
}
