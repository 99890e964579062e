/*
 * Adds an elementNavigateId text column to the HAction table through addTextColumnWithDefault when
 * MigrationHelper.columnExists does not find it. Any exception is logged, and migrate then returns
 * normally.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration34 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {

        try {
            // Migration35 checks the same column again. Whichever of the two runs second sees the
            // column already present and skips the add.
            var exists = MigrationHelper.columnExists(database, HAction::class.java, "elementNavigateId")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    HAction::class.java,
                    "elementNavigateId",
                    ""
                )
            }
        } catch (e: Exception) {
            Logger.error(Migration34::class.java, "HAction Migration34", e)
        }

    }
}
