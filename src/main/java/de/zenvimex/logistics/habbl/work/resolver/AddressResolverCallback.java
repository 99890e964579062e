/*
 * Receives per-id resolution statuses and per-element failures when an element has nothing to
 * resolve.
 */
package de.zenvimex.logistics.habbl.work.resolver;

public interface AddressResolverCallback {
    void onResolved(long id, int status);

    void onFailed(String elementId);
}
