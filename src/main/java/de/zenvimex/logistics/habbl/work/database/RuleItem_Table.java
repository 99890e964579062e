/*
 * Maps RuleItem objects to the SQLite table RuleItem through DBFlow's ModelAdapter: it binds
 * fields to the insert, update and delete statements, reads rows back from a cursor and creates
 * the table. The primary key is the autoincrement id; the row id SQLite assigns on insert is
 * written back through updateAutoIncrement. The rule relation is stored as the two columns of
 * Rule's key and the parent relation as one id column, and both are read back as stub objects
 * holding only those keys. Saved, updated, inserted and loaded models are kept in a model cache
 * keyed by id.
 */
package de.zenvimex.logistics.habbl.work.database;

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

public final class RuleItem_Table extends ModelAdapter<RuleItem> {

  public static final Property idColumn = new Property<>(RuleItem.class, "id");


  /**
   * The rule reference takes two columns because Rule's key is the pair id and contextKey, matched
   * by the composite foreign key in getCreationQuery.
   */
  public static final Property ruleIdColumn = new Property<>(RuleItem.class, "ruleId_id");

  public static final Property ruleContextKeyColumn = new Property<>(RuleItem.class, "ruleId_contextKey");

  /**
   * Holds the parent row's id; null for a top-level item.
   */
  public static final Property parentIdColumn = new Property<>(RuleItem.class, "parentId_id");


  /**
   * Column names here differ from the field names, so queries must go through these properties
   * rather than the field names.
   */
  public static final Property operatorComparisonColumn = new Property<>(RuleItem.class, "ruleOperatorComparison");


  public static final Property operatorComparisonValueColumn = new Property<>(RuleItem.class, "ruleOperatorComparisonValue");

  public static final Property operatorComparisonElementColumn = new Property<>(RuleItem.class, "ruleOperatorComparisonElement");

  /**
   * Dates are stored in an INTEGER column; the getter reaches the adapter instance for the model
   * class to use its dateConverter, which a static field cannot hold.
   */
  public static final TypeConvertedProperty modificationDateColumn = new TypeConvertedProperty<>(RuleItem.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class dbType) {
        return ((RuleItem_Table)FlowManager.getInstanceAdapter(dbType)).dateConverter;
      }
    });
  public static final Property numberColumn = new Property<>(RuleItem.class, "number");
  public static final Property configIdColumn = new Property<>(RuleItem.class, "configId");
  public static final Property onDeviceItemColumn = new Property<>(RuleItem.class, "onDeviceItem");
  /**
   * Lists the columns in the same order as getCompiledStatementQuery.
   */
  public static final IProperty[] allColumns = { RuleItem_Table.idColumn, RuleItem_Table.ruleIdColumn, RuleItem_Table.ruleContextKeyColumn, RuleItem_Table.parentIdColumn, RuleItem_Table.operatorComparisonColumn, RuleItem_Table.operatorComparisonValueColumn, RuleItem_Table.operatorComparisonElementColumn, RuleItem_Table.modificationDateColumn, RuleItem_Table.numberColumn, RuleItem_Table.configIdColumn, RuleItem_Table.onDeviceItemColumn };
  /**
   * A non-unique index (second argument false) on configId.
   */
  public static final IndexProperty<RuleItem> ruleItemConfigIdIndex = new IndexProperty<RuleItem>("ruleItem_configId", false, RuleItem.class, RuleItem_Table.configIdColumn);

  private final DateConverter dateConverter;

  // Other names the callers use for the same columns and indexes.
  public static final Property columnId = idColumn;
  public static final IndexProperty index_ruleItem_configId = ruleItemConfigIdIndex;
  public RuleItem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter registered for Date must be a DateConverter, or this cast throws
    // ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<RuleItem> getModelClass() {
    return RuleItem.class;
  }

  @Override
  public final String getTableName() {
    return "`RuleItem`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, RuleItem model) {
    // Binds the only parameter of getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.id);
  }

  /**
   * start shifts every position: 0 fills the ten parameters of getInsertStatementQuery, while 1
   * fills places 2 to 11 of getCompiledStatementQuery after the id. Related keys are read from the
   * linked objects at bind time, so parentItem.id must already hold its saved row id; a parent
   * still at 0 is bound as 0, not null.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, RuleItem model, int start) {
    if (model.rule != null) {
      databaseStatement.bindStringOrNull(start + 1, model.rule.id);
      databaseStatement.bindStringOrNull(start + 2, model.rule.contextKey);
    } else {
      databaseStatement.bindNull(start + 1);
      databaseStatement.bindNull(start + 2);
    }
    if (model.parentItem != null) {
      databaseStatement.bindLong(start + 3, model.parentItem.id);
    } else {
      databaseStatement.bindNull(start + 3);
    }
    databaseStatement.bindLong(start + 4, model.operatorComparison);
    databaseStatement.bindStringOrNull(start + 5, model.operatorComparisonValue);
    databaseStatement.bindStringOrNull(start + 6, model.operatorComparisonElement);
    // A null date is bound as null rather than passed to the converter.
    databaseStatement.bindNumberOrNull(start + 7, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindNumberOrNull(start + 8, model.number);
    databaseStatement.bindStringOrNull(start + 9, model.configId);
    // Booleans are stored as 1 or 0.
    databaseStatement.bindLong(start + 10, model.onDeviceItem ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, RuleItem model) {
    databaseStatement.bindLong(1, model.id);
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, RuleItem model) {
    // The id fills both SET id=? at place 1 and WHERE id=? at place 12, so the row keeps its id.
    databaseStatement.bindLong(1, model.id);
    if (model.rule != null) {
      databaseStatement.bindStringOrNull(2, model.rule.id);
      databaseStatement.bindStringOrNull(3, model.rule.contextKey);
    } else {
      databaseStatement.bindNull(2);
      databaseStatement.bindNull(3);
    }
    if (model.parentItem != null) {
      databaseStatement.bindLong(4, model.parentItem.id);
    } else {
      databaseStatement.bindNull(4);
    }
    databaseStatement.bindLong(5, model.operatorComparison);
    databaseStatement.bindStringOrNull(6, model.operatorComparisonValue);
    databaseStatement.bindStringOrNull(7, model.operatorComparisonElement);
    databaseStatement.bindNumberOrNull(8, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindNumberOrNull(9, model.number);
    databaseStatement.bindStringOrNull(10, model.configId);
    databaseStatement.bindLong(11, model.onDeviceItem ? 1L : 0L);
    databaseStatement.bindLong(12, model.id);
  }

  @Override
  public final boolean cachingEnabled() {
    // With caching on, queries through this adapter return the cached object for a row id instead
    // of a new one, unless the query disables caching.
    return true;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RuleItem model) {
    // A missing or null id column reads as 0.
    model.id = cursor.getLongOrDefault("id");

    int index_RuleIdId = cursor.getColumnIndex("ruleId_id");
    int index_RuleIdContextKey = cursor.getColumnIndex("ruleId_contextKey");
    // The Rule built here is a stub holding only id and contextKey; title, priority and its other
    // fields are not loaded. If either key column is missing or null, rule becomes null.
    if(index_RuleIdId != -1 && !cursor.isNull(index_RuleIdId) &&
       index_RuleIdContextKey != -1 && !cursor.isNull(index_RuleIdContextKey)) {

      model.rule = new Rule();
      model.rule.id = cursor.getString(index_RuleIdId);
      model.rule.contextKey = cursor.getString(index_RuleIdContextKey);
    } else {
      model.rule = null;
    }
    int index_ParentIdId = cursor.getColumnIndex("parentId_id");
    if(index_ParentIdId != -1 && !cursor.isNull(index_ParentIdId)) {

      // Likewise the parent is a stub with only its id set.
      model.parentItem = new RuleItem();
      model.parentItem.id = cursor.getLong(index_ParentIdId);
    } else {
      model.parentItem = null;
    }

    model.operatorComparison = cursor.getIntOrDefault("ruleOperatorComparison");
    model.operatorComparisonValue = cursor.getStringOrDefault("ruleOperatorComparisonValue");
    model.operatorComparisonElement = cursor.getStringOrDefault("ruleOperatorComparisonElement");

    int index_ModificationDate = cursor.getColumnIndex("modificationDate");
    if(index_ModificationDate != -1 && !cursor.isNull(index_ModificationDate)) {

      model.modificationDate = dateConverter.getModelValue(
        cursor.getLong(index_ModificationDate));
    } else {
      // A missing or null column goes through dateConverter as null.
      model.modificationDate = dateConverter.getModelValue(null);
    }

    // number stays null when the column is missing or null.
    model.number = cursor.getIntOrDefault("number", null);
    model.configId = cursor.getStringOrDefault("configId");
    int index_OnDeviceItem = cursor.getColumnIndex("onDeviceItem");
    if(index_OnDeviceItem != -1 && !cursor.isNull(index_OnDeviceItem)) {

      model.onDeviceItem = cursor.getBoolean(index_OnDeviceItem);
    } else {

      // A missing or null column reads as false.
      model.onDeviceItem = false;
    }
  }

  @Override
  public final RuleItem newInstance() {
    return new RuleItem();
  }

  @Override
  public final boolean save(RuleItem model) {
    // After the save the object is put in the model cache under its id, so later cached loads of
    // that row return this same instance.
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean save(RuleItem model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean update(RuleItem model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean exists(RuleItem model, DatabaseWrapper wrapper) {
    // Decided from the id alone with no query: an id of 0 or below counts as not stored, so saving
    // inserts it.
    return model.id > 0;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RuleItem model) {
    // Matches the row by id alone; used wherever the model's own row must be selected.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(model.id));
    return clause;
  }

  /**
   * Resets only the two relation stubs, parsed the same way as in loadFromCursor.
   */
  @Override
  public final void reloadRelationships(RuleItem model, FlowCursor cursor) {
    int index_RuleIdId = cursor.getColumnIndex("ruleId_id");
    int index_RuleIdContextKey = cursor.getColumnIndex("ruleId_contextKey");
    if(index_RuleIdId != -1 && !cursor.isNull(index_RuleIdId) &&
       index_RuleIdContextKey != -1 && !cursor.isNull(index_RuleIdContextKey)) {

      model.rule = new Rule();
      model.rule.id = cursor.getString(index_RuleIdId);
      model.rule.contextKey = cursor.getString(index_RuleIdContextKey);
    } else {
      model.rule = null;
    }
    int index_ParentIdId = cursor.getColumnIndex("parentId_id");
    if(index_ParentIdId != -1 && !cursor.isNull(index_ParentIdId)) {

      model.parentItem = new RuleItem();
      model.parentItem.id = cursor.getLong(index_ParentIdId);
    } else {
      model.parentItem = null;
    }
  }

  @Override
  public final long insert(RuleItem model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    // Cached after the insert, by which time updateAutoIncrement has set the new id used as the
    // cache key.
    getModelCache().addModel(getCachingId(model), model);
    return id;
  }

  @Override
  public final void updateAutoIncrement(RuleItem model, Number newRowId) {
    // Writes SQLite's new row id back, e.g. row 42 becomes model.id 42, which child rows then bind
    // as parentId_id.
    model.id = newRowId.longValue();
  }

  @Override
  public final Object getCachingId(RuleItem model) {
    // The cache key is the id alone.
    return getPrimaryKeyValue(model);
  }

  @Override
  public final Number getAutoIncrementingId(RuleItem model) {
    return model.id;
  }

  public final Object getPrimaryKeyValue(RuleItem model) {
    return model.id;
  }

  @Override
  protected final CacheableListModelSaver<RuleItem> createListModelSaver() {
    return new CacheableListModelSaver<RuleItem>(getModelSaver());
  }

  /**
   * Loaders look rows up in the model cache by the single id column.
   */
  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<RuleItem>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<RuleItem>(getModelClass());
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // The id column must be in the result set to find the cached model.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[] {"`id`"};
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // This saver lets SQLite assign the id on insert and then passes the new row id to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getCreationQuery() {
    // The rule foreign key does nothing on delete, so Rule.delete removes its items itself; the
    // parent key sets parentId_id to null when a parent row is deleted directly, where SQLite
    // enforces foreign keys.
    return "CREATE TABLE IF NOT EXISTS `RuleItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ruleId_id` TEXT ,`ruleId_contextKey` TEXT, `parentId_id` INTEGER, `ruleOperatorComparison` INTEGER, `ruleOperatorComparisonValue` TEXT, `ruleOperatorComparisonElement` TEXT, `modificationDate` INTEGER, `number` INTEGER, `configId` TEXT, `onDeviceItem` INTEGER, FOREIGN KEY(`ruleId_id`, `ruleId_contextKey`) REFERENCES " + FlowManager.getTableName(Rule.class) + "(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`parentId_id`) REFERENCES " + FlowManager.getTableName(RuleItem.class) + "(`id`) ON UPDATE NO ACTION ON DELETE SET NULL);";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE lets an id change that collides with another row replace that row instead of
    // failing.
    return "UPDATE OR REPLACE `RuleItem` SET `id`=?,`ruleId_id`=?,`ruleId_contextKey`=?,`parentId_id`=?,`ruleOperatorComparison`=?,`ruleOperatorComparisonValue`=?,`ruleOperatorComparisonElement`=?,`modificationDate`=?,`number`=?,`configId`=?,`onDeviceItem`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RuleItem` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // OR IGNORE skips a conflicting insert without an error; id is left out so AUTOINCREMENT
    // assigns it.
    return "INSERT OR IGNORE INTO `RuleItem`(`ruleId_id`,`ruleId_contextKey`,`parentId_id`,`ruleOperatorComparison`,`ruleOperatorComparisonValue`,`ruleOperatorComparisonElement`,`modificationDate`,`number`,`configId`,`onDeviceItem`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same insert with id as its first column, filled by bindToStatement.
    return "INSERT OR IGNORE INTO `RuleItem`(`id`,`ruleId_id`,`ruleId_contextKey`,`parentId_id`,`ruleOperatorComparison`,`ruleOperatorComparisonValue`,`ruleOperatorComparisonElement`,`modificationDate`,`number`,`configId`,`onDeviceItem`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }
}
