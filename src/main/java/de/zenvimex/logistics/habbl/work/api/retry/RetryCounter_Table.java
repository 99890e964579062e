/*
 * Maps RetryCounter objects to and from the SQLite table RetryCounter for DBFlow, with an
 * auto-increment id as the only key and a per-id model cache. Inserts leave the id to SQLite and
 * write the new id back into the model. After that, insert, save, update and load each put the
 * model in the cache under that id, and delete takes it out first. Date columns go through this
 * adapter's DateConverter, which the static date properties look up from FlowManager when they
 * need it.
 */
package de.zenvimex.logistics.habbl.work.api.retry;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class RetryCounter_Table extends ModelAdapter<RetryCounter>
{
    /**
     * Column handles for queries; their names match the SQL columns in the statements below.
     */
    public static final Property ID = new Property(RetryCounter.class, "id");
    public static final Property KEY = new Property(RetryCounter.class, "key");
    public static final Property RETRY_COUNT = new Property(RetryCounter.class, "retryCount");
    public static final Property RETRY_TYPE = new Property(RetryCounter.class, "retryType");
    public static final Property RETRY_STATE = new Property(RetryCounter.class, "retryState");
    /**
     * The converter is reached through the adapter FlowManager holds for the class, since a static
     * field can't reach the instance dateConverter directly.
     */
    public static final TypeConvertedProperty CREATION_DATE = new TypeConvertedProperty(RetryCounter.class, "creationDate", true, new TypeConvertedProperty.TypeConverterGetter()
    {
        @Override
        public TypeConverter getTypeConverter(Class _class)
        {
            return ((RetryCounter_Table) FlowManager.getInstanceAdapter(_class)).dateConverter;
        }
    });
    public static final TypeConvertedProperty MODIFICATION_DATE = new TypeConvertedProperty(RetryCounter.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter()
    {
        @Override
        public TypeConverter getTypeConverter(Class _class)
        {
            return ((RetryCounter_Table) FlowManager.getInstanceAdapter(_class)).dateConverter;
        }
    });
    /**
     * Same order as the columns in the creation and compiled insert statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, KEY, RETRY_COUNT, RETRY_TYPE, RETRY_STATE, CREATION_DATE, MODIFICATION_DATE};
    private final DateConverter dateConverter;

    public RetryCounter_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition)
    {
        super(databaseDefinition);
        // The cast assumes the converter registered for Date is a DateConverter; it turns dates
        // into Long values for the INTEGER columns and back.
        dateConverter = (DateConverter)databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver()
    {
        return new CacheableListModelSaver(getModelSaver());
    }

    @Override
    public final boolean delete(RetryCounter model, DatabaseWrapper wrapper)
    {
        // Evicts from the cache before deleting, keyed by row id, so a later cached load does not
        // return the deleted object.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean exists(RetryCounter model, DatabaseWrapper wrapper)
    {
        // Existence is judged from the row id alone, with no query: a positive id counts as
        // stored, so save takes the update path, while an id of zero or less makes save insert.
        return model.getRowId() > 0;
    }

    @Override
    public final String[] createCachingColumns()
    {
        // The id column is the single caching key, matching getCachingId and
        // getCachingColumnValueFromCursor.
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(RetryCounter model)
    {
        return model.getRowId();
    }

    
    public final Object getIdObject(RetryCounter model)
    {
        return model.getRowId();
    }

    @Override
    public final Object getCachingId(RetryCounter model)
    {
        // Both this and getCachingColumnValueFromCursor key by row id, so cached models and cursor
        // rows line up.
        return this.getIdObject(model);
    }

    /**
     * Auto-increment saver, so a newly inserted row id is written back through updateAutoIncrement.
     */
    @Override
    public final ModelSaver createSingleModelSaver()
    {
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(RetryCounter model)
    {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by id alone.
        clause.and(ID.eq(model.getRowId()));
        return clause;
    }

    @Override
    public final long insert(RetryCounter model, DatabaseWrapper wrapper)
    {
        // The cache key is read after the insert, so it is the id written back by
        // updateAutoIncrement.
        long ret = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final void load(RetryCounter model, DatabaseWrapper wrapper)
    {
        super.load(model, wrapper);
        // A reloaded model is cached under its id as well.
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RetryCounter model)
    {
        // The OrDefault getters fall back to a default value when the column is missing from the
        // cursor or holds NULL.
        model.setRowId(cursor.getLongOrDefault("id"));
        model.key = cursor.getStringOrDefault("key");
        model.retryCount = cursor.getIntOrDefault("retryCount");
        model.retryType = cursor.getIntOrDefault("retryType");
        model.retryState = cursor.getIntOrDefault("retryState");
        int index = cursor.getColumnIndex("creationDate");
        // Index -1 means the column was not selected; both that case and SQL NULL send null
        // through the converter instead of reading a long.
        if (index != -1 && !cursor.isNull(index)) {
            model.setCreationDate(this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        } else {
            model.setCreationDate(this.dateConverter.getModelValue(null));
        }
        index = cursor.getColumnIndex("modificationDate");
        if (index != -1 && !cursor.isNull(index)) {
            model.setModificationDate(this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        } else {
            model.setModificationDate(this.dateConverter.getModelValue(null));
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties()
    {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final RetryCounter newInstance()
    {
        return new RetryCounter();
    }

    @Override
    public final boolean save(RetryCounter model)
    {
        // Both save overloads cache the model after saving, whether the save inserted or updated.
        boolean ret = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final boolean save(RetryCounter model, DatabaseWrapper wrapper)
    {
        boolean ret = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final boolean update(RetryCounter model, DatabaseWrapper wrapper)
    {
        // Cached under the same id, so later single-key loads return this updated object.
        boolean ret = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor)
    {
        // Must agree with getCachingId: the row id as a Long, read straight from the cursor's id
        // column.
        return Long.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
    }

    @Override
    public final void updateAutoIncrement(RetryCounter model, Number newRowId)
    {
        // Called with the id SQLite assigned on insert.
        model.setRowId(newRowId.longValue());
    }

    @Override
    public final String getCompiledStatementQuery()
    {
        // Includes id, bound by bindToStatement; with OR IGNORE, a row whose id already exists is
        // skipped rather than overwritten.
        return "INSERT OR IGNORE INTO `RetryCounter`(`id`,`key`,`retryCount`,`retryType`,`retryState`,`creationDate`,`modificationDate`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery()
    {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; dates are stored in
        // INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `RetryCounter`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `retryCount` INTEGER, `retryType` INTEGER, `retryState` INTEGER, `creationDate` INTEGER, `modificationDate` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery()
    {
        return "DELETE FROM `RetryCounter` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery()
    {
        // Leaves out id so SQLite assigns it; bindToInsertStatement fills ?1 to ?6 when called
        // with start 0.
        return "INSERT OR IGNORE INTO `RetryCounter`(`key`,`retryCount`,`retryType`,`retryState`,`creationDate`,`modificationDate`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName()
    {
        return "`RetryCounter`";
    }

    @Override
    public final String getUpdateStatementQuery()
    {
        // Eight parameters: id is both set and matched, so binding the same id keeps the row in
        // place; OR REPLACE resolves a constraint conflict by replacing the conflicting row.
        return "UPDATE OR REPLACE `RetryCounter` SET `id`=?,`key`=?,`retryCount`=?,`retryType`=?,`retryState`=?,`creationDate`=?,`modificationDate`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader()
    {
        // Single-key cacheable loaders check the cache by the id column before building new
        // objects from cursor rows.
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader()
    {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class getModelClass()
    {
        return RetryCounter.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, RetryCounter model)
    {
        // Binds the id to the single ? in the delete statement.
        databaseStatement.bindLong(1, model.getRowId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, RetryCounter model, int start)
    {
        // Parameters are start plus 1 through 6: start 0 targets the insert statement's ?1 to ?6,
        // while start 1 shifts them to ?2 to ?7, after the id in the compiled statement.
        int startIndex = start + 1;
        databaseStatement.bindStringOrNull(startIndex, model.key);
        startIndex = start + 2;
        databaseStatement.bindLong(startIndex, (long) model.retryCount);
        startIndex = start + 3;
        databaseStatement.bindLong(startIndex, (long) model.retryType);
        startIndex = start + 4;
        databaseStatement.bindLong(startIndex, (long) model.retryState);
        startIndex = start + 5;
        // A null date binds SQL NULL; otherwise the converter supplies the number.
        databaseStatement.bindNumberOrNull(startIndex, model.getCreationDate() != null ? this.dateConverter.getDBValue(model.getCreationDate()) : null);
        startIndex = start + 6;
        databaseStatement.bindNumberOrNull(startIndex, model.getModificationDate()!= null ? this.dateConverter.getDBValue(model.getModificationDate()) : null);
    }

    @Override
    public final boolean cachingEnabled()
    {
        // Turns on the model cache used by insert, save, update, load and delete above.
        return true;
    }

    /**
     * Full insert: id at ?1, then the other six columns via bindToInsertStatement with offset 1.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, RetryCounter model)
    {
        databaseStatement.bindLong(1, model.getRowId());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, RetryCounter model)
    {
        // ?1 sets the id and ?8 matches it; both take the same row id.
        databaseStatement.bindLong(1, model.getRowId());
        databaseStatement.bindStringOrNull(2, model.key);
        databaseStatement.bindLong(3, (long) model.retryCount);
        databaseStatement.bindLong(4, (long) model.retryType);
        databaseStatement.bindLong(5, (long) model.retryState);
        databaseStatement.bindNumberOrNull(6, model.getCreationDate() != null ? this.dateConverter.getDBValue(model.getCreationDate()) : null);
        databaseStatement.bindNumberOrNull(7, model.getModificationDate() != null ? this.dateConverter.getDBValue(model.getModificationDate()) : null);
        databaseStatement.bindLong(8, model.getRowId());
    }
}
