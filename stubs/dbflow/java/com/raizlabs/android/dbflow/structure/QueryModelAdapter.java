// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Reads the rows of a custom query into a query model. m = getModelClass, v = newInstance,
 * u = loadFromCursor.
 */
public abstract class QueryModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public QueryModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> m();

    public abstract T v();

    public abstract void u(FlowCursor cursor, T model);

    public Class<T> getModelClass() {
        return m();
    }

    public T newInstance() {
        return v();
    }

    public void loadFromCursor(FlowCursor cursor, T model) {
        u(cursor, model);
    }
}
