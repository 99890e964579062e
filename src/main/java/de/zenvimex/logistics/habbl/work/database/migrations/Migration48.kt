/*
 * Drops hasTriggeredActions, the column Migration41 adds, from Element_Rule through removeColumn.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration48 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // The check is for presence rather than absence, so a database that never received the
            // column skips the removal.
            if (MigrationHelper.columnExists(database, Element_Rule::class.java, "hasTriggeredActions")) {
                MigrationHelper.removeColumn(database, Element_Rule::class.java, "hasTriggeredActions")
            }
        } catch (e: Exception) {
            Logger.error(Migration48::class.java, "Element_Rule hasTriggeredActions Migration48", e)
        }
    }
}
