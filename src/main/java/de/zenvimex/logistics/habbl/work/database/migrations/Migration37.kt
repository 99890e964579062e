/*
 * Adds an INTEGER isNullable column to the ChecklistItem table if MigrationHelper.columnExists
 * does not already find it. Any exception is logged, and migrate then returns normally.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration37 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {

        try {
            // Without the existence check, SQLite would reject the ALTER TABLE on a database that
            // already has isNullable, and the error would end up in the log.
            var exists = MigrationHelper.columnExists(database, ChecklistItem::class.java, "isNullable")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    ChecklistItem::class.java,
                    "isNullable",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration37::class.java, "ChecklistItem Migration37", e)
        }
    }
}
