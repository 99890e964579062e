/*
 * Copies the two @State fields of a HabblFragment, elementId as a string and toolbarHandling as a
 * Serializable, into and out of a Bundle under fixed keys through the Evernote state library's
 * InjectionHelper. StateSaver calls save from onSaveInstanceState and restore from onCreate.
 */
package de.zenvimex.logistics.habbl.work;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.HashMap;

public class HabblFragment$$StateSaver<T extends HabblFragment> extends Injector.Object<T> {

    /**
     * Left empty, so both fields go through the helper's plain string and serializable accessors.
     */
    private static final HashMap<String, Bundler<?>>
            BUNDLERS =
            new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state)
    {
        target.elementId = HELPER.getString(state, "elementId");
        // The keys must match the ones written in save, or the field comes back unset.
        target.toolbarHandling = (ToolbarHandling) HELPER.getSerializable(state, "toolbarHandling");
    }

    @Override
    public void save(T target, Bundle state)
    {
        HELPER.putString(state, "elementId", ((HabblFragment) target).elementId);
        HELPER.putSerializable(state, "toolbarHandling", ((HabblFragment) target).toolbarHandling);
    }
}
