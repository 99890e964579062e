/*
 * Shared scan fragment that shows only the scanner input area, without a pager or a result
 * display. It inflates a settings layout chosen by the scanner's kind into the settings container.
 * Every scan goes to the activity's scan logic. Once the scanner is ready, it shows a hint: a
 * barcode prompt for the RESULT scantype, a login hint for a principal that is not active, and no
 * text otherwise. The toolbar colors depend on the scanner kind, and the title comes from the
 * optional "titleText" argument. View lookups are cached per id until the view is destroyed.
 */
package de.zenvimex.logistics.habbl.work.scanner.scan

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import java.util.LinkedHashMap

/**
 * Shared fragment for scanning inputs in scan views
 */
class FrgScanUtility : FrgScan() {

    // settings layout matching the scanner's input kind, -1 if there is none
    fun getSettingsLayoutRes(): Int {
        // A null scanner also gives -1. For example, kind 1 selects the camera layout and kind 7
        // gives -1.
        return when (codeScanner?.kind) {
            0 -> com.habbl.R.layout.view_scan_settings_manual_input
            1 -> com.habbl.R.layout.view_scan_settings_cam
            2 -> com.habbl.R.layout.view_scan_settings_no_button
            3 -> com.habbl.R.layout.view_scan_settings_with_button

            else -> -1
        }
    }

    override fun getScanLogic(): ScanLogic {
        return scanActivity?.scanLogic as ScanLogic
    }

    override fun showScanResult(scanData: ScanData, currentStateID: Int, hasError: Boolean, findingTypeHolder: CodeScanner?) {
        // Not needed in utility
    }

    /**
     * The icon is white when there is no activity or when the scanner kind is 1 (camera layout).
     * With no scanner or any other kind, it takes the theme's colorPrimary.
     */
    override fun getIconColor(): Int {
        val activity = scanActivity
        return when (activity) {
            null -> ContextCompat.getColor(App.getInstance(), com.habbl.R.color.white)
            else -> {
                val scanner = codeScanner
                if (scanner == null || scanner.kind != 1) {
                    Globals.resolveAttrData(activity, com.habbl.R.attr.colorPrimary)
                } else ContextCompat.getColor(App.getInstance(), com.habbl.R.color.white)
            }
        }
    }

    override fun initScanner() {
        val settingsContainer = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
        settingsContainer?.run {
            // Clearing the container first keeps repeated calls from stacking layouts.
            removeAllViews()
            val res = getSettingsLayoutRes()
            if (res != -1) {
                // The layout is inflated against the container for its layout params but is not
                // attached there, and is then added explicitly.
                addView(
                    LayoutInflater.from(this@FrgScanUtility.context)
                        .inflate(res, findCachedView(R.id.scanSettingsContainer) as? FrameLayout, false)
                )
            }
        }
    }

    override fun hasOptionalInput(): Boolean {
        return true
    }

    override fun getPagerAdapter(): ScanPagerAdapter? {
        return null
    }

    override fun processData(scanData: ScanData, mode:Int,hasError: Boolean): Int {
        return 0
    }

    /**
     * Starts from the given mode. If scan logic exists, the result is whatever handleScanData
     * returns, called with the fragment's scanMode rather than the mode parameter. Without an
     * activity, the mode comes back unchanged. scanVisible is reset in both cases.
     */
    override fun processScanData(scanData: ScanData, mode: Int): Int {
        var res = mode
        scanActivity?.scanLogic?.let {
            res = it.handleScanData(scanData, scanMode, true)
        }
        scanVisible = false
        return res
    }

    override fun onScanCleared() {
        // Not needed in utility
    }

    override fun requiresNetwork(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scanState = 1
        setupScanner(view)
        // Applies toolbar colors and title as soon as the view exists.
        onSheetStateChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * -1 means "no text": the icon's text is hidden. Any other resource is shown both in the
     * scanMessage view and on the empty-page icon, in the high-emphasis text color.
     */
    private fun showEmptyState(stringRes: Int) {
        if (stringRes != -1) {
            val messageContainer = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
            messageContainer?.apply {
                val message = findViewById<TextView>(R.id.scanMessage)
                message?.let {
                    it.visibility = View.VISIBLE
                    it.setText(stringRes)
                }
            }
            val iconContainer = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
            iconContainer?.findViewById<EmptyPageIcon>(R.id.emptyPageIcon)?.apply {
                setText(stringRes)
                setTextColor(Globals.resolveAttrData(context, com.habbl.R.attr.color_textHighEmphasis_themed))
            }
        } else {
            val iconContainer = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
            iconContainer?.findViewById<EmptyPageIcon>(R.id.emptyPageIcon)?.setTextVisible(false)
        }

        //if we're in landscape, make the emptyState icon smaller
        codeScanner?.let { sc ->
            if (sc.kind == 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val iconContainer = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
                iconContainer?.findViewById<EmptyPageIcon>(R.id.emptyPageIcon)?.setSmallIconSize(true)
            }
        }
    }

    override fun onScannerReady() {
        // Hides the placeholder. The !! requires that view to be present, or it throws.
        findCachedView(R.id.scannerPlaceholder)!!.visibility = View.GONE

        val settingsMid = findCachedView(R.id.scanSettingsContainer) as? FrameLayout
        settingsMid?.let {
            // The branches are checked in order: the RESULT scantype wins over the login check,
            // and the login hint view is made visible only in the inactive-principal branch.
            if (codeScanner?.scantype == Scantype.RESULT) {
                showEmptyState(com.habbl.R.string.txt_scan_a_barcode_to_continue)
            } else if (HabblAccount.getInstance().loadUserData().principalState != PrincipalState.Active) {
                showEmptyState(com.habbl.R.string.txt_scan_login_hint)
                val loginHint = it.findViewById<TextView>(R.id.scanLoginHint)
                loginHint?.visibility = View.VISIBLE
            } else {
                showEmptyState(-1)
            }
            // The back link on the settings layout defers to the activity's back handling.
            it.findViewById<TextView>(R.id.scanBack)?.setOnClickListener {
                scanActivity?.onBackPressed()
            }
        }
    }

    override fun onSheetStateChanged() {
        (findCachedView(R.id.scanCoordinator) as? CoordinatorLayout)?.setBackgroundColor(Color.TRANSPARENT)

        // Kind 1 (camera) gets theme 2 colors with the secondary color for both status bar
        // entries. Every other kind uses color scheme 1.
        if (codeScanner?.kind == 1) {
            toolbarHandling.run {
                toolbarBuilder.run {
                    colors = ToolbarColors.createForTheme(2).apply {
                        statusBarColors = (
                            intArrayOf(
                                com.habbl.R.attr.color_secondary_themed,
                                com.habbl.R.attr.color_secondary_themed
                            )
                        )
                    }
                    notifyHandling()
                }
            }
        } else {
            toolbarHandling.toolbarBuilder.withColorScheme(1).notifyHandling()
        }

        // The title is applied after the colors and notifies the toolbar again; without the
        // argument, the title is left untouched.
        arguments?.let { bundle ->
            bundle.getString("titleText")?.let {
                toolbarHandling.toolbarBuilder.withTitle(it).notifyHandling()
            }
        }
    }

    override fun clearViewCache() {
        utilityViewCache.clear()
    }

    @JvmField
    val utilityViewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Uses the same per-id caching as the cargo fragment: only hits are stored, and the cache is
     * cleared in onDestroyView.
     */
    override fun findCachedView(id: Int): View? {
        val view = utilityViewCache[id]
        if (view != null) return view

        val rootView = this.view ?: return null
        val foundView = rootView.findViewById<View>(id)
        if (foundView != null) {
            utilityViewCache[id] = foundView
        }
        return foundView
    }
}
