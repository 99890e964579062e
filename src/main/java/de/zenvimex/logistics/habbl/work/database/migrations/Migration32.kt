/*
 * Adds one column to ChecklistItem, one to HyperLink and two text columns to PackageExchange. Each
 * column is added only when MigrationHelper.columnExists reports it missing. Every column has its
 * own try/catch, so a failure on one is logged and does not prevent the rest from being attempted.
 * The two PackageExchange columns go through addTextColumnWithDefault, while the two INTEGER
 * columns go through addColumn with a type name.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration32 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {

        // There are four independent blocks, one per column. A failure on siwdTheme still lets
        // hideUrl, textToBeChanged and textExchanged be tried.
        try {
            var exists = MigrationHelper.columnExists(database, ChecklistItem::class.java, "siwdTheme")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    ChecklistItem::class.java,
                    "siwdTheme",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration32::class.java, "ElementLocation Migration32", e)
        }

        try {
            // hideUrl is declared INTEGER, the same SQL type used for the other flag-like columns
            // added in these migrations.
            var exists = MigrationHelper.columnExists(database, HyperLink::class.java, "hideUrl")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    HyperLink::class.java,
                    "hideUrl",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration32::class.java, "HyperLink Migration32", e)
        }

        try {
            // The two PackageExchange columns are split into separate blocks. If textToBeChanged
            // cannot be added, textExchanged is still attempted.
            var exists = MigrationHelper.columnExists(database, PackageExchange::class.java, "textToBeChanged")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    PackageExchange::class.java,
                    "textToBeChanged",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration32::class.java, "PackageExchange Migration32", e)
        }

        try {
            var exists = MigrationHelper.columnExists(database, PackageExchange::class.java, "textExchanged")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    PackageExchange::class.java,
                    "textExchanged",
                    ""
                )
            }
        } catch (e: Exception) {
            // Both PackageExchange blocks log the same message, so the log text alone does not say
            // which of the two columns failed. The stack trace in e is needed for that.
            Logger.error(Migration32::class.java, "PackageExchange Migration32", e)
        }
    }

}
