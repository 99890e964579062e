/*
 * Stores a string under the key with the given default as fallback. setValue hands any value, null
 * included, straight to putString and applies the edit.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public class StringPreference extends AbsPreference<String> {
    public StringPreference(final SharedPreferences preferences, final String key, final String defaultValue) {
        super(preferences, key, defaultValue);
    }

    public String getValue() {
        return getPreferences().getString(getKey(), (String) getDefaultValue());
    }

    public void setValue(String value) {
        final SharedPreferences.Editor editor = getPreferences()
                .edit().putString(getKey(), value);
        saver.apply(editor);
    }
}
