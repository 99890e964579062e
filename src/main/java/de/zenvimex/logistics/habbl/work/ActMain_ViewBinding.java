/*
 * Looks up ActMain's content frame and navigation view in the inflated layout and assigns them to
 * its fields, throwing when either view is missing or of another type. unbind nulls those fields
 * and the parent's bindings.
 */
package de.zenvimex.logistics.habbl.work;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.habbl.R;

public class ActMain_ViewBinding extends HabblActivity_ViewBinding {
  private ActMain target;

  public ActMain_ViewBinding(ActMain target, View source) {
    super(target, source);

    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'content'", FrameLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    ActMain target = this.target;
    // A second unbind fails because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.navigationView = null;

    super.unbind();
  }
}
