/*
 * Shows a dialog for one scanned barcode. The constructor inflates the layout and binds the icon,
 * title, subtitle, value and the resolved scan state, then lists any locations, so the content is
 * fixed before show() is called. The button setters fill in and reveal optional buttons and return
 * the same instance for chaining; each button click runs its callback and closes the dialog. While
 * the dialog is open, its input field takes further scans: Enter or a send action goes through
 * handleKey to submitAndReset, which forwards the text to the CodeScanner and empties the field.
 * dismiss() detaches the field's listeners before closing.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanresponse

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.kotlinextension.Helper
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import kotlinx.coroutines.Job

/**
 * Displays information about a scanned barcode.
 *
 * Features:
 * - Optionally cancelable
 * - Supports optional neutral/primary/secondary buttons
 * - Optionally forwards scanned input to CodeScanner
 * - Displays location list if present
 */
class BarcodeInfoDialog(
    viewGroup: ViewGroup,
    private val scannedValue: String,
    private val scanLogic: ScanLogic,
    private val icon: IIcon? = null,
    private val title: String? = null,
    private val subtitle: String? = null,
    private val hideIfEmpty: Boolean = false,
    private val codeScanner: CodeScanner?,
    private val locations: List<String>?,
    cancelable: Boolean = true,
    private val checkListModel: CheckListModel?
) {

    // AlertDialog builder for the UI
    private val dialogBuilder = AlertDialog.Builder(viewGroup.context)

    // Inflated layout for the dialog
    var dialogView: View? = null
        /**
         * Callers can read it to reach the inflated views, but only init assigns it.
         */
        private set

    /**
     * Built once in init from the builder; every button click handler and dismiss() close this
     * same instance.
     */
    private var dialog: AlertDialog? = null
    private var job: Job? = null

    // Initialize view and bind initial data
    init {
        val inflater = LayoutInflater.from(viewGroup.context)
        // attachToRoot is false, so viewGroup only supplies layout parameters; setView later
        // places the layout inside the dialog instead.
        dialogView = inflater.inflate(com.habbl.R.layout.dialog_barcode_info, viewGroup, false)

        // Sends both editor actions and Enter key events from the input field to handleKey; the
        // Boolean it returns tells the field whether the event was consumed.
        dialogView
            ?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)
            ?.setOnEditorActionListener { _, actionId, event ->
                handleKey(actionId, event)
            }

        // Attach the layout to the dialog builder
        dialogBuilder.setView(dialogView)

        // The dialog is created here, before any button setter can run, so the click handlers
        // those setters install always have a dialog to dismiss.
        dialog = dialogBuilder.create()

        // Focus the input field once the dialog is shown
        dialog?.setOnShowListener {
            dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.requestFocus()
        }

        // Set whether the dialog is cancelable
        dialog?.setCancelable(cancelable)

        // Bind all the content
        setupDialogInformation()

        // Show optional list of matching locations
        populateLocations()
    }

    /**
     * Returns this for chaining. The transparent window background is set after show(), once the
     * window exists. The input field is set to InputType.TYPE_NULL and given focus so the next
     * scan lands in it.
     */
    fun show(): BarcodeInfoDialog {
        dialog?.show()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.inputType = InputType.TYPE_NULL
        dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.requestFocus()
        return this
    }

    /**
     * Sets an optional neutral button.
     */
    fun setNegativeButton(@StringRes resId: Int, onClickListener: () -> Unit): BarcodeInfoDialog {
        // Fills the button with id btnDialogBarcodeInfoNeutral; the callback runs first and the
        // dialog is dismissed afterwards. If the layout has no such button, nothing changes and
        // the instance is still returned.
        dialogView
            ?.findViewById<AppCompatButton>(R.id.btnDialogBarcodeInfoNeutral)
            ?.apply {
                text = context.getString(resId)
                visibility = View.VISIBLE
                setOnClickListener {
                    onClickListener.invoke()
                    dialog?.dismiss()
                }
            }
        return this
    }

    /**
     * Sets an optional primary action button.
     */
    fun setPositiveButton(@StringRes resId: Int, onClickListener: () -> Unit): BarcodeInfoDialog {
        // Same pattern on the primary button: callback first, then dismiss.
        dialogView
            ?.findViewById<AppCompatButton>(R.id.btnDialogBarcodeInfoPrimary)
            ?.apply {
                text = context.getString(resId)
                visibility = View.VISIBLE
                setOnClickListener {
                    onClickListener.invoke()
                    dialog?.dismiss()
                }
            }
        return this
    }

    /**
     * Sets an optional secondary action button (e.g. edit).
     */
    fun setPositiveButtonDefaultColor(
        @StringRes resId: Int = com.habbl.R.string.txt_edit,
        onClickListener: () -> Unit
    ): BarcodeInfoDialog {
        // Unlike the other two setters, this click dismisses the dialog first and only then runs
        // the callback, so anything the callback shows appears after this dialog has closed.
        dialogView
            ?.findViewById<AppCompatButton>(R.id.btnDialogBarcodeInfoSecondary)
            ?.apply {
                text = context.getString(resId)
                visibility = View.VISIBLE
                setOnClickListener {
                    dialog?.dismiss()
                    onClickListener.invoke()
                }
            }
        return this
    }

    /**
     * The input field's listeners are cleared before closing, so a late Enter or send event cannot
     * reach submitAndReset after dismissal.
     */
    fun dismiss() {
        dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.setOnClickListener(null)
        dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.setOnEditorActionListener(null)
        dialog?.dismiss()
        job?.cancel()
    }

    /**
     * Intercepts the Enter keys and the send action.
     */
    private fun handleKey(actionId: Int, event: KeyEvent?): Boolean {
        var result = false

        if (event?.action == KeyEvent.ACTION_DOWN &&
            (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        ) {
            submitAndReset()
            result = true
        }
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitAndReset()
            return true
        }

        return result
    }

    /**
     * Reads the typed text and, if a codeScanner was given, passes it to processReadData as
     * ScanData. Without a scanner the text is dropped, but the field is still cleared and the
     * keyboard hidden.
     */
    private fun submitAndReset() {
        val scanStr =
            this.dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.text.toString()

        codeScanner?.let { scanner ->
            val scanData = ScanData(scanStr, null, null, 1, 0)
            if (scanner.isActive) {
                scanData.codeTypes = mutableListOf(0)
            }
            scanner.processReadData(scanData)
        }
        // Resetting the input type and clearing the text leaves the field empty for the next scan.
        // The keyboard is hidden through the field's own window token, which ties the call to this
        // dialog's window.
        this.dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.inputType =
            InputType.TYPE_NULL
        this.dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.setText(null)

        val imm = App.getInstance().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.hideSoftInputFromWindow(
            this.dialogView?.findViewById<AppCompatEditText>(R.id.etDialogBarcodeInfoInput)?.windowToken,
            0
        )
    }

    /**
     * Inflates list of all matching locations (if any).
     */
    private fun populateLocations() {
        locations?.sorted()

        // With null or empty locations, the header and container keep the state the layout gives
        // them.
        if (!locations.isNullOrEmpty()) {
            dialogView?.apply {
                findViewById<TextView>(R.id.tvDialogBarcodeInfoLocationHeader)?.visibility = View.VISIBLE

                val locationsList =
                    findViewById<LinearLayoutCompat>(R.id.llDialogBarcodeInfoLocationContainer)

                locationsList?.run {
                    // Dividers are drawn only between rows, and are tinted through
                    // Helper.setDividerTint with the themed colour attribute.
                    showDividers =
                        LinearLayoutCompat.SHOW_DIVIDER_MIDDLE

                    Helper.setDividerTint(
                        this,
                        com.habbl.R.drawable.full_list_divider,
                        com.habbl.R.attr.color_base_15_themed
                    )

                    val inflater = LayoutInflater.from(this@apply.context)

                    // Adds one row per location in list order. Rows are appended to the container;
                    // this method runs only once, from init.
                    locations.forEach {
                        val locationView =
                            inflater.inflate(
                                com.habbl.R.layout.item_barcode_location,
                                locationsList,
                                false
                            )

                        locationView.findViewById<TextView>(R.id.tvItemBarcodeLocation).text = it

                        locationsList.addView(locationView)
                    }
                }
            }
        }
    }

    /**
     * Binds all field contents (icon, title, subtitle, etc.).
     */
    private fun setupDialogInformation() {
        dialogView?.apply {
            // Set optional icon
            icon?.let { icon ->
                findViewById<IconicsImageView>(R.id.ivDialogBarcodeInfoIcon)?.setIcon(
                    IconicsDrawable(context).apply {
                        this.icon = icon
                        // The icon is drawn at 24dp with 2dp padding. The image view is revealed
                        // only when an icon was given; otherwise it keeps its layout visibility.
                        sizeDp = 24
                        paddingDp = 2
                    }
                )
                findViewById<IconicsImageView>(R.id.ivDialogBarcodeInfoIcon).visibility = View.VISIBLE
            }

            // Set optional title
            title?.let {
                findViewById<TextView>(R.id.tvDialogBarcodeInfoTitle)?.text = it
            }

            // Set optional subtitle or hide container
            subtitle?.let {
                findViewById<TextView>(R.id.tvDialogBarcodeInfoSubtitle)?.text = it
                findViewById<TextView>(R.id.tvDialogBarcodeInfoSubtitle)?.visibility = View.VISIBLE
            } ?: run {
                // Example: with no subtitle, hideIfEmpty false and no locations, the container
                // becomes GONE. If hideIfEmpty is true or there is at least one location, the
                // container stays as laid out.
                if (!hideIfEmpty && locations.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.llDialogBarcodeInfoSubtitleContainer)?.visibility = View.GONE
                }
            }

            // Set scanned value
            findViewById<TextView>(R.id.tvDialogBarcodeInfoValue)?.text = scannedValue

            // Async DB interaction to resolve status
            App.getDatabase().executeTransaction { databaseWrapper ->
                val currentState: KvState? =
                    if (checkListModel?.barcodeItem?.scanned == true &&
                        checkListModel.barcodeItem?.getKvState(databaseWrapper) != null
                    ) {
                        // Choosing the state: a checklist barcode that is scanned and has a stored
                        // KvState uses that state. One marked as not scanned gives null, which
                        // hides the state line below. Every other case falls back to
                        // scanLogic.currentState: no checklist model, no barcode item, or a
                        // scanned item without a stored state.
                        checkListModel.barcodeItem?.getKvState(databaseWrapper)
                    } else if (checkListModel?.barcodeItem?.scanned == false) {
                        null
                    } else {
                        scanLogic.currentState
                    }

                currentState?.run {
                    // The state name "noValue" shows the platform OK string. Any other name shows
                    // reasonText translated with the element's configuration, but only when
                    // scanLogic.element is set; otherwise the text stays as laid out.
                    if (this.stateName == "noValue") {
                        findViewById<TextView>(R.id.tvDialogBarcodeInfoState)?.text =
                            App.getInstance().getString(android.R.string.ok)
                    } else {
                        scanLogic.element?.let { element ->
                            val reason =
                                Translator().translate(
                                    reasonText,
                                    element.getConfiguration(databaseWrapper)
                                )
                            findViewById<TextView>(R.id.tvDialogBarcodeInfoState)?.text = reason
                        }
                    }

                    // The notice needs all three: hideIfEmpty, a state whose subworkflow must be
                    // done, and either no checklist model or a barcode item in state
                    // SUBWORKFLOW_NOT_DONE. Example: a checklist item in any other state hides the
                    // notice even when the subworkflow is required.
                    if (hideIfEmpty && this.subworkflowMustBeDone &&
                        (checkListModel == null ||
                                (checkListModel.barcodeItem?.state == "SUBWORKFLOW_NOT_DONE"))
                    ) {
                        findViewById<TextView>(R.id.tvDialogBarcodeInfoSubworkflow)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvDialogBarcodeInfoSubworkflow)?.visibility = View.GONE
                    }
                } ?: run {
                    // With no resolved state the state line is removed, and the subworkflow notice
                    // keeps its layout visibility.
                    findViewById<TextView>(R.id.tvDialogBarcodeInfoState)?.visibility = View.GONE
                }
            }
        }
    }
}
