/*
 * Maps BarcodeItem objects to the SQLite table BarcodeItem through DBFlow's ModelAdapter. Static
 * properties name each column for queries, the SQL strings define the table and its insert, update
 * and delete statements, and the bind and load methods copy fields to statement placeholders and
 * back from cursors. Dates travel as numbers through the database holder's DateConverter. The
 * references to Barcode, Article, BorderoPosition and CargoBarcode are stored as bare id columns
 * and read back as objects holding only that id. A model cache keyed by the Long id is kept in
 * step by the insert, save, update, load and delete overrides, and the cache-aware loaders read
 * from it.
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

public final class BarcodeItem_Table extends ModelAdapter<BarcodeItem> {
    /**
     * Several column names differ from the BarcodeItem field they hold: barcodeId_id holds
     * model.barcode.id, barcode holds model.barcodeString, selectedKvStateId holds stateId and
     * barcodeState holds state.
     */
    public static final Property<Long> idProperty;
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty;
    public static final Property<String> configIdProperty;
    public static final Property<Long> barcodeIdProperty;
    public static final Property<Long> articleIdProperty;
    public static final Property<Long> borderoPositionIdProperty;
    public static final Property<Long> cargoBarcodeIdProperty;
    public static final Property<String> barcodeTypeProperty;
    public static final Property<String> barcodeProperty;
    public static final Property<Long> selectedKvStateIdProperty;
    public static final Property<String> barcodeStateProperty;
    public static final Property<Boolean> isScannedProperty;
    public static final TypeConvertedProperty<Long, Date> timestampProperty;
    public static final Property<Integer> barcodeSetTypeProperty;
    public static final Property<String> additionalTextProperty;
    /**
     * Lists the columns in the same order as the compiled insert and the SET list of the update
     * statement; getAllColumnProperties returns it.
     */
    public static final IProperty[] allColumns;
    public static final IndexProperty<BarcodeItem> configIdIndex;
    /**
     * Set once in the constructor and used to turn Date fields into numbers on bind and back into
     * Dates on load. The static date properties reach it through the registered adapter instance.
     */
    private final DateConverter dateConverter;

    static {
        idProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "id");
        // The static block runs before any adapter instance exists, so the converter is looked up
        // on demand: the getter asks FlowManager for the adapter registered for the table and
        // reads that adapter's dateConverter field.
        modificationDateProperty = new TypeConvertedProperty<Long, java.util.Date>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> table) {
                return ((BarcodeItem_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
            }
        });
        configIdProperty = new Property<String>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "configId");
        barcodeIdProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "barcodeId_id");
        articleIdProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "articleId_id");
        borderoPositionIdProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "borderoPosition_id");
        cargoBarcodeIdProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "cargoBarcodeId_id");
        barcodeTypeProperty = new Property<String>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "barcodeType");
        barcodeProperty = new Property<String>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "barcode");
        selectedKvStateIdProperty = new Property<Long>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "selectedKvStateId");
        barcodeStateProperty = new Property<String>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "barcodeState");
        isScannedProperty = new Property<Boolean>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "isScanned");
        // Uses the same on-demand converter lookup as modificationDateProperty.
        timestampProperty = new TypeConvertedProperty<Long, java.util.Date>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "timestamp", true, new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(Class<?> table) {
                return ((BarcodeItem_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
            }
        });
        barcodeSetTypeProperty = new Property<Integer>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "barcodeSetType");
        additionalTextProperty = new Property<String>(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, "additionalText");
        allColumns = new IProperty[] {BarcodeItem_Table.idProperty, BarcodeItem_Table.modificationDateProperty, BarcodeItem_Table.configIdProperty, BarcodeItem_Table.barcodeIdProperty, BarcodeItem_Table.articleIdProperty, BarcodeItem_Table.borderoPositionIdProperty, BarcodeItem_Table.cargoBarcodeIdProperty, BarcodeItem_Table.barcodeTypeProperty, BarcodeItem_Table.barcodeProperty, BarcodeItem_Table.selectedKvStateIdProperty, BarcodeItem_Table.barcodeStateProperty, BarcodeItem_Table.isScannedProperty, BarcodeItem_Table.timestampProperty, BarcodeItem_Table.barcodeSetTypeProperty, BarcodeItem_Table.additionalTextProperty};
        // Non-unique index (the false argument) named barcodeItem_configId, built on the configId
        // column alone.
        configIdIndex = new IndexProperty<BarcodeItem>("barcodeItem_configId", false, de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class, BarcodeItem_Table.configIdProperty);
    }


    // Other names the callers use for the same columns and indexes.
    public static final Property<String> barcode = barcodeProperty;
    /**
     * Like barcode above, barcodeString is the text column barcode. The foreign key column
     * barcodeId_id is reached through barcodeId and barcode_id, and scanState is the barcodeState
     * column.
     */
    public static final Property<String> barcodeString = barcodeProperty;
    public static final Property<Long> barcodeId = barcodeIdProperty;
    public static final Property<Long> barcode_id = barcodeIdProperty;
    public static final Property<Long> borderoPositionId = borderoPositionIdProperty;
    public static final Property<Long> borderoPosition_id = borderoPositionIdProperty;
    public static final Property<String> scanState = barcodeStateProperty;
    public static final IndexProperty<BarcodeItem> index_barcodeItem_configId = configIdIndex;
    /**
     * Expects the holder to return a DateConverter for Date; a converter of any other type fails
     * the cast with ClassCastException.
     */
    public BarcodeItem_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = ((DateConverter) databaseHolder.getTypeConverterForClass(Date.class));
    }

    /**
     * Batch saves reuse the single-model saver, wrapped so that each saved model is also put in
     * the model cache.
     */
    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<BarcodeItem>(getModelSaver());
    }

    /**
     * The cache entry is dropped before the row delete runs, so it is gone even when super.delete
     * returns false.
     */
    @Override
    public final boolean delete(BarcodeItem model, DatabaseWrapper wrapper) {
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    /**
     * Decided from the id alone, without a query: id 0 gives false, and any positive id gives true
     * even if its row has since been deleted. Save relies on this to choose between update and
     * insert.
     */
    @Override
    public final boolean exists(BarcodeItem model, DatabaseWrapper wrapper) {
        return model.id > 0L;
    }

    /**
     * The cache key column must agree with getCachingId and getCachingColumnValueFromCursor. Both
     * yield the id as a Long, so a model cached after a save and a row read by a loader hit the
     * same entry.
     */
    @Override
    public final String[] createCachingColumns() {
        return new String[] {"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(BarcodeItem model) {
        return Long.valueOf(model.id);
    }

    public final Object getIdValue(BarcodeItem model) {
        return Long.valueOf(model.id);
    }

    @Override
    public final Object getCachingId(BarcodeItem model) {
        return getIdValue(model);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // Inserts leave the id out (see the insert statement without `id`) and write the generated
        // row id back via updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BarcodeItem model) {
        // Builds WHERE `id` = model.id, which is used to find this model's row when it is loaded
        // or updated.
        OperatorGroup groupOrChildAction = OperatorGroup.clause();
        groupOrChildAction.and(de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table.idProperty.eq(Long.valueOf(model.id)));
        return groupOrChildAction;
    }

    @Override
    public final long insert(BarcodeItem model, DatabaseWrapper wrapper) {
        // Caching comes after the insert because the saver writes the generated id into model.id
        // during super.insert; caching first would file the model under key 0. The model is cached
        // whatever rowId comes back.
        long rowId = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return rowId;
    }

    @Override
    public final void load(BarcodeItem model, DatabaseWrapper wrapper) {
        // super.load re-reads the row matched by getPrimaryConditionClause into this same object,
        // which is then cached under its id.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    /**
     * Overwrites every field of an existing instance from the current row, looking up each column
     * by name. Columns the cursor lacks or that are NULL give defaults: 0 for id and stateId, null
     * for strings, setType and the references, and false for scanned.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, BarcodeItem model) {
        model.id = cursor.getLongOrDefault("id");
        // An index of -1 means the cursor has no such column. Both that case and SQL NULL go
        // through getModelValue(null) instead of reading a number.
        int index = cursor.getColumnIndex("modificationDate");
        if (index != -1 && !cursor.isNull(index)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }

        model.configId = cursor.getStringOrDefault("configId");
        // Each reference is rebuilt as a fresh object holding only the id; its other fields are
        // not read here. For example, barcodeId_id 42 gives a Barcode with id 42, and NULL gives a
        // null barcode.
        index = cursor.getColumnIndex("barcodeId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.barcode = new Barcode();
            model.barcode.id = cursor.getLong(index);
        } else {
            model.barcode = null;
        }

        index = cursor.getColumnIndex("articleId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.article = new Article();
            model.article.id = cursor.getLong(index);
        } else {
            model.article = null;
        }

        index = cursor.getColumnIndex("borderoPosition_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.borderoPosition = new BorderoPosition();
            model.borderoPosition.id = cursor.getLong(index);
        } else {
            model.borderoPosition = null;
        }

        index = cursor.getColumnIndex("cargoBarcodeId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.cargoBarcode = new CargoBarcode();
            model.cargoBarcode.id = cursor.getLong(index);
        } else {
            model.cargoBarcode = null;
        }

        model.barcodeType = cursor.getStringOrDefault("barcodeType");
        // The text column barcode feeds barcodeString, not the barcode reference.
        model.barcodeString = cursor.getStringOrDefault("barcode");
        model.stateId = cursor.getLongOrDefault("selectedKvStateId");
        model.state = cursor.getStringOrDefault("barcodeState");
        // The flag is stored as INTEGER 1 or 0, and a missing or NULL value reads as false.
        index = cursor.getColumnIndex("isScanned");
        if (index != -1 && !cursor.isNull(index)) {
            model.scanned = cursor.getBoolean(index);
        } else {
            model.scanned = false;
        }

        index = cursor.getColumnIndex("timestamp");
        if (index != -1 && !cursor.isNull(index)) {
            model.timestamp = dateConverter.getModelValue(cursor.getLong(index));
        } else {
            model.timestamp = dateConverter.getModelValue(null);
        }

        // The explicit null default keeps setType null, rather than 0, when the column is absent
        // or NULL.
        model.setType = cursor.getIntOrDefault("barcodeSetType", null);
        model.additionalText = cursor.getStringOrDefault("additionalText");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final BarcodeItem newInstance() {
        return new BarcodeItem();
    }

    /**
     * Refreshes only the four id-only references. When a caching loader finds the row's id already
     * in the cache, it reuses that instance and calls this method instead of loadFromCursor, so
     * the scalar fields of a cached model are not re-read from the row.
     */
    @Override
    public final void reloadRelationships(BarcodeItem model, FlowCursor cursor) {
        int index = cursor.getColumnIndex("barcodeId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.barcode = new Barcode();
            model.barcode.id = cursor.getLong(index);
        } else {
            model.barcode = null;
        }

        index = cursor.getColumnIndex("articleId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.article = new Article();
            model.article.id = cursor.getLong(index);
        } else {
            model.article = null;
        }

        index = cursor.getColumnIndex("borderoPosition_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.borderoPosition = new BorderoPosition();
            model.borderoPosition.id = cursor.getLong(index);
        } else {
            model.borderoPosition = null;
        }

        index = cursor.getColumnIndex("cargoBarcodeId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.cargoBarcode = new CargoBarcode();
            model.cargoBarcode.id = cursor.getLong(index);
        } else {
            model.cargoBarcode = null;
        }

    }

    @Override
    public final boolean save(BarcodeItem model) {
        // Both save overloads cache the model after saving, once the id has its final value, and
        // they cache it even when success is false.
        boolean success = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    /**
     * Size handed to the model cache that holds the instances kept by insert, save, update and
     * load.
     */
    @Override
    public final int getCacheSize() {
        return 5000;
    }

    @Override
    public final boolean save(BarcodeItem model, DatabaseWrapper wrapper) {
        boolean success = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    /**
     * Boxes the id as a Long, the same way getCachingId does, so cursor rows and saved models
     * share cache keys. Expects the query to have selected the id column.
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        return Long.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
    }

    @Override
    public final boolean update(BarcodeItem model, DatabaseWrapper wrapper) {
        // The model is cached after the update whether or not a row changed.
        boolean success = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    /**
     * For example, newRowId 57 makes model.id 57, which then serves as the cache key and as the
     * WHERE value for later updates and deletes.
     */
    @Override
    public final void updateAutoIncrement(BarcodeItem model, Number newRowId) {
        model.id = newRowId.longValue();
    }

    /**
     * Full-row insert that includes id, with 15 placeholders filled by bindToStatement. OR IGNORE
     * makes an insert whose id already exists skip silently instead of failing.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `BarcodeItem`(`id`,`modificationDate`,`configId`,`barcodeId_id`,`articleId_id`,`borderoPosition_id`,`cargoBarcodeId_id`,`barcodeType`,`barcode`,`selectedKvStateId`,`barcodeState`,`isScanned`,`timestamp`,`barcodeSetType`,`additionalText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * id is the only key and is autoincremented. The four *_id columns reference the id column of
     * the tables FlowManager names for Barcode, Article, BorderoPosition and CargoBarcode, with NO
     * ACTION on update and delete, so changes to referenced rows are not cascaded.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `BarcodeItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `barcodeId_id` INTEGER, `articleId_id` INTEGER, `borderoPosition_id` INTEGER, `cargoBarcodeId_id` INTEGER, `barcodeType` TEXT, `barcode` TEXT, `selectedKvStateId` INTEGER, `barcodeState` TEXT, `isScanned` INTEGER, `timestamp` INTEGER, `barcodeSetType` INTEGER, `additionalText` TEXT, FOREIGN KEY(`barcodeId_id`) REFERENCES " + FlowManager.getTableName(de.zenvimex.logistics.habbl.work.database.types.Barcode.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`articleId_id`) REFERENCES " + FlowManager.getTableName(de.zenvimex.logistics.habbl.work.database.types.Article.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`borderoPosition_id`) REFERENCES " + FlowManager.getTableName(de.zenvimex.logistics.habbl.work.database.types.BorderoPosition.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`cargoBarcodeId_id`) REFERENCES " + FlowManager.getTableName(de.zenvimex.logistics.habbl.work.database.types.CargoBarcode.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * The single placeholder is bound to model.id by bindToDeleteStatement.
     */
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BarcodeItem` WHERE `id`=?";
    }

    /**
     * Leaves id out so that SQLite assigns it. The 14 placeholders line up with the
     * bindToInsertStatement offsets start+1 to start+14 when start is 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `BarcodeItem`(`modificationDate`,`configId`,`barcodeId_id`,`articleId_id`,`borderoPosition_id`,`cargoBarcodeId_id`,`barcodeType`,`barcode`,`selectedKvStateId`,`barcodeState`,`isScanned`,`timestamp`,`barcodeSetType`,`additionalText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`BarcodeItem`";
    }

    /**
     * Has 16 placeholders: 1 to 15 are the SET list in allColumns order and 16 is the WHERE id.
     * bindToUpdateStatement fills both 1 and 16 with model.id. OR REPLACE resolves a constraint
     * conflict by deleting the conflicting row.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `BarcodeItem` SET `id`=?,`modificationDate`=?,`configId`=?,`barcodeId_id`=?,`articleId_id`=?,`borderoPosition_id`=?,`cargoBarcodeId_id`=?,`barcodeType`=?,`barcode`=?,`selectedKvStateId`=?,`barcodeState`=?,`isScanned`=?,`timestamp`=?,`barcodeSetType`=?,`additionalText`=? WHERE `id`=?";
    }

    /**
     * List queries also go through the cache, so a query can return the same instance another
     * caller already holds, and a change made to it is seen by both.
     */
    @Override
    public final ListModelLoader createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<BarcodeItem>(this.getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<BarcodeItem>(this.getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return de.zenvimex.logistics.habbl.work.database.types.BarcodeItem.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStmt, BarcodeItem model) {
        databaseStmt.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStmt, BarcodeItem model, int start) {
        // Placeholders are 1-based from start + 1; with start 1 (as in bindToStatement), modificationDate binds
        // to 2 and additionalText to 15.
        databaseStmt.bindNumberOrNull(start + 1, model.modificationDate != null? this.dateConverter.getDBValue(model.modificationDate) : null);
        databaseStmt.bindStringOrNull(start + 2, model.configId);
        // A null reference stores NULL; otherwise only its id is written, and the referenced
        // object itself is not saved here.
        if (model.barcode != null) {
            databaseStmt.bindLong(start + 3, model.barcode.id);
        } else {
            databaseStmt.bindNull(start + 3);
        }

        if (model.article != null) {
            databaseStmt.bindLong(start + 4, model.article.id);
        } else {
            databaseStmt.bindNull(start + 4);
        }

        if (model.borderoPosition != null) {
            databaseStmt.bindLong(start + 5, model.borderoPosition.id);
        } else {
            databaseStmt.bindNull(start + 5);
        }

        if (model.cargoBarcode != null) {
            databaseStmt.bindLong(start + 6, model.cargoBarcode.id);
        } else {
            databaseStmt.bindNull(start + 6);
        }

        databaseStmt.bindStringOrNull(start + 7, model.barcodeType);
        databaseStmt.bindStringOrNull(start + 8, model.barcodeString);
        // stateId is a plain long and is stored as 0 rather than NULL when unset. scanned is
        // stored as 1 or 0.
        databaseStmt.bindLong(start + 9, model.stateId);
        databaseStmt.bindStringOrNull(start + 10, model.state);
        databaseStmt.bindLong(start + 11, model.scanned? 1L : 0L);
        databaseStmt.bindNumberOrNull(start + 12, model.timestamp != null? dateConverter.getDBValue(model.timestamp) : null);
        databaseStmt.bindNumberOrNull(start + 13, model.setType);
        databaseStmt.bindStringOrNull(start + 14, model.additionalText);
    }

    /**
     * Turns on the model cache that the insert, save, update, load and delete overrides maintain
     * and that the loaders read.
     */
    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    /**
     * Fills the compiled full-row insert: id goes at 1, then the shared field bindings with start
     * 1 put the remaining 14 values at 2 to 15.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStmt, BarcodeItem model) {
        databaseStmt.bindLong(1, model.id);
        this.bindToInsertStatement(databaseStmt, model, 1);
    }

    /**
     * Repeats the field bindings of bindToInsertStatement at fixed positions 2 to 15 instead of
     * calling it, so an added or reordered column must be changed in both methods and in every SQL
     * string.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStmt, BarcodeItem model) {
        databaseStmt.bindLong(1, model.id);
        databaseStmt.bindNumberOrNull(2, model.modificationDate != null? this.dateConverter.getDBValue(model.modificationDate) : null);
        databaseStmt.bindStringOrNull(3, model.configId);
        if (model.barcode != null) {
            databaseStmt.bindLong(4, model.barcode.id);
        } else {
            databaseStmt.bindNull(4);
        }

        if (model.article != null) {
            databaseStmt.bindLong(5, model.article.id);
        } else {
            databaseStmt.bindNull(5);
        }

        if (model.borderoPosition != null) {
            databaseStmt.bindLong(6, model.borderoPosition.id);
        } else {
            databaseStmt.bindNull(6);
        }

        if (model.cargoBarcode != null) {
            databaseStmt.bindLong(7, model.cargoBarcode.id);
        } else {
            databaseStmt.bindNull(7);
        }

        databaseStmt.bindStringOrNull(8, model.barcodeType);
        databaseStmt.bindStringOrNull(9, model.barcodeString);
        databaseStmt.bindLong(10, model.stateId);
        databaseStmt.bindStringOrNull(11, model.state);
        databaseStmt.bindLong(12, model.scanned? 1L : 0L);
        databaseStmt.bindNumberOrNull(13, model.timestamp != null? dateConverter.getDBValue(model.timestamp) : null);
        databaseStmt.bindNumberOrNull(14, model.setType);
        databaseStmt.bindStringOrNull(15, model.additionalText);
        // Fills the WHERE `id`=? placeholder with the same value as position 1, so the row keeps
        // its id.
        databaseStmt.bindLong(16, model.id);
    }
}
