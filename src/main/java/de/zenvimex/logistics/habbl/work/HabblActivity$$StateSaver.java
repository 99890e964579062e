/*
 * Writes elementId, oldOrientation and toolbarHandling of a HabblActivity into a Bundle and reads
 * them back under the same keys. HabblActivity reaches it through StateSaver.saveInstanceState and
 * StateSaver.restoreInstanceState.
 */
package de.zenvimex.logistics.habbl.work;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.HashMap;

public class HabblActivity$$StateSaver<T extends HabblActivity> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.HabblActivity$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.elementId = HELPER.getString(state, "elementId");
        target.oldOrientation = HELPER.getInt(state, "oldOrientation");
        // toolbarHandling comes back through Java serialization as a new object, which replaces
        // the one the activity constructor built.
        target.toolbarHandling = (ToolbarHandling) HELPER.getSerializable(state, "toolbarHandling");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putString(state, "elementId", target.elementId);
        HELPER.putInt(state, "oldOrientation", target.oldOrientation);
        HELPER.putSerializable(state, "toolbarHandling", target.toolbarHandling);
    }
}
