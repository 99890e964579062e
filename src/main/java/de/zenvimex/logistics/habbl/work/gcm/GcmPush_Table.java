/*
 * Maps GcmPush objects to and from rows of the `GcmPush` SQLite table through a DBFlow
 * ModelAdapter. It supplies column properties for building queries, the SQL strings for create,
 * insert, update and delete, the binders that fill those statements, and a cursor reader that
 * fills an object. Several object fields are stored under different column names, for example
 * createdAt in receivedDate, message in infoText and dirty in forceLoad. Date and Boolean fields
 * pass through converters that the constructor fetches from the database holder. Save, insert,
 * update and load each put the object into a model cache keyed by its id after the database call,
 * while delete removes it first.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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

public final class GcmPush_Table extends ModelAdapter<GcmPush> {

    /**
     * Column handles for query building; each is tied to a column name, not to the Java field name
     * of GcmPush.
     */
    public static final Property id = new Property<>(GcmPush.class, "id");
    public static final Property action = new Property<>(GcmPush.class, "action");
    public static final Property key = new Property<>(GcmPush.class, "key");
    public static final Property value = new Property<>(GcmPush.class, "value");
    /**
     * The getter fetches the adapter instance registered for the class through FlowManager and
     * returns its dateConverter, so the static property uses the converter that the constructor
     * set.
     */
    public static final TypeConvertedProperty receivedDate = new TypeConvertedProperty<>(GcmPush.class, "receivedDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((GcmPush_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    public static final TypeConvertedProperty modificationDate = new TypeConvertedProperty<>(GcmPush.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((GcmPush_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    /**
     * Boolean columns use the adapter's booleanConverter in the same way that the date columns use
     * dateConverter.
     */
    public static final TypeConvertedProperty working = new TypeConvertedProperty<>(GcmPush.class, "working", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((GcmPush_Table) FlowManager.getInstanceAdapter(cls)).booleanConverter;
        }
    });
    public static final TypeConvertedProperty showlater = new TypeConvertedProperty<>(GcmPush.class, "showlater", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((GcmPush_Table) FlowManager.getInstanceAdapter(cls)).booleanConverter;
        }
    });
    public static final Property infoText = new Property<>(GcmPush.class, "infoText");
    public static final Property appConfigurationId = new Property<>(GcmPush.class, "appConfigurationId");
    /**
     * Plain Property, although loadFromCursor reads this column as a boolean into dirty.
     */
    public static final Property forceLoad = new Property<>(GcmPush.class, "forceLoad");
    public static final Property additionalInfo = new Property<>(GcmPush.class, "additionalInfo");
    public static final Property scheduledExecution = new Property<>(GcmPush.class, "scheduledExecution");
    /**
     * Same order as the columns in getCompiledStatementQuery and getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, action, key, value, receivedDate, modificationDate, working, showlater, infoText, appConfigurationId, forceLoad, additionalInfo, scheduledExecution};
    /**
     * Set once in the constructor and used by the statement binders and by loadFromCursor.
     */
    private final DateConverter dateConverter;
    private final BooleanConverter booleanConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property ID = id;
    public static final Property ACTION = action;
    public static final Property KEY = key;
    public static final TypeConvertedProperty RECEIVED_DATE = receivedDate;
    public static final TypeConvertedProperty MODIFICATION_DATE = modificationDate;
    public static final TypeConvertedProperty WORKING = working;
    public static final TypeConvertedProperty SHOWLATER = showlater;
    public static final Property APP_CONFIGURATION_ID = appConfigurationId;
    public static final Property FORCE_LOAD = forceLoad;
    public static final Property ADDITIONAL_INFO = additionalInfo;
    public static final Property SCHEDULED_EXECUTION = scheduledExecution;
    /**
     * These aliases use model field names for other columns, so a query on active filters the
     * working column, handled filters showlater and createdAt filters receivedDate.
     */
    public static final TypeConvertedProperty active = working;
    public static final TypeConvertedProperty handled = showlater;
    public static final TypeConvertedProperty createdAt = receivedDate;
    /**
     * Takes the converters registered for Date and Boolean; the casts expect those registrations
     * to be DateConverter and BooleanConverter.
     */
    public GcmPush_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
        this.booleanConverter = (BooleanConverter) databaseHolder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, GcmPush gcmPush) {
        // Indexes 1 to 13 follow the SET list of getUpdateStatementQuery, and index 14 is its
        // WHERE placeholder.
        databaseStatement.bindLong(1, gcmPush.pushId);
        databaseStatement.bindStringOrNull(2, gcmPush.action);
        databaseStatement.bindStringOrNull(3, gcmPush.key);
        databaseStatement.bindStringOrNull(4, gcmPush.value);
        Date date = gcmPush.createdAt;
        // A null Date or Boolean is bound as SQL NULL without calling the converter; otherwise the
        // converter's numeric value is bound.
        databaseStatement.bindNumberOrNull(5, date != null ? this.dateConverter.getDBValue(date) : null);
        Date date2 = gcmPush.updatedAt;
        databaseStatement.bindNumberOrNull(6, date2 != null ? this.dateConverter.getDBValue(date2) : null);
        Boolean bool = gcmPush.active;
        databaseStatement.bindNumberOrNull(7, bool != null ? this.booleanConverter.getDBValue(bool) : null);
        Boolean bool2 = gcmPush.handled;
        databaseStatement.bindNumberOrNull(8, bool2 != null ? this.booleanConverter.getDBValue(bool2) : null);
        databaseStatement.bindStringOrNull(9, gcmPush.message);
        databaseStatement.bindStringOrNull(10, gcmPush.groupKey);
        // dirty is a primitive, so forceLoad is always written as 1 or 0, never NULL.
        databaseStatement.bindLong(11, gcmPush.dirty ? 1L : 0L);
        databaseStatement.bindStringOrNull(12, gcmPush.additionalInfo);
        // sequence is stored in the scheduledExecution column.
        databaseStatement.bindLong(13, gcmPush.sequence);
        // id again for the WHERE clause
        databaseStatement.bindLong(14, gcmPush.pushId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, GcmPush gcmPush) {
        // Binds only the id, which fills the single placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, gcmPush.pushId);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, GcmPush gcmPush) {
        // Puts the id at index 1 and passes offset 1, so the remaining columns fall on indexes 2
        // to 13, matching the 13 placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, gcmPush.pushId);
        bindToInsertStatement(databaseStatement, gcmPush, 1);
    }

    // Binds every column except the id, starting after the given offset.
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, GcmPush gcmPush, int i) {
        // With offset 0, used for getInsertStatementQuery, action goes to index 1 and sequence to
        // index 12; with offset 1 they go to 2 and 13.
        databaseStatement.bindStringOrNull(i + 1, gcmPush.action);
        databaseStatement.bindStringOrNull(i + 2, gcmPush.key);
        databaseStatement.bindStringOrNull(i + 3, gcmPush.value);
        Date date = gcmPush.createdAt;
        databaseStatement.bindNumberOrNull(i + 4, date != null ? this.dateConverter.getDBValue(date) : null);
        Date date2 = gcmPush.updatedAt;
        databaseStatement.bindNumberOrNull(i + 5, date2 != null ? this.dateConverter.getDBValue(date2) : null);
        Boolean bool = gcmPush.active;
        databaseStatement.bindNumberOrNull(i + 6, bool != null ? this.booleanConverter.getDBValue(bool) : null);
        Boolean bool2 = gcmPush.handled;
        databaseStatement.bindNumberOrNull(i + 7, bool2 != null ? this.booleanConverter.getDBValue(bool2) : null);
        databaseStatement.bindStringOrNull(i + 8, gcmPush.message);
        databaseStatement.bindStringOrNull(i + 9, gcmPush.groupKey);
        databaseStatement.bindLong(i + 10, gcmPush.dirty ? 1L : 0L);
        databaseStatement.bindStringOrNull(i + 11, gcmPush.additionalInfo);
        databaseStatement.bindLong(i + 12, gcmPush.sequence);
    }

    @Override
    public final boolean exists(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        // Decides by pushId alone, without querying the database: a pushId of 0 or less counts as
        // a row that does not yet exist.
        return gcmPush.pushId > 0;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        // Builds a boxed Long from the id column, the same type as getCachingColumnValue, so cache
        // keys read from a cursor match the keys of objects in memory.
        return Long.valueOf(flowCursor.getLong(flowCursor.getColumnIndex("id")));
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // The list saver wraps the single-model saver, so a batch save goes through the same
        // per-object saving.
        return new CacheableListModelSaver(getModelSaver());
    }

    @Override
    public final Object getCachingId(GcmPush gcmPush) {
        // The cache id is the same boxed pushId used everywhere else in the cache.
        return getCachingColumnValue(gcmPush);
    }

    @Override
    public final Number getAutoIncrementingId(GcmPush gcmPush) {
        // The auto-increment id is read straight from pushId.
        return Long.valueOf(gcmPush.pushId);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query, this one includes the id, and OR IGNORE skips a row whose id
        // conflicts with an existing row.
        return "INSERT OR IGNORE INTO `GcmPush`(`id`,`action`,`key`,`value`,`receivedDate`,`modificationDate`,`working`,`showlater`,`infoText`,`appConfigurationId`,`forceLoad`,`additionalInfo`,`scheduledExecution`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(GcmPush gcmPush) {
        OperatorGroup group = OperatorGroup.clause();
        // Identifies the row by id alone, matching the single primary key.
        group.and(id.eq(gcmPush.pushId));
        return group;
    }

    @Override
    public final String getCreationQuery() {
        // Dates and booleans are stored as INTEGER columns, in line with the converters' numeric
        // database values.
        return "CREATE TABLE IF NOT EXISTS `GcmPush`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `action` TEXT, `key` TEXT, `value` TEXT, `receivedDate` INTEGER, `modificationDate` INTEGER, `working` INTEGER, `showlater` INTEGER, `infoText` TEXT, `appConfigurationId` TEXT, `forceLoad` INTEGER, `additionalInfo` TEXT, `scheduledExecution` INTEGER)";
    }

    @Override
    public final String getTableName() {
        return "`GcmPush`";
    }

    @Override
    public final boolean cachingEnabled() {
        // Returning true turns on the model cache that the overridden save, insert, update, load
        // and delete methods keep up to date.
        return true;
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `GcmPush` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `id` is left out so the database assigns it, and the saver writes the new key back
        // through updateAutoIncrement.
        return "INSERT OR IGNORE INTO `GcmPush`(`action`,`key`,`value`,`receivedDate`,`modificationDate`,`working`,`showlater`,`infoText`,`appConfigurationId`,`forceLoad`,`additionalInfo`,`scheduledExecution`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Returns the same boxed Long key that getCachingColumnValueFromCursor builds from a row.
     */
    public final Object getCachingColumnValue(GcmPush gcmPush) {
        return Long.valueOf(gcmPush.pushId);
    }

    @Override
    public final long insert(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        // The cache key is read after super.insert, so it reflects the id that the saver writes
        // back through updateAutoIncrement.
        long result = super.insert(gcmPush, databaseWrapper);
        getModelCache().addModel(getCachingId(gcmPush), gcmPush);
        return result;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Because the SET list includes the id and the statement uses OR REPLACE, a conflict on
        // the new id replaces the conflicting row.
        return "UPDATE OR REPLACE `GcmPush` SET `id`=?,`action`=?,`key`=?,`value`=?,`receivedDate`=?,`modificationDate`=?,`working`=?,`showlater`=?,`infoText`=?,`appConfigurationId`=?,`forceLoad`=?,`additionalInfo`=?,`scheduledExecution`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // The cacheable loaders key loaded rows by the single id column, so a row whose id is
        // already cached can come back as the cached object.
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return GcmPush.class;
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // The auto-increment saver lets inserts leave out the id and then store the generated key
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, GcmPush gcmPush) {
        // getLongOrDefault and getStringOrDefault give 0 or null when a column is missing or NULL,
        // so a row without an id leaves pushId at 0, which exists treats as not stored.
        gcmPush.pushId = flowCursor.getLongOrDefault("id");
        gcmPush.action = flowCursor.getStringOrDefault("action");
        gcmPush.key = flowCursor.getStringOrDefault("key");
        gcmPush.value = flowCursor.getStringOrDefault("value");
        // A missing column (index -1) and a NULL value both pass null to the converter, and
        // whatever the converter returns for null is assigned.
        int columnIndex = flowCursor.getColumnIndex("receivedDate");
        if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
            gcmPush.createdAt = this.dateConverter.getModelValue(null);
        } else {
            gcmPush.createdAt = this.dateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex)));
        }
        int columnIndex2 = flowCursor.getColumnIndex("modificationDate");
        if (columnIndex2 == -1 || flowCursor.isNull(columnIndex2)) {
            gcmPush.updatedAt = this.dateConverter.getModelValue(null);
        } else {
            gcmPush.updatedAt = this.dateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex2)));
        }
        int columnIndex3 = flowCursor.getColumnIndex("working");
        if (columnIndex3 == -1 || flowCursor.isNull(columnIndex3)) {
            gcmPush.active = this.booleanConverter.getModelValue(null);
        } else {
            // The stored integer goes through the boolean converter, so a stored 1 becomes true
            // and a stored 0 becomes false.
            gcmPush.active = this.booleanConverter.getModelValue(flowCursor.getInt(columnIndex3));
        }
        int columnIndex4 = flowCursor.getColumnIndex("showlater");
        if (columnIndex4 == -1 || flowCursor.isNull(columnIndex4)) {
            gcmPush.handled = this.booleanConverter.getModelValue(null);
        } else {
            gcmPush.handled = this.booleanConverter.getModelValue(flowCursor.getInt(columnIndex4));
        }
        gcmPush.message = flowCursor.getStringOrDefault("infoText");
        gcmPush.groupKey = flowCursor.getStringOrDefault("appConfigurationId");
        int columnIndex5 = flowCursor.getColumnIndex("forceLoad");
        // A missing or NULL forceLoad column sets dirty to false, since the primitive field cannot
        // hold null.
        if (columnIndex5 == -1 || flowCursor.isNull(columnIndex5)) {
            gcmPush.dirty = false;
        } else {
            gcmPush.dirty = flowCursor.getBoolean(columnIndex5);
        }
        gcmPush.additionalInfo = flowCursor.getStringOrDefault("additionalInfo");
        // scheduledExecution is read into sequence and falls back to 0 when the column is missing
        // or NULL.
        gcmPush.sequence = flowCursor.getLongOrDefault("scheduledExecution");
    }

    @Override
    public final boolean delete(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        // The object leaves the cache before the row is deleted, using the same pushId key that
        // save and insert cached it under.
        getModelCache().removeModel(getCachingId(gcmPush));
        return super.delete(gcmPush, databaseWrapper);
    }

    @Override
    public final GcmPush newInstance() {
        return new GcmPush();
    }

    @Override
    public final String[] createCachingColumns() {
        // Only the id column serves as the cache key, which fits the single-key cacheable loaders.
        return new String[]{"`id`"};
    }

    @Override
    public final void updateAutoIncrement(GcmPush gcmPush, Number number) {
        // The saver calls this after an insert, and it writes the generated row id into pushId.
        gcmPush.pushId = number.longValue();
    }

    @Override
    public final boolean save(GcmPush gcmPush) {
        // Both save overloads cache the object after saving, keyed by pushId as it stands after
        // the save.
        boolean result = super.save(gcmPush);
        getModelCache().addModel(getCachingId(gcmPush), gcmPush);
        return result;
    }

    @Override
    public final boolean save(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        boolean result = super.save(gcmPush, databaseWrapper);
        getModelCache().addModel(getCachingId(gcmPush), gcmPush);
        return result;
    }

    @Override
    public final boolean update(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        // Re-caches the object after the update, so later cached loads return the updated
        // instance.
        boolean result = super.update(gcmPush, databaseWrapper);
        getModelCache().addModel(getCachingId(gcmPush), gcmPush);
        return result;
    }

    @Override
    public final void load(GcmPush gcmPush, DatabaseWrapper databaseWrapper) {
        // The object is refreshed from its row first and then cached under its pushId.
        super.load(gcmPush, databaseWrapper);
        getModelCache().addModel(getCachingId(gcmPush), gcmPush);
    }
}
