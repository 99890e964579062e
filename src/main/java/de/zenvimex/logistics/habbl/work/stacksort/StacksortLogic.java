package de.zenvimex.logistics.habbl.work.stacksort;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.zenvimex.logistics.habbl.work.api.models.JsonUtil;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the stack sort state: sortingArray is a JSON array of groups, each an array of item keys;
 * itemMap maps each key to its payload object.
 */
public class StacksortLogic
{
	private final StackSort       stackSort;
	private       Map             itemMap;
	private       ArrayList       groups;
	private       JsonArray       sortingArray;
	/**
	 * Group key to colour; -1 means no colour, used when stacking is off, no activity is present
	 * or all colours are taken.
	 */
	public        HashMap<String, Integer> groupColors = new HashMap<>();
	private       FrgStackSort            fragment     = null;

	StacksortLogic(Element element, FrgStackSort frgStackSort)
	{
		this(element.stackSort);
		this.fragment = frgStackSort;
	}

	public StacksortLogic(@NonNull StackSort stackSort)
	{
		App.getDatabase().executeTransaction(stackSort::load);
		this.stackSort = stackSort;
		groups = new ArrayList<>();
	}

	/***
	 * Checks if a group already has a color set or creates and sets one
	 * @param groupKey the group identification key
	 * @param canGroup if this set of values can be grouped or not
	 */
	private void assignGroupColor(String groupKey, boolean canGroup)
	{
		// A key's colour is fixed once set; later calls keep it even if canGroup differs.
		if (!groupColors.containsKey(groupKey))
		{
			if (canGroup)
			{
				Activity currentActivity = App.getInstance().getLifecycleHandler().getCurrentActivity();

				if (currentActivity != null)
				{
					boolean foundColor = false;
					for (Integer attr : (List<Integer>) Globals.accentColorAttrs)
					{
						// Takes the first accent colour no other group uses yet.
						if (!groupColors.containsValue(Globals.resolveAttrData(currentActivity, attr)))
						{
							groupColors.put(groupKey, Globals.resolveAttrData(currentActivity, attr));
							foundColor = true;
							break;
						}
					}

					if (!foundColor)
					{
						// Fallback greys at 0, 40, 80, 120, 160 and 200 per channel, six shades in
						// all, skipping ones in use.
						for (int i = 0; i <= 200; i += 40)
						{
							int color = Color.argb(255, i, i, i);

							if (!groupColors.containsValue(color))
							{
								groupColors.put(groupKey, color);
								foundColor = true;
								break;
							}
						}
					}

					if (!foundColor)
					{
						groupColors.put(groupKey, -1);
					}
				} else
				{
					groupColors.put(groupKey, -1);

				}
			} else
			{
				groupColors.put(groupKey, -1);
			}
		}

	}

	/**
	 * This method loads the possible elements from ItemMap
	 */
	private void loadItemMap()
	{
		// Loaded once; each item starts with Processed=false so buildGroups can find items missing
		// from the sorting.
		if (itemMap == null)
		{
			App.getDatabase().executeTransaction(stackSort::load);
			JsonArray payloadList = JsonUtil.getGson().fromJson(stackSort.payload, JsonArray.class);
			itemMap = new HashMap<>();
			if (payloadList == null)
			{
				Logger.warning(getClass(), "StacksortItemMap Empty");
			} else
			{
				for (JsonElement jsonElement : payloadList)
				{
					JsonObject object = jsonElement.getAsJsonObject();
					object.addProperty("Processed", false);
					// Items with the same Key replace earlier ones.
					itemMap.put(object.get("Key").getAsString(), object);
				}
			}
		}
	}

	/**
	 * Load the current sortingArray or defaultArray from database
	 */
	private void loadSortingArray()
	{
		// Stored state wins over the default; stays cached until resetSorting sets it to null.
		if (sortingArray == null)
		{
			if (stackSort.statePayload != null)
			{
				sortingArray = JsonUtil.getGson().fromJson(stackSort.statePayload, JsonArray.class);
			} else
			{
				sortingArray = JsonUtil.getGson().fromJson(stackSort.defaultStatePayload, JsonArray.class);
			}
		}
	}

	/**
	 * This method serializes and return the current sortingArray in a string
	 *
	 * @return the current sortingArray in form of a string
	 */
	@NonNull
	private String serializeSorting()
	{
		return sortingArray.toString();
	}

	/**
	 * This method performs the switching of movable elements
	 *
	 * @param from index=move from
	 * @param to   index=move to
	 */
	ArrayList swapItems(int from, int to)
	{
		try
		{
			// A bad index is logged and the groups are rebuilt from the unchanged array.
			JsonElement tempElement = sortingArray.get(from);
			sortingArray.set(from, sortingArray.get(to));
			sortingArray.set(to, tempElement);
		} catch (Exception exception)
		{
			Logger.warningWithError(getClass(), "changedSorting", exception);
		}
		return buildGroups();
	}

	/**
	 * This method mixes the two selected elements
	 *
	 * @param from index.position move from
	 * @param to   index.position move to
	 */
	ArrayList mergeStacks(int from, int to)
	{
		try
		{
			// Appends every key of the from group to the to group, then drops the from group.
			// Indexes after from shift down by one.
			JsonArray fromArray = sortingArray.get(from).getAsJsonArray();
			JsonArray toArray = sortingArray.get(to).getAsJsonArray();

			for (JsonElement jsonElement : fromArray)
			{
				toArray.add(jsonElement);
			}

			sortingArray.remove(from);
		} catch (Exception exception)
		{
			Logger.warningWithError(getClass(), "changedStacking", exception);
		}
		return buildGroups();
	}

	/**
	 * This method discards the local sortingArray and reloads it from the stored state
	 */
	public ArrayList resetSorting()
	{
		sortingArray = null;
		return buildGroups();
	}


	/**
	 * This method counts the available or stacked groups
	 *
	 * @return total number of groups
	 */
	public int getGroupCount()
	{
		return groups.size();
	}

	/**
	 * This method fills the group array
	 *
	 * @return groups-ArrayList
	 */
	public ArrayList buildGroups()
	{
		if (stackSort.payload == null)
		{
			App.getDatabase().executeTransaction(stackSort::load);
		}

		loadItemMap();
		loadSortingArray();

		// Groups are rebuilt from scratch on every call; the same list instance is returned each
		// time.
		groups.clear();

		if (itemMap != null)
		{
			for (Object itemObject : itemMap.values())
			{
				((JsonObject) itemObject).addProperty("Processed", false);
			}
		}

		// Search our sorted array
		if (sortingArray != null)
		{
			for (JsonElement jsonElement : sortingArray)
			{
				ArrayList<StackSortItem> group = new ArrayList<>();
				for (JsonElement currentJsonElement : jsonElement.getAsJsonArray())
				{
					StackSortItem stackSortItem = new StackSortItem();
					stackSortItem.name = currentJsonElement.getAsString();
					JsonObject foundJsonObject = (JsonObject) itemMap.get(stackSortItem.name);
					// Keys missing from itemMap are dropped from the view but stay in
					// sortingArray.
					if (foundJsonObject != null)
					{
						// Mark this item as processed
						foundJsonObject.remove("Processed");
						foundJsonObject.addProperty("Processed", true);
						itemMap.put(stackSortItem.name, foundJsonObject);
						stackSortItem.groupKey = GsonHelper.getString(foundJsonObject.get("Group"), "");
						stackSortItem.description = foundJsonObject.get("Value") + "";

						assignGroupColor(stackSortItem.groupKey, stackSort.stackingAllowed);
						group.add(stackSortItem);
					}
				}

				// Do not add empty groups.
				if (group.size() > 0)
				{
					groups.add(group);
				}
			}
		}

		// search all remaining map items and add them to the list of ungrouped items
		if (itemMap != null)
		{
			for (Map.Entry<String, JsonObject> jsonObjectEntry : ((Set<Map.Entry<String, JsonObject>>) itemMap.entrySet()))
			{
				JsonObject remainingJsonObject = jsonObjectEntry.getValue();
				boolean processed = GsonHelper.getBoolean(remainingJsonObject.get("Processed"), true);

				// Items not named in the sorting become single-item groups and are appended to
				// sortingArray, so later calls see them as processed.
				if (!processed)
				{
					ArrayList<StackSortItem> group = new ArrayList<>();
					StackSortItem stackSortItem = new StackSortItem();
					stackSortItem.name = GsonHelper.getString(remainingJsonObject.get("Key"), "");
					stackSortItem.groupKey = GsonHelper.getString(remainingJsonObject.get("Group"), "");
					stackSortItem.description = remainingJsonObject.get("Value") + "";

					assignGroupColor(stackSortItem.groupKey, stackSort.stackingAllowed);

					group.add(stackSortItem);
					groups.add(group);
					JsonArray ungroupedElement = new JsonArray();
					ungroupedElement.add(stackSortItem.name);

					sortingArray.add(ungroupedElement);
				}
			}
		}

		return groups;
	}

	//region DragAndDrop Helper

	/**
	 * This method returns the array of the current local sort.
	 */
	JsonArray getSortingArray()
	{
		return sortingArray;
	}

	/**
	 * This method checks whether movable elements can be grouped or not
	 *
	 * @param fromGroupIndex index of the original group
	 * @param toGroupIndex   index of the destination group
	 * @return is or has group True/False
	 */
	boolean canGroup(int fromGroupIndex, int toGroupIndex)
	{
		if (!stackSort.stackingAllowed)
		{
			return false;
		}
		try
		{
			// Only the first key of each group is compared; if either group is empty the exception
			// path returns false.
			String fromItem = sortingArray.get(fromGroupIndex).getAsJsonArray().get(0).getAsString();
			String toItem = sortingArray.get(toGroupIndex).getAsJsonArray().get(0).getAsString();

			JsonObject fromObject = null;
			JsonObject toObject = null;
			if (itemMap != null && fromItem != null)
			{
				fromObject = (JsonObject) itemMap.get(fromItem);
			}

			if (fromObject != null)
			{
				JsonElement fromElement = fromObject.get("Group");

				JsonElement toElement = null;
				toObject = (JsonObject) itemMap.get(toItem);

				if (toObject != null)
				{
					toElement = toObject.get("Group");
				} else
				{
					return false;
				}
				// Mergeable only when both Group values are equal JSON elements.
				return fromElement.equals(toElement);
			}
		} catch (Exception exception)
		{
			Logger.warningWithError(getClass(), "changedStacking", exception);
		}
		return false;
	}

	/**
	 * This method splits the grouped items to an position
	 *
	 * @param index position of the element to be divided
	 * @return GroupsArray-List
	 */
	ArrayList splitStack(int index)
	{
		try
		{
			// Rebuilds the array with the group at index replaced by one single-key group per
			// member, in order; e.g. [[a],[b,c],[d]] split at 1 gives [[a],[b],[c],[d]].
			JsonArray fromArray = sortingArray.get(index).getAsJsonArray();

			JsonArray newArray = new JsonArray();
			int i = 0;
			for (; i < index; i++)
			{
				newArray.add(sortingArray.get(i));
			}

			for (JsonElement jsonElement : fromArray)
			{
				JsonArray subArray = new JsonArray();
				subArray.add(jsonElement);
				newArray.add(subArray);
			}

			for (i = index + 1; i < sortingArray.size(); i++)
			{
				newArray.add(sortingArray.get(i));
			}
			sortingArray = newArray;
		} catch (Exception exception)
		{
			Logger.warningWithError(getClass(), "changedStacking", exception);
		}
		return buildGroups();
	}

	public void commitAndOpenFirst()
	{
		// The sorting is saved first so it persists before the first element is marked done and
		// opened.
		stackSort.statePayload = serializeSorting();
		App.getDatabase().executeTransaction(stackSort::update);

		AtomicReference<Element> firstElement = new AtomicReference<>();

		App.getDatabase().executeTransaction(databaseWrapper -> {
			firstElement.set(stackSort.findElement(databaseWrapper));
			if (firstElement.get() != null) {
				firstElement.get().setDone(true);
				firstElement.get().revision = 0;
				firstElement.get().update(databaseWrapper);
			}
		});

		ElementClickHelper.openElement(firstElement.get(), false, true);
	}

	//endregion

	void showMessage(String message)
	{
		if (message != null)
		{
			fragment.setElementId(message);
		}
	}

	void applyServerSorting(String message)
	{
		// Language=JSON

		sortingArray = JsonUtil.getGson().fromJson(message, JsonArray.class);
		buildGroups();
		// Compares the raw message string with the stored state, or with the default when nothing
		// is stored.
		if (stackSort.statePayload != null  ? stackSort.statePayload.equals(message) : stackSort.defaultStatePayload.equals(message))
		{
			fragment.hideFabs();
		} else
		{
			fragment.showFabs();
		}
	}
}
