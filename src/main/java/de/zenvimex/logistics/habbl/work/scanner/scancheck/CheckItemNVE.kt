/*
 * Binds one check-list row for a scanned barcode and lets the user flag or unflag it. bind stores
 * the CheckListModel, loads its BarcodeItem and Configuration in separate database transactions
 * and takes the ScanLogic from the adapter's fragment. It then refreshes the check icon and error
 * panel, fills the text views and attaches listeners. A click goes through onClick to
 * toggleSelectedState, which flips the flag, redraws the row inside a transaction, writes a status
 * and recomputes the matched and checked flags before the adapter updates its toolbar. Subclasses
 * can override bindListeners and bindTranslate, which bind calls last.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.Helper
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import java.util.Date

/**
 * checkType changes behaviour: type 1 gets no state refresh and no click listener, types 2 and 5
 * let the scan logic decide whether flagging is allowed, and type 3 adds the long click and the
 * hasUpdate match rule; readOnly blocks both listeners.
 */
open class CheckItemNVE(
    private val rootView: View,
    private val checkAdapter: CheckAdapter,
    private val checkType: Int,
    private val readOnly: Boolean
) {
    /**
     * These four fields are null until bind fills them. Methods that need them return early or do
     * nothing while they are null.
     */
    private var checkListModel: CheckListModel? = null
    private var barcodeItem: BarcodeItem? = null
    private var scanLogic: ScanLogic? = null
    private var configuration: Configuration? = null

    init {
        // set background for error text dependt by theme
        rootView.findViewById<LinearLayout>(id.llErrorNve)?.run {
            // The error panel background is tinted once per row from a theme attribute, so it
            // follows the active theme.
            background = Helper.getTintedDrawable(
                R.drawable.scan_nve_item_reason_background,
                R.attr.color_primary_10_themed,
                rootView.context
            )
        }
    }

    /**
     * A flagged row gets the filled check icon and an error panel driven by its stored kv state.
     * An unflagged row gets the outline icon, and its panel is set INVISIBLE, which keeps its
     * layout space. Inside the flagged branch isFlagged is already true, so the error icon shows
     * for comment SUBWORKFLOW_NOT_DONE or NOT_SCANNED.
     */
    private fun setSelectedState(databaseWrapper: DatabaseWrapper) {
        val checkListModel = this.checkListModel ?: return
        if (checkListModel.isFlagged) {
            // set the icon to checked
            rootView.findViewById<IconicsImageView>(id.icivNveCheckState)?.let {
                it.icon?.apply {
                    icon = GoogleIconFontModule.Icon.gif_check_box
                    colorInt = Globals.resolveAttrData(it.context, R.attr.color_tertiary_themed)

                }
            }
            // Without a stored kv state the error panel and error icon are hidden.
            val kvState = checkListModel.loadKvState(databaseWrapper)
            if (kvState == null) {
                rootView.findViewById<LinearLayout>(id.llErrorNve)?.visibility = View.INVISIBLE
                rootView.findViewById<IconicsImageView>(id.icivNveErrorIcon)?.visibility = View.GONE
                return
            }

            rootView.findViewById<LinearLayout>(id.llErrorNve)?.let {
                it.visibility = View.VISIBLE
            }

            // The state name "noValue" shows the platform OK string instead of a translated
            // reason.
            if (kvState.stateName == "noValue") {
                rootView.findViewById<AppCompatTextView>(id.tNveErrorDescription)?.let {
                    it.setText(android.R.string.ok)
                }
            } else {
                // The reason text is translated with the configuration of the scan logic's current
                // element; with no element, null is passed.
                val username = checkAdapter.fragment.scanLogic.element?.getConfiguration(databaseWrapper)
                val errorText = Translator().translate(kvState.reasonText, username)
                rootView.findViewById<AppCompatTextView>(id.tNveErrorDescription)?.let {
                    it.text = errorText
                }
            }

            // show the error icon if the subworkflow is not done or a not scanned item is marked as scanned
            if(checkListModel.comment == "SUBWORKFLOW_NOT_DONE"|| (checkListModel.comment == "NOT_SCANNED" && checkListModel.isFlagged)){
                rootView.findViewById<IconicsImageView>(id.icivNveErrorIcon)?.let {
                    it.visibility = View.VISIBLE
                }
            } else {
                rootView.findViewById<IconicsImageView>(id.icivNveErrorIcon)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            // set the icon to unchecked
            rootView.findViewById<IconicsImageView>(id.icivNveCheckState)?.let {
                it.icon?.apply {
                    icon = GoogleIconFontModule.Icon.gif_check_box_outline_blank
                    colorInt = Globals.resolveAttrData(it.context, R.attr.color_on_semantic_50_themed)
                }
            }
            rootView.findViewById<LinearLayout>(id.llErrorNve)?.let {
                it.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * A tap toggles when the scan logic is not sendable, when the fragment is not in check-all
     * mode, or when the row is already flagged, so unflagging is never blocked. Only an unflagged
     * row with sendable logic in check-all mode opens the unsaved dialog. Nothing happens when
     * scanLogic is still null.
     */
    private fun onClick(checkItem: CheckItemNVE, view: View?) {
        val scanLogic = checkItem.scanLogic
        val scanFragment = checkItem.checkAdapter.fragment
        if (scanLogic != null && scanFragment != null) {
            if ((!scanLogic.isSendable()
                            || !scanFragment.isCheckAllMode
                            || checkItem.checkListModel?.isFlagged == true)
            ) {
                checkItem.toggleSelectedState()
            } else {
                scanFragment.showUnsavedDialog()
            }
        }
    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire for the
     * same gesture.
     */
    private fun onLongClick(checkItem: CheckItemNVE, view: View?): Boolean {
        checkItem.handleLongClick()
        return true
    }

    /**
     * Without unsaved changes the state actions for this row open. With unsaved changes, scanning
     * is only suspended, and only when the host activity is an ActCodeScanner; no dialog is shown.
     */
    private fun handleLongClick() {
        val scanLogic: ScanLogic? = scanLogic
        // Only if ScanLogic was initialized
        if (scanLogic != null) {
            // Element should not contain unsaved data
            if (!scanLogic.hasChanges()) {
                scanLogic.openStateActionElementsIfAllowed(
                    checkAdapter.fragment,
                    checkListModel
                )
            } else {
                val scanFragment = checkAdapter.fragment
                // Fragment may be gone
                if (scanFragment != null) {
                    // Scope to access activity related functions
                    if (scanFragment.activity is ActCodeScanner) {
                        val actCodeScanner = scanFragment.activity as ActCodeScanner
                        actCodeScanner.suspendScan()
                    }
                }
            }
        }
    }

    /**
     * Example: for checkType 2 with a single-step scan logic, an unflagged row becomes flagged and
     * takes the fragment's current state as its kv state. With a multi-step logic it stays
     * unflagged and check-all is triggered instead. The timestamp, redraw and status 0 still
     * follow.
     */
    private fun toggleSelectedState() {
        val checkListModel = this.checkListModel ?: return

        if (checkListModel.isFlagged) {
            checkListModel.isFlagged = false
        } else {
            // for check types 5 and 2 the scan logic decides whether the item can be flagged
            if (checkType != 5
                && checkType != 2
            ) {
                checkListModel.isFlagged = true
            } else {
                if (scanLogic?.isSingleStep() == true) { //singular scan -> change status
                    checkListModel.isFlagged = true
                    checkListModel.setKvState(checkAdapter.fragment.scanLogic.currentState)
                } else { // otherwise trigger the check-all handling
                    checkAdapter.fragment?.triggerCheckAll()
                }
            }
        }

        // Set local scan time
        checkListModel.barcodeItem.timestamp = Date()
        // The redraw runs after the flag and kv state change, so the icon and error panel show the
        // new values.
        App.database.executeTransaction { refreshStateFromDb(this, it) }

        // Status is set only after the flag, kvState and timestamp are updated above, so the
        // status write reflects the toggled state: 2 for a flagged row, 0 for an unflagged one.
        checkListModel.setStatus(if (checkListModel.isFlagged) 2 else 0, false)

        // The matched rule below reads the model's own barcodeItem. A null item counts as not
        // scanned.
        val barcodeItem = checkListModel.barcodeItem
        val scanned = barcodeItem?.scanned ?: false

        // Example: scanned true and flagged false gives matched true; scanned true and flagged
        // true gives false. Type 3 is also matched whenever the model reports an update. isChecked
        // always mirrors isMatched.
        if (checkType == 3) {
            checkListModel.isMatched = (checkListModel.hasUpdate() || scanned != checkListModel.isFlagged)
            checkListModel.isChecked = checkListModel.isMatched
        } else {
            checkListModel.isMatched = scanned != checkListModel.isFlagged
            checkListModel.isChecked = checkListModel.isMatched
        }
        checkAdapter.updateToolbar()
    }


    private fun refreshStateFromDb(checkItem: CheckItemNVE, databaseWrapper: DatabaseWrapper) {
        checkItem.setSelectedState(databaseWrapper)
    }

    /**
     * The order matters: the barcode item must load first because everything after it depends on
     * it. The configuration must load before bindTranslate passes it to the translator. scanLogic
     * must be set before bindListeners checks canEdit.
     */
    fun bind(checkListModel: CheckListModel) {
        this.checkListModel = checkListModel
        App.database.executeTransaction({
            loadBarcodeItem(
                this,
                checkListModel,
                it
            )
        })
        // If no BarcodeItem is found for the model, nothing past this point is bound.
        barcodeItem?.let { item ->
            App.database.executeTransaction({ loadConfiguration(this, item, it) })

            scanLogic = checkAdapter.fragment.scanLogic

            // Type 1 rows skip the icon and error panel refresh.
            if (checkType != 1) {
                App.database.executeTransaction({
                    refreshState(
                        this,
                        it
                    )
                })
            }

            rootView.findViewById<TextView>(id.tiScanItemName)?.let {
                it.text = item.barcodeString
            }

            bindTranslate(checkListModel)

            bindListeners()
        }
    }

    /**
     * These accessors let subclasses reach the loaded barcode item and the row view.
     */
    protected fun getBarcodeItem() = barcodeItem

    protected fun getRootView() = rootView

    /**
     * Both listeners go on the same clNve container. The click needs checkType other than 1, no
     * readOnly and an editable scan logic. The long click needs checkType 3 and no readOnly.
     */
    protected open fun bindListeners() {
        // click toggles the selection when editing is allowed
        if (checkType != 1 && !readOnly) {
            if (scanLogic?.canEdit() == true) {
                rootView.findViewById<ConstraintLayout>(id.clNve)?.let {
                    it.setOnClickListener { view: View? ->
                        onClick(this, view)
                    }
                }
            }
        }

        // long click opens the state actions
        if (checkType == 3 && !readOnly) {
            rootView.findViewById<ConstraintLayout>(id.clNve)?.let {
                it.setOnLongClickListener { view: View? -> onLongClick(this, view) }
            }
        }
    }

    /**
     * When a reference exists, it is shown only if the translated additional text is non-empty;
     * otherwise the view is hidden and cleared. Without a reference, the article description is
     * shown when an article is set. In every hidden case the text is emptied too.
     */
    protected open fun bindTranslate(checkListModel: CheckListModel) {
        val barcodeItem = checkListModel.barcodeItem
        rootView.findViewById<TextViewTranslate>(id.tNveReferenceTranslate)?.let {
            if (!TextUtils.isEmpty(barcodeItem.resolveReference())) {
                if (!TextUtils.isEmpty(Translator().translate(barcodeItem.additionalText, configuration))) {
                    it.visibility = View.VISIBLE
                    it.bindValue(barcodeItem.resolveReference(), barcodeItem, configuration)
                } else {
                    it.visibility = View.GONE
                    it.text = ""
                }
            } else if (barcodeItem.article != null) {
                it.visibility = View.VISIBLE
                //assign article
                it.text = barcodeItem.article?.articleDescription
            } else {
                it.visibility = View.GONE
                it.text = ""
            }
        }
    }

    private fun loadBarcodeItem(checkItem: CheckItemNVE, checkListModel: CheckListModel, it: DatabaseWrapper) {
        checkItem.barcodeItem = checkListModel.loadBarcodeItem(it)
    }

    /**
     * The query matches configId against the Configuration id; querySingle leaves configuration
     * null when no row matches.
     */
    private fun loadConfiguration(checkItem: CheckItemNVE, barcodeItem: BarcodeItem, it: DatabaseWrapper) {
        checkItem.configuration = SQLite.select()
                .from(Configuration::class.java)
                .where(Configuration_Table.idProperty.eq(barcodeItem.configId))
                .querySingle(it)
    }

    /**
     * Same redraw as refreshStateFromDb, used from bind.
     */
    private fun refreshState(checkItem: CheckItemNVE, databaseWrapper: DatabaseWrapper) {
        checkItem.setSelectedState(databaseWrapper)
    }


}
