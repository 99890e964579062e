/*
 * Maps GeoFence objects to rows of the GeoFence SQLite table for DBFlow. It declares one query
 * property per column, binds model fields by position into the insert, update and delete
 * statements, and reads rows back in loadFromCursor. The table is keyed by the text column
 * elementId, which holds model.id. That same value is the model cache key: insert, load, both save
 * overloads and update put the model into the cache, and delete removes it first. The three date
 * columns all pass through one DateConverter, taken from the database holder in the constructor.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Column names do not follow the model field names: sequence is stored in geoCreationTrigger, id
 * in elementId, name in configId, and code, subCode, flags, minLevel, maxLevel and priority in
 * speed through altitudePeakTime. lastEntered, lastExited, enabled and creationDate are stored in
 * peakSpeedFirstTriggeredTime, peakAltitudeFirstTriggeredTime, done and modificationDate.
 */
public final class GeoFence_Table extends ModelAdapter<GeoFence> {
  public static final Property GEO_CREATION_TRIGGER = new Property<>(GeoFence.class, "geoCreationTrigger");

  public static final Property ELEMENT_ID = new Property<>(GeoFence.class, "elementId");

  public static final Property CONFIG_ID = new Property<>(GeoFence.class, "configId");

  public static final Property LAT = new Property<>(GeoFence.class, "lat");

  public static final Property LNG = new Property<>(GeoFence.class, "lng");

  public static final Property MAX_LAT = new Property<>(GeoFence.class, "maxLat");

  public static final Property MAX_LNG = new Property<>(GeoFence.class, "maxLng");

  public static final Property MIN_LAT = new Property<>(GeoFence.class, "minLat");

  public static final Property MIN_LNG = new Property<>(GeoFence.class, "minLng");

  public static final Property RADIUS = new Property<>(GeoFence.class, "radius");

  public static final Property SPEED = new Property<>(GeoFence.class, "speed");

  public static final Property SPEED_COMPARATOR = new Property<>(GeoFence.class, "speedComparator");

  public static final Property SPEED_PEAK_TIME = new Property<>(GeoFence.class, "speedPeakTime");

  public static final Property ALTITUDE = new Property<>(GeoFence.class, "altitude");

  public static final Property ALTITUDE_COMPARATOR = new Property<>(GeoFence.class, "altitudeComparator");

  public static final Property ALTITUDE_PEAK_TIME = new Property<>(GeoFence.class, "altitudePeakTime");

  /**
   * The getter looks up the adapter registered with FlowManager for the model class and casts it
   * to GeoFence_Table to reach its dateConverter. Queries built with this property therefore need
   * FlowManager to already hold this adapter.
   */
  public static final TypeConvertedProperty PEAK_SPEED_FIRST_TRIGGERED_TIME = new TypeConvertedProperty<Long, Date>(
  GeoFence.class, "peakSpeedFirstTriggeredTime", true,
  new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      return ((GeoFence_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  public static final TypeConvertedProperty PEAK_ALTITUDE_FIRST_TRIGGERED_TIME = new TypeConvertedProperty<Long, Date>(
  GeoFence.class, "peakAltitudeFirstTriggeredTime", true,
  new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      return ((GeoFence_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  public static final Property DONE = new Property<>(GeoFence.class, "done");

  public static final TypeConvertedProperty MODIFICATION_DATE = new TypeConvertedProperty<Long, Date>(
  GeoFence.class, "modificationDate", true,
  new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      return ((GeoFence_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  /**
   * The order matches the column lists of the insert, update and creation queries.
   * getAllColumnProperties returns this same array instance, so callers share it and must not
   * change it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {GEO_CREATION_TRIGGER,ELEMENT_ID,CONFIG_ID,LAT,LNG,MAX_LAT,MAX_LNG,MIN_LAT,MIN_LNG,RADIUS,SPEED,SPEED_COMPARATOR,SPEED_PEAK_TIME,ALTITUDE,ALTITUDE_COMPARATOR,ALTITUDE_PEAK_TIME,PEAK_SPEED_FIRST_TRIGGERED_TIME,PEAK_ALTITUDE_FIRST_TRIGGERED_TIME,DONE,MODIFICATION_DATE};

  /**
   * This one converter is used in both directions: getDBValue when binding the three Date fields
   * and getModelValue when loading them.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property element_id = ELEMENT_ID;
  public static final Property configId = CONFIG_ID;
  public static final Property speed = SPEED;
  public static final Property altitude = ALTITUDE;
  /**
   * The holder's converter for Date must be a DateConverter; any other converter registered for
   * Date fails the cast when the adapter is built.
   */
  public GeoFence_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    // Wraps the single-model saver, so that saving a list of GeoFence models also goes through the
    // cached save path.
    return new CacheableListModelSaver<GeoFence>(getModelSaver());
  }

  @Override
  public final boolean delete(GeoFence model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, so it is gone even when super.delete
    // reports that no row was removed.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(GeoFence model, DatabaseWrapper wrapper) {
    // Decides existence by querying the database, not by looking at fields: it counts rows whose
    // elementId equals model.id and returns true when at least one row matches.
    return SQLite.selectCountOf().from(GeoFence.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  public final Object getElementId(final GeoFence model) {
    return model.id;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`elementId`"};
  }

  @Override
  public final Object getCachingId(final GeoFence model) {
    return getElementId(model);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(GeoFence model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only elementId is compared, so two models with the same id address the same row whatever
    // their other fields hold.
    clause.and(ELEMENT_ID.eq(model.id));
    return clause;
  }

  @Override
  public final long insert(GeoFence model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    // The model is added after super.insert, whatever row id that call returns, under the String
    // key model.id.
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(GeoFence model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // Once super.load has refreshed the fields from the row, the model is cached under its id.
    getModelCache().addModel(getCachingId(model), model);
  }

  /**
   * Each OrDefault read tolerates a missing column or a NULL value: the primitive int and float
   * fields then get 0, the six Integer fields get null, and the Strings get null. For example, a
   * row with speed NULL leaves model.code null, and the bind methods write it back as NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, GeoFence model) {
    // sequence
    model.sequence = cursor.getIntOrDefault("geoCreationTrigger");
    // id
    model.id = cursor.getStringOrDefault("elementId");
    // name
    model.name = cursor.getStringOrDefault("configId");
    // latitude
    model.latitude = cursor.getFloatOrDefault("lat");
    // longitude
    model.longitude = cursor.getFloatOrDefault("lng");
    // maxLatitude
    model.maxLatitude = cursor.getFloatOrDefault("maxLat");
    // maxLongitude
    model.maxLongitude = cursor.getFloatOrDefault("maxLng");
    // minLatitude
    model.minLatitude = cursor.getFloatOrDefault("minLat");
    // minLongitude
    model.minLongitude = cursor.getFloatOrDefault("minLng");
    // radius
    model.radius = cursor.getFloatOrDefault("radius");
    // code
    model.code = cursor.getIntOrDefault("speed", null);
    // subCode
    model.subCode = cursor.getIntOrDefault("speedComparator", null);
    // flags
    model.flags = cursor.getIntOrDefault("speedPeakTime", null);
    // minLevel
    model.minLevel = cursor.getIntOrDefault("altitude", null);
    // maxLevel
    model.maxLevel = cursor.getIntOrDefault("altitudeComparator", null);
    // priority
    model.priority = cursor.getIntOrDefault("altitudePeakTime", null);
    // lastEntered
    int index_lastEntered = cursor.getColumnIndex("peakSpeedFirstTriggeredTime");
    // getColumnIndex returns -1 when the cursor has no such column. In that case, and when the
    // value is NULL, the converter receives null instead of a Long.
    if(index_lastEntered != -1 && !cursor.isNull(index_lastEntered)) {
      model.lastEntered = dateConverter.getModelValue(cursor.getLong(index_lastEntered));
    } else {
      model.lastEntered = dateConverter.getModelValue(null);
    }
    // lastExited
    int index_lastExited = cursor.getColumnIndex("peakAltitudeFirstTriggeredTime");
    if(index_lastExited != -1 && !cursor.isNull(index_lastExited)) {
      model.lastExited = dateConverter.getModelValue(cursor.getLong(index_lastExited));
    } else {
      model.lastExited = dateConverter.getModelValue(null);
    }
    // enabled
    int index_enabled = cursor.getColumnIndex("done");
    // done holds the 1 or 0 written by the bind methods; an absent or NULL column reads as false.
    if(index_enabled != -1 && !cursor.isNull(index_enabled)) {
      model.enabled = cursor.getBoolean(index_enabled);
    } else {
      model.enabled = false;
    }
    // creationDate
    int index_creationDate = cursor.getColumnIndex("modificationDate");
    if(index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
      model.creationDate = dateConverter.getModelValue(cursor.getLong(index_creationDate));
    } else {
      model.creationDate = dateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean save(GeoFence model) {
    // The model is cached whatever super.save returns.
    boolean val = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return val;
  }

  @Override
  public final boolean save(GeoFence model, DatabaseWrapper wrapper) {
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean update(GeoFence model, DatabaseWrapper wrapper) {
    // Like save, this re-caches the model after the write, keyed by model.id.
    boolean model_exists = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return model_exists;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Reads elementId as a String so that the key equals the String returned by getCachingId when
    // the cache is looked up.
    return cursor.getString(cursor.getColumnIndex("elementId"));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final GeoFence newInstance() {
    return new GeoFence();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twenty placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement with
    // start 0. OR IGNORE leaves an existing row with the same elementId untouched instead of
    // failing on the key.
    return "INSERT OR IGNORE INTO `GeoFence`(`geoCreationTrigger`,`elementId`,`configId`,`lat`,`lng`,`maxLat`,`maxLng`,`minLat`,`minLng`,`radius`,`speed`,`speedComparator`,`speedPeakTime`,`altitude`,`altitudeComparator`,`altitudePeakTime`,`peakSpeedFirstTriggeredTime`,`peakAltitudeFirstTriggeredTime`,`done`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty SET placeholders plus a twenty-first for the WHERE key. bindToUpdateStatement binds
    // model.id at both the second and the last position, so the key column is rewritten with its
    // own value.
    return "UPDATE OR REPLACE `GeoFence` SET `geoCreationTrigger`=?,`elementId`=?,`configId`=?,`lat`=?,`lng`=?,`maxLat`=?,`maxLng`=?,`minLat`=?,`minLng`=?,`radius`=?,`speed`=?,`speedComparator`=?,`speedPeakTime`=?,`altitude`=?,`altitudeComparator`=?,`altitudePeakTime`=?,`peakSpeedFirstTriggeredTime`=?,`peakAltitudeFirstTriggeredTime`=?,`done`=?,`modificationDate`=? WHERE `elementId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Dates and the done flag are stored as INTEGER, coordinates and radius as REAL, and the only
    // key is the text column elementId.
    return "CREATE TABLE IF NOT EXISTS `GeoFence`(`geoCreationTrigger` INTEGER, `elementId` TEXT, `configId` TEXT, `lat` REAL, `lng` REAL, `maxLat` REAL, `maxLng` REAL, `minLat` REAL, `minLng` REAL, `radius` REAL, `speed` INTEGER, `speedComparator` INTEGER, `speedPeakTime` INTEGER, `altitude` INTEGER, `altitudeComparator` INTEGER, `altitudePeakTime` INTEGER, `peakSpeedFirstTriggeredTime` INTEGER, `peakAltitudeFirstTriggeredTime` INTEGER, `done` INTEGER, `modificationDate` INTEGER, PRIMARY KEY(`elementId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `GeoFence` WHERE `elementId`=?";
  }

  @Override
  public final String getTableName() {
    return "`GeoFence`";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, GeoFence model) {
    // Positions follow getUpdateStatementQuery one to one: Integer fields and null dates are bound
    // as NULL, and enabled is bound as 1 or 0.
    statement.bindLong(1, model.sequence);
    statement.bindStringOrNull(2, model.id);
    statement.bindStringOrNull(3, model.name);
    statement.bindDouble(4, model.latitude);
    statement.bindDouble(5, model.longitude);
    statement.bindDouble(6, model.maxLatitude);
    statement.bindDouble(7, model.maxLongitude);
    statement.bindDouble(8, model.minLatitude);
    statement.bindDouble(9, model.minLongitude);
    statement.bindDouble(10, model.radius);
    statement.bindNumberOrNull(11, model.code);
    statement.bindNumberOrNull(12, model.subCode);
    statement.bindNumberOrNull(13, model.flags);
    statement.bindNumberOrNull(14, model.minLevel);
    statement.bindNumberOrNull(15, model.maxLevel);
    statement.bindNumberOrNull(16, model.priority);
    Date lastEntered = model.lastEntered;
    // A set date is stored as the Long that dateConverter.getDBValue returns; a null date is
    // stored as NULL rather than passed to the converter.
    statement.bindNumberOrNull(17, lastEntered != null?dateConverter.getDBValue(lastEntered):null);
    Date lastExited = model.lastExited;
    statement.bindNumberOrNull(18, lastExited != null?dateConverter.getDBValue(lastExited):null);
    statement.bindLong(19, model.enabled?1L:0L);
    Date creationDate = model.creationDate;
    statement.bindNumberOrNull(20, creationDate != null?dateConverter.getDBValue(creationDate):null);
    // Binds the WHERE key, so the row updated is the one whose elementId equals model.id.
    statement.bindStringOrNull(21, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, GeoFence model) {
    statement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, GeoFence model, int start) {
    // Every position is offset by start. With start 0, sequence goes to placeholder 1 and
    // creationDate to placeholder 20, matching getCompiledStatementQuery.
    statement.bindLong(start + 1, model.sequence);
    statement.bindStringOrNull(start + 2, model.id);
    statement.bindStringOrNull(start + 3, model.name);
    statement.bindDouble(start + 4, model.latitude);
    statement.bindDouble(start + 5, model.longitude);
    statement.bindDouble(start + 6, model.maxLatitude);
    statement.bindDouble(start + 7, model.maxLongitude);
    statement.bindDouble(start + 8, model.minLatitude);
    statement.bindDouble(start + 9, model.minLongitude);
    statement.bindDouble(start + 10, model.radius);
    statement.bindNumberOrNull(start + 11, model.code);
    statement.bindNumberOrNull(start + 12, model.subCode);
    statement.bindNumberOrNull(start + 13, model.flags);
    statement.bindNumberOrNull(start + 14, model.minLevel);
    statement.bindNumberOrNull(start + 15, model.maxLevel);
    statement.bindNumberOrNull(start + 16, model.priority);
    Date lastEntered = model.lastEntered;
    statement.bindNumberOrNull(start + 17, lastEntered != null?dateConverter.getDBValue(lastEntered):null);
    Date lastExited = model.lastExited;
    statement.bindNumberOrNull(start + 18, lastExited != null?dateConverter.getDBValue(lastExited):null);
    statement.bindLong(start + 19, model.enabled?1L:0L);
    Date creationDate = model.creationDate;
    statement.bindNumberOrNull(start + 20, creationDate != null?dateConverter.getDBValue(creationDate):null);
  }

  @Override
  public final boolean cachingEnabled() {
    // Returning true makes this adapter keep the model cache that the insert, load, save, update
    // and delete overrides maintain.
    return true;
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // List queries read each row's elementId through getCachingColumnValueFromCursor and check the
    // cache under that key before creating a new GeoFence.
    return new SingleKeyCacheableListModelLoader<GeoFence>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    // Single-row queries use the same cache lookup by elementId as the list loader.
    return new SingleKeyCacheableModelLoader<GeoFence>(getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return GeoFence.class;
  }
}
