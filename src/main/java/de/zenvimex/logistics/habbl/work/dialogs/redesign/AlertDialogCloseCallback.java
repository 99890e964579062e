/*
 * Callback with a single no-argument close method for alert dialogs.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign;

public interface AlertDialogCloseCallback {
    void close();
}
