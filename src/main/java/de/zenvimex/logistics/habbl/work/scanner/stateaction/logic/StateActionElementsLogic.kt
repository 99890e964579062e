/*
 * Runs the sub workflow of a scanned item's selected state action. It takes the root element id
 * from the single selected state action, then either opens that root element or deep-copies it,
 * and on save or refresh it writes the root's element rows and removes pending state uploads. The
 * spinner listener, refresh, persistStateUploads and consumeBackPress all share rootElementId,
 * rootElementFlag, stateActionRootId and the two copy tasks, so each recomputes the root id before
 * it queries or shows anything. Back handling first cancels both tasks, and may then run a
 * stale-root cleanup that calls onBackPressed again with navigateBackPending set, so the second
 * pass pops the back stack. Subclasses supply subworkflowType and applyUploads, and create picks
 * the subclass by scan type.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction.logic

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonParser
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements
import de.zenvimex.logistics.habbl.work.scanner.stateaction.StateActionDeepCopyTask
import de.zenvimex.logistics.habbl.work.scanner.stateaction.StateActionDeleteDeepCopyTask
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference

/**
 * The fragment, checklist model and scan logic may each be null; most steps go through safe calls
 * or null checks, so a missing one turns that step into a no-op.
 */
abstract class StateActionElementsLogic(
    protected val elementsFragment: FrgStateActionElements?,
    protected val checkListModel: CheckListModel?,
    protected val scanLogic: ScanLogic?,
) {
    /**
     * Null unless exactly one state action is selected and its stateValue is non-empty;
     * updateRootElementId clears it before every recomputation, so a failed lookup never keeps the
     * previous state's root.
     */
    var rootElementId: String? = null
        private set
    /**
     * Cached done flag of the root element, reset to false together with the root id and reloaded
     * by updateRootElementFlag or ensureRootElement.
     */
    var rootElementFlag: Boolean = false
    /**
     * Root id from the barcode item's own stored state action rather than from the spinner
     * selection; cleanUpStaleRoots keeps this root's copy unless it is called with popBackStack
     * set.
     */
    private var stateActionRootId: String? = null
    /**
     * Null means no copy is running; cancelDeepCopy treats a null task as already stopped.
     */
    var deepCopyTask: StateActionDeepCopyTask? = null
    /**
     * Cleared by the delete listener in onCancel and onFinish, not by cancelDeleteDeepCopy.
     */
    var deleteDeepCopyTask: StateActionDeleteDeepCopyTask? = null
    /**
     * While true, consumeBackPress pops the back stack instead of checking for unsaved changes or
     * starting the cleanup again.
     */
    var navigateBackPending: Boolean = false // Set when the sub workflow is left through a back navigation

    /**
     * Subclass value passed on to StateActionDeleteDeepCopyTask when stale roots are deleted.
     */
    abstract val subworkflowType: Int
    /**
     * Called by refresh in the same transaction right after processUploads, with the same list,
     * ordered newest first by queryStateUploadsByElement.
     */
    abstract fun applyUploads(wrapper: DatabaseWrapper, stateUploads: MutableList<StateUpload>)

    /**
     * Load the sub state action uploads of the current element
     */
    private fun loadStateUploads(wrapper: DatabaseWrapper): List<StateUpload> {
        // Matches every upload with stateOfUpload 2 in the current context, whatever its root id;
        // persistStateUploads deletes all of them after saving.
        return (SQLite.select().from(StateUpload::class.java)
            .where(StateUpload_Table.stateOfUploadProperty.eq(2))
            .and(StateUpload_Table.elementContextKeyProperty.eq(ContextHelper.instance.currentElementId)).queryList(wrapper))
    }

    /**
     * Removes the first element with the id so the trailing loop in processUploads cannot handle
     * it twice; a second upload for the same element then finds nothing and returns null.
     */
    private fun MutableList<Element>.takeByElementId(id: String): Element? =
        find { it.elementId == id }?.also { remove(it) }

    /**
     * Resets the root's unsaved rows on refresh. Each row gets flag false and runs
     * restoreTypeData, and all rows are stored in one batch update in the caller's transaction.
     * Every row is handled once, either through a matching upload or through the trailing loop.
     */
    private fun processUploads(
        wrapper: DatabaseWrapper,
        stateUploads: List<StateUpload>,
    ) {
        val readyToSave = mutableListOf<Element>()
        // Only rows of the current context with this root id and unsaved context changes; the list
        // is empty when rootElementId is null, and then nothing is written.
        val elementRoot = queryElementsWithRoot(rootElementId, wrapper)
        stateUploads.forEach { stateUpload ->
            if (stateUpload.uploadType == 0 && (stateUpload.inProgress || stateUpload.payload == null)) {
                elementRoot.takeByElementId(stateUpload.elementId)?.let { element ->
                    stateUpload.payload?.let {
                        element.backupLabel = element.toStateJson(wrapper, false, null, false, false)
                    } ?: run {
                        element.backupLabel = null
                    }
                    element.flag = false
                    restoreTypeData(element)
                    readyToSave.add(element)
                }
            }
        }
        elementRoot.forEach { element ->
            element.backupLabel = element.toStateJson(wrapper, false, null, false, false)
            element.flag = false
            restoreTypeData(element)
            readyToSave.add(element)
        }
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Element::class.java)).run {
            addAll(readyToSave)
            build().execute(wrapper)
        }
    }

    /**
     * Only element types 5 and 14 have a file step here (picture files or the signature file are
     * deleted); the other types keep their files.
     */
    private fun restoreTypeData(element: Element) {
        when (element.elementType) {
            5 -> element.camera?.deletePictureFiles(element)
            14 -> element.signature?.deleteSignatureFile(element)
        }
    }

    /**
     * Rows with a backupLabel are committed through saveElement. Rows without one are reloaded
     * from iconText through loadElement and lose their resultDate. Either way flag is cleared, and
     * all rows are written in one batch update.
     */
    private fun saveElements(elementList: List<Element>, wrapper: DatabaseWrapper) {
        elementList.forEach { element ->
            element.backupLabel?.let {
                saveElement(element, wrapper)
            } ?: run {
                loadElement(element, wrapper)
                element.resultDate = null
            }
            element.flag = false
        }
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Element::class.java)).run {
            addAll(elementList)
            build().execute(wrapper)
        }
    }

    /**
     * Applies the JSON kept in iconText back onto the type data, then deletes the preview files of
     * types 5 and 14; asJsonObject throws if iconText does not parse to a JSON object.
     */
    private fun loadElement(element: Element, wrapper: DatabaseWrapper) {
        element.applyTypeJson(JsonParser.parseString(element.iconText).asJsonObject, false, null, 11, wrapper)
        when (element.elementType) {
            5 -> element.camera?.deletePreviewFiles(element)
            14 -> element.signature?.deletePreviewFile(element)
        }
    }

    /**
     * Calls prepareForSave first, then the type hook of element type 2, 3, 4, 5 or 14; other types
     * skip straight to applying backupLabel.
     */
    private fun saveElement(element: Element, wrapper: DatabaseWrapper) {
        element.prepareForSave()
        when (element.elementType) {
            2 -> element.article?.updateScannedBarcodes(element, wrapper)
            3 -> element.barcode?.updateItemsFromJson(element, wrapper)
            4 -> element.borderoPosition?.storeBarcodeItems(element, wrapper)
            5 -> element.camera?.syncPictures(element, wrapper)
            14 -> element.signature?.finalizePreviewFile(element, wrapper)
        }
        // This runs after the type-specific save hooks, so the backup JSON is applied
        // once those hooks have run.
        element.applyJson(JsonParser.parseString(element.backupLabel).asJsonObject, false, null, wrapper)
    }

    /**
     * Update the stored root element id from the single selected state action
     */
    private fun updateRootElementId() {
        // Example: two selected actions, or one with an empty stateValue, leave both fields at
        // their reset values; the flag is only reloaded later through updateRootElementFlag or
        // ensureRootElement.
        rootElementId = null
        rootElementFlag = false
        scanLogic?.let { scanLogic ->
            val stateActions: List<BarcodeStateAction> = scanLogic.getStateActions()
            if (stateActions.size == 1 && !TextUtils.isEmpty(stateActions[0].stateValue)) {
                rootElementId = stateActions[0].stateValue
            }
        }
    }

    /**
     * Update the stored root element id of the barcode's single state action
     */
    private fun updateBarcodeRootId() {
        // Reset first, then read from the barcode item's KvState actions in its own transaction;
        // it stays null unless exactly one action with a non-empty value exists.
        stateActionRootId = null
        checkListModel?.let { model ->
            App.getDatabase().executeTransaction { wrapper ->
                model.barcodeItem.getKvState(wrapper)?.getActions(wrapper)?.apply {
                    if (size == 1 && !this[0].stateValue.isNullOrEmpty()) {
                        stateActionRootId = this[0].stateValue
                    }
                }
            }
        }
    }

    /**
     * Load the done flag of the current root element
     */
    private fun updateRootElementFlag(wrapper: DatabaseWrapper) {
        // Without a root id the flag keeps its old value; a root id with no element in the current
        // context counts as not done.
        rootElementId?.let {
            rootElementFlag = ContextHelper.instance.findCurrentElement(it, wrapper)?.done ?: false
        }
    }

    /**
     * When the root element already exists in the current context, this hides the progress, marks
     * the fragment as opened, caches the done flag and returns early. Otherwise it shows loading
     * progress and starts a StateActionDeepCopyTask for the root, kept in deepCopyTask so back
     * presses and refresh can cancel it. With a null root id it does nothing.
     */
    private fun ensureRootElement() {
        var rootElement: Element? = null
        rootElementId?.let { rootId ->
            App.getDatabase().executeTransaction { wrapper ->
                rootElement = ContextHelper.instance.findCurrentElement(rootId, wrapper)
            }
            rootElement?.let { element ->
                elementsFragment?.apply {
                    showProgress(false)
                    rootElementId = rootId
                    frgElementInitiallyOpened = true
                }
                rootElementFlag = element.done
                return
            }
            elementsFragment?.showProgress(true, R.string.txt_subworkflow_loading)
            deepCopyTask = StateActionDeepCopyTask(this, elementsFragment, rootId).also {
                it.execute(null, null, null)
            }
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry; nothing happens when
     * the fragment or its manager is null.
     */
    private fun popBackStack() {
        elementsFragment?.fragmentManager?.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * doNavigateBack decides whether finishing or cancelling the delete task re-enters back
     * handling through onBackPressed.
     */
    private fun createDeleteListener(doNavigateBack: Boolean) =
        object : StateActionDeleteDeepCopyTask.StateActionDeleteTaskListener {
            override fun onDatabaseDone(wrapper: DatabaseWrapper) {
                // unused for now
            }

            override fun onStart() {
                elementsFragment?.showProgress(true, R.string.txt_subworkflow_deleting)
            }

            // A cancelled delete still navigates back and sets navigateBackPending when back
            // navigation was requested, so the next back press pops the stack instead of starting
            // the cleanup again.
            override fun onCancel() {
                deleteDeepCopyTask = null
                elementsFragment?.showProgress(false)

                if (doNavigateBack) {
                    navigateBackPending = true
                    elementsFragment?.activity?.onBackPressed()
                }
            }

            // Saves the scan through disposeLogic and refreshes the model's additional text. When
            // requested, it sets navigateBackPending before onBackPressed so consumeBackPress
            // takes the pop branch instead of cleaning up again.
            override fun onFinish() {
                disposeLogic(scanLogic)
                deleteDeepCopyTask = null
                checkListModel?.let { elementsFragment?.updateAdditionalText(it) }
                elementsFragment?.showProgress(false)
                if (doNavigateBack) {
                    navigateBackPending = true
                    elementsFragment?.activity?.onBackPressed()
                }
            }
        }

    /**
     * Deletes the sub state action uploads of other states and starts deleting the sub workflow
     * copies of the primary items that are no longer needed.
     *
     * @param popBackStack         also delete the copy linked to the current barcode
     * @param navigateBackOnFinish navigate back after the cleanup finished
     */
    private fun cleanUpStaleRoots(popBackStack: Boolean, navigateBackOnFinish: Boolean) {
        // The whole cleanup runs in one transaction and does nothing without scanLogic; the
        // progress shown at the start is hidden either by the delete listener or by the else
        // branch below.
        App.getDatabase().executeTransaction { wrapper ->
            scanLogic?.let { scanLogic ->
                elementsFragment?.showProgress(true, R.string.txt_subworkflow_loading)
                // Deletes uploads with stateOfUpload 2 in this context whose rootElementId differs
                // from the current state's name; with no current state the list is empty and
                // nothing is deleted.
                val subSubDelete: List<StateUpload> = queryStateUploadsWithElement(scanLogic.currentState?.stateName, wrapper)
                FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(StateUpload::class.java)).run {
                    addAll(subSubDelete)
                    build().execute(wrapper)
                }
                val staleRoots: MutableList<String> = ArrayList()
                scanLogic.loadPrimaryItems()?.forEach { kvState ->
                    val stateAction: BarcodeStateAction? = kvState.loadBarcodeStateAction(wrapper)
                    val rootId = stateAction?.stateValue
                    if (rootId != null) {
                        // A root is kept when it is the barcode's own root and popBackStack is
                        // false, when no element exists for it, or when it is already listed.
                        // Example: primary roots R1, R1, R2 with stateActionRootId R2, all
                        // existing: popBackStack false gives [R1], popBackStack true gives [R1,
                        // R2].
                        val skipDelete =
                            rootId == stateActionRootId && !popBackStack || (ContextHelper.instance.findCurrentElement(
                                rootId,
                                wrapper
                            ) == null) || staleRoots.contains(rootId)
                        if (!skipDelete) {
                            staleRoots.add(rootId)
                        }
                    }
                }

                // An empty list finishes right away with the same navigation as onFinish, but
                // without disposeLogic or the additional text update.
                if (staleRoots.size > 0) {
                    deleteDeepCopyTask = StateActionDeleteDeepCopyTask(
                        createDeleteListener(navigateBackOnFinish),
                        staleRoots,
                        ContextHelper.instance.currentElementId,
                        subworkflowType, true
                    )
                    deleteDeepCopyTask?.execute(null, null, null)
                } else {
                    elementsFragment?.showProgress(false)
                    if (navigateBackOnFinish) {
                        navigateBackPending = true
                        elementsFragment?.activity?.onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Applies a newly selected state: it sets the state on scanLogic, recomputes the root id and
     * stores it in the context bundle under StateActionRootElementId. No root pops the back stack
     * and expands the details. A changed root pops the stack, then opens or copies the new root.
     * The same root only collapses the details.
     */
    fun createItemSelectedListener(): MultiDimSpinner.OnItemSelectedListener =
        object : MultiDimSpinner.OnItemSelectedListener {
            override fun onItemSelected(kvState: KvState, fromUser: Boolean) {
                scanLogic?.let { scanLogic ->
                    scanLogic.currentState = kvState
                    scanLogic.updateStateChangeFlags(checkListModel)
                    val oldRootId = rootElementId
                    updateRootElementId()
                    ContextHelper.instance.currentContextBundle()?.putString("StateActionRootElementId", rootElementId)
                    if (rootElementId == null) {
                        popBackStack()
                        elementsFragment?.setDetailsExpanded(true)
                    } else {
                        // The same root as before keeps the opened sub workflow, and no copy is
                        // started.
                        if (rootElementId != oldRootId) {
                            popBackStack()
                            ensureRootElement()
                        }
                        elementsFragment?.setDetailsExpanded(false)
                    }
                }
                elementsFragment?.updateSaveButton()
                updateActionButton()
            }

            // Only clears the state; the root id, the back stack and the buttons stay as they are.
            override fun onSelectionCleared() {
                scanLogic?.currentState = null
            }
        }

    /**
     * Returns a new empty list for a null id so that callers can iterate without a null check.
     */
    private fun queryElementsWithRoot(id: String?, wrapper: DatabaseWrapper): MutableList<Element> {
        id?.let { rootId ->
            return SQLite.select().from(Element::class.java)
                .where(Element_Table.contextKeyProperty.eq(ContextHelper.instance.currentElementId))
                .and(Element_Table.idProperty.eq(rootId))
                .and(Element_Table.hasUnsavedContextChangesProperty.eq(true)).queryList(wrapper)
        }
        return mutableListOf()
    }

    /**
     * Uploads with stateOfUpload 2 for the current context and this root, newest first by
     * timestamp; empty for a null id.
     */
    private fun queryStateUploadsByElement(id: String?, wrapper: DatabaseWrapper): MutableList<StateUpload> {
        id?.let { rootId ->
            return (SQLite.select().from(StateUpload::class.java)
                .where(StateUpload_Table.stateOfUploadProperty.eq(2))
                .and(StateUpload_Table.elementContextKeyProperty.eq(ContextHelper.instance.currentElementId))
                .and(StateUpload_Table.rootElementId.eq(rootId))
                .orderBy(StateUpload_Table.timestamp, false).queryList(wrapper))
        }
        return mutableListOf()
    }

    /**
     * Unlike queryStateUploadsByElement, this matches uploads whose rootElementId is not equal to
     * id. The inner return leaves the function directly, so the elvis only covers a null id.
     */
    private fun queryStateUploadsWithElement(id: String?, wrapper: DatabaseWrapper): MutableList<StateUpload> {
        return id?.let {
            return (SQLite.select().from(StateUpload::class.java)
                .where(StateUpload_Table.stateOfUploadProperty.eq(2))
                .and(StateUpload_Table.elementContextKeyProperty.eq(ContextHelper.instance.currentElementId))
                .and(StateUpload_Table.rootElementId.notEq(it)).queryList(wrapper))
        } ?: mutableListOf()
    }

    /**
     * function loads the done state of the root element
     *
     * @return current flag state of rootElement
     */
    protected fun isRootElementFlagged(): Boolean {
        // The AtomicReference only carries the row out of the transaction lambda. Unlike
        // queryElementsWithRoot, this query ignores unsaved changes, so any root row of the
        // context counts.
        val rootElement = AtomicReference<Element?>()
        rootElementId?.let { id ->
            App.getDatabase().executeTransaction { wrapper ->
                rootElement.set(
                    SQLite.select().from(Element::class.java).where(
                        Element_Table.contextKeyProperty.eq(
                            ContextHelper.instance.currentElementId
                        )
                    ).and(
                        Element_Table.idProperty.eq(id)
                    ).querySingle(wrapper)
                )
            }
        }
        return rootElement.get()?.done ?: false
    }

    /**
     * True when the root has at least one row with unsaved context changes; otherwise the model's
     * isMatched decides, and without a model or a root id the result is false.
     */
    fun hasUnsavedChanges(): Boolean {
        var result = false

        // Check for unsaved elements
        var unsavedCount = 0L
        rootElementId?.let {
            App.getDatabase().executeTransaction { wrapper ->
                unsavedCount = SQLite.selectCountOf().from(Element::class.java).where(
                    Element_Table.contextKeyProperty.eq(ContextHelper.instance.currentElementId))
                    .and(Element_Table.idProperty.eq(it))
                    .and(Element_Table.hasUnsavedContextChangesProperty.eq(true)).count(wrapper)
            }
        }
        if (unsavedCount > 0) {
            result = true
        } else { // Check if the model has a match
            checkListModel?.let {
                result = it.isMatched
            }
        }
        return result
    }

    /**
     * @return TRUE when state action cancel tasks are completed
     */
    fun consumeBackPress(): Boolean {
        // Check if copy tasks are stopped
        val deepCopyStopped = cancelDeepCopy()
        val deleteDeepCopyStopped = cancelDeleteDeepCopy()
        // Both tasks must report stopped, and a null task counts as stopped; if either cancel
        // fails the method returns false.
        if (deepCopyStopped && deleteDeepCopyStopped) {
            elementsFragment?.let { fragment ->
                var result = true
                // With collapsed details and a root, the fragment handles the press itself, but
                // only while its own activity is in the foreground.
                if (!fragment.isDetailsExpanded() && rootElementId != null) {
                    if (fragment.findForegroundActivity() == fragment.activity) {
                        return fragment.handleBackPressed()
                    } else {
                        result = false
                    }
                } else {
                    // Every branch from here on returns false except the pending pop, which lets
                    // the press through.
                    if (fragment.processRulesMode) {
                        fragment.showProcessingRulesDialog()
                        result = false
                    } else {
                        if (navigateBackPending) {
                            popBackStack()
                        } else {
                            if (hasUnsavedChanges()) {
                                fragment.showDiscardChanges()
                            } else {
                                // A saved row in this context keeps the barcode's own root copy;
                                // without one that copy is deleted too. Both calls navigate back
                                // when done.
                                if (hasSavedRootElement()) {
                                    cleanUpStaleRoots(false, true)
                                } else {
                                    cleanUpStaleRoots(true, true)
                                }
                            }
                            result = false
                        }
                    }
                }
                if (result) {
                    // Only a press that is let through resets the spinner to position 0.
                    scanLogic?.onSpinnerPositionSelected(null, 0)
                }
                return result
            }
        }
        // Also reached when the fragment is null.
        return false
    }

    /**
     * True when any element of the current context, not only the root, has a non-null backupLabel;
     * the context key "0" gives false without a query.
     */
    private fun hasSavedRootElement(): Boolean {
        val currentContextKey = ContextHelper.instance.currentElementId
        if (currentContextKey != "0") {
            var existingElementWithSavedState: Element? = null
            App.getDatabase().executeTransaction { wrapper ->
                existingElementWithSavedState = SQLite.select()
                    .from(Element::class.java)
                    .where(
                        Element_Table.contextKeyProperty.eq(
                            currentContextKey
                        )
                    )
                    .and(Element_Table.backupLabel.isNotNull())
                    .querySingle(wrapper)
            }
            if (existingElementWithSavedState != null) {
                return true
            }
        }
        return false
    }

    /**
     * Order matters. Uploads for the current root are processed and handed to applyUploads in one
     * transaction before the model change is announced. The barcode root id is reloaded before
     * cleanUpStaleRoots compares against it. Cleanup runs only if both copy tasks stopped, and it
     * never navigates back.
     */
    fun refresh() {
        detachFromScanLogic()
        App.getDatabase().executeTransaction { wrapper ->
            val states = queryStateUploadsByElement(rootElementId, wrapper)
            processUploads(wrapper, states)
            applyUploads(wrapper, states)
        }
        scanLogic?.onModelChanged(checkListModel)
        updateBarcodeRootId()
        elementsFragment?.updateSaveButton()
        if (cancelDeepCopy() && cancelDeleteDeepCopy()) {
            cleanUpStaleRoots(false, false)
        }
        updateActionButton()
    }

    /**
     * Update the state change flags of the scan logic for the current model
     */
    open fun detachFromScanLogic() {
        scanLogic?.updateStateChangeFlags(checkListModel)
    }

    /**
     * Update the root element ids and show the sub workflow content of the selected state
     */
    open fun prepareAndRefresh() {
        // The root ids are computed right away; the UI part is posted to the main looper, so it
        // reads rootElementId when it runs.
        updateRootElementId()
        updateBarcodeRootId()
        Handler(Looper.getMainLooper()).post {
            if (elementsFragment == null) return@post
            if (rootElementId == null) {
                elementsFragment.setDetailsExpanded(true)
                elementsFragment.showProgress(false)
            } else {
                // The first opening finds or copies the root; later calls only hide the progress
                // and refresh the bottom panel.
                if (!elementsFragment.frgElementInitiallyOpened) {
                    ensureRootElement()
                } else {
                    elementsFragment.showProgress(false)
                    elementsFragment.updateBottomPanel()
                }
                elementsFragment.setDetailsExpanded(false)
                elementsFragment.subworkflowEnterType?.let {
                    // Enter type 1 collapses the lock bottom sheet and restarts scanning; the host
                    // activity must be an ActCodeScanner for the cast.
                    if (1 == it) {
                        elementsFragment.lockBottomSheetHelper?.state = BottomSheetBehavior.STATE_COLLAPSED
                        (elementsFragment.activity as ActCodeScanner).restartScan()
                    }
                }
            }
        }
    }

    /**
     * Update the details text visibility based on the current state. Should be called on most state changes
     */
    fun updateActionButton() {
        // Without a current state the visibility stays as it was. Example: with
        // subworkflowMustBeDone, a done root hides the text and an undone root shows it; each call
        // queries the database.
        scanLogic?.currentState?.let { state ->
            if (state.subworkflowMustBeDone) {
                elementsFragment?.setDetailsTextVisible(!isRootElementFlagged())
            } else {
                elementsFragment?.setDetailsTextVisible(false)
            }
        }
    }

    /**
     * True when no task exists, otherwise the result of cancel(true); the field itself is left
     * set.
     */
    fun cancelDeepCopy(): Boolean {
        return deepCopyTask?.cancel(true) ?: true
    }

    /**
     * Same rule for the delete task.
     */
    fun cancelDeleteDeepCopy(): Boolean {
        return deleteDeepCopyTask?.cancel(true) ?: true
    }

    /**
     * Set current application context using the scanned element id and barcode id
     */
    fun setCurrentContext() {
        // Pushes the scan element id with the barcode item's id as the new context. An empty
        // element id is skipped without a log, while a missing scanLogic or model only logs a
        // warning.
        val model: ElementTypeBaseModel? = checkListModel?.barcodeItem
        if (scanLogic != null && model != null) {
            if (scanLogic?.element?.elementId.isNullOrEmpty() == false) {
                ContextHelper.instance.pushContext(
                    this.scanLogic?.element?.elementId,
                    model.id.toString()
                )
            }
        } else {
            Logger.warning(
                javaClass,
                "Can't set current context, elementId: " + scanLogic?.element?.elementId +
                        " barcode: " + checkListModel?.barcodeItem?.barcodeString + '.'
            )
        }
    }

    /**
     * Commits the sub workflow in one transaction: it updates the model state, reselects the
     * spinner state and saves the root's unsaved rows, posting a sticky refresh event only if
     * there were any. All uploads with stateOfUpload 2 in the context are deleted afterwards, even
     * without scanLogic.
     */
    fun persistStateUploads() {
        App.getDatabase().executeTransaction { wrapper ->
            scanLogic?.let { scanLogic ->
                scanLogic.updateModelState(checkListModel)
                scanLogic.selectCurrentState(elementsFragment?.multiDimSpinner)
                val elements = queryElementsWithRoot(rootElementId, wrapper)
                saveElements(elements, wrapper)
                if (elements.size > 0) {
                    EventBus.getDefault().postSticky(ActionEnum.RefreshElementFragment)
                }
            }
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(StateUpload::class.java)).run {
                addAll(loadStateUploads(wrapper))
                build().execute(wrapper)
            }
        }
        elementsFragment?.updateSaveButton()
        updateActionButton()
    }

    companion object {
        /**
         * CARGO_SCAN gets the cargo subclass; every other scan type, including a null scanLogic,
         * gets the barcode subclass.
         */
        fun create(elementsFragment: FrgStateActionElements?, checkListModel: CheckListModel?, scanLogic: ScanLogic?): StateActionElementsLogic =
            when (scanLogic?.scantype) {
                Scantype.CARGO_SCAN -> StateActionElementsLogicCargo(elementsFragment, checkListModel, scanLogic)
                else -> StateActionElementsLogicBarcode(elementsFragment, checkListModel, scanLogic)
            }

        /**
         * Barcode and cargo scans are saved asynchronously through their subclass helpers; other
         * types and null do nothing.
         */
        fun disposeLogic(scanLogic: ScanLogic?) {
            when (scanLogic?.scantype) {
                Scantype.BARCODE -> StateActionElementsLogicBarcode.saveBarcodeAsync(scanLogic)
                Scantype.CARGO_SCAN -> StateActionElementsLogicCargo.saveScanAsync(scanLogic)
                else -> {}
            }
        }
    }

    fun onElementChanged(event: ElementChangedEvent) {
        // Reacts only to the current root in the current context; the event's title must equal the
        // current element id.
        if (event.elementId == rootElementId && event.title == ContextHelper.instance.currentElementId) {
            val old = rootElementFlag
            var kvState: KvState? = null
            App.getDatabase().executeTransaction { wrapper ->
                updateRootElementFlag(wrapper)
                kvState = scanLogic?.currentState
            }
            val state = kvState
            // Navigates only on a change from not done to done with subworkflowExit 1. Example:
            // old false, new true, exit 1 builds an intent to the root with navigate_type 13; a
            // root that was already done leaves the screen as it is.
            if (state != null && state.subworkflowExit == 1 && rootElementFlag != old && rootElementFlag) {
                val fragment = elementsFragment
                val activity = fragment?.context
                val rootId = rootElementId
                if (fragment != null && activity != null && rootId != null) {
                    val intent = ContextHelper.instance.createNavigationIntent(rootId, ContextHelper.instance.currentElementId, activity)
                    intent.putExtra("navigate_type", 13)
                    intent.putExtra("SUBWORKFLOW_EXIT_TYPE", 1)
                    fragment.handleNavigationIntent(intent)
                }
            }
        }
    }
}
