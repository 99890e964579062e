/*
 * Renders a cargo scan element as a row of barcode state counters, plus an optional line listing
 * the scan's input restrictions. bind reads the scan inside a database transaction and collects
 * barcode items from two sources: the separate barcode elements that belong to this scan, and the
 * scan's own current cargo barcode element. It then tallies the items by state into total, scanned
 * and open counts, adds a stacked count when the scan asks for one, and passes all of these to
 * CargoBarcodeStates. The allowed types, regex and manual-input flag read during the transaction
 * are then turned into the info text by showAllowedInfo.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mikepenz.iconics.view.IconicsImageView

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.enums.BarcodeType
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class ElementCargoScan(rootView: ViewGroup, elementAdapter: ElementAdapter) :
    ElementBaseViewHolder(rootView, elementAdapter) {

    /**
     * Inflates the scan layout into the base holder's childLayout once per holder; bind only
     * updates views inside it, so rebinding never inflates again.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        val scanView = layoutInflater.inflate(com.habbl.R.layout.element_cargo_scan, rootView, false)
        childLayout.addView(scanView)
    }

    override fun bind(element: Element) {
        // These defaults stay in place when the element has no cargo scan, so showAllowedInfo then
        // has nothing to show and hides the info line.
        var allowedTypes: String? = null
        var allowedRegex: String? = null
        var checkManualInput = false
        super.bind(element)
        childLayout.tag = ElementCargoScan::class.java.simpleName
        // Reset to hidden on every bind so a recycled holder does not keep the stacking count of a
        // previous element; it is turned on again below only when showStackSummaryIcon is set.
        itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates).setStackingCountVisible(false)

        val customCargoBarcode = element.cargoScan
        val barcodeList = ArrayList<BarcodeItem>()
        if (customCargoBarcode != null) {
            // reloadStates runs first inside the transaction, so the allowed settings and barcode
            // data read afterward come from the refreshed scan.
            App.getDatabase().executeTransaction {
                customCargoBarcode.reloadStates(it)
                allowedTypes = customCargoBarcode.allowedTypes
                allowedRegex = customCargoBarcode.allowedRegex
                checkManualInput = customCargoBarcode.checkManualInput

                // Collect all barcodes held within this scan, mapped in individual elements
                if (customCargoBarcode.getBarcodeItems(it) != null) {
                    val barcodeElements =
                        customCargoBarcode.queryBarcodeElements(element.elementId, element.subId, it)
                    for (DBBarcodeElement: Element in barcodeElements) {
                        val currentBarcode =
                            DBBarcodeElement.cargoBarcode
                        if (currentBarcode != null) {
                            val item: BarcodeItem? =
                                currentBarcode.findCurrentItem()
                            if (item != null) {
                                // items with set type 5 are not collected
                                val deleteType: Int? = item.setType
                                // A null setType counts as not 5, so such items are kept.
                                if (deleteType == null || deleteType != 5) {
                                    barcodeList.add(item)
                                }
                            }
                        }
                    }
                }

                // Collect the items of the scan's current cargo barcode element
                val currentBarcode = customCargoBarcode.resolveCargoScanElementWithCache(it, element)
                if (currentBarcode != null) {
                    if (currentBarcode.cargoBarcode != null) {
                        // reloadItems must precede getAddedItems so the added items are read from
                        // the freshly loaded list.
                        currentBarcode.cargoBarcode!!.reloadItems(it)
                        barcodeList.addAll(
                            currentBarcode.cargoBarcode!!.getAddedItems(it)
                        )
                    }
                }
            }

            // Fill icon display states according to associated barcodes
            if (barcodeList.isNotEmpty()) {
                var scannedCounter = 0
                var openCounter = 0
                for (item: BarcodeItem in barcodeList) {
                    // Only these four states are tallied; an item in any other state still counts
                    // toward the total, which is barcodeList.size. For example, two SCANNED, one
                    // SUBWORKFLOW_NOT_DONE, one NOT_SCANNED and one item in another state give
                    // total 5, scanned 2 and open 2.
                    when (item.state) {
                        "NOT_SCANNED" -> openCounter++
                        "SCANNED" -> scannedCounter++
                        "SUBWORKFLOW_NOT_DONE" -> openCounter++
                        "SCANNED_SUBWORKFLOW_DONE" -> scannedCounter++
                    }
                }
                var collectedCounter = 0
                // The stacked count is read in its own transaction and stays 0 unless
                // showStackSummaryIcon is set.
                App.getDatabase().executeTransaction {
                    if (customCargoBarcode.showStackSummaryIcon) {
                        collectedCounter =
                            customCargoBarcode.countStackedBarcodes(it)
                        itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates)
                            .setStackingCountVisible(true)
                    }
                }
                itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates)
                    .setAllCounts(barcodeList.size, scannedCounter, openCounter, collectedCounter)
            } else {
                // With no barcodes all four counters are zero, but the stacking count is still
                // shown or hidden according to showStackSummaryIcon.
                itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates).setAllCounts(0, 0, 0, 0)
                itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates)
                    .setStackingCountVisible(customCargoBarcode.showStackSummaryIcon)
            }
        }
        // These run for every element, with or without a cargo scan: the state view and spacer are
        // shown and the element icon is hidden.
        itemView.findViewById<CargoBarcodeStates>(R.id.cargoBarcodeStates).visibility = View.VISIBLE
        itemView.findViewById<View?>(R.id.vElementSpacer)?.visibility = View.VISIBLE
        itemView.findViewById<IconicsImageView?>(R.id.ivElementIcon)?.visibility = View.GONE
        showAllowedInfo(allowedTypes, allowedRegex, checkManualInput)
    }

    private fun showAllowedInfo(
        allowedTypes: String?, allowedRegex: String?,
        checkManualInput: Boolean
    ) {
        // Lines are added in a fixed order (types, regex note, manual-input note), with a newline
        // inserted only when text already precedes the new line; when the preference is off, the
        // info view is hidden.
        if (SharedPrefs.getInstance().showAllowedBarcodeTypesOnElement.get()) {
            var allowedInfo = ""
            if (!allowedTypes.isNullOrEmpty()) {
                val allowedBarcodeTypes =
                    BarcodeType.parseAllowedTypes(allowedTypes)
                // The plural form is chosen by the number of parsed types, and an allowedTypes
                // string that parses to no types adds no line.
                if (allowedBarcodeTypes.size > 0) {
                    allowedInfo += context.resources.getQuantityString(
                        com.habbl.R.plurals.txt_allowed_barcode_types,
                        allowedBarcodeTypes.size,
                        BarcodeType.joinTypeNames(context, allowedBarcodeTypes)
                    )
                }
            }
            if (!allowedRegex.isNullOrEmpty()) {
                if (allowedInfo.isNotEmpty()) {
                    allowedInfo += "\n"
                }
                allowedInfo += context.getString(com.habbl.R.string.txt_regex_check_enabled)
            }
            if (checkManualInput) {
                if (allowedInfo.isNotEmpty()) {
                    allowedInfo += "\n"
                }
                allowedInfo += context.getString(com.habbl.R.string.txt_check_manual_input_enabled)
            }
            // When none of the three settings applies, the view is hidden rather than shown empty.
            if (allowedInfo.isEmpty()) {
                itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).visibility = View.GONE
                return
            }
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).text = allowedInfo
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).visibility = View.GONE
        }
    }

    /**
     * Clicks are handled only while the element is not editable.
     */
    override val isClickable: Boolean
        get() = !isEditable

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.handleElementClick(element)
    }
}
