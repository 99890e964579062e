/*
 * Fills VhBaseStackSort's four view fields by looking up ids in the source view, and unbind() sets
 * them back to null. Subclass bindings run this constructor first and call this unbind() after
 * clearing their own fields.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

public class VhBaseStackSort_ViewBinding implements Unbinder {
  private VhBaseStackSort target;

  @UiThread
  public VhBaseStackSort_ViewBinding(VhBaseStackSort target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.tvElementStackSortTitle = Utils.findRequiredViewAsType(source, R.id.tvElementStackSortTitle, "field 'tvElementStackSortTitle'", TextViewTranslate.class);
    target.tvElementStackSortSubtitle = Utils.findRequiredViewAsType(source, R.id.tvElementStackSortSubtitle, "field 'tvElementStackSortSubtitle'", TextViewTranslate.class);
    target.ivElementStackSortIcon = Utils.findRequiredViewAsType(source, R.id.ivElementStackSortIcon, "field 'ivElementStackSortIcon'", IconicsImageView.class);
    // groupColor is only a View, so no type check is needed.
    target.groupColor = Utils.findRequiredView(source, R.id.groupColor, "field 'groupColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VhBaseStackSort target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() hit the exception above.
    this.target = null;

    target.tvElementStackSortTitle = null;
    target.tvElementStackSortSubtitle = null;
    target.ivElementStackSortIcon = null;
    target.groupColor = null;
  }
}
