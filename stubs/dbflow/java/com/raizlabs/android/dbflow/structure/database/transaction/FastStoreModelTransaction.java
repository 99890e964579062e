// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores a list of models of one table in one go: insert, update, save or delete each.
 * Builders: c = insertBuilder, e = updateBuilder, d = saveBuilder, b = deleteBuilder;
 * Builder: c = addAll, d = build; a = execute.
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

    public static <T> Builder<T> c(ModelAdapter<T> adapter) {
        return insertBuilder(adapter);
    }

    public static <T> Builder<T> updateBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.updateAll(models, w));
    }

    public static <T> Builder<T> e(ModelAdapter<T> adapter) {
        return updateBuilder(adapter);
    }

    public static <T> Builder<T> saveBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.saveAll(models, w));
    }

    public static <T> Builder<T> d(ModelAdapter<T> adapter) {
        return saveBuilder(adapter);
    }

    public static <T> Builder<T> deleteBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, (models, a, w) -> a.deleteAll(models, w));
    }

    public static <T> Builder<T> b(ModelAdapter<T> adapter) {
        return deleteBuilder(adapter);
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

        public Builder<T> c(Collection<? extends T> models) {
            return addAll(models);
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }

        public FastStoreModelTransaction<T> d() {
            return build();
        }
    }
}
