/*
 * Shows a list of CheckedItem entries as rows, each with a translated title and a check box, and
 * writes every user toggle back into that item's checked field, so the passed list itself ends up
 * holding the selection. Each ViewHolder keeps a reference to the item it currently shows.
 * onBindViewHolder swaps that reference, and the listeners wired once in setupListeners read it
 * when an event fires.
 */
package de.zenvimex.logistics.habbl.work.dialogs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.dialogs.CheckedItem
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.customviews.NullableCheckBox

class MultipleChoiceAdapter(private val items: List<CheckedItem>, private val configuration: Configuration) : RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The item is assigned before the check box is updated, so if setChecked notifies the
        // listener, the write lands on this item rather than on the one this recycled holder
        // showed before.
        holder.item = item
        holder.convertView.findViewById<TextViewTranslate>(id.tvItemText).bindValue(item.item.title, item.item, configuration)
        // A null nullable flag is treated as false.
        holder.convertView.findViewById<NullableCheckBox>(id.cbItem).setNullable(item.nullable ?: false)
        holder.convertView.findViewById<NullableCheckBox>(id.cbItem).setChecked(item.checked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_alert_list_cb, parent, false) as LinearLayout

        var holder = convertView.tag as ViewHolder?
        if (holder == null) {
            holder = ViewHolder(convertView)
            convertView.tag = holder
            holder.setupListeners()
        }

        return holder
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val convertView: LinearLayout) : RecyclerView.ViewHolder(convertView) {
        var item: CheckedItem? = null

        fun setupListeners() {
            convertView.findViewById<NullableCheckBox>(id.cbItem).onCheckedChangeListener = { isChecked -> item?.checked = isChecked }
            // a click anywhere on the row toggles its check box
            convertView.setOnClickListener { convertView.findViewById<NullableCheckBox>(id.cbItem).toggle() }
        }
    }
}
