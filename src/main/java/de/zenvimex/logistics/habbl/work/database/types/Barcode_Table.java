/*
 * Maps `Barcode` objects to rows of the `Barcode` table for the DBFlow library and back, and keeps
 * those objects in a model cache keyed by `id`. The static `Property` fields name the columns for
 * query building. The constructor takes the `DateConverter` that loading and binding use for
 * `modificationDate`. `loadFromCursor` fills a model from a row, and the `bind*` methods fill the
 * SQL strings returned near the end of the class. Position numbers must match column order in
 * those strings. Insert, save, update and delete act on the `Barcode` row first, then pass the
 * `BarcodeItem` and `KvState` lists returned by the model to their own adapters.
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

/**
 * This is generated code. Please do not modify and instead use the extension-points provided by flow.
 * <br/>
 * <br/>TableClass: {@link Barcode}
 */
public final class Barcode_Table extends ModelAdapter<Barcode> {
  
  /**
   * Primary Key: The instance variables <br/> {@link Barcode#id}
   */
  public static final Property<Long> idProperty = new Property<Long>( Barcode.class, "id" );
  
  /**
   * The column holds a `Long` while the field is a `Date`; the converter is fetched only when a
   * query needs it, by looking up the registered adapter for the model class. That lookup must
   * return a `Barcode_Table`, or the cast throws `ClassCastException`.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>( Barcode.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter( Class<?> modelClass ) {
          return ( ( Barcode_Table ) FlowManager.getInstanceAdapter( modelClass ) ).dateConverter;
        }
      } );
  
  public static final Property<String> configIdProperty = new Property<String>( Barcode.class,
    "configId" );
  
  public static final Property<Boolean> bulkSendProperty = new Property<Boolean>( Barcode.class, "bulkSend" );
  
  public static final Property<Integer> hideAreaFlagProperty = new Property<Integer>( Barcode.class, "hideAreaFlag" );
  
  public static final Property<Integer> defaultAreaProperty = new Property<Integer>( Barcode.class, "defaultArea" );
  
  public static final Property<String> allowedBarcodeTypesProperty = new Property<String>( Barcode.class, "allowedBarcodeTypes" );
  
  public static final Property<String> allowedBarcodeRegexProperty = new Property<String>( Barcode.class, "allowedBarcodeRegex" );
  
  public static final Property<String> startsWithRegexProperty = new Property<String>( Barcode.class, "startsWithRegex" );
  
  public static final Property<String> endsWithRegexProperty = new Property<String>( Barcode.class, "endsWithRegex" );
  
  public static final Property<Boolean> checkManualInputProperty = new Property<Boolean>( Barcode.class, "checkManualInput" );
  
  public static final Property<Boolean> disableManualInputProperty = new Property<Boolean>( Barcode.class, "disableManualInput" );
  
  public static final Property<Integer> maxAddCountProperty = new Property<Integer>( Barcode.class, "maxAddCount" );
  
  public static final Property<Boolean> useFirstAsDefaultProperty = new Property<Boolean>( Barcode.class, "useFirstAsDefault" );
  
  public static final Property<Integer> scanDialogFlagsProperty = new Property<Integer>( Barcode.class, "scanDialogFlags" );
  
  public static final Property<Integer> readerTypeProperty = new Property<Integer>( Barcode.class, "readerType" );
  
  /**
   * The order here matches the column order in the creation, insert and update strings below;
   * `getAllColumnProperties` hands out this same array.
   */
  public static final IProperty[] allProperties = { idProperty, modificationDateProperty, configIdProperty, bulkSendProperty, hideAreaFlagProperty, defaultAreaProperty, allowedBarcodeTypesProperty, allowedBarcodeRegexProperty, startsWithRegexProperty, endsWithRegexProperty, checkManualInputProperty, disableManualInputProperty, maxAddCountProperty, useFirstAsDefaultProperty, scanDialogFlagsProperty, readerTypeProperty };
  
  /**
   * A non-unique index named `barcode_configId` over the `configId` column alone.
   */
  public final static IndexProperty<Barcode> configIdIndex = new IndexProperty<>("barcode_configId", false, Barcode.class, configIdProperty);
  
  /**
   * It is set once in the constructor and shared by `loadFromCursor`, `bindToInsertStatement`,
   * `bindToUpdateStatement` and the `modificationDateProperty` getter.
   */
  private final DateConverter dateConverter;
  

  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> id = idProperty;
  public static final IndexProperty<Barcode> index_barcode_configId = configIdIndex;
  public Barcode_Table( DatabaseHolder holder, DatabaseDefinition databaseDefinition ) {
    super( databaseDefinition );
    // The cast requires the converter the holder registered for `Date` to be a `DateConverter`;
    // any other type fails here, when the adapter is built.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }
  
  @Override
  public final Number getAutoIncrementingId( Barcode model ) {
    return model.id;
  }
  
  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<Barcode>(getModelSaver());
  }
  
  @Override
  public final ModelSaver createSingleModelSaver() {
    // This saver inserts with `getInsertStatementQuery`, which leaves out `id`, so the database
    // picks the key and `updateAutoIncrement` copies it into the model.
    return new AutoIncrementModelSaver<Barcode>();
  }
  
  @Override
  public final OperatorGroup getPrimaryConditionClause( Barcode model ) {
    OperatorGroup clause = OperatorGroup.clause();
    // A row is identified by `id` alone, so the where clause built for an update or delete has
    // exactly one condition.
    clause.and(idProperty.eq(model.id));
    return clause;
  }
  
  @Override
  public final void updateAutoIncrement( Barcode model, Number id ) {
    // Stores the key the insert returned. For example, a returned row id of 42 becomes `model.id =
    // 42L`, which `exists` then reads as a stored row.
    model.id = id.longValue();
  }
  
  @Override
  public final void loadFromCursor( FlowCursor cursor, Barcode model ) {
    // If the column is missing or NULL, the cursor falls back to its default instead of throwing.
    model.id = cursor.getLongOrDefault( "id" );
    
    final int columnIndex1 = cursor.getColumnIndex("modificationDate");
    // An index of -1 means the query did not select this column, for example a partial projection.
    // Both that case and SQL NULL go through the converter as null.
    if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
      
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(columnIndex1));
    } else {
      
      model.modificationDate = dateConverter.getModelValue(null);
    }
    
    model.configId = cursor.getStringOrDefault( "configId" );
    final int columnIndex3 = cursor.getColumnIndex("bulkSend");
    // Booleans are stored as 0/1 integers. An absent or NULL column reads as false, so false and
    // "not set" look the same after loading.
    if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
      model.bulkSend = cursor.getBoolean( columnIndex3
          );
    } else {
      model.bulkSend = false;
    }
    
    // The column is named `hideAreaFlag` but fills the field `hiddenAreas`. The same pairs of
    // differing names apply to `allowedBarcodeTypes`, `allowedBarcodeRegex` and `maxAddCount`, and
    // must be kept in line with the bind methods.
    model.hiddenAreas = cursor.getIntOrDefault( "hideAreaFlag" );
    
    model.defaultArea = cursor.getIntOrDefault( "defaultArea" );
    
    model.allowedTypes = cursor.getStringOrDefault( "allowedBarcodeTypes" );
    
    model.allowedRegex = cursor.getStringOrDefault( "allowedBarcodeRegex" );
    
    model.startsWithRegex = cursor.getStringOrDefault( "startsWithRegex" );
    
    model.endsWithRegex = cursor.getStringOrDefault( "endsWithRegex" );
    final int columnIndex10 = cursor.getColumnIndex("checkManualInput");
    if (columnIndex10 != -1 && !cursor.isNull(columnIndex10)) {
      model.checkManualInput = cursor.getBoolean( columnIndex10
          );
    } else {
      model.checkManualInput = false;
    }
    
    final int columnIndex11 = cursor.getColumnIndex("disableManualInput");
    if (columnIndex11 != -1 && !cursor.isNull(columnIndex11)) {
      model.disableManualInput = cursor.getBoolean( columnIndex11
          );
    } else {
      model.disableManualInput = false;
    }
    
    model.maxCount = cursor.getIntOrDefault( "maxAddCount" );
    final int columnIndex13 = cursor.getColumnIndex("useFirstAsDefault");
    if (columnIndex13 != -1 && !cursor.isNull(columnIndex13)) {
      model.useFirstAsDefault = cursor.getBoolean( columnIndex13
          );
    } else {
      model.useFirstAsDefault = false;
    }
    
    model.scanDialogFlags = cursor.getIntOrDefault( "scanDialogFlags" );
    
    model.readerType = cursor.getIntOrDefault( "readerType" );
    
    // Every row loaded ends with calls to `getItems` and `getStates`, passing the writable
    // database that holds the `BarcodeItem` table. What those calls fetch or store is decided in
    // `Barcode`.
    DatabaseWrapper databasewrapper = FlowManager.getWritableDatabaseForTable( BarcodeItem.class );
    model.getItems( databasewrapper );
    model.getStates( databasewrapper );
  }
  
  @Override
  public final boolean exists( Barcode model, DatabaseWrapper wrapper ) {
    // No query is run: a positive `id` counts as stored, and 0 or a negative `id` counts as new. A
    // model whose row was deleted elsewhere but still has a positive `id` is therefore treated as
    // existing.
    return model.id > 0L;
  }
  
  @Override
  public final String[] createCachingColumns() {
    // The cache key is the single `id` column, which matches `getCachingId` and
    // `getCachingColumnValueFromCursor`.
    return new String[]{"`id`"};
  }
  
  public final Object idValueOf(Barcode model) {
    return model.id;
  }
  
  @Override
  public final Object getCachingId( Barcode model ) {
    return idValueOf(model);
  }
  
  @Override
  public final Object getCachingColumnValueFromCursor( FlowCursor cursor ) {
    // This reads `id` straight from the row so the cacheable loaders can look up a cached instance
    // before building a new one. It expects `id` to be among the selected columns.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }
  
  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }
  
  @Override
  public final void bindToDeleteStatement( DatabaseStatement statement, Barcode model ) {
    // Binds the only placeholder of `getDeleteStatementQuery`.
    statement.bindLong(1, model.id);
  }
  
  @Override
  public final void bindToStatement( DatabaseStatement statement, Barcode model) {
    // `id` goes to position 1 and the other columns go to 2..16 through `start = 1`. That fills
    // the 16 placeholders of `getCompiledStatementQuery`.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }
  
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Barcode model, int start) {
    Date modificationDate = model.modificationDate;
    // A null date is bound as SQL NULL; otherwise the converter turns it into the stored number.
    statement.bindNumberOrNull(start + 1, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindStringOrNull(start + 2, model.configId);
    // true binds 1 and false binds 0, which `cursor.getBoolean` reads back on load.
    statement.bindLong(start + 3, model.bulkSend ? 1L : 0L);
    
    statement.bindLong(start + 4, model.hiddenAreas);
    
    statement.bindLong(start + 5, model.defaultArea);
    statement.bindStringOrNull(start + 6, model.allowedTypes);
    statement.bindStringOrNull(start + 7, model.allowedRegex);
    statement.bindStringOrNull(start + 8, model.startsWithRegex);
    statement.bindStringOrNull(start + 9, model.endsWithRegex);
    statement.bindLong(start + 10 , model.checkManualInput ? 1L : 0L);
    statement.bindLong(start + 11 , model.disableManualInput ? 1L : 0L);
    
    statement.bindLong(start + 12, model.maxCount);
    statement.bindLong(start + 13 , model.useFirstAsDefault ? 1L : 0L);
    
    statement.bindLong(start + 14, model.scanDialogFlags);
    
    statement.bindLong(start + 15, model.readerType);
  }
  
  @Override
  public final boolean delete( Barcode model, DatabaseWrapper wrapper ) {
    // The cache entry is removed before the row is deleted, so a later lookup cannot return the
    // deleted object. Child rows are deleted only after the `Barcode` row.
    getModelCache().removeModel(getCachingId(model));
    boolean success = super.delete(model, wrapper);
    
    if (model.getItems(wrapper) != null) {
      // `getItems` is called again here instead of reusing the value that was just checked.
      FlowManager.getModelAdapter(BarcodeItem.class).deleteAll(model.getItems(wrapper), wrapper);
    }
    // drop the cached relation lists of the deleted barcode
    model.items = null;
    
    if (model.getStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).deleteAll(model.getStates(wrapper), wrapper);
    }
    model.states = null;
    
    // Only the result of deleting the `Barcode` row is returned; the child deletes do not change
    // it.
    return success;
  }
  
  @Override
  public final boolean cachingEnabled() {
    return true;
  }
  
  @Override
  public final long insert( Barcode model, DatabaseWrapper wrapper ) {
    // The cache is filled only after the insert, so the key read by getCachingId already holds the id the
    // insert assigned.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    
    // Children are inserted only after the parent insert and caching. The returned `rowId`
    // reflects only the `Barcode` insert.
    if (model.getItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).insertAll(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).insertAll(model.getStates(wrapper), wrapper);
    }
    
    return rowId;
  }
  
  @Override
  public final void bindToUpdateStatement( DatabaseStatement statement, Barcode model) {
    // Position 1 fills `SET id=?` and position 17 fills `WHERE id=?`, so both carry `model.id` and
    // the key stays the same. Columns 2..16 follow the column order of `getUpdateStatementQuery`.
    statement.bindLong(1, model.id);
    
    Date modificationDate = model.modificationDate;
    statement.bindNumberOrNull(2, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindStringOrNull(3, model.configId);
    statement.bindLong(4, model.bulkSend ? 1L : 0L);
    
    statement.bindLong(5, model.hiddenAreas);
    
    statement.bindLong(6, model.defaultArea);
    statement.bindStringOrNull(7, model.allowedTypes);
    statement.bindStringOrNull(8, model.allowedRegex);
    statement.bindStringOrNull(9, model.startsWithRegex);
    statement.bindStringOrNull(10, model.endsWithRegex);
    statement.bindLong(11 , model.checkManualInput ? 1L : 0L);
    statement.bindLong(12 , model.disableManualInput ? 1L : 0L);
    
    statement.bindLong(13, model.maxCount);
    statement.bindLong(14 , model.useFirstAsDefault ? 1L : 0L);
    
    statement.bindLong(15, model.scanDialogFlags);
    
    statement.bindLong(16, model.readerType);
    statement.bindLong(17, model.id);
  }
  
  @Override
  public final void load( Barcode model, DatabaseWrapper wrapper ) {
    // After the superclass fills the model from the database, the model is cached under its `id`.
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }
  
  @Override
  public final boolean save( Barcode model ) {
    // Without a caller's wrapper, the writable database for the `BarcodeItem` table is used to
    // fetch the relation lists. The children's `saveAll` then runs without a wrapper.
    boolean success = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    
    DatabaseWrapper databasewrapper = FlowManager.getWritableDatabaseForTable( BarcodeItem.class );
    if (model.getItems(databasewrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(databasewrapper));
    }
    
    if (model.getStates(databasewrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).saveAll(model.getStates(databasewrapper));
    }
    
    return success;
  }
  
  @Override
  public final boolean save( Barcode model, DatabaseWrapper wrapper ) {
    // The caller's wrapper is used for the parent save, for fetching the relation lists and for
    // saving the children.
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).saveAll(model.getStates(wrapper), wrapper);
    }
    
    return success;
  }
  
  @Override
  public final boolean update( Barcode model, DatabaseWrapper wrapper ) {
    // The model is cached whatever `success` is, and the children are updated even when the parent
    // update returned false.
    boolean success = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.getModelAdapter(BarcodeItem.class).updateAll(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.getModelAdapter(KvState.class).updateAll(model.getStates(wrapper), wrapper);
    }
    
    return success;
  }
  
  @Override
  public final Class<Barcode> getModelClass() {
    return Barcode.class;
  }
  
  @Override
  public final String getTableName() {
    return "`Barcode`";
  }
  
  @Override
  public final Barcode newInstance() {
    return new Barcode();
  }
  
  @Override
  public final String getUpdateStatementQuery() {
    // Under SQLite's `OR REPLACE`, a constraint conflict caused by the new values deletes the
    // conflicting row and then applies the update.
    return "UPDATE OR REPLACE `Barcode` SET `id`=?,`modificationDate`=?,`configId`=?,`bulkSend`=?,`hideAreaFlag`=?,`defaultArea`=?,`allowedBarcodeTypes`=?,`allowedBarcodeRegex`=?,`startsWithRegex`=?,`endsWithRegex`=?,`checkManualInput`=?,`disableManualInput`=?,`maxAddCount`=?,`useFirstAsDefault`=?,`scanDialogFlags`=?,`readerType`=? WHERE `id`=?";
  }
  
  @Override
  public final ListModelLoader createListModelLoader() {
    // These loaders check the model cache by the `id` key before creating instances from the
    // cursor.
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }
  
  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }
  
  @Override
  public final String getCompiledStatementQuery() {
    // Under `OR IGNORE`, an insert whose `id` already exists is skipped silently, and the existing
    // row stays unchanged.
    return "INSERT OR IGNORE INTO `Barcode`(`id`,`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Barcode` WHERE `id`=?";
  }
  
  @Override
  public final String getInsertStatementQuery(){
    // `id` is left out, so the `AUTOINCREMENT` key from `getCreationQuery` is assigned by the
    // database.
    return "INSERT OR IGNORE INTO `Barcode`(`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String getCreationQuery() {
    // Dates and booleans are both stored as `INTEGER`, matching the `getLong` and `getBoolean`
    // reads in `loadFromCursor`.
    return "CREATE TABLE IF NOT EXISTS `Barcode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `bulkSend` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER, `allowedBarcodeTypes` TEXT, `allowedBarcodeRegex` TEXT, `startsWithRegex` TEXT, `endsWithRegex` TEXT, `checkManualInput` INTEGER, `disableManualInput` INTEGER, `maxAddCount` INTEGER, `useFirstAsDefault` INTEGER, `scanDialogFlags` INTEGER, `readerType` INTEGER)";
  }
  
  @Override
  public final int getCacheSize() {
    // The model cache for this table is built with this size.
    return 5000;
  }
}
