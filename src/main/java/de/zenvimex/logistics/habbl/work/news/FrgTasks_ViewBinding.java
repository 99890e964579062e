/*
 * Binds and clears the ivIcon view of a FrgTasks. The constructor looks the view up by id and
 * fails if it is absent. unbind nulls the field and throws when called a second time.
 */
package de.zenvimex.logistics.habbl.work.news;

import android.view.View;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgTasks_ViewBinding extends HabblFragment_ViewBinding {
  private FrgTasks target;

  public FrgTasks_ViewBinding(FrgTasks target, View source) {
    super(target, source);

    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", EmptyPageIcon.class);
  }

  @Override
  public void unbind() {
    FrgTasks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;

    super.unbind();
  }
}
