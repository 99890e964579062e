/*
 * Saves ActMain's selected drawer item into the instance-state bundle and restores it from there,
 * after the parent saver has handled the inherited fields.
 */
package de.zenvimex.logistics.habbl.work;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class ActMain$$StateSaver<T extends ActMain> extends HabblActivity$$StateSaver<T> {
  /**
   * No custom bundlers are registered, so navItemId goes through the helper's plain int accessors.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.ActMain$$StateSaver", BUNDLERS);

  @Override
  @SuppressWarnings("unchecked")
  public void restore(T target, Bundle source) {
    super.restore(target, source);

    // Reads the same key that save writes, so a recreated activity reopens on the drawer item it
    // had before.
    target.navItemId = HELPER.getInt(source, "navItemId");
  }

  @Override
  @SuppressWarnings("unchecked")
  public void save(T target, Bundle state) {
    super.save(target, state);

    HELPER.putInt(state, "navItemId", target.navItemId);
  }
}
