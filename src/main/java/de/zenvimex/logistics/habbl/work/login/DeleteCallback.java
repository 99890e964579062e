/*
 * Callback reporting either a deleted code or a cancelled deletion.
 */
package de.zenvimex.logistics.habbl.work.login;

public interface DeleteCallback {
    void onDeleted(String code);
    void onCancelled();
}
