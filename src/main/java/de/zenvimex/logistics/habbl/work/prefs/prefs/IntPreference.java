/*
 * Stores an int under the key, falling back to the boxed default. setValue rejects null, then
 * writeValue puts the value and applies the edit.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public class IntPreference extends AbsPreference<Integer> {
    public IntPreference(final SharedPreferences preferences, final String key, final int defaultValue) {
        super(preferences, key, defaultValue);
    }

    public Integer getValue() {
        // The default was kept as a boxed Integer, so this cast unboxes it.
        return getPreferences().getInt(getKey(), (int) this.getDefaultValue());
    }

    public void writeValue(final int value) {
        final SharedPreferences.Editor editor = getPreferences().edit()
                .putInt(getKey(), value);
        saver.apply(editor);
    }

    public void setValue(final Integer value) {
        if (value == null) {
            throw new NullPointerException("value");
        } else {
            this.writeValue(value);
        }
    }
}
