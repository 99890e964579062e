/*
 * Maps ToggleState objects to the `ToggleState` SQLite table and keeps an id-keyed model cache in
 * step with writes. Static Property fields name the columns for queries. loadFromCursor turns a
 * row into a model, and the bind methods turn a model into statement parameters, converting Date
 * fields to longs through one DateConverter taken from the database holder. Insert, save, update
 * and load call the base method and then cache the model under its id, while delete evicts it
 * first. Several columns fill differently named fields, such as stateString into state and number
 * into sortKey.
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
 * One instance serves the table. Its dateConverter is also what the static date properties use,
 * which they reach by asking FlowManager for the adapter registered for the table and casting it
 * to this class.
 */
public final class ToggleState_Table extends ModelAdapter<ToggleState> {
    /**
     * Primary key. A value of 0 or below means not yet stored (see exists), and AUTOINCREMENT in
     * the creation query assigns the value on insert.
     */
    public static final Property<Long> id = new Property<>(ToggleState.class, "id");

    public static final Property<String> subtitle = new Property<>(ToggleState.class, "subtitle");

    public static final Property<String> titleActive = new Property<>(ToggleState.class, "titleActive");

    public static final Property<String> subtitleActive = new Property<>(ToggleState.class, "subtitleActive");

    /**
     * Column stateString fills model.state, and stateStringActive fills model.stateActive.
     */
    public static final Property<String> stateString = new Property<>(ToggleState.class, "stateString");

    public static final Property<String> stateStringActive = new Property<>(ToggleState.class, "stateStringActive");

    public static final Property<String> imageResourceNameActive = new Property<>(ToggleState.class, "imageResourceNameActive");

    /**
     * Stored as INTEGER 1 or 0 and loaded into model.stateChanged, not into a field named
     * isActive.
     */
    public static final Property<Boolean> isActive = new Property<>(ToggleState.class, "isActive");

    public static final Property<Boolean> justReadOnActive = new Property<>(ToggleState.class, "justReadOnActive");

    /**
     * Fills model.sortKey. It may be NULL, since it is bound with bindNumberOrNull and read with a
     * null default.
     */
    public static final Property<Integer> number = new Property<>(ToggleState.class, "number");

    /**
     * Fills model.confirmationDuty, stored as 1 or 0 like the other booleans.
     */
    public static final Property<Boolean> isConfirmationDuty = new Property<>(ToggleState.class, "isConfirmationDuty");

    public static final Property<Boolean> showStopWatch = new Property<>(ToggleState.class, "showStopWatch");

    /**
     * Stored as a long produced by dateConverter and loaded into model.stateDate. The getter casts
     * the adapter registered for the table to this class to reach that converter instance.
     */
    public static final TypeConvertedProperty<Long, Date> stopWatchTime = new TypeConvertedProperty<>(ToggleState.class, "stopWatchTime", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
    public TypeConverter getTypeConverter(Class<?> table) {
                    return ((ToggleState_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
                }
            });

    /**
     * Fills model.confirmationDutyText. The matching active column on confirmationTextActive fills
     * model.confirmationDutyTextActive.
     */
    public static final Property<String> confirmationText = new Property<>(ToggleState.class, "confirmationText");

    public static final Property<Boolean> isConfirmationDutyActive = new Property<>(ToggleState.class, "isConfirmationDutyActive");

    public static final Property<String> confirmationTextActive = new Property<>(ToggleState.class, "confirmationTextActive");

    public static final Property<Boolean> showTimeValue = new Property<>(ToggleState.class, "showTimeValue");

    public static final Property<Long> timeValue = new Property<>(ToggleState.class, "timeValue");

    public static final Property<String> timeValueDescription = new Property<>(ToggleState.class, "timeValueDescription");

    public static final Property<String> timeValueUnit = new Property<>(ToggleState.class, "timeValueUnit");

    public static final Property<Long> timeValueInterval = new Property<>(ToggleState.class, "timeValueInterval");

    /**
     * Converted between Date and long the same way as stopWatchTime, through the same adapter's
     * converter.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<>(ToggleState.class,
            "modificationDate", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
    public TypeConverter getTypeConverter(Class<?> table) {
                    return ((ToggleState_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
                }
            });

    public static final Property<String> configId = new Property<>(ToggleState.class, "configId");

    public static final Property<String> title = new Property<>(ToggleState.class, "title");

    /**
     * This order must match the column order of the INSERT statements and the bind indices in bindToInsertStatement
     * and g. Reordering one without the others shifts values into the wrong columns.
     */
    public static final IProperty[] allProperties = new IProperty[]{id, modificationDate, configId, title,subtitle,titleActive,subtitleActive,
    stateString,stateStringActive, imageResourceNameActive,isActive,justReadOnActive,number,isConfirmationDuty,showStopWatch,stopWatchTime,confirmationText,
    isConfirmationDutyActive,confirmationTextActive,showTimeValue,timeValue,timeValueDescription,timeValueUnit, timeValueInterval};

    /**
     * Non-unique index (false) named togglestate_configId over configId alone, so several rows may
     * share one configId.
     */
    public static final IndexProperty<ToggleState> ConfigIdIndex = new IndexProperty<>("togglestate_configId", false, ToggleState.class, configId);

  /**
   * Set once in the constructor. It is shared by loadFromCursor, the three bind methods and the
   * static date properties.
   */
  private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property<Long> idProperty = id;
    public static final Property<String> configIdProperty = configId;
    public static final IndexProperty<ToggleState> configIdIndex = ConfigIdIndex;
    public static final IndexProperty index_togglestate_configId = ConfigIdIndex;
  /**
   * Casts whatever converter the holder registered for Date to DateConverter. Any other converter
   * class there would throw ClassCastException when the adapter is built.
   */
  public ToggleState_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * List saves reuse the single-model saver from getModelSaver, wrapped in DBFlow's cacheable list
   * saver.
   */
  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<ToggleState>(getModelSaver());
  }

  @Override
  public final boolean delete(ToggleState model, DatabaseWrapper wrapper) {
        // Evicts before deleting, by the id key, so the cache drops the model even when the row
        // delete returns false.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

  @Override
  public final boolean exists(ToggleState model, DatabaseWrapper wrapper) {
      // Decides existence from the id alone, without a query. Any id above 0 counts as stored, so
      // a new model with id 0 or a negative id is treated as not yet in the table.
      return model.id > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    // id is the only caching column, which is what the single-key cacheable loaders below work
    // with.
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(ToggleState model) {
    // Read by the auto-increment saver. After an insert, the field holds the generated id written
    // through updateAutoIncrement.
    return model.id;
  }

  public final Object getId(ToggleState model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(ToggleState model) {
     // The cache key is the id boxed from getId. Keys built from rows come from
     // getCachingColumnValueFromCursor and must compare equal to these.
     return getId(model);
    }

  @Override
  public final ModelSaver createSingleModelSaver() {
      // DBFlow's auto-increment saver, which passes the generated row id back through
      // updateAutoIncrement.
      return new AutoIncrementModelSaver();
    }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ToggleState model) {
    OperatorGroup ret = OperatorGroup.clause();

    // Rows are matched by id only. An unsaved model with id 0 matches no generated row, since
    // SQLite AUTOINCREMENT ids start at 1.
    ret.and(id.eq(model.id));
    return ret;
  }

  @Override
  public final long insert(ToggleState model, DatabaseWrapper wrapper) {
        // Insert, then cache. The model is cached under its id after super.insert returns; by then the
        // insert path can have assigned the generated id through updateAutoIncrement, so the cache key is not the
        // pre-insert 0.
        long rowId = super.insert(model, wrapper);
      getModelCache().addModel(getCachingId(model), model);
      return rowId;
    }

  @Override
  public final void load(ToggleState model, DatabaseWrapper wrapper) {
      // Refreshes the model's fields from its row, found through the primary condition on id, and
      // then caches it under that id.
      super.load(model, wrapper);
      getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ToggleState model) {
    // Every column is looked up by name, so the cursor's column order does not matter. The
    // OrDefault getters cover columns that are absent or NULL.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // When the date column is absent or NULL, the converter receives null instead of a long read
    // from the cursor.
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
        model.modificationDate = this.dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
        model.modificationDate = this.dateConverter.getModelValue((Long)null);
    }

    model.configId = cursor.getStringOrDefault("configId");
    model.title = cursor.getStringOrDefault("title");
    model.subtitle = cursor.getStringOrDefault("subtitle");
      model.titleActive = cursor.getStringOrDefault("titleActive");
    model.subtitleActive = cursor.getStringOrDefault("subtitleActive");
    model.state = cursor.getStringOrDefault("stateString");
      model.stateActive = cursor.getStringOrDefault("stateStringActive");
    model.imageResourceNameActive = cursor.getStringOrDefault("imageResourceNameActive");
      // Booleans are stored as 0 or 1. An absent or NULL column loads as false, and the isActive
      // column feeds model.stateChanged.
      int index_isActive = cursor.getColumnIndex("isActive");
      if(index_isActive != -1 && !cursor.isNull(index_isActive)){
          model.stateChanged = cursor.getBoolean(index_isActive);
      }else{
          model.stateChanged = false;
      }

      int index_justReadOnActive = cursor.getColumnIndex("justReadOnActive");
      if(index_justReadOnActive != -1 && !cursor.isNull(index_justReadOnActive)){
          model.justReadOnActive = cursor.getBoolean(index_justReadOnActive);
      }else{
          model.justReadOnActive = false;
      }

      // Passing null as the default keeps a NULL number column as null in sortKey rather than 0.
      model.sortKey = cursor.getIntOrDefault("number", null);

      int index_isConfirmationDuty = cursor.getColumnIndex("isConfirmationDuty");
      if(index_isConfirmationDuty != -1 && !cursor.isNull(index_isConfirmationDuty)){
          model.confirmationDuty = cursor.getBoolean(index_isConfirmationDuty);
      }else{
          model.confirmationDuty = false;
      }
      int index_showStopWatch = cursor.getColumnIndex("showStopWatch");
      if(index_showStopWatch != -1 && !cursor.isNull(index_showStopWatch)){
          model.showStopWatch = cursor.getBoolean(index_showStopWatch);
      }else{
          model.showStopWatch = false;
      }

      // stopWatchTime goes into stateDate, converted the same way as modificationDate above.
      int index_stopWatchTime = cursor.getColumnIndex("stopWatchTime");
      if(index_stopWatchTime != -1 && !cursor.isNull(index_stopWatchTime)){
          model.stateDate = this.dateConverter.getModelValue(cursor.getLong(index_stopWatchTime));
      }else{
          model.stateDate = this.dateConverter.getModelValue((Long)null);
      }

      model.confirmationDutyText = cursor.getStringOrDefault("confirmationText");

      int index_isConfirmationDutyActive = cursor.getColumnIndex("isConfirmationDutyActive");
      if(index_isConfirmationDutyActive != -1 && !cursor.isNull(index_isConfirmationDutyActive)){
          model.confirmationDutyActive = cursor.getBoolean(index_isConfirmationDutyActive);
      }else{
          model.confirmationDutyActive  = false;
      }

      model.confirmationDutyTextActive = cursor.getStringOrDefault("confirmationTextActive");

      int index_showTimeValue = cursor.getColumnIndex("showTimeValue");
      if(index_showTimeValue != -1 && !cursor.isNull(index_showTimeValue)){
          model.showTimeValue = cursor.getBoolean(index_showTimeValue);
      }else{
          model.showTimeValue = false;
      }

      // timeValue and timeValueInterval fall back to 0 when the column is absent or NULL.
      model.timeValue = cursor.getIntOrDefault("timeValue");
      model.timeValueDescription =cursor.getStringOrDefault("timeValueDescription");
      model.timeValueUnit = cursor.getStringOrDefault("timeValueUnit");
      model.timeValueInterval = cursor.getIntOrDefault("timeValueInterval");
    }



  @Override
  public final IProperty[] getAllColumnProperties() {
       // Returns the same array instance on every call, in the column order documented on
       // allProperties.
       return allProperties;
    }

  @Override
  public final ToggleState newInstance() {
      return new ToggleState();
    }

  @Override
  public final boolean save(ToggleState model) {
      // The model is cached whatever save returns, under the id it holds after the save.
      boolean result = super.save(model);
      getModelCache().addModel(getCachingId(model), model);
      return result;
    }

  @Override
  public final boolean save(ToggleState model, DatabaseWrapper wrapper) {
      boolean result = super.save(model, wrapper);
      getModelCache().addModel(getCachingId(model), model);
      return result;
    }

  @Override
  public final boolean update(ToggleState model, DatabaseWrapper wrapper) {
      // As with save, the model is cached under its id whether or not the update reports success.
      boolean result = super.update(model, wrapper);
      getModelCache().addModel(getCachingId(model), model);
      return result;
    }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
      // Cache key read straight from the cursor. It must stay the same type (long) as the key getCachingId
      // produces, or cache lookups miss.
      return cursor.getLong(cursor.getColumnIndex("id"));
    }

  @Override
  public final void updateAutoIncrement(ToggleState model, Number number) {
      // Stores the SQLite row id produced by the insert. The caching step in insert then reads it
      // back through getCachingId.
      model.id = number.longValue();
    }

  @Override
  public final String getCompiledStatementQuery() {
      // Used together with bindToStatement: 24 columns including id, filled by bind indices 1 to
      // 24. With OR IGNORE, SQLite skips a row whose id already exists instead of failing.
      return "INSERT OR IGNORE INTO `ToggleState`(`id`,`modificationDate`,`configId`,`title`," +
              "`subtitle`,`titleActive`,`subtitleActive`,`stateString`," +
              "`stateStringActive`,`imageResourceNameActive`," +
              "`isActive`,`justReadOnActive`,`number`," +
              "`isConfirmationDuty`,`showStopWatch`,`stopWatchTime`,`confirmationText`," +
              "`isConfirmationDutyActive`,`confirmationTextActive`,`showTimeValue`,`timeValue`," +
              "`timeValueDescription`,`timeValueUnit`,`timeValueInterval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

  @Override
  public final String getCreationQuery() {
      // Booleans and dates are INTEGER columns, holding 0/1 and converter longs. AUTOINCREMENT
      // stops SQLite from reusing the ids of deleted rows.
      return "CREATE TABLE IF NOT EXISTS `ToggleState`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
              "`modificationDate` INTEGER, `configId` TEXT, " +
              "`title` TEXT, `subtitle` TEXT, `titleActive` TEXT, " +
              "`subtitleActive` TEXT, `stateString` TEXT, " +
              "`stateStringActive` TEXT, `imageResourceNameActive` TEXT, " +
              "`isActive` INTEGER, `justReadOnActive` INTEGER, `number` INTEGER, " +
              "`isConfirmationDuty` INTEGER, `showStopWatch` INTEGER, `stopWatchTime` INTEGER, " +
              "`confirmationText` TEXT, `isConfirmationDutyActive` INTEGER, `confirmationTextActive` TEXT, " +
              "`showTimeValue` INTEGER, `timeValue` INTEGER, `timeValueDescription` TEXT, " +
              "`timeValueUnit` TEXT, `timeValueInterval` INTEGER" +
              ")";
    }

  @Override
  public final String getDeleteStatementQuery() {
      // The single parameter is the id, bound by bindToDeleteStatement at index 1.
      return "DELETE FROM `ToggleState` WHERE `id`=?";
    }

  @Override
  public final String getInsertStatementQuery() {
      // Leaves out id so that SQLite assigns it. Its 23 placeholders are filled by
      // bindToInsertStatement with start 0, at indices 1 to 23.
      return "INSERT OR IGNORE INTO `ToggleState`(`modificationDate`,`configId`,`title`," +
              "`subtitle`,`titleActive`,`subtitleActive`," +
              "`stateString`,`stateStringActive`,`imageResourceNameActive`,`isActive`," +
              "`justReadOnActive`,`number`,`isConfirmationDuty`,`showStopWatch`," +
              "`stopWatchTime`,`confirmationText`,`isConfirmationDutyActive`,`confirmationTextActive`," +
              "`showTimeValue`,`timeValue`,`timeValueDescription`,`timeValueUnit`," +
              "`timeValueInterval`" +
              ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

  @Override
  public final String getTableName() {
      return "`ToggleState`";
    }

  @Override
  public final String getUpdateStatementQuery() {
      // 24 SET values plus the id in WHERE, 25 parameters in all, bound by bindToUpdateStatement.
      // With OR REPLACE, SQLite deletes another row that would hit a unique or primary-key
      // conflict instead of failing.
      return "UPDATE OR REPLACE `ToggleState` SET `id`=?,`modificationDate`=?,`configId`=?," +
              "`title`=?,`subtitle`=?,`titleActive`=?,`subtitleActive`=?," +
              "`stateString`=?,`stateStringActive`=?,`imageResourceNameActive`=?," +
              "`isActive`=?,`justReadOnActive`=?,`number`=?," +
              "`isConfirmationDuty`=?,`showStopWatch`=?,`stopWatchTime`=?,`confirmationText`=?," +
              "`isConfirmationDutyActive`=?,`confirmationTextActive`=?,`showTimeValue`=?,`timeValue`=?," +
              "`timeValueDescription`=?,`timeValueUnit`=?,`timeValueInterval`=? WHERE `id`=?";
    }

  @Override
  public final ListModelLoader createListModelLoader() {
      // A cacheable list loader keyed on the single caching column, so rows whose id is already
      // cached can be served from the cache.
      return new SingleKeyCacheableListModelLoader<ToggleState>(getModelClass());

    }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
      // The single-row counterpart of the list loader, keyed on id as well.
      return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

  @Override
  public final Class getModelClass() {
      return ToggleState.class;
    }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ToggleState model) {
      statement.bindLong(1, model.id);
    }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ToggleState model, int start) {
      // Indices are start + n. With start 0 (insert statement), modificationDate lands on 1 and
      // timeValueInterval on 23. With start 1 (bindToStatement), they land on 2 and 24, after the
      // id at 1. A null date binds SQL NULL without calling the converter.
      statement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
      statement.bindStringOrNull(start + 2, model.configId);
      statement.bindStringOrNull(start + 3, model.title);
      statement.bindStringOrNull(start + 4, model.subtitle);
      statement.bindStringOrNull(start + 5, model.titleActive);
      statement.bindStringOrNull(start + 6, model.subtitleActive);
      statement.bindStringOrNull(start + 7, model.state);
      statement.bindStringOrNull(start + 8, model.stateActive);
      statement.bindStringOrNull(start + 9, model.imageResourceNameActive);
      // true binds 1 and false binds 0, which loadFromCursor reads back with getBoolean.
      statement.bindLong(start + 10, model.stateChanged ? 1 : 0);
      statement.bindLong(start + 11, model.justReadOnActive ? 1 : 0);
      // sortKey may be null, and then SQL NULL is bound.
      statement.bindNumberOrNull(start + 12, model.sortKey);
      statement.bindLong(start + 13, model.confirmationDuty ? 1: 0);
      statement.bindLong(start + 14, model.showStopWatch ? 1: 0);
      statement.bindNumberOrNull(start + 15, model.stateDate != null ? dateConverter.getDBValue(model.stateDate) : null);
      statement.bindStringOrNull(start + 16, model.confirmationDutyText);
      statement.bindLong(start + 17, model.confirmationDutyActive? 1: 0);
      statement.bindStringOrNull(start + 18, model.confirmationDutyTextActive);
      statement.bindLong(start + 19, model.showTimeValue ? 1: 0);
      statement.bindLong(start + 20, model.timeValue) ;
      statement.bindStringOrNull(start + 21, model.timeValueDescription);
      statement.bindStringOrNull(start + 22, model.timeValueUnit);
      statement.bindLong(start + 23, model.timeValueInterval);
    }

  @Override
  public final boolean cachingEnabled() {
      // Turns on the id-keyed model cache that insert, save, update, load and delete maintain.
      return true;
    }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ToggleState model) {
      // Binds the id first, then the insert fields shifted by one, to fill the 24-column compiled
      // INSERT.
      statement.bindLong(1, model.id);
      bindToInsertStatement(statement, model, 1);
    }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ToggleState model) {
      // Index 1 sets id to its current value, and the same id at 25 selects the row in the WHERE
      // clause. Indices 2 to 24 follow bindToInsertStatement's order shifted by one.
      statement.bindLong(1, model.id);
      statement.bindNumberOrNull(2, model.modificationDate != null ?dateConverter.getDBValue(model.modificationDate) : null);
      statement.bindStringOrNull(3, model.configId);
      statement.bindStringOrNull(4, model.title);
      statement.bindStringOrNull(5, model.subtitle);
      statement.bindStringOrNull(6, model.titleActive);
      statement.bindStringOrNull(7, model.subtitleActive);
      statement.bindStringOrNull(8, model.state);
      statement.bindStringOrNull(9, model.stateActive);
      statement.bindStringOrNull(10, model.imageResourceNameActive);
      statement.bindLong(11, model.stateChanged ? 1 : 0);
      statement.bindLong(12, model.justReadOnActive ? 1 : 0);
      statement.bindNumberOrNull(13, model.sortKey);
      statement.bindLong(14, model.confirmationDuty ? 1: 0);
      statement.bindLong(15, model.showStopWatch ? 1: 0);
      statement.bindNumberOrNull(16, model.stateDate != null ? dateConverter.getDBValue(model.stateDate) : null);
      statement.bindStringOrNull(17, model.confirmationDutyText);
      statement.bindLong(18, model.confirmationDutyActive? 1: 0);
      statement.bindStringOrNull(19, model.confirmationDutyTextActive);
      statement.bindLong(20, model.showTimeValue ? 1: 0);
      statement.bindLong(21, model.timeValue) ;
      statement.bindStringOrNull(22, model.timeValueDescription);
      statement.bindStringOrNull(23, model.timeValueUnit);
      statement.bindLong(24, model.timeValueInterval);

      statement.bindLong(25, model.id);
    }
}
