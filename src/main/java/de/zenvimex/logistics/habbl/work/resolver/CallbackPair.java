/*
 * Groups the weakly held callbacks waiting on one record id. key is that id, and the list keeps
 * callbacks in the order added, duplicates included.
 */
package de.zenvimex.logistics.habbl.work.resolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallbackPair {
    public final long key;
    private List callbacks = new ArrayList();

    public CallbackPair(long key) {
        this.key = key;
    }

    public void addCallback(WeakReference callback) {
        this.callbacks.add(callback);
    }

    public List getCallbacks() {
        return this.callbacks;
    }
}
