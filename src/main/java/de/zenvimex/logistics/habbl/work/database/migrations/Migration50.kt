/*
 * Rebuilds 41 entity tables and then requests 32 indexes named after configId, one for each of 32
 * of those tables. migrate calls recreateTable on one shared MigrationHelper instance for each
 * table in a fixed order, and only afterwards calls createIndexes. createIndexes takes DBFlow
 * IndexProperty objects from the generated _Table classes and hands each one to createIndex. The
 * two stages fail differently. The recreations share one try block, so the first exception stops
 * all later recreations and the index stage, whereas each index is attempted in its own try block.
 * Errors are logged and never rethrown, so the database upgrade continues either way.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.language.property.IndexProperty
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.Element_Rule_Table
import de.zenvimex.logistics.habbl.work.database.FileDownload
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.HAction_Table
import de.zenvimex.logistics.habbl.work.database.PendingAction
import de.zenvimex.logistics.habbl.work.database.PendingMessage
import de.zenvimex.logistics.habbl.work.database.Rule
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.RuleItem_Table
import de.zenvimex.logistics.habbl.work.database.Rule_Table
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.Address_Table
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Article_Table
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction_Table
import de.zenvimex.logistics.habbl.work.database.types.Barcode_Table
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition_Table
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table
import de.zenvimex.logistics.habbl.work.database.types.Camera_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.database.types.CargoScan_Table
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem_Table
import de.zenvimex.logistics.habbl.work.database.types.Checklist_Table
import de.zenvimex.logistics.habbl.work.database.types.Document
import de.zenvimex.logistics.habbl.work.database.types.Document_Table
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation_Table
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.database.types.HyperLink_Table
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.database.types.Intent_Table
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.KvState_Table
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem_Table
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange_Table
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall_Table
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.database.types.Signature_Table
import de.zenvimex.logistics.habbl.work.database.types.StackSort
import de.zenvimex.logistics.habbl.work.database.types.StackSort_Table
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState
import de.zenvimex.logistics.habbl.work.database.types.State_Table
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.database.types.Text_Table
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.database.types.UserInput_Table
import de.zenvimex.logistics.habbl.work.database.types.Workflow
import de.zenvimex.logistics.habbl.work.database.types.Workflow_Table
import de.zenvimex.logistics.habbl.work.dispo.Disposition
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration50: BaseMigration() {
    /**
     * Creates a single index and contains its failure. DBFlow's IndexProperty.createIfNotExists
     * guards the statement with IF NOT EXISTS, so an index that is already present is not an
     * error. Any exception thrown here is logged and swallowed, so the caller moves on to the next
     * index.
     */
    private fun createIndex(wrapper: DatabaseWrapper, property: IndexProperty<out Any>){
        try {
            property.createIfNotExists(wrapper)
        } catch (ex: Exception){
            // The message carries property.indexName, so the log shows which index failed while
            // the remaining ones are still attempted.
            Logger.error(Migration50::class.java, "Migration50 couldn't create index ${property.indexName}", ex)
        }
    }
    /**
     * Requests 32 indexes, one line per table. Each call goes through createIndex, so a failure on
     * one table, for example Barcode, is logged and the calls for BarcodeItem and every later
     * table still run. Nine of the tables recreated in migrate get no index here: Configuration,
     * Disposition, Element, FileDownload, GeoFence, PackageExchangeChangeReason, PendingAction,
     * PendingMessage and StateAction_KvState.
     */
    private fun createIndexes(wrapper: DatabaseWrapper){
        // The property names follow no single spelling scheme (index_address_configId,
        // index_borderoposition_configId, index_packexitem_configId). Each reference must match
        // the field generated in its _Table class, or the file will not compile.
        createIndex(wrapper, Address_Table.index_address_configId)
        createIndex(wrapper, Article_Table.index_article_configId)
        createIndex(wrapper, Barcode_Table.index_barcode_configId)
        createIndex(wrapper, BarcodeItem_Table.index_barcodeItem_configId)
        createIndex(wrapper, BarcodeStateAction_Table.index_barcodeStateAction_configId)
        createIndex(wrapper, BorderoPosition_Table.index_borderoposition_configId)
        createIndex(wrapper, Camera_Table.index_camera_configId)
        createIndex(wrapper, CameraPicture_Table.index_camerapicture_configId)
        createIndex(wrapper, CargoBarcode_Table.index_cargoBarcode_configId)
        createIndex(wrapper, CargoBarcodeGroup_Table.index_cargoBarcodeGroup_configId)
        createIndex(wrapper, CargoScan_Table.index_cargoScan_configId)
        createIndex(wrapper, Checklist_Table.index_checklist_configId)
        createIndex(wrapper, ChecklistItem_Table.index_checklistitem_configId)
        createIndex(wrapper, Document_Table.index_document_configId)
        createIndex(wrapper, ElementLocation_Table.index_elementlocation_configId)
        // Element_Rule's index property is named index_ruleElement_configId, with the words in the
        // opposite order to the class name.
        createIndex(wrapper, Element_Rule_Table.index_ruleElement_configId)
        createIndex(wrapper, HAction_Table.index_haction_configId)
        createIndex(wrapper, HyperLink_Table.index_hyperlink_configId)
        createIndex(wrapper, KvState_Table.index_kvState_configId)
        createIndex(wrapper, Intent_Table.index_intent_configId)
        createIndex(wrapper, PackageExchangeItem_Table.index_packexitem_configId)
        createIndex(wrapper, PackageExchange_Table.index_packex_configId)
        createIndex(wrapper, PhoneCall_Table.index_phonecall_configId)
        createIndex(wrapper, Rule_Table.index_rule_configId)
        createIndex(wrapper, RuleItem_Table.index_ruleItem_configId)
        createIndex(wrapper, Signature_Table.index_signature_configId)
        createIndex(wrapper, StackSort_Table.index_stacksort_configId)
        createIndex(wrapper, State_Table.index_state_configId)
        createIndex(wrapper, Text_Table.index_text_configId)
        createIndex(wrapper, ToggleState_Table.index_togglestate_configId)
        createIndex(wrapper, UserInput_Table.index_userInput_configId)
        // Workflow is the last entry both here and in migrate. An entity meant to be handled like
        // the others needs a line in both places.
        createIndex(wrapper, Workflow_Table.index_workflow_configId)
    }

    /**
     * Every table is recreated before any index is requested, so the indexes are built on the
     * tables as recreateTable leaves them.
     */
    override fun migrate(database: DatabaseWrapper) {
        try {
            // One helper instance serves all 41 recreateTable calls. recreateTable is called on an
            // instance, whereas columnExists and addColumn are called on the class in the other
            // migrations.
            val h = MigrationHelper()
            // All calls share the enclosing try. An exception from, say, the Barcode call in third
            // position therefore skips every table after it as well as the whole index stage.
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
            // Reached only when every recreateTable call above returned without throwing. From
            // here on, index failures no longer reach the catch below, because createIndex handles
            // them itself.
            createIndexes(database)
        } catch (ex : Exception)
        {
            // Only an exception from recreateTable ends up here, since createIndex catches its
            // own. Logging instead of rethrowing lets migrate return normally, with whichever
            // tables were recreated before the failure.
            Logger.error(Migration50::class.java, "Removed deprecated state actions Migration50", ex)
        }
    }
}
