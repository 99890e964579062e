/*
 * Maps BulkSendTask rows to and from the SQLite table of the same name for DBFlow, and keeps a
 * model cache keyed by the pair elementId and contextKey. Each insert, save, update and load puts
 * the model into the cache after the database call, and delete evicts it first. Dates are stored
 * as INTEGER through the DateConverter that the database holder supplies. A null contextKey is
 * written as an empty string and read back as an empty string, so both forms land on the same
 * stored key.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.CacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.CacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * This is generated code. Please do not modify. Table class for BulkSendTask
 */
public final class BulkSendTask_Table extends ModelAdapter<BulkSendTask> {
  /**
   * Part of the primary key
   */
  public static final Property<String> elementIdProperty =
      new Property<>(BulkSendTask.class, "elementId");

  /**
   * Part of the primary key
   */
  public static final Property<String> contextKeyProperty =
      new Property<>(BulkSendTask.class, "contextKey");

  /**
   * Plain column outside the key; it takes part in neither the cache id nor the WHERE clauses.
   */
  public static final Property<String> configIdProperty =
      new Property<>(BulkSendTask.class, "configId");

  /**
   * creation date
   */
  public static final TypeConvertedProperty<Long, Date> creationDateProperty =
      new TypeConvertedProperty<>(BulkSendTask.class, "creationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
          // The converter is fetched from the registered adapter instance when a query needs it,
          // since this static field exists before any adapter and its holder are built.
          return ((BulkSendTask_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
        }
      });

  /**
   * modification date
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty =
      new TypeConvertedProperty<>(BulkSendTask.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
          return ((BulkSendTask_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
        }
      });

  /**
   * Column order here matches the insert statement: elementId, contextKey, configId, creationDate,
   * modificationDate.
   */
  public static final IProperty[] allProperties = new IProperty[] { elementIdProperty, contextKeyProperty, configIdProperty, creationDateProperty, modificationDateProperty};

  private final DateConverter dateConverter;

  public BulkSendTask_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter registered for Date turns a Date into the stored long and back; it is cast to
    // DateConverter, so the holder must supply that class.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final boolean delete(BulkSendTask model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, so it is gone even if the delete
    // returns false.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(BulkSendTask model, DatabaseWrapper wrapper) {
    // Counts rows whose elementId and contextKey both match the model; any count above zero means
    // the row exists.
    return SQLite.selectCountOf().from(BulkSendTask.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Object[] getCachingColumnValuesFromModel(Object[] values, BulkSendTask model) {
    // Slot 0 is elementId and slot 1 is contextKey, the same order as createCachingColumns and the
    // cursor variant; the multi-key converter turns these two values into one cache id.
    values[0] = model.getElementId();
    values[1] = model.getContextKey();
    return values;
  }
  @Override
  public final String[] createCachingColumns() {
    return new String[] {"`elementId`", "`contextKey`"};
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BulkSendTask model) {
    // Both key parts are ANDed, e.g. elementId "a" with contextKey "" matches only that one row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(elementIdProperty.eq(model.getElementId()));
    clause.and(contextKeyProperty.eq(model.getContextKey()));
    return clause;
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<BulkSendTask>(getModelSaver());
  }

  @Override
  public final long insert(BulkSendTask model, DatabaseWrapper wrapper) {
    // The model is cached after the call whatever rowId comes back; with INSERT OR IGNORE, a row
    // that already holds this key stays unchanged in the table.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(BulkSendTask model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BulkSendTask model) {
    int index;
    // elementId reads as null when its column is missing or NULL, while contextKey reads as an
    // empty string, which matches how a null key is written.
    model.setElementId(cursor.getStringOrDefault("elementId"));
    
    model.setContextKey(cursor.getStringOrDefault("contextKey", ""));
    model.setConfigId(cursor.getStringOrDefault("configId"));
    // A missing column (index -1) or a NULL value passes null to the converter instead of reading
    // a long.
    index = cursor.getColumnIndex("creationDate");
    if (index != -1 && !cursor.isNull(index)) {
      
      model.setCreationDate(dateConverter.getModelValue(cursor.getLong(index)));
    } else {
      
      model.setCreationDate(dateConverter.getModelValue(null));
    }
    index = cursor.getColumnIndex("modificationDate");
    if (index != -1 && !cursor.isNull(index)) {
      
      model.setModificationDate(dateConverter.getModelValue(cursor.getLong(index)));
    } else {
      
      model.setModificationDate(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean save(BulkSendTask model) {
    // Both save overloads cache the model after the write returns.
    boolean result = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final boolean save(BulkSendTask model, DatabaseWrapper wrapper) {
    boolean result = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final Object[] getCachingColumnValuesFromCursor(Object[] values, FlowCursor cursor) {
    // Reads the two key columns into the same slot order as the model variant.
    values[0] = cursor.getString(cursor.getColumnIndex("elementId"));
    values[1] = cursor.getString(cursor.getColumnIndex("contextKey"));
    return values;
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new CacheableListModelLoader<BulkSendTask>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new CacheableModelLoader<BulkSendTask>(getModelClass());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BulkSendTask model) {
    // Parameters 1 to 5 fill the SET list and 6 and 7 fill the WHERE clause; both use the model's
    // current key, so an update only matches the row that already has that key.
    statement.bindStringOrNull(1, model.getElementId());
    // A null contextKey binds as an empty string, the same value that insert and delete use.
    if (model.getContextKey() != null) {
      statement.bindString(2, model.getContextKey());
    } else {
      statement.bindString(2, "");
    }
    statement.bindStringOrNull(3, model.getConfigId());
    statement.bindNumberOrNull(4, model.getCreationDate() != null ? dateConverter.getDBValue(model.getCreationDate()) : null);
    statement.bindNumberOrNull(5, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
    statement.bindStringOrNull(6, model.getElementId());
    if (model.getContextKey() != null) {
      statement.bindString(7, model.getContextKey());
    } else {
      statement.bindString(7, "");
    }
  }

  @Override
  public final boolean cachingEnabled() {
    // Caching is on, which is why the write and load methods above also keep the model cache
    // current.
    return true;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BulkSendTask model) {
    statement.bindStringOrNull(1, model.getElementId());
    if (model.getContextKey() != null) {
      statement.bindString(2, model.getContextKey());
    } else {
      statement.bindString(2, "");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BulkSendTask model, int start) {
    // Indices are offset by start, so the five values fill positions start+1 to start+5 in column
    // order.
    statement.bindStringOrNull(start + 1, model.getElementId());
    if (model.getContextKey() != null) {
      statement.bindString(start + 2, model.getContextKey());
    } else {
      statement.bindString(start + 2, "");
    }
    statement.bindStringOrNull(start + 3, model.getConfigId());
    statement.bindNumberOrNull(start + 4, model.getCreationDate() != null ? dateConverter.getDBValue(model.getCreationDate()) : null);
    statement.bindNumberOrNull(start + 5, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // An insert whose key already exists is skipped by OR IGNORE without an error.
    return "INSERT OR IGNORE INTO `BulkSendTask`(`elementId`,`contextKey`,`configId`,`creationDate`,`modificationDate`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BulkSendTask` WHERE `elementId`=? AND `contextKey`=?";
  }

  @Override
  public final String getCreationQuery() {
    // elementId and contextKey together form the primary key; the dates are stored as INTEGER
    // values produced by the converter.
    return "CREATE TABLE IF NOT EXISTS `BulkSendTask`(`elementId` TEXT, `contextKey` TEXT, `configId` TEXT, `creationDate` INTEGER, `modificationDate` INTEGER, PRIMARY KEY(`elementId`, `contextKey`))";
  }

  @Override
  public final Class<BulkSendTask> getModelClass() {
    return BulkSendTask.class;
  }

  @Override
  public final String getTableName() {
    return "`BulkSendTask`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final IMultiKeyCacheConverter getCacheConverter() {
    return BulkSendTask.multiKeyConverter;
  }

  @Override
  public final BulkSendTask newInstance() {
    return new BulkSendTask();
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE settles a key conflict during the update by replacing the conflicting row.
    return "UPDATE OR REPLACE `BulkSendTask` SET `elementId`=?,`contextKey`=?,`configId`=?,`creationDate`=?,`modificationDate`=? WHERE `elementId`=? AND `contextKey`=?";
  }

  @Override
  public final boolean update(BulkSendTask model, DatabaseWrapper wrapper) {
    // The cache is refreshed with the model after the update, even when it reports false.
    boolean result = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

}
