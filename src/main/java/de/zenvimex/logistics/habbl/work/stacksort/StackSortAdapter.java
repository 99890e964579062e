package de.zenvimex.logistics.habbl.work.stacksort;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

import java.util.ArrayList;

import org.apache.commons.lang3.NotImplementedException;

/**
 * StacksortAdapter
 * <p>
 * creates Viewholders
 */
@SuppressWarnings({"unused", "WeakerAccess"})
class StackSortAdapter extends IRecyclerViewAdapter
{
	// Each entry of groups is a list of StackSortItem; a list of size one or less renders as a
	// single row.
	public Configuration configuration;
	private final StacksortLogic   logic;
	private ArrayList                 groups;

	private final FrgStackSort fragment;

	StackSortAdapter(StacksortLogic stacksortLogic, Configuration configuration, FrgStackSort fragment)
	{
		this.fragment = fragment;
		logic = stacksortLogic;
		// Without logic the adapter shows an empty list and moves or splits change nothing in the
		// data.
		if (stacksortLogic != null)
		{
			groups = stacksortLogic.buildGroups();
		}
		else
		{
			groups = new ArrayList();
		}

		this.configuration = configuration;
	}

	@Override
	public void bindItem(int position, Configuration configuration)
	{
		throw new NotImplementedException("");
	}

	@Override
	public void setSelectedPosition(int position)
	{
		throw new NotImplementedException("");
	}

	@Override
	public void onBindViewHolder(IViewHolder holder, int offset)
	{
		int adaptedOffset = offset;
		// Assumes no group is empty: a size-0 list would be treated as single and get(0) would
		// throw.
		if (((ArrayList) groups.get(adaptedOffset)).size() <= 1)
		{
			@SuppressWarnings("unchecked") VhStackSortSingle vhStackSortSingle = (VhStackSortSingle) holder;

			StackSortItem item = ((StackSortItem) (((ArrayList) groups.get(adaptedOffset)).get(0)));
			if (logic != null)
			{
				vhStackSortSingle.bindItem(item, logic.groupColors.get(item.groupKey));
			}
		}
		else
		{
			VhStackSortGroup vhStackSortGroup = (VhStackSortGroup) holder;
			ArrayList groupItems = (ArrayList) groups.get(adaptedOffset);

			if (logic != null)
			{
				vhStackSortGroup.bindGroup(groupItems, adaptedOffset, logic.groupColors.get(((StackSortItem) groupItems.get(0)).groupKey));
			}
		}
	}

	@Override
	public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// The view type comes from g, which uses the same size rule as t, so holder casts match.
		if (viewType == viewHolderType.single.ordinal())
		{
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.element_stacksort_single, parent, false);
			return new VhStackSortSingle(viewGroup, configuration, this);
		}
		else
		{
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.element_stacksort_group, parent, false);
			return new VhStackSortGroup(viewGroup, configuration, this);
		}
	}

	public void dismissItem(int position)
	{
		throw new NotImplementedException("");
	}

	public void moveItem(int fromPosition, int toPosition)
	{
		if (logic != null)
		{
			// The logic returns the regrouped list after the swap; the adapter replaces its own
			// reference.
			ArrayList tempGroups = logic.swapItems(fromPosition, toPosition);
			groups = tempGroups;
		}
		n(fromPosition, toPosition);
		fragment.showFabs();
	}



	public ItemTouchHelper itemTouchHelper;

	public void setItemTouchHelper(ItemTouchHelper itemTouchHelper)
	{
		this.itemTouchHelper = itemTouchHelper;
	}

	public void removeGroup(int position)
	{
		if (logic != null)
		{
			ArrayList tempGroups = logic.splitStack(position);
			groups = tempGroups;
		}
		// Splitting changes the number of rows, so the whole list is refreshed rather than one
		// item.
		j();
		fragment.showFabs();
	}

	@Override
	public int getItemCount()
	{
		return groups.size();
	}

	@Override
	public int getItemViewType(int offset)
	{
		if (((ArrayList) groups.get(offset)).size() <= 1)
		{
			return viewHolderType.single.ordinal();
		}
		else
		{
			return viewHolderType.group.ordinal();
		}
	}

	private enum viewHolderType
	{
		single, group
	}

}
