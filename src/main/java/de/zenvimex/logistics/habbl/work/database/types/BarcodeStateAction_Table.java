/*
 * Maps BarcodeStateAction objects to rows of the BarcodeStateAction SQLite table through DBFlow,
 * and keeps each saved, updated, inserted or loaded object in a model cache keyed by its id. Reads
 * go through loadFromCursor, which turns a cursor row back into an object. Writes bind the
 * object's fields into the SQL statements the adapter returns: insert lets SQLite assign the id,
 * while update and delete select the row by id. The Barcode and CargoScan references are stored
 * only as their ids, and reading a row gives back stub objects that carry just that id. The
 * dateConverter taken from the DatabaseHolder is used for every conversion of modificationDate in
 * either direction.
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
 * Columns are described as static properties for building queries, while the instance methods do
 * the row mapping and keep the cache up to date.
 */
public final class BarcodeStateAction_Table extends ModelAdapter<BarcodeStateAction> {

  public static final Property<Long> id = new Property<Long>(BarcodeStateAction.class, "id");

  public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<Long, Date>(BarcodeStateAction.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class table) {
        // The converter comes from the adapter FlowManager.f returns for the table, so it matches
        // the one bound in bindToInsertStatement and bindToUpdateStatement.
        return ((BarcodeStateAction_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
      }
    });

  public static final Property<String> configId = new Property<String>(BarcodeStateAction.class, "configId");

  /**
   * The Barcode reference is stored in the barcode_id column as the referenced Barcode's id, not
   * as an embedded object.
   */
  public static final Property<Long> barcode = new Property<Long>(BarcodeStateAction.class, "barcode_id");

  public static final Property<Long> cargoScan = new Property<Long>(BarcodeStateAction.class, "cargoScan_id");

  /**
   * The Java field is stateValue but the SQL column is elementRootId; every SQL string and cursor
   * read in this adapter uses the column name.
   */
  public static final Property<String> stateValue = new Property<String>(BarcodeStateAction.class, "elementRootId");

  /**
   * The order here matches the column order of the creation query and of
   * getCompiledStatementQuery.
   */
  public static final IProperty[] allColumnProperties = { id, modificationDate, configId, barcode, cargoScan, stateValue };

  /**
   * Declares a non-unique index (the false argument) on configId alone, so many rows may share one
   * configId.
   */
  public static final IndexProperty<BarcodeStateAction> configIdIndex = new IndexProperty<BarcodeStateAction>("barcodeStateAction_configId", false, BarcodeStateAction.class, configId);

  /**
   * Converts modificationDate between Date and the INTEGER column; it is set once in the
   * constructor and shared by all reads and writes.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> idColumn = id;
  public static final Property<Long> columnId = id;
  public static final Property<Long> barcodeIdColumn = barcode;
  public static final Property<Long> cargoScanIdColumn = cargoScan;
  public static final Property<String> configIdColumn = configId;
  public static final Property<String> elementRootIdColumn = stateValue;
  public static final IndexProperty index_barcodeStateAction_configId = configIdIndex;
  public BarcodeStateAction_Table(DatabaseHolder paramDatabaseHolder, DatabaseDefinition paramDatabaseDefinition) {
    super(paramDatabaseDefinition);
    // The holder's converter registered for Date is cast to DateConverter, so the registered
    // converter for Date must be of that type.
    this.dateConverter = (DateConverter) paramDatabaseHolder.getTypeConverterForClass(Date.class);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    // Lists are saved by reusing the single-model saver, so list saves go through the same
    // auto-increment path.
    return new CacheableListModelSaver(getModelSaver());
  }

  @Override
  public final boolean delete(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    // The entry keyed by the id is passed to getModelCache().removeModel before the row is deleted, while the model
    // still holds its id.
    getModelCache().removeModel(getCachingId(paramBarcodeStateAction));
    return super.delete(paramBarcodeStateAction, paramDatabaseWrapper);
  }

  @Override
  public final boolean exists(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    // Existence is decided from the id alone, with no database lookup: an object with id 0 (as a
    // fresh object has) or a negative id counts as not stored, and any positive id counts as
    // stored even if its row was deleted.
    if (paramBarcodeStateAction.id > 0L)
      return true;
    return false;
  }

  @Override
  public final String[] createCachingColumns() {
    // The cache key column is id, which matches getCachingId and getCachingColumnValueFromCursor.
    return new String[] { "`id`" };
  }

  @Override
  public final Number getAutoIncrementingId(BarcodeStateAction paramBarcodeStateAction) {
    return Long.valueOf(paramBarcodeStateAction.id);
  }

  public final Object getIdValue(BarcodeStateAction paramBarcodeStateAction) {
    return Long.valueOf(paramBarcodeStateAction.id);
  }

  @Override
  public final Object getCachingId(BarcodeStateAction paramBarcodeStateAction) {
    return getIdValue(paramBarcodeStateAction);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Uses the saver that, after an insert, writes the generated row id back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BarcodeStateAction paramBarcodeStateAction) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    // Rows are identified by id alone; for example, an object with id 42 produces the clause
    // `id`=42.
    operatorGroup.and(id.eq(paramBarcodeStateAction.id));
    return operatorGroup;
  }

  @Override
  public final long insert(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    // getModelCache().addModel runs after the super call, so an insert has already written the new id into the model
    // before S reads it as the key.
    long l = super.insert(paramBarcodeStateAction, paramDatabaseWrapper);
    getModelCache().addModel(getCachingId(paramBarcodeStateAction), paramBarcodeStateAction);
    return l;
  }

  @Override
  public final void load(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    super.load(paramBarcodeStateAction, paramDatabaseWrapper);
    // After a reload the refreshed object replaces any cache entry under its id.
    getModelCache().addModel(getCachingId(paramBarcodeStateAction), paramBarcodeStateAction);
  }

  @Override
  public final void loadFromCursor(FlowCursor paramFlowCursor, BarcodeStateAction paramBarcodeStateAction) {
    // getLongOrDefault falls back to the cursor's default value when the column is missing or
    // null, so id is never left unset.
    paramBarcodeStateAction.id = paramFlowCursor.getLongOrDefault("id");
    int i = paramFlowCursor.getColumnIndex("modificationDate");
    // A missing column (index -1) and an SQL NULL are handled alike and both go through the
    // converter with null.
    if ((i != -1) && (!paramFlowCursor.isNull(i))) {
      paramBarcodeStateAction.modificationDate = this.dateConverter.getModelValue(paramFlowCursor.getLong(i));
    } else {
      paramBarcodeStateAction.modificationDate = this.dateConverter.getModelValue(null);
    }

    paramBarcodeStateAction.configId = paramFlowCursor.getStringOrDefault("configId");
    int k = paramFlowCursor.getColumnIndex("barcode_id");
    if ((k != -1) && (!paramFlowCursor.isNull(k))) {
      // Only the id of the referenced Barcode is filled in; its other fields keep the defaults of
      // a new Barcode until it is loaded separately.
      paramBarcodeStateAction.barcode = new Barcode();
      paramBarcodeStateAction.barcode.id = paramFlowCursor.getLong(k);
    } else {
      paramBarcodeStateAction.barcode = null;
    }

    int l = paramFlowCursor.getColumnIndex("cargoScan_id");
    if ((l != -1) && (!paramFlowCursor.isNull(l))) {
      // As with barcode, a stub CargoScan holding only its id is created; a NULL or missing
      // cargoScan_id leaves the reference null.
      paramBarcodeStateAction.cargoScan = new CargoScan();
      paramBarcodeStateAction.cargoScan.id = paramFlowCursor.getLong(l);
    } else {
      paramBarcodeStateAction.cargoScan = null;
    }

    paramBarcodeStateAction.stateValue = paramFlowCursor.getStringOrDefault("elementRootId");
  }

  @Override
  public final IProperty[] getAllColumnProperties()
  {
    return allColumnProperties;
  }

  @Override
  public final BarcodeStateAction newInstance() {
    return new BarcodeStateAction();
  }

  @Override
  public final void reloadRelationships(BarcodeStateAction paramBarcodeStateAction, FlowCursor paramFlowCursor)
  {
    // Repeats the foreign-key part of loadFromCursor, so the barcode and cargoScan references are
    // rebuilt as id-only stubs without touching the other fields.
    int i = paramFlowCursor.getColumnIndex("barcode_id");
    if ((i != -1) && (!paramFlowCursor.isNull(i))) {
      paramBarcodeStateAction.barcode = new Barcode();
      paramBarcodeStateAction.barcode.id = paramFlowCursor.getLong(i);
    } else {
      paramBarcodeStateAction.barcode = null;
    }

    int j = paramFlowCursor.getColumnIndex("cargoScan_id");
    if ((j != -1) && (!paramFlowCursor.isNull(j))) {
      paramBarcodeStateAction.cargoScan = new CargoScan();
      paramBarcodeStateAction.cargoScan.id = paramFlowCursor.getLong(j);
    } else {
      paramBarcodeStateAction.cargoScan = null;
    }
  }

  @Override
  public final boolean save(BarcodeStateAction paramBarcodeStateAction) {
    boolean bool = super.save(paramBarcodeStateAction);
    // The object is cached after the save whether or not the save reports success.
    getModelCache().addModel(getCachingId(paramBarcodeStateAction), paramBarcodeStateAction);
    return bool;
  }

  @Override
  public final int getCacheSize() {
    // Size that the adapter reports for its model cache of BarcodeStateAction objects.
    return 5000;
  }

  @Override
  public final boolean save(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    boolean bool = super.save(paramBarcodeStateAction, paramDatabaseWrapper);
    getModelCache().addModel(getCachingId(paramBarcodeStateAction), paramBarcodeStateAction);
    return bool;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor)
  {
    // Reads the cache key straight from the row so that the cacheable loaders can look up an
    // object before building a new one.
    return Long.valueOf(flowCursor.getLong(flowCursor.getColumnIndex("id")));
  }

  @Override
  public final boolean update(BarcodeStateAction paramBarcodeStateAction, DatabaseWrapper paramDatabaseWrapper) {
    boolean bool = super.update(paramBarcodeStateAction, paramDatabaseWrapper);
    getModelCache().addModel(getCachingId(paramBarcodeStateAction), paramBarcodeStateAction);
    return bool;
  }

  @Override
  public final void updateAutoIncrement(BarcodeStateAction paramBarcodeStateAction, Number paramNumber)
  {
    // Called with the row id SQLite generated on insert, so the object and its later cache key
    // hold the stored id.
    paramBarcodeStateAction.id = paramNumber.longValue();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike getInsertStatementQuery this statement lists id as well, so bindToStatement binds six
    // values with id first; INSERT OR IGNORE skips a row that breaks a constraint instead of
    // failing.
    return "INSERT OR IGNORE INTO `BarcodeStateAction`(`id`,`modificationDate`,`configId`,`barcode_id`,`cargoScan_id`,`elementRootId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table names are resolved through FlowManager each time this query is built;
    // NO ACTION means deleting or changing a Barcode or CargoScan row does not cascade to these
    // rows.
    return "CREATE TABLE IF NOT EXISTS `BarcodeStateAction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `barcode_id` INTEGER, `cargoScan_id` INTEGER, `elementRootId` TEXT, FOREIGN KEY(`barcode_id`) REFERENCES " + FlowManager.getTableName(Barcode.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, " + "FOREIGN KEY(`cargoScan_id`) REFERENCES " + FlowManager.getTableName(CargoScan.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BarcodeStateAction` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is left out so that SQLite's AUTOINCREMENT assigns it; the five placeholders match
    // bindToInsertStatement with an offset of 0.
    return "INSERT OR IGNORE INTO `BarcodeStateAction`(`modificationDate`,`configId`,`barcode_id`,`cargoScan_id`,`elementRootId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`BarcodeStateAction`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears both in SET and in WHERE, so seven values are bound; OR REPLACE means a
    // conflicting row is replaced instead of the update failing.
    return "UPDATE OR REPLACE `BarcodeStateAction` SET `id`=?,`modificationDate`=?,`configId`=?,`barcode_id`=?,`cargoScan_id`=?,`elementRootId`=? WHERE `id`=?";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders use the id-keyed model cache, so loading a row whose id is already cached gives
    // back the cached object.
    return new SingleKeyCacheableListModelLoader(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader(getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return BarcodeStateAction.class;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement paramDatabaseStatement, BarcodeStateAction paramBarcodeStateAction) {
    // The single placeholder is the WHERE `id`=? of getDeleteStatementQuery.
    paramDatabaseStatement.bindLong(1, paramBarcodeStateAction.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement paramDatabaseStatement, BarcodeStateAction paramBarcodeStateAction, int paramInt) {
    Date localDate1 = paramBarcodeStateAction.modificationDate;
    Long localLong1;
    // A null date is bound as SQL NULL without calling the converter; otherwise the converter's
    // Long is stored.
    if (localDate1 != null)
      localLong1 = this.dateConverter.getDBValue(localDate1);
    else
      localLong1 = null;
    paramDatabaseStatement.bindNumberOrNull(paramInt + 1, localLong1);
    paramDatabaseStatement.bindStringOrNull(paramInt + 2, paramBarcodeStateAction.configId);
    // A null Barcode reference is stored as NULL, and a non-null one stores only its id; the
    // referenced Barcode is not saved here.
    if (paramBarcodeStateAction.barcode != null)
      paramDatabaseStatement.bindLong(paramInt + 3, paramBarcodeStateAction.barcode.id);
    else {
      paramDatabaseStatement.bindNull(paramInt + 3);
    }
    if (paramBarcodeStateAction.cargoScan != null)
      paramDatabaseStatement.bindLong(paramInt + 4, paramBarcodeStateAction.cargoScan.id);
    else {
      paramDatabaseStatement.bindNull(paramInt + 4);
    }
    paramDatabaseStatement.bindStringOrNull(paramInt + 5, paramBarcodeStateAction.stateValue);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void bindToStatement(DatabaseStatement paramDatabaseStatement, BarcodeStateAction paramBarcodeStateAction) {
    paramDatabaseStatement.bindLong(1, paramBarcodeStateAction.id);
    // id is placed at position 1 and the offset 1 moves the remaining five fields to positions 2
    // to 6, matching the column list of getCompiledStatementQuery.
    bindToInsertStatement(paramDatabaseStatement, paramBarcodeStateAction, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement paramDatabaseStatement, BarcodeStateAction paramBarcodeStateAction) {
    // Positions 1 to 6 fill the SET list in column order, and position 7 is the WHERE id; both use
    // the object's current id.
    paramDatabaseStatement.bindLong(1, paramBarcodeStateAction.id);
    Date localDate = paramBarcodeStateAction.modificationDate;
    Long localLong1;
    if (localDate != null)
      localLong1 = this.dateConverter.getDBValue(localDate);
    else
      localLong1 = null;
    paramDatabaseStatement.bindNumberOrNull(2, localLong1);
    paramDatabaseStatement.bindStringOrNull(3, paramBarcodeStateAction.configId);
    if (paramBarcodeStateAction.barcode != null)
      paramDatabaseStatement.bindLong(4, paramBarcodeStateAction.barcode.id);
    else {
      paramDatabaseStatement.bindNull(4);
    }
    if (paramBarcodeStateAction.cargoScan != null)
      paramDatabaseStatement.bindLong(5, paramBarcodeStateAction.cargoScan.id);
    else {
      paramDatabaseStatement.bindNull(5);
    }
    paramDatabaseStatement.bindStringOrNull(6, paramBarcodeStateAction.stateValue);
    // With the same id in the SET list and the WHERE clause, an update rewrites the row in place
    // and does not move it to another id.
    paramDatabaseStatement.bindLong(7, paramBarcodeStateAction.id);
  }
}
