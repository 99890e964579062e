/*
 * Shows one bordero position in the element list. On bind it loads the row, its barcode items and
 * its allowed-input rules, then builds a details text from weight, dimensions, quantities, code
 * and input rules. The barcode items feed a counter view and a scan history list, which the toggle
 * bar expands or collapses. The row kept from the last bind is shared with the toggle handler.
 * That handler flips the row's configured flag, swaps the icon and saves the row, so a later bind
 * shows the same state.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.utils.colorInt
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.articledetail.LlAdapterBarcode
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.enums.BarcodeType
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

import java.text.DecimalFormat

class ElementBorderoPosition(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {

    /**
     * Formats weight, dimensions and quantities with the default locale's pattern; for example,
     * 12.0 prints as 12, with no trailing separator.
     */
    private val decimalFormat = DecimalFormat()
    /**
     * Both icons are built once per holder and reused on every bind. collapsedIcon marks a hidden
     * scan history and expandedIcon a shown one, and applyDarkColors recolors both in place.
     */
    private val collapsedIcon: IconicsDrawable
    private val expandedIcon: IconicsDrawable
    /**
     * Row from the last bind, read by toggleDetails; a tap before any bind with a bordero position
     * does nothing.
     */
    private var bordero: BorderoPosition? = null

    init {
        decimalFormat.isDecimalSeparatorAlwaysShown = false
        val v = LayoutInflater.from(context).inflate(com.habbl.R.layout.element_bordero_position, rootView, false)
        childLayout.addView(v)
        collapsedIcon = IconicsDrawable(context, GoogleIconFontModule.Icon.gif_expand_less).apply {
            tintIconicsDrawable(context, com.habbl.R.attr.color_elementSecondaryIconColor_themed)
            sizeDp = 24
            paddingDp = 6
        }
        expandedIcon = IconicsDrawable(context, GoogleIconFontModule.Icon.gif_expand_more).apply {
            tintIconicsDrawable(context, com.habbl.R.attr.color_elementSecondaryIconColor_themed)
            sizeDp = 24
            paddingDp = 6
        }
        // The handler is set once here, not in bind, and acts on whatever row bordero holds at the
        // time of the tap.
        itemView.findViewById<ConstraintLayout>(R.id.clBarcodeToggle).setOnClickListener { toggleDetails(this, it) }
    }

    override val isClickable: Boolean
        get() = !isEditable

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementBorderoPosition::class.java.simpleName

        // Only elements with a bordero position get the details and barcode parts; without one,
        // only the hiding at the end of bind runs.
        element?.borderoPosition?.let { row ->
            bordero = row
            var allowedTypes: String? = null
            var allowedRegex: String? = null
            var checkManualInput = false
            // The row arrives as an id-only stub: it, its barcode items and the allowed-input rules
            // are read inside one transaction so they come from the same database state.
            App.database.executeTransaction {
                row.load(it)
                row.loadBarcodeItems(it)
                allowedTypes = row.allowedTypes
                allowedRegex = row.allowedRegex
                checkManualInput = row.checkManualInput
            }
            val textViewContent = itemView.findViewById<TextViewTranslateIcons>(R.id.tvThirdline)
            textViewContent?.bindValue(row.content, row, configuration)
            // Hidden when empty and shown otherwise, so a recycled holder matches each row it binds.
            textViewContent.isGone = textViewContent.text.isEmpty()

            var tvBarcode = ""
            // Zero or negative weight is left out. A weight of 12 with unit kg gives "12 kg", and
            // an empty unit gives just "12".
            if (row.weight > 0) {
                tvBarcode += decimalFormat.format(row.weight) + row.weightUnit.let { if (it.isNotEmpty()) " $it" else "" }
            }
            // Each dimension above zero is printed, and x joins only neighbours that are both
            // present. Length 120, width 80 and height 40 with unit cm give "120x80x40 cm", which
            // comes after " - " when a weight was written first: "12 kg - 120x80x40 cm".
            if (row.dimensionLength + row.dimensionWidth + row.dimensionHeight > 0) {
                tvBarcode += (if (tvBarcode.isNotEmpty()) " - " else "") +
                        ("" + (if (row.dimensionLength > 0) decimalFormat.format(row.dimensionLength) else "") +
                                (if (row.dimensionLength > 0 && row.dimensionWidth > 0) "x" else "") +
                                (if (row.dimensionWidth > 0) decimalFormat.format(row.dimensionWidth) else "") +
                                (if (row.dimensionWidth > 0 && row.dimensionHeight > 0) "x" else "") +
                                (if (row.dimensionHeight > 0) decimalFormat.format(row.dimensionHeight) else "") +
                                row.dimensionUnit.let { if (it.isNotEmpty()) " $it" else "" })
            }

            tvBarcode += if (tvBarcode.isNotEmpty()) "\n" else ""
            // Quantity 5 with unit pcs gives "5 pcs ", and with an empty unit just "5 ". An inner
            // quantity of 10 with unit pcs then makes the line "5 pcs (10 pcs)".
            if (row.quantity > 0) {
                tvBarcode += decimalFormat.format(row.quantity) + " " + row.quantityUnit.let { if (it.isNotEmpty()) "$it " else "" }
            }
            if (row.innerQuantity > 0) {
                tvBarcode += "(" + decimalFormat.format(row.innerQuantity) + row.innerQuantityUnit.let { if (it.isNotEmpty()) " $it)" else ")" }
            }
            if (row.codeAndNumber.isNotEmpty()) {
                tvBarcode += (if (tvBarcode.isNotEmpty()) "\n" else "") + row.codeAndNumber
            }
            val allowedBarcodeInfo = buildBarcodeInfo(allowedTypes, allowedRegex, checkManualInput)
            // The allowed-input hints are set off from the position data by a blank line, or stand
            // alone when everything else is empty.
            if (allowedBarcodeInfo.isNotEmpty()) {
                tvBarcode += (if (tvBarcode.isNotEmpty()) "\n\n" else "") + allowedBarcodeInfo
            }

            val tvContent = itemView.findViewById<TextViewTranslate>(R.id.tvDetails)
            if (tvBarcode.isNotEmpty()) {
                tvContent.text = tvBarcode
                tvContent.isVisible = true
            } else {
                tvContent.isVisible = false
            }

            if (row.barcodeItems.isNotEmpty()) {
                // Only SCANNED and NOT_SCANNED are counted; any other state adds only to the
                // total. For example, 5 items with 3 scanned, 1 not scanned and 1 of another state
                // give setCounts(5, 3, 1).
                var numBarcodesOpen = 0
                var numBarcodesDone = 0
                row.barcodeItems.forEach {
                    when (it.state) {
                        "SCANNED" -> numBarcodesDone++
                        "NOT_SCANNED" -> numBarcodesOpen++
                    }
                }
                itemView.findViewById<BarcodeStates>(R.id.barcodeStates).setCounts(row.barcodeItems.size, numBarcodesDone, numBarcodesOpen)
                val llScanHistory = itemView.findViewById<LinearLayoutCompat>(R.id.llScanHistory)
                // The scan history is rebuilt from the loaded items on each bind, and enabled
                // falls back to false when no element is bound.
                LlAdapterBarcode(row.barcodeItems, context, llScanHistory, configuration, element?.enabled ?: false, isOnDark, row.flagged).buildList()
                // configured true means collapsed, with the history hidden and collapsedIcon
                // shown; false shows the history with expandedIcon, the same mapping that
                // toggleDetails uses.
                if (row.configured) {
                    itemView.findViewById<IconicsImageView>(R.id.ivBarcodeToggle)?.setIcon(collapsedIcon)
                    llScanHistory.isGone = true
                } else {
                    itemView.findViewById<IconicsImageView>(R.id.ivBarcodeToggle)?.setIcon(expandedIcon)
                    llScanHistory.isVisible = true
                }
                itemView.findViewById<ConstraintLayout>(R.id.clBarcodeToggle).isVisible = true
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clBarcodeToggle).isGone = true
                itemView.findViewById<LinearLayoutCompat>(R.id.llScanHistory).isGone = true
            }
        }
        // Runs on every bind, with or without a bordero position, so this element type never shows
        // the second line or the spacer.
        itemView.findViewById<View>(R.id.tvSecondline)?.isGone = true
        itemView.findViewById<View>(R.id.viewSpacer)?.isGone = true
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) = elementClickHelper.handleElementClick(element)

    /**
     * Returns an empty string unless the preference for showing allowed barcode types is on.
     * Otherwise it returns up to three lines joined by newlines, with no leading or trailing
     * newline.
     */
    private fun buildBarcodeInfo(allowedTypes: String?, allowedRegex: String?, checkManualInput: Boolean) = buildString {
        if (SharedPrefs.getInstance().showAllowedBarcodeTypesOnElement.get()) {
            val allowedTypeSet = (if (allowedTypes.isNullOrEmpty()) null else BarcodeType.parseAllowedTypes(allowedTypes)).orEmpty()
            if (allowedTypeSet.isNotEmpty()) {
                // The plural form follows the number of allowed types, and the joined type names
                // fill in the text.
                append(context.resources.getQuantityString(
                    com.habbl.R.plurals.txt_allowed_barcode_types,
                    allowedTypeSet.size,
                    BarcodeType.joinTypeNames(context, allowedTypeSet)
                ))
            }
            // The regex hint and the manual-input hint are fixed texts; each starts a new line
            // only when something was appended before it.
            if (!allowedRegex.isNullOrEmpty()) {
                if (isNotEmpty()) append("\n")
                append(context.getString(com.habbl.R.string.txt_regex_check_enabled))
            }
            if (checkManualInput) {
                if (isNotEmpty()) append("\n")
                append(context.getString(com.habbl.R.string.txt_check_manual_input_enabled))
            }
        }
    }

    override fun applyDarkColors(secondsToDisplayPicture: Int) {
        super.applyDarkColors(secondsToDisplayPicture)
        val textColorPrimary = Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasisOnDark_themed)
        val secondaryIconColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed)
        itemView.findViewById<TextViewTranslate>(R.id.tvDetails)?.setTextColor(textColorPrimary)
        itemView.findViewById<View>(R.id.viewDivider)?.setBackgroundColor(ContextCompat.getColor(context, com.habbl.R.color.materialSurfaceDividerOnDark))

        // Both shared drawables are recolored, so the icon shown after a later toggle already
        // matches the dark theme.
        collapsedIcon.colorInt = secondaryIconColor
        expandedIcon.colorInt = secondaryIconColor
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setIconColors(secondaryIconColor)
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setTextColors(textColorPrimary)
    }

    companion object {
        // Expands or collapses the barcode list and stores the new state
        private fun toggleDetails(viewHolder: ElementBorderoPosition, v: View) {
            // Saving the flipped flag matters because bind reloads the row from the database
            // before reading configured, so an unsaved change would be lost on the next bind.
            viewHolder.bordero?.let { row ->
                if (row.configured) {
                    val iv = viewHolder.itemView.findViewById<IconicsImageView>(R.id.ivBarcodeToggle)
                    viewHolder.itemView.findViewById<LinearLayoutCompat>(R.id.llScanHistory).visibility = View.VISIBLE
                    iv?.setIcon(viewHolder.expandedIcon)
                    row.configured = false
                } else if (!row.configured) {
                    val iv = viewHolder.itemView.findViewById<IconicsImageView>(R.id.ivBarcodeToggle)
                    viewHolder.itemView.findViewById<LinearLayoutCompat>(R.id.llScanHistory).visibility = View.GONE
                    iv?.setIcon(viewHolder.collapsedIcon)
                    row.configured = true
                }
                App.database.executeTransaction { saveBordero(row, it) }
            }
        }

        private fun saveBordero(row: BorderoPosition, wrapper: DatabaseWrapper) {
            row.save(wrapper)
        }
    }
}
