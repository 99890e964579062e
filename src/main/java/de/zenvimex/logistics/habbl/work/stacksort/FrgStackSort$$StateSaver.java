/*
 * Saves and restores the fragment's two @State strings, elementId and statePayload, in the
 * instance-state Bundle through the state library's InjectionHelper. The parent saver handles the
 * base fragment's fields first. Both directions call super before their own work and use the same
 * two keys, so a restore reads back exactly what save wrote.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver;

import java.util.HashMap;

public class FrgStackSort$$StateSaver<T extends FrgStackSort> extends HabblFragment$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "de.zenvimex.logistics.habbl.work.stacksort.FrgStackSort$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        super.restore(target, state);

        target.elementId = HELPER.getString(state, "elementId");
        target.statePayload = HELPER.getString(state, "statePayload");
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);

        HELPER.putString(state, "elementId", target.elementId);
        HELPER.putString(state, "statePayload", target.statePayload);
    }

}
