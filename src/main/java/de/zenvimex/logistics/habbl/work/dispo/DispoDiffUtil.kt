/*
 * Tells DiffUtil that two dispositions are the same entry when their ids match and have unchanged
 * contents when their millis match. A change in any other field is not reported as a content
 * change.
 */
package de.zenvimex.logistics.habbl.work.dispo

import androidx.recyclerview.widget.DiffUtil

class DispoDiffUtil(private val list: List<Disposition>, private val newList: List<Disposition>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return list.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return list[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return list[oldItemPosition].millis == newList[newItemPosition].millis
    }


}
