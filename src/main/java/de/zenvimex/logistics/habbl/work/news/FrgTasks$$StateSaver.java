/*
 * Saves and restores FrgTasks state in a Bundle: the superclass's fields first, then the title
 * field under the key "title".
 */
package de.zenvimex.logistics.habbl.work.news;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver;

import java.util.HashMap;

public class FrgTasks$$StateSaver<T extends FrgTasks> extends HabblFragment$$StateSaver<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.news.FrgTasks$$StateSaver", FrgTasks$$StateSaver.BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    super.restore(target, state);
    // Runs after super.restore; the key must match the one written in save below.
    target.title = HELPER.getString(state, "title");
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state, "title", target.title);
  }

}
