/*
 * Moves ICustomAlertDialog's one @State field, inputValue, into a Bundle under the key
 * "inputValue" on save and back out on restore; StateSaver.saveInstanceState and
 * restoreInstanceState delegate this work to it.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ICustomAlertDialog$$StateSaver<T extends ICustomAlertDialog> extends Injector.Object<T> {

    /**
     * No custom bundlers are registered, so HELPER uses its plain String accessors for the field.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.ICustomAlertDialog$$StateSaver", BUNDLERS);

    @Override
    public void restore(final T target, final Bundle bundle) {
        target.inputValue = HELPER.getString(bundle, "inputValue");
    }

    @Override
    public void save(final T target, final Bundle bundle) {
        HELPER.putString(bundle, "inputValue", target.inputValue);
    }
}
