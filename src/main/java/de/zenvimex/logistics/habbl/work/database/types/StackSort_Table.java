/*
 * Maps StackSort objects to the SQLite table `StackSort` for DBFlow. The table has seven columns:
 * id, modificationDate, configId, stackingAllowed, and the three JSON text columns payload,
 * defaultStatePayload and statePayload. Static Property fields serve query building,
 * loadFromCursor turns a row into a model, and the bind methods fill the placeholders of the SQL
 * strings in one shared column order. A model cache keyed by id is kept in step with load, save,
 * update, insert and delete, and the cacheable loaders read rows through it. New rows get their id
 * from AUTOINCREMENT, and any id above 0 counts as stored.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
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

public final class StackSort_Table extends ModelAdapter<StackSort> {
  /**
   * The database field "id"
   */
  public static final Property<Long> id = new Property<Long>(StackSort.class, "id");

  /**
   * The database field "modificationDate"
   */
  public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<Long, Date>(StackSort.class, "modificationDate", true,
  		new TypeConvertedProperty.TypeConverterGetter() {
			// Looks up the adapter for the given class and casts it to StackSort_Table, so it
			// works only for that class; the converter lives on the adapter instance and is set in
			// its constructor.
			@Override
			public TypeConverter getTypeConverter(Class<?> typeConverterClass) {
				return ((StackSort_Table)FlowManager.getInstanceAdapter(typeConverterClass)).dateConverter;
			}
		});

  /**
   * The database field "configId"
   */
  public static final Property<String> configId = new Property<String>(StackSort.class, "configId");

  /**
   * The database field "stackingAllowed"
   */
  public static final Property<Boolean> stackingAllowed = new Property<Boolean>(StackSort.class, "stackingAllowed");

  /**
   * The database field "payload"
   */
  public static final Property<String> payload = new Property<String>(StackSort.class, "payload");

  /**
   * The database field "defaultStatePayload"
   */
  public static final Property<String> defaultStatePayload = new Property<String>(StackSort.class, "defaultStatePayload");

  /**
   * The database field "statePayload"
   */
  public static final Property<String> statePayload = new Property<String>(StackSort.class, "statePayload");

  /**
   * Same order as the columns in the CREATE, INSERT and UPDATE strings, and getAllColumnProperties
   * returns this array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, modificationDate, configId, stackingAllowed,
      payload, defaultStatePayload, statePayload};

  /**
   * Non-unique index named stacksort_configId over the configId column.
   */
  public static final IndexProperty<StackSort> configIdIndex = new IndexProperty<StackSort>("stacksort_configId", false, StackSort.class, configId);

  /**
   * Converts between Date and the epoch-millisecond Long in modificationDate; every load and date
   * bind uses it.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> idProperty = id;
  public static final Property<String> configIdProperty = configId;
  public static final IndexProperty<StackSort> index_stacksort_configId = configIdIndex;
  public StackSort_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The Date converter from the holder is cast to DateConverter and has to exist before rows are
    // loaded or bound.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<StackSort> getModelClass() {
    return StackSort.class;
  }

  @Override
  public final String getTableName() {
    return "`StackSort`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[] {"`id`"};
  }

  @Override
  protected final CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<StackSort>(getModelSaver());
  }

  @Override
  public final boolean exists(StackSort model, DatabaseWrapper wrapper) {
    // Any id above 0, e.g. 3, means the row exists, and id 0 means a new model; no query is run
    // and the wrapper goes unused.
    return model.id > 0;
  }

  @Override
  public final Object getCachingId(StackSort model) {
    // The boxed long id is the cache key, matching what getCachingColumnValueFromCursor returns
    // for a row.
    return getIdValue(model);
  }

  public final Object getIdValue(StackSort model) {
    return model.id;
  }

  @Override
  public final Number getAutoIncrementingId(StackSort model) {
    return model.id;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Inserts go through the auto-increment saver, which reports the new id through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<StackSort>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StackSort model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    // Matches exactly one row by primary key, e.g. id = 12.
    operatorGroup.and(id.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StackSort model) {
    // A missing or NULL id loads as 0, which exists() treats as not stored.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // A missing or NULL date hands null to the converter instead of reading the column.
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    // stackingAllowed becomes false when the column is missing or NULL, and otherwise comes from
    // getBoolean on the 0/1 value.
    int index_stackingAllowed = cursor.getColumnIndex("stackingAllowed");
    if (index_stackingAllowed != -1 && !cursor.isNull(index_stackingAllowed)) {
      model.stackingAllowed = cursor.getBoolean(index_stackingAllowed);
    } else {
      model.stackingAllowed = false;
    }
    // The three JSON columns come back as null when missing or NULL; a null statePayload means
    // toJsonString adds no SortedValues.
    model.payload = cursor.getStringOrDefault("payload");
    model.defaultStatePayload = cursor.getStringOrDefault("defaultStatePayload");
    model.statePayload = cursor.getStringOrDefault("statePayload");
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, StackSort model) {
    // Binds the seven placeholders of getCompiledStatementQuery: id at 1, then the rest at 2 to 7
    // through bindToInsertStatement with start 1.
    databaseStatement.bindLong(1, model.id);
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, StackSort model) {
    // getDeleteStatementQuery has only the id placeholder.
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, StackSort model, int start) {
    // Uses positions start+1 to start+6: start 0 fills getInsertStatementQuery's six placeholders,
    // and start 1 follows the id. A null date binds SQL NULL.
    databaseStatement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindStringOrNull(start + 2, model.configId);
    // stackingAllowed is written as 1 or 0 into its INTEGER column.
    databaseStatement.bindLong(start + 3, model.stackingAllowed ? 1L : 0L);
    databaseStatement.bindStringOrNull(start + 4, model.payload);
    databaseStatement.bindStringOrNull(start + 5, model.defaultStatePayload);
    databaseStatement.bindStringOrNull(start + 6, model.statePayload);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, StackSort model) {
    // Eight placeholders: 1 to 7 are the SET columns in order and 8 is the WHERE id, so id appears
    // twice.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindNumberOrNull(2, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindStringOrNull(3, model.configId);
    databaseStatement.bindLong(4, model.stackingAllowed ? 1L : 0L);
    databaseStatement.bindStringOrNull(5, model.payload);
    databaseStatement.bindStringOrNull(6, model.defaultStatePayload);
    databaseStatement.bindStringOrNull(7, model.statePayload);
    databaseStatement.bindLong(8, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StackSort` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // INSERT OR IGNORE leaves an existing row with the same id untouched instead of raising an
    // error.
    return "INSERT OR IGNORE INTO `StackSort`(`id`,`modificationDate`,`configId`,`stackingAllowed`,`payload`,`defaultStatePayload`,`statePayload`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The JSON fields are TEXT columns, and the date and boolean are INTEGER columns.
    return "CREATE TABLE IF NOT EXISTS `StackSort`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `stackingAllowed` INTEGER, `payload` TEXT, `defaultStatePayload` TEXT, `statePayload` TEXT)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE resolves a constraint clash, such as on the primary key, by replacing the other
    // row.
    return "UPDATE OR REPLACE `StackSort` SET `id`=?,`modificationDate`=?,`configId`=?,`stackingAllowed`=?,`payload`=?,`defaultStatePayload`=?,`statePayload`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is omitted so SQLite assigns it, which leaves six placeholders.
    return "INSERT OR IGNORE INTO `StackSort`(`modificationDate`,`configId`,`stackingAllowed`,`payload`,`defaultStatePayload`,`statePayload`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final StackSort newInstance() {
    return new StackSort();
  }

  @Override
  public final void load(StackSort model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // The model is added to the cache once super.load has filled it, so the key is the loaded id.
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(StackSort model, DatabaseWrapper wrapper) {
    boolean retVal = super.save(model, wrapper);
    // Caches the model regardless of the result, after the save may have set a new id.
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final boolean update(StackSort model, DatabaseWrapper wrapper) {
    boolean retVal = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final boolean delete(StackSort model, DatabaseWrapper wrapper) {
    // The cache entry is dropped before the delete, while the model still carries its id.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean save(StackSort model) {
    boolean retVal = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final long insert(StackSort model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    // Cached after the insert so the key is the id just written back.
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

    @Override
    public void updateAutoIncrement(StackSort model, Number number) {
        // Stores the Number from the saver as the long id.
        model.id = number.longValue();
    }

    @Override
    public Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads the id by column name, so the cursor must contain the id column.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public SingleModelLoader createSingleModelLoader() {
        // These loaders look up rows in the model cache by the id from
        // getCachingColumnValueFromCursor.
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public ListModelLoader createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }
}
