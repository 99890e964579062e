// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores a list of models of one table in one go: insert, update, save or delete each.
 */
public final class FastStoreModelTransaction<T> implements ITransaction {

    private interface Store<T> {
        void store(List<T> models, ModelAdapter<T> adapter, DatabaseWrapper wrapper);
    }

    private final List<T> models;
    private final ModelAdapter<T> adapter;
    private final Store<T> store;

    private FastStoreModelTransaction(Builder<T> builder) {
        models = new ArrayList<>(builder.models);
        adapter = builder.adapter;
        store = builder.store;
    }

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.insertAll(models, w));
    }

    public static <T> Builder<T> updateBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.updateAll(models, w));
    }

    public static <T> Builder<T> saveBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.saveAll(models, w));
    }

    public static <T> Builder<T> deleteBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.deleteAll(models, w));
    }

    @Override
    public void execute(DatabaseWrapper wrapper) {
        if (!models.isEmpty()) {
            store.store(models, adapter, wrapper);
        }
    }

    public static final class Builder<T> {
        private final ModelAdapter<T> adapter;
        private final Store<T> store;
        private final List<T> models = new ArrayList<>();

        private Builder(ModelAdapter<T> adapter, Store<T> store) {
            this.adapter = adapter;
            this.store = store;
        }

        public Builder<T> add(T model) {
            models.add(model);
            return this;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            if (models != null) {
                this.models.addAll(models);
            }
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
