/*
 * Adds a disablePictureImport column to the Camera table and a readerType column to the Barcode,
 * BorderoPosition, CargoScan and CargoBarcode tables. Every add is guarded by a columnExists
 * check, so a column that is already present is left alone. The two groups sit in separate try
 * blocks. An exception in the Camera step is logged and the readerType step still runs, while an
 * exception inside the readerType block skips its remaining tables. No exception leaves migrate,
 * so the upgrade goes on even when a column could not be added.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration49 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        //region Added disablePictureImport for camera scan items
        try {
            if (!MigrationHelper.columnExists(database, Camera::class.java, "disablePictureImport")){
                // The column is declared through the generic addColumn with the SQL type INTEGER.
                // The readerType columns below go through addIntegerColumn instead, with an extra
                // 0 argument.
                MigrationHelper.addColumn(database, Camera::class.java, "disablePictureImport", "INTEGER")
            }
        }catch (ex: Exception){
            Logger.error(Migration49::class.java, "Camera disablePictureImport Migration50", ex)
        }
        //endregion
        //region NFC Scanner Device Type
        try {
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "readerType")){
                MigrationHelper.addIntegerColumn(database, Barcode::class.java, "readerType", 0)
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "readerType")){
                MigrationHelper.addIntegerColumn(database, BorderoPosition::class.java, "readerType", 0)
            }
            if (!MigrationHelper.columnExists(database, CargoScan::class.java, "readerType")){
                MigrationHelper.addIntegerColumn(
                    database,
                    CargoScan::class.java,
                    "readerType",
                    0
                )
            }
            if (!MigrationHelper.columnExists(database, CargoBarcode::class.java, "readerType")){
                MigrationHelper.addIntegerColumn(
                    database,
                    CargoBarcode::class.java,
                    "readerType",
                    0
                )
            }
        }catch (ex: Exception){
            Logger.error(Migration49::class.java, "nfc scanner reader type Migration49", ex)
        }
        //endregion
    }
}
