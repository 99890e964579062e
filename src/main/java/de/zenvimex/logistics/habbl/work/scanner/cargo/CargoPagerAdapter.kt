/*
 * Builds and drives the tab strip of the cargo scan screen. There is one tab per mode: barcode
 * list, group filter, and stacking when it is used. Each tab is paired with a fragment that
 * showFragment swaps into the scan fragment's flCargoScanContent when the tab is selected. The
 * lists fragments, tabIcons and tabTypes are filled together, and the Int.tabType extension maps a
 * tab position back to its mode. addTabs runs first, and inflateAllTabViews or attachTabLayout
 * then give each tab its icon view. Taps only switch tabs once enableTabsAndRefresh has set
 * clickEnabled, and each switch reports the mode to the OnScanTabSelectedListener and restarts the
 * scanner.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.habbl.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.cargo.groups.FrgCargoGroupFilter
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

class CargoPagerAdapter(
    private val scanFragment: FrgCargoScan?,
    private val scannerActivity: ActCodeScanner?,
    private var tab_layout: TabLayout,
    private val scanLogic: ScanLogic
) : TabLayout.OnTabSelectedListener {

    /**
     * Last tab given the selected style; it is null until a selection or reselection is handled,
     * and is used to clear the style from the old tab on the next switch.
     */
    private var selectedTab: TabLayout.Tab? = null

    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabIcons: MutableList<IIcon> = ArrayList()
    private val tabTypes: MutableList<Int> = ArrayList()
    /**
     * True only while addTabs runs, so selections caused by adding tabs still show their fragment
     * but skip the refresh in showFragment.
     */
    private var addingTabs = false
    /**
     * Set only by enableTabsAndRefresh and never cleared here; until then taps on tab views are
     * just logged.
     */
    private var clickEnabled = false

    /**
     * Receives the type of the newly selected tab: 1 barcode, 2 group filter, 3 stacking, as
     * assigned in addTabs.
     */
    fun interface OnScanTabSelectedListener {
        fun onScanTabSelected(scanMode: Int)
    }

    private var tabSelectedListener: OnScanTabSelectedListener? = null

    init {
        // Registered at construction, so tabs that addTabs selects while adding already reach
        // onTabSelected.
        tab_layout.addOnTabSelectedListener(this)
    }

    private fun addTab(
        fragment: Fragment,
        tabIcon: IIcon,
        tabType: Int,
        isInitialTab: Boolean
    ) {
        // The three lists are appended together, so index i in each refers to the same tab.
        fragments.add(fragment)
        tabIcons.add(tabIcon)
        tabTypes.add(tabType)
        configureTab(tabType, isInitialTab)
    }

    private fun configureTab(tabType: Int, isInitialTab: Boolean) {
        val tab = tab_layout.newTab()
        tab.tag = tabType

        // Only the initial tab is added selected, and only while the scan fragment is absent or
        // has not finished its first run. Adding it selected fires onTabSelected while addingTabs
        // is still true.
        val isEnabled = if (isInitialTab) {
            (scanFragment == null || !scanFragment.isFirstRunDone())
        } else {
            false
        }

        tab_layout.addTab(tab, isEnabled)
    }

    /**
     * The barcode list is marked loaded and refreshed, the group filter is refreshed and stacking
     * has scanning enabled; any other fragment type is left untouched.
     */
    private fun refreshFragment(fragment: Fragment) {
        if (fragment is FrgCargoBarcode) {
            fragment.markLoadedAndRefresh()
        }

        if (fragment is FrgCargoGroupFilter) {
            fragment.refresh()
        }

        if (fragment is FrgCargoStacking) {
            fragment.enableScanning()
        }
    }

// --------------------------------------------------------------
//region AdapterHelper
// --------------------------------------------------------------

    private val Int.tabType: Int
        get() {
            // Maps a tab position to its mode; for example, position 2 yields 3 when the stacking
            // tab exists.
            return tabTypes[this]
        }

    /**
     * The view is inflated without a parent, and its tag holds the tab index so the click handler
     * can select the matching tab.
     */
    private fun createTabView(id: Int): View {
        val inflater = LayoutInflater.from(scannerActivity)
        val view = inflater.inflate(R.layout.scanner_cargo_tab, null)
        view.tag = id

        val icon = view.findViewById<IconicsImageView>(WorkR.id.ivScannerCargoTabIcon)?.icon
        icon?.icon(tabIcons[id])

        view.setOnClickListener {
            if (clickEnabled) {
                tab_layout.getTabAt(it.tag as Int)?.select()
            } else Logger.debug(CargoPagerAdapter::class.java, "onlick Disabled")
        }

        return view
    }

    private fun setTabSelectedStyle(tab: TabLayout.Tab?, selected: Boolean) {
        // Theme colours are resolved through the activity, so without one nothing is styled;
        // selectedTab is null before the first switch.
        if (scannerActivity == null || tab == null) return
        if (selected) {
            tab.customView?.findViewById<LinearLayout>(WorkR.id.llScannerCargoTabContainer)?.run {
                setThemedBackground(R.drawable.scanner_selected_tab_background, R.attr.color_primary_themed)
            }
            val color = Globals.resolveAttrData(scannerActivity, R.attr.color_surface_themed)
            tab.customView?.findViewById<IconicsImageView>(WorkR.id.ivScannerCargoTabIcon)?.icon?.colorInt = color
        } else {
            tab.customView?.findViewById<LinearLayout>(WorkR.id.llScannerCargoTabContainer)?.run {
                // Resource 0 clears the background drawable.
                setBackgroundResource(0)
            }
            tab.customView?.findViewById<IconicsImageView>(WorkR.id.ivScannerCargoTabIcon)?.icon
                ?.colorInt = Globals.resolveAttrData(scannerActivity, R.attr.color_on_semantic_50_themed)
        }
    }

    private fun setTabCustomView(tabIndex: Int) {
        val tab = tab_layout.getTabAt(tabIndex) ?: return
        tab.setCustomView(createTabView(tabIndex))
    }

//endregion

    override fun onTabReselected(tab: TabLayout.Tab) {
        // adopt the tab as selected if none has been recorded yet
        if (selectedTab == null) {
            // Only the first reselect before any recorded selection adopts the tab; later
            // reselects change nothing.
            selectedTab = tab
            setTabSelectedStyle(tab, true)
            tabSelectedListener?.onScanTabSelected(tab.position.tabType)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        //only do the onTap when not in first run
        if (scanFragment == null || !scanFragment.isFirstRunDone() || !addingTabs || scanFragment.currentPosition == 0) {
            // Outside addTabs, a selection only counts after clickEnabled is set.
            if (addingTabs || clickEnabled) {
                val tabType = tab.position.tabType
                showFragment(tab.position, tabType)

                //set style and call onScanTabSelected already on the next loop tick so that it happens before scannerActivity?.restartScan() is called

                scannerActivity?.mainLooper?.let {
                    // Without an activity, both the style and the listener call are skipped.
                    Handler(it).post {
                        setTabSelectedStyle(tab, true)
                        tabSelectedListener?.onScanTabSelected(tabType)
                    }
                }

                //remove selected state from previous tab to set it now on the "new" one
                setTabSelectedStyle(selectedTab, false)
                selectedTab = tab

                scannerActivity?.restartScan()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        //Do nothing
    }

    fun addTabs(useStacking: Boolean, cargoScanElementId: String) {
        addingTabs = true
        // A null modificationDate is treated as not loaded yet, so the cargo scan is loaded inside
        // a database transaction before defaultTab is read.
        if (scanLogic.element?.cargoScan?.modificationDate == null) {
            App.database.executeTransaction { wrapper ->
                scanLogic.element?.cargoScan?.load(wrapper)
            }
        }

        //get the default tab
        val defaultTab = scanLogic.element?.cargoScan?.defaultTab ?: 1

        //prevent default tab settings with stacking on a non stacking callsheet
        val actTab = if (!useStacking && defaultTab == 3) 1 else defaultTab

        // The last argument marks the tab that is added selected. For example, with useStacking
        // false and defaultTab 3, actTab becomes 1 and the barcode tab starts selected.
        addTab(FrgCargoBarcode.newInstance(1, cargoScanElementId), HabblIconFontModule.Icon.hif_cargoscan, 1, actTab == 1)
        addTab(FrgCargoGroupFilter.newInstance(2, cargoScanElementId), HabblIconFontModule.Icon.hif_filter_list, 2, actTab == 2)
        if (useStacking) {
            addTab(FrgCargoStacking.newInstance(3, cargoScanElementId), HabblIconFontModule.Icon.hif_put_into, 3, actTab == 3)
        }
        // Cleared after all tabs exist, so later selections go through the clickEnabled check and
        // refresh their fragment.
        addingTabs = false
    }

    /**
     * Enables taps, then refreshes only the given fragment, or every added fragment when none is
     * given.
     */
    fun enableTabsAndRefresh(fragment: Fragment?) {
        clickEnabled = true

        if (fragment != null) {
            refreshFragment(fragment)
            return
        }

        for (singleFragment in fragments) {
            refreshFragment(singleFragment)
        }
    }

    fun getFragment(index: Int): Fragment {
        return fragments[index]
    }

    fun restoreSelectedTab(position: Int) {
        val cargoScan = scanLogic.element?.cargoScan
        if (cargoScan?.modificationDate == null) {
            App.database.executeTransaction { wrapper ->
                scanLogic.element?.cargoScan?.load(wrapper)
            }
        }
        val defaultTab = scanLogic.element?.cargoScan?.defaultTabAfterStacking ?: 0
        // For example, defaultTabAfterStacking 2 with position 3 selects the tab at
        // tabTypes.indexOf(2), which is index 1. A value of 0, or a type without a tab, changes
        // nothing.
        if (defaultTab != 0 && (position != defaultTab)) {
            val index = tabTypes.indexOf(defaultTab)
            if (index != -1) {
                tab_layout.getTabAt(index)?.select()
            }
        }
    }

    fun inflateAllTabViews() {
        for (tabIndex in tabIcons.indices) {
            setTabCustomView(tabIndex)
        }
    }

    fun setOnScanTabSelectedListener(onScanTabSelectedListener: OnScanTabSelectedListener) {
        this.tabSelectedListener = onScanTabSelectedListener
    }

    fun attachTabLayout(tabLayout: TabLayout) {
        this.tab_layout = tabLayout
        this.tab_layout.addOnTabSelectedListener(this)
        // Recreates one tab per stored type on the new layout, adding it selected where its index
        // equals the scan fragment's currentPosition; custom views follow.
        tabTypes.forEachIndexed { index, tabType ->
            configureTab(tabType, scanFragment!= null && scanFragment.currentPosition == index)
        }
        inflateAllTabViews()
    }

    /**
     * Records the position and mode on the scan fragment, then replaces the content container with
     * the fragment at that position, tagged with its class name.
     */
    private fun showFragment(position: Int, scanMode: Int) {
        if (scanFragment == null) return
        scanFragment.currentPosition = position

        val currentFragment = getFragment(scanFragment.currentPosition)
        scanFragment.scanMode = scanMode
        scanFragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.flCargoScanContent, currentFragment, currentFragment.javaClass.simpleName)
            .commit()
        // Runs the replace at once so the fragment is attached before it is refreshed below.
        scanFragment.childFragmentManager.executePendingTransactions()

        // During addTabs the fragment is shown but neither refreshed nor are taps enabled.
        if (!addingTabs)
            enableTabsAndRefresh(currentFragment)
    }
}
