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
 * The table adapters implement the description, binding and reading members and may override
 * the caching, loader, saver and storing ones.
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

    // ---- table description (overridden by each adapter) ----

    public abstract String getTableName();

    public abstract String getCreationQuery();

    /** INSERT with every column, the id included. */
    public abstract String getCompiledStatementQuery();

    /** INSERT without the autoincrement id; tables without one use the full statement. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    // ---- binding and reading ----

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    /** Binds the columns of the insert statement, the first one at index start + 1. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Binds every column of the full insert statement. */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public void reloadRelationships(T model, FlowCursor cursor) {
    }

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public Number getAutoIncrementingId(T model) {
        // DBFlow's default throws a configuration error here for tables without a single primary
        // key, while this stub returns null, which hasAutoIncrement reads as no id.
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    /** True when the model carries an id that the full insert statement should keep. */
    public boolean hasAutoIncrement(T model) {
        // DBFlow throws an IllegalStateException when the id is null, while here a null id gives
        // false, as 0 or a negative id does, so AutoIncrementModelSaver binds the insert statement
        // without the id.
        Number id = getAutoIncrementingId(model);
        return id != null && id.longValue() > 0;
    }

    // ---- caching ----

    public boolean cachingEnabled() {
        return false;
    }

    public int getCacheSize() {
        return 25;
    }

    public String[] createCachingColumns() {
        return new String[0];
    }

    public IMultiKeyCacheConverter getCacheConverter() {
        // DBFlow throws a configuration error when a table with several key columns has no
        // converter, while here null comes back, cachingKey turns that into a null key, and
        // ModelCache neither stores nor finds a null key.
        return null;
    }

    public Object[] getCachingColumnValuesFromCursor(Object[] inValues, FlowCursor cursor) {
        return inValues;
    }

    public Object[] getCachingColumnValuesFromModel(Object[] inValues, T model) {
        return inValues;
    }

    /** The cache key read from a cursor row (several key columns go through the converter). */
    public Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        return cachingKey(getCachingColumnValuesFromCursor(new Object[createCachingColumns().length], cursor));
    }

    /** The cache key of a model. */
    public Object getCachingId(T model) {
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

    public void removeModelFromCache(T model) {
        getModelCache().removeModel(getCachingId(model));
    }

    // ---- loaders and savers ----

    public ListModelLoader<T> createListModelLoader() {
        return new ListModelLoader<>(getModelClass());
    }

    public SingleModelLoader<T> createSingleModelLoader() {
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
        return new ModelSaver<>();
    }

    protected CacheableListModelSaver<T> createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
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
        return getModelSaver().insert(model, wrapper);
    }

    public long insert(T model) {
        return insert(model, writableDatabase());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean update(T model) {
        return update(model, writableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public boolean save(T model) {
        return save(model, writableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    public boolean delete(T model) {
        return delete(model, writableDatabase());
    }

    /** Reads the row of the model (found by its primary key) back into the model. */
    public void load(T model, DatabaseWrapper wrapper) {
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

    public void saveAll(Collection<T> models) {
        saveAll(models, writableDatabase());
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().insertAll(models, wrapper);
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().updateAll(models, wrapper);
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        getListModelSaver().deleteAll(models, wrapper);
    }
}
