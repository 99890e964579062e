/*
 * Copies FrgElement's five @State fields to and from a Bundle, using each field's own name as the
 * key. The superclass saver handles inherited state first, in both directions. restore and save
 * must use identical keys, or a value will not survive recreation.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import de.zenvimex.logistics.habbl.work.HabblFragment$$StateSaver;

import java.util.HashMap;

/**
 * Restores and saves the {@code @State} fields of {@link FrgElement}.
 */
public class FrgElement$$StateSaver<T extends FrgElement> extends HabblFragment$$StateSaver<T>
{
    /** A set of bundlers for different types. */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    /** The helper which does the restoring and storing of the arguments field. */
    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.element.FrgElement$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle source)
    {
        // Inherited state is restored before this class's fields, matching the order used in save.
        super.restore(target, source);
        target.elementId = (java.lang.String) HELPER.getString(source, "elementId");
        target.fallbackTitle = (java.lang.String) HELPER.getString(source, "fallbackTitle");
        // A missing int key comes back from the helper as whatever getInt yields for an absent
        // key. The fields hold dimension resource ids, and 0 means unset.
        target.nestedListPaddingBottomRes = (int) HELPER.getInt(source, "nestedListPaddingBottomRes");
        target.nestedListPaddingTopRes = (int) HELPER.getInt(source, "nestedListPaddingTopRes");
        target.scrollToElementId = (java.lang.String) HELPER.getString(source, "scrollToElementId");
    }

    @Override
    public void save(T target, Bundle destination)
    {
        // The keys written below must match the ones read in restore. Renaming one side alone
        // drops that field on recreation.
        super.save(target, destination);
        HELPER.putString(destination, "elementId", target.elementId);
        HELPER.putString(destination, "fallbackTitle", target.fallbackTitle);
        HELPER.putInt(destination, "nestedListPaddingBottomRes", target.nestedListPaddingBottomRes);
        HELPER.putInt(destination, "nestedListPaddingTopRes", target.nestedListPaddingTopRes);
        HELPER.putString(destination, "scrollToElementId", target.scrollToElementId);
    }

}
