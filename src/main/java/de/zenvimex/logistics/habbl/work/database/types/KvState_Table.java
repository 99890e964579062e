/*
 * Maps KvState objects to and from the SQLite table `KvState` for DBFlow. Static Property objects
 * name each column for query building, the bind methods copy a model's fields into statement slots
 * in column order, and loadFromCursor reads a row back into a model. Each related object is stored
 * only as the referenced row's id, and on read it is rebuilt as a new object that carries just
 * that id. A model cache keyed by id is refreshed after insert, load, update and save, and the
 * entry is dropped before delete. Dates pass through a DateConverter that the database holder
 * supplies when the adapter is built.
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
 * Static members are shared by every instance, while dateConverter belongs to the instance; the
 * static date property reaches it through FlowManager's registered adapter.
 */
public final class KvState_Table extends ModelAdapter<KvState> {
  /**
   * The id column is the only key: the creation query uses it, and so do the delete and update
   * WHERE clauses, the primary condition clause and the cache.
   */
  public static final Property<Long> idProperty = new Property<Long>((Class<?>) KvState.class, "id");

  /**
   * The date converter is looked up only when the property needs it, through the adapter
   * FlowManager holds for fieldType, so this static field can exist before any adapter instance.
   * The cast requires the adapter registered for fieldType to be this class.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<Long, Date>((Class<?>) KvState.class, "modificationDate",true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class fieldType) {
        return ((KvState_Table) FlowManager.getInstanceAdapter(fieldType)).dateConverter;
      }
    });

  /**
   * configId is stored as TEXT and is the only column covered by an index (kvStateConfigIdIndex).
   */
  public static final Property<String> configIdProperty = new Property<String>((Class<?>) KvState.class, "configId");

  public static final Property<Long> articleIdProperty = new Property<Long>((Class<?>) KvState.class, "article_id");

  public static final Property<Long> borderoPositionIdProperty = new Property<Long>((Class<?>) KvState.class, "borderoPosition_id");

  /**
   * The property name is the column name, and that name can differ from the model field:
   * packageExchangeId_id holds model.packageExchange.id, barcodeId_id holds model.barcode.id, and
   * parent_id holds model.parentState.id.
   */
  public static final Property<Long> packageExchangeIdProperty = new Property<Long>((Class<?>) KvState.class, "packageExchangeId_id");

  public static final Property<Long> barcodeIdProperty = new Property<Long>((Class<?>) KvState.class, "barcodeId_id");

  public static final Property<Long> cargoScanIdProperty = new Property<Long>((Class<?>) KvState.class, "cargoScanId_id");

  public static final Property<Long> phoneCallIdProperty = new Property<Long>((Class<?>) KvState.class, "phoneCall_id");

  public static final Property<Long> parentIdProperty = new Property<Long>((Class<?>) KvState.class, "parent_id");

  /**
   * The "key" column holds model.stateName and the "title" column holds model.reasonText. Queries
   * on those fields must therefore use these two properties.
   */
  public static final Property<String> keyProperty = new Property<String>((Class<?>) KvState.class, "key");

  public static final Property<String> titleProperty = new Property<String>((Class<?>) KvState.class, "title");

  /**
   * Booleans are stored as INTEGER 1 or 0, and a NULL is read back as false.
   */
  public static final Property<Boolean> subworkflowMustBeDoneProperty = new Property<Boolean>((Class<?>) KvState.class, "subworkflowMustBeDone");

  /**
   * Holds model.subworkflowEnter; subworkflowExitTypeProperty likewise holds
   * model.subworkflowExit.
   */
  public static final Property<Integer> subworkflowEnterTypeProperty = new Property<Integer>((Class<?>) KvState.class, "subworkflowEnterType");

  public static final Property<Integer> subworkflowExitTypeProperty = new Property<Integer>((Class<?>) KvState.class, "subworkflowExitType");

  public static final Property<Boolean> disableOnManualChangeProperty = new Property<Boolean>((Class<?>) KvState.class, "disableOnManualChange");

  /**
   * The order matches the column order in getCompiledStatementQuery and the bind order in
   * bindToStatement, so a new column must be added at the same position in all three.
   */
  public static final IProperty[] allProperties = new IProperty[]{idProperty, modificationDateProperty, configIdProperty, articleIdProperty, borderoPositionIdProperty, packageExchangeIdProperty, barcodeIdProperty, cargoScanIdProperty, phoneCallIdProperty, parentIdProperty, keyProperty, titleProperty, subworkflowMustBeDoneProperty, subworkflowEnterTypeProperty, subworkflowExitTypeProperty, disableOnManualChangeProperty};

  /**
   * A non-unique index (false) on configId, named kvState_configId in the database.
   */
  public final static IndexProperty<KvState> kvStateConfigIdIndex = new IndexProperty<KvState>("kvState_configId", false, KvState.class, configIdProperty);

  /**
   * Converts modificationDate between Date and the INTEGER column in the bind and load methods.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> id = idProperty;
  public static final Property<Long> borderoPosition_id = borderoPositionIdProperty;
  public static final Property<Long> parentStateIdColumn = parentIdProperty;
  public static final IndexProperty<KvState> configIdIndex = kvStateConfigIdIndex;
  public static final IndexProperty<KvState> index_kvState_configId = kvStateConfigIdIndex;
  public KvState_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the converter registered for Date to be a DateConverter; any other type
    // throws ClassCastException when the adapter is constructed.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * The model's current id, which is 0 or less for a row that is not yet saved (see exists).
   */
  @Override
  public final Number getAutoIncrementingId(KvState model) {
    return model.id;
  }

  @Override
  public final KvState newInstance() {
    return new KvState();
  }

  @Override
  public final Class getModelClass() {
    return KvState.class;
  }

  /**
   * The single caching column is id, which matches the key that getCachingId and
   * getCachingColumnValueFromCursor produce.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[]{
        "`id`"};
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object getCachingId(KvState model) {
    // Delegates to getIdObject, so the cache key is the model id, boxed as an Object.
    return getIdObject(model);
  }

  public final Object getIdObject(KvState model) {
    return model.id;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KvState model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    statement.bindLong(1 , model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KvState model) {
    // Fills 17 slots. Slot 1 is the value for SET `id`=?, slots 2 to 16 follow the column order of
    // the creation query, and slot 17 is the WHERE id. Both id slots take model.id, so an update
    // never changes a row's id.
    statement.bindLong(1 , model.id);
    Date date = model.modificationDate;
    // A null date binds SQL NULL; any other date binds the number the converter produces.
    statement.bindNumberOrNull(2 , date != null ? dateConverter.getDBValue(model.modificationDate) : null);
    statement.bindStringOrNull(3 , model.configId);
    // The field is read once for the null check, and the id is then read through the field again.
    // A null reference binds NULL, so the column has no link.
    ElementTypeBaseModel article = model.article;
    if (article != null) {
      statement.bindLong(4 , model.article.id);
    } else {
      statement.bindNull(4);
    }
    ElementTypeBaseModel borderoPosition = model.borderoPosition;
    if (borderoPosition != null) {
      statement.bindLong(5 , model.borderoPosition.id);
    } else {
      statement.bindNull(5);
    }
    ElementTypeBaseModel packageExchange = model.packageExchange;
    if (packageExchange != null) {
      statement.bindLong(6 , model.packageExchange.id);
    } else {
      statement.bindNull(6);
    }
    ElementTypeBaseModel barcode = model.barcode;
    if (barcode != null) {
      statement.bindLong(7 , model.barcode.id);
    } else {
      statement.bindNull(7);
    }
    ElementTypeBaseModel cargoScan = model.cargoScan;
    if (cargoScan != null) {
      statement.bindLong(8 , model.cargoScan.id);
    } else {
      statement.bindNull(8);
    }
    ElementTypeBaseModel phoneCall = model.phoneCall;
    if (phoneCall != null) {
      statement.bindLong(9 , model.phoneCall.id);
    } else {
      statement.bindNull(9);
    }
    ElementTypeBaseModel parentState = model.parentState;
    if (parentState != null) {
      statement.bindLong(10 , model.parentState.id);
    } else {
      statement.bindNull(10);
    }
    statement.bindStringOrNull(11 , model.stateName);
    statement.bindStringOrNull(12 , model.reasonText);
    // Booleans become 1L or 0L to fit the INTEGER columns.
    statement.bindLong(13 , model.subworkflowMustBeDone ? 1L : 0L);
    statement.bindLong(14 , model.subworkflowEnter);
    statement.bindLong(15 , model.subworkflowExit);
    statement.bindLong(16 , model.disableOnManualChange ? 1L : 0L);
    statement.bindLong(17 , model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KvState model, int start) {
    Date date = model.modificationDate;
    statement.bindNumberOrNull(1 + start, date != null ? dateConverter.getDBValue(model.modificationDate) : null);
    statement.bindStringOrNull(2 + start, model.configId);
    ElementTypeBaseModel article = model.article;
    if (article != null) {
      statement.bindLong(3 + start, model.article.id);
    } else {
      statement.bindNull(3 + start);
    }
    ElementTypeBaseModel borderoPosition = model.borderoPosition;
    if (borderoPosition != null) {
      statement.bindLong(4 + start, model.borderoPosition.id);
    } else {
      statement.bindNull(4 + start);
    }
    ElementTypeBaseModel packageExchange = model.packageExchange;
    if (packageExchange != null) {
      statement.bindLong(5 + start, model.packageExchange.id);
    } else {
      statement.bindNull(5 + start);
    }
    ElementTypeBaseModel barcode = model.barcode;
    if (barcode != null) {
      statement.bindLong(6 + start, model.barcode.id);
    } else {
      statement.bindNull(6 + start);
    }
    ElementTypeBaseModel cargoScan = model.cargoScan;
    if (cargoScan != null) {
      statement.bindLong(7 + start, model.cargoScan.id);
    } else {
      statement.bindNull(7 + start);
    }
    ElementTypeBaseModel phoneCall = model.phoneCall;
    if (phoneCall != null) {
      statement.bindLong(8 + start, model.phoneCall.id);
    } else {
      statement.bindNull(8 + start);
    }
    ElementTypeBaseModel parentState = model.parentState;
    if (parentState != null) {
      statement.bindLong(9 + start, model.parentState.id);
    } else {
      statement.bindNull(9 + start);
    }
    statement.bindStringOrNull(10 + start, model.stateName);
    statement.bindStringOrNull(11 + start, model.reasonText);
    statement.bindLong(12 + start, model.subworkflowMustBeDone ? 1L : 0L);
    statement.bindLong(13 + start, model.subworkflowEnter);
    statement.bindLong(14 + start, model.subworkflowExit);
    statement.bindLong(15 + start, model.disableOnManualChange ? 1L : 0L);
  }

  @Override
  public final boolean exists(KvState model, DatabaseWrapper wrapper) {
    // Decides existence from the id alone, without a database query, and the wrapper is unused. A
    // model with id 0, for example, is treated as not yet stored.
    return model.id > 0L;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KvState model) {
    // Builds WHERE `id` = model.id, which identifies the single row for this model.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    // Batch saves wrap getModelSaver, the auto-increment saver from createSingleModelSaver.
    return new CacheableListModelSaver<KvState>(getModelSaver());
  }

  @Override
  public final long insert(KvState model, DatabaseWrapper wrapper) {
    // The cache entry is added only after super.insert, because the saver writes the assigned id
    // back through updateAutoIncrement. Caching before the insert would key a new model under its
    // old id, such as 0.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(KvState model, DatabaseWrapper wrapper) {
    // Reloads the fields from the database and then stores the refreshed model under its id.
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean delete(KvState model, DatabaseWrapper wrapper) {
    // The cache entry is removed first, while model.id is still available. It is removed whether
    // or not the row delete succeeds.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean update(KvState model, DatabaseWrapper wrapper) {
    // The model is cached even when success is false.
    boolean success = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean save(KvState model, DatabaseWrapper wrapper) {
    // Both save overloads (this one with an explicit wrapper, the next without) cache the model
    // after saving, when the id is final for a new row.
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean save(KvState model) {
    boolean success = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final void reloadRelationships(KvState model, FlowCursor cursor) {
    int index_Article = cursor.getColumnIndex("article_id");
    if(index_Article != -1 && !cursor.isNull(index_Article)) {
      model.article = new Article();
      model.article.id = cursor.getLong(index_Article);
    } else {
      model.article = null;
    }
    int index_BorderoPosition = cursor.getColumnIndex("borderoPosition_id");
    if(index_BorderoPosition != -1 && !cursor.isNull(index_BorderoPosition)) {
      model.borderoPosition = new BorderoPosition();
      model.borderoPosition.id = cursor.getLong(index_BorderoPosition);
    } else {
      model.borderoPosition = null;
    }
    int index_PackageExchange = cursor.getColumnIndex("packageExchangeId_id");
    if(index_PackageExchange != -1 && !cursor.isNull(index_PackageExchange)) {
      model.packageExchange = new PackageExchange();
      model.packageExchange.id = cursor.getLong(index_PackageExchange);
    } else {
      model.packageExchange = null;
    }
    int index_Barcode = cursor.getColumnIndex("barcodeId_id");
    if(index_Barcode != -1 && !cursor.isNull(index_Barcode)) {
      model.barcode = new Barcode();
      model.barcode.id = cursor.getLong(index_Barcode);
    } else {
      model.barcode = null;
    }
    int index_CargoScan = cursor.getColumnIndex("cargoScanId_id");
    if(index_CargoScan != -1 && !cursor.isNull(index_CargoScan)) {
      model.cargoScan = new CargoScan();
      model.cargoScan.id = cursor.getLong(index_CargoScan);
    } else {
      model.cargoScan = null;
    }
    int index_PhoneCall = cursor.getColumnIndex("phoneCall_id");
    if(index_PhoneCall != -1 && !cursor.isNull(index_PhoneCall)) {
      model.phoneCall = new PhoneCall();
      model.phoneCall.id = cursor.getLong(index_PhoneCall);
    } else {
      model.phoneCall = null;
    }
    int index_Parent = cursor.getColumnIndex("parent_id");
    if(index_Parent != -1 && !cursor.isNull(index_Parent)) {
      // The parent is another KvState, stored through the self-referencing parent_id column.
      model.parentState = new KvState();
      model.parentState.id = cursor.getLong(index_Parent);
    } else {
      model.parentState = null;
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KvState model) {
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      // A NULL or missing date is still passed to the converter, which returns the model value for
      // null.
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    int index_Article = cursor.getColumnIndex("article_id");
    if(index_Article != -1 && !cursor.isNull(index_Article)) {
      model.article = new Article();
      model.article.id = cursor.getLong(index_Article);
    } else {
      model.article = null;
    }
    int index_BorderoPosition = cursor.getColumnIndex("borderoPosition_id");
    if(index_BorderoPosition != -1 && !cursor.isNull(index_BorderoPosition)) {
      model.borderoPosition = new BorderoPosition();
      model.borderoPosition.id = cursor.getLong(index_BorderoPosition);
    } else {
      model.borderoPosition = null;
    }
    int index_PackageExchange = cursor.getColumnIndex("packageExchangeId_id");
    if(index_PackageExchange != -1 && !cursor.isNull(index_PackageExchange)) {
      model.packageExchange = new PackageExchange();
      model.packageExchange.id = cursor.getLong(index_PackageExchange);
    } else {
      model.packageExchange = null;
    }
    int index_Barcode = cursor.getColumnIndex("barcodeId_id");
    if(index_Barcode != -1 && !cursor.isNull(index_Barcode)) {
      model.barcode = new Barcode();
      model.barcode.id = cursor.getLong(index_Barcode);
    } else {
      model.barcode = null;
    }
    int index_CargoScan = cursor.getColumnIndex("cargoScanId_id");
    if(index_CargoScan != -1 && !cursor.isNull(index_CargoScan)) {
      model.cargoScan = new CargoScan();
      model.cargoScan.id = cursor.getLong(index_CargoScan);
    } else {
      model.cargoScan = null;
    }
    int index_PhoneCall = cursor.getColumnIndex("phoneCall_id");
    if(index_PhoneCall != -1 && !cursor.isNull(index_PhoneCall)) {
      model.phoneCall = new PhoneCall();
      model.phoneCall.id = cursor.getLong(index_PhoneCall);
    } else {
      model.phoneCall = null;
    }
    int index_Parent = cursor.getColumnIndex("parent_id");
    if(index_Parent != -1 && !cursor.isNull(index_Parent)) {
      model.parentState = new KvState();
      model.parentState.id = cursor.getLong(index_Parent);
    } else {
      model.parentState = null;
    }
    // The "key" and "title" columns fill stateName and reasonText, the reverse of the bind
    // methods.
    model.stateName = cursor.getStringOrDefault("key");
    model.reasonText = cursor.getStringOrDefault("title");
    // A missing or NULL column gives false rather than leaving the previous value in place.
    int index_subworkflowMustBeDone = cursor.getColumnIndex("subworkflowMustBeDone");
    if(index_subworkflowMustBeDone != -1 && !cursor.isNull(index_subworkflowMustBeDone)) {
      model.subworkflowMustBeDone = cursor.getBoolean(index_subworkflowMustBeDone);
    } else {
      model.subworkflowMustBeDone = false;
    }
    model.subworkflowEnter = cursor.getIntOrDefault("subworkflowEnterType");
    model.subworkflowExit = cursor.getIntOrDefault("subworkflowExitType");
    int index_disableOnManualChange = cursor.getColumnIndex("disableOnManualChange");
    if(index_disableOnManualChange != -1 && !cursor.isNull(index_disableOnManualChange)) {
      model.disableOnManualChange = cursor.getBoolean(index_disableOnManualChange);
    } else {
      model.disableOnManualChange = false;
    }
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is filled by bindToDeleteStatement.
    return "DELETE FROM `KvState` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Referenced table names are resolved at runtime through FlowManager. Every foreign key uses
    // NO ACTION except parent_id, which is ON DELETE SET NULL: when foreign key enforcement is on
    // for the connection, deleting a parent state clears parent_id in its children instead of
    // blocking the delete.
    return "CREATE TABLE IF NOT EXISTS `KvState`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `article_id` INTEGER, `borderoPosition_id` INTEGER, `packageExchangeId_id` INTEGER, `barcodeId_id` INTEGER, `cargoScanId_id` INTEGER, `phoneCall_id` INTEGER, `parent_id` INTEGER, `key` TEXT, `title` TEXT, `subworkflowMustBeDone` INTEGER, `subworkflowEnterType` INTEGER, `subworkflowExitType` INTEGER, `disableOnManualChange` INTEGER, FOREIGN KEY(`article_id`) REFERENCES " + FlowManager.getTableName(Article.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`borderoPosition_id`) REFERENCES " + FlowManager.getTableName(BorderoPosition.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`packageExchangeId_id`) REFERENCES " + FlowManager.getTableName(PackageExchange.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`barcodeId_id`) REFERENCES " + FlowManager.getTableName(Barcode.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`cargoScanId_id`) REFERENCES " + FlowManager.getTableName(CargoScan.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`phoneCall_id`) REFERENCES " + FlowManager.getTableName(PhoneCall.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`parent_id`) REFERENCES " + FlowManager.getTableName(KvState.class) + "(`id`) ON UPDATE NO ACTION ON DELETE SET NULL);";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert including id, bound by bindToStatement; OR IGNORE means a row whose id already exists is left
    // untouched and no error is raised.
    return "INSERT OR IGNORE INTO `KvState`(`id`,`modificationDate`,`configId`,`article_id`,`borderoPosition_id`,`packageExchangeId_id`,`barcodeId_id`,`cargoScanId_id`,`phoneCall_id`,`parent_id`,`key`,`title`,`subworkflowMustBeDone`,`subworkflowEnterType`,`subworkflowExitType`,`disableOnManualChange`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE means that if the new values break a uniqueness constraint, SQLite deletes the
    // conflicting row and applies the update anyway. The 17 placeholders are filled by
    // bindToUpdateStatement.
    return "UPDATE OR REPLACE `KvState` SET `id`=?,`modificationDate`=?,`configId`=?,`article_id`=?,`borderoPosition_id`=?,`packageExchangeId_id`=?,`barcodeId_id`=?,`cargoScanId_id`=?,`phoneCall_id`=?,`parent_id`=?,`key`=?,`title`=?,`subworkflowMustBeDone`=?,`subworkflowEnterType`=?,`subworkflowExitType`=?,`disableOnManualChange`=? WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Wrapped in backticks, the same form the queries use.
    return "`KvState`";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without id so SQLite assigns it through AUTOINCREMENT; the 15 placeholders are filled
    // by bindToInsertStatement with start 0.
    return "INSERT OR IGNORE INTO `KvState`(`modificationDate`,`configId`,`article_id`,`borderoPosition_id`,`packageExchangeId_id`,`barcodeId_id`,`cargoScanId_id`,`phoneCall_id`,`parent_id`,`key`,`title`,`subworkflowMustBeDone`,`subworkflowEnterType`,`subworkflowExitType`,`disableOnManualChange`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array itself, not a copy, so a caller that changes it changes it
    // for everyone.
    return allProperties;
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    // Single and list loaders look up the cache by the one id key before building a new model from
    // the row.
    return new SingleKeyCacheableModelLoader<KvState>(getModelClass());
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<KvState>(getModelClass());
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // The auto-increment saver uses getInsertStatementQuery and lets SQLite pick the id, then writes it back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<KvState>();
  }

  @Override
  public final int getCacheSize() {
    // The model cache holds at most 5000 entries.
    return 5000;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // The cache key read from a cursor is the id column as a long, matching the key getCachingId produces
    // from a model.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final void updateAutoIncrement(KvState model, Number id) {
    // Stores the id SQLite assigned, taking the long value of the Number the saver passes in.
    model.id = id.longValue();
  }

  @Override
  public final boolean cachingEnabled() {
    // Turns on the cache paths in insert, load, update, save and delete, and the cacheable
    // loaders.
    return true;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, KvState model) {
    statement.bindLong(1 , model.id);
    // Passing start 1 shifts every value written by bindToInsertStatement one slot right, so the columns after id land
    // on indexes 2 to 16 after id takes index 1.
    bindToInsertStatement(statement, model,1);
  }
}
