// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

/**
 * Stores many models one after the other through the adapter, so each one passes the adapter's
 * own save/insert/update/delete (which keep its cache up to date).
 */
public class CacheableListModelSaver<T> {

    private final ModelSaver<T> modelSaver;
    private ModelAdapter<T> modelAdapter;

    public CacheableListModelSaver(ModelSaver<T> modelSaver) {
        this.modelSaver = modelSaver;
    }

    public ModelSaver<T> getModelSaver() {
        return modelSaver;
    }

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null) return;
        // DBFlow's version compiles the insert and update statements once for the whole collection
        // and puts each saved model into the model cache, while here each model goes alone through
        // the adapter's save.
        for (T model : models) {
            modelAdapter.save(model, wrapper);
        }
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null) return;
        for (T model : models) {
            modelAdapter.insert(model, wrapper);
        }
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null) return;
        for (T model : models) {
            modelAdapter.update(model, wrapper);
        }
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        if (models == null) return;
        for (T model : models) {
            modelAdapter.delete(model, wrapper);
        }
    }
}
