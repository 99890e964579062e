// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement on one table that can be run: its SQL is built with ? and a list of the values to
 * bind.
 */
public abstract class BaseModelQueriable<T> {

    private final Class<T> table;
    private boolean cachingEnabled = true;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    /** Appends the SQL of the statement and adds its values. */
    public abstract void appendQuery(StringBuilder query, List<Object> args);

    /** The SELECT, UPDATE or DELETE this statement belongs to. */
    abstract Object getQueryBuilderBase();

    public String getQuery() {
        StringBuilder query = new StringBuilder();
        // The bound values are dropped, so the text keeps its ? marks, while DBFlow's getQuery()
        // writes the values into the SQL.
        appendQuery(query, new ArrayList<>());
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    private DatabaseWrapper writable() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    public BaseModelQueriable<T> disableCaching() {
        cachingEnabled = false;
        return this;
    }

    /** Runs the query and returns its cursor. */
    public FlowCursor query(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        return wrapper.queryWithArgs(query.toString(), args);
    }

    public FlowCursor query() {
        return query(writable());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        ListModelLoader<T> loader = cachingEnabled ? adapter.getListModelLoader() : new ListModelLoader<>(table);
        return loader.load(query(wrapper));
    }

    public List<T> queryList() {
        return queryList(writable());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SingleModelLoader<T> loader = cachingEnabled ? adapter.getSingleModelLoader() : new SingleModelLoader<>(table);
        return loader.load(query(wrapper));
    }

    public T querySingle() {
        return querySingle(writable());
    }

    /** Runs the query and reads its first row into a query model (null without rows). */
    public <Q> Q queryCustomSingle(Class<Q> queryModel, DatabaseWrapper wrapper) {
        QueryModelAdapter<Q> adapter = FlowManager.getQueryModelAdapter(queryModel);
        FlowCursor cursor = query(wrapper);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Q model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    public <Q> Q queryCustomSingle(Class<Q> queryModel) {
        return queryCustomSingle(queryModel, writable());
    }

    /**
     * The number of rows: the value of a SELECT COUNT(*), or the number of rows another
     * SELECT returns.
     */
    public long count(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        Object base = getQueryBuilderBase();
        String sql = base instanceof Select && ((Select) base).isCount()
                ? query.toString() : "SELECT COUNT(*) FROM (" + query + ")";
        FlowCursor cursor = wrapper.queryWithArgs(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return count(writable());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs an UPDATE or DELETE and tells the table listeners when rows changed. */
    public long executeUpdateDelete(DatabaseWrapper wrapper) {
        StringBuilder query = new StringBuilder();
        List<Object> args = new ArrayList<>();
        appendQuery(query, args);
        wrapper.execSQL(query.toString(), args.toArray());
        FlowCursor changes = wrapper.rawQuery("SELECT changes()", (String[]) null);
        long count;
        try {
            count = changes.moveToFirst() ? changes.getLong(0) : 0;
        } finally {
            changes.close();
        }
        if (count > 0) {
            Object base = getQueryBuilderBase();
            // The change always goes to DirectModelNotifier, while DBFlow routes it through
            // NotifyDistributor to the database's configured notifier, which by default is a
            // ContentResolverNotifier.
            DirectModelNotifier.get().notifyTableChanged(table,
                    base instanceof Delete ? BaseModel.Action.DELETE : BaseModel.Action.UPDATE);
        }
        return count;
    }

    public void execute(DatabaseWrapper wrapper) {
        executeUpdateDelete(wrapper);
    }

    public void execute() {
        execute(writable());
    }

    public FlowCursorList<T> cursorList() {
        return new FlowCursorList<>(this);
    }
}
