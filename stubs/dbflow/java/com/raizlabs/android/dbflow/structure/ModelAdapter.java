// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Maps one model class to its table: the SQL of the table, binding a model to the statements,
 * reading it from a cursor, and insert/update/save/delete/load through its saver.
 *
 * The table adapters override these members under a short name or under the long name; each
 * pair below calls the other, so whichever one an adapter overrides is the one that runs.
 * The storing operations (insert, update, save, delete, load) run their work in the short
 * member; the long member forwards to it.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;
    private CacheableListModelSaver<T> listModelSaver;
    private ListModelLoader<T> listModelLoader;
    private SingleModelLoader<T> singleModelLoader;
    private ModelCache<T> modelCache;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    // ---- table description (each adapter overrides one name of each pair) ----

    public String getTableName() {
        return c();
    }

    public String c() {
        return getTableName();
    }

    public String getCreationQuery() {
        return W();
    }

    public String W() {
        return getCreationQuery();
    }

    /** INSERT with every column, the id included. */
    public String getCompiledStatementQuery() {
        return V();
    }

    public String V() {
        return getCompiledStatementQuery();
    }

    /** INSERT without the autoincrement id; tables without one use the full statement. */
    public String getInsertStatementQuery() {
        return b0();
    }

    public String b0() {
        return getCompiledStatementQuery();
    }

    public String getUpdateStatementQuery() {
        return h0();
    }

    public String h0() {
        return getUpdateStatementQuery();
    }

    public String getDeleteStatementQuery() {
        return Y();
    }

    public String Y() {
        return getDeleteStatementQuery();
    }

    public IProperty[] getAllColumnProperties() {
        return K();
    }

    public IProperty[] K() {
        return getAllColumnProperties();
    }

    public Class<T> getModelClass() {
        return m();
    }

    public Class<T> m() {
        return getModelClass();
    }

    public T newInstance() {
        return v();
    }

    public T v() {
        return newInstance();
    }

    // ---- binding and reading ----

    public void bindToDeleteStatement(DatabaseStatement statement, T model) {
        a(statement, model);
    }

    public void a(DatabaseStatement statement, T model) {
        bindToDeleteStatement(statement, model);
    }

    /** Binds the columns of the insert statement, the first one at index start + 1. */
    public void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
        h(statement, model, start);
    }

    public void h(DatabaseStatement statement, T model, int start) {
        bindToInsertStatement(statement, model, start);
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Binds every column of the full insert statement. */
    public void bindToStatement(DatabaseStatement statement, T model) {
        x(statement, model);
    }

    public void x(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToUpdateStatement(DatabaseStatement statement, T model) {
        g(statement, model);
    }

    public void g(DatabaseStatement statement, T model) {
        bindToUpdateStatement(statement, model);
    }

    public void loadFromCursor(FlowCursor cursor, T model) {
        u(cursor, model);
    }

    public void u(FlowCursor cursor, T model) {
        loadFromCursor(cursor, model);
    }

    public void reloadRelationships(T model, FlowCursor cursor) {
        k0(model, cursor);
    }

    public void k0(T model, FlowCursor cursor) {
    }

    public OperatorGroup getPrimaryConditionClause(T model) {
        return p(model);
    }

    public OperatorGroup p(T model) {
        return getPrimaryConditionClause(model);
    }

    public boolean exists(T model, DatabaseWrapper wrapper) {
        return k(model, wrapper);
    }

    public boolean k(T model, DatabaseWrapper wrapper) {
        return exists(model, wrapper);
    }

    public Number getAutoIncrementingId(T model) {
        return L(model);
    }

    public Number L(T model) {
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
        u0(model, id);
    }

    public void u0(T model, Number id) {
    }

    /** True when the model carries an id that the full insert statement should keep. */
    public boolean hasAutoIncrement(T model) {
        Number id = getAutoIncrementingId(model);
        return id != null && id.longValue() > 0;
    }

    // ---- caching ----

    public boolean cachingEnabled() {
        return y();
    }

    public boolean y() {
        return false;
    }

    public int getCacheSize() {
        return N();
    }

    public int N() {
        return 25;
    }

    public String[] createCachingColumns() {
        return D();
    }

    public String[] D() {
        return new String[0];
    }

    public IMultiKeyCacheConverter getCacheConverter() {
        return M();
    }

    public IMultiKeyCacheConverter M() {
        return null;
    }

    public Object[] getCachingColumnValuesFromCursor(Object[] inValues, FlowCursor cursor) {
        return P(inValues, cursor);
    }

    public Object[] P(Object[] inValues, FlowCursor cursor) {
        return inValues;
    }

    public Object[] getCachingColumnValuesFromModel(Object[] inValues, T model) {
        return Q(inValues, model);
    }

    public Object[] Q(Object[] inValues, T model) {
        return inValues;
    }

    /** The cache key read from a cursor row (several key columns go through the converter). */
    public Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        return O(cursor);
    }

    public Object O(FlowCursor cursor) {
        return cachingKey(getCachingColumnValuesFromCursor(new Object[createCachingColumns().length], cursor));
    }

    /** The cache key of a model. */
    public Object getCachingId(T model) {
        return S(model);
    }

    public Object S(T model) {
        return cachingKey(getCachingColumnValuesFromModel(new Object[createCachingColumns().length], model));
    }

    private Object cachingKey(Object[] values) {
        if (values.length == 1) {
            return values[0];
        }
        IMultiKeyCacheConverter converter = getCacheConverter();
        return converter != null ? converter.getCachingKey(values) : null;
    }

    public synchronized ModelCache<T> getModelCache() {
        if (modelCache == null) {
            modelCache = new ModelCache<>(getCacheSize());
        }
        return modelCache;
    }

    public ModelCache<T> d0() {
        return getModelCache();
    }

    public void removeModelFromCache(T model) {
        getModelCache().removeModel(getCachingId(model));
    }

    public void l0(T model) {
        removeModelFromCache(model);
    }

    // ---- loaders and savers ----

    public ListModelLoader<T> createListModelLoader() {
        return i();
    }

    public ListModelLoader<T> i() {
        return new ListModelLoader<>(getModelClass());
    }

    public SingleModelLoader<T> createSingleModelLoader() {
        return j();
    }

    public SingleModelLoader<T> j() {
        return new SingleModelLoader<>(getModelClass());
    }

    public synchronized ListModelLoader<T> getListModelLoader() {
        if (listModelLoader == null) {
            listModelLoader = createListModelLoader();
        }
        return listModelLoader;
    }

    public synchronized SingleModelLoader<T> getSingleModelLoader() {
        if (singleModelLoader == null) {
            singleModelLoader = createSingleModelLoader();
        }
        return singleModelLoader;
    }

    public ModelSaver<T> createSingleModelSaver() {
        return G();
    }

    public ModelSaver<T> G() {
        return new ModelSaver<>();
    }

    protected CacheableListModelSaver<T> createListModelSaver() {
        return E();
    }

    protected CacheableListModelSaver<T> E() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public ModelSaver<T> e0() {
        return getModelSaver();
    }

    public synchronized CacheableListModelSaver<T> getListModelSaver() {
        if (listModelSaver == null) {
            listModelSaver = createListModelSaver();
            listModelSaver.setModelAdapter(this);
        }
        return listModelSaver;
    }

    private DatabaseWrapper writableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    // ---- storing one model ----

    public long insert(T model, DatabaseWrapper wrapper) {
        return j0(model, wrapper);
    }

    public long j0(T model, DatabaseWrapper wrapper) {
        return getModelSaver().insert(model, wrapper);
    }

    public long insert(T model) {
        return insert(model, writableDatabase());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return t0(model, wrapper);
    }

    public boolean t0(T model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean update(T model) {
        return update(model, writableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return n0(model, wrapper);
    }

    public boolean n0(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public boolean save(T model) {
        return m0(model);
    }

    public boolean m0(T model) {
        return save(model, writableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return I(model, wrapper);
    }

    public boolean I(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    public boolean delete(T model) {
        return delete(model, writableDatabase());
    }

    /** Reads the row of the model (found by its primary key) back into the model. */
    public void load(T model, DatabaseWrapper wrapper) {
        t(model, wrapper);
    }

    public void t(T model, DatabaseWrapper wrapper) {
        java.util.List<Object> args = new java.util.ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getTableName()).append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        FlowCursor cursor = wrapper.queryWithArgs(sql.toString(), args);
        try {
            if (cursor.moveToFirst()) {
                loadFromCursor(cursor, model);
            }
        } finally {
            cursor.close();
        }
    }

    public void load(T model) {
        load(model, writableDatabase());
    }

    // ---- storing many models ----

    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().saveAll(models, wrapper);
    }

    public void d(Collection<T> models, DatabaseWrapper wrapper) {
        saveAll(models, wrapper);
    }

    public void saveAll(Collection<T> models) {
        saveAll(models, writableDatabase());
    }

    public void o0(Collection<T> models) {
        saveAll(models);
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().insertAll(models, wrapper);
    }

    public void f(Collection<T> models, DatabaseWrapper wrapper) {
        insertAll(models, wrapper);
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().updateAll(models, wrapper);
    }

    public void e(Collection<T> models, DatabaseWrapper wrapper) {
        updateAll(models, wrapper);
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().deleteAll(models, wrapper);
    }

    public void b(Collection<T> models, DatabaseWrapper wrapper) {
        deleteAll(models, wrapper);
    }
}
