/*
 * Adds an INTEGER showTimeStamp column to the Element table unless MigrationHelper.columnExists
 * already finds it. Any exception is logged, and migrate then returns normally.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration31 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        try {
            val exists = MigrationHelper.columnExists(database, Element::class.java, "showTimeStamp")
            // The existence check lets this migration run again on an upgraded database without
            // SQLite rejecting a duplicate column.
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Element::class.java,
                    "showTimeStamp",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration31::class.java, "ElementLocation Migration31", e)
        }
    }

}
