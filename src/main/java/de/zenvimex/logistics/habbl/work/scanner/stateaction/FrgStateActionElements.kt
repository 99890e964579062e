/*
 * Runs the state-action screen for one scanned checklist item: a bottom sheet with the barcode,
 * scan time, additional text, a state spinner and a save button, plus a nested element fragment
 * kept in the child back stack. The host ActCodeScanner supplies the scan logic, and the
 * fragment's arguments supply the checklist model and subworkflow enter type; onCreateView passes
 * both into a StateActionElementsLogic, and most actions go through that object. EventBus events
 * for element changes, uploads and rules mode decide when the save button and the panels are
 * recomputed. While rules mode is on, element events are queued and a requested exit is held back;
 * both are carried out when the matching disable event arrives. onCreateView must run before
 * onViewCreated and before any event handler, because each of them uses the lateinit logic object.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.evernote.android.state.State
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.raizlabs.android.dbflow.sql.language.SQLite

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.appnavigation.Navigator
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.element.FrgElement
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.events.ProcessRulesModeEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.LockBottomSheetHelper
import de.zenvimex.logistics.habbl.work.helper.OrientationHelper
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.scanner.cargo.groups.ChangeGroupView
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner
import de.zenvimex.logistics.habbl.work.scanner.stateaction.logic.StateActionElementsLogic
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Queue

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FrgStateActionElements : HabblFragment(
    ToolbarBuilder()
        .withColorScheme(5)
        .withLockToolbar(true)
        .withExpanded(false)
        .withIsHabblIconVisible(false)
) {

    /**
     * Nested element fragment created by showElementFragment; it stays null until then, so the
     * save-button height updates before that point do nothing.
     */
    private var frgElement: FrgElement? = null

    /**
     * Kept so that onDestroyView can remove the same listener instance it added to the child
     * fragment manager.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Navigation intent held back while another activity was in the foreground; onResume replays
     * it once and then clears it.
     */
    private var pendingIntent: Intent? = null
    /**
     * Created on the first handleNavigationIntent call and reused afterwards, so it keeps the
     * navigation frame found at that moment.
     */
    private var navigator: Navigator? = null
    private var bottomSheetHelper: LockBottomSheetHelper? = null
    /**
     * Borrowed from the host ActCodeScanner. It stays null under any other host, and then
     * setupSpinner returns early and group changes set no change flag.
     */
    private var scanLogic: ScanLogic? = null

    @State
    var checkListModel: CheckListModel? = null

    @State
    var frgElementInitiallyOpened = false
    /**
     * Assigned in onCreateView; any access before that throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var stateActionLogic: StateActionElementsLogic
    var multiDimSpinner: MultiDimSpinner? = null
        private set

    /**
     * Read from the arguments in onCreateView as a serializable Int, and read again in
     * showElementFragment with a default of 0.
     */
    @State
    var subworkflowEnterType: Int? = 0
    val lockBottomSheetHelper: LockBottomSheetHelper?
        get() = bottomSheetHelper

    /**
     * Refreshes the save button after an upload is saved, but only while this fragment's root
     * element is on top in the foreground activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContextStateUploadSaved(action: ActionEnum) {
        if (action == ActionEnum.ContextStateUploadSaved && isCurrentElementActive()) {
            updateSaveButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the toolbar home item would not reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    /** Compares Context root id’s. Only updates the GUI when given Event is active. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ElementChangedEvent) {
        // The subscription is sticky, so the last posted event is also delivered at registration
        // time and can land in the queue at once.
        if (processRulesMode) {
            // Queue the event — don't touch the UI yet
            pendingEvents.offer(event)
            return
        }

        // The logic sees every event that is not queued, but the UI updates only when the root
        // element is the active one.
        stateActionLogic.onElementChanged(event)
        if (isCurrentElementActive()) {
            checkListModel?.let { updateAdditionalText(it) }
            updateSaveButton()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout comes from the com.habbl resources, while most view ids are looked up through
        // this package's R.
        val rootLayout = inflater.inflate(com.habbl.R.layout.frg_state_action_elements, container, false)
        val activity = activity
        // Registers this fragment on the scanner activity and borrows its scan logic;
        // onDestroyView clears the activity's reference again.
        if (activity is ActCodeScanner) {
            val actCodeScanner = activity
            actCodeScanner.stateActionElements = this
            scanLogic = actCodeScanner.scanLogic
            OrientationHelper.INSTANCE.setUnspecifiedOrientation(actCodeScanner)
        }
        // Arguments are read before the logic is created, because create receives the checklist
        // model.
        arguments?.let { args ->
            checkListModel = args.getSerializable("CHECKLIST_MODEL") as CheckListModel?
            subworkflowEnterType =
                args.getSerializable("SUBWORKFLOW_ENTER_TYPE") as Int?
        }
        stateActionLogic =
            StateActionElementsLogic.create(this, checkListModel, scanLogic)

        // EventBus throws when an already registered subscriber registers again. Registration
        // lasts until onDestroy, so a recreated view would otherwise register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootLayout
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the bottom sheet its themed background with rounded top corners.
        val bottomSheet = this.view?.findViewById<ConstraintLayout>(R.id.clStateActionElementsBottomSheet)
        bottomSheet?.setThemedBackground(
            com.habbl.R.drawable.top_rounded_corner_background,
            com.habbl.R.attr.color_stateActionBottomSheetBackground_themed
        )
        val clContainer = view.findViewById<ConstraintLayout>(R.id.clStateActionElementsBottomSheet)
        // The sheet cannot be hidden, and its half-expanded state takes half of the parent's
        // height, as setDetailsExpanded(false) relies on.
        bottomSheetHelper = LockBottomSheetHelper(clContainer)
        bottomSheetHelper?.apply {
            setHideable(false)
            setHalfExpandedRatio(0.5f)
        }
        // onDestroyView undoes this setup: it cancels both copy tasks and pops the ContextHelper
        // context.
        stateActionLogic.setCurrentContext()
        setupSpinner()
        stateActionLogic.prepareAndRefresh()
        bindCheckList()
        bindSaveButton()
        registerBackStackListener()
    }

    /**
     * Hides with GONE, so the details text takes no space while hidden.
     */
    fun setDetailsTextVisible(visible: Boolean) {
        val additionalTextView =
            view?.findViewById<TextView>(R.id.tvStateActionDetails)
        if (visible) {
            additionalTextView?.visibility = View.VISIBLE
        } else {
            additionalTextView?.visibility = View.GONE
        }
    }

    /**
     * Shows the cargo group section and binds it to the given scan and barcode. Any group change
     * only sets isChanged on the scan logic, and does nothing when there is no scan logic.
     */
    fun setupCargoBarcodeChangeGroupsView(
        cargoBarcodeGroups: MutableList<CargoBarcodeGroup>,
        cargoScan: CargoScan,
        cargoBarcode: CargoBarcode,
        configuration: Configuration?
    ) {
        val separatorTop = view?.findViewById<View>(R.id.dividerCargoGroups)
        separatorTop?.visibility = View.VISIBLE
        val clContainerCargoGroups = view?.findViewById<LinearLayout>(R.id.llCargoGroups)
        clContainerCargoGroups?.visibility = View.VISIBLE
        val changeGroupView =
            view?.findViewById<ChangeGroupView>(R.id.changeGroupView)
        changeGroupView?.let { changeGroupViewNotNull ->
            changeGroupViewNotNull.bindCargo(
                cargoBarcodeGroups,
                cargoScan,
                cargoBarcode,
                configuration
            )
            changeGroupViewNotNull.setOnGroupChangeCallback {
                val logic = scanLogic ?: return@setOnGroupChangeCallback
                logic.isChanged = true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // forceCheck skips the foreground-activity comparison, so only the top child element's id
        // decides here.
        if (isCurrentElementActive(true)) {
            updateSaveButton()
        }

        // Replays a navigation intent held back by handleNavigationIntent, and clears it so it
        // runs only once.
        pendingIntent?.let {
            handleNavigationIntent(it)
            pendingIntent = null
        }
    }

    /**
     * The listener is removed and the activity's reference cleared before the copy tasks are
     * cancelled and the context is popped.
     */
    override fun onDestroyView() {
        val activity = activity
        if (activity is ActCodeScanner) {
            backStackListener?.let {
                childFragmentManager.removeOnBackStackChangedListener(it)
            }
            activity.stateActionElements = null
        }
        stateActionLogic.cancelDeleteDeepCopy()
        stateActionLogic.cancelDeepCopy()
        ContextHelper.getInstance().popContext()
        super.onDestroyView()
    }

    /**
     * True only when the topmost HabblFragment child is a FrgElement whose elementId equals the
     * root element id. For example, with root "A" and a pushed element "B" on top it returns
     * false, as it does when there is no child, the child is not a FrgElement, or the id is null.
     * Without forceCheck it also returns false when another activity is in the foreground.
     */
    fun isCurrentElementActive(forceCheck: Boolean = false): Boolean {
        if (findForegroundActivity() != activity && !forceCheck) return false

        val childFragment = findHabblChildFragment()
        return (childFragment as? FrgElement)?.elementId?.let {
            it == stateActionLogic.rootElementId
        } ?: false
    }

    /**
     * Each read of this property calls consumeBackPress on the logic.
     */
    val isStateActionEnabled: Boolean
        get() = stateActionLogic.consumeBackPress()

    /**
     * Writes the barcode, shows the date row only when the scan item has a timestamp, then the
     * additional text, and finally lets the logic update the action button.
     */
    private fun bindCheckList() {
        checkListModel?.let { model ->
            view?.findViewById<TextView>(R.id.tvStateActionBarcode)?.apply {
                text = model.barcode
            }
            model.barcodeItem.timestamp?.let { date ->
                view?.findViewById<TextView>(R.id.tvStateActionDate)?.apply {
                    visibility = View.VISIBLE
                    text = formatTime(date)
                }
            }
            updateAdditionalText(model)
        }
        stateActionLogic.updateActionButton()
    }

    /**
     * Formats hour and minute, then day, full month name and year, with month names taken from the
     * app's locale.
     */
    private fun formatTime(date: Date): String =
        SimpleDateFormat("HH:mm · dd.MMMM yyyy", LocaleManager.getLocale()).format(date)

    /**
     * Needs both the spinner view and the scan logic. The spinner is filled, set to the current
     * state and then gets its listener. With more than one secondary item the panel is shown; with
     * exactly one it is hidden and that item becomes the current state; with none or null the
     * panel keeps its layout default.
     */
    private fun setupSpinner() {
        val spinner =
            view?.findViewById<MultiDimSpinner>(R.id.spinnerStateAction)
        val logic = scanLogic
        if (spinner == null || logic == null) return
        this.multiDimSpinner = spinner
        logic.setupSpinner(spinner, checkListModel, context)
        logic.selectCurrentState(spinner)
        spinner.setOnItemSelectedListener(stateActionLogic.createItemSelectedListener())
        logic.loadSecondaryItems()?.let { stateList ->
            if (stateList.size > 1) {
                setBottomPanelVisible(true)
            } else if (stateList.size == 1) {
                setBottomPanelVisible(false)
                logic.currentState = stateList.first()
            }
        }
    }

    /**
     * While rules are running, a save click only shows the please-wait dialog and does not
     * refresh.
     */
    private fun bindSaveButton() {
        view?.findViewById<AppCompatButton>(R.id.btnStateActionSave)?.apply {
            setOnClickListener {
                if (processRulesMode) {
                    showProcessingRulesDialog()
                } else {
                    stateActionLogic.refresh()
                }
            }
        }
    }

    /**
     * Passes the height of the visible save button to the element fragment
     */
    private fun updateBottomSheetPeek(saveButton: AppCompatButton) {
        frgElement?.updateActionBar(saveButton.height)
    }

    /**
     * Resets the space reserved for the save button when it is hidden
     */
    private fun resetBottomSheetPeek() {
        frgElement?.updateActionBar(0)
    }

    /**
     * Resets the space reserved for the save button when it is hidden
     */
    private fun resetPeekHeight() {
        frgElement?.updateActionBar(0)
    }

    /**
     * The button shows only when there are unsaved changes and neither the deep-copy task nor the
     * delete task is running. Visibility is changed only on a real switch, so the peek is not
     * updated again. The post waits for layout, so the measured height is not zero.
     */
    fun updateSaveButton() {
        val saveButton = view?.findViewById<AppCompatButton>(R.id.btnStateActionSave) ?: return
        val shouldShow = stateActionLogic.hasUnsavedChanges() &&
                stateActionLogic.deepCopyTask == null &&
                stateActionLogic.deleteDeepCopyTask == null

        if (shouldShow) {
            if (saveButton.visibility != View.VISIBLE) {
                saveButton.visibility = View.VISIBLE

                // Only update sheet peek in landscape
                if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    saveButton.post {
                        updateBottomSheetPeek(saveButton)
                    }
                }
            }
        } else {
            if (saveButton.visibility != View.GONE) {
                saveButton.visibility = View.GONE

                // Only reset peek in landscape
                if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    saveButton.post {
                        resetBottomSheetPeek()
                    }
                }
            }
        }
    }

    /** Brings the right Navigation handler for the given Intent */
    fun handleNavigationIntent(intent: Intent) {
        // The navigation frame is looked up only on this first call.
        if (navigator == null)
            navigator = Navigator(activity as HabblActivity, view?.findViewById(R.id.flStateActionNavigation))
        // Intents without a "navigate" extra are ignored.
        intent.getStringExtra("navigate")?.let {
            // When another activity is in the foreground, open activities are closed and the
            // intent waits for onResume.
            if (findForegroundActivity() != activity) {
                navigator?.closeOpenActivities()
                pendingIntent = intent
                return
            }
            navigator?.navigateFromFragment(
                intent,
                this,
                stateActionLogic.rootElementId,
                ContextHelper.getInstance().currentElementId
            )
            // The exit check runs only after a navigation was carried out.
            handleSubworkflowExit(intent)
        }
    }

    /** Refreshes and leaves the screen when the subworkflow reports exit type 1 */
    private fun handleSubworkflowExit(intent: Intent) {
        // Only exit type 1 refreshes and leaves; a missing extra counts as 0 and does nothing.
        if (intent.getIntExtra("SUBWORKFLOW_EXIT_TYPE", 0) != 1) {
            return
        }
        stateActionLogic.refresh()
        deferBackPress()
    }

    /**
     * Each call builds a new element fragment and replaces the content frame with it. The
     * back-stack entry is named after the root id, and the registered listener then recomputes the
     * bottom panel.
     */
    fun showElementFragment(elementRootId: String) {
        // Read again from the arguments with a default of 0, so a missing argument becomes 0
        // instead of null.
        subworkflowEnterType = arguments?.getInt("SUBWORKFLOW_ENTER_TYPE", 0) ?: 0
        frgElement =
            FrgElement.createWithArguments(
                elementRootId,
                checkListModel?.barcode,
                null,
                com.habbl.R.dimen.state_action_nested_padding_top,
                com.habbl.R.dimen.state_action_bottom_sheet_peek_height,
                subworkflowEnterType ?: 0
            )
        frgElement?.let { element ->
            childFragmentManager
                .beginTransaction()
                .replace(
                    com.habbl.R.id.content_frame,
                    element,
                    element.javaClass.simpleName
                )
                .addToBackStack(elementRootId)
                .commit()
        }
    }

    fun updateAdditionalText(cl: CheckListModel) {
        var conf: Configuration? = null
        // The configuration is looked up by the barcode item's configuration id inside a
        // transaction. With no match or no additional text, the default info string is shown.
        App.getDatabase().executeTransaction { databaseWrapper ->
            conf = SQLite.select()
                .from(Configuration::class.java)
                .where(Configuration_Table.idProperty.eq(cl.barcodeItem.configId))
                .querySingle(databaseWrapper)
        }
        // A missing additional text on the item shows the default info string, as does a
        // translation that comes back empty.
        val info = cl.barcodeItem.additionalText
        if (conf == null || info == null) {
            view?.findViewById<TextView>(R.id.tvStateActionAdditionalText)
                ?.setText(com.habbl.R.string.txt_additional_info)
            return
        }
        val translator = Translator()
        val text = translator.translate(info, conf)
        if (TextUtils.isEmpty(text)) {
            view?.findViewById<TextView>(R.id.tvStateActionAdditionalText)
                ?.setText(com.habbl.R.string.txt_additional_info)
        } else {
            view?.findViewById<TextView>(R.id.tvStateActionAdditionalText)?.text = text
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item behaves like the system back button.
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Walks the child fragments from the last added to the first and returns the topmost
     * HabblFragment, or null when there is none.
     */
    private fun findHabblChildFragment(): HabblFragment? {
        val fragments = childFragmentManager.fragments
        if (fragments.isNullOrEmpty()) return null
        for (f in fragments.reversed()) {
            if (f is HabblFragment) {
                return f
            }
        }
        return null
    }

    private fun registerBackStackListener() {
        backStackListener =
            FragmentManager.OnBackStackChangedListener { updateBottomPanel() }
        childFragmentManager.addOnBackStackChangedListener(backStackListener!!)
    }

    /**
     * When a nested element other than the root is on top and a root id is known, the save button
     * and the coordinator are hidden. In every other case, including no root id, the coordinator
     * is shown and the save button is recomputed.
     */
    fun updateBottomPanel() {
        if (!isCurrentElementActive()) {
            if (stateActionLogic.rootElementId != null) {
                val saveButton = view?.findViewById<AppCompatButton>(R.id.btnStateActionSave)
                if (saveButton != null && saveButton.visibility != View.GONE) {
                    saveButton.visibility = View.GONE
                    // Only reset peek in landscape
                    if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                        saveButton.post {
                            resetPeekHeight()
                        }
                    }
                }
                view?.findViewById<CoordinatorLayout>(R.id.coordinatorStateActionElements)?.visibility = View.GONE
                return
            }
        }
        view?.findViewById<CoordinatorLayout>(R.id.coordinatorStateActionElements)?.visibility = View.VISIBLE
        updateSaveButton()
    }

    private fun setBottomPanelVisible(visible: Boolean) {
        val panel = view?.findViewById<LinearLayout>(R.id.llStateActionSpinner)
        val divider = view?.findViewById<View>(R.id.dividerStateActionSpinner)
        // Visibility changes only when both the panel and its divider are found.
        if (panel != null && divider != null) {
            if (visible) {
                panel.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
            } else {
                panel.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }
    }

    /**
     * The last non-null child fragment decides: if it implements the back-click interface, its
     * shouldPopOnBack answers; otherwise the result is true. An ArrayIndexOutOfBoundsException is
     * logged and also gives true.
     */
    fun handleBackPressed(): Boolean {
        val shouldLeave: Boolean
        try {
            val fragments = childFragmentManager.fragments
            var currentFragment: Fragment? = null
            for (i in fragments.indices.reversed()) {
                if (fragments[i] != null) {
                    currentFragment = fragments[i]
                    break
                }
            }
            shouldLeave =
                if (currentFragment is ActMain.FragmentOnBackClickInterface) (currentFragment as ActMain.FragmentOnBackClickInterface).shouldPopOnBack() else true
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.warningWithError(FrgStateActionElements::class.java, e.message, e)
            return true
        }
        return shouldLeave
    }

    /** Returns the current Activity Instance that is not finishing at the moment */
    fun findForegroundActivity(): Activity? {
        // Scan activity stack top-down and return first valid activity
        val handler = App.getInstance().lifecycleHandler
        // Falls back to getCurrentActivity when there is no handler or stack, or when every
        // stacked activity is finishing.
        if (handler != null) {
            val activityStack = handler.activityStack
            if (activityStack != null) {
                for (activity in activityStack.reversed()) {
                    if (!activity.isFinishing) {
                        return activity
                    }
                }
            }
        }
        return App.getInstance().lifecycleHandler?.getCurrentActivity()
    }

    /**
     * A resId of -1 keeps the current loading text. Showing progress hides the content and
     * disables the spinner; hiding it restores both, and the save button shows again only if
     * updateSaveButton's conditions hold.
     */
    fun showProgress(value: Boolean, resId: Int = -1) {
        if (value) {
            if (resId != -1) {
                view?.findViewById<TextView>(R.id.tvStateActionLoading)?.setText(resId)
            }
            view?.findViewById<LinearLayout>(R.id.llStateActionLoading)?.visibility = View.VISIBLE
            view?.findViewById<CoordinatorLayout>(R.id.coordinatorStateActionElements)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.flStateActionNavigation)?.visibility = View.GONE
            view?.findViewById<AppCompatButton>(R.id.btnStateActionSave)?.visibility = View.GONE
            updateLayoutVisibility()
            multiDimSpinner?.isEnabled = false
        } else {
            view?.findViewById<LinearLayout>(R.id.llStateActionLoading)?.visibility = View.GONE
            view?.findViewById<CoordinatorLayout>(R.id.coordinatorStateActionElements)?.visibility = View.VISIBLE
            view?.findViewById<FrameLayout>(R.id.flStateActionNavigation)?.visibility = View.VISIBLE
            updateLayoutVisibility()
            multiDimSpinner?.isEnabled = true
            updateSaveButton()
        }
    }

    private fun updateLayoutVisibility() {
        // The info layout is shown only when there is no root element id.
        if (stateActionLogic.rootElementId == null) {
            view?.findViewById<View>(R.id.layoutStateActionInfo)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.layoutStateActionInfo)?.visibility = View.GONE
        }
    }

    /** The details count as expanded while the info layout that setDetailsExpanded shows is visible. */
    fun isDetailsExpanded(): Boolean =
        view?.findViewById<View>(R.id.layoutStateActionInfo)?.visibility == View.VISIBLE

    /**
     * Expanding opens the sheet fully. Collapsing locks dragging and moves to the half-expanded
     * state, whose 0.5 ratio is set in onViewCreated.
     */
    fun setDetailsExpanded(expand: Boolean) {
        if (expand) {
            view?.findViewById<View>(R.id.layoutStateActionInfo)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.dividerStateActionCollapsed)?.visibility = View.GONE
            bottomSheetHelper?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            view?.findViewById<View>(R.id.layoutStateActionInfo)?.visibility = View.GONE
            view?.findViewById<View>(R.id.dividerStateActionCollapsed)?.visibility = View.VISIBLE
            bottomSheetHelper?.apply {
                setDraggable(false)
                updateState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
        }
    }

    /**
     * Rules-mode state: the mode flag, the element id that started it, the element events queued
     * meanwhile, and whether an exit is waiting.
     */
    var processRulesMode: Boolean = false
        private set
    private var processRulesElementId: String? = null
    private val pendingEvents: Queue<ElementChangedEvent> = LinkedList()
    private var reloadPending = false

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventProcessRulesMode(event: ProcessRulesModeEvent) {

        // Enabling is accepted only when no mode is active, and disabling only for the same mode
        // value. For example, enable "X", then enable "Y" is ignored, disable "Y" is ignored, and
        // disable "X" ends the mode.
        if (processRulesElementId == null && event.mode != null && event.isEnabled) {
            processRulesMode = true
            processRulesElementId = event.mode ?: return
        } else if (processRulesElementId == event.mode && !event.isEnabled) {
            processRulesElementId = null
            processRulesMode = false
            // All queued events are replayed in order unless rules mode starts again. Then a back
            // press deferred while rules ran is carried out.
            while (!processRulesMode) {
                // Replayed events go through the normal handler. Events left in the queue after a
                // new enable wait for the next matching disable.
                val pending = pendingEvents.poll() ?: break
                onEventMainThread(pending)
            }
            if (reloadPending) {
                deferBackPress()
            }
        }
    }

    /**
     * Only informs the user; the OK button does nothing.
     */
    fun showProcessingRulesDialog() {
        val rootView = view ?: return

        SimpleAlertDialogBuilder(
            this,
            rootView as ViewGroup,
            getString(com.habbl.R.string.txt_executing_rules),
            getString(com.habbl.R.string.txt_executing_rules_please_wait)
        ).setPositiveButtonDefaultColor(
            android.R.string.ok
        ) { }
    }

    /**
     * Cancel keeps the changes; the discard button calls persistStateUploads on the logic.
     */
    fun showDiscardChanges() {
        val rootView = view ?: return

        SimpleAlertDialogBuilder(
            this,
            rootView as ViewGroup,
            getString(com.habbl.R.string.txt_DiscardChanges),
            getString(com.habbl.R.string.unsaved_changes_discard)
        ).setPositiveButtonDefaultColor(
            android.R.string.cancel
        ) { }
            .setNegativeButtonDefaultColor(com.habbl.R.string.txt_discard) {
                stateActionLogic.persistStateUploads()
            }
    }

    private fun deferBackPress() {
        // No rules are being processed, so leave the screen
        if (processRulesElementId == null) {
            // Posting runs the back press after the current event or callback has returned. It
            // casts the host to ActCodeScanner, and reloadPending is cleared right away.
            Handler(Looper.getMainLooper()).post {
                (activity as ActCodeScanner).onBackPressed()
            }
            reloadPending = false
        } else {
            // Keep waiting until rule processing has finished
            reloadPending = true
        }
    }

    companion object {
        /**
         * The argument keys match the ones read in onCreateView and showElementFragment.
         */
        fun newInstance(checkListModel: CheckListModel?, subworkflowEnterType: Int): FrgStateActionElements {
            val fragment = FrgStateActionElements()
            val args = Bundle()
            args.putSerializable("CHECKLIST_MODEL", checkListModel)
            args.putInt("SUBWORKFLOW_ENTER_TYPE", subworkflowEnterType)
            fragment.arguments = args
            return fragment
        }
    }
}
