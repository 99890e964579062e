/*
 * Hosts the scanning screens. onCreate reads the title, scantype and reader type from the intent
 * extras, loads the matching Element inside a database transaction, builds a ScanLogic from them
 * and puts either an FrgScan or an FrgCargoScan into content_frame. Back presses, key events, new
 * intents and activity results are routed to the state-action fragment, the scan fragments or the
 * scan logic, depending on which of stateActionElements, stateComplex and scanLogic are set. While
 * stateActionElements is set, getSupportFragmentManager returns that fragment's child manager, so
 * fragment lookups and transactions go there. onStop reports the finished scan, and onDestroy
 * releases the response handler and closes the executor dispatcher.
 */
package de.zenvimex.logistics.habbl.work.scanner

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import butterknife.BindView

import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.appnavigation.Navigable
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.OrientationHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.cargo.FrgCargoScan
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScan
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.scanner.scanresponse.ScanResponseHandler
import de.zenvimex.logistics.habbl.work.scanner.spinner.ScanSpinnerHandler
import de.zenvimex.logistics.habbl.work.scanner.stateaction.FrgStateActionElements
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Base for all kinds of scanning.
 * Setup and global variables happens here for all kinds of scan-setups.
 * Activity is always the same and fixed to portrait mode. Behaviour changes via loaded scanLogic.
 */
class ActCodeScanner :
    HabblActivity(
        R.layout.act_code_scanner,
        ToolbarBuilder()
    ),
    ActMain.ActivityOnTourUpdateDialogInterface,
    Navigable {
    /**
     * Set once in onCreate. On API N and above it is a fixed thread pool, which onDestroy closes.
     * Below N it is Job() + Dispatchers.Default, which nothing closes. It can be read from outside
     * but only assigned here.
     */
    var coroutineContext: CoroutineContext? = null
        private set

    /// The logic that handles the connection between scan-fragment, dbflow and its operations
    @JvmField
    var scanLogic: ScanLogic? = null

    /// The optional logic for the stateAction based on an element (no complex stateAction)
    var stateActionElements: FrgStateActionElements? = null

    /// The optional logic for the stateAction based on a complex (no element stateAction)
    var stateComplex: FrgStateComplex? = null

    /**
     * Holds the FrgScan created most recently by addScanFragment or addIndexedCargoScan. Each
     * indexed cargo scan overwrites it, so it points to the latest one only.
     */
    @JvmField
    var scanFragment: FrgScan? = null

    /**
     * Assigned only by addCargoScanFragment. When it is set and no state action is open,
     * onActivityResult delivers results to this fragment's child fragments instead.
     */
    var cargoScanFragment: FrgCargoScan? = null

    /**
     * Makes the work in navigate run at most once per activity instance.
     */
    private var tourUpdateShown = false

    /**
     * Handles the spinners in the details.
     * Is only instantiated when needed and is only loaded once.
     */
    var spinnerHandler: ScanSpinnerHandler? = null
        get() {
            // Creation is lazy. While scanLogic is null the getter returns null and tries again on
            // a later read.
            if (field == null && scanLogic != null) {
                field = ScanSpinnerHandler(scanLogic!!)
            }
            return field
        }
        private set

    /**
     * Handler to create the scanresponses in scan-logic.
     */
    var responseHandler: ScanResponseHandler? = null
        set(value) {
            // Before the new value is stored, the responses of the handler being replaced are
            // cleared. This also happens when the new value is null.
            if (field != null && responseHandler != null) responseHandler!!.clearResponses()
            field = value
        }

    /**
     * Root viewgroup of the scanner layout.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.clScannerRoot)
    lateinit var clScannerRoot: ViewGroup

    /**
     * Adds the fragment only if none with this tag is already in the current
     * supportFragmentManager, which may be the state-action child manager. If one is found,
     * cargoScanFragment is left unchanged.
     */
    private fun addCargoScanFragment(titleText: String?) {
        val tag = FrgCargoScan::class.java.simpleName
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            cargoScanFragment = FrgCargoScan.create(titleText)
            cargoScanFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, it, tag)
                    .commit()
            }
        }
    }

    private fun addScanFragment(titleText: String?) {
        val tag = FrgScan::class.java.simpleName
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            // If scanLogic or its scantype is null, no fragment is created and no transaction is
            // committed.
            scanFragment = scanLogic?.scantype?.let { FrgScan.create(titleText, it) }

            scanFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, it, tag)
                    .commit()
            }
        }
    }

    /**
     * Returns true when the caller may go on with the default back handling, and false to swallow
     * the press. For example, with a scanFragment that has no optional input, the result is false
     * and back is ignored. Otherwise completeScan(true, true) runs first if the activity's own
     * back stack is empty.
     */
    private fun handleBackPressed(): Boolean {
        return if (scanLogic != null) {
            Logger.info(ActCodeScanner::class.java, "LogScan onBackPressed 2")
            if (scanFragment != null && scanFragment?.hasOptionalInput() != true) {
                false
            } else {
                Logger.info(ActCodeScanner::class.java, "LogScan onBackPressed 3")
                // Uses activityFragmentManager so that entries on a state-action child back stack
                // are not counted.
                if (activityFragmentManager.backStackEntryCount == 0)
                    scanLogic?.completeScan(true, true)
                Logger.info( ActCodeScanner::class.java, "LogScan onBackPressed 4")
                true
            }
        } else {
            Logger.info(ActCodeScanner::class.java, "LogScan onBackPressed 5")
            true
        }
    }

    /**
     * Writes its result into the AtomicReference because it runs inside the transaction lambda.
     * The query is limited to ContextHelper.currentElementId. If no row matches, querySingle
     * leaves null, and that null is later passed to ScanLogic.create.
     */
    private fun loadElement(
        activity: ActCodeScanner,
        element: AtomicReference<Element?>,
        databaseWrapper: DatabaseWrapper
    ) {
        val elementId: String? = if (activity.intent != null && activity.intent.extras != null &&
            activity.intent.extras?.containsKey("elementid") == true
        )
            activity.intent.extras?.getString("elementid")
        else
            null

        element.set(
            SQLite.select().from(Element::class.java)
                .where(Element_Table.idProperty.`is`(elementId))
                .and(Element_Table.contextKeyProperty.`is`(ContextHelper.currentElementId))
                .querySingle(databaseWrapper)
        )
    }

    private fun lockPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Walks the fragments of the current manager. Cargo scans get onDataReady, plain scans get
     * onScanStart, and any other fragment is skipped.
     */
    fun refreshScanFragments() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is FrgCargoScan) {
                (fragment as FrgCargoScan).onDataReady()
            } else if (fragment is FrgScan) {
                (fragment as FrgScan).onScanStart()
            }
        }
    }

    /**
     * Returns the fragmentManager of the activity itself, never the stateaction's child.
     */
    val activityFragmentManager: FragmentManager
        get() = super.getSupportFragmentManager()

    /**
     * Returns the childFragmentManager only for stateaction.
     *
     * @return The current fragmentManager (child/childchild) of the context.
     */
    override fun getSupportFragmentManager(): FragmentManager {
        // While a state action is open, every use of supportFragmentManager in this class goes to
        // its child manager. That includes adding fragments, key handling and result delivery.
        return if (stateActionElements != null)
            stateActionElements!!.childFragmentManager
        else
            super.getSupportFragmentManager()
    }

    /**
     * Does nothing when no scan fragment exists. suspendScan below follows the same rule.
     */
    fun restartScan() {
        if (scanFragment != null) {
            scanFragment?.onSheetStateChanged()
        }
    }

    /**
     * Each index gets its own tag and back-stack entry. For example, index 2 gives "FrgScan2", so
     * back returns to the previous fragment.
     */
    fun addIndexedCargoScan(titleText: String?, index: Int, inputHint: String?, varName: String?) {
        val fragmentManager = supportFragmentManager
        // Runs commits that are still pending, so that findFragmentByTag below also sees fragments
        // added moments earlier.
        fragmentManager.executePendingTransactions()
        val tag = FrgScan::class.java.simpleName + index
        if (fragmentManager.findFragmentByTag(tag) == null) {
            scanFragment = FrgScan.createIndexed(titleText, Scantype.CARGO_SCAN, index, inputHint, varName)

            scanFragment?.let {
                fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, it, tag)
                    .addToBackStack(tag)
                    .commit()
            }
        }
    }

    fun suspendScan() {
        if (scanFragment != null) {
            scanFragment?.onScanCleared()
        }
    }

    override fun finish() {
        super.finish()
        // Clears the portrait lock that lockPortrait may have set.
        OrientationHelper.INSTANCE.setUnspecifiedOrientation(this)
    }

    override fun shouldShowTourUpdateDialog(): Boolean {
        return true
    }

    /**
     * Works only on the first call. Checklist models are refreshed first, and only when the scan
     * fragment needs the network. Then the scan is completed with completeScan(true, false).
     */
    override fun navigate() {
        if (!tourUpdateShown) {
            tourUpdateShown = true
            if (scanLogic != null) {
                if (scanFragment != null &&
                    scanFragment?.requiresNetwork() == true
                ) {
                    scanLogic?.refreshCheckListModels()
                }
                scanLogic?.completeScan(true, false)
            }
        }
    }

    /**
     * Takes the activity's or the state action's fragments, or the cargo scan's child fragments
     * when a cargo scan is shown and no state action is open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var fragments = supportFragmentManager.fragments
        if (cargoScanFragment != null && stateActionElements == null)
            fragments = cargoScanFragment!!.childFragmentManager.fragments
        // Only the topmost fragment receives the result
        run {
            // Walks from the end of the list. With fragments [A, B], only B receives the result.
            var i = fragments.size - 1
            while (i >= 0) {
                val fragment = fragments[i]
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                    break
                }
                i--
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Nothing happens while scanLogic has a deleteTask. Otherwise the order is: complex state,
     * then element state action (only if enabled), then handleBackPressed.
     */
    override fun onBackPressed() {
        Logger.info( ActCodeScanner::class.java, "LogScan onBackPressed 1")
        if (scanLogic?.deleteTask == null) {
            if (stateComplex != null) {
                super.onBackPressed()
            } else if (stateActionElements != null) {
                if (stateActionElements != null && stateActionElements!!.isStateActionEnabled) {
                    super.onBackPressed()
                    // stateActionElements is read again after the back press. Portrait is relocked
                    // only if it has become null by then.
                    if (stateActionElements == null) lockPortrait()
                    refreshScanFragments()
                }
            } else if (handleBackPressed()) {
                if (responseHandler != null) (responseHandler!!.clearResponses())
                super.onBackPressed()
                // The scan fragments are refreshed only when both a cargo scan and a scan fragment
                // exist.
                if (cargoScanFragment != null && scanFragment != null) refreshScanFragments()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Cleared before super.onCreate, so the flag is false for the whole setup.
        Globals.isReady = false
        super.onCreate(bundle)
        try {
            val elementReference = AtomicReference<Element?>()
            var scantype = Scantype.BARCODE
            var title: String? = null
            var readerType = 0
            if (intent.extras != null && intent.extras?.containsKey("titleText") == true && intent.extras != null)
                title = intent.extras?.getString("titleText")
            if (intent.extras != null && intent.extras?.containsKey("scantype") == true)
                // valueOf throws for an unknown name. The catch below then shows a toast and backs
                // out.
                scantype = Scantype.valueOf(
                    intent.extras?.getString("scantype") ?: scantype.toString()
                )
            if (intent.extras != null && intent.extras?.containsKey("READER_TYPE") == true && intent.extras != null)
                readerType = intent.extras?.getInt("READER_TYPE") ?: 0

            // The pool has one thread per processor, so 8 cores give 8 threads.
            coroutineContext =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val availableProcessors = Runtime.getRuntime().availableProcessors()
                    Executors.newFixedThreadPool(availableProcessors).asCoroutineDispatcher()
                } else {
                    Job() + Dispatchers.Default
                }

            App.database.executeTransaction { databaseWrapper ->
                loadElement(
                    this,
                    elementReference,
                    databaseWrapper
                )
            }

            // The element may be null if the lookup found no row.
            scanLogic = ScanLogic.create(scantype, elementReference.get(), this, readerType)
            // Scantypes not listed here get no fragment.
            when (scantype) {
                Scantype.SETTINGS, Scantype.BARCODE, Scantype.BORDERO, Scantype.RESULT -> addScanFragment(
                    title
                )
                Scantype.CARGO_SCAN -> addCargoScanFragment(title)
                else -> {
                }
            }
        } catch (e: Exception) {
            Logger.warningWithError( ActCodeScanner::class.java, "ActCodeScanner oncreate", e)
            Toast.makeText(
                this.application,
                getString(R.string.txt_barcode_not_belongs_to_order),
                Toast.LENGTH_SHORT
            ).show()
            // If the failure happened before scanLogic was set, handleBackPressed returns true, so
            // the default back handling runs.
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // The handler is released before the dispatcher is closed.
        if (responseHandler != null) (responseHandler!!.release())
        (coroutineContext as? ExecutorCoroutineDispatcher)?.close()
        super.onDestroy()
    }

    /**
     * Every FrgScan is offered the key, but handled keeps only the last one's answer. With [A
     * returns true, B returns false], handled is false and the event still reaches super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is FrgScan) {
                handled = (fragment as FrgScan).handleKeyEvent(keyCode, event)
            }
        }
        return if (!handled) super.onKeyDown(keyCode, event) else return handled
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent is forwarded to both the state action and the scan logic's code scanner
        // whenever each of them exists.
        if (stateActionElements != null) stateActionElements?.handleNavigationIntent(intent)
        if (scanLogic != null && scanLogic!!.codeScanner != null) scanLogic!!.codeScanner!!.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Portrait is forced only when no state-action view is shown.
        if (stateActionElements == null && stateComplex == null) lockPortrait()
    }

    override fun onStop() {
        if (scanLogic != null) {
            // The scan logic is told the scan finished on every stop, not only when the activity
            // finishes.
            scanLogic!!.onScanFinished()
        }
        super.onStop()
    }

}
