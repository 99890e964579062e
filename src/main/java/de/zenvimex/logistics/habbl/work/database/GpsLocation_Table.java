/*
 * Maps GpsLocation objects to the GpsLocation table, whose integer id SQLite assigns on insert.
 * Saving goes through AutoIncrementModelSaver: the insert statement leaves out id, and the
 * generated row id is written back into model.locationId through updateAutoIncrement. Whether a
 * model exists is decided from locationId alone, without a query. locationId also serves as the
 * model cache key: insert, load, save and update add the model to the cache, and delete removes
 * it. Dates go through the DateConverter fetched from the database holder, and a null provider is
 * stored as an empty string.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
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
 * The id column holds model.locationId; every other column carries the name of its field.
 */
public final class GpsLocation_Table extends ModelAdapter<GpsLocation> {
  public static final Property ID = new Property<>(GpsLocation.class, "id");

  public static final Property ACCURACY = new Property<>(GpsLocation.class, "accuracy");

  public static final Property ALTITUDE = new Property<>(GpsLocation.class, "altitude");

  public static final Property BEARING = new Property<>(GpsLocation.class, "bearing");

  public static final Property LATITUDE = new Property<>(GpsLocation.class, "latitude");

  public static final Property LONGITUDE = new Property<>(GpsLocation.class, "longitude");

  public static final Property PROVIDER = new Property<>(GpsLocation.class, "provider");

  public static final Property SPEED = new Property<>(GpsLocation.class, "speed");

  public static final Property TIME = new Property<>(GpsLocation.class, "time");

  public static final TypeConvertedProperty MODIFICATION_DATE = new TypeConvertedProperty<Long, Date>(
  GpsLocation.class, "modificationDate", true,
  new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      return ((GpsLocation_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  /**
   * The order matches the ten-column list of getCompiledStatementQuery, with id first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,ACCURACY,ALTITUDE,BEARING,LATITUDE,LONGITUDE,PROVIDER,SPEED,TIME,MODIFICATION_DATE};

  /**
   * Shared by the MODIFICATION_DATE property, the bind methods and loadFromCursor, and set once in
   * the constructor.
   */
  private final DateConverter dateConverter;

  /**
   * The holder must return a DateConverter for Date, or the cast fails when the adapter is built.
   */
  public GpsLocation_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<GpsLocation>(getModelSaver());
  }

  @Override
  public final boolean delete(GpsLocation model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the delete runs, keyed by the boxed locationId.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(GpsLocation model, DatabaseWrapper wrapper) {
    // No database read takes place: any locationId above 0 counts as stored. A fresh model with
    // locationId 0 is therefore treated as new, while a model given a positive id by hand counts
    // as existing whether or not that row is in the table.
    return model.locationId > 0;
  }

  public final Object getId(final GpsLocation model) {
    return model.locationId;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(GpsLocation model) {
    // Gives the saver the current locationId; it is 0 until a generated id has been written back.
    return model.locationId;
  }

  @Override
  public final Object getCachingId(final GpsLocation model) {
    return getId(model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Uses the insert without `id` and writes the generated row id back through updateAutoIncrement.
    return new AutoIncrementModelSaver<GpsLocation>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GpsLocation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone, so the delete, update and load paths all depend on locationId holding
    // the generated row id.
    clause.and(ID.eq(model.locationId));
    return clause;
  }

  @Override
  public final long insert(GpsLocation model, DatabaseWrapper wrapper) {
    // The cache entry is added after super.insert, so its key is read from locationId as it stands
    // once the insert has run.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(GpsLocation model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, GpsLocation model) {
    // locationId
    model.locationId = cursor.getLongOrDefault("id");
    // accuracy
    model.accuracy = cursor.getFloatOrDefault("accuracy");
    // altitude
    model.altitude = cursor.getFloatOrDefault("altitude");
    // bearing
    model.bearing = cursor.getFloatOrDefault("bearing");
    // latitude
    model.latitude = cursor.getFloatOrDefault("latitude");
    // longitude
    model.longitude = cursor.getFloatOrDefault("longitude");
    // provider
    model.provider = cursor.getStringOrDefault("provider", "");
    // speed
    model.speed = cursor.getFloatOrDefault("speed");
    // time
    model.time = cursor.getLongOrDefault("time");
    // modificationDate
    int index_creationDate = cursor.getColumnIndex("modificationDate");
    // An absent column (index -1) or a NULL value hands null to the converter instead of reading a
    // long.
    if(index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_creationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean save(GpsLocation model) {
    // The model is cached whatever super.save returns.
    boolean val = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return val;
  }

  @Override
  public final boolean save(GpsLocation model, DatabaseWrapper wrapper) {
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean update(GpsLocation model, DatabaseWrapper wrapper) {
    // Re-caches the model after the update, keyed by locationId.
    boolean model_exists = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return model_exists;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // The cache key is read as a long, matching the type of locationId used by getCachingId.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final GpsLocation newInstance() {
    return new GpsLocation();
  }

  @Override
  public final void updateAutoIncrement(GpsLocation model, Number id) {
    // Narrows whatever Number the saver passes to a long, to fit the locationId field.
    model.locationId = id.longValue();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders with id first. bindToStatement fills them by binding id itself and then
    // delegating the other nine with start 1.
    return "INSERT OR IGNORE INTO `GpsLocation`(`id`,`accuracy`,`altitude`,`bearing`,`latitude`,`longitude`,`provider`,`speed`,`time`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out `id` so SQLite assigns it. There are nine parameters, filled by bindToInsertStatement with start 0.
    return "INSERT OR IGNORE INTO `GpsLocation`(`accuracy`,`altitude`,`bearing`,`latitude`,`longitude`,`provider`,`speed`,`time`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten SET placeholders plus the WHERE key, all filled by bindToUpdateStatement.
    return "UPDATE OR REPLACE `GpsLocation` SET `id`=?,`accuracy`=?,`altitude`=?,`bearing`=?,`latitude`=?,`longitude`=?,`provider`=?,`speed`=?,`time`=?,`modificationDate`=? WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted.
    return "CREATE TABLE IF NOT EXISTS `GpsLocation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `accuracy` REAL, `altitude` REAL, `bearing` REAL, `latitude` REAL, `longitude` REAL, `provider` TEXT, `speed` REAL, `time` INTEGER, `modificationDate` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GpsLocation` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`GpsLocation`";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, GpsLocation model) {
    // Binds id at position 1 and reuses bindToInsertStatement with start 1. That shifts accuracy
    // to 2 and modificationDate to 10, matching the ten placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.locationId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GpsLocation model) {
    statement.bindLong(1, model.locationId);
    statement.bindDouble(2, model.accuracy);
    statement.bindDouble(3, model.altitude);
    statement.bindDouble(4, model.bearing);
    statement.bindDouble(5, model.latitude);
    statement.bindDouble(6, model.longitude);
    String provider = model.provider;
    // A null provider is written as an empty string, so loadFromCursor later reads it back as an
    // empty string rather than null.
    if(provider != null) {
      statement.bindString(7, provider);
    } else {
      statement.bindString(7, "");
    }
    statement.bindDouble(8, model.speed);
    statement.bindLong(9, model.time);
    Date modificationDate = model.modificationDate;
    // A null date is bound as NULL; otherwise the converter's Long is stored.
    statement.bindNumberOrNull(10, modificationDate != null?dateConverter.getDBValue(modificationDate):null);
    // Binds the WHERE key, so the row updated is the one with the model's current locationId.
    statement.bindLong(11, model.locationId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GpsLocation model) {
    statement.bindLong(1, model.locationId);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GpsLocation model, int start) {
    // Positions are offset by start. With start 0, used for the nine-column insert, accuracy goes
    // to 1 and modificationDate to 9.
    statement.bindDouble(start + 1, model.accuracy);
    statement.bindDouble(start + 2, model.altitude);
    statement.bindDouble(start + 3, model.bearing);
    statement.bindDouble(start + 4, model.latitude);
    statement.bindDouble(start + 5, model.longitude);
    String provider = model.provider;
    if(provider != null) {
      statement.bindString(start + 6, provider);
    } else {
      statement.bindString(start + 6, "");
    }
    statement.bindDouble(start + 7, model.speed);
    statement.bindLong(start + 8, model.time);
    Date modificationDate = model.modificationDate;
    statement.bindNumberOrNull(start + 9, modificationDate != null?dateConverter.getDBValue(modificationDate):null);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<GpsLocation>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<GpsLocation>(getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return GpsLocation.class;
  }
}
