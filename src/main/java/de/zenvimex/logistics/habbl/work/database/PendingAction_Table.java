/*
 * Maps PendingAction objects to the `PendingAction` SQLite table for DBFlow. It provides the table
 * SQL, binds the seven public fields to placeholders, and reads them back from cursor rows. The id
 * field is the AUTOINCREMENT key: updateAutoIncrement writes the generated value back, and that id
 * keys the model cache, which insert, load, save and update fill and delete clears. The three
 * binding methods and the two insert queries share one column order.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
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

public final class PendingAction_Table extends ModelAdapter<PendingAction> {
  /**
   * Static column handles for building queries; idProperty also forms the primary-key clause.
   */
  public final static Property idProperty = new Property<>(PendingAction.class, "id");

  public final static Property actionIdProperty = new Property<>(PendingAction.class, "actionId");

  public final static Property elementIdProperty = new Property<>(PendingAction.class, "elementId");

  public final static Property contextKeyProperty = new Property<>(PendingAction.class, "contextKey");

  public final static Property subworkflowRootIdProperty = new Property<>(PendingAction.class, "subworkflowRootId");

  public final static Property configIdProperty = new Property<>(PendingAction.class, "configId");

  public final static Property scheduledExecutionProperty = new Property<>(PendingAction.class, "scheduledExecution");

  /**
   * Listed in table column order; getAllColumnProperties returns this array.
   */
  public final static IProperty[] allProperties = {idProperty, actionIdProperty, elementIdProperty, contextKeyProperty, subworkflowRootIdProperty,
      configIdProperty, scheduledExecutionProperty};

  public PendingAction_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PendingAction> getModelClass() {
    return PendingAction.class;
  }

  @Override
  public final String getTableName() {
    return "`PendingAction`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Needs 8 values: the seven columns with id first, then the id again for WHERE, as
    // bindToUpdateStatement binds them.
    return "UPDATE OR REPLACE `PendingAction` SET `id`=?,`actionId`=?,`elementId`=?,`contextKey`=?,`subworkflowRootId`=?,`configId`=?,`scheduledExecution`=? WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // scheduledExecution and actionId are INTEGER columns because the model keeps them as longs;
    // no NOT NULL constraints are declared, so any column other than the key may hold NULL.
    return "CREATE TABLE IF NOT EXISTS `PendingAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `actionId` INTEGER, `elementId` TEXT, `contextKey` TEXT, `subworkflowRootId` TEXT, `configId` TEXT, `scheduledExecution` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PendingAction` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert including the id; OR IGNORE skips a row whose id already exists instead of
    // failing.
    return "INSERT OR IGNORE INTO `PendingAction`(`id`,`actionId`,`elementId`,`contextKey`,`subworkflowRootId`,`configId`,`scheduledExecution`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Six placeholders without id, so SQLite assigns the key; with start = 0,
    // bindToInsertStatement fills them from index 1.
    return "INSERT OR IGNORE INTO `PendingAction`(`actionId`,`elementId`,`contextKey`,`subworkflowRootId`,`configId`,`scheduledExecution`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void updateAutoIncrement(PendingAction model, Number id) {
    // Stores the generated key in the model; exists() and the cache key rely on it.
    model.id = id.longValue();
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, PendingAction model) {
    databaseStatement.bindLong(1, model.id);
    // start = 1 shifts the other six fields to indexes 2 to 7 after the id, matching
    // getCompiledStatementQuery.
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PendingAction model) {
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PendingAction model) {
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindLong(2, model.actionId);
    databaseStatement.bindStringOrNull(3, model.elementId);
    databaseStatement.bindStringOrNull(4, model.contextKey);
    databaseStatement.bindStringOrNull(5, model.subworkflowRootId);
    databaseStatement.bindStringOrNull(6, model.configId);
    databaseStatement.bindLong(7, model.scheduledExecution);
    // Second id binding, used by the WHERE clause.
    databaseStatement.bindLong(8, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, PendingAction model, int start) {
    // Offsets depend on start: with start = 0, actionId is at 1 and scheduledExecution at 6; with
    // start = 1 they are at 2 and 7. Null strings become SQL NULL.
    databaseStatement.bindLong(start + 1, model.actionId);
    databaseStatement.bindStringOrNull(start + 2, model.elementId);
    databaseStatement.bindStringOrNull(start + 3, model.contextKey);
    databaseStatement.bindStringOrNull(start + 4, model.subworkflowRootId);
    databaseStatement.bindStringOrNull(start + 5, model.configId);
    databaseStatement.bindLong(start + 6, model.scheduledExecution);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<PendingAction>(getModelSaver());
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final long insert(PendingAction model, DatabaseWrapper wrapper) {
    // The model is cached after the insert, whatever row id the insert returns.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }


  @Override
  public final void load(PendingAction model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(PendingAction model) {
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean save(PendingAction model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean update(PendingAction model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;

  }

  @Override
  public final boolean delete(PendingAction model, DatabaseWrapper wrapper) {
    // The model leaves the cache before the row is deleted, whether or not the delete succeeds.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(PendingAction model, DatabaseWrapper wrapper) {
    // No query is run: an id above 0 counts as stored, so a new PendingAction with id 0 is treated
    // as not yet saved.
    return model.id > 0;
  }

  @Override
  public final Number getAutoIncrementingId(PendingAction model) {
    return model.id;
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    // Both loaders consult the cache by the single `id` column named in createCachingColumns.
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  public final Object getCachingId(PendingAction model) {
    return getIdValue(model);
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Returns a Long, the same type getIdValue boxes model.id into, so keys from rows and from
    // models compare equal; for example, a row with id 7 and a model with id 7 both give Long 7.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PendingAction model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    operatorGroup.and(idProperty.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PendingAction model) {
    // Each getter returns its default for a missing or NULL column instead of throwing.
    model.id = cursor.getLongOrDefault("id");
    model.actionId = cursor.getLongOrDefault("actionId");
    model.elementId = cursor.getStringOrDefault("elementId");
    model.contextKey = cursor.getStringOrDefault("contextKey");
    model.subworkflowRootId = cursor.getStringOrDefault("subworkflowRootId");
    model.configId = cursor.getStringOrDefault("configId");
    model.scheduledExecution = cursor.getLongOrDefault("scheduledExecution");
  }

  @Override
  public final PendingAction newInstance() {
    return new PendingAction();
  }

  /**
   * Boxes the long id; getCachingId delegates here, so the cache key equals the row id.
   */
  public final Object getIdValue(PendingAction model) {
    return model.id;
  }
}
