/*
 * Saves and restores only the toolbarHandling field of a HabblListFragment, as a Serializable
 * under the "toolbarHandling" key, through the Evernote state library's InjectionHelper; save runs
 * from onSaveInstanceState and restore from onCreate.
 */
package de.zenvimex.logistics.habbl.work;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.HashMap;

public class HabblListFragment$$StateSaver<T extends HabblListFragment> extends
        Injector.Object<T> {

    private static final HashMap<String, Bundler<?>>
            BUNDLERS =
            new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.HabblListFragment$$StateSaver", BUNDLERS);


    @Override
    public void restore(T target, Bundle state) {
        // Reads back the key written by save, and the result replaces the handler built by the
        // constructor.
        target.toolbarHandling = (ToolbarHandling) HELPER.getSerializable(state,"toolbarHandling");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "toolbarHandling", ((HabblListFragment) target).toolbarHandling);
    }
}
