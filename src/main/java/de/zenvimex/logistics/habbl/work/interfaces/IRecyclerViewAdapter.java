/*
 * Base RecyclerView adapter for IViewHolder items that adds two abstract hooks: marking a selected
 * position and binding a position with a Configuration.
 */
package de.zenvimex.logistics.habbl.work.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import de.zenvimex.logistics.habbl.work.database.Configuration;

public abstract class IRecyclerViewAdapter extends RecyclerView.Adapter<IViewHolder> {
    public abstract void setSelectedPosition(int position);

    public abstract void bindItem(int position, Configuration configuration);
}
