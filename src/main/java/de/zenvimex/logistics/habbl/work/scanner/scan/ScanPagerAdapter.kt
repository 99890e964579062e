package de.zenvimex.logistics.habbl.work.scanner.scan

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.scanadd.FrgScanAddBarcode
import de.zenvimex.logistics.habbl.work.scanner.scancheck.FrgScanCheckNve
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

/**
 * Adapter used for the scan tabs. It is also responsible for adjusting the tab contents and styling
 * if the tab selection changes.
 *
 * @param scanElement the [FrgScanElement]
 */
class ScanPagerAdapter(
    private val scanElement: FrgScanElement?,
    private val scannerActivity: ActCodeScanner?,
    private val tabLayout: TabLayout,
    private val scanLogic: ScanLogic
) : TabLayout.OnTabSelectedListener {

    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabTypes: MutableList<Int> = ArrayList()
    private val icons: MutableList<IIcon> = ArrayList()

    private var tabSelectedListener: OnScanTabSelectedListener? = null
    private var unsavedChanges = false

    private var selectedTab: TabLayout.Tab? = null

    /**
     * Flag to prevent the tab inflation to call the discard dialog.
     */
    private var initializingTabs = false

    init {
        // listener to be notified about tab changes
        tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Creates a tab in the tab layout.
     *
     * @param fragment the [Fragment] to be shown when this tab is selected
     * @param icon     the icon used for this tab
     * @param tabType  the type of tab
     * @param selected the initial selection state of the tab
     */
    private fun addTab(fragment: Fragment, icon: IIcon, tabType: Int, selected: Boolean?) {
        // fragments, icons and tabTypes are appended together, so one index refers to the same tab
        // in all three lists and in the TabLayout. Tabs must only be added through this method.
        fragments.add(fragment)
        icons.add(icon)
        tabTypes.add(tabType)
        val tab = tabLayout.newTab()
        tab.tag = tabType
        if (selected != null) {
            // A requested initial selection is dropped once the first run is done, which keeps the
            // tab chosen earlier from being overridden.
            tabLayout.addTab(tab, selected && !(scanElement?.firstRunDone == true))
        } else {
            tabLayout.addTab(tab, false)
        }
    }

    /**
     * Gets the type of the tab defined by the given index.
     *
     * @param index the index of the tab
     * @return the type of the tab
     */
    private fun getTabType(index: Int): Int {
        return tabTypes[index]
    }

    /**
     * Returns the appropriate icon for given tab type.
     *
     * @param type the type of the tab
     * @return the icon
     */
    private fun getIconForType(type: Int): HabblIconFontModule.Icon {
        // Type 2 gets the crossed-out barcode icon. All other types, including unknown ones, get
        // the plain barcode icon.
        return when (type) {
            2 -> HabblIconFontModule.Icon.hif_barcode_off
            else -> HabblIconFontModule.Icon.hif_barcode
        }
    }

    /**
     * Creates and initializes a new tab view.
     *
     * @param index the index of the tab
     * @return a new tab view
     */
    private fun createTabView(index: Int): View {
        val view = LayoutInflater.from(scannerActivity).inflate(com.habbl.R.layout.scanner_tab, null)

        val countLabel = view.findViewById<TextView?>(R.id.tvScannerTabCount)
        countLabel?.text = "0"

        val imgvThumbnail = view.findViewById<IconicsImageView?>(R.id.ivScannerTabIcon)
        imgvThumbnail?.icon?.icon(icons[index])

        return view
    }

    /**
     * Shows the fragment defined by the given index.
     *
     * @param index           the index of the fragment to be shown
     * @param scannerTabIndex the type of the tab
     */
    private fun showFragment(index: Int, scannerTabIndex: Int) {
        scanElement?.apply {
            // currentPosition is set before the fragment is looked up, so onTabUnselected later
            // checks this same fragment for changes.
            currentPosition = index
            val fragment = getFragment(currentPosition)
            scanState = scannerTabIndex
            childFragmentManager
                .beginTransaction()
                .replace(com.habbl.R.id.flScanBottomSheetContainer, fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Style tab based on selection state
     *
     * @param tab the Tab level
     * @param selected the new selection state
     */
    private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        with(scannerActivity ?: return) {
            tab?.let {
                if (selected) {
                    // the selected tab:
                    // selected tab background, themed
                    it.customView?.findViewById<LinearLayout>(R.id.llScannerTabContainer)?.let { ly ->
                        ly.setThemedBackground(
                            com.habbl.R.drawable.scanner_selected_tab_background,
                            com.habbl.R.attr.color_primary_themed
                        )
                    }

                    val colorByTheme = Globals.resolveAttrData(this, com.habbl.R.attr.color_surface_themed)

                    // selected tab icon, themed
                    val iconView = it.customView?.findViewById<IconicsImageView?>(R.id.ivScannerTabIcon)
                    iconView?.icon?.apply { colorInt = colorByTheme }

                    // selected tab text, themed
                    val labelView = it.customView?.findViewById<TextView?>(R.id.tvScannerTabCount)
                    labelView?.setTextColor(colorByTheme)
                } else {
                    // the unselected tab:
                    // not selected tab background, transparent, remove background
                    it.customView?.findViewById<LinearLayout>(R.id.llScannerTabContainer)?.setBackgroundResource(0)

                    // not selected tab icon, emphasis color
                    val iconView = it.customView?.findViewById<IconicsImageView?>(R.id.ivScannerTabIcon)
                    iconView?.icon?.apply {
                        colorInt = Globals.resolveAttrData(this@with, com.habbl.R.attr.color_on_semantic_50_themed)
                    }

                    // not selected tab text, emphasis color
                    val labelView = it.customView?.findViewById<TextView?>(R.id.tvScannerTabCount)
                    labelView?.setTextColor(
                        Globals.resolveAttrData(
                            this,
                            com.habbl.R.attr.color_textMediumEmphasis_themed
                        )
                    )
                }
            }
        }
    }

    /**
     * Attaches the tab view to a tab.
     *
     * @param index the index of the tab
     */
    private fun attachTabView(index: Int) {
        val tab = tabLayout.getTabAt(index)
        tab?.setCustomView(createTabView(index))
    }

    /**
     * Styles the tab as selected if no tab has been selected yet.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        // selectedTab is null only before the first selection. Reselecting the initial tab is
        // therefore styled and reported once, and later reselections do nothing.
        if (selectedTab == null) {
            selectedTab = tab
            updateTabStyle(selectedTab, true)
            tabSelectedListener?.onScanTabSelected(getTabType(tab.position))
        }
    }

    /**
     * Style for the selected Tab and restart the scanner if activated
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when {
            // While tabs are being built after the first run, selection events are ignored unless
            // the current position is the first tab, so adding tabs does not switch fragments or
            // open the discard dialog.
            scanElement?.firstRunDone == true && initializingTabs && scanElement.currentPosition != 0 -> {
                // skip while the tabs are being built
            }
            // Tab changes are ignored while a delete task is running, so the visible fragment
            // stays in place until deleting is finished.
            scanLogic.deleteTask != null -> {
                // skip deleting scans
            }
            // With no pending changes the new fragment is shown, the previous tab loses its
            // selected style and the scanner restarts. If changes are pending, the else branch
            // asks the user first.
            !unsavedChanges -> {
                val scanType = getTabType(tab.position)
                showFragment(tab.position, scanType)
                scannerActivity?.mainLooper?.let { looper ->
                    Handler(looper).post {
                        updateTabStyle(tab, true)
                        tabSelectedListener?.onScanTabSelected(scanType)
                    }
                }
                // The old tab is restyled before selectedTab is replaced. Reversing these two
                // steps would unstyle the new tab instead.
                updateTabStyle(selectedTab, false)
                selectedTab = tab
                scannerActivity?.restartScan()
            }
            else -> {
                // Pending changes are only handled when the new tab differs from the stored
                // selection; reselecting the same tab shows no dialog.
                selectedTab?.let {
                    scanElement?.tabLayout?.getTabAt(it.position)?.let { selectedTabView ->
                        if (it.position != tab.position) {
                            showDiscardChangesDialog(selectedTabView, tab)
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the fragment of the current tab for unsaved changes before the tab is left.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        scanElement?.let {
            val fragment = getFragment(it.currentPosition)
            when (fragment) {
                is FrgScanCheckNve -> {
                    // Unsaved changes in a check fragment set the flag and return early, so the
                    // fragment is left as it is and the next onTabSelected shows the discard
                    // dialog.
                    if (fragment.scanLogic?.hasChanges() == true) {
                        unsavedChanges = true
                        return
                    } else {
                        unsavedChanges = false
                        // With no changes the check list models are refreshed, so the tab starts
                        // clean the next time it is shown.
                        fragment.scanLogic?.refreshCheckListModels()
                    }
                }
            }
            // This runs for every fragment type except a check fragment with changes, which
            // returned early above.
            fragment.onPause()
        }
    }

    /**
     * Creates all tab objects with their initial selection state.
     *
     * @param scannerTabIndex type of the scan tab
     */
    fun buildTabs(scannerTabIndex: Int) {

        // initializingTabs stays true while addTab runs, and onTabSelected reads it to skip
        // selection events raised during building.
        initializingTabs = true

        scannerActivity?.apply {
            // A total count of zero or less is treated as 1, so the NVE-Scan tab is selected
            // initially when there is nothing to count.
            val totalCount = this@ScanPagerAdapter.scanLogic.totalCount.takeIf { it > 0 } ?: 1
            // Bit 8 of the max count marks unknown graphics. It is passed to the check tab and
            // stops that tab from being selected initially.
            val hasUnknownGraphics = ((this.scanLogic?.maxCount ?: 0) and 8) != 0

            // Exactly one of these flags can be true for a given totalCount, so at most one tab
            // asks to be selected. For example, totalCount 4 selects the NVE-Scan tab, and
            // totalCount 2 selects the manual add tab.
            val hasNveToPick = totalCount == 1 || totalCount == 4

            val hasPalletList = totalCount == 8 && !hasUnknownGraphics
            val hasManualAdd = totalCount == 2
            // Scan tab type 6 gets no NVE-Scan tab, so the check tab becomes index 0 and every
            // later index shifts down by one.
            if (scannerTabIndex != 6) {
                // add the "NVE-Scan" tab

                val nveTabGet: Fragment = FrgScanCheckNve.newInstance(scannerTabIndex, false)
                addTab(nveTabGet, getIconForType(scannerTabIndex), scannerTabIndex, hasNveToPick)
            }
            // add the "NVE-Check" tab
            val nveTabCheck: Fragment = FrgScanCheckNve.newInstance(
                3,
                hasUnknownGraphics
            )
            addTab(
                nveTabCheck,
                GoogleIconFontModule.Icon.gif_check_box,
                3,
                hasPalletList
            )

            // The manual add tab is only added when bit 2 of the max count is clear.
            if (((this.scanLogic?.maxCount ?: 0) and 2) == 0) {
                addTab(
                        FrgScanAddBarcode.newInstance(4),
                        GoogleIconFontModule.Icon.gif_add,
                        4,
                        hasManualAdd
                    )
            }
        }
        // Tab building is synchronous, so the flag is cleared here once all addTab calls have
        // returned.
        initializingTabs = false
    }

    /**
     * Returns the list of fragments for the scan tabs.
     *
     * @return the list of fragments for the scan tabs.
     */
    fun getFragments(): List<Fragment> {
        return fragments
    }

    /**
     * Returns the fragment to the given index.
     *
     * @param index the index of the fragment
     * @return the fragment
     */
    fun getFragment(index: Int) = fragments[index]

    /**
     * Updates the counts in the scanning tabs.
     */
    fun updateCounts() {

        val pair = scanLogic.countModels()

        for (myIndex in tabTypes.indices) {
            val type = tabTypes[myIndex]
            when (type) {
                // Types 1, 2 and 5 show the first count of the pair, while types 3 and 4 show the
                // second. Other types keep the "0" set when the view was created.
                1, 2, 5 -> {
                    var tabTitle: TextView? = null
                    val tab = tabLayout.getTabAt(myIndex)
                    if (tab != null) {
                        val tabView = tab.customView
                        if (tabView != null) {
                            tabTitle = tabView.findViewById(R.id.tvScannerTabCount)
                        }
                    }
                    if (tabTitle != null) {
                        tabTitle.text = pair.first.toString()
                    }
                }
                3, 4 -> {
                    var tabTitle: TextView? = null
                    val tab = tabLayout.getTabAt(myIndex)
                    if (tab != null) {
                        val tabView = tab.customView
                        if (tabView != null) {
                            tabTitle = tabView.findViewById(R.id.tvScannerTabCount)
                        }
                    }
                    if (tabTitle != null) {
                        tabTitle.text = pair.second.toString()
                    }
                }
            }
        }
    }

    /**
     * Recreates and attaches the tab views.
     */
    fun refreshTabViews() {
        // Indices come from icons, which is the same size as the tab list because addTab appends
        // to both together.
        for (i in icons.indices) {
            attachTabView(i)
        }
    }

    /**
     * Sets the tab selected listener.
     *
     * @param l the tab selected listener
     */
    fun setTabSelectedListener(l: OnScanTabSelectedListener) {
        tabSelectedListener = l
    }

    /**
     * Shows a dialog asking whether unsaved changes should be discarded before switching tabs.
     */
    fun showDiscardChangesDialog(tabAt: TabLayout.Tab, tabNew: TabLayout.Tab) {
        val activity = scannerActivity ?: return
        SimpleAlertDialogBuilder(
            activity,
            activity.clScannerRoot as ViewGroup,
            activity.getString(com.habbl.R.string.txt_DiscardChanges),
            activity.getString(com.habbl.R.string.unsaved_changes_discard),
            cancelable = false
        )
            .setPositiveButtonDefaultColor(android.R.string.cancel) {
                // Cancel clears the flag and selects the old tab again. That selection then passes
                // the unsaved-changes check and restores the old fragment.
                unsavedChanges = false
                tabAt.select()
            }
            .setNegativeButtonDefaultColor(com.habbl.R.string.txt_discard) {
                unsavedChanges = false
                // The fragment is looked up by the old tab's index, which matches the fragments
                // list because addTab appends to both in the same order.
                with(fragments[tabAt.position]) {
                    if (this is FrgScanCheckNve) {
                        // reset the check list models
                        this.scanLogic.refreshCheckListModels()

                        this.reloadTableData()
                        fabOk?.apply {
                            hide()
                        }
                    }
                }
                // The flag is already false here, so this call follows the normal switching path
                // instead of showing the dialog again.
                onTabSelected(tabNew)
            }
    }

    /**
     * Callback for changed scan tab
     */
    interface OnScanTabSelectedListener {
        /**
         * The given tab has been selected.
         *
         * @param scanTab tab type to select
         */
        fun onScanTabSelected(scanTab: Int)
    }
}
