/*
 * Adds an integer pictureQuality column to the Camera table, only when columnExists reports it
 * missing, through addIntegerColumn with 0 as its last argument, and logs rather than rethrows any
 * exception so the upgrade goes on.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration52: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if(!MigrationHelper.columnExists(database, Camera::class.java, "pictureQuality"))
            {
                MigrationHelper.addIntegerColumn(database, Camera::class.java, "pictureQuality", 0)
            }
        } catch (ex : Exception)
        {
            Logger.error(Migration52::class.java, "Dynamic picture quality for camera Migration52", ex)
        }
    }
}
