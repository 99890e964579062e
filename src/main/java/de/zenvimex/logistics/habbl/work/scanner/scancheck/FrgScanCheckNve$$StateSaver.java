/*
 * Writes FrgScanCheckNve's @State field selectAll into the instance Bundle under "selectAll" and
 * reads it back, each time after the parent saver has handled its own fields. save and restore
 * must use the same key.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblListFragment$$StateSaver;

import java.util.HashMap;

public class FrgScanCheckNve$$StateSaver<T extends FrgScanCheckNve> extends HabblListFragment$$StateSaver<T> {

    /**
     * Stays empty, because a plain boolean needs no custom Bundler.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(FrgScanCheckNve$$StateSaver.class.getName(), BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        super.restore(target, state);
        target.selectAll = HELPER.getBoolean(state,"selectAll");
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        HELPER.putBoolean(state, "selectAll", target.selectAll);
    }
}
