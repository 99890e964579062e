/*
 * Adds the groupedList and ungroupButton lookups on top of the base binding. The base constructor
 * binds the shared fields first, and unbind() clears these two fields before handing off to the
 * base.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class VhStackSortGroup_ViewBinding extends VhBaseStackSort_ViewBinding {
  private VhStackSortGroup target;

  @UiThread
  public VhStackSortGroup_ViewBinding(VhStackSortGroup target, View source) {
    super(target, source);

    this.target = target;

    target.groupedList = Utils.findRequiredViewAsType(source, R.id.llElementStackSortGroupedList, "field 'groupedList'", LinearLayout.class);
    target.ungroupButton = Utils.findRequiredViewAsType(source, R.id.ivElementStackSortUngroupButton, "field 'ungroupButton'", IconicsImageView.class);
  }

  @Override
  public void unbind() {
    VhStackSortGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupedList = null;
    target.ungroupButton = null;

    // Runs last because it throws on a second call and clears the base fields through its own
    // target reference.
    super.unbind();
  }
}
