/*
 * Declares a single navigate action that implementing types carry out.
 */
package de.zenvimex.logistics.habbl.work.appnavigation;

public interface Navigable {
    void navigate();
}
