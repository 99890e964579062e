// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Turns the first row of a cursor into a model (null without rows). */
public class SingleModelLoader<T> {

    private final Class<T> modelClass;

    public SingleModelLoader(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    protected ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(modelClass);
    }

    /** Reads the first row; the cursor is closed afterwards. */
    public T load(FlowCursor cursor) {
        // Unlike DBFlow's loader, which skips a null cursor and returns null, this one calls
        // moveToFirst on the cursor without checking it for null.
        try {
            return cursor.moveToFirst() ? convert(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    protected T convert(FlowCursor cursor) {
        ModelAdapter<T> adapter = getModelAdapter();
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }
}
