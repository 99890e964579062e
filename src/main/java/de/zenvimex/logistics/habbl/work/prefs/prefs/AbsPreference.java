/*
 * Base for typed wrappers around one SharedPreferences key. Subclasses supply getValue and
 * setValue, and get, set and put all delegate to them. Construction rejects a null store or key,
 * but the default may be null. Every write, removal included, goes through the shared static
 * saver, which calls apply, so the change is written to disk asynchronously.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

import android.content.SharedPreferences;

public abstract class AbsPreference<T> {
    /**
     * A single saver instance serves every preference of every subclass.
     */
    static final PrefSaver saver = new PrefSaverGingerbread();
    private final String key;
    private final Object defaultValue;
    private final SharedPreferences preferences;

    public AbsPreference(final SharedPreferences preferences, final String key, final Object defaultValue) {
        if (preferences == null) {
            throw new NullPointerException("preferences");
        } else if (key == null) {
            throw new NullPointerException("key");
        } else {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    public void remove() {
        final SharedPreferences.Editor editor = getPreferences().edit()
                .remove(key);
        saver.apply(editor);
    }

    public abstract T getValue();

    public abstract void setValue(T value);

    public T get() {
        return getValue();
    }

    public void set(T value) {
        setValue(value);
    }

    public void put(T value) {
        setValue(value);
    }

    /**
     * Removes the stored value, so the next read returns the default again.
     */
    public void reset() {
        remove();
    }

    protected Object getDefaultValue() {
        return this.defaultValue;
    }

    protected String getKey() {
        return this.key;
    }

    protected SharedPreferences getPreferences() {
        return this.preferences;
    }

    /**
     * Reports whether the key is stored at all, not whether the value differs from the default;
     * after reset it returns false.
     */
    public boolean isPresent() {
        return getPreferences().contains(key);
    }

    // The names some callers read a preference by.
    public boolean isSet() {
        return isPresent();
    }

    interface PrefSaver {
        void apply(SharedPreferences.Editor editor);
    }

    static class PrefSaverGingerbread implements PrefSaver {
        PrefSaverGingerbread() {
        }

        @Override
        public void apply(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
