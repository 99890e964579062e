/*
 * Maps BorderoPosition objects to and from the `BorderoPosition` SQLite table for DBFlow,
 * supplying the column properties, SQL text, statement binding and cursor reading that the
 * library's adapter needs. Each write path (insert, update, both saves) follows the same order:
 * the base adapter's write runs first, then the model is registered in the adapter's cache under
 * its id, then the related KvState and BarcodeItem lists are written through their own adapters.
 * Delete reverses this order by dropping the cache entry first. Reading a row also loads those
 * related lists. The bind methods and the SQL strings share one fixed column order, and dates pass
 * through a DateConverter taken from the database holder at construction.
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

public final class BorderoPosition_Table extends ModelAdapter<BorderoPosition> {
  public static final Property<Long> id =
      new Property<Long>(BorderoPosition.class, "id");

  /**
   * The converter is fetched lazily from the adapter instance registered for the table, so it
   * resolves only after FlowManager has built this adapter and its constructor has set
   * dateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDate =
      new TypeConvertedProperty<Long, Date>(BorderoPosition.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((BorderoPosition_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final Property<String> configId =
      new Property<String>(BorderoPosition.class, "configId");

  public static final Property<String> codeAndNumber =
      new Property<String>(BorderoPosition.class, "codeAndNumber");

  public static final Property<String> content =
      new Property<String>(BorderoPosition.class, "content");

  public static final Property<Long> quantity =
      new Property<Long>(BorderoPosition.class, "quantity");

  public static final Property<String> quantityUnit =
      new Property<String>(BorderoPosition.class, "quantityUnit");

  public static final Property<Long> innerQuantity =
      new Property<Long>(BorderoPosition.class, "innerQuantity");

  public static final Property<String> innerQuantityUnit =
      new Property<String>(BorderoPosition.class, "innerQuantityUnit");

  public static final Property<Double> weight =
      new Property<Double>(BorderoPosition.class, "weight");

  public static final Property<String> weightUnit =
      new Property<String>(BorderoPosition.class, "weightUnit");

  public static final Property<Double> dimensionLength =
      new Property<Double>(BorderoPosition.class, "dimensionLength");

  public static final Property<Double> dimensionWidth =
      new Property<Double>(BorderoPosition.class, "dimensionWidth");

  public static final Property<Double> dimensionHeight =
      new Property<Double>(BorderoPosition.class, "dimensionHeight");

  public static final Property<String> dimensionUnit =
      new Property<String>(BorderoPosition.class, "dimensionUnit");

  public static final Property<Boolean> isSmall =
      new Property<Boolean>(BorderoPosition.class, "isSmall");

  public static final Property<Integer> hideAreaFlag =
      new Property<Integer>(BorderoPosition.class, "hideAreaFlag");

  public static final Property<Integer> defaultArea =
      new Property<Integer>(BorderoPosition.class, "defaultArea");

  public static final Property<Boolean> hasMultiDimKvState =
      new Property<Boolean>(BorderoPosition.class, "hasMultiDimKvState");

  public static final Property<String> allowedBarcodeTypes =
      new Property<String>(BorderoPosition.class, "allowedBarcodeTypes");

  public static final Property<String> allowedBarcodeRegex =
      new Property<String>(BorderoPosition.class, "allowedBarcodeRegex");

  public static final Property<String> startsWithRegex =
      new Property<String>(BorderoPosition.class, "startsWithRegex");

  public static final Property<String> endsWithRegex =
      new Property<String>(BorderoPosition.class, "endsWithRegex");

  public static final Property<Boolean> checkManualInput =
      new Property<Boolean>(BorderoPosition.class, "checkManualInput");

  public static final Property<Boolean> disableManualInput =
      new Property<Boolean>(BorderoPosition.class, "disableManualInput");

  public static final Property<Integer> maxAddCount =
      new Property<Integer>(BorderoPosition.class, "maxAddCount");

  public static final Property<Boolean> useFirstAsDefault =
      new Property<Boolean>(BorderoPosition.class, "useFirstAsDefault");

  public static final Property<Integer> scanDialogFlags =
      new Property<Integer>(BorderoPosition.class, "scanDialogFlags");

  public static final Property<Integer> readerType =
      new Property<Integer>(BorderoPosition.class, "readerType");

  /**
   * Holds all 29 columns in the same order as the CREATE TABLE text and the id-first compiled
   * insert; getAllColumnProperties hands out this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id, modificationDate, configId, codeAndNumber, content, quantity, quantityUnit, innerQuantity, innerQuantityUnit, weight, weightUnit, dimensionLength, dimensionWidth, dimensionHeight, dimensionUnit, isSmall, hideAreaFlag, defaultArea, hasMultiDimKvState, allowedBarcodeTypes, allowedBarcodeRegex, startsWithRegex, endsWithRegex, checkManualInput, disableManualInput, maxAddCount, useFirstAsDefault, scanDialogFlags, readerType};

  /**
   * Describes the non-unique index named borderoposition_configId over the configId column alone.
   */
  public static final IndexProperty<BorderoPosition> configIdIndexProperty = new IndexProperty<BorderoPosition>("borderoposition_configId", false, BorderoPosition.class, configId);
  /**
   * Set once in the constructor and shared by the modificationDate property, loadFromCursor and
   * both bind methods, to turn Date values into the numbers stored in the INTEGER column and back.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> idProperty = id;
  public static final Property<String> configIdProperty = configId;
  public static final IndexProperty<BorderoPosition> index_borderoposition_configId = configIdIndexProperty;
  public BorderoPosition_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
        // The holder's converter registered for Date is cast to DateConverter; the other members
        // use it without a null check, so a Date converter must be registered before this adapter
        // is built.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  protected CacheableListModelSaver<BorderoPosition> createListModelSaver() {
    // List saves reuse the single auto-increment saver from getModelSaver, wrapped so each saved
    // element also passes through the model cache.
    return new CacheableListModelSaver<BorderoPosition>(this.getModelSaver());
  }

  @Override
  public final boolean delete(BorderoPosition model, DatabaseWrapper wrapper) {
    // The cache entry is dropped before the row delete, so the object is no longer found in the
    // cache by its id whatever the delete returns.
    this.getModelCache().removeModel(this.getCachingId(model));
    boolean _retValue = super.delete(model, wrapper);
    // delete the related KvState and BarcodeItem rows as well
    if (model.loadBarcodeStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).deleteAll(model.loadBarcodeStates(wrapper), wrapper);
    }
    // The model's related lists are cleared after the deletes, even when none were loaded.
    model.setBarcodeStates(null);
    if (model.loadBarcodeItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).deleteAll(model.loadBarcodeItems(wrapper), wrapper);
    }
    model.setBarcodeItems(null);

    // The result reports only the parent row's delete; the outcome of the related deletes is not
    // folded in.
    return _retValue;
  }

  @Override
  public final boolean exists(BorderoPosition model, DatabaseWrapper wrapper) {
    // Existence is judged from the id alone, with no query: an id of 0 or less counts as new,
    // while any positive id counts as stored even if its row has since been deleted.
    return model.id > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    // One caching column makes the cache single-keyed, matching the SingleKeyCacheable loaders
    // below; the backticks quote the name as in the SQL strings.
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(BorderoPosition model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(BorderoPosition model) {
    // getCachingId and getId both yield the id boxed as a Long, the same type
    // getCachingColumnValueFromCursor returns, so keys added here match keys read from cursors.
    return getId(model);
  }

  public final Object getId(BorderoPosition model) {
    return model.id;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Single saves use DBFlow's auto-increment saver, matching the AUTOINCREMENT id column in
    // getCreationQuery.
    return new AutoIncrementModelSaver<BorderoPosition>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BorderoPosition model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    // Rows are matched by id only, so a model with id 42 gives the clause `id`=42; the base
    // adapter uses it wherever it must address this model's row.
    operatorGroup.and(id.eq(model.id));
    return operatorGroup;
  }

  /**
   * Insert. After the row is written, the model is cached under its id and the related lists are
   * inserted as well. The cache entry is added only after super.insert, so the id is the one the
   * insert produced rather than 0.
   */
  @Override
  public final long insert(BorderoPosition model, DatabaseWrapper wrapper) {
    long _retValue = super.insert(model, wrapper);
    this.getModelCache().addModel(this.getCachingId(model), model);
    // Related lists are inserted through their own adapters with the same wrapper, so they share
    // the caller's connection; the value returned is still the one super.insert produced for the
    // parent row.
    if (model.loadBarcodeStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).insertAll(model.loadBarcodeStates(wrapper), wrapper);
    }
    if (model.loadBarcodeItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).insertAll(model.loadBarcodeItems(wrapper), wrapper);
    }
    return _retValue;
  }

  @Override
  public final void load(BorderoPosition model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // After the base load refreshes the fields from the database, the object is cached under its
    // id, so later cached loads for that id return this same instance.
    this.getModelCache().addModel(this.getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BorderoPosition model) {
    // Missing or NULL columns fall back to the cursor's defaults (0 for numbers, null for text),
    // so a partial projection still yields a model.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // Both a missing column (index -1) and a stored NULL take the else path, which asks the
    // converter for the value of null instead of reading the cell.
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = this.dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = this.dateConverter.getModelValue(null);
    }

    model.configId = cursor.getStringOrDefault("configId");
    model.codeAndNumber = cursor.getStringOrDefault("codeAndNumber");
    model.content = cursor.getStringOrDefault("content");
    model.quantity = cursor.getIntOrDefault("quantity");
    model.quantityUnit = cursor.getStringOrDefault("quantityUnit");
    model.innerQuantity = cursor.getIntOrDefault("innerQuantity");
    model.innerQuantityUnit = cursor.getStringOrDefault("innerQuantityUnit");
    model.weight = cursor.getFloatOrDefault("weight");
    model.weightUnit = cursor.getStringOrDefault("weightUnit");
    model.dimensionLength = cursor.getFloatOrDefault("dimensionLength");
    model.dimensionWidth = cursor.getFloatOrDefault("dimensionWidth");
    model.dimensionHeight = cursor.getFloatOrDefault("dimensionHeight");
    model.dimensionUnit = cursor.getStringOrDefault("dimensionUnit");
    // The isSmall column maps to the field configured, and hasMultiDimKvState maps to flagged. The
    // names differ, so any change must keep the read here in step with the binds in bindToInsertStatement and bindToUpdateStatement.
    int index_isSmall = cursor.getColumnIndex("isSmall");
    if (index_isSmall != -1 && !cursor.isNull(index_isSmall)) {
      model.configured = cursor.getBoolean(index_isSmall);
    } else {
      // Missing or NULL booleans become false; stored values are the 1 or 0 written by the bind
      // methods.
      model.configured = false;
    }

    // hideAreaFlag maps to hiddenAreas and maxAddCount maps to remainingCount. Keep these in step
    // with the writes at slots 16 and 25 in bindToInsertStatement.
    model.hiddenAreas = cursor.getIntOrDefault("hideAreaFlag");
    model.defaultArea = cursor.getIntOrDefault("defaultArea");
    int index_hasMultiDimKvState = cursor.getColumnIndex("hasMultiDimKvState");
    if (index_hasMultiDimKvState != -1 && !cursor.isNull(index_hasMultiDimKvState)) {
      model.flagged = cursor.getBoolean(index_hasMultiDimKvState);
    } else {
      model.flagged = false;
    }

    // Column and field names differ here as well: allowedBarcodeTypes feeds allowedTypes and
    // allowedBarcodeRegex feeds allowedRegex, which are bound at slots start + 19 and start + 20
    // on insert.
    model.allowedTypes = cursor.getStringOrDefault("allowedBarcodeTypes");
    model.allowedRegex = cursor.getStringOrDefault("allowedBarcodeRegex");
    model.startsWithRegex = cursor.getStringOrDefault("startsWithRegex");
    model.endsWithRegex = cursor.getStringOrDefault("endsWithRegex");
    int index_checkManualInput = cursor.getColumnIndex("checkManualInput");
    if (index_checkManualInput != -1 && !cursor.isNull(index_checkManualInput)) {
      model.checkManualInput = cursor.getBoolean(index_checkManualInput);
    } else {
      model.checkManualInput = false;
    }

    int index_disableManualInput = cursor.getColumnIndex("disableManualInput");
    if (index_disableManualInput != -1 && !cursor.isNull(index_disableManualInput)) {
      model.disableManualInput = cursor.getBoolean(index_disableManualInput);
    } else {
      model.disableManualInput = false;
    }

    model.remainingCount = cursor.getIntOrDefault("maxAddCount");
    int index_useFirstAsDefault = cursor.getColumnIndex("useFirstAsDefault");
    if (index_useFirstAsDefault != -1 && !cursor.isNull(index_useFirstAsDefault)) {
      model.useFirstAsDefault = cursor.getBoolean(index_useFirstAsDefault);
    } else {
      model.useFirstAsDefault = false;
    }

    model.scanDialogFlags = cursor.getIntOrDefault("scanDialogFlags");
    model.readerType = cursor.getIntOrDefault("readerType");
    // eagerly load the related rows
    DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
    // No wrapper is passed into this method, so the one used comes from the writable database that
    // holds KvState; the lists these calls return are not used here.
    model.loadBarcodeStates(wrapper);
    model.loadBarcodeItems(wrapper);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array, so callers must not modify it; every caller sees the same
    // instance.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final BorderoPosition newInstance() {
    return new BorderoPosition();
  }

  @Override
  public final boolean save(BorderoPosition model) {
    // Without a wrapper, the base save picks its own database; the related lists are then loaded
    // through the writable database for the KvState table and saved by saveAll without a wrapper
    // rather than through one shared wrapper.
    boolean _retValue = super.save(model);
    this.getModelCache().addModel(this.getCachingId(model), model);
    DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
    if (model.loadBarcodeStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).saveAll(model.loadBarcodeStates(wrapper));
    }
    if (model.loadBarcodeItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.loadBarcodeItems(wrapper));
    }
    return _retValue;
  }

  @Override
  public final boolean save(BorderoPosition model, DatabaseWrapper wrapper) {
    // Same order as insert: parent row, then cache entry, then the related KvState and BarcodeItem
    // lists on the caller's wrapper; only the parent's result is returned.
    boolean _retValue = super.save(model, wrapper);
    this.getModelCache().addModel(this.getCachingId(model), model);
    if (model.loadBarcodeStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).saveAll(model.loadBarcodeStates(wrapper), wrapper);
    }
    if (model.loadBarcodeItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.loadBarcodeItems(wrapper), wrapper);
    }
    return _retValue;
  }

  @Override
  public final boolean update(BorderoPosition model, DatabaseWrapper wrapper) {
    // Unlike save, this path sends the related lists through updateAll, again on the caller's
    // wrapper, and returns only the parent's result.
    boolean _retValue = super.update(model, wrapper);
    this.getModelCache().addModel(this.getCachingId(model), model);
    if (model.loadBarcodeStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).updateAll(model.loadBarcodeStates(wrapper), wrapper);
    }
    if (model.loadBarcodeItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).updateAll(model.loadBarcodeItems(wrapper), wrapper);
    }
    return _retValue;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Reads the id from a raw cursor row so the cacheable loaders can look the model up before
    // building it; boxing to Long keeps the key type equal to getCachingId's.
    Long id_ = cursor.getLong(cursor.getColumnIndex("id"));
    return id_;
  }

  @Override
  public final void updateAutoIncrement(BorderoPosition model, Number id) {
    // Receives the generated row id as any Number and narrows it to the long field that
    // getAutoIncrementingId reads back.
    model.id = id.longValue();
  }

  /**
   * Insert that sets id explicitly. OR IGNORE means that if the id already exists, nothing is
   * written and no error is raised. It has 29 slots and is bound by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `BorderoPosition`(`id`,`modificationDate`,`configId`,`codeAndNumber`,`content`,`quantity`,`quantityUnit`,`innerQuantity`,`innerQuantityUnit`,`weight`,`weightUnit`,`dimensionLength`,`dimensionWidth`,`dimensionHeight`,`dimensionUnit`,`isSmall`,`hideAreaFlag`,`defaultArea`,`hasMultiDimKvState`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable; AUTOINCREMENT on id keeps SQLite from reusing the
    // ids of deleted rows. Booleans are stored as INTEGER 0 or 1, and dates as INTEGER via
    // dateConverter.
    return "CREATE TABLE IF NOT EXISTS `BorderoPosition`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `codeAndNumber` TEXT, `content` TEXT, `quantity` INTEGER, `quantityUnit` TEXT, `innerQuantity` INTEGER, `innerQuantityUnit` TEXT, `weight` REAL, `weightUnit` TEXT, `dimensionLength` REAL, `dimensionWidth` REAL, `dimensionHeight` REAL, `dimensionUnit` TEXT, `isSmall` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER, `hasMultiDimKvState` INTEGER, `allowedBarcodeTypes` TEXT, `allowedBarcodeRegex` TEXT, `startsWithRegex` TEXT, `endsWithRegex` TEXT, `checkManualInput` INTEGER, `disableManualInput` INTEGER, `maxAddCount` INTEGER, `useFirstAsDefault` INTEGER, `scanDialogFlags` INTEGER, `readerType` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One slot, filled with the id by bindToDeleteStatement.
    return "DELETE FROM `BorderoPosition` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // The id column is left out so SQLite assigns it; the 28 slots are filled by
    // bindToInsertStatement with start = 0. OR IGNORE skips a conflicting row silently instead of
    // failing.
    return "INSERT OR IGNORE INTO `BorderoPosition`(`modificationDate`,`configId`,`codeAndNumber`,`content`,`quantity`,`quantityUnit`,`innerQuantity`,`innerQuantityUnit`,`weight`,`weightUnit`,`dimensionLength`,`dimensionWidth`,`dimensionHeight`,`dimensionUnit`,`isSmall`,`hideAreaFlag`,`defaultArea`,`hasMultiDimKvState`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Returned already quoted with backticks, in the form the SQL strings use.
    return "`BorderoPosition`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE lets a conflicting row be replaced rather than aborting the update;
    // bindToUpdateStatement puts the same id in the SET slot and the WHERE slot, so the SET leaves
    // the id unchanged.
    return "UPDATE OR REPLACE `BorderoPosition` SET `id`=?,`modificationDate`=?,`configId`=?,`codeAndNumber`=?,`content`=?,`quantity`=?,`quantityUnit`=?,`innerQuantity`=?,`innerQuantityUnit`=?,`weight`=?,`weightUnit`=?,`dimensionLength`=?,`dimensionWidth`=?,`dimensionHeight`=?,`dimensionUnit`=?,`isSmall`=?,`hideAreaFlag`=?,`defaultArea`=?,`hasMultiDimKvState`=?,`allowedBarcodeTypes`=?,`allowedBarcodeRegex`=?,`startsWithRegex`=?,`endsWithRegex`=?,`checkManualInput`=?,`disableManualInput`=?,`maxAddCount`=?,`useFirstAsDefault`=?,`scanDialogFlags`=?,`readerType`=? WHERE `id`=?";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders key their cache lookups on the single `id` caching column from
    // createCachingColumns.
    return new SingleKeyCacheableListModelLoader<BorderoPosition>(this.getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<BorderoPosition>(this.getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return BorderoPosition.class;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BorderoPosition model) {
    // Fills the single WHERE slot of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  /**
   * Binds every column except id, starting at slot start + 1. Called with start = 1,
   * modificationDate lands in slot 2, just after id in slot 1. Called with start = 0, the slots
   * match the id-less insert from getInsertStatementQuery. Each offset must keep the column order of those statements.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BorderoPosition model, int start) {
    {
      Date v = model.modificationDate;
      // A null date binds SQL NULL; otherwise the number the converter gives for it is stored.
      statement.bindNumberOrNull(start + 1, v != null ? dateConverter.getDBValue(v) : null);
    }

    statement.bindStringOrNull(start + 2, model.configId);
    statement.bindStringOrNull(start + 3, model.codeAndNumber);
    statement.bindStringOrNull(start + 4, model.content);
    statement.bindLong(start + 5, model.quantity);
    statement.bindStringOrNull(start + 6, model.quantityUnit);
    statement.bindLong(start + 7, model.innerQuantity);
    statement.bindStringOrNull(start + 8, model.innerQuantityUnit);
    statement.bindDouble(start + 9, model.weight);
    statement.bindStringOrNull(start + 10, model.weightUnit);
    statement.bindDouble(start + 11, model.dimensionLength);
    statement.bindDouble(start + 12, model.dimensionWidth);
    statement.bindDouble(start + 13, model.dimensionHeight);
    statement.bindStringOrNull(start + 14, model.dimensionUnit);
    // Booleans are written as 1 or 0, the values loadFromCursor reads back, where a missing value
    // becomes false.
    statement.bindLong(start + 15, model.configured ? 1L : 0L);
    statement.bindLong(start + 16, model.hiddenAreas);
    statement.bindLong(start + 17, model.defaultArea);
    statement.bindLong(start + 18, model.flagged ? 1L : 0L);
    statement.bindStringOrNull(start + 19, model.allowedTypes);
    statement.bindStringOrNull(start + 20, model.allowedRegex);
    statement.bindStringOrNull(start + 21, model.startsWithRegex);
    statement.bindStringOrNull(start + 22, model.endsWithRegex);
    statement.bindLong(start + 23, model.checkManualInput ? 1L : 0L);
    statement.bindLong(start + 24, model.disableManualInput ? 1L : 0L);
    statement.bindLong(start + 25, model.remainingCount);
    statement.bindLong(start + 26, model.useFirstAsDefault ? 1L : 0L);
    statement.bindLong(start + 27, model.scanDialogFlags);
    // The last column lands at start + 28: slot 28 for the id-less insert and slot 29 for the
    // compiled one.
    statement.bindLong(start + 28, model.readerType);
  }

  @Override
  public final boolean cachingEnabled() {
    // With caching on, the cacheable loaders consult the cache entries added in insert, save,
    // update and load.
    return true;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BorderoPosition model) {
    // Pairs with getCompiledStatementQuery: id fills slot 1, and the remaining 28 columns end at
    // slot 29, the readerType slot.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BorderoPosition model) {
    // Binding for the UPDATE from getUpdateStatementQuery. Slots 1 to 29 are the SET values and slot 30 is the WHERE
    // id, so the id is bound twice. Adding a column shifts the WHERE slot.
    statement.bindLong(1, model.id);
    {
      Date v = model.modificationDate;
      statement.bindNumberOrNull(2, v != null ? dateConverter.getDBValue(v) : null);
    }

    statement.bindStringOrNull(3, model.configId);
    statement.bindStringOrNull(4, model.codeAndNumber);
    statement.bindStringOrNull(5, model.content);
    statement.bindLong(6, model.quantity);
    statement.bindStringOrNull(7, model.quantityUnit);
    statement.bindLong(8, model.innerQuantity);
    statement.bindStringOrNull(9, model.innerQuantityUnit);
    statement.bindDouble(10, model.weight);
    statement.bindStringOrNull(11, model.weightUnit);
    statement.bindDouble(12, model.dimensionLength);
    statement.bindDouble(13, model.dimensionWidth);
    statement.bindDouble(14, model.dimensionHeight);
    statement.bindStringOrNull(15, model.dimensionUnit);
    // From here on, each slot equals bindToInsertStatement's with start = 1, so the two methods
    // must change together; readerType, for example, is slot 29 in both.
    statement.bindLong(16, model.configured ? 1L : 0L);
    statement.bindLong(17, model.hiddenAreas);
    statement.bindLong(18, model.defaultArea);
    statement.bindLong(19, model.flagged ? 1L : 0L);
    statement.bindStringOrNull(20, model.allowedTypes);
    statement.bindStringOrNull(21, model.allowedRegex);
    statement.bindStringOrNull(22, model.startsWithRegex);
    statement.bindStringOrNull(23, model.endsWithRegex);
    statement.bindLong(24, model.checkManualInput ? 1L : 0L);
    statement.bindLong(25, model.disableManualInput ? 1L : 0L);
    statement.bindLong(26, model.remainingCount);
    statement.bindLong(27, model.useFirstAsDefault ? 1L : 0L);
    statement.bindLong(28, model.scanDialogFlags);
    statement.bindLong(29, model.readerType);
    // A model with id 42 binds 42 at slot 1 and at slot 30, so the row with id 42 is updated and
    // keeps id 42.
    statement.bindLong(30, model.id);
  }
}
