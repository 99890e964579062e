/*
 * Writes FrgPackEx's @State fields into a Bundle and reads them back, after the parent saver
 * handles the inherited fields. packExId is stored as a plain long. pexItems goes through the
 * ViewModelBundler registered under its key in the static map. Save and restore must therefore use
 * the same key strings.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver;

import java.util.ArrayList;
import java.util.HashMap;

public class FrgPackEx$$StateSaver<T extends FrgPackEx> extends HabblFragment$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.packex.FrgPackEx$$StateSaver", BUNDLERS);

    static {
        // Registered when the class loads, so HELPER finds a bundler for the "pexItems" key before
        // any save or restore runs.
        BUNDLERS.put("pexItems", new ViewModelBundler());
    }

    @Override
    public void restore(T target, Bundle source) {
        super.restore(target, source);
        target.packExId = HELPER.getLong(source, "packExId");
        target.pexItems = (ArrayList<PackExViewModel>) HELPER.getWithBundler(source, "pexItems");
    }

    @Override
    public void save(T target, Bundle outState) {
        super.save(target, outState);
        HELPER.putLong(outState, "packExId", target.packExId);
        HELPER.putWithBundler(outState, "pexItems", target.pexItems);
    }
}
