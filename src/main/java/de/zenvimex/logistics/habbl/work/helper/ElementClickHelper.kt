/*
 * Routes element taps by elementType: handleElementClick sends scanner and camera types to their
 * activities and everything else to dispatchAction, which maps each type to a fragment, dialog,
 * activity or direct state change. One shared instance keeps the state that spans callbacks: the
 * element waiting for a runtime permission and the element of an open date or time picker. Actions
 * load the element's typed object with loadType and check its configuration before changing
 * anything. A change is saved in a database transaction, then refreshElement passes the state to
 * OrderLogic and an ElementChangedEvent tells the list.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.articledetail.FrgArticleDetail
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemState
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskData
import de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogUserInput
import de.zenvimex.logistics.habbl.work.dialogs.redesign.InputDialogBuilder
import de.zenvimex.logistics.habbl.work.document.DocumentLogic
import de.zenvimex.logistics.habbl.work.element.ClickGuard
import de.zenvimex.logistics.habbl.work.element.FrgElement
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.gallery.ActGallery
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.intent.IntentLogic
import de.zenvimex.logistics.habbl.work.location.FrgMap
import de.zenvimex.logistics.habbl.work.packex.FrgPackEx
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.signature.ActSig
import de.zenvimex.logistics.habbl.work.stacksort.FrgStackSort
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Every tap on an element ends here: opens the screen or dialog of the element type, sets simple
 * states, runs intents, starts scanner, camera, gallery, signature and map, and hands changed
 * elements on to OrderLogic so their state goes up to the backend.
 *
 * Element types: 1 address, 2 article, 3 barcode list, 4 bordero position, 5 camera, 6 checklist,
 * 7 single choice, 8 complex state, 9 document, 10 hyperlink, 11 intent, 12 location, 13 phone
 * call, 14 signature, 15 simple state, 16/1001/1002 text, 17 package exchange, 18 workflow,
 * 19 user input, 21 toggle state, 22 stack sort, 23 cargo scan, 24 cargo barcode, 1000 gallery,
 * 1003 article detail.
 */
class ElementClickHelper private constructor() {

    /** Element whose action waits for a permission the user is asked for. */
    @JvmField
    var pendingElementId: String? = null
    /**
     * Set together with pendingElementId in requestPermission and cleared together, so
     * onPermissionGranted can rerun the action without a database lookup.
     */
    private var pendingElement: Element? = null

    /** Element of the date or time picker on screen, to re-attach its callbacks after a restart. */
    private var pickerElement: Element? = null

    /**
     * Read anew on every use, so it follows the activity on top; actions return silently while
     * there is none.
     */
    private val activity: HabblActivity?
        get() = App.getInstance().lifecycleHandler.topHabblActivity

    // region dispatch

    fun handleElementClick(element: Element?) {
        val e = element ?: return
        loadType(e)
        // Example: types 23 and 24 both open the scanner with CARGO_SCAN; type 7 falls through to
        // dispatchAction and opens the choice dialog.
        when (e.elementType) {
            3 -> startScanner(e, Scantype.BARCODE)
            4 -> startScanner(e, Scantype.BORDERO)
            23, 24 -> startScanner(e, Scantype.CARGO_SCAN)
            5 -> startCamera(e)
            else -> dispatchAction(e, e.elementType)
        }
    }

    /** Runs the action of the element as if it was tapped; type 1000 opens its gallery. */
    fun dispatchAction(element: Element?, type: Int) {
        val e = element ?: return
        loadType(e)
        // Set before the switch, so even types without an action leave this element in
        // Globals.currentElement.
        Globals.currentElement = e
        when (type) {
            1 -> openMap(e)
            2, 1003 -> openArticleDetail(e)
            // handleElementClick picks by e.elementType, not by type; if that is no scanner or
            // camera type it dispatches again by e.elementType, so the bounce ends after one
            // round.
            3, 4, 5, 23, 24 -> handleElementClick(e)
            6 -> showConfirmDialog(e)
            7 -> handleChoiceClick(e)
            8 -> openStateComplex(e)
            9 -> openDocument(e, 0, false)
            10 -> openHyperLink(e)
            11 -> runIntentLogic(e)
            12 -> saveLocationAndOpenMap(e)
            13 -> startPhoneCall(e)
            14 -> openSignature(e)
            15 -> handleState(e)
            16, 1001, 1002, 18 -> openElementFragment(e)
            // Without a package exchange object nothing opens.
            17 -> e.packageExchange?.let { openPackEx(e, it.id) }
            19 -> handleUserInput(e)
            22 -> openStackSort(e)
            1000 -> openGalleryView(e)
            else -> Logger.debug(ElementClickHelper::class.java, "No action for element type $type")
        }
    }

    /** Quick-icon bar: runs the element's action if its configuration lets it be worked. */
    fun dispatchByConfiguration(element: Element?) {
        val e = element ?: return
        val configuration = loadConfiguration(e) ?: return
        // Same test as isWorkable, written out: rules mode blocks every element, and a disabled
        // one passes only in read mode.
        if (configuration.processRulesMode || (!e.enabled && !configuration.readModeConfigActive)) return
        dispatchAction(e, e.elementType)
    }

    /** Opens the element with this id in the current context. */
    fun handleElementById(elementId: String?) {
        if (elementId == null) return
        var element: Element? = null
        // The id is looked up together with ContextHelper.currentElementId; if nothing is found,
        // element stays null and handleElementClick ignores it.
        App.getDatabase().executeTransaction { wrapper ->
            element = Element.findByIds(elementId, ContextHelper.currentElementId, wrapper)
        }
        handleElementClick(element)
    }

    // endregion

    // region screens

    fun showFragment(fragment: Fragment, animation: Int) {
        activity?.showFragmentAtIndex(R.id.content_frame, fragment, true, true, animation)
    }

    fun replaceFragment(fragment: Fragment, tag: String, animation: Int) {
        // Differs from showFragment only by the tag, which lets later code find or pop the
        // fragment by name.
        activity?.showFragmentInternal(R.id.content_frame, fragment, true, true, animation, tag)
    }

    fun openMap(element: Element?) {
        element ?: return
        // FrgMap gets 0 here as its third argument, while saveLocationAndOpenMap passes 2.
        showFragment(FrgMap.newInstance(arrayListOf(element.elementId), element.title, 0), 1)
    }

    fun saveLocationAndOpenMap(element: Element?) {
        element ?: return
        loadType(element)
        val current = activity ?: return
        // Without fine location the action waits under request code 9; after a grant
        // onPermissionGranted replays the tap, and type 12 comes back here.
        if (ContextCompat.checkSelfPermission(current, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission(current, element, Manifest.permission.ACCESS_FINE_LOCATION, 9)
            return
        }
        val location = element.location
        // Only a fresh fix is stored; without one, or in read mode, nothing is saved and the map
        // still opens.
        val fix = HabblLocationManager.freshLocation
        if (location != null && fix != null && !isReadMode(element)) {
            // The fix is narrowed to Float, the type of the location fields.
            location.latitude = fix.latitude.toFloat()
            location.longitude = fix.longitude.toFloat()
            location.altitude = fix.altitude.toFloat()
            location.hasLocation = true
            element.hasResult = true
            element.setDone(true)
            // Same sequence as saveUserInput: result flag, done, revision reset, then one
            // transaction for both rows before the refresh.
            element.revision = 0
            App.getDatabase().executeTransaction { wrapper ->
                location.save(wrapper)
                element.save(wrapper)
            }
            // addClickToGuard is true, so repeated captures of one element count against the
            // ClickGuard limit.
            refreshElement(element, false, true)
            EventBus.getDefault().post(ElementChangedEvent(element.elementId, element.subId, 1, false))
        }
        showFragment(FrgMap.newInstance(arrayListOf(element.elementId), element.title, 2), 1)
    }

    fun openArticleDetail(element: Element?) {
        element ?: return
        showFragment(FrgArticleDetail.newInstance(element.elementId), 1)
    }

    fun openPackEx(element: Element?, packExId: Long) {
        // The current element is set only for a non-null element, but the exchange opens either
        // way.
        if (element != null) Globals.currentElement = element
        showFragment(FrgPackEx.newInstance(packExId), 1)
    }

    fun openStackSort(element: Element?) {
        element ?: return
        showFragment(FrgStackSort.newInstance(element.elementId), 1)
    }

    fun openStateComplex(element: Element?) {
        val state = element?.state ?: return
        // Named as the state screens opened from here, so that a chosen state closes them all.
        replaceFragment(FrgStateComplex.newInstanceWithPath(ComplexItemState(state), element, false), "backstackState", 1)
    }

    /** Text and workflow elements open as their own element list. */
    fun openElementFragment(element: Element?) {
        element ?: return
        showFragment(FrgElement.newInstance(element.elementId, element.elementId), 1)
    }

    fun openDocument(element: Element?, clickType: Int, showElementDialog: Boolean) {
        val e = element ?: return
        loadType(e)
        // A new DocumentLogic is built for every click, so it holds no state between clicks.
        DocumentLogic().onDocumentClick(e, clickType, showElementDialog)
    }

    fun openGalleryView(element: Element?) {
        val e = element ?: return
        val current = activity ?: return
        // Passes false as INITIAL_ELEMENT_ACTIVITY, while startCamera passes true.
        startActivity(current, ActGallery.createIntent(current, e, false))
    }

    fun openSignature(element: Element?) {
        element ?: return
        val current = activity ?: return
        val intent = Intent(current, ActSig::class.java)
        intent.putExtra("elementid", element.elementId)
        startActivity(current, intent)
    }

    fun openHyperLink(element: Element?) {
        element ?: return
        loadType(element)
        val hyperLink = element.hyperLink ?: return
        val current = activity ?: return
        // Without a resolvable url nothing opens.
        var url = hyperLink.resolveReference(element) ?: return
        for (replacement in hyperLink.replacements) {
            // Each pair is a regex and its replacement text; escapeReplacement makes $ and \ in
            // the text literal, and a null text deletes the match. Example: the pair (\s, %20)
            // turns "a b" into "a%20b".
            url = url.replace(Regex(replacement[0]), Regex.escapeReplacement(replacement[1] ?: ""))
        }
        // A url that no app can view ends in the ActivityNotFoundException that the private
        // startActivity logs.
        startActivity(current, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun runIntentLogic(element: Element?) {
        val current = activity ?: return
        element?.let { loadType(it) }
        // A null element is passed on to IntentLogic.create as well; a null result is only logged.
        val logic = IntentLogic.create(element)
        if (logic == null) {
            Logger.warning(ElementClickHelper::class.java, "No intent logic for element ${element?.elementId}")
            return
        }
        logic.start(current)
    }

    /** Dials the number; FrgElement.onActivityResult (request 1) then asks whether the person was reached. */
    fun startPhoneCall(element: Element?) {
        element ?: return
        loadType(element)
        val phoneCall = element.phoneCall ?: return
        val current = activity ?: return
        // Set here too, because this public method is also called directly and not only through
        // dispatchAction.
        Globals.currentElement = element
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneCall.phoneNumber))
        // The last FrgElement starts the dialer so that its onActivityResult gets request 1;
        // without one the activity starts it and no result comes back.
        val fragment = current.supportFragmentManager.fragments.lastOrNull { it is FrgElement }
        try {
            if (fragment != null) fragment.startActivityForResult(intent, 1)
            else current.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(ElementClickHelper::class.java, "No dialer", e)
        }
    }

    private fun startScanner(element: Element, scantype: Scantype) {
        val current = activity ?: return
        // Request codes 12 for the scanner and 11 for the camera tell the permission answers
        // apart; the tap is replayed after a grant.
        if (!hasCameraPermission(current, element, 12)) return
        val intent = Intent(current, ActCodeScanner::class.java)
        intent.putExtra("elementid", element.elementId)
        // The scan type travels as its enum name.
        intent.putExtra("scantype", scantype.name)
        intent.putExtra("titleText", element.title)
        startActivity(current, intent)
    }

    private fun startCamera(element: Element) {
        val current = activity ?: return
        if (!hasCameraPermission(current, element, 11)) return
        val intent = Intent(current, ActCamera::class.java)
        intent.putExtra("elementid", element.elementId)
        intent.putExtra("INITIAL_ELEMENT_ACTIVITY", true)
        startActivity(current, intent)
    }

    private fun startActivity(current: Activity, intent: Intent) {
        if (HabblActivity.isRunning) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Every activity start of this helper goes through here, so a missing target is logged
        // instead of crashing the app.
        try {
            current.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(ElementClickHelper::class.java, "Couldn't start activity", e)
        }
    }

    // endregion

    // region dialogs and states

    /** Checklist: pick items, or revoke a done (retractable) checklist. */
    fun showConfirmDialog(element: Element?) {
        element ?: return
        if (!isWorkable(element)) return
        val checklist = element.checklist ?: return
        // Example: not done gives dialog 3, done and retractable gives 1, done and not retractable
        // gives 7.
        val dialogId = when {
            !element.done -> 3
            checklist.isRetractable -> 1
            else -> 7
        }
        CustomDialogFragment.createElementDialog(dialogId, element).showCurrentDialog()
    }

    /** Single choice: pick one item, or revoke a done (retractable) choice. */
    fun handleChoiceClick(element: Element?) {
        val e = element ?: return
        if (!isWorkable(e)) return
        val checklist = e.checklist ?: return
        // Unlike the checklist, an undone choice and a retractable done one share dialog 1; only a
        // done, non-retractable choice gets 7.
        val dialogId = if (e.done && !checklist.isRetractable) 7 else 1
        CustomDialogFragment.createElementDialog(dialogId, e).showCurrentDialog()
    }

    /** Simple state: set it (asking first if a confirmation is due), or revoke it. */
    fun handleState(element: Element?) {
        val e = element ?: return
        if (!isWorkable(e)) return
        val state = e.state ?: return
        // Done is checked before the confirmation duty, so a done state never asks for
        // confirmation again; only an undone state without duty is set at once.
        when {
            e.done && state.isRetractable -> CustomDialogFragment.createElementDialog(5, e).showCurrentDialog()
            e.done -> CustomDialogFragment.createElementDialog(7, e).showCurrentDialog()
            state.isConfirmationDuty -> CustomDialogFragment.createElementDialog(8, e).showCurrentDialog()
            else -> setStateDone(state, e, true)
        }
    }

    /** "Person reached?" after a call whose element has call states. */
    private fun showPersonReached(element: Element) {
        CustomDialogFragment.createElementDialog(0, element).showCurrentDialog()
    }

    /** User input: date and time through the pickers, every other type through the input dialog. */
    fun handleUserInput(element: Element?) {
        val e = element ?: return
        if (!isWorkable(e)) return
        loadType(e)
        val userInput = e.userInput ?: return
        // The configuration is only used by the input dialog, but a missing one also blocks the
        // pickers.
        val configuration = loadConfiguration(e) ?: return
        val current = activity ?: return
        // Types 9 and 10 use the Material pickers, whose result strings attachDateCallback and
        // attachTimeCallback build.
        when (userInput.userInputType) {
            9 -> showDatePicker(current, e)
            10 -> showTimePicker(current, e)
            else -> FrgDialogUserInput(
                InputDialogBuilder(R.string.empty, e.title),
                MaskData(userInput, userInput.content, e, configuration)
            ).show(current.supportFragmentManager, FrgDialogUserInput::class.java.simpleName)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showDatePicker(current: HabblActivity, element: Element) {
        // Stored before the picker shows, so restorePickerCallbacks can re-attach its listener if
        // the activity is recreated while it is open.
        pickerElement = element
        // Opens on today's date, given as UTC midnight in milliseconds.
        val picker = current.showDatePicker(MaterialDatePicker.todayInUtcMilliseconds(), element.title) as MaterialDatePicker<Long>
        attachDateCallback(picker, element)
    }

    private fun showTimePicker(current: HabblActivity, element: Element) {
        pickerElement = element
        val now = Calendar.getInstance()
        // Opens on the current local hour and minute.
        val picker = current.showTimePicker(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), element.title)
        attachTimeCallback(picker, element)
    }

    private fun attachDateCallback(picker: MaterialDatePicker<Long>, element: Element) {
        picker.addOnPositiveButtonClickListener { selection ->
            val format = SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT)
            format.timeZone = TimeZone.getTimeZone("UTC")
            saveUserInput(element, format.format(Date(selection)))
        }
    }

    private fun attachTimeCallback(picker: MaterialTimePicker, element: Element) {
        picker.addOnPositiveButtonClickListener {
            // Example: 9:05 gives "09:05", zero-padded in the root locale.
            saveUserInput(element, String.format(java.util.Locale.ROOT, "%02d:%02d", picker.hour, picker.minute))
        }
    }

    private fun saveUserInput(element: Element, value: String) {
        // Cleared first, so a later restart does not re-attach callbacks for an answered picker.
        pickerElement = null
        val userInput = element.userInput ?: return
        userInput.content = value
        element.hasResult = true
        element.setDone(true)
        element.revision = 0
        App.getDatabase().executeTransaction { wrapper ->
            userInput.save(wrapper)
            element.save(wrapper)
        }
        // false and true: open dialogs stay open, and the input counts against ClickGuard.
        refreshElement(element, false, true)
        EventBus.getDefault().post(ElementChangedEvent(element.elementId, element.subId, 1, false))
    }

    /** Re-attaches the callbacks of a date or time picker that survived an activity restart. */
    @Suppress("UNCHECKED_CAST")
    fun restorePickerCallbacks(current: HabblActivity) {
        // Nothing to do unless a picker was shown and not yet answered.
        val element = pickerElement ?: return
        // Pickers are matched by type, not by tag, so every open Material picker is bound to
        // pickerElement.
        for (fragment in current.supportFragmentManager.fragments) {
            when (fragment) {
                is MaterialDatePicker<*> -> attachDateCallback(fragment as MaterialDatePicker<Long>, element)
                is MaterialTimePicker -> attachTimeCallback(fragment, element)
            }
        }
    }

    /** Reloads an element the rules or a download marked for refresh and tells the list. */
    fun refreshIfNeeded(element: Element?) {
        val e = element ?: return
        if (!e.needsRefresh) return
        // The flag is cleared and saved before the event, so the next call for this element
        // returns early.
        e.needsRefresh = false
        App.getDatabase().executeTransaction { wrapper -> e.save(wrapper) }
        EventBus.getDefault().post(ElementChangedEvent(e.elementId, e.subId, 1, false))
    }

    // endregion

    // region permissions

    private fun hasCameraPermission(current: Activity, element: Element, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(current, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        requestPermission(current, element, Manifest.permission.CAMERA, requestCode)
        return false
    }

    private fun requestPermission(current: Activity, element: Element, permission: String, requestCode: Int) {
        // Only one pending action is kept; a second request before the answer replaces the first.
        pendingElementId = element.elementId
        pendingElement = element
        // The answer arrives in the activity's permission callback; this helper learns of it only
        // through onPermissionGranted or handlePermissionDenied.
        ActivityCompat.requestPermissions(current, arrayOf(permission), requestCode)
    }

    /** Runs the action that waited for the permission. */
    fun onPermissionGranted() {
        val element = pendingElement
        // Cleared before the rerun, which sets them again if the permission is still missing.
        pendingElement = null
        pendingElementId = null
        // Replays through handleElementClick, so the element type picks the action again: scanner,
        // camera, or through dispatchAction the map.
        if (element != null) handleElementClick(element)
    }

    fun handlePermissionDenied(permission: String?, requestCode: Int) {
        pendingElement = null
        pendingElementId = null
        Logger.info(ElementClickHelper::class.java, "Permission $permission denied ($requestCode)")
        // Uses the application context, so the toast shows even without an activity on top.
        Toast.makeText(App.getInstance(), R.string.txt_permission_denied, Toast.LENGTH_LONG).show()
    }

    // endregion

    /** File of a picture of the element: Pictures/<elementId>/<subId>/<fileName>. */
    fun getImageFile(elementId: String?, subId: String?, fileName: String): File {
        return File(FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), elementId, subId), fileName)
    }

    /** Rows hold id-only stubs of the typed object (each later query of the element sets them anew), so actions load it first. */
    private fun loadType(element: Element) {
        // Runs its own transaction on every call, so a tap that passes through both dispatch
        // methods loads twice.
        App.getDatabase().executeTransaction { wrapper -> element.loadTypeForElement(wrapper) }
    }

    private fun loadConfiguration(element: Element): Configuration? {
        var configuration: Configuration? = null
        // The result leaves the transaction lambda through a captured var and stays null if the
        // element has no configuration.
        App.getDatabase().executeTransaction { wrapper -> configuration = element.getConfiguration(wrapper) }
        return configuration
    }

    /**
     * A missing configuration counts as not read mode.
     */
    private fun isReadMode(element: Element): Boolean = loadConfiguration(element)?.readModeConfigActive == true

    /** Enabled elements of a configuration that is not processing rules (read mode may look at all). */
    private fun isWorkable(element: Element): Boolean {
        // Without a configuration nothing is workable.
        val configuration = loadConfiguration(element) ?: return false
        if (configuration.processRulesMode) return false
        return element.enabled || configuration.readModeConfigActive
    }

    companion object {
        /**
         * Created once, and the private constructor keeps it the only instance, so every caller
         * shares the pending permission and picker state.
         */
        private val helper = ElementClickHelper()

        @JvmStatic
        fun getInstance(): ElementClickHelper = helper

        /**
         * Kotlin callers use instance and Java callers getInstance; the JvmName keeps the property
         * getter from clashing with getInstance.
         */
        @get:JvmName("instanceProperty")
        val instance: ElementClickHelper
            get() = helper

        /**
         * The element changed: its state (and that of its parents) goes to OrderLogic, which
         * queues it for upload. With addClickToGuard the change counts as a click, and repeated
         * changes of one element (20 within 30 s) are dropped. closeAlertDialog closes the open
         * element dialog.
         */
        @JvmStatic
        fun refreshElement(element: Element?, closeAlertDialog: Boolean, addClickToGuard: Boolean) {
            val e = element ?: return
            // Runs before the guard check, so dialogs close even when the change is then dropped.
            if (closeAlertDialog) {
                val current = App.getInstance().lifecycleHandler.topHabblActivity
                current?.supportFragmentManager?.fragments
                    ?.filterIsInstance<CustomDialogFragment>()
                    ?.forEach { it.dismissAllowingStateLoss() }
            }
            // ClickGuard is asked only with addClickToGuard; otherwise every change goes through.
            if (addClickToGuard && !ClickGuard.allowClick(e.compositeId)) {
                Logger.info(ElementClickHelper::class.java, "Too many changes of ${e.compositeId}")
                return
            }
            var configuration: Configuration? = null
            App.getDatabase().executeTransaction { wrapper -> configuration = e.getConfiguration(wrapper) }
            // Without a configuration the element's own configurationId is used and read mode
            // counts as off.
            val config = configuration
            OrderLogic.getInstance().setElementState(
                e, false, true, null, config?.configurationId ?: e.configurationId,
                config?.readModeConfigActive == true, false
            )
        }

        /** After a state transition: the list shows the change and the rules run (unless only buffered). */
        @JvmStatic
        fun applyElementChange(element: Element?, noUpdates: Boolean) {
            val e = element ?: return
            // noUpdates skips both the list event and the rules check.
            if (noUpdates) return
            EventBus.getDefault().post(ElementChangedEvent(e.elementId, e.subId, 1, true))
            ActionsCheck(App.getInstance()).checkElement(e, false)
        }

        /** A choice changed the element: it has a result now. */
        @JvmStatic
        fun markElementChanged(element: Element?) {
            val e = element ?: return
            e.hasResult = true
            // Sets modificationDate to now but leaves done and revision as they are, unlike
            // saveUserInput.
            e.modificationDate = Date()
            App.getDatabase().executeTransaction { wrapper -> e.save(wrapper) }
        }

        /** Sets (done) or revokes a simple state; the transition saves, refreshes and uploads. */
        @JvmStatic
        fun setStateDone(state: State?, element: Element?, done: Boolean) {
            val s = state ?: return
            val e = element ?: return
            // Setting passes the state's own stateString as target and revoking passes null with
            // the last flag true; either runs inside one transaction.
            App.getDatabase().executeTransaction { wrapper ->
                if (done) {
                    s.applyStateTransition(s, s.stateString, "", Translator(), e, true, wrapper, false, false)
                } else {
                    s.applyStateTransition(s, null, "", Translator(), e, true, wrapper, false, true)
                }
            }
            // Posted after the transaction, with the same arguments as after a user input.
            EventBus.getDefault().post(ElementChangedEvent(e.elementId, e.subId, 1, false))
        }

        /** After a call: ask whether the person was reached. */
        @JvmStatic
        fun showInfoDialog(element: Element?) {
            val e = element ?: return
            // Goes through the shared instance because showPersonReached is private to it.
            getInstance().showPersonReached(e)
        }

        /**
         * Opens the element through ActMain's navigation (builds its back stack). click: the user worked the element,
         * its state goes up as after any element action (refreshElement, the change counting as a click).
         */
        @JvmStatic
        fun openElement(element: Element?, checkDisabled: Boolean, click: Boolean) {
            val e = element ?: return
            // With checkDisabled, a disabled or hidden element is not opened, and with click set
            // it is not refreshed either.
            if (checkDisabled && (!e.enabled || !e.visible)) return
            if (click) refreshElement(e, false, true)
            val intent = Intent(App.getInstance(), ActMain::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a running ActMain, removes the activities above it
            // and delivers the extras to it as a new intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("NAVIGATE_FROM_POPBACKSTACK", e.elementId)
            intent.putExtra("NAVIGATE_CLASS_NAME", FrgElement::class.java.name)
            intent.putExtra("click", click)
            // Without a current activity the start comes from the application context, which needs
            // NEW_TASK.
            val current = App.getInstance().lifecycleHandler.currentActivity
            if (current != null) current.startActivity(intent)
            else App.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
