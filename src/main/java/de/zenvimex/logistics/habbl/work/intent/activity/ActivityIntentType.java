/*
 * Tags each activity intent kind with a fixed package name string, read back through a final
 * getter.
 */
package de.zenvimex.logistics.habbl.work.intent.activity;

public enum ActivityIntentType {
    EDEKA_ELA("de.btb.edekaSwKistenzaehler"),
    NORMAL("");

    private final String packageName;

    ActivityIntentType(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }
}
