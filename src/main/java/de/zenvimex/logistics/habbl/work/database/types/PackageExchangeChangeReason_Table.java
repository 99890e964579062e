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

public final class PackageExchangeChangeReason_Table extends ModelAdapter<PackageExchangeChangeReason> {
  /**
   * Primary key / AutoIncrement. Database id of this object;
   */
  public static final Property<Long> idProperty = new Property<Long>(PackageExchangeChangeReason.class, "id");

  /**
   * Last modifiy date
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<Long, Date>(PackageExchangeChangeReason.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> clazz) {
      // The converter is looked up through the registered adapter so this static property always
      // uses the same date converter instance the adapter was built with.
      return ((PackageExchangeChangeReason_Table) FlowManager.getInstanceAdapter(clazz)).dateConverter;
    }
  });

  /**
   * Configuration id this object belongs to.
   */
  public static final Property<String> configIdProperty = new Property<String>(PackageExchangeChangeReason.class, "configId");

  /**
   * Stores only the id of the referenced KvState; the state object is rebuilt with just that id
   * when a row is read.
   */
  public static final Property<Long> kvStateIdProperty = new Property<Long>(PackageExchangeChangeReason.class, "kvState_id");

  /**
   * Foreign key column to PackageExchangeItem; this is the column reasons are queried by when an
   * item loads its reasons.
   */
  public static final Property<Long> packageExchangeItemIdProperty = new Property<Long>(PackageExchangeChangeReason.class, "packageExchangeItem_id");

  public static final Property<Integer> countProperty = new Property<Integer>(PackageExchangeChangeReason.class, "count");

  /**
   * Order must match the column order of the insert and update statements, since values are bound
   * by position.
   */
  public static final IProperty[] allProperties = new IProperty[]{idProperty,modificationDateProperty,configIdProperty,kvStateIdProperty,packageExchangeItemIdProperty,countProperty};

  /**
   * Non-unique index on configId, so several reasons may share one configuration id.
   */
  public static final IndexProperty<PackageExchangeChangeReason> configIdIndex = new IndexProperty<PackageExchangeChangeReason>("packageExchangeChangeReason_configId", false, PackageExchangeChangeReason.class, configIdProperty);

  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty<PackageExchangeChangeReason> index_packageExchangeChangeReason_configId = configIdIndex;
  /**
   * The date converter is taken from the holder once here and reused for every bind and read.
   */
  public PackageExchangeChangeReason_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;

    typeConverter = holder.getTypeConverterForClass(Date.class);
    dateConverter = (DateConverter) typeConverter;
  }

  @Override
  public final Number getAutoIncrementingId(PackageExchangeChangeReason model) {
    return model.id;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PackageExchangeChangeReason model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Binds the primary key for deleting.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PackageExchangeChangeReason model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PackageExchangeChangeReason model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PackageExchangeChangeReason model, int start) {
    Long dateContainerId;
    // A null date is bound as SQL NULL instead of being passed to the converter.
    dateContainerId = model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null;
    statement.bindNumberOrNull(start + 1, dateContainerId);
    statement.bindStringOrNull(start + 2, model.configId);
    // Only the id of the referenced object is stored; a null reference becomes a NULL column.
    ElementTypeBaseModel m_kvState_id = model.state;
    if (m_kvState_id != null) {
      {
        statement.bindLong(start + 3, m_kvState_id.id);
      }
    } else {
      statement.bindNull(start + 3);
    }
    ElementTypeBaseModel m_packageExchangeItem_id = model.item;
    if (m_packageExchangeItem_id != null) {
      {
        statement.bindLong(start + 4, m_packageExchangeItem_id.id);
      }
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindNumberOrNull(start + 5, model.count);
  }

  /**
   * Creates the list saver that works on the model cache.
   */
  @Override
  protected final CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<>(getModelSaver());
  }

  /**
   * Removes the model from the cache before the base operation.
   */
  @Override
  public final boolean delete(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  /**
   * Returns true if this object exists in DB already.
   */
  @Override
  public final boolean exists(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    // Existence is judged only by id, with no database query, so an id of zero or below always
    // counts as new.
    return model.id > 0;
  }

  /**
   * Builds the condition on the primary key of the model.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PackageExchangeChangeReason model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  /**
   * Returns the caching id of the model.
   */
  @Override
  public final Object getCachingId(PackageExchangeChangeReason model) {
    return getId(model);
  }

  public final Object getId(PackageExchangeChangeReason model) {
    return model.id;
  }

  /**
   * Loads the model and puts it into the cache.
   */
  @Override
  public final void load(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);

    getModelCache().addModel(getCachingId(model), model);
  }

  /**
   * Changes the auto-incrementing value of a model, if it has one.
   */
  @Override
  public final void updateAutoIncrement(PackageExchangeChangeReason model, Number id) {
    // Receives the generated row id after an insert; the long value is kept, so ids must fit in a
    // long.
    model.id= id.longValue();
  }

  /**
   * Reads the caching id from the cursor.
   */
  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Reads the same id that serves as the cache key, so the list loaders can find cached models
    // from a cursor.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  /**
   * Inserts the model and puts it into the cache.
   */
  @Override
  public final long insert(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    // The model goes into the cache only after the base insert has run and set its id, so it is
    // cached under the new id.
    long rowId = super.insert(model, wrapper);

    getModelCache().addModel(getCachingId(model), model);

    return rowId;
  }

  /**
   * Puts the model into the cache after the base operation.
   */
  @Override
  public final boolean save(PackageExchangeChangeReason model) {
    boolean successful = super.save(model);

    getModelCache().addModel(getCachingId(model), model);

    return successful;
  }

  /**
   * Rebuilds the foreign key references from the {@link FlowCursor}.
   */
  @Override
  public final void reloadRelationships(PackageExchangeChangeReason model, FlowCursor cursor) {
    Long refKvStatestateContainerId;
    int index_kvState_id = cursor.getColumnIndex("kvState_id");
    // A missing column or a NULL value both leave the reference null.
    if (index_kvState_id != -1 && !cursor.isNull(index_kvState_id)) {
      refKvStatestateContainerId = cursor.getLong(index_kvState_id);
    } else {
      refKvStatestateContainerId = null;
    }
    if (refKvStatestateContainerId != null) {
      model.state = new KvState();
      model.state.id = refKvStatestateContainerId;
    } else {
      model.state = null;
    }
    Long refPackageExchangeItempackageExchangeItemContainerId;
    int index_packageExchangeItem_id = cursor.getColumnIndex("packageExchangeItem_id");
    if (index_packageExchangeItem_id != -1 && !cursor.isNull(index_packageExchangeItem_id)) {
      refPackageExchangeItempackageExchangeItemContainerId = cursor.getLong(index_packageExchangeItem_id);
    } else {
      refPackageExchangeItempackageExchangeItemContainerId = null;
    }
    if (refPackageExchangeItempackageExchangeItemContainerId != null) {
      model.item = new PackageExchangeItem();
      model.item.id = refPackageExchangeItempackageExchangeItemContainerId;
    } else {
      model.item = null;
    }
  }

  /**
   * Updates the specified {@link PackageExchangeChangeReason} with the values from the {@link FlowCursor}.
   *
   * @param model  The retrieved {@link PackageExchangeChangeReason}
   * @param cursor The cursor with the values
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, PackageExchangeChangeReason model) {
    Long refKvStatestateContainerId;
    Long refPackageExchangeItempackageExchangeItemContainerId;

    model.id = cursor.getLongOrDefault("id");
    {
      int index_modificationDate = cursor.getColumnIndex("modificationDate");
      // A missing column or NULL value is passed to the converter as null instead of being read as
      // a number.
      if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
        model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
      } else {
        model.modificationDate = dateConverter.getModelValue(null);
      }
    }
    model.configId = cursor.getStringOrDefault("configId");
    {
      int index_kvState_id = cursor.getColumnIndex("kvState_id");
      if (index_kvState_id != -1 && !cursor.isNull(index_kvState_id)) {
        refKvStatestateContainerId = cursor.getLong(index_kvState_id);
      } else {
        refKvStatestateContainerId = null;
      }
      if (refKvStatestateContainerId != null) {
        model.state = new KvState();
        model.state.id = refKvStatestateContainerId;
      } else {
        model.state = null;
      }
    }
    {
      int index_packageExchangeItem_id = cursor.getColumnIndex("packageExchangeItem_id");
      if (index_packageExchangeItem_id != -1 && !cursor.isNull(index_packageExchangeItem_id)) {
        refPackageExchangeItempackageExchangeItemContainerId = cursor.getLong(index_packageExchangeItem_id);
      } else {
        refPackageExchangeItempackageExchangeItemContainerId = null;
      }
      if (refPackageExchangeItempackageExchangeItemContainerId != null) {
        model.item = new PackageExchangeItem();
        model.item.id = refPackageExchangeItempackageExchangeItemContainerId;
      } else {
        model.item = null;
      }
    }
    // A NULL count is read with a null default.
    model.count = cursor.getIntOrDefault("count", null);
  }

  /**
   * Puts the model into the cache after the base operation.
   */
  @Override
  public final boolean save(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);

    getModelCache().addModel(getCachingId(model), model);

    return successful;
  }

  /**
   * Puts the model into the cache after the base operation.
   */
  @Override
  public final boolean update(PackageExchangeChangeReason model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);

    getModelCache().addModel(getCachingId(model), model);

    return successful;
  }

  /**
   * Returns the model class.
   */
  @Override
  public final Class<PackageExchangeChangeReason> getModelClass() {
    return PackageExchangeChangeReason.class;
  }

  /**
   * This is used to load the entire cache of this object if necessary. Only valid when caching is enabled
   */
  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<PackageExchangeChangeReason>(getModelClass());
  }

  /**
   * This is used to load a single object into the specified cache id if it does not already exist in our cache.
   * Only valid when caching is enabled.
   */
  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<PackageExchangeChangeReason>(getModelClass());
  }

  /**
   * Returns the name of the table in the DB
   */
  @Override
  public final String getTableName() {
    return "`PackageExchangeChangeReason`";
  }

  @Override
  public final boolean cachingEnabled() {
    // Returns true; the overrides in this adapter keep the model cache current after every load,
    // insert, save and update.
    return true;
  }

  /**
   * Returns the {@link ModelSaver} for saving the model
   */
  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<PackageExchangeChangeReason>();
  }

  /**
   * Returns the list of columns and their respected properties in this model.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  /**
   * Creates a new empty model.
   */
  @Override
  public final PackageExchangeChangeReason newInstance() {
    return new PackageExchangeChangeReason();
  }

  /**
   * Returns the creation SQL of this {@link PackageExchangeChangeReason} table, including foreign keys.
   */
  @Override
  public final String getCreationQuery() {
    // Both foreign keys use NO ACTION, so deleting a state or item does not remove or change the
    // reasons that point to it.
    StringBuilder s = new StringBuilder();
    s.append("CREATE TABLE IF NOT EXISTS ");
    s.append(getTableName());
    s.append("(");
    s.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT, ");
    s.append("`modificationDate` INTEGER, ");
    s.append("`configId` TEXT, ");
    s.append("`kvState_id` INTEGER, ");
    s.append("`packageExchangeItem_id` INTEGER, ");
    s.append("`count` INTEGER, FOREIGN KEY(`kvState_id`) REFERENCES ");
    s.append(FlowManager.getTableName(KvState.class));
    s.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`packageExchangeItem_id`) REFERENCES ");
    s.append(FlowManager.getTableName(PackageExchangeItem.class));
    s.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION");
    s.append(");");
    return s.toString();
  }

  /**
   * Returns the insert query without the auto-incrementing id.
   */
  @Override
  public final String getInsertStatementQuery() {
    // INSERT OR IGNORE skips a conflicting row quietly, so a failed insert raises no error.
    return "INSERT OR IGNORE INTO `PackageExchangeChangeReason`(`modificationDate`,`configId`,`kvState_id`,`packageExchangeItem_id`,`count`) VALUES (?,?,?,?,?)";
  }

  /**
   * Returns the insert query including the id.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `PackageExchangeChangeReason`(`id`,`modificationDate`,`configId`,`kvState_id`,`packageExchangeItem_id`,`count`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * Returns the update COMPILED statement in SQLite.
   */
  @Override
  public final String getUpdateStatementQuery() {
    // UPDATE OR REPLACE replaces a row that conflicts on id instead of failing.
    return "UPDATE OR REPLACE `PackageExchangeChangeReason` SET `id`=?,`modificationDate`=?,`configId`=?,`kvState_id`=?,`packageExchangeItem_id`=?,`count`=? WHERE `id`=?";
  }

  /**
   * Returns the query for deleting a single row by id.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PackageExchangeChangeReason` WHERE `id`=?";
  }

  /**
   * Returns the key columns of this table.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }
}
