/*
 * Maps Linkage objects to and from the `Linkage` SQLite table for the DBFlow framework. It
 * supplies the table and statement SQL, binds model fields to statement placeholders, and fills
 * models from cursor rows. Writes go through bindToStatement, bindToInsertStatement or
 * bindToUpdateStatement, which share one column order, and reads go through loadFromCursor. The
 * two converter fields are shared by the binding code, the cursor code and the static
 * type-converted properties. Insert, save, update and load also put the model in a cache keyed by
 * its `id`, and delete removes it, so the cache follows the row id.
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

import de.zenvimex.logistics.habbl.work.database.typeconverter.LinkageStateTypeConverter;

import java.util.Date;

public final class Linkage_Table extends ModelAdapter<Linkage> {

  /**
   * Converts the model's state to and from the integer `linkageState` column; the constructor
   * creates one instance for each adapter.
   */
  private final LinkageStateTypeConverter linkageStateConverter;
  /**
   * Date converter taken from the database holder; it serves both `modificationDate` and
   * `managedAppAcceptedDate`, which are stored as INTEGER columns.
   */
  private final DateConverter dateConverter;

  public Linkage_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    linkageStateConverter = new LinkageStateTypeConverter();
    // The holder's converter registered for Date is reused rather than a new one being created;
    // the cast requires that converter to be a DateConverter, otherwise a ClassCastException is
    // thrown here.
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);

  }

  @Override
  public final Class<Linkage> getModelClass() {
    return Linkage.class;
  }

  @Override
  public final String getTableName() {
    return "`Linkage`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Sets all 15 columns, `id` included, and matches on `id`, so 16 values must be bound;
    // bindToUpdateStatement binds the id first and last. With OR REPLACE, a constraint conflict
    // replaces the conflicting row instead of failing.
    return "UPDATE OR REPLACE `Linkage` SET `id`=?,`principalId_principalId`=?,`linkageState`=?,`gpsVisibility`=?,`uploadRequired`=?,`modificationDate`=?,`autoAcceptDispatching`=?,`selfDispoNotification`=?,`linkageColor`=?,`currentLinkageType`=?,`requestedLinkageType`=?,`managedJson`=?,`lastRequestId`=?,`managedAppAcceptedDate`=?,`confirmDowngrade`=? WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // `principalId_principalId` is a foreign key to the Principal table's `principalId` column, so
    // with ON DELETE CASCADE, deleting a Principal row also deletes its Linkage rows when SQLite
    // foreign-key enforcement is on. IF NOT EXISTS makes this a no-op for a table already on disk,
    // so it never changes existing columns.
    return "CREATE TABLE IF NOT EXISTS `Linkage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `principalId_principalId` TEXT, `linkageState` INTEGER, `gpsVisibility` INTEGER, `uploadRequired` INTEGER, `modificationDate` INTEGER, `autoAcceptDispatching` INTEGER, `selfDispoNotification` INTEGER, `linkageColor` INTEGER, `currentLinkageType` INTEGER, `requestedLinkageType` INTEGER, `managedJson` TEXT, `lastRequestId` TEXT, `managedAppAcceptedDate` INTEGER, `confirmDowngrade` INTEGER, FOREIGN KEY(`principalId_principalId`) REFERENCES " + FlowManager.getTableName(Principal.class) + "(`principalId`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Linkage` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row insert including `id`, bound by bindToStatement; OR IGNORE skips a row whose id
    // already exists instead of raising an error.
    return "INSERT OR IGNORE INTO `Linkage`(`id`,`principalId_principalId`,`linkageState`,`gpsVisibility`,`uploadRequired`,`modificationDate`,`autoAcceptDispatching`,`selfDispoNotification`,`linkageColor`,`currentLinkageType`,`requestedLinkageType`,`managedJson`,`lastRequestId`,`managedAppAcceptedDate`,`confirmDowngrade`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out `id` so SQLite assigns the AUTOINCREMENT key; with start = 0,
    // bindToInsertStatement fills its 14 placeholders from index 1.
    return "INSERT OR IGNORE INTO `Linkage`(`principalId_principalId`,`linkageState`,`gpsVisibility`,`uploadRequired`,`modificationDate`,`autoAcceptDispatching`,`selfDispoNotification`,`linkageColor`,`currentLinkageType`,`requestedLinkageType`,`managedJson`,`lastRequestId`,`managedAppAcceptedDate`,`confirmDowngrade`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void updateAutoIncrement(Linkage model, Number id) {
    // Writes the generated row id back into the model after an insert; exists() and the cache key
    // both depend on this value.
    model.setLinkageId(id.longValue());
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, Linkage model) {
    // Binds the id at index 1, then passes start = 1 so the other 14 fields land at indexes 2 to
    // 15, matching the column order of getCompiledStatementQuery.
    databaseStatement.bindLong(1, model.getLinkageId());
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Linkage model) {
    databaseStatement.bindLong(1, model.getLinkageId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Linkage model) {
    // Indexes 1 to 15 follow the SET list of getUpdateStatementQuery; index 16 repeats the id for
    // the WHERE clause.
    databaseStatement.bindLong(1, model.getLinkageId());
    // Only the principal's name is written into the foreign-key column; a null principal writes
    // SQL NULL.
    if (model.getPrincipal() != null) {
      databaseStatement.bindStringOrNull(2, model.getPrincipal().getName());
    } else {
      databaseStatement.bindNull(2);
    }

    // A null state or date becomes SQL NULL through bindNumberOrNull and is never passed to the
    // converter.
    databaseStatement.bindNumberOrNull(3, model.getState() != null ? linkageStateConverter.getDBValue(model.getState()) : null);
    databaseStatement.bindLong(4, model.getGpsVisibility());
    // Booleans are stored as 1 or 0; for example, uploadRequired = true binds 1L.
    databaseStatement.bindLong(5, model.isUploadRequired() ? 1L : 0L);
    databaseStatement.bindNumberOrNull(6, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
    databaseStatement.bindLong(7, model.isAutoAcceptDispatching() ? 1L : 0L);
    databaseStatement.bindLong(8, model.isSelfDispoNotification() ? 1L : 0L);
    databaseStatement.bindLong(9, model.getLinkageColor());
    databaseStatement.bindLong(10, model.getCurrentLinkageType());
    databaseStatement.bindLong(11, model.getRequestedLinkageType());
    databaseStatement.bindStringOrNull(12, model.getManagedJson());
    databaseStatement.bindStringOrNull(13, model.getLastRequestId());
    databaseStatement.bindNumberOrNull(14, model.getManagedAppAcceptedDate() != null ? dateConverter.getDBValue(model.getManagedAppAcceptedDate()) : null);
    databaseStatement.bindLong(15, model.isConfirmDowngrade() ? 1L : 0L);
    // Second binding of the id, used by the WHERE clause.
    databaseStatement.bindLong(16, model.getLinkageId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Linkage model, int start) {
    // Each index is offset by start: with start = 0 the principal lands at 1 and confirmDowngrade
    // at 14, and with start = 1 (from bindToStatement) they land at 2 and 15. This order must stay
    // in step with both insert queries and with bindToUpdateStatement.
    if (model.getPrincipal() != null) {
      databaseStatement.bindStringOrNull(start + 1, model.getPrincipal().getName());
    } else {
      databaseStatement.bindNull(start + 1);
    }

    databaseStatement.bindNumberOrNull(start + 2, model.getState() != null ? linkageStateConverter.getDBValue(model.getState()) : null);
    databaseStatement.bindLong(start + 3, model.getGpsVisibility());
    databaseStatement.bindLong(start + 4, model.isUploadRequired() ? 1L : 0L);
    databaseStatement.bindNumberOrNull(start + 5, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
    databaseStatement.bindLong(start + 6, model.isAutoAcceptDispatching() ? 1L : 0L);
    databaseStatement.bindLong(start + 7, model.isSelfDispoNotification() ? 1L : 0L);
    databaseStatement.bindLong(start + 8, model.getLinkageColor());
    databaseStatement.bindLong(start + 9, model.getCurrentLinkageType());
    databaseStatement.bindLong(start + 10, model.getRequestedLinkageType());
    databaseStatement.bindStringOrNull(start + 11, model.getManagedJson());
    databaseStatement.bindStringOrNull(start + 12, model.getLastRequestId());
    databaseStatement.bindNumberOrNull(start + 13, model.getManagedAppAcceptedDate() != null ? dateConverter.getDBValue(model.getManagedAppAcceptedDate()) : null);
    databaseStatement.bindLong(start + 14, model.isConfirmDowngrade() ? 1L : 0L);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    // List saves reuse the single-model saver that createSingleModelSaver provides.
    return new CacheableListModelSaver<Linkage>(getModelSaver());
  }

  @Override
  public final long insert(Linkage model, DatabaseWrapper wrapper) {
    // The model is cached after the insert, whatever rowId the insert returned.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(Linkage model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(Linkage model, DatabaseWrapper wrapper) {
    // The cache entry is replaced even when the save returns false, so the cache holds the
    // in-memory model, not only what was written.
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean save(Linkage model) {
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return successful;

  }

  @Override
  public final boolean delete(Linkage model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, whether or not the delete succeeds.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Reads `id` as a long, so a row read from a cursor yields the same key that getCachingId
    // gives for the model with that id.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  public final Object getIdValue(Linkage model) {
    return model.getLinkageId();
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean update(Linkage model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;

  }

  @Override
  public final Number getAutoIncrementingId(Linkage model) {
    return model.getLinkageId();
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders look up already cached Linkage objects by the single `id` caching column from
    // createCachingColumns before building new ones.
    return new SingleKeyCacheableListModelLoader(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader(getModelClass());
  }

  @Override
  public final Object getCachingId(Linkage model) {
    return getIdValue(model);
  }

  @Override
  public final boolean exists(Linkage model, DatabaseWrapper wrapper) {
    // Existence is judged from the id alone, with no query: an id of 0 or below counts as not
    // stored, and any positive id counts as stored even if the row has since been deleted.
    return model.getLinkageId() > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Linkage model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    // Builds the clause `id = <linkage id>` that locates this model's row.
    operatorGroup.and(idProperty.eq(model.getLinkageId()));
    return operatorGroup;
  }

  public final static Property idProperty = new Property<>(Linkage.class, "id");

  public final static Property principalIdProperty = new Property<>(Linkage.class, "principalId_principalId");

  /**
   * The getter fetches the adapter registered for the given class and casts it to Linkage_Table to
   * reach its converter field, so queries on this property convert values with the same converter
   * instance the adapter uses for binding.
   */
  public final static TypeConvertedProperty linkageStateProperty = new TypeConvertedProperty<>(Linkage.class, "linkageState", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class dbTypeConverterClazz) {
          return ((Linkage_Table) FlowManager.getInstanceAdapter(dbTypeConverterClazz)).linkageStateConverter;
        }
      });

  public final static Property gpsVisibilityProperty = new Property<>(Linkage.class, "gpsVisibility");

  public final static Property uploadRequiredProperty = new Property<>(Linkage.class, "uploadRequired");

  /**
   * Both date properties read the adapter's shared dateConverter, so a Date in a query is
   * converted the same way as in bindToInsertStatement.
   */
  public final static TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty<>(Linkage.class, "modificationDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class dbTypeConverterClazz) {
          return ((Linkage_Table) FlowManager.getInstanceAdapter(dbTypeConverterClazz)).dateConverter;
        }
      });

  public final static Property autoAcceptDispatchingProperty = new Property<>(Linkage.class, "autoAcceptDispatching");

  public final static Property selfDispoNotificationProperty = new Property<>(Linkage.class, "selfDispoNotification");

  public final static Property linkageColorProperty = new Property<>(Linkage.class, "linkageColor");

  public final static Property currentLinkageTypeProperty = new Property<>(Linkage.class, "currentLinkageType");

  public final static Property requestedLinkageTypeProperty = new Property<>(Linkage.class, "requestedLinkageType");

  public final static Property managedJsonProperty = new Property<>(Linkage.class, "managedJson");

  public final static Property lastRequestIdProperty = new Property<>(Linkage.class, "lastRequestId");

  public final static TypeConvertedProperty managedAppAcceptedDateProperty = new TypeConvertedProperty<>(Linkage.class, "managedAppAcceptedDate", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class dbTypeConverterClazz) {
          return ((Linkage_Table) FlowManager.getInstanceAdapter(dbTypeConverterClazz)).dateConverter;
        }
      });

  public final static Property confirmDowngradeProperty = new Property<>(Linkage.class, "confirmDowngrade");

  /**
   * Listed in table column order; getAllColumnProperties returns this array.
   */
  public final static IProperty[] allProperties = {idProperty, principalIdProperty, linkageStateProperty,
      gpsVisibilityProperty, uploadRequiredProperty, modificationDateProperty,
      autoAcceptDispatchingProperty, selfDispoNotificationProperty, linkageColorProperty,
      currentLinkageTypeProperty, requestedLinkageTypeProperty, managedJsonProperty,
      lastRequestIdProperty, managedAppAcceptedDateProperty, confirmDowngradeProperty};

  // Other names the callers use for the same columns and indexes.
  public static final Property id = idProperty;
  /**
   * These aliases are the same Property instances as those above, so a query built through either
   * name targets the same column.
   */
  public static final Property linkageId = idProperty;
  public static final Property principalId = principalIdProperty;
  public static final TypeConvertedProperty linkageState = linkageStateProperty;
  public static final TypeConvertedProperty state = linkageStateProperty;
  public static final Property currentLinkageType = currentLinkageTypeProperty;

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Linkage model) {
    // getLongOrDefault returns its default instead of throwing when the column is missing or NULL.
    model.setLinkageId(cursor.getLongOrDefault("id"));

    // getColumnIndex returns -1 when the column is not in the result set; both that case and a
    // NULL value leave the model without a principal. Otherwise a new Principal holding only the
    // stored name is attached; no row is read from the Principal table.
    int index_principalId = cursor.getColumnIndex("principalId_principalId");
    if (index_principalId != -1 && !cursor.isNull(index_principalId)) {
      model.setPrincipal(new Principal());
      model.getPrincipal().setName(cursor.getString(index_principalId));
    } else {
      model.setPrincipal(null);
    }

    int index_linkageState = cursor.getColumnIndex("linkageState");
    if (index_linkageState != -1 && !cursor.isNull(index_linkageState)) {
      model.setState(linkageStateConverter.getModelValue(cursor.getInt(index_linkageState)));
    } else {
      // A missing or NULL state is still passed to the converter, so the converter decides the
      // model value for that case.
      model.setState(linkageStateConverter.getModelValue(null));
    }

    model.setGpsVisibility(cursor.getIntOrDefault("gpsVisibility"));

    int index_uploadRequired = cursor.getColumnIndex("uploadRequired");
    if (index_uploadRequired != -1 && !cursor.isNull(index_uploadRequired)) {
      model.setUploadRequired(cursor.getBoolean(index_uploadRequired));
    } else {
      // A missing or NULL boolean column loads as false.
      model.setUploadRequired(false);
    }

    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.setModificationDate(dateConverter.getModelValue(cursor.getLong(index_modificationDate)));
    } else {
      // As with the state, a NULL date goes through the converter rather than being set to null
      // directly.
      model.setModificationDate(dateConverter.getModelValue(null));
    }

    int index_autoAcceptDispatching = cursor.getColumnIndex("autoAcceptDispatching");
    if (index_autoAcceptDispatching != -1 && !cursor.isNull(index_autoAcceptDispatching)) {
      model.setAutoAcceptDispatching(cursor.getBoolean(index_autoAcceptDispatching));
    } else {
      model.setAutoAcceptDispatching(false);
    }

    int index_selfDispoNotification = cursor.getColumnIndex("selfDispoNotification");
    if (index_selfDispoNotification != -1 && !cursor.isNull(index_selfDispoNotification)) {
      model.setSelfDispoNotification(cursor.getBoolean(index_selfDispoNotification));
    } else {
      model.setSelfDispoNotification(false);
    }

    // These getters return their defaults for a missing or NULL column instead of throwing.
    model.setLinkageColor(cursor.getIntOrDefault("linkageColor"));
    model.setCurrentLinkageType(cursor.getIntOrDefault("currentLinkageType"));
    model.setRequestedLinkageType(cursor.getIntOrDefault("requestedLinkageType"));
    model.setManagedJson(cursor.getStringOrDefault("managedJson"));
    model.setLastRequestId(cursor.getStringOrDefault("lastRequestId"));

    int index_managedAppAcceptedDate = cursor.getColumnIndex("managedAppAcceptedDate");
    if (index_managedAppAcceptedDate != -1 && !cursor.isNull(index_managedAppAcceptedDate)) {
      model.setManagedAppAcceptedDate(dateConverter.getModelValue(cursor.getLong(index_managedAppAcceptedDate)));
    } else {
      model.setManagedAppAcceptedDate(dateConverter.getModelValue(null));
    }

    int index_confirmDowngrade = cursor.getColumnIndex("confirmDowngrade");
    if (index_confirmDowngrade != -1 && !cursor.isNull(index_confirmDowngrade)) {
      model.setConfirmDowngrade(cursor.getBoolean(index_confirmDowngrade));
    } else {
      model.setConfirmDowngrade(false);
    }
  }

  @Override
  public final void reloadRelationships(Linkage model, FlowCursor cursor) {
    // Repeats only the principal step of loadFromCursor: it replaces the principal with a new one
    // carrying just the stored name, or with null.
    int index_principalId = cursor.getColumnIndex("principalId_principalId");
    if (index_principalId != -1 && !cursor.isNull(index_principalId)) {
      model.setPrincipal(new Principal());
      model.getPrincipal().setName(cursor.getString(index_principalId));
    } else {
      model.setPrincipal(null);
    }
  }

  @Override
  public final Linkage newInstance() {
    // Supplies the empty model that the loaders then fill through loadFromCursor.
    return new Linkage();
  }
}
