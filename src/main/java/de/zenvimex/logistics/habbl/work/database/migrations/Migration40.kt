/*
 * Extends the Linkage, BorderoPosition, Article and Barcode tables with new columns. Each column
 * is added only when columnExists reports it missing. The work is split into six try blocks. An
 * Exception inside a block skips that block's remaining columns and is logged, while the following
 * blocks still run, and migrate never rethrows it.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration40 : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            // All six Linkage columns share one block. A throw on an early one, such as
            // currentLinkageType, leaves every later Linkage column in this block unadded.
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "currentLinkageType")) {
                // Both linkage type columns get 10 through addIntegerColumn, and confirmDowngrade
                // below gets 0. The other Linkage columns are given a SQL type only.
                MigrationHelper.addIntegerColumn(database, Linkage::class.java, "currentLinkageType", 10)
            }
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "requestedLinkageType")) {
                MigrationHelper.addIntegerColumn(database, Linkage::class.java, "requestedLinkageType", 10)
            }
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "managedJson")) {
                MigrationHelper.addColumn(database, Linkage::class.java, "managedJson", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "lastRequestId")) {
                MigrationHelper.addColumn(database, Linkage::class.java, "lastRequestId", "TEXT")
            }
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "managedAppAcceptedDate")) {
                // The declared type NUMERIC gives the column NUMERIC affinity, under which SQLite
                // stores values that convert to numbers as INTEGER or REAL.
                MigrationHelper.addColumn(database, Linkage::class.java, "managedAppAcceptedDate", "NUMERIC")
            }
            if (!MigrationHelper.columnExists(database, Linkage::class.java, "confirmDowngrade")) {
                MigrationHelper.addIntegerColumn(database, Linkage::class.java, "confirmDowngrade", 0)
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "Linkage type Migration40", e)
        }

        try {
            // defaultArea goes to BorderoPosition, Article and Barcode in three separate blocks,
            // so a failure on one table does not stop the other two.
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "defaultArea")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "defaultArea", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "BorderoPosition defaultArea Migration40", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Article::class.java, "defaultArea")) {
                MigrationHelper.addColumn(database, Article::class.java, "defaultArea", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "Article defaultArea Migration40", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "defaultArea")) {
                MigrationHelper.addColumn(database, Barcode::class.java, "defaultArea", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "Barcode defaultArea Migration40", e)
        }

        try {
            // useFirstAsDefault, and scanDialogFlags below, are each added to Barcode before
            // BorderoPosition in a shared block. If the Barcode addition throws, the
            // BorderoPosition one is not tried.
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "useFirstAsDefault")) {
                MigrationHelper.addColumn(database, Barcode::class.java, "useFirstAsDefault", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "useFirstAsDefault")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "useFirstAsDefault", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "Use first as default Migration40", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Barcode::class.java, "scanDialogFlags")) {
                MigrationHelper.addColumn(database, Barcode::class.java, "scanDialogFlags", "INTEGER")
            }
            if (!MigrationHelper.columnExists(database, BorderoPosition::class.java, "scanDialogFlags")) {
                MigrationHelper.addColumn(database, BorderoPosition::class.java, "scanDialogFlags", "INTEGER")
            }
        } catch (e: Exception) {
            Logger.error(Migration40::class.java, "Scan dialog flags Migration40", e)
        }
    }
}
