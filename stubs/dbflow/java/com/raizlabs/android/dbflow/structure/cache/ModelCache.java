// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Models kept in memory by their caching id, least recently used ones dropped first.
 */
public class ModelCache<T> {

    private final Map<Object, T> cache;

    public ModelCache(final int size) {
        // DBFlow's ModelCache is abstract over several stores, while here it is always an
        // access-ordered map capped at size.
        cache = new LinkedHashMap<Object, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
                return size() > size;
            }
        };
    }

    public synchronized void addModel(Object id, T model) {
        if (id != null && model != null) {
            cache.put(id, model);
        }
    }

    public synchronized T removeModel(Object id) {
        return id == null ? null : cache.remove(id);
    }

    public synchronized T get(Object id) {
        return id == null ? null : cache.get(id);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
