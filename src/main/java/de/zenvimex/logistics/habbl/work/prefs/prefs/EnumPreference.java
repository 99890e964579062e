/*
 * Persists an enum as its ordinal int and maps it back to a constant through the array taken from
 * the default's class.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public class EnumPreference<E extends Enum<E>> extends AbsPreference<E> {
    private final Enum[] constants;

    public EnumPreference(final SharedPreferences preferences, final String key, final Enum defaultValue) {
        super(preferences, key, defaultValue);
        // The default must be non-null, since its class supplies the constants; a null default
        // makes getClass throw NullPointerException.
        final Class<? extends Enum> clazz = ((Enum) getDefaultValue()).getClass();
        this.constants = clazz.getEnumConstants();
    }

    private void writeOrdinal(int ordinal) {
        final SharedPreferences.Editor editor = getPreferences()
                .edit().putInt(this.getKey(), ordinal);
        saver.apply(editor);
    }

    public E getValue() {
        // Example: a stored ordinal 2 returns constants[2], while an absent key returns the
        // default without reading any int.
        return (E) (getPreferences().contains(this.getKey())
                ? this.constants[this.getPreferences().getInt(this.getKey(), 0)]
                : this.getDefaultValue());
    }

    public void setValue(E value) {
        if (value == null) {
            throw new NullPointerException("value");
        } else {
            this.writeOrdinal(((Enum) value).ordinal());
        }
    }
}
