/*
 * Shows an article element as a card row: bind loads the article from the database, then fills the
 * info line, the description and the barcode-state counters from it. applyDarkColors re-tints the
 * description and the counters for a dark card. The layout is inflated once into childLayout at
 * construction, so each bind only rewrites text and visibility on the same views.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import java.text.DecimalFormat

class ElementArticle(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Shared by the weight and dimension formatting; because the separator is not forced, a whole
     * value such as 2.0 prints without a trailing decimal separator.
     */
    private val decimalFormat = DecimalFormat()

    init {
        decimalFormat.isDecimalSeparatorAlwaysShown = false
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_article, rootView, false))
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementArticle::class.java.simpleName
        // Everything below is skipped when the element carries no article.
        val article = element?.article ?: return

        // The article's fields are filled inside a transaction before any of them are read.
        App.database.executeTransaction { wrapper -> article.load(wrapper) }

        // The first line is an optional article number with " - " before the plural package count
        // text, and it stays empty when the count is zero or less.
        var infos = if (article.numberOfPackages > 0) {
            val name = if (article.articleNumber.isNotEmpty()) article.articleNumber + " - " else ""
            name + context.resources.getQuantityString(com.habbl.R.plurals.txt_p_packages, article.numberOfPackages, article.numberOfPackages)
        } else ""

        // Example: with 3 packages, 2.5 "kg" and 10x20x30 "cm", the result is the package text,
        // then a line break, then "2.5kg - 10x20x30cm".
        infos += if (infos.isNotEmpty()) "\n" else ""
        infos += if (article.articleWeight > 0.0) {
            decimalFormat.format(article.articleWeight) +
                    if (article.articleWeightUnit.isNotEmpty()) article.articleWeightUnit + " - " else ""
        } else ""

        // The dimensions are appended every time, even when all three are zero.
        infos += decimalFormat.format(article.dimensionLength) + "x" +
                decimalFormat.format(article.dimensionWidth) + "x" +
                decimalFormat.format(article.dimensionHeight) + article.dimensionUnit

        itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo)?.text = infos

        itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfo)?.visibility = View.VISIBLE

        val textViewTranslate = itemView.findViewById<TextViewTranslate>(R.id.textViewDescription)
        textViewTranslate.bindValue(article.articleDescription, article, configuration)

        // Only the two exact states are counted separately, and any other state adds only to the
        // total passed first.
        if (article.barcodeItems.isNotEmpty()) {
            var scanned = 0
            var notScanned = 0
            for (barcodeItem in article.barcodeItems) {
                when (barcodeItem.state) {
                    "SCANNED" -> scanned++
                    "NOT_SCANNED" -> notScanned++
                }
            }

            itemView.findViewById<BarcodeStates>(R.id.barcodeStates).setCounts(article.barcodeItems.size, scanned, notScanned)
        }

        // Hidden when there are no barcode items, because setCounts is skipped in that case.
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates).visibility = if (article.barcodeItems.isEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<TextViewTranslateIcons>(R.id.textViewInfoSecondary)?.visibility = View.GONE
        itemView.findViewById<View>(R.id.viewMetadata)?.visibility = View.GONE
    }

    /**
     * Taps are handled only while the element is not in edit mode.
     */
    override val isClickable: Boolean
        get() = !isEditable

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openArticleDetail(element)
    }

    override fun applyDarkColors(colorBgCard: Int) {
        super.applyDarkColors(colorBgCard)
        val textViewTranslate = itemView.findViewById<TextViewTranslate>(R.id.textViewDescription)
        textViewTranslate?.setTextColor(Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasisOnDark_themed))

        // tint barcode state icons
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setIconColors(Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed))
        itemView.findViewById<BarcodeStates>(R.id.barcodeStates)?.setTextColors(Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasisOnDark_themed))
    }
}
