/*
 * Stores the choice made in a single-choice checklist dialog. A positive click first reads the
 * element's configuration in one database transaction. It stops in read mode or when nothing is
 * selected. Otherwise a second transaction checks only the item whose key matches the selection
 * and unchecks the others. If any item changed, the element is marked done, saved with revision 0,
 * and passed to ElementClickHelper to be marked changed and refreshed.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.os.Bundle;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;

import java.util.concurrent.atomic.AtomicReference;

class ChoiceDialog extends SingleChoiceDialog {

	ChoiceDialog(Bundle arguments, Bundle savedInstanceState, Activity activity) {
		super(arguments, savedInstanceState, activity);
	}

	@Override
	void onNegativeClick() {
	}

	@Override
	void onPositiveClick() {
		// A lambda can only capture effectively final locals, so the configuration is passed out
		// through this holder.
		final AtomicReference<Configuration> configuration = new AtomicReference<>();
		App.getDatabase().executeTransaction(wrapper -> configuration.set(element.getConfiguration(wrapper)));

		// Nothing is stored in read mode or without a selection
		if (configuration.get() != null && configuration.get().readModeConfigActive || adapter.getSelectedPosition() == -1) {
			return;
		}
		App.getDatabase().executeTransaction(wrapper -> {
			CheckedItem selectedItem = itemList.get(adapter.getSelectedPosition());
			Element mElement = checklist.findElement(wrapper);
			if (mElement != null) {
				mElement.load(wrapper);
				boolean changes = false;
				if(checklist.getItems() != null) {
					// Only the selected item stays checked
					for (ChecklistItem item : checklist.getItems()) {
						// Example: items A, B and C have states true, false and null, and B is
						// selected; they end as false, true and false, and changes becomes true.
						boolean isChecked = item.getKey().equals(selectedItem.getItem().getKey());
						// Items whose checked state is null are set as well and count as a change.
						if (item.isChecked() == null || item.isChecked() != isChecked) {
							changes = true;
							item.setChecked(isChecked);
							item.update(wrapper);
						}
					}
				}

				if (changes) {
					mElement.setDone(true);
					mElement.revision = 0;
					mElement.update(wrapper);
					ElementClickHelper.markElementChanged(mElement);
					ElementClickHelper.refreshElement(mElement, false, true);
				}
			}
		});
	}

	@Override
	boolean showSubtitle() {
		return true;
	}
}
