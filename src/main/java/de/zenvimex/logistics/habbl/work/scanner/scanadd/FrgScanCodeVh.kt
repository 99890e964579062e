/*
 * Binds one checklist row. It sets the barcode text, a message box built from the model's stored
 * state, and an alternative text taken from the model's linked barcode item. bind opens one
 * database transaction to read the state and bindTranslation opens another to load the barcode
 * item, so each bind call touches the database twice. The configuration passed in by the adapter
 * is used for every translation. The message box background is themed once, when the holder is
 * built.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanadd

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.habbl.R
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel

open class FrgScanCodeVh(view: View?, private val configuration: Configuration?) : IViewHolder(view) {
    /**
     * Runs once per holder. Holders are reused for different rows, so bind only changes visibility
     * and content.
     */
    init {
        view?.let {
            it.findViewById<LinearLayout>(R.id.llMessage)?.let { container ->
                container.setThemedBackground(R.drawable.scan_nve_item_reason_background, R.attr.color_primary_10_themed)
            }
        }
    }

    /**
     * Hides the message box when the model has no stored state, and does nothing when any of the
     * four message views is missing from the layout.
     */
    private fun bindState(databaseWrapper: DatabaseWrapper, view: View?, checkListModel: CheckListModel) {
        val state = checkListModel.loadKvState(databaseWrapper)
        if (state == null) {
            view?.findViewById<LinearLayout>(R.id.llMessage)?.visibility = View.GONE
        }
        state?.let { kvState ->
            val tvMessage = view?.findViewById<AppCompatTextView>(R.id.tvMessage)
            val llMessage = view?.findViewById<LinearLayout>(R.id.llMessage)
            val ivActionsUndo = view?.findViewById<IconicsImageView>(R.id.ivActionsUndo)
            val ivMessageImage = view?.findViewById<IconicsImageView>(R.id.ivMessageImage)

            if (tvMessage == null || llMessage == null || ivActionsUndo == null || ivMessageImage == null) {
                return
            } else {
                // Made visible again because a reused holder may have been hidden by an earlier
                // row that had no state.
                llMessage?.visibility = View.VISIBLE
            }

            // The "noValue" state shows the platform's OK text. Any other state translates
            // reasonText, and when configuration is null the message keeps the text it had before.
            if (kvState.stateName == "noValue") {
                tvMessage?.text = view?.context?.getString(android.R.string.ok)
            } else {
                configuration?.apply { tvMessage?.text = Translator().translate(kvState.reasonText, this) }
            }

            // The undo icon appears only for models whose comment is SUBWORKFLOW_NOT_DONE.
            if (checkListModel.comment == "SUBWORKFLOW_NOT_DONE") {
                ivActionsUndo?.visibility = View.VISIBLE
            } else {
                ivActionsUndo?.visibility = View.GONE
            }

            // Flagged rows get a check icon in the tertiary theme colour. Unflagged rows keep
            // their current icon but paint it transparent, so the icon is not seen but its view
            // stays visible.
            if (checkListModel.isFlagged) {
                ivMessageImage?.icon?.apply {
                    icon = GoogleIconFontModule.Icon.gif_check
                    color = IconicsColor.colorInt(Globals.resolveAttrData(ivMessageImage.context, R.attr.color_tertiary_themed))
                }
            } else {
                ivMessageImage?.icon?.apply {
                    color = IconicsColor.colorInt(ContextCompat.getColor(ivMessageImage.context, R.color.transparent))
                }
            }
        }
    }

    private fun bindTranslation(checkListModel: CheckListModel) {
        // The item is loaded inside a transaction and passed out through this local var. If it is
        // null, tvAlternativeText keeps whatever it showed before.
        var barcodeItem: BarcodeItem? = null
        App.database.executeTransaction { barcodeItem = checkListModel.loadBarcodeItem(it) }
        barcodeItem?.let { dbBarcodeItem ->
            itemView.findViewById<TextViewTranslate>(R.id.tvAlternativeText)?.let { tvAlternativeText ->
                if (dbBarcodeItem.resolveReference().isNullOrEmpty().not()) {
                    // A reference is shown only if it translates to non-empty text. A reference
                    // with an empty translation hides and clears the field.
                    if (Translator().translate(dbBarcodeItem.resolveReference(), configuration).isNullOrEmpty().not()) {
                        tvAlternativeText.visibility = View.VISIBLE
                        tvAlternativeText.bindValue(dbBarcodeItem.resolveReference(), dbBarcodeItem, configuration)
                    } else {
                        tvAlternativeText.visibility = View.GONE
                        tvAlternativeText.text = ""
                    }
                } else {
                    // With no reference, the article number is shown as a fallback; if there is
                    // no article either, the field is hidden and cleared.
                    dbBarcodeItem.article?.let {
                        tvAlternativeText.visibility = View.VISIBLE
                        tvAlternativeText.text = it.articleNumber
                    } ?: run {
                        tvAlternativeText.visibility = View.GONE
                        tvAlternativeText.text = ""
                    }
                }
            }
        }
    }

    fun bind(checkListModel: CheckListModel?) {
        checkListModel?.apply {
            // A null or empty barcode leaves the earlier text in tvBarcode.
            if (barcode.isNullOrEmpty().not()) {
                itemView.findViewById<TextView>(R.id.tvBarcode)?.text = checkListModel.barcode
            }
            // The state is bound before the translation, and each runs in its own transaction.
            App.database.executeTransaction { bindState(it, itemView, checkListModel) }
            bindTranslation(checkListModel)
        }
    }
}
