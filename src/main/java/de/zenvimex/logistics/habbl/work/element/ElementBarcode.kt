/*
 * Shows a barcode element. bind reads the barcode's items and its validation settings in one
 * database transaction, then turns the item states into scanned and not-scanned counts for the
 * BarcodeStates view. It passes the settings to showBarcodeHints, which fills the info line. The
 * counter view stays visible even when there is no barcode and then shows zero counts, while the
 * metadata view and the icon are hidden on every bind. Clicks go to the shared click helper unless
 * the element is being edited.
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
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class ElementBarcode(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    init {
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_barcode, rootView, false))
    }

    /**
     * Builds one hint line for each active rule, joined by line breaks, and hides the info view
     * when the preference is off or no rule is active. Example: allowed types that parse to two
     * entries plus a regex give two lines, the plural allowed-types text naming both types and
     * then the regex notice.
     */
    private fun showBarcodeHints(allowedTypesString: String?, allowedRegex: String?, checkManualInput: Boolean) {
        if (!SharedPrefs.getInstance().showAllowedBarcodeTypesOnElement.get()) {
            itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo).visibility = View.GONE
            return
        }

        var hintText = ""

        // allowed BarcodeTypes
        if (allowedTypesString != null && allowedTypesString.isNotEmpty()) {
            // A parse that returns no types adds no line, so a following hint then starts without
            // a leading break.
            val allowed: List<Int> = BarcodeType.parseAllowedTypes(allowedTypesString)
            if (allowed.isNotEmpty())
                hintText += context.resources.getQuantityString(com.habbl.R.plurals.txt_allowed_barcode_types, allowed.size, BarcodeType.joinTypeNames(context, allowed))
        }

        // allowed Regex
        if (allowedRegex != null && allowedRegex.isNotEmpty()) {
            if (hintText.isNotEmpty()) hintText += "\n"
            hintText += context.getString(com.habbl.R.string.txt_regex_check_enabled)
        }

        // check manual input
        if (checkManualInput) {
            if (hintText.isNotEmpty()) hintText += "\n"
            hintText += context.getString(com.habbl.R.string.txt_check_manual_input_enabled)
        }

        // show the hints, or hide the view if there are none
        if (hintText.isEmpty()) {
            itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo).text = hintText
            itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo).visibility = View.VISIBLE
        }
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementBarcode::class.java.simpleName

        // Defaults used when the element has no barcode: no items and no hints, which leads to
        // counts of 0, 0, 0.
        var barcodeItems: List<BarcodeItem> = ArrayList()
        var allowedBarcodeTypes: String? = null
        var allowedBarcodeRegex: String? = null
        var checkManualInput = false

        val barcode = element?.barcode
        if (barcode != null) {
            App.database.executeTransaction { wrapper ->
                barcode.reloadItems(wrapper)
                barcodeItems = barcode.getItems(wrapper)
                allowedBarcodeTypes = barcode.allowedTypes
                allowedBarcodeRegex = barcode.allowedRegex
                checkManualInput = barcode.checkManualInput
            }
        }

        if (barcodeItems.isNotEmpty()) {
            var scanned = 0
            var notScanned = 0

            for (barcodeItem in barcodeItems) {
                // Items with a null state are skipped here but still count toward the total. For
                // example, the states SCANNED, SUBWORKFLOW_NOT_DONE and null give setCounts(3, 1,
                // 1), and any unlisted state also adds only to the total.
                when (barcodeItem.state ?: continue) {
                    "SCANNED", "SCANNED_SUBWORKFLOW_DONE" -> scanned++
                    "NOT_SCANNED", "SUBWORKFLOW_NOT_DONE" -> notScanned++
                }
            }

            itemView.findViewById<BarcodeStates>(R.id.barcodeStates).setCounts(barcodeItems.size, scanned, notScanned)
        } else itemView.findViewById<BarcodeStates>(R.id.barcodeStates).setCounts(0, 0, 0)

        itemView.findViewById<BarcodeStates>(R.id.barcodeStates).visibility = View.VISIBLE

        showBarcodeHints(allowedBarcodeTypes, allowedBarcodeRegex, checkManualInput)

        itemView.findViewById<View>(R.id.viewMetadata)?.visibility = View.GONE

        itemView.findViewById<IconicsImageView>(R.id.imageViewIcon)?.visibility = View.GONE
    }

    /**
     * Taps are handled only while the element is not in edit mode.
     */
    override val isClickable: Boolean
        get() = !isEditable

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.handleElementClick(element)
    }

    override fun applyDarkColors(colorBgCard: Int) {
        super.applyDarkColors(colorBgCard)
        // tint barcode state icons
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setIconColors(Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed))
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setTextColors(Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasisOnDark_themed))
    }
}
