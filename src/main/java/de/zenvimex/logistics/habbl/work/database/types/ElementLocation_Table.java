/*
 * Maps ElementLocation objects to the ElementLocation SQLite table for DBFlow and keeps an
 * in-memory model cache, keyed by the auto-increment id, in step with the table. Static properties
 * name the fourteen columns for queries. The adapter methods bind model fields to the insert,
 * update and delete statements in the column order of the SQL strings below, and loadFromCursor
 * reads them back. The overridden insert, save, update and load methods put the model in the cache
 * after the database work, and delete takes it out first. Dates pass through the holder's
 * DateConverter, which the constructor looks up once.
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

public final class ElementLocation_Table extends ModelAdapter<ElementLocation> {
  public static final Property<Long> ID = new Property<>(ElementLocation.class, "id");

  /**
   * Stored as an INTEGER column. The getter fetches the converter from the registered adapter
   * instance when a query runs, because a static field cannot reach the instance field
   * dateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> MODIFICATION_DATE = new TypeConvertedProperty<>(ElementLocation.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class table) {
        return ((ElementLocation_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
      }
    });

  public static final Property<String> CONFIG_ID = new Property<>(ElementLocation.class, "configId");

  public static final Property<Double> LATITUDE = new Property<>(ElementLocation.class, "latitude");

  public static final Property<Double> LONGITUDE = new Property<>(ElementLocation.class, "longitude");

  public static final Property<Double> ALTITUDE = new Property<>(ElementLocation.class, "altitude");

  public static final Property<Double> BEARING = new Property<>(ElementLocation.class, "bearing");

  public static final Property<String> NAME = new Property<>(ElementLocation.class, "name");

  public static final Property<String> STREET = new Property<>(ElementLocation.class, "street");

  public static final Property<String> ZIP = new Property<>(ElementLocation.class, "zip");

  public static final Property<String> CITY = new Property<>(ElementLocation.class, "city");

  public static final Property<String> COUNTRY = new Property<>(ElementLocation.class, "country");

  public static final Property<Boolean> RESOLVED = new Property<>(ElementLocation.class, "resolved");

  public static final Property<Boolean> RESOLVE_COORDINATES = new Property<>(ElementLocation.class, "resolveCoordinates");

  /**
   * The order matches the column order of the creation, insert and update SQL strings.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,MODIFICATION_DATE,CONFIG_ID,LATITUDE,LONGITUDE,ALTITUDE,BEARING,NAME,STREET,ZIP,CITY,COUNTRY,RESOLVED,RESOLVE_COORDINATES};

  /**
   * A non-unique index (the false flag) named elementlocation_configId, over configId alone.
   */
  public static final IndexProperty<ElementLocation> CONFIG_ID_INDEX = new IndexProperty<>("elementlocation_configId", false, ElementLocation.class, CONFIG_ID);

  /**
   * Converts Date values to and from the numbers stored in modificationDate. The cast in the
   * constructor requires the holder to have a DateConverter registered for Date.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty<ElementLocation> index_elementlocation_configId = CONFIG_ID_INDEX;
  public ElementLocation_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
 }

  @Override
  public final Object getCachingId(ElementLocation model) {
    return getIdValue(model);
  }

  @Override
  public final Number getAutoIncrementingId(ElementLocation model) {
    return model.id;
  }

  @Override
  public final long insert(ElementLocation model, DatabaseWrapper wrapper) {
    // Caching comes after the insert because the auto-increment saver writes the new row id into
    // model.id through updateAutoIncrement, and the cache key must be that id. The model is cached
    // whatever rowId comes back.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final boolean delete(ElementLocation model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, so it is gone even when the delete
    // returns false.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final void load(ElementLocation model, DatabaseWrapper wrapper) {
    // super.load refreshes the fields from the row matching the primary key, and the refreshed
    // model then replaces any cached one with the same id.
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ElementLocation model) {
    // The OrDefault reads fall back to a default when the column is missing or null, so a partial
    // projection still yields a model.
    model.id = cursor.getLongOrDefault("id");
    int index_ModificationDate = cursor.getColumnIndex("modificationDate");
    // getColumnIndex gives -1 for a missing column. Both that case and SQL NULL pass null to the
    // converter, which leaves the date null.
    if(index_ModificationDate != -1 && !cursor.isNull(index_ModificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_ModificationDate));
    }
    else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    model.latitude = cursor.getFloatOrDefault("latitude");
    model.longitude = cursor.getFloatOrDefault("longitude");
    model.altitude = cursor.getFloatOrDefault("altitude");
    // The bearing column is read into the accuracy field, and the bind methods write accuracy back
    // to bearing.
    model.accuracy = cursor.getFloatOrDefault("bearing");
    model.name = cursor.getStringOrDefault("name");
    model.street = cursor.getStringOrDefault("street");
    model.zip = cursor.getStringOrDefault("zip");
    model.city = cursor.getStringOrDefault("city");
    model.country = cursor.getStringOrDefault("country");
    // Booleans are stored as INTEGER 1 or 0, and the resolved column fills hasLocation. A missing
    // or NULL column reads as false.
    int index_Resolved = cursor.getColumnIndex("resolved");
    if(index_Resolved != -1 && !cursor.isNull(index_Resolved)) {
      model.hasLocation = cursor.getBoolean(index_Resolved);
    }
    else {
      model.hasLocation = false;
    }
    int index_ResolveCoordinates = cursor.getColumnIndex("resolveCoordinates");
    if(index_ResolveCoordinates != -1 && !cursor.isNull(index_ResolveCoordinates)) {
      model.resolveCoordinates = cursor.getBoolean(index_ResolveCoordinates);
    }
    else {
      model.resolveCoordinates = false;
    }
  }

  @Override
  public final boolean save(ElementLocation model) {
    // Whether save inserts or updates depends on exists below. Either way the model is cached
    // afterwards under its id.
    boolean result = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ElementLocation model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ElementLocation model) {
    // Positions 1 to 14 fill the SET list, which rewrites id with its own value, and position 15
    // is the WHERE id. A null date binds SQL NULL instead of calling the converter. true binds 1
    // and false binds 0.
    statement.bindLong(1, model.id);
    Date date1 = model.modificationDate;
    statement.bindNumberOrNull(2, date1 != null ? dateConverter.getDBValue(date1) : null);
    statement.bindStringOrNull(3, model.configId);
    statement.bindDouble(4, model.latitude);
    statement.bindDouble(5, model.longitude);
    statement.bindDouble(6, model.altitude);
    statement.bindDouble(7, model.accuracy);
    statement.bindStringOrNull(8, model.name);
    statement.bindStringOrNull(9, model.street);
    statement.bindStringOrNull(10, model.zip);
    statement.bindStringOrNull(11, model.city);
    statement.bindStringOrNull(12, model.country);
    statement.bindLong(13, model.hasLocation ? 1L : 0L);
    statement.bindLong(14, model.resolveCoordinates ? 1L : 0L);
    statement.bindLong(15, model.id);
  }

  @Override
  public final boolean save(ElementLocation model, DatabaseWrapper wrapper) {
    boolean result = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ElementLocation model, int start) {
    Date date = model.modificationDate;
    // Positions are offset by start. With start 0 the thirteen values fill the placeholders of the
    // insert query, which has no id column. With start 1 they fill positions 2 to 14 of the
    // compiled statement, whose first placeholder is id.
    statement.bindNumberOrNull(start + 1, date != null ? dateConverter.getDBValue(date) : null);
    statement.bindStringOrNull(start + 2, model.configId);
    statement.bindDouble(start + 3, model.latitude);
    statement.bindDouble(start + 4, model.longitude);
    statement.bindDouble(start + 5, model.altitude);
    statement.bindDouble(start + 6, model.accuracy);
    statement.bindStringOrNull(start + 7, model.name);
    statement.bindStringOrNull(start + 8, model.street);
    statement.bindStringOrNull(start + 9, model.zip);
    statement.bindStringOrNull(start + 10, model.city);
    statement.bindStringOrNull(start + 11, model.country);
    statement.bindLong(start + 12, model.hasLocation ? 1L : 0L);
    statement.bindLong(start + 13, model.resolveCoordinates ? 1L : 0L);
  }

  @Override
  public final boolean update(ElementLocation model, DatabaseWrapper wrapper) {
    boolean result = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final boolean exists(ElementLocation model, DatabaseWrapper wrapper) {
    // No query is run. Any id above zero counts as stored, so save goes to update, while an id of
    // 0 leads to insert.
    return model.id > 0;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Reads the current row's id so the cacheable loaders can look up a cached model before
    // building a new one.
    Long id = cursor.getLong(cursor.getColumnIndex("id"));
    return id;
  }

  public final Object getIdValue(ElementLocation model) {
    // Boxed to Long, like the key from getCachingColumnValueFromCursor, so lookups by loaded rows
    // and by models agree.
    final Long id = model.id;
    return id;
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void updateAutoIncrement(ElementLocation model, Number id) {
    // Writes the generated row id back, so later updates, deletes and cache keys use it.
    model.id= id.longValue();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String[] createCachingColumns() {
    String[] colArr = new String[]{"`id`"};
    return colArr;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ElementLocation model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    // The primary key is id alone, so the condition is id = model.id.
    operatorGroup.and(ID.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Rows whose id is already cached come back as the cached instance, not read into a new
    // object.
    return new SingleKeyCacheableListModelLoader(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader(getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return ElementLocation.class;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id so a given id can be inserted. OR IGNORE leaves the table unchanged on a
    // conflicting row instead of failing.
    return "INSERT OR IGNORE INTO `ElementLocation`(`id`,`modificationDate`,`configId`,`latitude`,`longitude`,`altitude`,`bearing`,`name`,`street`,`zip`,`city`,`country`,`resolved`,`resolveCoordinates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE lets the update replace a row it conflicts with on a unique key instead of
    // failing.
    return "UPDATE OR REPLACE `ElementLocation` SET `id`=?,`modificationDate`=?,`configId`=?,`latitude`=?,`longitude`=?,`altitude`=?,`bearing`=?,`name`=?,`street`=?,`zip`=?,`city`=?,`country`=?,`resolved`=?,`resolveCoordinates`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ElementLocation` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. Dates and booleans are INTEGER
    // columns.
    return "CREATE TABLE IF NOT EXISTS `ElementLocation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `latitude` REAL, `longitude` REAL, `altitude` REAL, `bearing` REAL, `name` TEXT, `street` TEXT, `zip` TEXT, `city` TEXT, `country` TEXT, `resolved` INTEGER, `resolveCoordinates` INTEGER)";
  }

  @Override
  public final ElementLocation newInstance() {
    return new ElementLocation();
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
      // List saves go through the single saver and add each saved model to the cache.
      return new CacheableListModelSaver<>(getModelSaver());}

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `ElementLocation`(`modificationDate`,`configId`,`latitude`,`longitude`,`altitude`,`bearing`,`name`,`street`,`zip`,`city`,`country`,`resolved`,`resolveCoordinates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`ElementLocation`";
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
      // After an insert, this saver writes the generated id back into the model.
      return new AutoIncrementModelSaver<>();
    }
}
