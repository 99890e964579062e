/*
 * DBFlow model adapter that maps StateAction_KvState to its table. It defines the columns, binds
 * model fields into the insert, update and delete statements and reads rows back from cursors.
 * Each save, insert, update and load also puts the model in the adapter's cache keyed by rowId,
 * and delete removes it first, so the cache-aware loaders can return the same instances. Foreign
 * keys are stored as bare ids and read back as stub objects carrying only that id.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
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

public final class StateAction_KvState_Table extends ModelAdapter<StateAction_KvState> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property(StateAction_KvState.class, "id");

  public static final Property<Long> barcodeStateActionId = new Property(StateAction_KvState.class, "barcodeStateAction_id");

  public static final Property<Long> kvStateId = new Property(StateAction_KvState.class, "kvState_id");

  public static final Property<String> configId = new Property(StateAction_KvState.class, "configId");

  /**
   * Order matches the column list of the compiled insert and the SET list of the update query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,barcodeStateActionId,kvStateId,configId};

  public static final IndexProperty<StateAction_KvState> configIdIndex = new IndexProperty<>("stateActionKvState_configId", false, StateAction_KvState.class, configId);


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> barcodeStateActionIdColumn = barcodeStateActionId;
  public static final Property<Long> kvStateIdColumn = kvStateId;
  public static final Property<String> configIdColumn = configId;
  public static final IndexProperty index_stateActionKvState_configId = configIdIndex;
  public StateAction_KvState_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Evicts the cached instance before the row is deleted, so a later load does not hand back the
   * removed object.
   */
  @Override
  public final boolean delete(StateAction_KvState model, DatabaseWrapper wrapper) {
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final Class<StateAction_KvState> getModelClass() {
    return StateAction_KvState.class;
  }

  @Override
  public final String getTableName() {
    return "`StateAction_KvState`";
  }

  @Override
  protected CacheableListModelSaver<StateAction_KvState> createListModelSaver() {
    return new CacheableListModelSaver<>(getModelSaver());
  }

  /**
   * Binds the three non-key columns at start+1 to start+3. Start 0 fills the insert query's three
   * parameters; start 1 fills parameters 2 to 4 after bindToStatement puts the id at 1. A missing
   * related object becomes SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, StateAction_KvState model,
      int start) {
    if (model.barcodeStateAction != null) {
      databaseStatement.bindLong(start + 1, model.barcodeStateAction.id);
    } else {
      databaseStatement.bindNull(start + 1);
    }
    if (model.kvState != null) {
      databaseStatement.bindLong(start + 2, model.kvState.id);
    } else {
      databaseStatement.bindNull(start + 2);
    }
    databaseStatement.bindStringOrNull(start + 3, model.configId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, StateAction_KvState model) {
    databaseStatement.bindLong(1, model.rowId);
  }

  /**
   * Binds five parameters: the four SET values in column order, then the id again for WHERE. With
   * rowId 7, both the written id and the matched id are 7.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, StateAction_KvState model) {
    databaseStatement.bindLong(1, model.rowId);
    if (model.barcodeStateAction != null) {
      databaseStatement.bindLong(2, model.barcodeStateAction.id);
    } else {
      databaseStatement.bindNull(2);
    }
    if (model.kvState != null) {
      databaseStatement.bindLong(3, model.kvState.id);
    } else {
      databaseStatement.bindNull(3);
    }
    databaseStatement.bindStringOrNull(4, model.configId);
    databaseStatement.bindLong(5, model.rowId);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, StateAction_KvState model) {
    databaseStatement.bindLong(1, model.rowId);
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  /**
   * Rebuilds the model from a row. Each foreign key becomes a new related object holding only its
   * id, and a missing column (index -1) or a NULL value yields null. For example,
   * barcodeStateAction_id 12 with kvState_id NULL gives a BarcodeStateAction stub with id 12 and
   * kvState null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, StateAction_KvState model) {
    model.rowId = cursor.getLongOrDefault("id");
    int index_barcodeStateAction = cursor.getColumnIndex("barcodeStateAction_id");
    if (index_barcodeStateAction != -1 && !cursor.isNull(index_barcodeStateAction)) {
      model.barcodeStateAction = new BarcodeStateAction();
      model.barcodeStateAction.id = cursor.getLong(index_barcodeStateAction);
    } else {
      model.barcodeStateAction = null;
    }
    int index_kvState = cursor.getColumnIndex("kvState_id");
    if (index_kvState != -1 && !cursor.isNull(index_kvState)) {
      model.kvState = new KvState();
      model.kvState.id = cursor.getLong(index_kvState);
    } else {
      model.kvState = null;
    }
    model.configId = cursor.getStringOrDefault("configId");
  }

  /**
   * Both save overloads cache the instance after saving, whatever the save returned.
   */
  @Override
  public final boolean save(StateAction_KvState model) {
    boolean oSuper = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return oSuper;
  }

  @Override
  public final boolean save(StateAction_KvState model,
      DatabaseWrapper wrapper) {
    boolean oSuper = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return oSuper;
  }

  @Override
  public final void load(StateAction_KvState model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean update(StateAction_KvState model,
      DatabaseWrapper wrapper) {
    boolean oSuper = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return oSuper;
  }

  @Override
  public final long insert(StateAction_KvState model,
      DatabaseWrapper wrapper) {
    long oSuper = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return oSuper;
  }

  /**
   * Rows are identified by rowId alone.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(StateAction_KvState model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(StateAction_KvState_Table.id.eq(model.rowId));
    return clause;
  }

  /**
   * Uses the same stub rebuilding as loadFromCursor, limited to the two foreign keys.
   */
  @Override
  public final void reloadRelationships(StateAction_KvState model, FlowCursor cursor) {
    int index_barcodeStateAction = cursor.getColumnIndex("barcodeStateAction_id");
    if (index_barcodeStateAction != -1 && !cursor.isNull(index_barcodeStateAction)) {
      model.barcodeStateAction = new BarcodeStateAction();
      model.barcodeStateAction.id = cursor.getLong(index_barcodeStateAction);
    } else {
      model.barcodeStateAction = null;
    }
    int index_kvState = cursor.getColumnIndex("kvState_id");
    if (index_kvState != -1 && !cursor.isNull(index_kvState)) {
      model.kvState = new KvState();
      model.kvState.id = cursor.getLong(index_kvState);
    } else {
      model.kvState = null;
    }
  }

  /**
   * A rowId of 0 or below counts as not stored without any query; otherwise a count on the primary
   * key decides.
   */
  @Override
  public final boolean exists(StateAction_KvState model, DatabaseWrapper wrapper) {
    return model.rowId > 0 && SQLite.selectCountOf().from(StateAction_KvState.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The id column is the only cache key, matching getCachingId.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(StateAction_KvState model) {
    return model.rowId;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  /**
   * Receives the id SQLite assigned on insert, since the insert query leaves id out.
   */
  @Override
  public final void updateAutoIncrement(StateAction_KvState model, Number newId) {
    model.rowId = newId.longValue();
  }

  /**
   * The loaders consult the model cache through the single id key.
   */
  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }

  /**
   * AutoIncrementModelSaver inserts without the id and writes the new id back through
   * updateAutoIncrement.
   */
  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Object getCachingId(StateAction_KvState model) {
    return getIdValue(model);
  }

  public final Object getIdValue(StateAction_KvState model) {
    return model.rowId;
  }

  @Override
  public final StateAction_KvState newInstance() {
    return new StateAction_KvState();
  }

  /**
   * Referenced table names come from FlowManager when the statement is built; both foreign keys
   * declare NO ACTION for update and delete.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StateAction_KvState`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `barcodeStateAction_id` INTEGER, `kvState_id` INTEGER, `configId` TEXT, FOREIGN KEY(`barcodeStateAction_id`) REFERENCES " + FlowManager.getTableName(BarcodeStateAction.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`kvState_id`) REFERENCES " + FlowManager.getTableName(KvState.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * Paired with bindToStatement; OR IGNORE skips a row whose id already exists instead of failing.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `StateAction_KvState`(`id`,`barcodeStateAction_id`,`kvState_id`,`configId`) VALUES (?,?,?,?)";
  }

  /**
   * Leaves id out so SQLite assigns it; OR IGNORE skips a row that breaks a constraint.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `StateAction_KvState`(`barcodeStateAction_id`,`kvState_id`,`configId`) VALUES (?,?,?)";
  }

  /**
   * On a conflict with the written id, OR REPLACE removes the conflicting row and writes this one.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `StateAction_KvState` SET `id`=?,`barcodeStateAction_id`=?,`kvState_id`=?,`configId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StateAction_KvState` WHERE `id`=?";
  }
}
