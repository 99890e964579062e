/*
 * Rebuilds 42 entity tables through recreateTable and then creates indexes through a single
 * MigrationHelper.createConfigIdIndexes call. The table list is the one Migration50 uses, in the
 * same order, with BulkSendTask appended last. Unlike Migration50, index creation here is one
 * helper call inside the same try block as the recreations, not a series of per-index calls with
 * their own error handling. Any exception that reaches the catch, whether from a recreation or
 * from that call, ends the remaining steps and is logged without being rethrown, so the database
 * upgrade continues.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.BulkSendTask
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
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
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

class Migration53: BaseMigration() {
    /**
     * Tables are recreated first and indexes requested last, so no index is created until every
     * recreateTable call has returned. Because of the shared try, a throw at the first call,
     * Address, means none of the later 41 tables is recreated and createConfigIdIndexes is never
     * called.
     */
    override fun migrate(database: DatabaseWrapper) {
        try {
            val h = MigrationHelper()
            // Each line handles one entity class. The return value of recreateTable is ignored, so
            // no call depends on the result of another; only the position in the list decides what
            // a failure skips.
            h.recreateTable(database, Address::class.java)
            h.recreateTable(database, Article::class.java)
            h.recreateTable(database, Barcode::class.java)
            h.recreateTable(database, BarcodeItem::class.java)
            h.recreateTable(database, BarcodeStateAction::class.java)
            h.recreateTable(database, BorderoPosition::class.java)
            h.recreateTable(database, Camera::class.java)
            h.recreateTable(database, CameraPicture::class.java)
            h.recreateTable(database, CargoBarcode::class.java)
            h.recreateTable(database, CargoBarcodeGroup::class.java)
            h.recreateTable(database, CargoScan::class.java)
            h.recreateTable(database, Checklist::class.java)
            h.recreateTable(database, ChecklistItem::class.java)
            // Configuration and Disposition sit in the middle of the list, between ChecklistItem
            // and Document. Moving a line changes which tables are skipped when an earlier call
            // throws.
            h.recreateTable(database, Configuration::class.java)
            h.recreateTable(database, Disposition::class.java)
            h.recreateTable(database, Document::class.java)
            h.recreateTable(database, Element::class.java)
            h.recreateTable(database, ElementLocation::class.java)
            h.recreateTable(database, FileDownload::class.java)
            h.recreateTable(database, Element_Rule::class.java)
            h.recreateTable(database, GeoFence::class.java)
            h.recreateTable(database, HAction::class.java)
            h.recreateTable(database, HyperLink::class.java)
            h.recreateTable(database, KvState::class.java)
            h.recreateTable(database, Intent::class.java)
            h.recreateTable(database, PackageExchangeChangeReason::class.java)
            h.recreateTable(database, PackageExchangeItem::class.java)
            h.recreateTable(database, PackageExchange::class.java)
            h.recreateTable(database, PendingAction::class.java)
            h.recreateTable(database, PendingMessage::class.java)
            h.recreateTable(database, PhoneCall::class.java)
            h.recreateTable(database, Rule::class.java)
            h.recreateTable(database, RuleItem::class.java)
            h.recreateTable(database, Signature::class.java)
            h.recreateTable(database, StackSort::class.java)
            h.recreateTable(database, State::class.java)
            h.recreateTable(database, StateAction_KvState::class.java)
            h.recreateTable(database, Text::class.java)
            h.recreateTable(database, ToggleState::class.java)
            h.recreateTable(database, UserInput::class.java)
            h.recreateTable(database, Workflow::class.java)
            // BulkSendTask is the only table here that Migration50 does not recreate. Placed after
            // Workflow, it is reached only when all 41 earlier recreations have succeeded.
            h.recreateTable(database, BulkSendTask::class.java)
            // Replaces Migration50's explicit createIndexes list with one call. The literal 53 is
            // passed as given, and what it selects is decided inside MigrationHelper.
            MigrationHelper.createConfigIdIndexes(database, 53)
        } catch (ex : Exception)
        {
            // Any exception from the recreations or the index call lands here and is logged and
            // swallowed. migrate then returns normally, with only the steps before the failure
            // applied.
            Logger.error(Migration53::class.java, "Reworked configuration deletion Migration53", ex)
        }
    }
}
