/*
 * Enum with a single constant, AppSettings, at ordinal 0.
 */
package de.zenvimex.logistics.habbl.work.prefs.prefs;

public enum Prefs {
    AppSettings
}
