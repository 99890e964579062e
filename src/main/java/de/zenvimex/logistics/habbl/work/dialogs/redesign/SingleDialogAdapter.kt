/*
 * Shows each array element as a plain text row, with Int elements read as string resource ids and
 * String elements used as they are. A click writes the row's position into the shared
 * singleChoiceSelection.selection. There are no radio buttons and no observers, so rows keep no
 * visible selected state.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.habbl.R
import android.widget.TextView

// View of list_item_simple_dialog
private val View.tvSimpleDialogText: TextView get() = findViewById(R.id.tvSimpleDialogText)

class SingleDialogAdapter<T>(
    private val singleChoiceSelection: SingleChoiceSelection,
    context: Context,
    objects: Array<T>
) : ArrayAdapter<T>(context, R.layout.list_item_simple_dialog, objects) {
    companion object {
        private fun selectItem(adapter: SingleDialogAdapter<*>, position: Int, v: View) {
            // Publishes the position captured when the listener was set; the view argument is not
            // read.
            adapter.singleChoiceSelection.selection.value = position
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.list_item_simple_dialog,
            parent,
            false
        )

        val item = getItem(position)
        if (item != null) {
            // Types other than Int and String show empty text instead of failing.
            view.tvSimpleDialogText.text = when (item) {
                is Int -> context.resources.getString(item)
                is String -> item
                else -> ""
            }
            // Keeps the text view from handling taps itself, so they reach the row's listener.
            view.tvSimpleDialogText.isClickable = false
            // Recycled views get a new position, so the listener is set on every bind
            view.setOnClickListener { selectItem(this, position, it) }
        }
        return view
    }
}
