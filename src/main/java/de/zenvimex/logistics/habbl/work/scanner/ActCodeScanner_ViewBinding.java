/*
 * Butter Knife view binding for ActCodeScanner: after the base binding runs, it looks up the
 * optional clScannerRoot container, which stays null when the layout lacks it, and unbind clears
 * that field before the base unbind.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity_ViewBinding;

public final class ActCodeScanner_ViewBinding extends HabblActivity_ViewBinding {
  private ActCodeScanner target;

  public ActCodeScanner_ViewBinding(ActCodeScanner target, View source) {
    super(target, source);

    this.target = target;

    target.clScannerRoot = Utils.findOptionalViewAsType(source, R.id.clScannerRoot, "field 'clScannerRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ActCodeScanner target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clScannerRoot = null;
    super.unbind();
  }
}
