// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.cache;

/** Builds one cache key from the values of several primary key columns. */
public interface IMultiKeyCacheConverter<CacheKey> {
    CacheKey getCachingKey(Object[] values);
}
