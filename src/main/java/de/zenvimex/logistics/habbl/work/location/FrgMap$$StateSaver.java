/*
 * Saves the FrgMap fields marked for state into a Bundle and restores them from it. Each field is
 * stored under its own field name as the key and read back under that same key, after the parent
 * class handles the inherited fields.
 */
package de.zenvimex.logistics.habbl.work.location;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver;

import java.util.HashMap;

public class FrgMap$$StateSaver<T extends FrgMap> extends HabblFragment$$StateSaver<T> {
  /**
   * No field here needs a custom bundler, so this map stays empty. Every value goes through the
   * helper's typed put and get calls instead.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.location.FrgMap$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    // Inherited fields are restored first, and then this class's fields are set on top of them.
    super.restore(target, source);
    target.elementIds = HELPER.getStringArrayList(source, "elementIds");
    target.frgType = HELPER.getInt(source, "frgType");
    target.gpxInfoExpanded = HELPER.getBoolean(source, "gpxInfoExpanded");
    // The enum is stored as a Serializable, so it has to be cast back to MapType when read.
    target.mapType = (MapType)HELPER.getSerializable(source, "mapType");
    target.title = HELPER.getString(source, "title");
  }

  @Override
  public void save(T target, Bundle destination) {
    // Saving follows the same order and keys as restore, so each value written here is read back
    // under the same name.
    super.save(target, destination);
    HELPER.putStringArrayList(destination, "elementIds", target.elementIds);
    HELPER.putInt(destination, "frgType", target.frgType);
    HELPER.putBoolean(destination, "gpxInfoExpanded", target.gpxInfoExpanded);
    HELPER.putSerializable(destination, "mapType", target.mapType);
    HELPER.putString(destination, "title", target.title);
  }
}
