/*
 * Stores a boolean under the key, and reads fall back to the boxed default. setValue rejects null
 * before passing the unboxed value to writeValue, which puts it and applies the edit.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public class BooleanPreference
        extends AbsPreference<Boolean> {

    public BooleanPreference(final SharedPreferences preferences, final String key, final boolean defaultValue) {
        super(preferences, key, defaultValue);
    }

    public Boolean getValue() {
        return getPreferences().getBoolean(getKey(), (Boolean) getDefaultValue());
    }

    public void setValue(final Boolean value) {
        if (value == null) {
            throw new NullPointerException("value");
        } else {
            writeValue(value);
        }
    }

    /**
     * Callers holding a primitive can call this directly, skipping the null check.
     */
    public void writeValue(final boolean value) {
        final SharedPreferences.Editor editor = getPreferences()
                .edit().putBoolean(getKey(), value);
        saver.apply(editor);
    }
}
