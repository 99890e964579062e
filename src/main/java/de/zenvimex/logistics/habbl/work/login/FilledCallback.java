/*
 * Callback that receives a code once it has been filled.
 */
package de.zenvimex.logistics.habbl.work.login;

public interface FilledCallback {
    void onFilled(String code);
}
