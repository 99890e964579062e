package de.zenvimex.logistics.habbl.work.stacksort;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.List;

/**
 * Drag callback for the stack list: items move in any direction, swiping is off, and dropping one
 * stack onto another of the same group merges them through the logic.
 */
public class StackSortTouchHelperCallback extends ItemTouchHelper.Callback
{
	private final StackSortAdapter stackAdapter;
	private       StacksortLogic   logic;
	private       boolean          targetHighlighted = false;
	private       FrgStackSort     fragment;
	/**
	 * Position where the current drag began; -1 means no move has been seen since the last reset,
	 * which is also the case that marks a drop as a merge.
	 */
	private       int              dragStartPosition = -1;
	private       int              dropFromPosition  = -1;
	private       int              dropToPosition    = -1;
	/**
	 * Key built from the last position pair checked in chooseDropTarget(); a new key resets the drag start.
	 */
	private       String lastDropKey;

	private       View                   hoveredView;

	StackSortTouchHelperCallback(StackSortAdapter stackSortAdapter, StacksortLogic stacksortLogic, FrgStackSort frgStackSort)
	{
		this.stackAdapter = stackSortAdapter;
		this.logic = stacksortLogic;
		this.fragment = frgStackSort;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		// Drag in all four directions; swipe flags are 0, so onSwiped() is not reached through a swipe
		// gesture.
		final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		final int swipeFlags = 0;
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		return true;
	}

	/**
	 * This is called while user moves the dragged element within the list
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
	{
		final int sourcePosition = source.getAdapterPosition();
		final int targetPosition = target.getAdapterPosition();
		Logger.info(getClass(), "stacksort onMove from: " + sourcePosition + " to: " + targetPosition);
		// Only the first move of a drag is recorded; later moves keep the original start.
		if (dragStartPosition == -1)
		{
			dragStartPosition = sourcePosition;
		}
		//Notify the adapter of the move
		if (stackAdapter != null)
		{
			stackAdapter.moveItem(sourcePosition, targetPosition);
		}

		return true;
	}

	/**
	 * This is called when the moving of the dragged element is done.
	 */
	@Override
	public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y)
	{
		Logger.info(getClass(), "stacksort onMoved from: " + fromPos + " to: " + toPos);
		super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		super.clearView(recyclerView, viewHolder);
		Logger.info(getClass(), "stacksort clearView");
		// Restores the white background after a drag, undoing the grey highlight set in onChildDraw().
		viewHolder.itemView.findViewById(R.id.stacksort_element_background).setBackgroundColor(Color.WHITE);
		dragStartPosition = -1;
	}

	/**
	 * Forwards the swiped position to the adapter
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
	{
		stackAdapter.dismissItem(viewHolder.getAdapterPosition());
	}


	/**
	 * This will be called to identify which drop target is overlapped
	 */
	@Override
	public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder fromViewHolder, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY)
	{
		// Only the first candidate is tested for grouping, but the final choice is still left to
		// the superclass.
		RecyclerView.ViewHolder target = dropTargets.get(0);
		int targetPosition = target.getAdapterPosition();
		int fromPosition = fromViewHolder.getAdapterPosition();

		Logger.debug(getClass(), "stacksort chooseDropTarget from: " + fromPosition + " to: " + targetPosition);
		// A mergeable pair is recorded and flagged so the next onChildDraw() pass turns the target grey.
		if (logic.canGroup(fromPosition, targetPosition))
		{
			dropFromPosition = fromPosition;
			dropToPosition = targetPosition;
			hoveredView = target.itemView;
			targetHighlighted = true;
		}

		return super.chooseDropTarget(fromViewHolder, dropTargets, curX, curY);
	}


	/**
	 * Highlight the target if drop can be applied here
	 */
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
	{
		// Only the view whose id matches the hovered view reacts. The flag makes one pass grey and
		// the next pass without a fresh chooseDropTarget white plus a state reset.
		if (hoveredView != null && viewHolder.itemView.getId() == hoveredView.getId())
		{
			if (targetHighlighted)
			{
				targetHighlighted = false;
				hoveredView.findViewById(R.id.stacksort_element_background).setBackgroundColor(Color.LTGRAY);
			} else
			{
				hoveredView.findViewById(R.id.stacksort_element_background).setBackgroundColor(Color.WHITE);
				resetDragState();
			}
		}
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
	{
		if (actionState == ItemTouchHelper.ACTION_STATE_IDLE)
		{
			//This is called when the drag ends, either dropped on drop target or the from position
			//Make sure we reset the view background
			if (viewHolder != null)
			{
				viewHolder.itemView.findViewById(R.id.stacksort_element_background).setBackgroundColor(Color.WHITE);
			}
			// A start of -1 at idle means no move was in progress (chooseDropTarget() clears it when the pair
			// changes), so the drop counts as a merge if a target is still hovered.
			if (dragStartPosition == -1)
			{
				//This is drop on the target, apply the regrouping
				if (hoveredView != null)
				{
					hoveredView.findViewById(R.id.stacksort_element_background).setBackgroundColor(Color.WHITE);
					commitMove();
					resetDragState();
				}
			}

		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	/**
	 * Clears the merge target so a later idle state does not merge again.
	 */
	private void resetDragState()
	{
		dropFromPosition = -1;
		dropToPosition = -1;
		hoveredView = null;
		targetHighlighted = false;
	}

	/**
	 * Order matters: merge the data, refresh the adapter, then tell the fragment the sorting
	 * changed.
	 */
	private void commitMove()
	{
		logic.mergeStacks(dropFromPosition, dropToPosition);
		stackAdapter.notifyDataSetChanged();
		fragment.showFabs();
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target)
	{
		// Reset the drag start whenever the checked position pair changes

		int targetPosition = target.getAdapterPosition();
		int fromPosition = current.getAdapterPosition();
		Logger.debug(getClass(), "stacksort canDropOver from: " + fromPosition + " to: " + targetPosition);

		// The key is the sum of both positions, so different pairs with the same sum, e.g. 1+3 and
		// 2+2, give the same key and do not reset.
		int currentCount =  fromPosition + targetPosition;

		if (!(""+currentCount).equals(lastDropKey)) {
			resetDropKey();
			lastDropKey = ""+currentCount;
		}

		return super.canDropOver(recyclerView, current, target);
	}

	private void resetDropKey() {
		dragStartPosition = -1;
		lastDropKey = null;
	}
}
