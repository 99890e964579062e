/*
 * Copies the fragment's dialogConfigType into a saved-state Bundle under the key
 * "dialogConfigType" and back again, so a recreated fragment keeps the dialog style its factory
 * method chose. The bundler map stays empty because only a plain int is stored.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class CustomDialogFragment$$StateSaver<T extends CustomDialogFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.dialogConfigType = HELPER.getInt(state, "dialogConfigType");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putInt(state, "dialogConfigType", target.dialogConfigType);
  }
}
