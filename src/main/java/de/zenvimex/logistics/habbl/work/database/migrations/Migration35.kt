/*
 * Brings many tables in line with a single sequence of steps inside one try block. First it adds
 * missing Intent columns and HAction.elementNavigateId. Next it calls recreateTable on a
 * MigrationHelper instance for each listed model class. Then it adds missing StateUpload columns,
 * and finally it calls createConfigIdIndexes with 35. Because everything shares one try, the first
 * exception skips all later steps, including the index creation, and is only logged.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.FileDownload
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.PendingAction
import de.zenvimex.logistics.habbl.work.database.PendingMessage
import de.zenvimex.logistics.habbl.work.database.Rule
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.database.types.Document
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.database.types.StackSort
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.database.types.Workflow
import de.zenvimex.logistics.habbl.work.dispo.Disposition
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration35 : BaseMigration() {

    override fun migrate(database: DatabaseWrapper) {
        // Unlike most other migrations here, all steps share this one try. A failure on an early
        // Intent column means no recreateTable call, StateUpload column or index step runs in that
        // pass.
        try {
            // The nine Intent columns are added through addColumn with a type name. Seven are
            // TEXT; type and loading are INTEGER.
            var exists = MigrationHelper.columnExists(database, Intent::class.java, "className")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "className",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "resultOptions")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "resultOptions",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "payloadData")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "payloadData",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "options")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "options",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "action")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "action",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "category")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "category",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "type")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "type",
                    "INTEGER"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "errorResult")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "errorResult",
                    "TEXT"
                )
            }

            exists = MigrationHelper.columnExists(database, Intent::class.java, "loading")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    Intent::class.java,
                    "loading",
                    "INTEGER"
                )
            }

            // This repeats the elementNavigateId check from Migration34. On a database where that
            // migration already added the column, columnExists returns true and nothing is added.
            exists = MigrationHelper.columnExists(database, HAction::class.java, "elementNavigateId")
            if (!exists) {
                MigrationHelper.addTextColumnWithDefault(
                    database,
                    HAction::class.java,
                    "elementNavigateId",
                    ""
                )
            }

            // recreateTable is called on a new MigrationHelper instance, while every other step in
            // these migrations calls MigrationHelper directly without one.
            val helper = MigrationHelper()
            helper.recreateTable(database, Address::class.java)
            helper.recreateTable(database, Article::class.java)
            helper.recreateTable(database, Barcode::class.java)
            helper.recreateTable(database, BarcodeItem::class.java)
            helper.recreateTable(database, BarcodeStateAction::class.java)
            helper.recreateTable(database, BorderoPosition::class.java)
            helper.recreateTable(database, Camera::class.java)
            helper.recreateTable(database, CameraPicture::class.java)
            helper.recreateTable(database, Checklist::class.java)
            helper.recreateTable(database, ChecklistItem::class.java)
            helper.recreateTable(database, Configuration::class.java)
            helper.recreateTable(database, Disposition::class.java)
            helper.recreateTable(database, Document::class.java)
            helper.recreateTable(database, Element::class.java)
            helper.recreateTable(database, ElementLocation::class.java)
            helper.recreateTable(database, FileDownload::class.java)
            helper.recreateTable(database, Element_Rule::class.java)
            helper.recreateTable(database, GeoFence::class.java)
            helper.recreateTable(database, HAction::class.java)
            helper.recreateTable(database, HyperLink::class.java)
            helper.recreateTable(database, KvState::class.java)
            helper.recreateTable(database, Intent::class.java)
            helper.recreateTable(database, PackageExchangeChangeReason::class.java)
            helper.recreateTable(database, PackageExchangeItem::class.java)
            helper.recreateTable(database, PackageExchange::class.java)
            helper.recreateTable(database, PendingAction::class.java)
            helper.recreateTable(database, PendingMessage::class.java)
            helper.recreateTable(database, PhoneCall::class.java)
            helper.recreateTable(database, Rule::class.java)
            helper.recreateTable(database, RuleItem::class.java)
            helper.recreateTable(database, Signature::class.java)
            helper.recreateTable(database, StackSort::class.java)
            helper.recreateTable(database, State::class.java)
            helper.recreateTable(database, StateAction_KvState::class.java)
            helper.recreateTable(database, Text::class.java)
            helper.recreateTable(database, ToggleState::class.java)
            helper.recreateTable(database, UserInput::class.java)
            helper.recreateTable(database, Workflow::class.java)

            // state upload
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "elementContextKey")
            // The StateUpload columns are added only after the recreateTable sequence finishes
            // without throwing. StateUpload itself is not in that sequence.
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "elementContextKey",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "contextId")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "contextId",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "contextPayload")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "contextPayload",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "stateActionRootElementId")
            if (!exists) {
                MigrationHelper.addColumn(
                    database,
                    StateUpload::class.java,
                    "stateActionRootElementId",
                    "TEXT"
                )
            }
            exists = MigrationHelper.columnExists(database, StateUpload::class.java, "stateOfUpload")
            if (!exists) {
                // stateOfUpload is the one column in these migrations added through
                // addIntegerColumn, which takes an integer value (0 here) instead of an SQL type
                // name.
                MigrationHelper.addIntegerColumn(
                    database,
                    StateUpload::class.java,
                    "stateOfUpload",
                    0
                )
            }

            // This runs last and receives 35. It is reached only if every earlier step in this try
            // completed without an exception.
            MigrationHelper.createConfigIdIndexes(database, 35)
        } catch (e: Exception) {
            // The single catch covers the Intent, HAction, table recreation, StateUpload and index
            // steps, all under one message.
            Logger.error(Migration35::class.java, "HAction/Intent Migration35", e)
        }
    }
}
