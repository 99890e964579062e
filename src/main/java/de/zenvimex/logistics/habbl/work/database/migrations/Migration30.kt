/*
 * Adds speed and altitude columns to the State and GeoFence tables, plus one column to the
 * RuleItem table. It skips any column that MigrationHelper.columnExists reports as present. The
 * work is split into two try blocks. Inside a block, the steps run in order, and the first
 * exception ends that block, so the remaining columns in it are skipped. The exception is logged,
 * and the second block still runs after a failure in the first.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration30 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        // All six State columns share this one try block. If, say, the altitude step throws,
        // altitudeComparator and altitudePeakTime are not attempted in this run.
        try {

            // exists is declared with var so each later check can reuse it. It is reassigned
            // before every addColumn decision and is never carried from one column to the next.
            var exists = MigrationHelper.columnExists(database, State::class.java, "speed")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "speed",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, State::class.java, "speedComparator")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "speedComparator",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, State::class.java, "speedPeakTime")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "speedPeakTime",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, State::class.java, "altitude")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "altitude",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, State::class.java, "altitudeComparator")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "altitudeComparator",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, State::class.java, "altitudePeakTime")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    State::class.java,
                    "altitudePeakTime",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            // Any exception in the State steps is logged under this message, and control moves on
            // to the GeoFence block below.
            Logger.error(Migration30::class.java, "State Rule Car Moves Migration30", e)
        }

        // GeoFence gets the same six speed and altitude columns as State, in the same order, plus
        // two first-triggered-time columns.
        try {
            var exists = MigrationHelper.columnExists(database, GeoFence::class.java, "speed")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "speed",
                    "INTEGER"
                )
            }

            exists =
                MigrationHelper.columnExists(database, GeoFence::class.java, "speedComparator")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "speedComparator",
                    "INTEGER"
                )
            }

            exists =
                MigrationHelper.columnExists(database, GeoFence::class.java, "speedPeakTime")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "speedPeakTime",
                    "INTEGER"
                )
            }

            exists =
                MigrationHelper.columnExists(database, GeoFence::class.java, "altitude")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "altitude",
                    "INTEGER"
                )
            }

            exists =
                MigrationHelper.columnExists(database, GeoFence::class.java, "altitudeComparator")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "altitudeComparator",
                    "INTEGER"
                )
            }

            exists =
                MigrationHelper.columnExists(database, GeoFence::class.java, "altitudePeakTime")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "altitudePeakTime",
                    "INTEGER"
                )
            }

            // The two first-triggered-time columns are declared NUMERIC, unlike the INTEGER
            // columns above. Under SQLite type affinity, whole-number values are still stored as
            // integers in a NUMERIC column.
            exists =
                MigrationHelper.columnExists(
                    database,
                    GeoFence::class.java,
                    "peakAltitudeFirstTriggeredTime"
                )
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "peakAltitudeFirstTriggeredTime",
                    "NUMERIC"
                )
            }

            exists =
                MigrationHelper.columnExists(
                    database,
                    GeoFence::class.java,
                    "peakSpeedFirstTriggeredTime"
                )
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    GeoFence::class.java,
                    "peakSpeedFirstTriggeredTime",
                    "NUMERIC"
                )
            }

            // RuleItem.onDeviceItem sits in the GeoFence try block. A failure in any GeoFence step
            // before it therefore also leaves this column unadded in that run.
            exists =
                MigrationHelper.columnExists(
                    database,
                    RuleItem::class.java,
                    "onDeviceItem"
                )
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    RuleItem::class.java,
                    "onDeviceItem",
                    "INTEGER"
                )
            }
        } catch (e: Exception) {
            // This logs failures from both the GeoFence steps and the RuleItem step, under the
            // single GeoFence message.
            Logger.error(Migration30::class.java, "GeoFence Rule Car Moves Migration30", e)
        }
    }

}
