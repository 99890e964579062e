/*
 * Maps Configuration objects to the `Configuration` SQLite table through DBFlow. It declares one
 * query property per column, builds the create, insert, update and delete SQL, binds model fields
 * to statement slots and copies cursor rows back into models. Dates travel as longs through the
 * DateConverter taken from the database holder, booleans as 1 or 0, and the Element reference as
 * the two columns element_id and element_contextKey. Insert, both saves, update and load put the
 * model in the adapter's model cache under its configurationId, and delete removes it. Each write
 * also reaches the model's Rule list through the Rule adapter whenever getRules returns a non-null
 * list.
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

public final class Configuration_Table extends ModelAdapter<Configuration> {
  /**
   * Date column stored as INTEGER. The getter holds no converter of its own: it looks up the
   * registered Configuration_Table adapter for the table class and returns that adapter's
   * dateConverter. The adapter must therefore be registered with FlowManager before this property
   * converts any value.
   */
  public static final TypeConvertedProperty<Long, Date> creationDate =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "creationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final Property<String> id = new Property<String>(Configuration.class, "id");

  public static final Property<String> appConfigurationId = new Property<String>(Configuration.class, "appConfigurationId");

  public static final Property<String> owningIdentityPrincipalId = new Property<String>(Configuration.class, "owningIdentityPrincipalId");

  public static final Property<String> owningIdentityPrincipalName = new Property<String>(Configuration.class, "owningIdentityPrincipalName");

  public static final Property<String> executingIdentityPrincipalId = new Property<String>(Configuration.class, "executingIdentityPrincipalId");

  /**
   * Same converter lookup as creationDate; this column is sixth in the table, just before
   * language.
   */
  public static final TypeConvertedProperty<Long, Date> creationDateGroup =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "creationDateGroup", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final Property<String> language = new Property<String>(Configuration.class, "language");

  public static final TypeConvertedProperty<Long, Date> accepted =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "accepted", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final Property<Boolean> autoAccepted = new Property<Boolean>(Configuration.class, "autoAccepted");

  public static final TypeConvertedProperty<Long, Date> declined =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "declined", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> delivered =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "delivered", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> measuringPointStarted =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "measuringPointStarted", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> measuringPointDone =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "measuringPointDone", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  /**
   * The column keeps this spelling in every SQL string and in ALL_COLUMN_PROPERTIES, while
   * loadFromCursor and the bind methods read and write the model field jsonParsed.
   */
  public static final Property<Boolean> jsonParced = new Property<Boolean>(Configuration.class, "jsonParced");

  public static final Property<Boolean> pendingDeletion = new Property<Boolean>(Configuration.class, "pendingDeletion");

  public static final Property<Boolean> allowReadMode = new Property<Boolean>(Configuration.class, "allowReadMode");

  /**
   * element_id and element_contextKey together carry the Element reference. In getCreationQuery
   * they form the composite foreign key to the Element table's id and contextKey columns.
   */
  public static final Property<String> element_id = new Property<String>(Configuration.class, "element_id");

  public static final Property<String> element_contextKey = new Property<String>(Configuration.class, "element_contextKey");

  public static final Property<Boolean> readModeConfigActive = new Property<Boolean>(Configuration.class, "readModeConfigActive");

  /**
   * Written with bindLong and read with getLongOrDefault, so a missing or NULL column loads as the
   * cursor's default value rather than null.
   */
  public static final Property<Long> justReadToggleStateId = new Property<Long>(Configuration.class, "justReadToggleStateId");

  public static final Property<Boolean> configLocked = new Property<Boolean>(Configuration.class, "configLocked");

  public static final Property<Boolean> autoAcceptDispatching = new Property<Boolean>(Configuration.class, "autoAcceptDispatching");

  public static final Property<String> infoText = new Property<String>(Configuration.class, "infoText");

  public static final TypeConvertedProperty<Long, Date> modificationDate =
      new TypeConvertedProperty<Long, Date>(Configuration.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class table) {
      return ((Configuration_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });

  /**
   * This order must match getCreationQuery, getCompiledStatementQuery and the bind positions. For
   * example, creationDate is declared first above but is fourteenth here, and it is bound at slot
   * 14 + start. Reordering any one of these without the others shifts values into the wrong
   * columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,appConfigurationId,owningIdentityPrincipalId,owningIdentityPrincipalName,executingIdentityPrincipalId,creationDateGroup,language,accepted,autoAccepted,declined,delivered,measuringPointStarted,measuringPointDone,creationDate,jsonParced,pendingDeletion,allowReadMode,element_id,element_contextKey,readModeConfigActive,justReadToggleStateId,configLocked,autoAcceptDispatching,infoText,modificationDate};

  /**
   * Set once in the constructor and shared by every Date column, for writes (getDBValue) and reads
   * (getModelValue).
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<String> idProperty = id;
  public static final Property<String> configurationId = id;
  public static final Property<String> appConfigurationIdProperty = appConfigurationId;
  public static final Property<String> owningIdentityPrincipalIdProperty = owningIdentityPrincipalId;
  public static final TypeConvertedProperty<Long, Date> creationDateGroupProperty = creationDateGroup;
  public static final TypeConvertedProperty<Long, Date> acceptedProperty = accepted;
  public static final TypeConvertedProperty<Long, Date> declinedProperty = declined;
  public static final TypeConvertedProperty<Long, Date> deliveredProperty = delivered;
  public static final TypeConvertedProperty<Long, Date> measuringPointDoneProperty = measuringPointDone;
  public static final Property<Boolean> jsonParcedProperty = jsonParced;
  public static final Property<Boolean> pendingDeletionProperty = pendingDeletion;
  public static final Property<String> elementIdProperty = element_id;
  public static final Property<Boolean> configLockedProperty = configLocked;
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = modificationDate;
  /**
   * GROUP_KEY is the same property object as appConfigurationId; the table has no column of that
   * name.
   */
  public static final Property<String> GROUP_KEY = appConfigurationId;
  /**
   * The holder's converter for Date must be a DateConverter; otherwise the cast throws and the
   * adapter cannot be built.
   */
  public Configuration_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  /**
   * Runs the steps in a fixed order: cache removal, row delete, Rule delete, then clearing the
   * model's rule list. Only the result of the Configuration row delete is returned.
   */
  @Override
  public final boolean delete(Configuration model, DatabaseWrapper wrapper) {
    // Dropped before the row delete, so the model has left the cache even when super.delete
    // reports failure.
    getModelCache().removeModel(getCachingId(model));
    boolean successful = super.delete(model, wrapper);
    // Rules are deleted through the Rule adapter on the same wrapper, after the Configuration row,
    // and only when getRules returns a non-null list.
    if (model.getRules(wrapper) != null) {
      FlowManager.getModelAdapter(Rule.class).deleteAll(model.getRules(wrapper), wrapper);
    }
    model.setRules(null);
    return successful;
  }

  /**
   * List saves go through a cache-aware saver that wraps this adapter's model saver, so batch
   * saves keep the model cache in step with the single-model methods.
   */
  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<Configuration>(getModelSaver());
  }

  /**
   * Counts rows matching the primary clause (`id` equal to configurationId); hasData is true when
   * that count query yields data.
   */
  @Override
  public final boolean exists(Configuration model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(Configuration.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Cache key for a model: its configurationId field, which maps to the `id` column. It must equal
   * what getCachingColumnValueFromCursor reads from a row of that model, or cached lookups miss.
   */
  public final Object C0(Configuration model) {
    return model.configurationId;
  }

  /**
   * A single caching column, `id`, matching the primary key. The single-key cacheable loaders
   * below depend on there being exactly one.
   */
  @Override
  public final String[] createCachingColumns() {
    return new String[] {"`id`"};
  }

  @Override
  public final Object getCachingId(Configuration model) {
    return C0(model);
  }

  /**
   * Reads the cache key from a raw cursor row, so a loader can find an already cached
   * Configuration before copying the row's columns.
   */
  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    return cursor.getString(cursor.getColumnIndex("id"));
  }

  /**
   * Builds the clause `id` = configurationId that exists uses to address this model's row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Configuration model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.configurationId));
    return clause;
  }

  /**
   * The insert SQL is INSERT OR IGNORE, so inserting an id that already exists leaves the stored
   * row as it was. The model is still cached and its rules still inserted, whatever ret holds.
   */
  @Override
  public final long insert(Configuration model, DatabaseWrapper wrapper) {
    long ret = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.getRules(wrapper) != null) {
      FlowManager.getModelAdapter(Rule.class).insertAll(model.getRules(wrapper), wrapper);
    }
    return ret;
  }

  /**
   * After the base class reloads the model's fields, the model is cached under its id so later
   * cached lookups return this same instance.
   */
  @Override
  public final void load(Configuration model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  /**
   * Looks up every column by name, so columns absent from the cursor, as after a partial select,
   * take defaults instead of throwing. Strings become the cursor default, booleans false, dates
   * getModelValue(null), and language "de". The final step asks the model for its rules with a
   * writable database for the Rule table.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Configuration model) {
    model.configurationId = cursor.getStringOrDefault("id");
    model.appConfigurationId = cursor.getStringOrDefault("appConfigurationId");
    model.owningIdentityPrincipalId = cursor.getStringOrDefault("owningIdentityPrincipalId");
    model.owningIdentityPrincipalName = cursor.getStringOrDefault("owningIdentityPrincipalName");
    model.executingIdentityPrincipalId = cursor.getStringOrDefault("executingIdentityPrincipalId");
    // An index of -1 means the column was not selected, and both that case and SQL NULL go through
    // getModelValue(null). Example: a stored 1000 is read with getLong and becomes
    // getModelValue(1000L), a Date 1000 ms after the epoch.
    int index_creationDateGroup = cursor.getColumnIndex("creationDateGroup");
    if(index_creationDateGroup != -1 && !cursor.isNull(index_creationDateGroup)) {
      model.creationDateGroup = dateConverter.getModelValue(cursor.getLong(index_creationDateGroup));
    } else {
      model.creationDateGroup = dateConverter.getModelValue(null);
    }
    // A missing or NULL language loads as "de", the same value both bind methods write for a null
    // language, so a null language never comes back from the table.
    model.language = cursor.getStringOrDefault("language", "de");
    int index_accepted = cursor.getColumnIndex("accepted");
    if(index_accepted != -1 && !cursor.isNull(index_accepted)) {
      model.accepted = dateConverter.getModelValue(cursor.getLong(index_accepted));
    } else {
      model.accepted = dateConverter.getModelValue(null);
    }
    // Boolean columns hold 0 or 1; a missing or NULL column reads as false.
    int index_autoAccepted = cursor.getColumnIndex("autoAccepted");
    if(index_autoAccepted != -1 && !cursor.isNull(index_autoAccepted)) {
      model.autoAccepted = cursor.getBoolean(index_autoAccepted);
    } else {
      model.autoAccepted = false;
    }
    int index_declined = cursor.getColumnIndex("declined");
    if(index_declined != -1 && !cursor.isNull(index_declined)) {
      model.declined = dateConverter.getModelValue(cursor.getLong(index_declined));
    } else {
      model.declined = dateConverter.getModelValue(null);
    }
    int index_delivered = cursor.getColumnIndex("delivered");
    if(index_delivered != -1 && !cursor.isNull(index_delivered)) {
      model.delivered = dateConverter.getModelValue(cursor.getLong(index_delivered));
    } else {
      model.delivered = dateConverter.getModelValue(null);
    }
    int index_measuringPointStarted = cursor.getColumnIndex("measuringPointStarted");
    if(index_measuringPointStarted != -1 && !cursor.isNull(index_measuringPointStarted)) {
      model.measuringPointStarted = dateConverter.getModelValue(cursor.getLong(index_measuringPointStarted));
    } else {
      model.measuringPointStarted = dateConverter.getModelValue(null);
    }
    int index_measuringPointDone = cursor.getColumnIndex("measuringPointDone");
    if(index_measuringPointDone != -1 && !cursor.isNull(index_measuringPointDone)) {
      model.measuringPointDone = dateConverter.getModelValue(cursor.getLong(index_measuringPointDone));
    } else {
      model.measuringPointDone = dateConverter.getModelValue(null);
    }
    int index_creationDate = cursor.getColumnIndex("creationDate");
    if(index_creationDate != -1 && !cursor.isNull(index_creationDate)) {
      model.creationDate = dateConverter.getModelValue(cursor.getLong(index_creationDate));
    } else {
      model.creationDate = dateConverter.getModelValue(null);
    }
    int index_jsonParced = cursor.getColumnIndex("jsonParced");
    if(index_jsonParced != -1 && !cursor.isNull(index_jsonParced)) {
      model.jsonParsed = cursor.getBoolean(index_jsonParced);
    } else {
      model.jsonParsed = false;
    }
    int index_pendingDeletion = cursor.getColumnIndex("pendingDeletion");
    if(index_pendingDeletion != -1 && !cursor.isNull(index_pendingDeletion)) {
      model.pendingDeletion = cursor.getBoolean(index_pendingDeletion);
    } else {
      model.pendingDeletion = false;
    }
    int index_allowReadMode = cursor.getColumnIndex("allowReadMode");
    if(index_allowReadMode != -1 && !cursor.isNull(index_allowReadMode)) {
      model.allowReadMode = cursor.getBoolean(index_allowReadMode);
    } else {
      model.allowReadMode = false;
    }
    // An Element is built only when both key columns are present and non-NULL; otherwise the model
    // gets no Element at all rather than one with a null part. Example: element_id "A" with
    // element_contextKey NULL yields element == null.
    int index_element_id = cursor.getColumnIndex("element_id");
    int index_element_contextKey = cursor.getColumnIndex("element_contextKey");
    if (index_element_id != -1 && !cursor.isNull(index_element_id) &&
          index_element_contextKey != -1 && !cursor.isNull(index_element_contextKey)) {
      model.element = new Element();
      model.element.elementId = cursor.getString(index_element_id);
      // The Element's subId is filled from the element_contextKey column.
      model.element.subId = cursor.getString(index_element_contextKey);
    } else {
      model.element = null;
    }
    int index_readModeConfigActive = cursor.getColumnIndex("readModeConfigActive");
    if(index_readModeConfigActive != -1 && !cursor.isNull(index_readModeConfigActive)) {
      model.readModeConfigActive = cursor.getBoolean(index_readModeConfigActive);
    } else {
      model.readModeConfigActive = false;
    }
    model.justReadToggleStateId = cursor.getLongOrDefault("justReadToggleStateId");
    int index_configLocked = cursor.getColumnIndex("configLocked");
    if(index_configLocked != -1 && !cursor.isNull(index_configLocked)) {
      model.configLocked = cursor.getBoolean(index_configLocked);
    } else {
      model.configLocked = false;
    }
    int index_autoAcceptDispatching = cursor.getColumnIndex("autoAcceptDispatching");
    if(index_autoAcceptDispatching != -1 && !cursor.isNull(index_autoAcceptDispatching)) {
      model.autoAcceptDispatching = cursor.getBoolean(index_autoAcceptDispatching);
    } else {
      model.autoAcceptDispatching = false;
    }
    model.infoText = cursor.getStringOrDefault("infoText");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    // The returned list is not kept here, so every cursor load makes this getRules call against
    // the Rule table's writable database.
    model.getRules(FlowManager.getWritableDatabaseForTable(Rule.class));
  }

  @Override
  public final Configuration newInstance() {
    return new Configuration();
  }

  /**
   * Rebuilds only the Element reference from the cursor, with the same both-columns-present rule
   * used in loadFromCursor.
   */
  @Override
  public final void reloadRelationships(Configuration model, FlowCursor cursor) {
    int index_element_id = cursor.getColumnIndex("element_id");
    int index_element_contextKey = cursor.getColumnIndex("element_contextKey");
    if (index_element_id != -1 && !cursor.isNull(index_element_id) &&
        index_element_contextKey != -1 && !cursor.isNull(index_element_contextKey)) {
      model.element = new Element();
      model.element.elementId = cursor.getString(index_element_id);
      model.element.subId = cursor.getString(index_element_contextKey);
    } else {
      model.element = null;
    }
  }

  /**
   * Returns the shared static array itself, so callers must not modify it.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Without a caller's wrapper, rules are read using the Rule table's writable database and saved
   * with saveAll without a wrapper. The model is cached whatever super.save returns.
   */
  @Override
  public final boolean save(Configuration model) {
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(Rule.class);
    if (model.getRules(wrapper) != null) {
      FlowManager.getModelAdapter(Rule.class).saveAll(model.getRules(wrapper));
    }
    return successful;
  }

  /**
   * Saves the Configuration, caches it whatever the result, then saves its rules on the same
   * wrapper.
   */
  @Override
  public final boolean save(Configuration model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.getRules(wrapper) != null) {
      FlowManager.getModelAdapter(Rule.class).saveAll(model.getRules(wrapper), wrapper);
    }
    return successful;
  }

  /**
   * Caches the model even when super.update returns false, then updates its rules through the Rule
   * adapter on the same wrapper.
   */
  @Override
  public final boolean update(Configuration model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.getRules(wrapper) != null) {
      FlowManager.getModelAdapter(Rule.class).updateAll(model.getRules(wrapper), wrapper);
    }
    return successful;
  }

  /**
   * Slot 1 fills the single placeholder of getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Configuration model) {
    statement.bindStringOrNull(1, model.configurationId);
  }

  /**
   * Fills slots start + 1 through start + 25 in column order; start shifts the slots so these
   * bindings fit a statement whose placeholders begin later. Null fields bind SQL NULL, except
   * language, which binds "de". Booleans bind 1 or 0.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Configuration model, int start) {
    statement.bindStringOrNull(1 + start, model.configurationId);
    statement.bindStringOrNull(2 + start, model.appConfigurationId);
    statement.bindStringOrNull(3 + start, model.owningIdentityPrincipalId);
    statement.bindStringOrNull(4 + start, model.owningIdentityPrincipalName);
    statement.bindStringOrNull(5 + start, model.executingIdentityPrincipalId);
    Date creationDateGroup = model.creationDateGroup;
    // A null Date binds SQL NULL, which reads back through converter(null) in loadFromCursor.
    statement.bindNumberOrNull(6 + start, creationDateGroup != null ? dateConverter.getDBValue(creationDateGroup) : null);
    String language = model.language;
    if(language != null) {
      statement.bindString(7 + start, language);
    } else {
      statement.bindString(7 + start, "de");
    }
    Date accepted = model.accepted;
    statement.bindNumberOrNull(8 + start, accepted != null ? dateConverter.getDBValue(accepted) : null);
    statement.bindLong(9 + start, model.autoAccepted ? 1L : 0L);
    Date declined = model.declined;
    statement.bindNumberOrNull(10 + start, declined != null ? dateConverter.getDBValue(declined) : null);
    Date delivered = model.delivered;
    statement.bindNumberOrNull(11 + start, delivered != null ? dateConverter.getDBValue(delivered) : null);
    Date measuringPointStarted = model.measuringPointStarted;
    statement.bindNumberOrNull(12 + start, measuringPointStarted != null ? dateConverter.getDBValue(measuringPointStarted) : null);
    Date measuringPointDone = model.measuringPointDone;
    statement.bindNumberOrNull(13 + start, measuringPointDone != null ? dateConverter.getDBValue(measuringPointDone) : null);
    Date creationDate = model.creationDate;
    statement.bindNumberOrNull(14 + start, creationDate != null ? dateConverter.getDBValue(creationDate) : null);
    statement.bindLong(15 + start, model.jsonParsed ? 1L : 0L);
    statement.bindLong(16 + start, model.pendingDeletion ? 1L : 0L);
    statement.bindLong(17 + start, model.allowReadMode ? 1L : 0L);
    // A non-null Element binds both parts even when one is null. Example: a subId of null stores
    // element_contextKey as NULL, and loadFromCursor then gives that row no Element.
    Element element = model.element;
    if (element != null) {
      statement.bindStringOrNull(18 + start, element.elementId);
      statement.bindStringOrNull(19 + start, model.element.subId);
    } else {
      statement.bindNull(18 + start);
      statement.bindNull(19 + start);
    }
    statement.bindLong(20 + start, model.readModeConfigActive ? 1L : 0L);
    statement.bindLong(21 + start, model.justReadToggleStateId);
    statement.bindLong(22 + start, model.configLocked ? 1L : 0L);
    statement.bindLong(23 + start, model.autoAcceptDispatching ? 1L : 0L);
    statement.bindStringOrNull(24 + start, model.infoText);
    Date modificationDate = model.modificationDate;
    statement.bindNumberOrNull(25 + start, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
  }

  /**
   * Binds the same 25 values as the insert without an offset, then binds configurationId again at
   * slot 26 for WHERE `id`=?. The id is set to the value it is matched on, so the key does not
   * change.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Configuration model) {
    statement.bindStringOrNull(1, model.configurationId);
    statement.bindStringOrNull(2, model.appConfigurationId);
    statement.bindStringOrNull(3, model.owningIdentityPrincipalId);
    statement.bindStringOrNull(4, model.owningIdentityPrincipalName);
    statement.bindStringOrNull(5, model.executingIdentityPrincipalId);
    Date creationDateGroup = model.creationDateGroup;
    statement.bindNumberOrNull(6, creationDateGroup != null ? dateConverter.getDBValue(creationDateGroup) : null);
    String language = model.language;
    if(language != null) {
      statement.bindString(7, language);
    } else {
      statement.bindString(7, "de");
    }
    Date accepted = model.accepted;
    statement.bindNumberOrNull(8, accepted != null ? dateConverter.getDBValue(accepted) : null);
    statement.bindLong(9, model.autoAccepted ? 1L : 0L);
    Date declined = model.declined;
    statement.bindNumberOrNull(10, declined != null ? dateConverter.getDBValue(declined) : null);
    Date delivered = model.delivered;
    statement.bindNumberOrNull(11, delivered != null ? dateConverter.getDBValue(delivered) : null);
    Date measuringPointStarted = model.measuringPointStarted;
    statement.bindNumberOrNull(12, measuringPointStarted != null ? dateConverter.getDBValue(measuringPointStarted) : null);
    Date measuringPointDone = model.measuringPointDone;
    statement.bindNumberOrNull(13, measuringPointDone != null ? dateConverter.getDBValue(measuringPointDone) : null);
    Date creationDate = model.creationDate;
    statement.bindNumberOrNull(14, creationDate != null ? dateConverter.getDBValue(creationDate) : null);
    statement.bindLong(15, model.jsonParsed ? 1L : 0L);
    statement.bindLong(16, model.pendingDeletion ? 1L : 0L);
    statement.bindLong(17, model.allowReadMode ? 1L : 0L);
    Element element = model.element;
    if (element != null) {
      statement.bindStringOrNull(18, element.elementId);
      statement.bindStringOrNull(19, model.element.subId);
    } else {
      statement.bindNull(18);
      statement.bindNull(19);
    }
    statement.bindLong(20, model.readModeConfigActive ? 1L : 0L);
    statement.bindLong(21, model.justReadToggleStateId);
    statement.bindLong(22, model.configLocked ? 1L : 0L);
    statement.bindLong(23, model.autoAcceptDispatching ? 1L : 0L);
    statement.bindStringOrNull(24, model.infoText);
    Date modificationDate = model.modificationDate;
    statement.bindNumberOrNull(25, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindStringOrNull(26, model.configurationId);
  }

  /**
   * `id` TEXT is the primary key. element_id and element_contextKey reference the Element table,
   * whose name FlowManager supplies when this string is built. NO ACTION makes changes to an
   * Element cascade nothing into Configuration rows.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Configuration`(`id` TEXT, `appConfigurationId` TEXT, `owningIdentityPrincipalId` TEXT, `owningIdentityPrincipalName` TEXT, `executingIdentityPrincipalId` TEXT, `creationDateGroup` INTEGER, `language` TEXT, `accepted` INTEGER, `autoAccepted` INTEGER, `declined` INTEGER, `delivered` INTEGER, `measuringPointStarted` INTEGER, `measuringPointDone` INTEGER, `creationDate` INTEGER, `jsonParced` INTEGER, `pendingDeletion` INTEGER, `allowReadMode` INTEGER, `element_id` TEXT ,`element_contextKey` TEXT, `readModeConfigActive` INTEGER, `justReadToggleStateId` INTEGER, `configLocked` INTEGER, `autoAcceptDispatching` INTEGER, `infoText` TEXT, `modificationDate` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`element_id`, `element_contextKey`) REFERENCES "+ FlowManager.getTableName(Element.class) +"(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * INSERT OR IGNORE skips a row whose id already exists instead of replacing it or failing, so
   * changes to an existing Configuration need update or save. The placeholders follow the order
   * bindToInsertStatement fills.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Configuration`(`id`,`appConfigurationId`,`owningIdentityPrincipalId`,`owningIdentityPrincipalName`,`executingIdentityPrincipalId`,`creationDateGroup`,`language`,`accepted`,`autoAccepted`,`declined`,`delivered`,`measuringPointStarted`,`measuringPointDone`,`creationDate`,`jsonParced`,`pendingDeletion`,`allowReadMode`,`element_id`,`element_contextKey`,`readModeConfigActive`,`justReadToggleStateId`,`configLocked`,`autoAcceptDispatching`,`infoText`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * UPDATE OR REPLACE removes any row that would conflict with the updated values. The 26th
   * placeholder is the WHERE id bound last in bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `Configuration` SET `id`=?,`appConfigurationId`=?,`owningIdentityPrincipalId`=?,`owningIdentityPrincipalName`=?,`executingIdentityPrincipalId`=?,`creationDateGroup`=?,`language`=?,`accepted`=?,`autoAccepted`=?,`declined`=?,`delivered`=?,`measuringPointStarted`=?,`measuringPointDone`=?,`creationDate`=?,`jsonParced`=?,`pendingDeletion`=?,`allowReadMode`=?,`element_id`=?,`element_contextKey`=?,`readModeConfigActive`=?,`justReadToggleStateId`=?,`configLocked`=?,`autoAcceptDispatching`=?,`infoText`=?,`modificationDate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Configuration` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Configuration`";
  }

  /**
   * Enables the model cache that insert, save, update, load and delete maintain and that the
   * cacheable loaders read.
   */
  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  /**
   * The list and single loaders look up the model cache by each row's `id` before building new
   * Configuration objects.
   */
  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }

  @Override
  public final Class<Configuration> getModelClass() {
    return Configuration.class;
  }
}
