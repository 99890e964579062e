// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The rows of a query kept as an open cursor, read into models on demand. */
public class FlowCursorList<T> implements Closeable, Iterable<T> {

    private final Class<T> table;
    private final FlowCursor cursor;

    public FlowCursorList(BaseModelQueriable<T> queriable) {
        table = queriable.getTable();
        cursor = queriable.query();
    }

    public int getCount() {
        return cursor.isClosed() ? 0 : cursor.getCount();
    }

    /** The model of one row. */
    public T getItem(int position) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        if (!cursor.moveToPosition(position)) {
            return null;
        }
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    /** The models of all rows. */
    public List<T> getAll() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            list.add(getItem(i));
        }
        return list;
    }

    /** Walks the rows in order, reading each into a model. */
    @Override
    public Iterator<T> iterator() {
        // Every row is read before iteration starts, while DBFlow's iterator reads rows lazily
        // through a FlowCursorIterator.
        return getAll().iterator();
    }

    @Override
    public void close() {
        cursor.close();
    }
}
