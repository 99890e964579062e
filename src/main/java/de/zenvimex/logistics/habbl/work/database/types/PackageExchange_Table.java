/*
 * Maps PackageExchange objects to and from rows of the `PackageExchange` table for DBFlow. It
 * binds model fields to the insert, update and delete statements and reads them back from a
 * cursor. The static Property fields describe the columns for query building, while the instance
 * keeps the Date converter taken from the DatabaseHolder, which both binding and cursor reading
 * use. Insert, save, update, load and delete each add or evict the model in the cache keyed by id.
 * Insert, save, update and delete then pass on to the PackageExchangeItem and KvState lists the
 * model returns, and reading a row triggers the model's own item and state loading.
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
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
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

import de.zenvimex.logistics.habbl.work.packex.PackexInputType;

import java.util.Date;

/**
 * Row mapping for PackageExchange. Column order in allProperties matches the bind order in bindToUpdateStatement() and
 * bindToInsertStatement() and the column lists in the INSERT and UPDATE strings, so adding a column means updating all
 * of them together.
 */
public final class PackageExchange_Table extends ModelAdapter<PackageExchange> {
    public static final Property idProperty = new Property(PackageExchange.class, "id");
    /**
     * The static field cannot reach instance state, so the getter looks up the registered adapter
     * instance each time it is called and returns that instance's dateConverter.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(PackageExchange.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            return ((PackageExchange_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
    });
    public static final Property configIdProperty = new Property(PackageExchange.class, "configId");
    public static final Property infoProperty = new Property(PackageExchange.class, "info");
    public static final Property textToBeChangedProperty = new Property(PackageExchange.class, "textToBeChanged");
    public static final Property textExchangedProperty = new Property(PackageExchange.class, "textExchanged");
    /**
     * Wraps the enum-valued column; the enum is written as its constant name in a TEXT column.
     */
    public static final WrapperProperty packexInputTypeProperty = new WrapperProperty(PackageExchange.class, "packexInputType");
    public static final Property hideLeftSideProperty = new Property(PackageExchange.class, "hideLeftSide");
    public static final Property hideItemDoneStateProperty = new Property(PackageExchange.class, "hideItemDoneState");
    public static final IProperty[] allProperties = {idProperty, modificationDateProperty, configIdProperty, infoProperty, textToBeChangedProperty, textExchangedProperty, packexInputTypeProperty, hideLeftSideProperty, hideItemDoneStateProperty};
    /**
     * The false argument makes packex_configId a non-unique index over configId, so many rows may
     * share one configId.
     */
    public static final IndexProperty<PackageExchange> configIdIndexProperty = new IndexProperty<>("packex_configId", false, PackageExchange.class, configIdProperty);
    /**
     * Converts between Date fields and the INTEGER modificationDate column; set once in the
     * constructor and shared by bindToInsertStatement(), bindToUpdateStatement() and
     * loadFromCursor().
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty index_packex_configId = configIdIndexProperty;
    public PackageExchange_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // If the holder registers a converter for Date that is not a DateConverter, this cast
        // throws ClassCastException when the adapter is built.
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // Batch saves are handed the same single-model saver, so each item in a list goes through
        // AutoIncrementModelSaver.
        return new CacheableListModelSaver(getModelSaver());
    }

    @Override
    public final boolean delete(PackageExchange model, DatabaseWrapper wrapper) {
        // The cache entry is evicted before the row is deleted, so a cached lookup by this id
        // stops returning the deleted object. Child rows are removed after the parent row, and the
        // model's item and state lists are set to null afterwards.
        getModelCache().removeModel(getCachingId(model));
        boolean result = super.delete(model, wrapper);
        if (model.loadItems(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).deleteAll(model.loadItems(wrapper), wrapper);
        }
        model.setItems(null);
        if (model.loadItemsNoCache(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).deleteAll(model.loadItemsNoCache(wrapper), wrapper);
        }
        model.setItems(null);
        if (model.loadStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).deleteAll(model.loadStates(wrapper), wrapper);
        }
        model.setStates(null);
        return result;
    }

    @Override
    public final boolean exists(PackageExchange model, DatabaseWrapper wrapper) {
        // No query is run; the model counts as stored only when its id is positive. For example, a
        // new PackageExchange has id 0, so it is treated as not yet in the table.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        // The single cache key column is `id`, matching getCachingColumnValueFromCursor() and
        // getCachingId().
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(PackageExchange model) {
        return Long.valueOf(model.id);
    }

    /**
     * Boxes the id as a Long, so keys built from a model here and from a cursor row in
     * getCachingColumnValueFromCursor() are equal for the same row.
     */
    public final Object getIdValue(PackageExchange model) {
        return Long.valueOf(model.id);
    }

    @Override
    public final Object getCachingId(PackageExchange packageExchange) {
        return getIdValue(packageExchange);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // Single inserts use the auto-increment saver; the id it obtains reaches the model through
        // updateAutoIncrement().
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PackageExchange model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The row is located by id alone.
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final long insert(PackageExchange model, DatabaseWrapper wrapper) {
        long rowId = super.insert(model, wrapper);
        // The cache is refreshed after the insert so it holds the id assigned by super.insert.
        getModelCache().addModel(getCachingId(model), model);
        // Children are inserted only after the parent row exists. Each list comes from loadItems,
        // loadItemsNoCache or loadStates, and a null list is skipped.
        if (model.loadItems(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).insertAll(model.loadItems(wrapper), wrapper);
        }
        if (model.loadItemsNoCache(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).insertAll(model.loadItemsNoCache(wrapper), wrapper);
        }
        if (model.loadStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).insertAll(model.loadStates(wrapper), wrapper);
        }
        return rowId;
    }

    @Override
    public final void load(PackageExchange model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        // After a reload the cache points at this model object.
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PackageExchange model) {
        // getLongOrDefault yields 0 when the column is absent or null, which leaves exists() false
        // for such a model.
        model.id = cursor.getLongOrDefault("id");
        int index = cursor.getColumnIndex("modificationDate");
        // A missing or NULL date is passed to the converter as null; otherwise the stored long is
        // the value getDBValue() wrote during binding.
        if (index == -1 || cursor.isNull(index)) {
            model.modificationDate = this.dateConverter.getModelValue(null);
        } else {
            model.modificationDate = this.dateConverter.getModelValue(cursor.getLong(index));
        }
        model.configId = cursor.getStringOrDefault("configId");
        // Column names differ from field names: info fills label, textToBeChanged fills textLeft
        // and textExchanged fills textRight.
        model.label = cursor.getStringOrDefault("info");
        model.textLeft = cursor.getStringOrDefault("textToBeChanged");
        model.textRight = cursor.getStringOrDefault("textExchanged");
        int index2 = cursor.getColumnIndex("packexInputType");
        if (index2 == -1 || cursor.isNull(index2)) {
            model.inputType = null;
        } else {
            try {
                // valueOf throws IllegalArgumentException for text that matches no constant;
                // catching it lets the row still load, with inputType null.
                model.inputType = PackexInputType.valueOf(cursor.getString(index2));
            } catch (IllegalArgumentException illegalArgumentException) {
                model.inputType = null;
            }
        }
        int index3 = cursor.getColumnIndex("hideLeftSide");
        if (index3 == -1 || cursor.isNull(index3)) {
            // Missing or null flags default to false; stored values are 0 or 1 as written in bindToInsertStatement()
            // and bindToUpdateStatement().
            model.hideLeftSide = false;
        } else {
            model.hideLeftSide = cursor.getBoolean(index3);
        }
        int index4 = cursor.getColumnIndex("hideItemDoneState");
        if (index4 == -1 || cursor.isNull(index4)) {
            model.hideItemDoneState = false;
        } else {
            model.hideItemDoneState = cursor.getBoolean(index4);
        }
        // After the scalar columns are set, the three child lists are loaded through the writable
        // database for PackageExchangeItem, not through a caller's wrapper; the return values are
        // discarded.
        DatabaseWrapper databaseForTable = FlowManager.getWritableDatabaseForTable(PackageExchangeItem.class);
        model.loadItems(databaseForTable);
        model.loadItemsNoCache(databaseForTable);
        model.loadStates(databaseForTable);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final PackageExchange newInstance() {
        return new PackageExchange();
    }

    @Override
    public final boolean save(PackageExchange model) {
        // The wrapper-less save fetches child lists through the writable database for
        // PackageExchangeItem and saves them with the wrapper-less saveAll.
        boolean result = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        DatabaseWrapper databaseForTable = FlowManager.getWritableDatabaseForTable(PackageExchangeItem.class);
        if (model.loadItems(databaseForTable) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).saveAll(model.loadItems(databaseForTable));
        }
        if (model.loadItemsNoCache(databaseForTable) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).saveAll(model.loadItemsNoCache(databaseForTable));
        }
        if (model.loadStates(databaseForTable) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.loadStates(databaseForTable));
        }
        return result;
    }

    @Override
    public final boolean save(PackageExchange model, DatabaseWrapper wrapper) {
        // Unlike the overload above, the parent and all children are saved through the caller's
        // wrapper.
        boolean result = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.loadItems(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).saveAll(model.loadItems(wrapper), wrapper);
        }
        if (model.loadItemsNoCache(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).saveAll(model.loadItemsNoCache(wrapper), wrapper);
        }
        if (model.loadStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.loadStates(wrapper), wrapper);
        }
        return result;
    }

    @Override
    public final boolean update(PackageExchange model, DatabaseWrapper wrapper) {
        // The cache is refreshed after the row update, and each non-null child list is updated
        // through the same wrapper.
        boolean result = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.loadItems(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).updateAll(model.loadItems(wrapper), wrapper);
        }
        if (model.loadItemsNoCache(wrapper) != null) {
            FlowManager.getModelAdapter(PackageExchangeItem.class).updateAll(model.loadItemsNoCache(wrapper), wrapper);
        }
        if (model.loadStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).updateAll(model.loadStates(wrapper), wrapper);
        }
        return result;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Produces the same Long key as getCachingId(), so cached lookups by cursor row and by
        // model agree.
        return Long.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
    }

    @Override
    public final void updateAutoIncrement(PackageExchange model, Number id) {
        // Writes the database-assigned id back into the model. For example, if the insert yields
        // row 42, model.id becomes 42 and exists() then returns true.
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Full insert including id with nine placeholders, filled by bindToStatement().
        return "INSERT OR IGNORE INTO `PackageExchange`(`id`,`modificationDate`,`configId`,`info`,`textToBeChanged`,`textExchanged`,`packexInputType`,`hideLeftSide`,`hideItemDoneState`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // modificationDate holds the converter's long value, and the two flags hold 0 or 1.
        return "CREATE TABLE IF NOT EXISTS `PackageExchange`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `info` TEXT, `textToBeChanged` TEXT, `textExchanged` TEXT, `packexInputType` TEXT, `hideLeftSide` INTEGER, `hideItemDoneState` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is filled by bindToDeleteStatement().
        return "DELETE FROM `PackageExchange` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Insert without id, used when the id is left to AUTOINCREMENT; the column order matches
        // bindToInsertStatement() with start 0.
        return "INSERT OR IGNORE INTO `PackageExchange`(`modificationDate`,`configId`,`info`,`textToBeChanged`,`textExchanged`,`packexInputType`,`hideLeftSide`,`hideItemDoneState`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        // The backticks are part of the returned name, matching how the table is quoted in the SQL
        // strings.
        return "`PackageExchange`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // UPDATE OR REPLACE binds id twice: index 1 sets it and index 10 selects the row, as bindToUpdateStatement()
        // does.
        return "UPDATE OR REPLACE `PackageExchange` SET `id`=?,`modificationDate`=?,`configId`=?,`info`=?,`textToBeChanged`=?,`textExchanged`=?,`packexInputType`=?,`hideLeftSide`=?,`hideItemDoneState`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // The cacheable loaders key rows by the id read through getCachingColumnValueFromCursor(),
        // so a row already in the cache maps to the cached object.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return PackageExchange.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PackageExchange model) {
        // Only the id is bound, matching the single placeholder of getDeleteStatementQuery().
        statement.bindLong(1, model.id);
    }

    /**
     * Binds the eight non-id columns from start+1 onward; start is 0 for the id-less insert and 1
     * when id comes first, as in bindToStatement().
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PackageExchange model, int start) {
        Date date = model.modificationDate;
        // A null date binds SQL NULL instead of calling the converter.
        statement.bindNumberOrNull(start + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        statement.bindStringOrNull(start + 3, model.label);
        statement.bindStringOrNull(start + 4, model.textLeft);
        statement.bindStringOrNull(start + 5, model.textRight);
        PackexInputType packexInputType = model.inputType;
        // The enum is stored by name, so renaming a constant leaves old rows unreadable and they
        // load as null in loadFromCursor().
        statement.bindStringOrNull(start + 6, packexInputType != null ? packexInputType.name() : null);
        // Flags are stored as integers; for example, hideLeftSide true binds 1 and false binds 0.
        statement.bindLong(start + 7, (long) (model.hideLeftSide ? 1 : 0));
        statement.bindLong(start + 8, (long) (model.hideItemDoneState ? 1 : 0));
    }

    @Override
    public final boolean cachingEnabled() {
        // Turns on the model cache that insert, save, update, load and delete maintain.
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PackageExchange model) {
        // id takes index 1, so bindToInsertStatement() with start 1 fills indices 2 to 9. For
        // example, configId lands at 1 + 2 = 3, the third column of the compiled query.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PackageExchange model) {
        // Indices 2 to 9 repeat the conversions of bindToInsertStatement() with start 1 but are
        // written out here, so a change there must be copied here.
        statement.bindLong(1, model.id);
        Date date = model.modificationDate;
        statement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(3, model.configId);
        statement.bindStringOrNull(4, model.label);
        statement.bindStringOrNull(5, model.textLeft);
        statement.bindStringOrNull(6, model.textRight);
        PackexInputType packexInputType = model.inputType;
        statement.bindStringOrNull(7, packexInputType != null ? packexInputType.name() : null);
        statement.bindLong(8, (long) (model.hideLeftSide ? 1 : 0));
        statement.bindLong(9, (long) (model.hideItemDoneState ? 1 : 0));
        statement.bindLong(10, model.id);
    }
}
