/*
 * Maps Worktime objects to the SQLite table `Worktime` for DBFlow. It declares the columns as
 * query properties, creates the table, turns rows into objects and objects into bound statement
 * values, and keeps a per-id model cache in step with writes. The weekday goes through
 * WeekdaysTypeConverter and both times go through the Date converter registered with the database
 * holder, so the table stores only integers. The id column is the single cache key: insert, save,
 * update and load re-add the model under its id after the database call, while delete evicts it
 * first.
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

import de.zenvimex.logistics.habbl.work.database.typeconverter.WeekdaysTypeConverter;
import de.zenvimex.logistics.habbl.work.enums.Weekdays;

import java.util.Date;

/**
 * This is generated code. Please do not modify.
 */
public final class Worktime_Table extends ModelAdapter<Worktime> {
  /**
   * Primary Key
   **/
  public static final Property<Long> id = new Property<>(Worktime.class, "id");

  /**
   * Queries built on this property get their converter from the adapter instance registered for
   * the model class, so a Weekdays value in a condition is stored the same way as when the adapter
   * binds a row.
   */
  public static final TypeConvertedProperty<Integer, Weekdays> dayOfWeek = new TypeConvertedProperty<>(Worktime.class, "dayOfWeek", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      Worktime_Table adapter = (Worktime_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.weekdaysConverter;
    }
  });

  /**
   * Like dayOfWeek, the Date becomes the column's Long through the adapter's dateConverter, which
   * is the same instance used for the end column and for row binding.
   */
  public static final TypeConvertedProperty<Long, Date> begin = new TypeConvertedProperty<>(Worktime.class, "begin", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      Worktime_Table adapter = (Worktime_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> end = new TypeConvertedProperty<>(Worktime.class, "end", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      Worktime_Table adapter = (Worktime_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  /**
   * Column order id, dayOfWeek, begin, end matches the creation query, the compiled insert and
   * update bind positions 1 to 4.
   */
  public static final IProperty[] allProperties = new IProperty[]{id, dayOfWeek, begin, end};

  /**
   * Created per adapter instead of being fetched from the holder as dateConverter is; the property
   * getters above reach this field through the registered adapter instance.
   */
  private final WeekdaysTypeConverter weekdaysConverter = new WeekdaysTypeConverter();

  private final DateConverter dateConverter;

  public Worktime_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Construction fails with a ClassCastException if the converter the holder registers for Date
    // is not a DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Worktime> getModelClass() {
    return Worktime.class;
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<>(getModelSaver());
  }

  @Override
  public final boolean delete(Worktime model, DatabaseWrapper wrapper) {
    // Evicts before the delete so the cacheable loaders cannot hand back this object for an id
    // whose row is gone.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(Worktime model) {
    // Before the first insert this is 0; updateAutoIncrement later replaces it with the row id
    // SQLite assigned.
    return model.id;
  }

  @Override
  public final boolean exists(Worktime model, DatabaseWrapper wrapper) {
    // Decided without touching the database: id 0, the default of an unsaved long field, counts as
    // not existing, and any positive id counts as existing even if that row was removed elsewhere.
    return model.id > 0;
  }

  public final Object getIdValue(Worktime model) {
    return model.id;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // Works with the two insert queries below: one leaves id to SQLite's AUTOINCREMENT, and the
    // other writes the model's own id.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Object getCachingId(Worktime model) {
    // The cache key is the row id, the same value getCachingColumnValueFromCursor reads from `id`,
    // so rows loaded from a cursor and models saved here meet under one key.
    return getIdValue(model);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Worktime model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final long insert(Worktime model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    // Cached only after the insert, because the insert assigns the row id through
    // updateAutoIncrement; caching first would key a new model under 0.
    getModelCache().addModel(getCachingId(model), model);
    return id;
  }

  @Override
  public final void load(Worktime model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final String getTableName() {
    return "`Worktime`";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Worktime model) {
    // getLongOrDefault yields 0 when the id column is absent or NULL, and exists() then treats
    // that model as not stored.
    model.id = cursor.getLongOrDefault("id");
    // Column dayOfWeek fills the field weekday. getColumnIndex gives -1 when the cursor lacks the
    // column, and both that case and SQL NULL pass null to the converter, which decides the
    // resulting weekday.
    int index_dayOfWeek= cursor.getColumnIndex("dayOfWeek");
    if(index_dayOfWeek != -1 && !cursor.isNull(index_dayOfWeek)) {
      model.weekday = weekdaysConverter.getModelValue(cursor.getInt(index_dayOfWeek));
    } else {
      model.weekday = weekdaysConverter.getModelValue(null);
    }
    int index_begin= cursor.getColumnIndex("begin");
    // Columns begin and end fill startDate and endDate; a missing or NULL column goes through
    // getModelValue(null), which DateConverter turns into a null Date.
    if(index_begin != -1 && !cursor.isNull(index_begin)) {
      model.startDate = dateConverter.getModelValue(cursor.getLong(index_begin));
    } else {
      model.startDate = dateConverter.getModelValue(null);
    }
    int index_end= cursor.getColumnIndex("end");
    if(index_end != -1 && !cursor.isNull(index_end)) {
      model.endDate = dateConverter.getModelValue(cursor.getLong(index_end));
    } else {
      model.endDate = dateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean save(Worktime model) {
    // The row is written first so that an id assigned during the save is the key the model is
    // cached under.
    boolean delete = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return delete;
  }

  @Override
  public final boolean save(Worktime model, DatabaseWrapper wrapper) {
    boolean exists = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return exists;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Cacheable loaders read this key from each row to find an already cached object before
    // building a new one.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final Worktime newInstance() {
    return new Worktime();
  }

  @Override
  public final boolean update(Worktime model, DatabaseWrapper wrapper) {
    boolean save = super.update(model, wrapper);
    // Re-caching after the update makes this instance the cached object for its id, replacing any
    // other copy held there.
    getModelCache().addModel(getCachingId(model), model);
    return save;
  }

  @Override
  public final void updateAutoIncrement(Worktime model, Number newRowId) {
    // Called with the row id SQLite assigned, which makes model.id positive after the first
    // insert.
    model.id = newRowId.longValue();
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Worktime model) {
    // Positions follow getUpdateStatementQuery: 1 sets id, 2 to 4 set the converted columns and 5
    // is the WHERE id, so id is bound twice and the row keeps its id.
    statement.bindLong(1, model.id);
    Weekdays weekday = model.weekday;
    // A null weekday, start or end is bound as SQL NULL and is never passed to a converter.
    statement.bindNumberOrNull(2, weekday != null ? weekdaysConverter.getDBValue(weekday) : null);
    Date startDate = model.startDate;
    statement.bindNumberOrNull(3, startDate != null ? dateConverter.getDBValue(startDate) : null);
    Date endDate = model.endDate;
    statement.bindNumberOrNull(4, endDate != null ? dateConverter.getDBValue(endDate) : null);
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Worktime model) {
    // Fills the compiled query's four placeholders: id goes at 1, and start 1 shifts the other
    // columns to 2, 3 and 4.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Worktime model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Worktime model, int start) {
    Weekdays weekday = model.weekday;
    // Positions run from start + 1 to start + 3. With start 0 they fill the three placeholders of
    // getInsertStatementQuery; with start 1 they fill the last three of the compiled query.
    statement.bindNumberOrNull(start + 1, weekday != null ? weekdaysConverter.getDBValue(weekday) : null);
    Date startDate = model.startDate;
    statement.bindNumberOrNull(start + 2, startDate != null ? dateConverter.getDBValue(startDate) : null);
    Date endDate = model.endDate;
    statement.bindNumberOrNull(start + 3, endDate != null ? dateConverter.getDBValue(endDate) : null);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite's AUTOINCREMENT assigns it; OR IGNORE makes a conflicting row get skipped
    // instead of raising an error.
    return "INSERT OR IGNORE INTO `Worktime`(`dayOfWeek`,`begin`,`end`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id for models that already carry one; under OR IGNORE an existing row with that id
    // is left unchanged.
    return "INSERT OR IGNORE INTO `Worktime`(`id`,`dayOfWeek`,`begin`,`end`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // With OR REPLACE, a uniqueness conflict caused by the new values deletes the other row
    // instead of failing.
    return "UPDATE OR REPLACE `Worktime` SET `id`=?,`dayOfWeek`=?,`begin`=?,`end`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Worktime` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // All four columns are INTEGER: dayOfWeek holds the weekday converter's Integer, while begin
    // and end hold the Date converter's Long.
    return "CREATE TABLE IF NOT EXISTS `Worktime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dayOfWeek` INTEGER, `begin` INTEGER, `end` INTEGER)";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders consult the model cache by the `id` key, so a query may return the same object
    // instance that an earlier save or load cached.
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }
}
