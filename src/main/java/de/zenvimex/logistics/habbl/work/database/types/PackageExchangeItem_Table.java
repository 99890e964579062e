/*
 * Maps PackageExchangeItem objects to the SQLite table PackageExchangeItem for DBFlow. Static
 * properties name the 22 columns for queries, the bind methods write model fields into the
 * prepared INSERT, UPDATE and DELETE statements by position, and loadFromCursor reads a row back.
 * Several model fields are stored in columns with other names, for example sequence in
 * packageChangedType and timestamp in choosenStateId, so the property list, the SQL strings and
 * both binders must be edited together. Insert, save, update and load put the model into a cache
 * keyed by id, and delete removes it. Save, insert, update and delete repeat the same operation on
 * the PackageExchangeChangeReason lists obtained through getReasons and loadReasons.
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
 * The adapter is built with the DatabaseHolder so the constructor can fetch the Date converter;
 * the static converter getter below reaches an instance through FlowManager.
 */
public final class PackageExchangeItem_Table extends ModelAdapter<PackageExchangeItem> {

    /**
     * Primary-key column; it is also the only caching column and the sole term of
     * getPrimaryConditionClause.
     */
    public static final Property<Long> idProperty = new Property<Long>(PackageExchangeItem.class, "id");

    /**
     * Queries on this property take Date values, but the column stores the Long from the adapter's
     * DateConverter; a static field cannot reach the instance field dateConverter, so the
     * converter is fetched from the registered adapter when it is needed.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty
            = new TypeConvertedProperty<>(PackageExchangeItem.class, "modificationDate",
            true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> modelClass) {
                    // Casts the adapter registered for modelClass to this class; a modelClass
                    // whose adapter is of another type would fail here with ClassCastException.
                    return ((PackageExchangeItem_Table) FlowManager.getInstanceAdapter(modelClass))
                            .dateConverter;
                }
            });

    public static final Property<String> configIdProperty = new Property<String>(PackageExchangeItem.class, "configId");

    /**
     * Foreign-key column holding only the id of the related PackageExchange; the property name
     * drops the _id suffix that the column carries.
     */
    public static final Property<Long> packageExchangeIdProperty = new Property<Long>(PackageExchangeItem.class, "packageExchangeId_id");

    /**
     * This column is filled from the model field sequence, not from a field of the same name; see
     * the binders and loadFromCursor.
     */
    public static final Property<Integer> packageChangedTypeProperty = new Property<Integer>(PackageExchangeItem.class, "packageChangedType");

    public static final Property<Integer> packageExchangeTypeProperty = new Property<Integer>(PackageExchangeItem.class, "packageExchangeType");

    public static final Property<String> titleProperty = new Property<String>(PackageExchangeItem.class, "title");

    public static final Property<String> keyProperty = new Property<String>(PackageExchangeItem.class, "key");

    public static final Property<Integer> iconProperty = new Property<Integer>(PackageExchangeItem.class, "icon");

    /**
     * Typed Long because the model field stored here, timestamp, is read and written as a long.
     */
    public static final Property<Long> choosenStateIdProperty = new Property<Long>(PackageExchangeItem.class, "choosenStateId");

    public static final Property<Integer> numberProperty = new Property<Integer>(PackageExchangeItem.class, "number");

    public static final Property<Integer> toBeChangedCountProperty = new Property<Integer>(PackageExchangeItem.class, "toBeChangedCount");

    public static final Property<Integer> changedCountProperty = new Property<Integer>(PackageExchangeItem.class, "changedCount");

    public static final Property<Integer> toBeChangedCountDefaultProperty = new Property<Integer>(PackageExchangeItem.class, "toBeChangedCountDefault");

    /**
     * Stores the model field enabled as 1 or 0; it reads back as false when the column is missing
     * or NULL.
     */
    public static final Property<Boolean> processedProperty = new Property<Boolean>(PackageExchangeItem.class, "processed");

    public static final Property<Boolean> allowChangeTargetQuantityProperty = new Property<Boolean>(PackageExchangeItem.class, "allowChangeTargetQuantity");

    public static final Property<Integer> maxTargetCountProperty = new Property<Integer>(PackageExchangeItem.class, "maxTargetCount");

    public static final Property<Boolean> isFinishedProperty = new Property<Boolean>(PackageExchangeItem.class, "isFinished");

    /**
     * Holds the model field packExStatus, not a count computed from the reasons.
     */
    public static final Property<Integer> selectedReasonsCountProperty = new Property<Integer>(PackageExchangeItem.class, "selectedReasonsCount");

    public static final Property<Integer> packExHandleChangeReasonProperty = new Property<Integer>(PackageExchangeItem.class, "packExHandleChangeReason");

    public static final Property<String> calculationToBeChangedProperty = new Property<String>(PackageExchangeItem.class, "calculationToBeChanged");

    public static final Property<String> calculationChangedProperty = new Property<String>(PackageExchangeItem.class, "calculationChanged");

    /**
     * Order must match the column order of the CREATE TABLE and INSERT statements, because bind
     * positions in bindToInsertStatement and bindToUpdateStatement follow the same sequence.
     */
    public static final IProperty[] allColumnProperties = {idProperty, modificationDateProperty, configIdProperty, packageExchangeIdProperty, packageChangedTypeProperty, packageExchangeTypeProperty, titleProperty, keyProperty, iconProperty, choosenStateIdProperty, numberProperty, toBeChangedCountProperty, changedCountProperty, toBeChangedCountDefaultProperty, processedProperty, allowChangeTargetQuantityProperty, maxTargetCountProperty, isFinishedProperty, selectedReasonsCountProperty, packExHandleChangeReasonProperty, calculationToBeChangedProperty, calculationChangedProperty};

    /**
     * Index named packexitem_configId over configId alone; the false argument leaves it
     * non-unique.
     */
    public static final IndexProperty<PackageExchangeItem> configIdIndex = new IndexProperty<PackageExchangeItem>("packexitem_configId", false, PackageExchangeItem.class, configIdProperty);

    /**
     * Set once in the constructor and used by both binders, loadFromCursor and, through the static
     * getter, modificationDateProperty.
     */
    private final DateConverter dateConverter;

    @Override
    public final void bindToDeleteStatement(DatabaseStatement wrapper, PackageExchangeItem model) {
        // Binds only the key, matching the single placeholder of getDeleteStatementQuery.
        wrapper.bindLong(1, model.id);
    }

    /**
     * Binds all columns except id, starting after offset start. With start 0 this fills the 21
     * placeholders of the auto-increment insert (getInsertStatementQuery); with start 1 it fills positions 2 to 22
     * after x has bound id at 1.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement wrapper, PackageExchangeItem model, int start) {
        Date modificationDate = model.modificationDate;
        // A null date is bound as SQL NULL without calling the converter; otherwise the
        // converter's number goes into the INTEGER column.
        wrapper.bindNumberOrNull(start + 1, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
        wrapper.bindStringOrNull(start + 2, model.configId);
        // Only the related object's id is stored; a missing relation writes NULL into
        // packageExchangeId_id, and the related row itself is not saved here.
        ElementTypeBaseModel packageExchange = model.packageExchange;
        if (packageExchange != null) {
            wrapper.bindLong(start + 3, packageExchange.id);
        } else {
            wrapper.bindNull(start + 3);
        }
        // Pairs below follow allColumnProperties, not the field names: sequence goes to
        // packageChangedType, timestamp to choosenStateId, position to number, count to
        // toBeChangedCount, returnCount to changedCount and totalCount to toBeChangedCountDefault.
        wrapper.bindLong(start + 4, model.sequence);
        wrapper.bindLong(start + 5, model.exchangeType);
        wrapper.bindStringOrNull(start + 6, model.title);
        wrapper.bindStringOrNull(start + 7, model.key);
        wrapper.bindLong(start + 8, model.icon);
        wrapper.bindLong(start + 9, model.timestamp);
        wrapper.bindLong(start + 10, model.position);
        wrapper.bindLong(start + 11, model.count);
        wrapper.bindLong(start + 12, model.returnCount);
        wrapper.bindLong(start + 13, model.totalCount);
        // Booleans are written as 1L or 0L; for example enabled true stores 1 in processed, and
        // isComplete goes to isFinished.
        wrapper.bindLong(start + 14, model.enabled ? 1L : 0L);
        wrapper.bindLong(start + 15, model.allowChangeTargetQuantity ? 1L : 0L);
        wrapper.bindLong(start + 16, model.maxTargetCount);
        wrapper.bindLong(start + 17, model.isComplete ? 1L : 0L);
        // packExStatus is stored in selectedReasonsCount and handleChangeReason in
        // packExHandleChangeReason.
        wrapper.bindLong(start + 18, model.packExStatus);
        wrapper.bindLong(start + 19, model.handleChangeReason);
        wrapper.bindStringOrNull(start + 20, model.calculationToBeChanged);
        wrapper.bindStringOrNull(start + 21, model.calculationChanged);
    }

    @Override
    public final void bindToStatement(DatabaseStatement wrapper, PackageExchangeItem model) {
        // Serves getCompiledStatementQuery, whose 22 placeholders begin with id: id takes position
        // 1, then the insert binder with start 1 shifts each other column by one, so
        // modificationDate lands at 2 and calculationChanged at 22.
        wrapper.bindLong(1, model.id);
        bindToInsertStatement(wrapper, model, 1);
    }

    /**
     * Fills the UPDATE statement (getUpdateStatementQuery): 22 SET values in positions 1 to 22, then the id again at 23
     * for the WHERE clause. Adding a column means shifting the trailing id position.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement wrapper, PackageExchangeItem model) {
        // Positions are literal here rather than offsets, so each must stay one above its
        // counterpart in bindToInsertStatement with start 0 whenever columns change.
        wrapper.bindLong(1, model.id);
        Date modificationDate = model.modificationDate;
        wrapper.bindNumberOrNull(2, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
        wrapper.bindStringOrNull(3, model.configId);
        ElementTypeBaseModel packageExchange = model.packageExchange;
        if (packageExchange != null) {
            wrapper.bindLong(4, packageExchange.id);
        } else {
            wrapper.bindNull(4);
        }
        wrapper.bindLong(5, model.sequence);
        wrapper.bindLong(6, model.exchangeType);
        wrapper.bindStringOrNull(7, model.title);
        wrapper.bindStringOrNull(8, model.key);
        wrapper.bindLong(9, model.icon);
        wrapper.bindLong(10, model.timestamp);
        wrapper.bindLong(11, model.position);
        wrapper.bindLong(12, model.count);
        wrapper.bindLong(13, model.returnCount);
        wrapper.bindLong(14, model.totalCount);
        wrapper.bindLong(15, model.enabled ? 1L : 0L);
        wrapper.bindLong(16, model.allowChangeTargetQuantity ? 1L : 0L);
        wrapper.bindLong(17, model.maxTargetCount);
        wrapper.bindLong(18, model.isComplete ? 1L : 0L);
        wrapper.bindLong(19, model.packExStatus);
        wrapper.bindLong(20, model.handleChangeReason);
        wrapper.bindStringOrNull(21, model.calculationToBeChanged);
        wrapper.bindStringOrNull(22, model.calculationChanged);
        wrapper.bindLong(23, model.id);
    }

    @Override
    public final boolean delete(PackageExchangeItem model, DatabaseWrapper wrapper) {
        // The cache entry is removed by model.id before the delete runs, whatever the delete
        // returns.
        getModelCache().removeModel(getCachingId(model));
        // The item row goes first; result reports only this row's deletion, not the reason
        // deletions that follow.
        boolean result = super.delete(model, wrapper);
        // Reasons are deleted from two sources in turn: the list getReasons returns, then, after
        // the reasons field is set to null, the list loadReasons returns for this wrapper; the
        // field is null again when the method returns.
        if (model.getReasons() != null) FlowManager.getModelAdapter(PackageExchangeChangeReason.class).deleteAll(model.getReasons(), wrapper);
        model.reasons = null;
        if (model.loadReasons(wrapper) != null) FlowManager.getModelAdapter(PackageExchangeChangeReason.class).deleteAll(model.loadReasons(wrapper), wrapper);
        model.reasons = null;
        return result;
    }

    @Override
    public final long insert(PackageExchangeItem model, DatabaseWrapper wrapper) {
        // Inserting first lets the auto-increment saver write the new id into the model, so the
        // cache key and the following reason inserts see that id.
        long rowId = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.getReasons() != null) FlowManager.getModelAdapter(PackageExchangeChangeReason.class).insertAll(model.getReasons(), wrapper);
        // loadReasons is called once for the null check and again to supply the list for
        // insertAll.
        if (model.loadReasons(wrapper) != null)
            FlowManager.getModelAdapter(PackageExchangeChangeReason.class).insertAll(model.loadReasons(wrapper), wrapper);
        return rowId;
    }

    @Override
    public final void load(PackageExchangeItem model, DatabaseWrapper wrapper) {
        // The base class refills the fields for the model's key; the model is then cached under
        // its id.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PackageExchangeItem model) {
        // The OrDefault getters read by column name, so a column missing from the cursor or NULL
        // yields the library default (0 or null) instead of an error.
        model.id = cursor.getLongOrDefault("id");
        // For a missing or NULL column the converter is called with null, so the resulting
        // modificationDate depends on DateConverter.
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        int index_packageExchangeId = cursor.getColumnIndex("packageExchangeId_id");
        // A non-null foreign key yields a new PackageExchange that holds only its id; its other
        // fields stay at their defaults.
        if (index_packageExchangeId != -1 && !cursor.isNull(index_packageExchangeId)) {
            model.packageExchange = new PackageExchange();
            model.packageExchange.id = cursor.getLong(index_packageExchangeId);
        } else {
            model.packageExchange = null;
        }
        // Column-to-field pairs mirror the binders: packageChangedType fills sequence,
        // choosenStateId fills timestamp, number fills position, and so on.
        model.sequence = cursor.getIntOrDefault("packageChangedType");
        model.exchangeType = cursor.getIntOrDefault("packageExchangeType");
        model.title = cursor.getStringOrDefault("title");
        model.key = cursor.getStringOrDefault("key");
        model.icon = cursor.getIntOrDefault("icon");
        model.timestamp = cursor.getLongOrDefault("choosenStateId");
        model.position = cursor.getIntOrDefault("number");
        model.count = cursor.getIntOrDefault("toBeChangedCount");
        model.returnCount = cursor.getIntOrDefault("changedCount");
        model.totalCount = cursor.getIntOrDefault("toBeChangedCountDefault");
        // Booleans get an explicit NULL check; a NULL processed column sets enabled to false.
        int index_enabled = cursor.getColumnIndex("processed");
        if (index_enabled != -1 && !cursor.isNull(index_enabled)) {
            model.enabled = cursor.getBoolean(index_enabled);
        } else {
            model.enabled = false;
        }
        int index_allowChangeTargetQuantity = cursor.getColumnIndex("allowChangeTargetQuantity");
        if (index_allowChangeTargetQuantity != -1 && !cursor.isNull(index_allowChangeTargetQuantity)) {
            model.allowChangeTargetQuantity = cursor.getBoolean(index_allowChangeTargetQuantity);
        } else {
            model.allowChangeTargetQuantity = false;
        }
        model.maxTargetCount = cursor.getIntOrDefault("maxTargetCount");
        int index_isComplete = cursor.getColumnIndex("isFinished");
        if (index_isComplete != -1 && !cursor.isNull(index_isComplete)) {
            model.isComplete = cursor.getBoolean(index_isComplete);
        } else {
            model.isComplete = false;
        }
        model.packExStatus = cursor.getIntOrDefault("selectedReasonsCount");
        model.handleChangeReason = cursor.getIntOrDefault("packExHandleChangeReason");
        model.calculationToBeChanged = cursor.getStringOrDefault("calculationToBeChanged");
        model.calculationChanged = cursor.getStringOrDefault("calculationChanged");
        // After the plain fields, every row read from a cursor also calls getReasons and
        // loadReasons with the writable database for PackageExchangeChangeReason; the returned
        // lists are discarded here, so only their effect on the model counts.
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(PackageExchangeChangeReason.class);
        model.getReasons();
        model.loadReasons(wrapper);
    }

    @Override
    public final void reloadRelationships(PackageExchangeItem model, FlowCursor cursor) {
        // Repeats only the foreign-key part of loadFromCursor; the reason lists and other fields
        // are left untouched.
        int index_packageExchangeId = cursor.getColumnIndex("packageExchangeId_id");
        if (index_packageExchangeId != -1 && !cursor.isNull(index_packageExchangeId)) {
            model.packageExchange = new PackageExchange();
            model.packageExchange.id = cursor.getLong(index_packageExchangeId);
        } else {
            model.packageExchange = null;
        }
    }

    @Override
    public final boolean save(PackageExchangeItem model) {
        // This overload has no wrapper, so the reasons are saved through the reason adapter's own
        // saveAll; the writable database fetched below is only handed to loadReasons.
        boolean result = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(PackageExchangeChangeReason.class);
        if (model.getReasons() != null) {
            FlowManager.getModelAdapter(PackageExchangeChangeReason.class).saveAll(model.getReasons());
        }
        if (model.loadReasons(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeChangeReason.class).saveAll(model.loadReasons(wrapper));
        }
        return result;
    }

    @Override
    public final boolean save(PackageExchangeItem model, DatabaseWrapper wrapper) {
        // Same order as the other save, but the caller's wrapper is passed to the item save,
        // loadReasons and both saveAll calls, so every write uses that one wrapper.
        boolean result = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.getReasons() != null) FlowManager.getModelAdapter(PackageExchangeChangeReason.class).saveAll(model.getReasons(), wrapper);
        if (model.loadReasons(wrapper) != null)
            FlowManager.getModelAdapter(PackageExchangeChangeReason.class).saveAll(model.loadReasons(wrapper), wrapper);
        return result;
    }

    /**
     * Same order as save, using the reason adapter's updateAll on both the cached list and a fresh
     * load.
     */
    @Override
    public final boolean update(PackageExchangeItem model, DatabaseWrapper wrapper) {
        boolean result = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.getReasons() != null) FlowManager.getModelAdapter(PackageExchangeChangeReason.class).updateAll(model.getReasons(), wrapper);
        if (model.loadReasons(wrapper) != null)
            FlowManager.getModelAdapter(PackageExchangeChangeReason.class).updateAll(model.loadReasons(wrapper), wrapper);
        return result;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the static array itself, so any change to it is seen by every user of the
        // adapter.
        return allColumnProperties;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads id by column index; the cacheable loaders use this value to look for a cached
        // model before building one from the row.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void updateAutoIncrement(PackageExchangeItem model, Number id) {
        // Receives the generated key after an auto-increment insert; SQLite row ids fit in a long.
        model.id = id.longValue();
    }

    @Override
    public final boolean exists(PackageExchangeItem model, DatabaseWrapper wrapper) {
        // Existence is decided from the id alone without a query: an id above 0 counts as
        // existing, so a new item with id 0 takes the insert path and then receives its generated
        // id.
        return model.id > 0;
    }

    @Override
    public final Class<PackageExchangeItem> getModelClass() {
        return PackageExchangeItem.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PackageExchangeItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The condition is the single term id = model.id.
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final Number getAutoIncrementingId(PackageExchangeItem model) {
        // Same value as getPrimaryKeyValue, boxed as a Long.
        return model.id;
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // Wraps the single saver so that list saves also update the model cache for each item.
        return new CacheableListModelSaver<PackageExchangeItem>(getModelSaver());
    }

    public final Object getPrimaryKeyValue(PackageExchangeItem model) {
        return model.id;
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        // Single-row loads check the id cache before creating a model from the row.
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // List loads reuse cached models by id in the same way.
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final Object getCachingId(PackageExchangeItem model) {
        // The cache key is the boxed id; a model whose id changes while cached stays under its old
        // key.
        return getPrimaryKeyValue(model);
    }

    @Override
    public final String[] createCachingColumns() {
        // Back-quoted to match the quoting in the SQL strings.
        return new String[]{"`id`"};
    }

    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE turns a constraint conflict during the update into replacement of the
        // conflicting row; the SET list rewrites id as well.
        return "UPDATE OR REPLACE `PackageExchangeItem` SET `id`=?,`modificationDate`=?,`configId`=?,`packageExchangeId_id`=?,`packageChangedType`=?,`packageExchangeType`=?,`title`=?,`key`=?,`icon`=?,`choosenStateId`=?,`number`=?,`toBeChangedCount`=?,`changedCount`=?,`toBeChangedCountDefault`=?,`processed`=?,`allowChangeTargetQuantity`=?,`maxTargetCount`=?,`isFinished`=?,`selectedReasonsCount`=?,`packExHandleChangeReason`=?,`calculationToBeChanged`=?,`calculationChanged`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // OR IGNORE makes an insert whose id already exists do nothing instead of failing; filled
        // by bindToStatement.
        return "INSERT OR IGNORE INTO `PackageExchangeItem`(`id`,`modificationDate`,`configId`,`packageExchangeId_id`,`packageChangedType`,`packageExchangeType`,`title`,`key`,`icon`,`choosenStateId`,`number`,`toBeChangedCount`,`changedCount`,`toBeChangedCountDefault`,`processed`,`allowChangeTargetQuantity`,`maxTargetCount`,`isFinished`,`selectedReasonsCount`,`packExHandleChangeReason`,`calculationToBeChanged`,`calculationChanged`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits `id` so SQLite assigns it through AUTOINCREMENT; bound by bindToInsertStatement with start 0.
        return "INSERT OR IGNORE INTO `PackageExchangeItem`(`modificationDate`,`configId`,`packageExchangeId_id`,`packageChangedType`,`packageExchangeType`,`title`,`key`,`icon`,`choosenStateId`,`number`,`toBeChangedCount`,`changedCount`,`toBeChangedCountDefault`,`processed`,`allowChangeTargetQuantity`,`maxTargetCount`,`isFinished`,`selectedReasonsCount`,`packExHandleChangeReason`,`calculationToBeChanged`,`calculationChanged`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // Uses the insert without id when the model has none yet, then writes back the generated
        // id via updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    /**
     * Returning true enables the primary-key cache used by getModelCache throughout this adapter.
     */
    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, bound by bindToDeleteStatement.
        return "DELETE FROM `PackageExchangeItem` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        StringBuilder builder = new StringBuilder();

        // Dates and booleans are stored as INTEGER columns; the foreign key target name is read
        // from FlowManager when the query is built, and NO ACTION attaches no cascade, so changes
        // to a PackageExchange row are not carried over to these rows.
        builder.append("CREATE TABLE IF NOT EXISTS `PackageExchangeItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `packageExchangeId_id` INTEGER, `packageChangedType` INTEGER, `packageExchangeType` INTEGER, `title` TEXT, `key` TEXT, `icon` INTEGER, `choosenStateId` INTEGER, `number` INTEGER, `toBeChangedCount` INTEGER, `changedCount` INTEGER, `toBeChangedCountDefault` INTEGER, `processed` INTEGER, `allowChangeTargetQuantity` INTEGER, `maxTargetCount` INTEGER, `isFinished` INTEGER, `selectedReasonsCount` INTEGER, `packExHandleChangeReason` INTEGER, `calculationToBeChanged` TEXT, `calculationChanged` TEXT, FOREIGN KEY(`packageExchangeId_id`) REFERENCES ")
                .append(FlowManager.getTableName(PackageExchange.class))
                .append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);");

        return builder.toString();
    }

    @Override
    public final String getTableName() {
        // Back-quoted table name, the same form used in the SQL strings.
        return "`PackageExchangeItem`";
    }

    @Override
    public final PackageExchangeItem newInstance() {
        // Empty model for the loaders to fill with loadFromCursor.
        return new PackageExchangeItem();
    }


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty<PackageExchangeItem> index_packexitem_configId = configIdIndex;
    /**
     * Needs the holder to fetch the Date converter registered for the database; the final
     * dateConverter is set here, before any bind or load can use it.
     */
    public PackageExchangeItem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // The cast requires the converter registered for Date to be a DateConverter; any other
        // type stops construction with ClassCastException.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

}
