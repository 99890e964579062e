/*
 * Adds columns to the Element, ToggleState and Configuration tables during the schema upgrade.
 * Every add is guarded by columnExists, so a column that already exists is left alone. Each try
 * block is independent, so a failure is logged and the later blocks still run.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration24: BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, Element::class.java, "titleMaxCount"))
                MigrationHelper.addColumn(database, Element::class.java, "titleMaxCount", "INTEGER")
        } catch (e: Exception) {
            Logger.error(Migration24::class.java, "Migration24", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Element::class.java, "subTitleMaxCount"))
                MigrationHelper.addColumn(database, Element::class.java, "subTitleMaxCount", "INTEGER")
        } catch (e: Exception) {
            Logger.error(Migration24::class.java, "Migration24", e)
        }

        try {
            // Both ToggleState columns share one try block, so if the first add throws, the second
            // is not attempted.
            if (!MigrationHelper.columnExists(database, ToggleState::class.java, "isConfirmationDutyActive"))
                MigrationHelper.addColumn(database, ToggleState::class.java, "isConfirmationDutyActive", "INTEGER")


            if (!MigrationHelper.columnExists(database, ToggleState::class.java, "confirmationTextActive"))
                MigrationHelper.addColumn(database, ToggleState::class.java, "confirmationTextActive", "TEXT")
        } catch (e: Exception) {
            Logger.error(Migration24::class.java, "Migration 24", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Configuration::class.java, "allowReadMode"))
                // Unlike the other adds, this goes through addIntegerColumn and passes 1 along
                // with the column name.
                MigrationHelper.addIntegerColumn(database, Configuration::class.java, "allowReadMode", 1)
        } catch (e: Exception) {
            Logger.error(Migration24::class.java, "Migration24", e)
        }

    }
}
