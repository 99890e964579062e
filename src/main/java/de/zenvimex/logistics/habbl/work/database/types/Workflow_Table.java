/*
 * Maps Workflow models to the SQLite table `Workflow` through DBFlow. It holds the SQL for each
 * statement, binds fields to parameters, and restores them from cursors. modificationDate goes
 * through a DateConverter from the database holder, isSmall is stored as 0 or 1, and number may be
 * NULL. Insert, update, load and save each re-cache the model under its id after the base call,
 * and delete drops the cache entry first.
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

public final class Workflow_Table extends ModelAdapter<Workflow> {
  public static final Property<Long> ID = new Property<Long>(Workflow.class, "id");

  /**
   * The converter is fetched from the registered adapter instance because it is an instance field,
   * while this property is static.
   */
  public static final TypeConvertedProperty<Long, Date> MODIFICATION_DATE = new TypeConvertedProperty<Long, Date>(Workflow.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Workflow_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final Property<String> CONFIG_ID = new Property<String>(Workflow.class, "configId");

  public static final Property<Integer> WORKFLOW_STATE = new Property<Integer>(Workflow.class, "workflowState");

  public static final Property<Integer> NUMBER = new Property<Integer>(Workflow.class, "number");

  public static final Property<Boolean> IS_SMALL = new Property<Boolean>(Workflow.class, "isSmall");

  /**
   * This order follows the column order of the creation and compiled insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,MODIFICATION_DATE,CONFIG_ID,WORKFLOW_STATE,NUMBER,IS_SMALL};

  /**
   * A non-unique index named workflow_configId over configId.
   */
  public static final IndexProperty<Workflow> INDEX_CONFIG_ID = new IndexProperty<>("workflow_configId",false,Workflow.class,CONFIG_ID);

  /**
   * Assigned in the constructor and used for binding, cursor reading and the MODIFICATION_DATE
   * property.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty index_workflow_configId = INDEX_CONFIG_ID;
  public Workflow_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // This cast fails with ClassCastException if the holder's converter for Date is not a
    // DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Workflow> getModelClass() {
    return Workflow.class;
  }

  @Override
  public final String getTableName() {
    return "`Workflow`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return  "CREATE TABLE IF NOT EXISTS `Workflow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `workflowState` INTEGER, `number` INTEGER, `isSmall` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the insert query, this one includes id, and OR IGNORE leaves an existing row with
    // that id untouched.
    return  "INSERT OR IGNORE INTO `Workflow`(`id`,`modificationDate`,`configId`,`workflowState`,`number`,`isSmall`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return  "INSERT OR IGNORE INTO `Workflow`(`modificationDate`,`configId`,`workflowState`,`number`,`isSmall`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The six SET values take ?1 to ?6, and ?7 is the id in the WHERE clause.
    return  "UPDATE OR REPLACE `Workflow` SET `id`=?,`modificationDate`=?,`configId`=?,`workflowState`=?,`number`=?,`isSmall`=? WHERE `id`=?";
  }

  @Override
  public final Workflow newInstance() {
    return new Workflow();
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // These loaders look up the model cache by id before building new Workflow instances.
    return new SingleKeyCacheableListModelLoader<Workflow>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<Workflow>(getModelClass());
  }

  @Override
  protected CacheableListModelSaver<Workflow> createListModelSaver() {
    return new CacheableListModelSaver<Workflow>(getModelSaver());
  }

  @Override
  public final Number getAutoIncrementingId(Workflow model) {
    return model.id;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return  "DELETE FROM `Workflow` WHERE `id`=?";
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Workflow model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Workflow model, int start) {
    // With start 0 the five fields fill ?1 to ?5 of the id-less insert, and with start 1 they fill
    // ?2 to ?6 after the id.
    statement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    statement.bindStringOrNull(start + 2, model.configId);
    statement.bindLong(start + 3, model.workflowState);
    // A null number binds SQL NULL.
    statement.bindNumberOrNull(start + 4, model.number);
    // The boolean is stored as 1 for true and 0 for false.
    statement.bindLong(start + 5, model.isSmall ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Workflow model) {
    statement.bindLong(1, model.id);
    // The id fills ?1 of the compiled insert, so the field binding starts at 1.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Workflow model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    // The field binding ends at ?6, so the id for the WHERE clause goes to ?7.
    statement.bindLong(7, model.id);
  }

  @Override
  public final boolean delete(Workflow model, DatabaseWrapper wrapper) {
    // Removing the cache entry first means it is gone even if the delete that follows throws.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model,wrapper);
  }

  @Override
  public final boolean exists(Workflow model, DatabaseWrapper wrapper) {
    // This is decided from the id alone, with no query: any id above 0 counts as stored.
    return model.id > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Workflow model) {
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // If the column is absent (index -1) or NULL, null goes to the converter and the old date is
    // replaced.
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    model.workflowState = cursor.getIntOrDefault("workflowState");
    // The explicit default keeps number null when the column is absent or NULL, instead of turning
    // it into 0.
    model.number = cursor.getIntOrDefault("number", null);
    int index_isSmall = cursor.getColumnIndex("isSmall");
    // An absent or NULL isSmall column reads as false.
    if(index_isSmall != -1 && !cursor.isNull(index_isSmall)) {
      model.isSmall = cursor.getBoolean(index_isSmall);
    } else {
      model.isSmall = false;
    }
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // The id read here matches the key that getCachingId produces for a model.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  public final Object getCachingColumnValueFromModel(Workflow model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(Workflow model) {
    return getCachingColumnValueFromModel(model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<Workflow>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Workflow model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the id is matched; for example, id 3 gives the condition `id`=3.
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final void updateAutoIncrement(Workflow model, Number id) {
    // Overwrites the model's id with the key assigned for an id-less insert.
    model.id = id.longValue();
  }

  @Override
  public final long insert(Workflow model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    // Caching after the base insert means the entry is keyed by the assigned id.
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(Workflow model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // The reloaded instance is registered again under its id.
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean update(Workflow model, DatabaseWrapper wrapper) {
    boolean exists = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return exists;
  }

  @Override
  public final boolean save(Workflow model, DatabaseWrapper wrapper) {
    // After the base save, the model is cached under its current id, including an id just assigned
    // by an insert.
    boolean updated = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return updated;
  }

  @Override
  public final boolean save(Workflow model) {
    // This wrapper-less overload refreshes the cache the same way after the base save.
    boolean deleted = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return deleted;
  }
}
