/*
 * Shows each array element as a row with a radio button and text, and keeps every row's check
 * state in line with the shared integer in singleChoiceSelection.selection. Int elements are read
 * as string resource ids, String elements are shown as they are, and SimpleAlertDialogSelect
 * elements are translated only when a translator was given; anything else shows empty text. A
 * click writes the row's position into the selection, and each freshly inflated row observes that
 * selection for as long as lifecycleOwner allows, so one click can uncheck the previously selected
 * row.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import com.habbl.R
import de.zenvimex.logistics.habbl.work.helper.Translator
import android.widget.RadioButton
import android.widget.TextView

// Views of list_item_single_choice_dialog
private val View.rbSingleChoice: RadioButton get() = findViewById(R.id.rbSingleChoice)
private val View.tvSingleChoiceText: TextView get() = findViewById(R.id.tvSingleChoiceText)

class SingleChoiceDialogAdapter<T>(
    private val lifecycleOwner: LifecycleOwner,
    private val singleChoiceSelection: SingleChoiceSelection,
    context: Context,
    objects: Array<T>,
    private val translator: Translator? = null
) : ArrayAdapter<T>(context, R.layout.list_item_single_choice_dialog, objects) {
    companion object {
        /**
         * Flips the clicked row's radio button at once, then publishes the row's tag (its bound
         * position) as the new selection, which the row observers then apply.
         */
        private fun onItemClick(view: View, adapter: SingleChoiceDialogAdapter<*>, v: View) {
            view.rbSingleChoice.isChecked = !view.rbSingleChoice.isChecked
            adapter.singleChoiceSelection.selection.value = view.tag as Int
        }

        private fun applySelection(view: View, integer: Int?) {
            // Compares the selected value with the row's tag; for example, selection 2 checks the
            // row tagged 2 and unchecks the one tagged 0, and a null selection checks none.
            val select = integer == view.tag
            // Writes only on a real change, so rows that already match are left alone.
            if (view.rbSingleChoice.isChecked != select) {
                view.rbSingleChoice.isChecked = select
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.list_item_single_choice_dialog,
            parent,
            false
        )

        val item = getItem(position)
        if (item != null) {
            view.tvSingleChoiceText.text = when (item) {
                is Int -> context.resources.getString(item)
                is String -> item
                is SimpleAlertDialogSelect -> translator?.let { item.translate(it) } ?: ""
                else -> ""
            }
            // Holds the current position on the view so the listener and observer, which are
            // attached once, read the right index after recycling.
            view.tag = position
            // Taps on the radio button fall through to the row's click listener instead of
            // toggling it directly.
            view.rbSingleChoice.isClickable = false
            // A recycled view is set straight from the current selection here, since its observer
            // only reacts to later changes.
            view.rbSingleChoice.isChecked = position == singleChoiceSelection.selection.value
            // Listener and observer are attached only on first inflation, so a reused view does
            // not pile up duplicate observers.
            if (convertView == null) {
                view.setOnClickListener { onItemClick(view, this, it) }
                singleChoiceSelection.selection.observe(lifecycleOwner) { integer -> applySelection(view, integer as Int?) }
            }
        }
        return view
    }
}
