/*
 * Maps the HAction model to the SQLite table `HAction` for the DBFlow ORM. Static Property objects
 * name the fifteen columns for queries, and the SQL strings define the table and its insert,
 * update and delete statements. The bind methods fill those statements' placeholders from model
 * fields in a fixed positional order, and loadFromCursor reads rows back the same way. Rows are
 * cached by their auto-incremented id: save, insert, update and load put the model into the model
 * cache under that id, and delete removes it first. The Date converter fetched in the constructor
 * is shared by the date property, binding and loading.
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

public final class HAction_Table extends ModelAdapter<HAction> {

  /**
   * Primary Key
   */
  public final static Property<Long> idProperty = new Property<Long>(HAction.class, "id");

  public final static Property<Integer> actionTypeProperty = new Property<Integer>(HAction.class, "actionType");

  public final static Property<Integer> actionDelayProperty = new Property<Integer>(HAction.class, "actionDelay");

  public final static Property<String> payloadProperty = new Property<String>(HAction.class, "payload");

  public final static Property<String> actionResultProperty = new Property<String>(HAction.class, "actionResult");

  public final static Property<String> configIdProperty = new Property<String>(HAction.class, "configId");

  /**
   * Together with ruleIdContextKeyProperty this forms the two-column foreign key to the Rule
   * table's `id` and `contextKey` columns.
   */
  public final static Property<String> ruleIdIdProperty = new Property<String>(HAction.class, "ruleId_id");

  public final static Property<String> ruleIdContextKeyProperty = new Property<String>(HAction.class, "ruleId_contextKey");

  public final static Property<Boolean> goOnProperty = new Property<Boolean>(HAction.class, "goOn");

  /**
   * Stored as INTEGER but exposed as Date; a static field cannot reach the instance converter, so
   * the getter looks this adapter up through FlowManager when needed and borrows its
   * dateConverter.
   */
  public final static TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<Long, Date>(HAction.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> databaseType) {
        return ((HAction_Table) FlowManager.getInstanceAdapter(databaseType)).dateConverter;
      }
    });

  public final static Property<Integer> numberProperty = new Property<Integer>(HAction.class, "number");

  public final static Property<Boolean> pendingActionProcessedProperty = new Property<Boolean>(HAction.class, "pendingActionProcessed");

  /**
   * Together with elementIdContextKeyProperty this forms the two-column foreign key to the Element
   * table's `id` and `contextKey` columns.
   */
  public final static Property<String> elementIdIdProperty = new Property<String>(HAction.class, "elementId_id");

  public final static Property<String> elementIdContextKeyProperty = new Property<String>(HAction.class, "elementId_contextKey");

  public final static Property<String> elementNavigateIdProperty = new Property<String>(HAction.class, "elementNavigateId");

  /**
   * Returned by getAllColumnProperties; the order follows the column order of the table
   * definition.
   */
  public final static IProperty[] allProperties = { idProperty, actionTypeProperty, actionDelayProperty, payloadProperty, actionResultProperty, configIdProperty, ruleIdIdProperty, ruleIdContextKeyProperty, goOnProperty, modificationDateProperty, numberProperty, pendingActionProcessedProperty, elementIdIdProperty, elementIdContextKeyProperty, elementNavigateIdProperty };

  /**
   * Non-unique index named haction_configId over the configId column; the false argument is the
   * unique flag.
   */
  public final static IndexProperty<HAction> configIdIndex = new IndexProperty<HAction>("haction_configId", false, HAction.class, configIdProperty);

  /**
   * Converts between Date and its Long column value; set once in the constructor and read by
   * binding, loading and the date property's getter.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty<HAction> index_haction_configId = configIdIndex;
  /**
   * Fetches whatever converter the holder has registered for Date and casts it, so a converter of
   * another type registered for Date makes construction fail with ClassCastException.
   */
  public HAction_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverterForClass;

    typeConverterForClass = holder.getTypeConverterForClass(Date.class);
    dateConverter = (DateConverter) typeConverterForClass;
  }

  @Override
  public final Class<HAction> getModelClass() {
    return HAction.class;
  }

  @Override
  public final String getTableName() {
    return "`HAction`";
  }

  @Override
  public final Number getAutoIncrementingId(HAction model) {
    return model.id;
  }

  public final Object getIdValue(HAction model) {
    return model.id;
  }

  /**
   * Returns the primary key column names.
   */
  @Override
  public final String[] createCachingColumns() {
    // The id column alone identifies a cached row, matching getCachingColumnValueFromCursor and
    // getCachingId.
    return new String[]{"`id`"};
  }

  @Override
  protected CacheableListModelSaver<HAction> createListModelSaver() {
    // Wraps the single-model saver, so list saves go through the same auto-increment saver.
    return new CacheableListModelSaver<HAction>(getModelSaver());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HAction model) {
    // Locates a row by id alone, as in WHERE id = model.id.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // The auto-increment saver chooses between the compiled statement that includes id and the
    // insert statement that omits it, then writes the generated id back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<HAction>();
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HAction model) {
    statement.bindLong(1, model.id);
  }

  /**
   * Binds the 14 non-id columns at positions start+1 through start+14; with start 0 they fill the
   * insert query's 14 placeholders. Columns and fields pair by position: actionType takes type,
   * actionDelay status, payload name, actionResult description, configId code, goOn done, number
   * priority, pendingActionProcessed active, elementNavigateId comment.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HAction model, int start) {
    statement.bindLong(start + 1, model.type);
    statement.bindLong(start + 2, model.status);
    statement.bindStringOrNull(start + 3, model.name);
    statement.bindStringOrNull(start + 4, model.description);
    statement.bindStringOrNull(start + 5, model.code);
    Rule modelContainer = model.rule;
    // Without a rule both key columns get NULL, which loadFromCursor later turns back into a null
    // rule.
    if (modelContainer != null) {
      statement.bindStringOrNull(start + 6, modelContainer.id);
      statement.bindStringOrNull(start + 7, model.rule.contextKey);
    } else {
      statement.bindNull(start + 6);
      statement.bindNull(start + 7);
    }
    // Advances start by 8 so the remaining columns use start plus 0 to 6; with start 0, done lands
    // at 8 and comment at 14.
    start = start + 8;
    // Booleans are stored as 1 or 0.
    statement.bindLong(start, model.done ? 1L : 0L);
    Date modificationDate = model.modificationDate;
    // A null date is bound as NULL instead of being passed to the converter.
    statement.bindNumberOrNull(start + 1, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindNumberOrNull(start + 2, model.priority);
    statement.bindLong(start + 3, model.active ? 1L : 0L);
    Element modelContainer1 = model.element;
    if (modelContainer1 != null) {
      // The element's elementId fills elementId_id and its subId fills elementId_contextKey.
      statement.bindStringOrNull(start + 4, modelContainer1.elementId);
      statement.bindStringOrNull(start + 5, model.element.subId);
    } else {
      statement.bindNull(start + 4);
      statement.bindNull(start + 5);
    }
    statement.bindStringOrNull(start + 6, model.comment);
  }

  @Override
  public final boolean cachingEnabled() {
    // Turns on the id-keyed model cache used by the loaders and by the save, insert, update, load
    // and delete overrides below.
    return true;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, HAction model) {
    // Fills the compiled statement's 15 placeholders: id at 1, then the other columns at 2 to 15
    // by passing start 1. Under INSERT OR IGNORE a row whose id already exists is left unchanged.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HAction model) {
    // Positions 1 to 15 set every column including id, and 16 is the WHERE id; both carry the same
    // id, so the row keeps its key.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.type);
    statement.bindLong(3, model.status);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.description);
    statement.bindStringOrNull(6, model.code);
    Rule modelContainer = model.rule;
    if (modelContainer != null) {
      statement.bindStringOrNull(7, modelContainer.id);
      statement.bindStringOrNull(8, model.rule.contextKey);
    } else {
      statement.bindNull(7);
      statement.bindNull(8);
    }
    statement.bindLong(9, model.done ? 1L : 0L);
    Date modificationDate = model.modificationDate;
    statement.bindNumberOrNull(10, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindNumberOrNull(11, model.priority);
    statement.bindLong(12, model.active ? 1L : 0L);
    Element modelContainer1 = model.element;
    if (modelContainer1 != null) {
      statement.bindStringOrNull(13, modelContainer1.elementId);
      statement.bindStringOrNull(14, model.element.subId);
    } else {
      statement.bindNull(13);
      statement.bindNull(14);
    }
    statement.bindStringOrNull(15, model.comment);
    statement.bindLong(16, model.id);
  }

  @Override
  public final boolean delete(HAction model, DatabaseWrapper wrapper) {
    // The cache entry is dropped before the row delete runs, whether or not that delete succeeds.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(HAction model, DatabaseWrapper wrapper) {
    // Decides existence from the id alone, without a query: any positive id counts as existing, so
    // 0 means not yet inserted.
    return model.id > 0;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final String getCreationQuery() {
    // Both foreign keys are composite pairs, and the Rule and Element table names come from
    // FlowManager each time the query is built.
    return "CREATE TABLE IF NOT EXISTS `HAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `actionType` INTEGER, `actionDelay` INTEGER, `payload` TEXT, `actionResult` TEXT, `configId` TEXT, `ruleId_id` TEXT ,`ruleId_contextKey` TEXT, `goOn` INTEGER, `modificationDate` INTEGER, `number` INTEGER, `pendingActionProcessed` INTEGER, `elementId_id` TEXT ,`elementId_contextKey` TEXT, `elementNavigateId` TEXT, FOREIGN KEY(`ruleId_id`, `ruleId_contextKey`) REFERENCES " + FlowManager.getTableName(Rule.class) + "(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`elementId_id`, `elementId_contextKey`) REFERENCES " + FlowManager.getTableName(Element.class) + "(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION" + ");";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `HAction`(`id`,`actionType`,`actionDelay`,`payload`,`actionResult`,`configId`,`ruleId_id`,`ruleId_contextKey`,`goOn`,`modificationDate`,`number`,`pendingActionProcessed`,`elementId_id`,`elementId_contextKey`,`elementNavigateId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HAction` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `HAction` SET `id`=?,`actionType`=?,`actionDelay`=?,`payload`=?,`actionResult`=?,`configId`=?,`ruleId_id`=?,`ruleId_contextKey`=?,`goOn`=?,`modificationDate`=?,`number`=?,`pendingActionProcessed`=?,`elementId_id`=?,`elementId_contextKey`=?,`elementNavigateId`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns one through AUTOINCREMENT; the saver then copies it into the
    // model.
    return "INSERT OR IGNORE INTO `HAction`(`actionType`,`actionDelay`,`payload`,`actionResult`,`configId`,`ruleId_id`,`ruleId_contextKey`,`goOn`,`modificationDate`,`number`,`pendingActionProcessed`,`elementId_id`,`elementId_contextKey`,`elementNavigateId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Cacheable loaders key rows by the id column and can reuse a cached HAction instead of
    // building a new one.
    return new SingleKeyCacheableListModelLoader<HAction>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<HAction>(getModelClass());
  }

  /**
   * Rebuilds only the rule and element references from the row and leaves every other field as it
   * already is.
   */
  @Override
  public final void reloadRelationships(HAction model, FlowCursor cursor) {
    {
      int rule_id_Index = cursor.getColumnIndex("ruleId_id");
      int rule_contextKey_Index = cursor.getColumnIndex("ruleId_contextKey");
      // Both key columns must be present and non-null; if either is missing or NULL, for example
      // ruleId_id set but ruleId_contextKey NULL, the whole reference becomes null.
      if (rule_id_Index != -1 && !cursor.isNull(rule_id_Index) && rule_contextKey_Index != -1 && !cursor.isNull(rule_contextKey_Index)) {
        model.rule = new Rule();
        model.rule.id = cursor.getString(rule_id_Index);
        model.rule.contextKey = cursor.getString(rule_contextKey_Index);
      }
      else {
        model.rule = null;
      }
    }
    {
      int element_id_Index = cursor.getColumnIndex("elementId_id");
      int element_contextKey_Index = cursor.getColumnIndex("elementId_contextKey");
      if (element_id_Index != -1 && !cursor.isNull(element_id_Index) && element_contextKey_Index != -1 && !cursor.isNull(element_contextKey_Index)) {
        model.element = new Element();
        model.element.elementId = cursor.getString(element_id_Index);
        model.element.subId = cursor.getString(element_contextKey_Index);
      }
      else {
        model.element = null;
      }
    }
  }

  @Override
  public final HAction newInstance() {
    return new HAction();
  }

  /**
   * Reverses the positional pairing used by the bind methods, so each column is read back into the
   * same field it was written from.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, HAction model) {
    // The OrDefault getters fall back to the cursor's defaults when a column is missing or NULL.
    model.id = cursor.getLongOrDefault("id");
    model.type = cursor.getIntOrDefault("actionType");
    model.status = cursor.getIntOrDefault("actionDelay");
    model.name = cursor.getStringOrDefault("payload");
    model.description = cursor.getStringOrDefault("actionResult");
    model.code = cursor.getStringOrDefault("configId");
    {
      int rule_id_Index = cursor.getColumnIndex("ruleId_id");
      int rule_contextKey_Index = cursor.getColumnIndex("ruleId_contextKey");
      if (rule_id_Index != -1 && !cursor.isNull(rule_id_Index) && rule_contextKey_Index != -1 && !cursor.isNull(rule_contextKey_Index)) {
        model.rule = new Rule();
        model.rule.id = cursor.getString(rule_id_Index);
        model.rule.contextKey = cursor.getString(rule_contextKey_Index);
      }
      else {
        model.rule = null;
      }
    }
    int index_goOn = cursor.getColumnIndex("goOn");
    if (index_goOn != -1 && !cursor.isNull(index_goOn)) {
      // goOn fills done; missing or NULL reads as false.
      model.done = cursor.getBoolean(index_goOn);
    }
    else {
      model.done = false;
    }
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    }
    else {
      // A missing or NULL date is handed to the converter as null rather than read as 0.
      model.modificationDate = dateConverter.getModelValue(null);
    }
    // The explicit null default keeps a NULL number as a null priority instead of 0.
    model.priority = cursor.getIntOrDefault("number", null);
    int index_pendingActionProcessed = cursor.getColumnIndex("pendingActionProcessed");
    if (index_pendingActionProcessed != -1 && !cursor.isNull(index_pendingActionProcessed)) {
      // pendingActionProcessed fills active; missing or NULL reads as false.
      model.active = cursor.getBoolean(index_pendingActionProcessed);
    }
    else {
      model.active = false;
    }
    {
      int element_id_Index = cursor.getColumnIndex("elementId_id");
      int element_contextKey_Index = cursor.getColumnIndex("elementId_contextKey");
      if (element_id_Index != -1 && !cursor.isNull(element_id_Index) && element_contextKey_Index != -1 && !cursor.isNull(element_contextKey_Index)) {
        model.element = new Element();
        model.element.elementId = cursor.getString(element_id_Index);
        model.element.subId = cursor.getString(element_contextKey_Index);
      }
      else {
        model.element = null;
      }
    }
    // The elementNavigateId column fills comment.
    model.comment = cursor.getStringOrDefault("elementNavigateId");
  }

  @Override
  public final boolean save(HAction model) {
    boolean successful = super.save(model);
    // Caches after the save so an id assigned during insert is already on the model; the model is
    // cached even when the save reports failure.
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean save(HAction model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final void updateAutoIncrement(HAction model, Number id) {
    // Copies the database-generated id into the model, which also sets the key it is cached under.
    model.id = id.longValue();
  }

  @Override
  public final long insert(HAction model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    // Caches under the id that the insert has just assigned.
    getModelCache().addModel(getCachingId(model), model);
    return id;
  }

  @Override
  public final boolean update(HAction model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final void load(HAction model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final Object getCachingId(HAction model) {
    // The cache key is the model's id, the same value the primary key clause and delete statement
    // use.
    return getIdValue(model);
  }
}
