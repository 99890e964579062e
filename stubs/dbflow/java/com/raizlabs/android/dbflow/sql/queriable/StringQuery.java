// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/** A query given as SQL text, read into models of a table. */
public class StringQuery<T> {

    private final Class<T> table;
    private final String query;

    public StringQuery(Class<T> table, String query) {
        this.table = table;
        this.query = query;
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return FlowManager.getModelAdapter(table).getListModelLoader()
                .load(wrapper.rawQuery(query, (String[]) null));
    }

    public T querySingle(DatabaseWrapper wrapper) {
        return FlowManager.getModelAdapter(table).getSingleModelLoader()
                .load(wrapper.rawQuery(query, (String[]) null));
    }
}
