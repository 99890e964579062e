/*
 * Shows the exchange items as rows, with one extra footer row after the last item. Item rows use
 * the calculator layout or the plain layout depending on the logic's input type. The footer holder
 * extends the item holder, so both fit the adapter's single holder type. updateItems applies a
 * DiffUtil result as fine-grained notifications.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity;

import java.util.List;

class PackExAdapter extends RecyclerView.Adapter<PackExVhItem>
{
    /**
     * The list object the logic held when the adapter was created, shared by reference.
     */
    private List items;
    private FrgPackEx fragment;
    private HabblActivity activity;
    /**
     * View types for the footer and item rows; getItemViewType chooses between them by position.
     */
    private int typeFooter = 0;
    private int typeItem = 1;

    PackExAdapter(List items, FrgPackEx fragment, HabblActivity activity)
    {
        this.items = items;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(PackExVhItem holder, int position)
    {
        // Position items.size() is the footer row; it has no view model, so nothing is bound here.
        if (position == items.size())
        {
            return;
        }

        holder.bind((PackExViewModel) items.get(position));
    }

    @Override
    public PackExVhItem onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Footer holders get the fragment so they can check btnsLayout; item holders choose their
        // layout by input type each time one is created.
        if (viewType == typeFooter)
        {
            itemView = inflater.inflate(R.layout.footer, parent, false);
            return new PackExVhFooter((ViewGroup) itemView, fragment, activity);
        }

        // Read through fragment.logic, so the logic must exist before the list creates any holder.
        PackexInputType inputType = fragment.logic.getInputType();
        if (inputType == PackexInputType.CALCULATOR)
        {
            itemView = inflater.inflate(R.layout.package_change_item_calculator, parent, false);
        }
        else
        {
            itemView = inflater.inflate(R.layout.package_change_item, parent, false);
        }
        return new PackExVhItem(itemView, fragment, activity);
    }

    void updateItems(List items)
    {
        // The diff's positions map directly to adapter positions, because the item rows occupy 0
        // to size-1 and the footer follows them.
        DiffUtil.calculateDiff(new PackExDiffCallback(this.items, items)).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount()
    {
        // one extra row for the footer
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == items.size())
        {
            return typeFooter;
        }

        return typeItem;
    }
}
