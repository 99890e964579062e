package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public class LongPreference
        extends AbsPreference<Long> {

    public LongPreference(final SharedPreferences preferences, final String key, final long defaultValue) {
        super(preferences, key, defaultValue);
    }

    /**
     * The default is unboxed, so a null default throws even when a value is stored.
     */
    public Long getValue() {
        return getPreferences().getLong(this.getKey(), (long) getDefaultValue());
    }

    /**
     * Unboxes the value; a null value throws here.
     */
    public void setValue(Long value) {
        final SharedPreferences.Editor editor = getPreferences()
                .edit().putLong(getKey(), value);
        saver.apply(editor);
    }
}
