/*
 * Tells DiffUtil how two linkage lists differ, matching items by linkageId.
 */
package de.zenvimex.logistics.habbl.work.linkage

import androidx.recyclerview.widget.DiffUtil

import de.zenvimex.logistics.habbl.work.database.Linkage

import java.util.Date

class LinkageDiffCallback(private val oldList: List<Linkage>, private val newList: List<Linkage>, private val lastDiffCheck: Date) : DiffUtil.Callback() {
    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldLinkage = oldList[oldItemPosition]
        val newLinkage = newList[newItemPosition]

        return oldLinkage.linkageId == newLinkage.linkageId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldTour = oldList[oldItemPosition]
        val newTour = newList[newItemPosition]

        // Contents count as unchanged only if modificationDate and state match and the new
        // modificationDate is before lastDiffCheck. A linkage modified one minute after the
        // previous check is therefore rebound even when its dates match.
        return oldTour.modificationDate == newTour.modificationDate && oldTour.state == newTour.state && lastDiffCheck.after(newTour.modificationDate)
    }
}
