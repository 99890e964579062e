/*
 * Drives a cargo stacking screen where the user picks a source and a target barcode, then confirms
 * or cancels. Barcodes arrive from a scanner activity result, from the manual-add dialog of the
 * host ActCodeScanner, or from restored instance state. Each one is handed to
 * CargoStackingLogic.processScan tagged SOURCE or TARGET. The logic receives this fragment in its
 * constructor, and the public setters here update the two action views, the result line and the
 * button row. The logic exists only when the host activity is an ActCodeScanner whose scanLogic is
 * a ScanLogicCargoScan; otherwise every logic call here does nothing.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.evernote.android.state.State
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

/**
 * Uses the frg_cargo_stacking layout with a title bar but no search and no menu; setupButtons sets
 * the title later.
 */
class FrgCargoStacking : HabblFragment(
        R.layout.frg_cargo_stacking,

        ToolbarBuilder(
                drawableBuilder = null,
                showTitleBar = true,
                showSearch = false,
                showMenu = false
        )


) {
        @State
        var sourceBarcode: String? = null

        @State
        var targetBarcode: String? = null

        /**
         * Read from the arguments in onViewCreated, where getInt yields 0 if the key is absent;
         * refreshCargoPager passes it back to the pager.
         */
        private var pagerAdapterType = 0

        private var scannerActivity: ActCodeScanner? = null
        private var stackingLogic: CargoStackingLogic? = null

        /**
         * Stays false until enableScanning is called, and gates only the launch of the scanner
         * activity, not the manual input dialog.
         */
        private var scanEnabled = false

        override fun onSaveInstanceState(outState: Bundle) {
                // Copied from the logic before the super call, so the @State fields hold current
                // values when state is written; with no logic both become null.
                sourceBarcode = stackingLogic?.sourceBarcode()
                targetBarcode = stackingLogic?.targetBarcode()
                super.onSaveInstanceState(outState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                // The tag is set before super.onViewCreated runs.
                setFragmentTag(FrgCargoScan::class.java.simpleName)
                super.onViewCreated(view, savedInstanceState)
                var elementId: String? = null
                arguments?.let { args ->

                        pagerAdapterType = args.getInt("CARGO_PAGER_ADAPTER_TYPE")
                        // A null or missing id leaves setElementId uncalled, but the null is still
                        // passed to the logic below.
                        elementId = args.getString("elementid")
                        elementId?.let {
                                this.setElementId(it)
                        }
                }

                if (activity is ActCodeScanner) {
                        scannerActivity = activity as ActCodeScanner?
                        scannerActivity?.let {

                                if (it.scanLogic is ScanLogicCargoScan) {

                                        // Created only for a ScanLogicCargoScan, so a different
                                        // scan logic leaves stackingLogic null and every later
                                        // stackingLogic call is skipped.
                                        stackingLogic = CargoStackingLogic(this, it.scanLogic as ScanLogicCargoScan, elementId)
                                }
                        }
                }
                setupButtons()

                // Runs after setupButtons so the replayed scans find initialised views; on a first
                // creation both fields are null and nothing is fed.
                feedInitialBarcodes()
        }

        private fun feedInitialBarcodes(){
                sourceBarcode?.let {
                        // Empty strings are skipped as well as null, so only real barcodes reach
                        // the logic.
                        if (it.isNotEmpty()) {
                                stackingLogic?.processScan(it, SOURCE)
                        }
                }

                targetBarcode?.let {
                        if (it.isNotEmpty()) {
                                stackingLogic?.processScan(it, TARGET)
                        }
                }

        }

        private fun startScannerActivity(requestCode: Int, textId: Int) {
                // The launching activity is the app's current activity, not necessarily this
                // fragment's host; if it is not an AppCompatActivity, the safe cast makes the
                // launch silently do nothing.
                val activity = App.instance.lifecycleHandler.currentActivity

                val intent = Intent(activity, ActCodeScanner::class.java)
                intent.putExtra("titleText", getString(textId))
                intent.putExtra("scantype", Scantype.RESULT.name)
                // Falls back to reader type 0 when no stacking logic exists.
                intent.putExtra("READER_TYPE", stackingLogic?.readerType() ?: 0)

                // The no-animation flag is added only while HabblActivity reports it is running.
                if (HabblActivity.isRunning) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }

                try {
                        // Limits the intent to this app's own package.
                        intent.setPackage(App.instance.packageName)
                        (activity as? AppCompatActivity)?.startActivityForResult(intent, requestCode)
                } catch (ane: ActivityNotFoundException) {
                        Logger.error(
                                intent.javaClass,
                                "Couldn't start activity for result", ane
                        )
                }

        }

        /**
         * Both containers reuse the same inner id etCargoStackingActionValue, so the lookup must
         * be scoped to the source container first.
         */
        fun setSourceText(value: String) {
                val sourceContainerLayout: View? = view?.findViewById(WorkR.id.cargoStackingSource)
                sourceContainerLayout?.let {
                        val editText: EditText? = it.findViewById(WorkR.id.etCargoStackingActionValue)
                        editText?.setText(value)
                }


        }

        fun setTargetText(value: String) {
                val targetContainerLayout: View? = view?.findViewById(WorkR.id.cargoStackingTarget)
                targetContainerLayout?.let {
                        val editText: EditText? = it.findViewById(WorkR.id.etCargoStackingActionValue)
                        editText?.setText(value)
                }
        }

        fun hideResultText() {
                val resultText: TextView? = view?.findViewById(WorkR.id.tvCargoStackingResult)
                resultText?.visibility = View.GONE
        }

        /**
         * A resId of -1 leaves the existing result text unchanged and only updates colours and
         * visibility. For example, an error on SOURCE shakes and error-marks the source box and
         * shows the text, while a success on TARGET success-marks the target box and hides the
         * text. A type other than SOURCE or TARGET changes only the text's visibility.
         */
        fun showScanResult(
                type: Int,
                error: Boolean,
                resId: Int,
                barcode: String
        ) {
                val resultText: TextView? = view?.findViewById(WorkR.id.tvCargoStackingResult)
                resultText?.let {
                        if (resId != -1) {
                                val text = "$barcode - ${getString(resId)}"
                                it.text = text
                        }

                        val visbility = if (error) {

                                if (type == SOURCE) {
                                        shakeView(view?.findViewById(WorkR.id.cargoStackingSource))

                                        markError(view?.findViewById(WorkR.id.cargoStackingSource))
                                } else if (type == TARGET) {
                                        shakeView(view?.findViewById(WorkR.id.cargoStackingTarget))
                                        markError(view?.findViewById(WorkR.id.cargoStackingTarget))
                                }

                                View.VISIBLE
                        } else {
                                if (type == SOURCE) {

                                        markSuccess(view?.findViewById(WorkR.id.cargoStackingSource))
                                } else if (type == TARGET) {

                                        markSuccess(view?.findViewById(WorkR.id.cargoStackingTarget))
                                }
                                View.GONE
                        }

                        it.visibility = visbility
                }


        }

        private fun setupButtons() {
                // The toolbar title is set here because the constructor's ToolbarBuilder carries
                // none.
                toolbarHandling.toolbarBuilder.withTitleResource(R.string.txt_stacking)

                val sourceScanItem = view?.findViewById<View>(WorkR.id.cargoStackingSource)

                setupStackingActionView(sourceScanItem, R.string.txt_stacking_source, REQUEST_CODE_SCAN_SOURCE, SOURCE)

                val targetScanItem = view?.findViewById<View>(WorkR.id.cargoStackingTarget)

                setupStackingActionView(targetScanItem, R.string.txt_stacking_target, REQUEST_CODE_SCAN_TARGET, TARGET)
                // The result line is coloured as an error up front, because showScanResult makes
                // it visible only for errors.
                markError(view?.findViewById(WorkR.id.tvCargoStackingResult))

                val btnConfirm = view?.findViewById<View>(WorkR.id.btnCargoStackingConfirm)

                btnConfirm?.let {

                        it.setOnClickListener(this::onConfirmClick)
                }
                val btnCancel = view?.findViewById<View>(WorkR.id.btnCargoStackingCancel)
                btnCancel?.let {

                        it.setOnClickListener(this::onCancelClick)
                }
        }

        private fun onConfirmClick(v: View) {
                stackingLogic?.confirmStacking()
        }

        private fun onCancelClick(v: View) {
                stackingLogic?.reset()
        }

        /**
         * Returns the screen to its initial state: no barcodes kept, both boxes showing the
         * not-scanned text with info colouring, and the result line, confirm and cancel all
         * hidden.
         */
        fun resetState() {
                sourceBarcode = null
                targetBarcode = null
                setSourceText(getString(R.string.txt_not_scanned))
                markInfo(view?.findViewById(WorkR.id.cargoStackingSource))

                markInfo(view?.findViewById(WorkR.id.cargoStackingTarget))

                setTargetText(getString(R.string.txt_not_scanned))
                hideResultText()
                setScanButtonsHidden(true)
                setCancelButtonHidden(true)
        }

        /**
         * Toggles the confirm button and its spacer together, then lets updateButtonVisibility
         * recompute the shared spacer.
         */
        fun setScanButtonsHidden(isHidden: Boolean) {
                val visibility = if (isHidden) View.GONE else View.VISIBLE
                val confirmButton = view?.findViewById<View>(WorkR.id.btnCargoStackingConfirm)
                confirmButton?.visibility = visibility

                val cancelButton = view?.findViewById<View>(WorkR.id.cargoStackingConfirmSpacer)

                cancelButton?.let {

                        it.visibility = visibility
                }

                updateButtonVisibility()
        }

        fun enableScanning() {
                scanEnabled = true
        }

        fun setCancelButtonHidden(isHidden: Boolean) {
                val btnCancel = view?.findViewById<View>(WorkR.id.btnCargoStackingCancel)

                btnCancel?.let {

                       it.visibility = if (isHidden) View.GONE else View.VISIBLE
                }
                updateButtonVisibility()
        }

        /**
         * The shared spacer is shown when at least one of confirm or cancel is visible. With
         * confirm GONE and cancel VISIBLE it shows; with both GONE it and the scanner spacer are
         * hidden. The scanner spacer is shown only when the code scanner's kind equals 3, and it
         * is hidden in the else branch regardless of kind.
         */
        private fun updateButtonVisibility() {
                val btnConfirm = view?.findViewById<View>(WorkR.id.btnCargoStackingConfirm)
                val btnCancel = view?.findViewById<View>(WorkR.id.btnCargoStackingCancel)

                if (btnConfirm?.visibility == View.VISIBLE || btnCancel?.visibility == View.VISIBLE) {

                        val spacer: View? = view?.findViewById(WorkR.id.cargoStackingButtonSpacer)

                        spacer?.let {

                                it.visibility = View.VISIBLE
                        }
                        if (scannerActivity?.scanLogic?.codeScanner?.kind == 3) {
                                val tempCancelBtnHolder: View? = view?.findViewById(WorkR.id.cargoStackingScannerSpacer)
                                tempCancelBtnHolder?.let {

                                        it.visibility = View.VISIBLE
                                }
                        }
                } else {
                        val spacer2: View? = view?.findViewById(WorkR.id.cargoStackingButtonSpacer)
                        spacer2?.let {

                                it.visibility = View.GONE
                        }
                        val tempCancelBtnHolder2: View? = view?.findViewById(WorkR.id.cargoStackingScannerSpacer)
                        tempCancelBtnHolder2?.visibility = View.GONE
                }
        }

        /**
         * Wires one action box: info colour, title, the manual input tap and the open-scanner tap.
         * The request code and the title are reused for the scanner launch, so onActivityResult
         * can route the result.
         */
        private fun setupStackingActionView(
                view: View?,
                @StringRes title: Int,
                scanResult: Int,
                type: Int
        ) {

                view?.let {

                        markInfo(it)
                        val titleText: TextViewTranslate? = it.findViewById(WorkR.id.tvCargoStackingActionTitle)

                        titleText?.setText(title)


                        val manualRecognize = it.findViewById<View>(WorkR.id.cargoStackingActionManualInput)
                        manualRecognize?.setOnClickListener { currentView: View -> triggerScan(type, currentView) }
                        val editText: EditText? = it.findViewById(WorkR.id.etCargoStackingActionValue)

                        // With TYPE_NULL no keyboard opens, so text reaches the field only through
                        // setSourceText or setTargetText.
                        editText?.inputType = InputType.TYPE_NULL

                        val layout: LinearLayout? = it.findViewById(WorkR.id.llCargoStackingActionOpenScanner)
                        layout?.let {
                                it.setSafeOnClickListener {
                                        if (scanEnabled) {
                                                startScannerActivity(scanResult, title)
                                        }
                                }
                        }
                }

        }

        /**
         * Does nothing unless the host is an ActCodeScanner that has both a response handler and a
         * code scanner; the type tells the dialog which field it fills.
         */
        private fun triggerScan(type: Int, view: View) {
                val responseHandler = scannerActivity?.responseHandler
                val codeScanner = scannerActivity?.scanLogic?.codeScanner
                if (responseHandler != null && codeScanner != null) {
                        responseHandler.showManualAddDialog(codeScanner, type)
                }
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
                // this screen adds no menu entries
        }


        private fun shakeView(v: View?) {
                val shake = AnimationUtils.loadAnimation(context, R.anim.shake)

                v?.startAnimation(shake)
        }

        private fun markError(v: View?) {
                v?.setThemedBackground(R.drawable.cargo_stacking_text_background, R.attr.color_semantic_error_background_themed)
        }

        private fun markSuccess(v: View?) {
                v?.setThemedBackground(R.drawable.cargo_stacking_text_background, R.attr.color_semantic_success_background_themed)
        }

        private fun markInfo(v: View?) {
                v?.setThemedBackground(R.drawable.cargo_stacking_text_background, R.attr.color_semantic_info_background_themed)
        }

        /**
         * Restores the pager tab recorded in the arguments; skipped when the host has no cargo
         * scan fragment or that fragment has no pagerAdapter2.
         */
        fun refreshCargoPager() {
                val scanFragment = scannerActivity?.cargoScanFragment
                scanFragment?.let {
                        it.pagerAdapter2?.restoreSelectedTab(pagerAdapterType)
                }
        }

        fun validateBarcode(
                scanValue:
                String,
                scanType: Int
        ): Int {
                // Delegates to the logic's handleScan and returns 14 when no stacking logic
                // exists.
                return stackingLogic?.handleScan(scanValue, scanType) ?: 14
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                when (requestCode) {
                        REQUEST_CODE_SCAN_SOURCE -> {

                                data?.let {
                                        // Any result carrying a non-empty ScannedValue is
                                        // processed; the result code is not consulted.
                                        val source = it.getStringExtra("ScannedValue")
                                        if (!source.isNullOrEmpty()) {
                                                stackingLogic?.processScan(source, SOURCE)
                                        }
                                }
                        }
                        REQUEST_CODE_SCAN_TARGET -> {

                                data?.let {
                                        val target = it.getStringExtra("ScannedValue")
                                        if (!target.isNullOrEmpty()) {
                                                stackingLogic?.processScan(target, TARGET)
                                        }
                                }
                        }
                }

                // Every request code, including unrelated ones, is still passed on to the
                // superclass.
                super.onActivityResult(requestCode, resultCode, data)
        }

        companion object {
                /**
                 * The two codes must differ, because onActivityResult tells source from target
                 * only by the request code.
                 */
                const val REQUEST_CODE_SCAN_SOURCE = 29

                const val REQUEST_CODE_SCAN_TARGET = 30

                private const val SOURCE = 1

                private const val TARGET = 2

                /**
                 * The argument keys must match those read in onViewCreated; a null elementId is
                 * stored as is.
                 */
                fun newInstance(pagerAdapterType: Int, elementId: String?): FrgCargoStacking {
                        val arguments = Bundle()
                        arguments.putInt("CARGO_PAGER_ADAPTER_TYPE", pagerAdapterType)
                        arguments.putString("elementid", elementId)
                        val cargoStacking = FrgCargoStacking()
                        cargoStacking.arguments = arguments
                        return cargoStacking
                }
        }
}
