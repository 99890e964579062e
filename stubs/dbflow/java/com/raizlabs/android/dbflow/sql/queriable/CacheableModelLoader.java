// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Like SingleModelLoader, but a row whose model is already cached (keyed by several caching columns joined by the adapter's converter) gives the cached instance
 * (with its relationships reloaded); a new model is put into the cache.
 */
public class CacheableModelLoader<T> extends SingleModelLoader<T> {

    public CacheableModelLoader(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    protected T convert(FlowCursor cursor) {
        ModelAdapter<T> adapter = getModelAdapter();
        if (!adapter.cachingEnabled()) {
            return super.convert(cursor);
        }
        ModelCache<T> cache = adapter.getModelCache();
        // The key is what getCachingColumnValueFromCursor returns, as in the single-key loader;
        // DBFlow instead keys the cache by getCachingId of getCachingColumnValuesFromCursor.
        Object key = adapter.getCachingColumnValueFromCursor(cursor);
        T model = cache.get(key);
        if (model == null) {
            model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            cache.addModel(key, model);
        } else {
            adapter.reloadRelationships(model, cursor);
        }
        return model;
    }
}
