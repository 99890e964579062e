/*
 * Maps UserInput models to the SQLite table `UserInput` through DBFlow. It supplies the create,
 * insert, update and delete SQL, binds model fields to statement parameters and reads rows back
 * from cursors. Dates pass through a DateConverter taken from the database holder and are stored
 * as INTEGER. Caching is keyed by the single `id` column. Insert, update, load and both saves put
 * the model into the model cache after the base call, and delete removes it before the base call,
 * so lookups by id return the instance last written or loaded.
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

public final class UserInput_Table extends ModelAdapter<UserInput> {
  public static final Property<Long> ID = new Property<Long>(UserInput.class, "id");

  /**
   * The converter is looked up on the registered adapter instance each time it is needed, because
   * this static property is built before any adapter exists and the converter is an instance
   * field.
   */
  public static final TypeConvertedProperty<Long, Date> MODIFICATION_DATE = new TypeConvertedProperty<Long, Date>(UserInput.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((UserInput_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final Property<String> CONFIG_ID = new Property<String>(UserInput.class, "configId");

  public static final Property<String> IMAGE_RESOURCE_NAME = new Property<String>(UserInput.class, "imageResourceName");

  public static final Property<Integer> USER_INPUT_TYPE = new Property<Integer>(UserInput.class, "userInputType");

  public static final Property<String> PATTERN = new Property<String>(UserInput.class, "pattern");

  public static final Property<Integer> QUICK_INPUT_TYPE = new Property<Integer>(UserInput.class, "quickInputType");

  public static final Property<String> INPUT_VALUE = new Property<String>(UserInput.class, "inputValue");

  public static final Property<String> TEMPORARY_INPUT_VALUE = new Property<String>(UserInput.class, "temporaryInputValue");

  /**
   * The order here matches the column order of the creation and compiled insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,MODIFICATION_DATE,CONFIG_ID,IMAGE_RESOURCE_NAME,USER_INPUT_TYPE,PATTERN,QUICK_INPUT_TYPE,INPUT_VALUE,TEMPORARY_INPUT_VALUE};

  /**
   * A non-unique index named userInput_configId over configId alone.
   */
  public static final IndexProperty<UserInput> INDEX_CONFIG_ID = new IndexProperty<>("userInput_configId",false,UserInput.class,CONFIG_ID);

  /**
   * Set once in the constructor and shared by the MODIFICATION_DATE property,
   * bindToInsertStatement and loadFromCursor.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty index_userInput_configId = INDEX_CONFIG_ID;
  public UserInput_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // If the holder's converter for Date is of another type, this cast throws ClassCastException
    // while the adapter is built.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UserInput> getModelClass() {
    return UserInput.class;
  }

  @Override
  public final String getTableName() {
    return "`UserInput`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return  "CREATE TABLE IF NOT EXISTS `UserInput`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `imageResourceName` TEXT, `userInputType` INTEGER, `pattern` TEXT, `quickInputType` INTEGER, `inputValue` TEXT, `temporaryInputValue` TEXT)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This form carries id as its first parameter, bound by bindToStatement, and OR IGNORE skips a
    // row whose id already exists instead of replacing it.
    return  "INSERT OR IGNORE INTO `UserInput`(`id`,`modificationDate`,`configId`,`imageResourceName`,`userInputType`,`pattern`,`quickInputType`,`inputValue`,`temporaryInputValue`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The insert without id lets SQLite assign the key; updateAutoIncrement then writes it back to the model.
    return  "INSERT OR IGNORE INTO `UserInput`(`modificationDate`,`configId`,`imageResourceName`,`userInputType`,`pattern`,`quickInputType`,`inputValue`,`temporaryInputValue`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are ten parameters: nine SET values followed by the id in the WHERE clause, bound by
    // bindToUpdateStatement.
    return  "UPDATE OR REPLACE `UserInput` SET `id`=?,`modificationDate`=?,`configId`=?,`imageResourceName`=?,`userInputType`=?,`pattern`=?,`quickInputType`=?,`inputValue`=?,`temporaryInputValue`=? WHERE `id`=?";
  }

  @Override
  public final UserInput newInstance() {
    return new UserInput();
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders consult the model cache through the single `id` caching column before creating
    // new instances.
    return new SingleKeyCacheableListModelLoader<UserInput>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<UserInput>(getModelClass());
  }

  @Override
  protected CacheableListModelSaver<UserInput> createListModelSaver() {
    return new CacheableListModelSaver<UserInput>(getModelSaver());
  }

  @Override
  public final Number getAutoIncrementingId(UserInput model) {
    return model.id;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return  "DELETE FROM `UserInput` WHERE `id`=?";
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInput model) {
    // The id is the only parameter of the delete statement.
    statement.bindLong(1, model.id);
  }

  /**
   * Parameter positions are shifted by start: with 0, modificationDate is ?1 of the id-less
   * insert, and with 1 it becomes ?2 because the id already holds ?1.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInput model, int start) {
    // A null date binds SQL NULL; otherwise the converter's numeric value is stored.
    statement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    statement.bindStringOrNull(start + 2, model.configId);
    statement.bindStringOrNull(start + 3, model.imageResourceName);
    // The two type fields are bound as plain longs, so rows written here never hold NULL in
    // userInputType or quickInputType.
    statement.bindLong(start + 4, model.userInputType);
    statement.bindStringOrNull(start + 5, model.pattern);
    statement.bindLong(start + 6, model.quickInputType);
    // The model's content field fills the inputValue column, and loadFromCursor reads that column
    // back into content.
    statement.bindStringOrNull(start + 7, model.content);
    statement.bindStringOrNull(start + 8, model.temporaryInputValue);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserInput model) {
    statement.bindLong(1, model.id);
    // The id takes ?1, so the shared binder starts at 1 and fills ?2 through ?9.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInput model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
    // The shared binder stops at ?9, which leaves ?10 free for the id in the WHERE clause.
    statement.bindLong(10, model.id);
  }

  @Override
  public final boolean delete(UserInput model, DatabaseWrapper wrapper) {
    // The cache entry is dropped before the row, so it is gone even if the database delete then
    // throws.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model,wrapper);
  }

  @Override
  public final boolean exists(UserInput model, DatabaseWrapper wrapper) {
    // Existence is decided from the id alone, without a query, so an id of 0 or below counts as
    // not yet stored.
    return model.id > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInput model) {
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // An index of -1 means the column is not in the result set; both that case and NULL pass null
    // to the converter instead of keeping the previous date.
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    model.imageResourceName = cursor.getStringOrDefault("imageResourceName");
    model.userInputType = cursor.getIntOrDefault("userInputType");
    model.pattern = cursor.getStringOrDefault("pattern");
    model.quickInputType = cursor.getIntOrDefault("quickInputType");
    model.content = cursor.getStringOrDefault("inputValue");
    model.temporaryInputValue = cursor.getStringOrDefault("temporaryInputValue");
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // This is the same id that getCachingId uses, so rows read from a cursor and saved models map
    // to the same cache entry.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  public final Object getCachingColumnValueFromModel(UserInput model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(UserInput model) {
    return getCachingColumnValueFromModel(model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<UserInput>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInput model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is matched on id alone; for example, id 7 gives the condition `id`=7.
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final void updateAutoIncrement(UserInput model, Number id) {
    // Receives the key assigned for an id-less insert and overwrites whatever id the model held
    // before.
    model.id = id.longValue();
  }

  @Override
  public final long insert(UserInput model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    // The model is cached only after the base insert, so the key is the newly assigned id rather
    // than 0.
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(UserInput model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // After the fields are refreshed from the database, the same instance is registered again
    // under its id.
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean update(UserInput model, DatabaseWrapper wrapper) {
    boolean exists = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return exists;
  }

  @Override
  public final boolean save(UserInput model, DatabaseWrapper wrapper) {
    // The cache is refreshed after the base save, so an id assigned by an insert inside the save
    // is used as the key.
    boolean updated = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return updated;
  }

  @Override
  public final boolean save(UserInput model) {
    // This overload takes no wrapper, and the cache is refreshed the same way after the base save.
    boolean deleted = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return deleted;
  }
}
