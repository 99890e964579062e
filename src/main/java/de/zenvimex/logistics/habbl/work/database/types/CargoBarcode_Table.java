/*
 * Maps CargoBarcode objects to and from the `CargoBarcode` SQLite table through DBFlow's
 * ModelAdapter contract. The static properties name each column for queries, the SQL strings
 * define the table and its statements, and the bind methods fill statement parameters in the
 * column order those strings list. Reading goes through loadFromCursor, which fills the fields
 * column by column and then asks the model to fetch its states, groups and items. Insert, save,
 * update and delete act on the row and keep the adapter's id-keyed model cache in step, then apply
 * the same operation to the KvState, CargoBarcodeGroup and BarcodeItem lists the model returns. A
 * DateConverter taken from the DatabaseHolder at construction turns modificationDate into a stored
 * long and back.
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

public final class CargoBarcode_Table extends ModelAdapter<CargoBarcode> {

    /**
     * Primary key column; getPrimaryConditionClause builds its WHERE condition from this property.
     */
    public static final Property<Long> id = new Property<>(CargoBarcode.class, "id");

    /**
     * The converter is looked up from the registered adapter instance each time it is needed,
     * because this static field exists before any adapter is built, and dateConverter is only set
     * in the constructor.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<>(CargoBarcode.class, "modificationDate", true,
        new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> modelClass) {
                // The cast holds only while the adapter FlowManager registers for modelClass is
                // this class; any other adapter type throws ClassCastException here.
                return ((CargoBarcode_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
            }
        });

    public static final Property<String> configId = new Property<>(CargoBarcode.class, "configId");

    public static final Property<Boolean> bulkSend = new Property<>(CargoBarcode.class, "bulkSend");

    /**
     * This column is read into and written from the model field hiddenAreas, not a field named
     * after the column.
     */
    public static final Property<Integer> hideAreaFlag = new Property<>(CargoBarcode.class, "hideAreaFlag");

    public static final Property<Integer> defaultArea = new Property<>(CargoBarcode.class, "defaultArea");

    /**
     * allowedBarcodeTypes and allowedBarcodeRegex below are stored from the model fields
     * allowedTypes and allowedRegex.
     */
    public static final Property<String> allowedBarcodeTypes = new Property<>(CargoBarcode.class, "allowedBarcodeTypes");

    public static final Property<String> allowedBarcodeRegex = new Property<>(CargoBarcode.class, "allowedBarcodeRegex");

    public static final Property<String> startsWithRegex = new Property<>(CargoBarcode.class, "startsWithRegex");

    public static final Property<String> endsWithRegex = new Property<>(CargoBarcode.class, "endsWithRegex");

    public static final Property<Boolean> checkManualInput = new Property<>(CargoBarcode.class, "checkManualInput");

    public static final Property<Boolean> disableManualInput = new Property<>(CargoBarcode.class, "disableManualInput");

    /**
     * Backed by the model field maxCount.
     */
    public static final Property<Integer> maxAddCount = new Property<>(CargoBarcode.class, "maxAddCount");

    public static final Property<Boolean> useFirstAsDefault = new Property<>(CargoBarcode.class, "useFirstAsDefault");

    public static final Property<Integer> scanDialogFlags = new Property<>(CargoBarcode.class, "scanDialogFlags");

    public static final Property<Integer> readerType = new Property<>(CargoBarcode.class, "readerType");

    /**
     * The column is named cargoScanId_id and stores only the id of the linked CargoScan, not the
     * whole object.
     */
    public static final Property<Long> cargoScanId = new Property<>(CargoBarcode.class, "cargoScanId_id");

    public static final Property<String> stackingKey = new Property<>(CargoBarcode.class, "stackingKey");

    /**
     * Written from getIncludeGroups and read back through setIncludeGroups.
     */
    public static final Property<Boolean> hasChangedGroups = new Property<>(CargoBarcode.class, "hasChangedGroups");

    /**
     * The 19 entries follow the column order of getCompiledStatementQuery and getCreationQuery, id
     * first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, modificationDate, configId, bulkSend, hideAreaFlag, defaultArea, allowedBarcodeTypes, allowedBarcodeRegex, startsWithRegex, endsWithRegex, checkManualInput, disableManualInput, maxAddCount, useFirstAsDefault, scanDialogFlags, readerType, cargoScanId, stackingKey, hasChangedGroups};
    /**
     * Set once in the constructor and used by every read and bind of modificationDate, including
     * the lookup in the property getter above.
     */
    private final DateConverter dateConverter;
    /**
     * Non-unique index named cargoBarcode_configId over the configId column, so several rows may
     * share one configId.
     */
    public static final IndexProperty<CargoBarcode> configIdIndex = new IndexProperty<>("cargoBarcode_configId", false, CargoBarcode.class, configId);


    // Other names the callers use for the same columns and indexes.
    public static final Property<Long> idProperty = id;
    public static final Property<String> configIdProperty = configId;
    public static final IndexProperty<CargoBarcode> index_cargoBarcode_configId = configIdIndex;
    /**
     * The holder must have a DateConverter registered for Date; any other converter type makes the
     * cast fail when the adapter is built.
     */
    public CargoBarcode_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    /**
     * Wraps the single-model saver, so each model in a list goes through the same auto-increment
     * saving path.
     */
    @Override
    protected CacheableListModelSaver<CargoBarcode> createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    /**
     * Removes the cache entry before the row is deleted, and does so whatever super.delete
     * returns. The result reflects only the row delete, not the child deletes. After each child
     * list is deleted, the model's reference to it is cleared so the model no longer holds removed
     * rows.
     */
    @Override
    public final boolean delete(CargoBarcode model, DatabaseWrapper wrapper) {
        getModelCache().removeModel(getCachingId(model));
        boolean exists = super.delete(model, wrapper);
        // A null states list means there are no KvState rows to delete.
        if(model.getStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).deleteAll(model.getStates(wrapper), wrapper);
        }
        model.states = null;

        if(model.loadGroups(wrapper) != null) {
            FlowManager.getModelAdapter(CargoBarcodeGroup.class).deleteAll(model.loadGroups(wrapper), wrapper);
        }
        model.setGroups(null);
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).deleteAll(model.getItems(wrapper), wrapper);
        }
        model.items = null;
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).deleteAll(model.getItems(wrapper), wrapper);
        }
        model.items = null;
        return exists;
    }

    /**
     * Makes no database query: any id above 0 counts as stored. A new model with id 0 reports
     * false, so DBFlow's save inserts it; with id 17 it updates instead.
     */
    @Override
    public final boolean exists(CargoBarcode model, DatabaseWrapper wrapper) {
        return model.id > 0;
    }

    /**
     * The cache key is the id column alone, matching getCachingColumnValueFromCursor and the
     * single-key cacheable loaders.
     */
    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(CargoBarcode model) {
        return model.id;
    }

    public final Object getId(CargoBarcode model) {
        return model.id;
    }

    @Override
    public final Object getCachingId(CargoBarcode model) {
        return getId(model);
    }

    /**
     * The auto-increment saver inserts without the id and then writes the generated key back
     * through updateAutoIncrement.
     */
    @Override
    public final ModelSaver createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CargoBarcode model) {
        // Matches exactly one row, the one whose id equals the model's current id.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * The cache entry is added after super.insert, so the key is the id generated by the insert.
     * The child lists are then inserted in the same wrapper. The returned value is the row
     * insert's result only.
     */
    @Override
    public final long insert(CargoBarcode model, DatabaseWrapper wrapper) {
        long id = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if(model.getStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).insertAll(model.getStates(wrapper), wrapper);
        }
        if(model.loadGroups(wrapper) != null) {
            FlowManager.getModelAdapter(CargoBarcodeGroup.class).insertAll(model.loadGroups(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).insertAll(model.getItems(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).insertAll(model.getItems(wrapper), wrapper);
        }
        return id;
    }

    @Override
    public final void load(CargoBarcode model, DatabaseWrapper wrapper) {
        // Re-reads the row's columns into the existing object and then caches it again under its
        // id.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    /**
     * Columns absent from the cursor do not throw. The getXOrDefault calls fall back to the type
     * default, and the explicit checks set booleans to false. For a row with cargoScanId_id 42,
     * the model gets a new CargoScan whose only set field is id 42; the rest of that CargoScan is
     * not read.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, CargoBarcode model) {
        model.id = cursor.getLongOrDefault("id");
        // getColumnIndex gives -1 when the query did not select this column.
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
        } else {
            // A missing or NULL date is passed through the converter instead of being set
            // directly.
            model.modificationDate = (dateConverter.getModelValue(null));
        }
        model.configId = cursor.getStringOrDefault("configId");
        int index_bulkSend = cursor.getColumnIndex("bulkSend");
        if(index_bulkSend != -1 && !cursor.isNull(index_bulkSend)) {
            model.bulkSend = cursor.getBoolean(index_bulkSend);
        } else {
            model.bulkSend = false;
        }
        // Numeric columns that are absent read as the int default through getIntOrDefault.
        model.hiddenAreas = cursor.getIntOrDefault("hideAreaFlag");
        model.defaultArea = cursor.getIntOrDefault("defaultArea");
        model.allowedTypes = cursor.getStringOrDefault("allowedBarcodeTypes");
        model.allowedRegex = cursor.getStringOrDefault("allowedBarcodeRegex");
        model.startsWithRegex = cursor.getStringOrDefault("startsWithRegex");
        model.endsWithRegex = cursor.getStringOrDefault("endsWithRegex");
        int index_checkManualInput = cursor.getColumnIndex("checkManualInput");
        if(index_checkManualInput != -1 && !cursor.isNull(index_checkManualInput)) {
            model.checkManualInput = cursor.getBoolean(index_checkManualInput);
        } else {
            model.checkManualInput = false;
        }
        int index_disableManualInput = cursor.getColumnIndex("disableManualInput");
        if(index_disableManualInput != -1 && !cursor.isNull(index_disableManualInput)) {
            model.disableManualInput = cursor.getBoolean(index_disableManualInput);
        } else {
            model.disableManualInput = false;
        }
        model.maxCount = cursor.getIntOrDefault("maxAddCount");
        int index_useFirstAsDefault = cursor.getColumnIndex("useFirstAsDefault");
        if(index_useFirstAsDefault != -1 && !cursor.isNull(index_useFirstAsDefault)) {
            model.useFirstAsDefault = cursor.getBoolean(index_useFirstAsDefault);
        } else {
            model.useFirstAsDefault = false;
        }
        model.scanDialogFlags = cursor.getIntOrDefault("scanDialogFlags");
        model.readerType = cursor.getIntOrDefault("readerType");
        int index_cargoScanId = cursor.getColumnIndex("cargoScanId_id");
        if(index_cargoScanId != -1 && !cursor.isNull(index_cargoScanId)) {
            // A fresh CargoScan carries the foreign key id; none of its other fields are filled.
            model.setCargoScan(new CargoScan());
            model.getCargoScan().id = cursor.getLong(index_cargoScanId);
        } else {
            model.setCargoScan(null);
        }
        // stackingKey is read through the model's setter rather than by direct field assignment.
        model.setStackingKey(cursor.getStringOrDefault("stackingKey"));
        int index_hasChangedGroups = cursor.getColumnIndex("hasChangedGroups");
        if(index_hasChangedGroups != -1 && !cursor.isNull(index_hasChangedGroups)) {
            model.setIncludeGroups(cursor.getBoolean(index_hasChangedGroups));
        } else {
            model.setIncludeGroups(false);
        }
        // loadFromCursor receives no wrapper, so the child lists are fetched through the writable
        // database FlowManager holds for KvState's table.
        DatabaseWrapper databaseWrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
        model.getStates(databaseWrapper);
        model.loadGroups(databaseWrapper);
        model.getItems(databaseWrapper);
        model.getItems(databaseWrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final CargoBarcode newInstance() {
        return new CargoBarcode();
    }

    /**
     * Rebuilds only the CargoScan link from the cursor; the states, groups and items lists are not
     * touched.
     */
    @Override
    public final void reloadRelationships(CargoBarcode model, FlowCursor cursor) {
        int index_cargoScanId = cursor.getColumnIndex("cargoScanId_id");
        if(index_cargoScanId != -1 && !cursor.isNull(index_cargoScanId)) {
            model.setCargoScan(new CargoScan());
            model.getCargoScan().id = cursor.getLong(index_cargoScanId);
        } else {
            model.setCargoScan(null);
        }
    }

    /**
     * The overload without a wrapper lets super.save and each saveAll open their own database
     * access. The wrapper fetched here is only used to read the child lists. The return value
     * reflects the row save alone.
     */
    @Override
    public final boolean save(CargoBarcode model) {
        boolean id = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        DatabaseWrapper databaseWrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
        if(model.getStates(databaseWrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.getStates(databaseWrapper));
        }
        if(model.loadGroups(databaseWrapper) != null) {
            FlowManager.getModelAdapter(CargoBarcodeGroup.class).saveAll(model.loadGroups(databaseWrapper));
        }
        if(model.getItems(databaseWrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(databaseWrapper));
        }
        if(model.getItems(databaseWrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(databaseWrapper));
        }
        return id;
    }

    @Override
    public final int getCacheSize() {
        // Upper bound on the number of CargoBarcode models the adapter's cache holds.
        return 5000;
    }

    /**
     * Every step uses the caller's wrapper, so when that wrapper belongs to a transaction, the row
     * and all its child saves share it. The cache is updated whatever success holds.
     */
    @Override
    public final boolean save(CargoBarcode model, DatabaseWrapper wrapper) {
        boolean success = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if(model.getStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.getStates(wrapper), wrapper);
        }
        if(model.loadGroups(wrapper) != null) {
            FlowManager.getModelAdapter(CargoBarcodeGroup.class).saveAll(model.loadGroups(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.getItems(wrapper), wrapper);
        }
        return success;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads the cache key from the id column; the query must select `id` for the cache lookup
        // to find it.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    /**
     * The cache is refreshed with this model even when super.update reports no change, and the
     * child lists are updated in the same wrapper afterwards.
     */
    @Override
    public final boolean update(CargoBarcode model, DatabaseWrapper wrapper) {
        boolean successful;
        successful = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if(model.getStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).updateAll(model.getStates(wrapper), wrapper);
        }
        if(model.loadGroups(wrapper) != null) {
            FlowManager.getModelAdapter(CargoBarcodeGroup.class).updateAll(model.loadGroups(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).updateAll(model.getItems(wrapper), wrapper);
        }
        if(model.getItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).updateAll(model.getItems(wrapper), wrapper);
        }
        return successful;
    }

    @Override
    public final void updateAutoIncrement(CargoBarcode model, Number id) {
        // Stores the key SQLite generated as a long on the model, so the caching and primary
        // condition methods see the new id.
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query, this statement includes id, giving 19 placeholders;
        // bindToStatement fills it with id first.
        return "INSERT OR IGNORE INTO `CargoBarcode`(`id`,`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`,`cargoScanId_id`,`stackingKey`,`hasChangedGroups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The foreign key's target table name is resolved at run time from CargoScan's adapter. NO
        // ACTION on both update and delete means removing a CargoScan does not cascade to these
        // rows.
        return "CREATE TABLE IF NOT EXISTS `CargoBarcode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `bulkSend` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER, `allowedBarcodeTypes` TEXT, `allowedBarcodeRegex` TEXT, `startsWithRegex` TEXT, `endsWithRegex` TEXT, `checkManualInput` INTEGER, `disableManualInput` INTEGER, `maxAddCount` INTEGER, `useFirstAsDefault` INTEGER, `scanDialogFlags` INTEGER, `readerType` INTEGER, `cargoScanId_id` INTEGER, `stackingKey` TEXT, `hasChangedGroups` INTEGER, FOREIGN KEY(`cargoScanId_id`) REFERENCES " + FlowManager.getTableName(CargoScan.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is filled by bindToDeleteStatement with the model id.
        return "DELETE FROM `CargoBarcode` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns it. OR IGNORE makes a constraint conflict skip the row
        // without raising an error.
        return "INSERT OR IGNORE INTO `CargoBarcode`(`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`,`cargoScanId_id`,`stackingKey`,`hasChangedGroups`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`CargoBarcode`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // There are 19 SET placeholders plus the WHERE id, 20 in all, which matches
        // bindToUpdateStatement. OR REPLACE lets a conflicting row be replaced instead of failing
        // the update.
        return "UPDATE OR REPLACE `CargoBarcode` SET `id`=?,`modificationDate`=?,`configId`=?,`bulkSend`=?,`hideAreaFlag`=?,`defaultArea`=?,`allowedBarcodeTypes`=?,`allowedBarcodeRegex`=?,`startsWithRegex`=?,`endsWithRegex`=?,`checkManualInput`=?,`disableManualInput`=?,`maxAddCount`=?,`useFirstAsDefault`=?,`scanDialogFlags`=?,`readerType`=?,`cargoScanId_id`=?,`stackingKey`=?,`hasChangedGroups`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // The list loader checks the model cache by id before creating new objects from the
        // cursor.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        // The single-model loader also checks the id-keyed cache before creating a new object.
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return CargoBarcode.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CargoBarcode model) {
        // Binds parameter 1 of the delete query, the WHERE id.
        statement.bindLong(1, model.id);
    }

    /**
     * start shifts every index. The insert query uses start 0, giving parameters 1 to 18;
     * bindToStatement passes 1, so the same values fill 2 to 19 after id. For example, stackingKey
     * lands at 17 in the insert query and at 18 in the compiled one.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CargoBarcode model, int start) {
        // The date is converted to its stored long, and a null date stays SQL NULL.
        statement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        // Booleans are stored as 1 or 0, which loadFromCursor reads back through getBoolean.
        statement.bindLong(start + 3, model.bulkSend ? 1L : 0L);
        statement.bindLong(start + 4, model.hiddenAreas);
        statement.bindLong(start + 5, model.defaultArea);
        statement.bindStringOrNull(start + 6, model.allowedTypes);
        statement.bindStringOrNull(start + 7, model.allowedRegex);
        statement.bindStringOrNull(start + 8, model.startsWithRegex);
        statement.bindStringOrNull(start + 9, model.endsWithRegex);
        statement.bindLong(start + 10, model.checkManualInput ? 1L : 0L);
        statement.bindLong(start + 11, model.disableManualInput ? 1L : 0L);
        statement.bindLong(start + 12, model.maxCount);
        statement.bindLong(start + 13, model.useFirstAsDefault ? 1L : 0L);
        statement.bindLong(start + 14, model.scanDialogFlags);
        statement.bindLong(start + 15, model.readerType);
        // Without a linked CargoScan the foreign key column is bound as NULL.
        if(model.getCargoScan() != null) {
            statement.bindLong(start + 16, model.getCargoScan().id);
        } else {
            statement.bindNull(start + 16);
        }
        statement.bindStringOrNull(start + 17, model.getStackingKey());
        statement.bindLong(start + 18, model.getIncludeGroups() ? 1L : 0L);
    }

    @Override
    public final boolean cachingEnabled() {
        // Caching is turned on here, which enables the cache calls in the insert, save, update,
        // load and delete overrides.
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, CargoBarcode model) {
        // Fills parameter 1 of the compiled query with id, then the shared insert binding with
        // start 1 fills the remaining 18.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CargoBarcode model) {
        // Parameter 1 rewrites id with its current value. Parameter 20, bound last, is the WHERE
        // id, so the row keeps the same key.
        statement.bindLong(1, model.id);
        statement.bindNumberOrNull(2, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindStringOrNull(3, model.configId);
        statement.bindLong(4, model.bulkSend ? 1L : 0L);
        statement.bindLong(5, model.hiddenAreas);
        statement.bindLong(6, model.defaultArea);
        statement.bindStringOrNull(7, model.allowedTypes);
        statement.bindStringOrNull(8, model.allowedRegex);
        statement.bindStringOrNull(9, model.startsWithRegex);
        statement.bindStringOrNull(10, model.endsWithRegex);
        statement.bindLong(11, model.checkManualInput ? 1L : 0L);
        statement.bindLong(12, model.disableManualInput ? 1L : 0L);
        statement.bindLong(13, model.maxCount);
        statement.bindLong(14, model.useFirstAsDefault ? 1L : 0L);
        statement.bindLong(15, model.scanDialogFlags);
        statement.bindLong(16, model.readerType);
        // As with inserts, a missing CargoScan binds NULL for the foreign key column, here at
        // parameter 17.
        if(model.getCargoScan() != null) {
            statement.bindLong(17, model.getCargoScan().id);
        } else {
            statement.bindNull(17);
        }
        statement.bindStringOrNull(18, model.getStackingKey());
        statement.bindLong(19, model.getIncludeGroups() ? 1L : 0L);
        statement.bindLong(20, model.id);
    }
}
