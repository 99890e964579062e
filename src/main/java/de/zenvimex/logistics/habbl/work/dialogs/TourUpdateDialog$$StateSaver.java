/*
 * Saves and restores TourUpdateDialog's index under the key "index", after the parent saver has
 * handled the ICustomAlertDialog fields. This keeps the "(n/m)" suffix of the title across
 * recreation.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class TourUpdateDialog$$StateSaver<T extends TourUpdateDialog> extends ICustomAlertDialog$$StateSaver<T>
{

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "de.zenvimex.logistics.habbl.work.dialogs.TourUpdateDialog$$StateSaver",
            BUNDLERS);

    @Override
    public void restore(T state, Bundle savedInstanceState) {
        super.restore(state, savedInstanceState);
        // Parent state is restored first, in the same order as save.
        state.index = (int) HELPER.getInt(savedInstanceState, "index");
    }

    @Override
    public void save(T state, Bundle outState) {
        super.save(state, outState);
        HELPER.putInt(outState, "index", state.index);
    }

}
