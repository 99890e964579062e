/*
 * Deletes one configuration and every row tied to its configuration id, running the whole job
 * synchronously on the calling thread. deleteConfiguration first checks a guard and may cancel the
 * request. Otherwise it locks and resets the configuration row, posts events, closes screens and
 * processes bulk-send tasks. deleteConfigurationChildren then removes each child table through one
 * shared ChunkDeleter, in a fixed order, and deletes the configuration row last. The object-wide
 * deleting flag is the only shared state: it is raised once the guard passes, lowered after the
 * final event and read by the guard through getDeleting. Each small private helper does its work
 * on a DatabaseWrapper inside its own App.getDatabase().executeTransaction call.
 */
package de.zenvimex.logistics.habbl.work.database.deletion

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.appnavigation.Navigator
import de.zenvimex.logistics.habbl.work.bulksend.BulkSendHelper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.Element_Rule_Table
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.HAction_Table
import de.zenvimex.logistics.habbl.work.database.PendingMessage
import de.zenvimex.logistics.habbl.work.database.PendingMessage_Table
import de.zenvimex.logistics.habbl.work.database.Rule
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.RuleItem_Table
import de.zenvimex.logistics.habbl.work.database.Rule_Table
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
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
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason_Table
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
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState_Table
import de.zenvimex.logistics.habbl.work.database.types.State_Table
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.database.types.Text_Table
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.database.types.UserInput_Table
import de.zenvimex.logistics.habbl.work.database.types.Workflow
import de.zenvimex.logistics.habbl.work.database.types.Workflow_Table
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

object ConfigurationDeleter {
    /**
     * Raised only after the guard in deleteConfiguration passes, and lowered only near the end of
     * deleteConfigurationChildren. While it is true, any call with ignoreMissingSerializer false
     * is turned away.
     */
    private var deleting: Boolean = false

    /**
     * isSilent decides two things: whether a cancelled request stores pendingDeletion, and whether
     * HAction notifications and pending messages are cleared before deletion.
     * ignoreMissingSerializer true skips the whole guard, including the deleting check, so such a
     * call can overlap one already in progress.
     */
    fun deleteConfiguration(configuration: Configuration, isSilent: Boolean, ignoreMissingSerializer: Boolean) {
        // The request is cancelled when the guard is active and either the serializer reports
        // running or a deletion is under way. Example: ignoreMissingSerializer false, serializer
        // idle, deleting true gives a cancel. ignoreMissingSerializer true with the serializer
        // running goes on to delete.
        if (!ignoreMissingSerializer && (ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isRunning() || getDeleting())) {
            Logger.debug(
                ConfigurationDeleter::class.java, "EJSS1 Cancel - Serializer is running or configuration is deleting"
            )
            // progressState is set to 13 on the cancel path as well as the main path. Here it
            // reaches the database only if the save below runs.
            configuration.progressState = 13
            // Only a non-silent request whose row is not already pending sets and saves
            // pendingDeletion. A silent call, or a repeated cancel, changes only the in-memory
            // object, so duplicate cancels save at most once.
            if (!isSilent && !configuration.pendingDeletion) {
                configuration.pendingDeletion = true
                App.getDatabase().executeTransaction {
                    saveConfigurationAfterCancel(configuration, it)
                }

            }
            return
        }
        // The flag is raised before any database work, so a second guarded call arriving from now
        // on is cancelled.
        deleting = true
        Logger.debug(ConfigurationDeleter::class.java, "EJSS deleteWithDeleteList")
        // Removes the notification whose id is the configuration's appConfigurationHash. A null
        // system service is tolerated through the safe call.
        val notificationManager =
            App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(configuration.appConfigurationHash)

        // The reset reloads the row first, so the locked and cleared values are applied to current
        // database values rather than to stale in-memory ones.
        App.getDatabase().executeTransaction { wrapper -> resetConfigurationForDelete(configuration, wrapper) }

        Logger.debug(ConfigurationDeleter::class.java, "EJSS configuration.build")
        // A second save of the same object runs in its own transaction, after the reset
        // transaction has finished.
        App.getDatabase().executeTransaction { wrapper -> saveConfigurationState(configuration, wrapper) }

        // OrderReceived is posted through post(...) here and posted again through postSticky(...) once the
        // deletion is done. The two calls mark the start and the end of the deletion.
        EventBus.getDefault().post(ActionEnum.OrderReceived)

        // Runs before any child rows are removed. Every open activity is finished, but only when
        // this configuration is the last-touched one; see finishActivitiesForConfiguration.
        finishActivitiesForConfiguration(configuration)

        // Bulk-send tasks are processed only when configurationId is non-null.
        configuration.configurationId?.let(BulkSendHelper::processTasksForConfig)

        // The event carries isSilent, but a configuration currently displayed always gets a silent
        // event and keeps its progress. Otherwise progress drops to 0. Both values change only in
        // memory: no save follows before the row is deleted.
        val event = ConfigurationChangedEvent(configuration.appConfigurationId, isSilent)
        if (OrderLogic.isDisplayed(configuration.appConfigurationId)) {
            event.setSilent(true)
        } else {
            configuration.progress = 0
        }
        configuration.progressState = 13
        EventBus.getDefault().post(event)

        // if we are not in main thread we wait a bit before we delete
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        deleteConfigurationChildren(configuration, isSilent)
    }

    /**
     * Each block builds a select of ids filtered by configuration id and hands it to the shared
     * chunkDeleter. Most blocks force a named index with indexedBy. Tables are processed one after
     * another in the written order, and the configuration row is deleted only after the last child
     * table.
     */
    private fun deleteConfigurationChildren(configuration: Configuration, silent: Boolean) {
        Logger.debug(ConfigurationDeleter::class.java, "EJSS1 deleteElementItems start")

        Logger.debug(ConfigurationDeleter::class.java, "EJSS delete Direct Start ")

        // The preference value, converted with toInt(), becomes the chunk size used for every
        // table below.
        val maxDeletions = SharedPrefs.getInstance().chunkDeletionSize.get()

        // One ChunkDeleter instance serves geofences, state uploads and every model type, so all
        // of them share the same chunk size.
        val chunkDeleter = ChunkDeleter(maxDeletions.toInt())

        // Geofences for this configuration are removed first, through the same chunk deleter.
        GeoFenceHandler.activeHandler.deleteGeoFencesForConfiguration(configuration, chunkDeleter)

        // Resets and then deletes state uploads; see deleteStateUploads for which upload states
        // are affected.
        deleteStateUploads(configuration.configurationId, chunkDeleter)

        // Delete Element_Rule for configuration
        val elementRuleWhere =
            SQLite.select(Element_Rule_Table.idProperty).from(Element_Rule::class.java)
                .indexedBy(Element_Rule_Table.ruleElementConfigIdIndex)
                .where(Element_Rule_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Element_Rule::class.java, elementRuleWhere)

        // Delete Elements for Configuration
        val elementWhere =
            SQLite.select(Element_Table.idProperty, Element_Table.contextKeyProperty).from(Element::class.java)
                .where(Element_Table.configIdProperty.eq(configuration.configurationId))
        // This query alone has no indexedBy. Like the Rule query, it selects contextKey alongside
        // id, the same pair loadLastTouchedConfig uses to look up an Element.
        chunkDeleter.deleteModels(Element::class.java, elementWhere)

        // Delete StateAction_KvState for Configuration
        val action_state =
            SQLite.select(Element_Rule_Table.idProperty).from(StateAction_KvState::class.java)
                .indexedBy(StateAction_KvState_Table.configIdIndex)
                .where(StateAction_KvState_Table.configIdColumn.eq(configuration.configurationId))

        chunkDeleter.deleteModels(StateAction_KvState::class.java, action_state)

        // delete changereasons
        val reasons = SQLite.select(PackageExchangeChangeReason_Table.idProperty).from(PackageExchangeChangeReason::class.java)
            .indexedBy(PackageExchangeChangeReason_Table.configIdIndex)
            .where(PackageExchangeChangeReason_Table.configIdProperty.eq(configuration.configurationId))

        chunkDeleter.deleteModels(PackageExchangeChangeReason::class.java, reasons)

        // Delete BarcodeStateAction for Configuration
        val barcodeStateAction =
            SQLite.select(BarcodeStateAction_Table.columnId).from(BarcodeStateAction::class.java)
                .indexedBy(BarcodeStateAction_Table.configIdIndex)
                .where(BarcodeStateAction_Table.configIdColumn.eq(configuration.configurationId))
        chunkDeleter.deleteModels(BarcodeStateAction::class.java, barcodeStateAction)

        // Delete KvState for Configuration
        val kvState =
            SQLite.select(KvState_Table.idProperty).from(KvState::class.java)
                .indexedBy(KvState_Table.configIdIndex)
                .where(KvState_Table.configIdProperty.eq(configuration.configurationId))

        chunkDeleter.deleteModels(KvState::class.java, kvState)

        // Delete BarcodeItems for Configuration
        val barcodeItems =
            SQLite.select(BarcodeItem_Table.idProperty).from(BarcodeItem::class.java)
                .indexedBy(BarcodeItem_Table.configIdIndex)
                .where(BarcodeItem_Table.configIdProperty.eq(configuration.configurationId))

        chunkDeleter.deleteModels(BarcodeItem::class.java, barcodeItems)

        // Delete CargoBarcodeGroups for Configuration
        val cargoGroups =
            SQLite.select(CargoBarcodeGroup_Table.id).from(CargoBarcodeGroup::class.java)
                .indexedBy(CargoBarcodeGroup_Table.configIdIndex)
                .where(CargoBarcodeGroup_Table.configId.eq(configuration.configurationId))

        chunkDeleter.deleteModels(CargoBarcodeGroup::class.java, cargoGroups)

        // Delete CameraPicture for Configuration
        val pictureWhere =
            SQLite.select(CameraPicture_Table.idProperty).from(CameraPicture::class.java)
                .indexedBy(CameraPicture_Table.configIdIndex)
                .where(CameraPicture_Table.configIdProperty.eq(configuration.configurationId))

        chunkDeleter.deleteModels(CameraPicture::class.java, pictureWhere)

        // Delete ChecklistItem for Configuration
        val checklistItemsWhere =
            SQLite.select(ChecklistItem_Table.idProperty).from(ChecklistItem::class.java)
                .indexedBy(ChecklistItem_Table.configIdIndex)
                .where(ChecklistItem_Table.configIdProperty.eq(configuration.configurationId))

        chunkDeleter.deleteModels(ChecklistItem::class.java, checklistItemsWhere)

        // Delete RuleItem for Configuration
        val ruleItemsWhere =
            SQLite.select(RuleItem_Table.columnId).from(RuleItem::class.java)
                .indexedBy(RuleItem_Table.ruleItemConfigIdIndex)
                .where(RuleItem_Table.configIdColumn.eq(configuration.configurationId))

        chunkDeleter.deleteModels(RuleItem::class.java, ruleItemsWhere)

        // Cancels notifications and pending messages of notification and alarm actions before they are deleted,
        // nothing is run for a silent deletion
        val runBeforeDelete: ((List<HAction>) -> Unit)? = if (silent) {
            null
        } else {
            { hActionsChunk: List<HAction> ->
                for (hAction in hActionsChunk) {
                    if (hAction.type == 8 || hAction.type == 9) {
                        cancelNotification(hAction)
                        deletePendingMessages(hAction)
                    }
                }
            }
        }

        // DeleteHAction for Configuration
        val hActions =
            SQLite.select(HAction_Table.idProperty).from(HAction::class.java)
                .indexedBy(HAction_Table.configIdIndex)
                .where(HAction_Table.configIdProperty.eq(configuration.configurationId))

        // HAction is the only model type deleted with a before-delete callback. For a silent
        // deletion null is passed and the chunks are deleted without inspection.
        chunkDeleter.deleteModels(HAction::class.java, hActions, runBeforeDelete)

        // Delete PackageExchangeItems for Configuration
        val packageExchangeItems =
            SQLite.select(PackageExchangeItem_Table.idProperty).from(PackageExchangeItem::class.java)
                .indexedBy(PackageExchangeItem_Table.configIdIndex)
                .where(PackageExchangeItem_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(PackageExchangeItem::class.java, packageExchangeItems)

        // Delete Address for Configuration
        val address =
            SQLite.select(Address_Table.idProperty).from(Address::class.java)
                .indexedBy(Address_Table.addressConfigIdIndex)
                .where(Address_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Address::class.java, address)

        // Delete Article for Configuration
        val article =
            SQLite.select(Article_Table.idProperty).from(Article::class.java)
                .indexedBy(Article_Table.configIdIndex)
                .where(Article_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Article::class.java, article)

        // Delete Barcode for Configuration
        val barcode =
            SQLite.select(Barcode_Table.idProperty).from(Barcode::class.java)
                .indexedBy(Barcode_Table.configIdIndex)
                .where(Barcode_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Barcode::class.java, barcode)

        // Delete BorderoPosition for Configuration
        val borderoPosition =
            SQLite.select(BorderoPosition_Table.idProperty).from(BorderoPosition::class.java)
                .indexedBy(BorderoPosition_Table.configIdIndexProperty)
                .where(BorderoPosition_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(BorderoPosition::class.java, borderoPosition)

        // Delete CargoBarcode for Configuration
        val cargoBarcode =
            SQLite.select(CargoBarcode_Table.idProperty).from(CargoBarcode::class.java)
                .indexedBy(CargoBarcode_Table.configIdIndex)
                .where(CargoBarcode_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(CargoBarcode::class.java, cargoBarcode)

        // CargoScan rows for this configuration, selected by id through the configuration id
        // index.
        val cargoScan =
            SQLite.select(CargoScan_Table.ID).from(CargoScan::class.java)
                .indexedBy(CargoScan_Table.CONFIG_ID_INDEX)
                .where(CargoScan_Table.CONFIG_ID.eq(configuration.configurationId))
        chunkDeleter.deleteModels(CargoScan::class.java, cargoScan)

        // Delete Camera for Configuration
        val camera =
            SQLite.select(Camera_Table.idProperty).from(Camera::class.java)
                .indexedBy(Camera_Table.configIdIndex)
                .where(Camera_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Camera::class.java, camera)

        // Delete Checklist for Configuration
        val checklist =
            SQLite.select(Checklist_Table.idProperty).from(Checklist::class.java)
                .indexedBy(Checklist_Table.configIdIndex)
                .where(Checklist_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Checklist::class.java, checklist)

        // Delete Document for Configuration
        val document =
            SQLite.select(Document_Table.idProperty).from(Document::class.java)
                .indexedBy(Document_Table.configIdIndex)
                .where(Document_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Document::class.java, document)

        // Delete ElementLocation for Configuration
        val elementLocations =
            SQLite.select(ElementLocation_Table.ID).from(ElementLocation::class.java)
                .indexedBy(ElementLocation_Table.CONFIG_ID_INDEX)
                .where(ElementLocation_Table.CONFIG_ID.eq(configuration.configurationId))
        chunkDeleter.deleteModels(ElementLocation::class.java, elementLocations)

        // Delete HyperLink for Configuration
        val hyperLink =
            SQLite.select(HyperLink_Table.idProperty).from(HyperLink::class.java)
                .indexedBy(HyperLink_Table.configIdIndex)
                .where(HyperLink_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(HyperLink::class.java, hyperLink)

        // Delete Intent for Configuration
        val intents =
            SQLite.select(Intent_Table.ID_PROP).from(Intent::class.java)
                .indexedBy(Intent_Table.CONFIG_ID_INDEX)
                .where(Intent_Table.CONFIG_ID_PROP.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Intent::class.java, intents)

        // Delete PackageExchange for Configuration
        val packageExchange =
            SQLite.select(PackageExchange_Table.idProperty).from(PackageExchange::class.java)
                .indexedBy(PackageExchange_Table.configIdIndexProperty)
                .where(PackageExchange_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(PackageExchange::class.java, packageExchange)

        // Delete PhoneCall for Configuration
        val phoneCall =
            SQLite.select(PhoneCall_Table.idProperty).from(PhoneCall::class.java)
                .indexedBy(PhoneCall_Table.configIdIndex)
                .where(PhoneCall_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(PhoneCall::class.java, phoneCall)

        // Delete Signature for Configuration
        val signature =
            SQLite.select(Signature_Table.idProperty).from(Signature::class.java)
                .indexedBy(Signature_Table.configIdIndex)
                .where(Signature_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Signature::class.java, signature)

        // Delete State for Configuration
        val state =
            SQLite.select(State_Table.idProperty).from(State::class.java)
                .indexedBy(State_Table.stateConfigIdIndex)
                .where(State_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(State::class.java, state)

        // Delete Text for Configuration
        val text =
            SQLite.select(Text_Table.idProperty).from(Text::class.java)
                .indexedBy(Text_Table.configIdIndex)
                .where(Text_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Text::class.java, text)

        // Delete ToggleState for Configuration
        val toggleState =
            SQLite.select(ToggleState_Table.idProperty).from(ToggleState::class.java)
                .indexedBy(ToggleState_Table.configIdIndex)
                .where(ToggleState_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(ToggleState::class.java, toggleState)

        // Delete UserInput for Configuration
        val userInput =
            SQLite.select(UserInput_Table.ID).from(UserInput::class.java)
                .indexedBy(UserInput_Table.INDEX_CONFIG_ID)
                .where(UserInput_Table.CONFIG_ID.eq(configuration.configurationId))
        chunkDeleter.deleteModels(UserInput::class.java, userInput)

        // Delete Workflow for Configuration
        val workflow =
            SQLite.select(Workflow_Table.ID).from(Workflow::class.java)
                .indexedBy(Workflow_Table.INDEX_CONFIG_ID)
                .where(Workflow_Table.CONFIG_ID.eq(configuration.configurationId))
        chunkDeleter.deleteModels(Workflow::class.java, workflow)

        // Delete StackSort for Configuration
        val stackSort =
            SQLite.select(StackSort_Table.idProperty).from(StackSort::class.java)
                .indexedBy(StackSort_Table.configIdIndex)
                .where(StackSort_Table.configIdProperty.eq(configuration.configurationId))
        chunkDeleter.deleteModels(StackSort::class.java, stackSort)

        // Delete RuleList for Configuration
        val ruleWhere = SQLite.select(Rule_Table.idProperty, Rule_Table.contextKeyProperty).from(Rule::class.java)
            .indexedBy(Rule_Table.configIdIndex)
            .where(Rule_Table.configIdProperty.eq(configuration.configurationId))
        // Rules are the last child table, removed just before the configuration row itself.
        chunkDeleter.deleteModels(Rule::class.java, ruleWhere)


        // Delete Configuration
        App.getDatabase().executeTransaction { databaseWrapper -> deleteConfigurationRecords(configuration, databaseWrapper) }
        DirectModelNotifier.get().notifyTableChanged(Configuration::class.java, BaseModel.Action.DELETE)

        Logger.debug(ConfigurationDeleter::class.java, "EJSS deleteWithDeleteList Post Event ActionEnum.OrderReceived")
        Logger.debug(ConfigurationDeleter::class.java, "EJSS1 deleteElementItems stop")

        // Because it is sticky, EventBus keeps this OrderReceived event. Subscribers that register
        // later still receive it as the latest event of its type.
        EventBus.getDefault().postSticky(ActionEnum.OrderReceived)

        // The flag is lowered after the row is gone and the events are posted, but before the
        // broadcast. A guarded call made from here on is accepted.
        deleting = false

        // The broadcast action string comes from a string resource, and no extras are added.
        // Receivers therefore learn that something changed but not which configuration.
        val intent = android.content.Intent(App.getInstance().getString(R.string.intent_habbl_broadcast))
        App.getInstance().sendBroadcast(intent)
    }

    private fun deleteConfigurationRecords(configuration: Configuration, wrapper: DatabaseWrapper) {
        // Deletes only the configuration row; its child tables have already been cleared by the
        // caller.
        configuration.delete(wrapper)
    }

    private fun saveConfigurationAfterCancel(configuration: Configuration, wrapper: DatabaseWrapper) {
        // Stores the cancel-path changes, including pendingDeletion and progressState 13, in the
        // caller's transaction.
        configuration.save(wrapper)
    }

    private fun resetConfigurationForDelete(configuration: Configuration, wrapper: DatabaseWrapper) {
        // load() refreshes the object from its row before the three fields are changed. Values
        // altered only in memory before this call are therefore replaced by stored ones.
        configuration.load(wrapper)

        configuration.configLocked = true
        configuration.jsonParsed = false
        configuration.element = null

        configuration.save(wrapper)
    }

    private fun saveConfigurationState(configuration: Configuration, wrapper: DatabaseWrapper) {
        // Saves the configuration as it stands within the caller's transaction.
        configuration.save(wrapper)
    }

    /**
     * Two passes run in sequence. Uploads with stateOfUpload 1 get attempts reset to 0 and are
     * kept; uploads with stateOfUpload 2 are deleted. Example: uploads in states 1, 2 and 3 leave
     * state 1 with 0 attempts, delete state 2 and leave state 3 untouched. Neither query forces an
     * index.
     */
    private fun deleteStateUploads(configurationId: String?, chunkDeleter: ChunkDeleter) {
        App.getDatabase().executeTransaction { databaseWrapper -> resetStateUploads(configurationId, databaseWrapper) }
        // Delete StateUploads for Configuration
        val stateUploads =
            SQLite.select(StateUpload_Table.idProperty).from(StateUpload::class.java)
                .where(StateUpload_Table.stateOfUploadProperty.eq(2))
                .and(StateUpload_Table.configIdProperty.eq(configurationId))
        chunkDeleter.deleteModels(StateUpload::class.java, stateUploads)
    }

    private fun resetStateUploads(configurationId: String?, wrapper: DatabaseWrapper) {
        // The full rows are loaded, not just ids, because they are written back whole after the
        // change.
        val stateUploads =
            SQLite.select().from(StateUpload::class.java)
                .where(StateUpload_Table.stateOfUploadProperty.eq(1))
                .and(StateUpload_Table.configIdProperty.eq(configurationId))
                .queryList(wrapper)

        for (stateUpload in stateUploads) {
            stateUpload.attempts = 0
        }
        // All changed rows are written back as updates in a single fast-store pass on the caller's
        // wrapper. An empty list makes the loop and the update do nothing.
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload::class.java)).addAll(stateUploads).build().execute(wrapper)
    }

    /**
     * The notification id is the HAction id converted with toInt(). A null HAction cancels
     * nothing, and a null notification service is tolerated.
     */
    private fun cancelNotification(hAction: HAction?) {
        val notificationManager =
            App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        hAction?.let { notificationManager?.cancel(it.id.toInt()) }
    }

    private fun deletePendingMessages(hAction: HAction?) {
        // Opens a separate transaction for each HAction passed in.
        App.getDatabase().executeTransaction { databaseWrapper -> deletePendingMessagesOf(hAction, databaseWrapper) }
    }

    private fun deletePendingMessagesOf(hAction: HAction?, wrapper: DatabaseWrapper) {
        // Deletes the PendingMessage rows whose id equals the HAction id. The !! throws on a null
        // HAction; the callback here passes only elements of a chunk list.
        SQLite.delete()
            .from(PendingMessage::class.java)
            .where(PendingMessage_Table.idProperty.eq(hAction!!.id))
            .execute(wrapper)
    }

    /**
     * Every activity is finished only when both checks pass: Globals.emptyPair and its first value
     * are non-null, and a last-touched configuration is found with the same appConfigurationId.
     * Otherwise the method returns without touching any screen.
     */
    private fun finishActivitiesForConfiguration(configuration: Configuration) {

        if (Globals.emptyPair == null || Globals.emptyPair.first == null)
            return

        // A Ref.ObjectRef carries the loaded configuration out of the transaction lambda. Its
        // element stays null when nothing is found, which the check below treats as a mismatch.
        val lastTouchedConfig = Ref.ObjectRef<Configuration>()
        App.getDatabase().executeTransaction { databaseWrapper -> loadLastTouchedConfig(lastTouchedConfig, databaseWrapper) }
        if (lastTouchedConfig.element == null || configuration.appConfigurationId != lastTouchedConfig.element.appConfigurationId)
            return

        val activities = App.getInstance().getLifecycleHandler().getActivityStack()
        // The stack is read once and walked from the top down. For three activities the indices
        // are 2, 1, 0. If finishing removes entries from that list, walking backwards keeps the
        // remaining lower indices valid.
        for (index in activities.size - 1 downTo 0) {
            val act = activities[index]
            act.finish()
        }
    }

    private fun loadLastTouchedConfig(lastTouchedConfig: Ref.ObjectRef<Configuration>, wrapper: DatabaseWrapper) {
        // Looks up the Element whose id equals Globals.emptyPair.first and whose contextKey is
        // "0". When found, its configuration is loaded with the same wrapper.
        val lastTouched =
            SQLite.select().from(Element::class.java)
                .where(Element_Table.idProperty.eq(Globals.emptyPair.first))
                .and(Element_Table.contextKeyProperty.eq("0"))
                .querySingle(wrapper)
        if (lastTouched != null) {
            lastTouchedConfig.element = lastTouched.getConfiguration(wrapper)
        }
    }

    /**
     * The guard in deleteConfiguration reads the flag through this getter, and code outside the
     * object can check it the same way.
     */
    fun getDeleting(): Boolean = deleting
}
