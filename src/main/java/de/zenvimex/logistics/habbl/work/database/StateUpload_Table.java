/*
 * Maps StateUpload objects to and from the SQLite table StateUpload for DBFlow. The static
 * properties name the 22 columns for queries, the bind methods write a model's fields into
 * numbered placeholders of the SQL strings, and loadFromCursor reads a row back. Field names often
 * differ from their columns, so the bind and load methods hold the true mapping: senderId is
 * stored in elementContextKey and priority in stateSubType. Date and Boolean fields pass through
 * converters taken from the holder in the constructor. Save, update, insert and load put the model
 * into a cache keyed by id, and the loaders read through it.
 */
package de.zenvimex.logistics.habbl.work.database;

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

/**
 * DBFlow model adapter for {@link StateUpload}, with a model cache keyed by the id column.
 */
public final class StateUpload_Table extends ModelAdapter<StateUpload> {
    /**
     * Primary key column, used by getPrimaryConditionClause to build the id = ? condition.
     */
    public static final Property idProperty = new Property (StateUpload.class, "id");

    /**
     * Column read into and written from the model field elementId.
     */
    public static final Property elementFromIdProperty = new Property(StateUpload.class, "elementFromId");

    /**
     * Column that holds the model field senderId.
     */
    public static final Property elementContextKeyProperty = new Property(StateUpload.class, "elementContextKey");

    /**
     * Column that holds the model field sessionId.
     */
    public static final Property childFromIdProperty = new Property(StateUpload.class, "childFromId");

    /**
     * Date column for the field createdAt; the getter resolves the converter lazily through the
     * adapter instance registered in FlowManager, because the static property is built before any
     * adapter exists, so it only works once the adapter has been registered.
     */
    public static final TypeConvertedProperty creationDateProperty = new TypeConvertedProperty(StateUpload.class, "creationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            StateUpload_Table adapter = (StateUpload_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.dateConverter;
        }
    }
    );

    /**
     * Column that holds the model field payload.
     */
    public static final Property jsonProperty = new Property(StateUpload.class, "json");

    public static final Property fileNameProperty = new Property(StateUpload.class, "fileName");

    /**
     * Column that holds the model field label.
     */
    public static final Property configIdProperty = new Property(StateUpload.class, "configId");

    /**
     * Column that holds the model field elementType.
     */
    public static final Property appConfigIdProperty = new Property(StateUpload.class, "appConfigId");

    /**
     * Date column for the field modificationDate, converted the same lazy way as creationDate.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(StateUpload.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            StateUpload_Table adapter = (StateUpload_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.dateConverter;
        }
    }
    );

    /**
     * Nullable flag column for the boxed field flagged; unlike the date columns it resolves the
     * Boolean converter, so a null flag stays NULL in the row.
     */
    public static final TypeConvertedProperty addedToQueueProperty = new TypeConvertedProperty(StateUpload.class, "addedToQueue", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            StateUpload_Table adapter = (StateUpload_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.booleanConverter;
        }
    }
    );

    /**
     * The four context columns hold deviceKey, batchKey, sourceName and sourceType, in that order.
     */
    public static final Property contextIdProperty = new Property(StateUpload.class, "contextId");

    public static final Property contextPayloadProperty = new Property(StateUpload.class, "contextPayload");

    public static final Property contextParentIdProperty = new Property(StateUpload.class, "contextParentId");

    public static final Property stateActionRootElementIdProperty = new Property(StateUpload.class, "stateActionRootElementId");

    /**
     * Integer column that holds the model field attempts.
     */
    public static final Property stateOfUploadProperty = new Property(StateUpload.class, "stateOfUpload");

    /**
     * Integer column that holds the model field uploadType.
     */
    public static final Property stateTypeProperty = new Property(StateUpload.class, "stateType");

    /**
     * Date column for the model field expiryDate.
     */
    public static final TypeConvertedProperty deleteDateProperty = new TypeConvertedProperty(StateUpload.class, "deleteDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            StateUpload_Table adapter = (StateUpload_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.dateConverter;
        }
    }
    );

    /**
     * Plain property because the field inProgress is a primitive boolean bound directly as 1 or 0
     * without a converter.
     */
    public static final Property isLatestStateProperty = new Property(StateUpload.class, "isLatestState");

    public static final Property retryCountProperty = new Property(StateUpload.class, "retryCount");

    /**
     * Date column for the model field createdDate.
     */
    public static final TypeConvertedProperty retryDateProperty = new TypeConvertedProperty(StateUpload.class, "retryDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            StateUpload_Table adapter = (StateUpload_Table) FlowManager.getInstanceAdapter(modelClass);
            return adapter.dateConverter;
        }
    }
    );

    /**
     * Integer column that holds the model field priority.
     */
    public static final Property stateSubTypeProperty = new Property(StateUpload.class, "stateSubType");

    /**
     * All the columns, in table order.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idProperty, elementFromIdProperty, elementContextKeyProperty, childFromIdProperty, creationDateProperty, jsonProperty, fileNameProperty, configIdProperty, appConfigIdProperty, modificationDateProperty, addedToQueueProperty, contextIdProperty, contextPayloadProperty, contextParentIdProperty, stateActionRootElementIdProperty, stateOfUploadProperty, stateTypeProperty, deleteDateProperty, isLatestStateProperty, retryCountProperty, retryDateProperty, stateSubTypeProperty};

    /**
     * Converts Date fields to a number for binding and back when loading; taken from the holder,
     * so it must be a DateConverter or the cast in the constructor fails.
     */
    private final DateConverter dateConverter;

    /**
     * Converts the boxed flagged field; only used for the addedToQueue column.
     */
    private final BooleanConverter booleanConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property elementId = elementFromIdProperty;
    /**
     * Several aliases point at columns with a different name: createdAt and timestamp both filter
     * creationDate, attempts filters stateOfUpload, createdDate filters retryDate and finishedAt
     * filters deleteDate, so a query on an alias hits the column it references.
     */
    public static final TypeConvertedProperty createdAt = creationDateProperty;
    public static final TypeConvertedProperty timestamp = creationDateProperty;
    public static final Property fileName = fileNameProperty;
    /**
     * flagged and addedToQueue_property are the same property object, so either one builds the
     * same condition.
     */
    public static final TypeConvertedProperty flagged = addedToQueueProperty;
    public static final TypeConvertedProperty addedToQueue_property = addedToQueueProperty;
    public static final Property contextId = contextIdProperty;
    public static final Property rootElementId = stateActionRootElementIdProperty;
    public static final Property attempts = stateOfUploadProperty;
    /**
     * Four names share the stateType column, matching the model field uploadType that is bound
     * there.
     */
    public static final Property uploadType = stateTypeProperty;
    public static final Property stateType = stateTypeProperty;
    public static final Property stateType_property = stateTypeProperty;
    public static final Property type = stateTypeProperty;
    public static final TypeConvertedProperty createdDate = retryDateProperty;
    public static final TypeConvertedProperty finishedAt = deleteDateProperty;
    /**
     * Takes the Date and Boolean converters from the holder once, so every bind and load in this
     * adapter uses the same instances the lazy property getters return.
     */
    public StateUpload_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
        booleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final Class getModelClass() {
        return StateUpload.class;
    }

    @Override
    public final String getTableName() {
        return "`StateUpload`";
    }

    @Override
    public final String getCreationQuery() {
        // Dates, the flag and the counters are all INTEGER columns; id is AUTOINCREMENT, so a row
        // inserted without an id gets the next value from SQLite.
        return "CREATE TABLE IF NOT EXISTS `StateUpload`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `elementFromId` TEXT, `elementContextKey` TEXT, `childFromId` TEXT, `creationDate` INTEGER, `json` TEXT, `fileName` TEXT, `configId` TEXT, `appConfigId` TEXT, `modificationDate` INTEGER, `addedToQueue` INTEGER, `contextId` TEXT, `contextPayload` TEXT, `contextParentId` TEXT, `stateActionRootElementId` TEXT, `stateOfUpload` INTEGER, `stateType` INTEGER, `deleteDate` INTEGER, `isLatestState` INTEGER, `retryCount` INTEGER, `retryDate` INTEGER, `stateSubType` INTEGER)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Full insert including id, filled by bindToStatement with 22 values; OR IGNORE means a
        // row whose id already exists is skipped rather than overwritten.
        return "INSERT OR IGNORE INTO `StateUpload`(`id`,`elementFromId`,`elementContextKey`,`childFromId`,`creationDate`,`json`,`fileName`,`configId`,`appConfigId`,`modificationDate`,`addedToQueue`,`contextId`,`contextPayload`,`contextParentId`,`stateActionRootElementId`,`stateOfUpload`,`stateType`,`deleteDate`,`isLatestState`,`retryCount`,`retryDate`,`stateSubType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert without id, leaving SQLite to assign it; bindToInsertStatement with start 0 fills
        // its 21 placeholders 1 to 21.
        return "INSERT OR IGNORE INTO `StateUpload`(`elementFromId`,`elementContextKey`,`childFromId`,`creationDate`,`json`,`fileName`,`configId`,`appConfigId`,`modificationDate`,`addedToQueue`,`contextId`,`contextPayload`,`contextParentId`,`stateActionRootElementId`,`stateOfUpload`,`stateType`,`deleteDate`,`isLatestState`,`retryCount`,`retryDate`,`stateSubType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `StateUpload` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Sets every column, id included, and matches the row by the old id in the 23rd
        // placeholder; OR REPLACE lets a conflicting row be replaced instead of aborting.
        return "UPDATE OR REPLACE `StateUpload` SET `id`=?,`elementFromId`=?,`elementContextKey`=?,`childFromId`=?,`creationDate`=?,`json`=?,`fileName`=?,`configId`=?,`appConfigId`=?,`modificationDate`=?,`addedToQueue`=?,`contextId`=?,`contextPayload`=?,`contextParentId`=?,`stateActionRootElementId`=?,`stateOfUpload`=?,`stateType`=?,`deleteDate`=?,`isLatestState`=?,`retryCount`=?,`retryDate`=?,`stateSubType`=? WHERE `id`=?";
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, StateUpload state) {
        // Places the id first and then reuses the insert binding shifted by one, so the other 21
        // values land at placeholders 2 to 22, matching the column order of the compiled query.
        sqLiteStatement.bindLong(1, state.uploadId);
        bindToInsertStatement(sqLiteStatement, state, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, StateUpload state) {
        // The delete query has one placeholder, the id.
        sqLiteStatement.bindLong(1, state.uploadId);
    }

    // Binds all columns for the update statement; the id is bound again at 23 for the WHERE clause.
    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, StateUpload state) {
        sqLiteStatement.bindLong(1, state.uploadId);
        // From here the field-to-column order must follow the SET list exactly; reordering a line
        // writes a value into the wrong column without any error.
        sqLiteStatement.bindStringOrNull(2, state.elementId);
        sqLiteStatement.bindStringOrNull(3, state.senderId);
        sqLiteStatement.bindStringOrNull(4, state.sessionId);
        Date dateCreatedAt = state.createdAt;
        // A null date is bound as SQL NULL; otherwise the converter turns it into the number
        // stored in the INTEGER column.
        sqLiteStatement.bindNumberOrNull(5, dateCreatedAt != null ? dateConverter.getDBValue(dateCreatedAt) : null);
        sqLiteStatement.bindStringOrNull(6, state.payload);
        sqLiteStatement.bindStringOrNull(7, state.fileName);
        sqLiteStatement.bindStringOrNull(8, state.label);
        sqLiteStatement.bindStringOrNull(9, state.elementType);
        Date dateModificationDate = state.modificationDate;
        sqLiteStatement.bindNumberOrNull(10, dateModificationDate != null ? dateConverter.getDBValue(dateModificationDate) : null);
        Boolean flaggedToBoolean = state.flagged;
        // flagged is boxed, so null is stored as NULL rather than false.
        sqLiteStatement.bindNumberOrNull(11, flaggedToBoolean != null ? booleanConverter.getDBValue(flaggedToBoolean) : null);
        sqLiteStatement.bindStringOrNull(12, state.deviceKey);
        sqLiteStatement.bindStringOrNull(13, state.batchKey);
        sqLiteStatement.bindStringOrNull(14, state.sourceName);
        sqLiteStatement.bindStringOrNull(15, state.sourceType);
        sqLiteStatement.bindLong(16, state.attempts);
        sqLiteStatement.bindLong(17, state.uploadType);
        Date dateExpiryDate = state.expiryDate;
        sqLiteStatement.bindNumberOrNull(18, dateExpiryDate != null ? dateConverter.getDBValue(dateExpiryDate) : null);
        // inProgress is primitive, so it is always stored as 1 or 0 and never as NULL.
        sqLiteStatement.bindLong(19, state.inProgress ? 1L : 0L);
        sqLiteStatement.bindLong(20, state.retryCount);
        Date dateCreatedDate = state.createdDate;
        sqLiteStatement.bindNumberOrNull(21, dateCreatedDate != null ? dateConverter.getDBValue(dateCreatedDate) : null);
        sqLiteStatement.bindLong(22, state.priority);
        sqLiteStatement.bindLong(23, state.uploadId);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, StateUpload state, int start) {
        sqLiteStatement.bindStringOrNull(start + 1, state.elementId);
        sqLiteStatement.bindStringOrNull(start + 2, state.senderId);
        sqLiteStatement.bindStringOrNull(start + 3, state.sessionId);
        Date dateCreatedAt = state.createdAt;
        sqLiteStatement.bindNumberOrNull(start + 4, dateCreatedAt != null ? dateConverter.getDBValue(dateCreatedAt) : null);
        sqLiteStatement.bindStringOrNull(start + 5, state.payload);
        sqLiteStatement.bindStringOrNull(start + 6, state.fileName);
        sqLiteStatement.bindStringOrNull(start + 7, state.label);
        sqLiteStatement.bindStringOrNull(start + 8, state.elementType);
        Date dateModificationDate = state.modificationDate;
        sqLiteStatement.bindNumberOrNull(start + 9, dateModificationDate != null ? dateConverter.getDBValue(dateModificationDate) : null);
        Boolean flaggedToBoolean = state.flagged;
        sqLiteStatement.bindNumberOrNull(start + 10, flaggedToBoolean != null ? booleanConverter.getDBValue(flaggedToBoolean) : null);
        sqLiteStatement.bindStringOrNull(start + 11, state.deviceKey);
        sqLiteStatement.bindStringOrNull(start + 12, state.batchKey);
        sqLiteStatement.bindStringOrNull(start + 13, state.sourceName);
        sqLiteStatement.bindStringOrNull(start + 14, state.sourceType);
        sqLiteStatement.bindLong(start + 15, state.attempts);
        sqLiteStatement.bindLong(start + 16, state.uploadType);
        Date dateExpiryDate = state.expiryDate;
        sqLiteStatement.bindNumberOrNull(start + 17, dateExpiryDate != null ? dateConverter.getDBValue(dateExpiryDate) : null);
        sqLiteStatement.bindLong(start + 18, state.inProgress ? 1L : 0L);
        sqLiteStatement.bindLong(start + 19, state.retryCount);
        Date dateCreatedDate = state.createdDate;
        sqLiteStatement.bindNumberOrNull(start + 20, dateCreatedDate != null ? dateConverter.getDBValue(dateCreatedDate) : null);
        sqLiteStatement.bindLong(start + 21, state.priority);
    }

    @Override
    public final boolean exists(StateUpload state, DatabaseWrapper wrapper) {
        // Decides existence from the id alone without querying the table: an id of 0 or below
        // counts as a new row, a positive id counts as stored even if that row was deleted.
        return state.uploadId > 0;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(StateUpload state) {
        // Builds the WHERE condition that identifies the row by its id.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(state.uploadId));
        return clause;
    }

    public final Object getPrimaryValue(StateUpload model) {
        return model.uploadId;
    }

    @Override
    public final String[] createCachingColumns() {
        // The cache key is the single id column, which is what lets the single-key cacheable
        // loaders be used.
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(StateUpload state) {
        return state.uploadId;
    }

    @Override
    public final void updateAutoIncrement(StateUpload state, Number autoincrementValue) {
        // Writes the row id SQLite assigned on insert back into the model, so the later cache
        // entry and any update use the real id.
        state.uploadId = autoincrementValue.longValue();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Object getCachingId(StateUpload model) {
        // Cache entries are keyed by the same id value used as the primary key.
        return getPrimaryValue(model);
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Loaders use this id from each row to look the model up in the cache before building a
        // new one.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void load(StateUpload model, DatabaseWrapper wrapper) {
        // The model is cached after the superclass has filled it, so the entry holds the loaded
        // values.
        super.load(model, wrapper);

        getModelCache().addModel(getCachingId(model), model);
    }

    // Drops the model from the cache before deleting it.
    @Override
    public final boolean delete(StateUpload model, DatabaseWrapper wrapper) {
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean save(StateUpload model) {
        // The model is cached after the superclass call so that the key is the id a fresh insert
        // may just have assigned; the entry is added whatever the result.
        boolean successful = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final boolean save(StateUpload model, DatabaseWrapper wrapper) {
        boolean successful = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final boolean update(StateUpload model, DatabaseWrapper wrapper) {
        boolean successful = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final long insert(StateUpload model, DatabaseWrapper wrapper) {
        // Caching after the insert picks up the new id set through updateAutoIncrement; the
        // returned value from the superclass is passed through unchanged.
        long count = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return count;
    }

    @Override
    public final StateUpload newInstance() {
        return new StateUpload();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, StateUpload model) {
        // The OrDefault getters cover a column that is missing from the cursor or NULL, so a
        // partial projection still loads without error.
        model.uploadId = cursor.getLongOrDefault("id");
        model.elementId = cursor.getStringOrDefault("elementFromId");
        model.senderId = cursor.getStringOrDefault("elementContextKey");
        model.sessionId = cursor.getStringOrDefault("childFromId");
        int indexcreatedAt = cursor.getColumnIndex("creationDate");
        // A missing column gives index -1; both that case and a NULL value hand null to the
        // converter instead of reading a number.
        if (indexcreatedAt != -1 && !cursor.isNull(indexcreatedAt)) {
            model.createdAt = dateConverter.getModelValue(cursor.getLong(indexcreatedAt));
        } else {
            model.createdAt = dateConverter.getModelValue(null);
        }
        model.payload = cursor.getStringOrDefault("json");
        model.fileName = cursor.getStringOrDefault("fileName");
        model.label = cursor.getStringOrDefault("configId");
        model.elementType = cursor.getStringOrDefault("appConfigId");
        int indexmodificationDate = cursor.getColumnIndex("modificationDate");
        if (indexmodificationDate != -1 && !cursor.isNull(indexmodificationDate)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(indexmodificationDate));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        int indexflaggedToBoolean = cursor.getColumnIndex("addedToQueue");
        if (indexflaggedToBoolean != -1 && !cursor.isNull(indexflaggedToBoolean)) {
            model.flagged = booleanConverter.getModelValue(cursor.getInt(indexflaggedToBoolean));
        } else {
            model.flagged = booleanConverter.getModelValue(null);
        }
        model.deviceKey = cursor.getStringOrDefault("contextId");
        model.batchKey = cursor.getStringOrDefault("contextPayload");
        model.sourceName = cursor.getStringOrDefault("contextParentId");
        model.sourceType = cursor.getStringOrDefault("stateActionRootElementId");
        // stateOfUpload is read into attempts and stateType into uploadType, mirroring the bind
        // order.
        model.attempts = cursor.getIntOrDefault("stateOfUpload");
        model.uploadType = cursor.getIntOrDefault("stateType");
        int indexexpiryDate = cursor.getColumnIndex("deleteDate");
        if (indexexpiryDate != -1 && !cursor.isNull(indexexpiryDate)) {
            model.expiryDate = dateConverter.getModelValue(cursor.getLong(indexexpiryDate));
        } else {
            model.expiryDate = dateConverter.getModelValue(null);
        }
        int indexinProgress = cursor.getColumnIndex("isLatestState");
        if (indexinProgress != -1 && !cursor.isNull(indexinProgress)) {
            // A stored 0 or 1 becomes the boolean; a missing or NULL column falls back to false,
            // matching the 1 or 0 always written on save.
            model.inProgress = cursor.getBoolean(indexinProgress);
        } else {
            model.inProgress = false;
        }
        model.retryCount = cursor.getIntOrDefault("retryCount");
        int indexcreatedDate = cursor.getColumnIndex("retryDate");
        if (indexcreatedDate != -1 && !cursor.isNull(indexcreatedDate)) {
            model.createdDate = dateConverter.getModelValue(cursor.getLong(indexcreatedDate));
        } else {
            model.createdDate = dateConverter.getModelValue(null);
        }
        // stateSubType is the last column and fills priority.
        model.priority = cursor.getIntOrDefault("stateSubType");
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // Wraps the single-model saver from getModelSaver, so saving a list goes through the same
        // cache-aware path as saving one model.
        return new CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // Auto-increment saver, so saving a model without an id inserts it and receives the new id
        // through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Both loaders are keyed by the single id column from createCachingColumns and
        // getCachingColumnValueFromCursor.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }
}
