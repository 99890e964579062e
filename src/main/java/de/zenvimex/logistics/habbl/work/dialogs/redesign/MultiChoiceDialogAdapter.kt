/*
 * Shows an array of items as rows, each with a text and a checkbox. Tapping a row toggles its
 * checkbox and reports all checked positions to the selection callback.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R.id

class MultiChoiceDialogAdapter<T>(
    private val selection: MultiChoiceSelection,
    context: Context,
    objects: Array<T>,
    private val checkedItems: Array<Int>
) : ArrayAdapter<T>(context, R.layout.list_item_multi_choice_dialog, objects) {

    /**
     * Copy of the initially checked positions, changed by each toggle.
     */
    private val selectedPositions = checkedItems.toMutableList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its old state, so its text, check state and listener are set again
        // below.
        val view =
            convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.list_item_multi_choice_dialog, parent, false)
        val item = getItem(position)
        if (item != null) {
            // Int items are read as string resource ids; other non-String items show empty text.
            view.findViewById<AppCompatTextView>(id.r4).text = when (item) {
                is Int -> context.resources.getString(item)
                is String -> item
                else -> ""
            }
            view.findViewById<AppCompatCheckBox>(id.d0).apply {
                // Only the row click changes the checkbox, keeping selectedPositions in step.
                isClickable = false
                isChecked = selectedPositions.contains(position)
            }
            view.setOnClickListener {
                view.findViewById<AppCompatCheckBox>(id.d0).apply {
                    isChecked = !isChecked
                    if (isChecked) selectedPositions.add(position) else selectedPositions.remove(
                        position
                    )
                    // With 0 checked, checking position 2 reports [0, 2].
                    selection.onSelectionChanged(selectedPositions.toIntArray())
                }
            }
        }
        return view
    }
}
