/*
 * Saves and restores a DownloadProgressDialog's @State fields: the Document as a Serializable and
 * the downloadIsFinished flag. These come after the ICustomAlertDialog fields, which the
 * superclass saver handles. Restore reads in the same order that save writes, so a recreated
 * dialog gets its document back and knows whether to show the done message.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.database.types.Document;

import java.util.HashMap;

public class DownloadProgressDialog$$StateSaver<T extends DownloadProgressDialog> extends ICustomAlertDialog$$StateSaver<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.DownloadProgressDialog$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    super.restore(target, state);
    target.document = (Document) HELPER.getSerializable(state, "document");
    target.downloadIsFinished = HELPER.getBoolean(state, "downloadIsFinished");
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putSerializable(state, "document", target.document);
    HELPER.putBoolean(state, "downloadIsFinished", target.downloadIsFinished);
  }
}
