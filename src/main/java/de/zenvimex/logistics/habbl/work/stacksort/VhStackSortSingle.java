/*
 * Row for a group with a single item. The description is the title and the group key is the
 * subtitle, and either collapses when empty.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.zenvimex.logistics.habbl.work.database.Configuration;

public class VhStackSortSingle extends VhBaseStackSort {

    VhStackSortSingle(@NonNull ViewGroup vg, @NonNull Configuration configuration, StackSortAdapter adapter) {
        super(vg, configuration, adapter);
    }

    public void bindItem(StackSortItem stackSortItem, Integer groupColor) {
        // Must be set before bindGroupColor(), which reads it to paint the strip.
        this.groupColorValue = groupColor;
        bindGroupColor();
        setTextOrHide(stackSortItem.description, tvElementStackSortTitle);
        setTextOrHide(stackSortItem.groupKey, tvElementStackSortSubtitle);
    }
}
