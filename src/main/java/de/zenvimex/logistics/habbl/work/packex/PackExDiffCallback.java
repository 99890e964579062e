/*
 * Lets DiffUtil compare two item lists: two rows are the same item when their exchange items share
 * an id, and unchanged when the view models are equal by equals. Both lists must hold
 * PackExViewModel, because areItemsTheSame casts to it.
 */
package de.zenvimex.logistics.habbl.work.packex;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

class PackExDiffCallback extends DiffUtil.Callback {
    private List oldItems;
    private List newItems;

    PackExDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return ((PackExViewModel) oldItems.get(oldItemPosition)).getItem().id == ((PackExViewModel) newItems.get(newItemPosition)).getItem().id;
    }
}
