/*
 * Writes the four @State fields of a SingleChoiceDialog into a Bundle and reads them back under
 * fixed string keys, after the parent saver has handled the ICustomAlertDialog fields. Save and
 * restore use the same keys in the same order, so adding a field means adding it to both methods
 * under one key.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class SingleChoiceDialog$$StateSaver<T extends SingleChoiceDialog> extends ICustomAlertDialog$$StateSaver<T>
{

    /**
     * No custom bundlers are registered for any field of this class.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper(
            "de.zenvimex.logistics.habbl.work.dialogs.SingleChoiceDialog$$StateSaver",
            BUNDLERS);

    @Override
    public void restore(T state, Bundle savedInstanceState) {
        // Parent fields are restored first, which mirrors the order used in save.
        super.restore(state, savedInstanceState);
        state.checklist = (Checklist) HELPER.getSerializable(savedInstanceState, "checklist");
        state.elementSubtitle = (java.lang.String) HELPER.getString(savedInstanceState, "elementSubtitle");
        // A restored non-null itemList makes configure skip reloading, so the items saved here are
        // shown again as they were.
        state.itemList = (ArrayList<CheckedItem>) HELPER.getSerializable(savedInstanceState, "itemList");
        state.phoneCall = (PhoneCall) HELPER.getSerializable(savedInstanceState, "phoneCall");
    }

    @Override
    public void save(T state, Bundle outState) {
        super.save(state, outState);
        HELPER.putSerializable(outState, "checklist", state.checklist);
        HELPER.putString(outState, "elementSubtitle", state.elementSubtitle);
        HELPER.putSerializable(outState, "itemList", state.itemList);
        HELPER.putSerializable(outState, "phoneCall", state.phoneCall);
    }

}
