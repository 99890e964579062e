/*
 * Binds the fragment's linkages to rows inflated from list_item_linkage and passes the fragment to
 * each view holder. New data arrives only through updateList, which diffs it against the current
 * rows.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.database.Linkage

import java.util.Date

class LinkageAdapter(private val frgLinkageList: FrgLinkageList, private val linkages: MutableList<Linkage>) : RecyclerView.Adapter<LinkageViewHolder>() {
    private var lastDiffCheck = Date()

    override fun onBindViewHolder(viewHolder: LinkageViewHolder, position: Int) {
        viewHolder.bindItem(linkages[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LinkageViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_linkage, viewGroup, false)
        return LinkageViewHolder(view, frgLinkageList)
    }

    fun updateList(newList: List<Linkage>) {
        // The diff must run before the backing list is cleared, because the callback reads this
        // same list as its old side. lastDiffCheck is then advanced, so the next diff treats later
        // modifications as changed.
        val diffResult = DiffUtil.calculateDiff(LinkageDiffCallback(linkages, newList, lastDiffCheck))
        lastDiffCheck = Date()
        linkages.clear()
        linkages.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return linkages.size
    }
}
