/*
 * Updates the Intent table in three steps. It adds a NUMERIC timeoutTimestamp column when
 * columnExists reports it missing, removes the loading column when it is present, and then
 * requests the Intent configId index through DBFlow's createIfNotExists. All three steps share one
 * try block, so a failure in any of them skips the rest and is only logged.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.database.types.Intent_Table
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration51: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if(!MigrationHelper.columnExists(database, Intent::class.java, "timeoutTimestamp"))
            {
                MigrationHelper.addColumn(database, Intent::class.java, "timeoutTimestamp", "NUMERIC")
            }
            if (MigrationHelper.columnExists(database, Intent::class.java, "loading")) {
                MigrationHelper.removeColumn(database, Intent::class.java, "loading")
            }
            Intent_Table.index_intent_configId.createIfNotExists(database)
        } catch (ex: Exception){
            Logger.error(Migration51::class.java, "Intent element web Migration51", ex)
        }
    }
}
