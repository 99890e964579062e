/*
 * Extends the base injector so that a MultipleChoiceDialog keeps both inputValue and its checked
 * item list across recreation. The list is stored as a Serializable under "itemList".
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MultipleChoiceDialog$$StateSaver<T extends MultipleChoiceDialog> extends ICustomAlertDialog$$StateSaver<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.MultipleChoiceDialog$$StateSaver", BUNDLERS);

    @Override
    public void restore(final T target, final Bundle bundle) {
        // Restoring through super first brings back inputValue as well.
        super.restore(target, bundle);
        target.itemList = (ArrayList<CheckedItem>) HELPER.getSerializable(bundle, "itemList");
    }

    @Override
    public void save(final T target, final Bundle bundle) {
        super.save(target, bundle);
        // The list goes into the Bundle as one Serializable, so its CheckedItem values must
        // serialize too.
        HELPER.putSerializable(bundle, "itemList", target.itemList);
    }
}
