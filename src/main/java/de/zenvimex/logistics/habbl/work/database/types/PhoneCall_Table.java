/*
 * Maps rows of the `PhoneCall` table to PhoneCall objects and back through DBFlow's ModelAdapter.
 * The SQL strings, statement binding and cursor reading are here, and the base class runs the
 * statements. Each row is keyed by an autoincrement id, which also keys the adapter's model cache:
 * insert, save, update and load put the object into the cache, and delete takes it out. Every
 * write cascades to the KvState children returned by getOrLoadStates, and reading a row loads
 * those children too. modificationDate is stored as a number through the DateConverter the
 * constructor takes from the database holder.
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
 * This is generated code. Please do not modify
 */
public final class PhoneCall_Table extends ModelAdapter<PhoneCall> {
    /**
     * The database conversion definition
     */
    private final DateConverter dateConverter;

    public static final Property<Long> idProperty = new Property<>(PhoneCall.class, "id");
    /**
     * The converter is looked up only when needed. The getter fetches this table's adapter
     * instance for the given class and returns its dateConverter, so conditions on this property
     * convert Date values the same way binding and loading do.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>(PhoneCall.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> databaseType) {
            return ((PhoneCall_Table) FlowManager.getInstanceAdapter(databaseType)).dateConverter;
        }
    });
    public static final Property<String> configIdProperty = new Property<>(PhoneCall.class, "configId");
    public static final Property<String> phoneNumberProperty = new Property<>(PhoneCall.class, "phoneNumber");
    /**
     * Column `state` is read from and written to the model's stateName field, not a field named
     * state.
     */
    public static final Property<String> stateProperty = new Property<>(PhoneCall.class, "state");

    /**
     * The order matches the column order of the creation query and of the compiled insert query.
     */
    public static final IProperty[] allProperties = {idProperty, modificationDateProperty, configIdProperty, phoneNumberProperty, stateProperty};

    /**
     * A non-unique index named phonecall_configId, covering configId alone.
     */
    public final static IndexProperty<PhoneCall> configIdIndex = new IndexProperty<>("phonecall_configId", false, PhoneCall.class, configIdProperty);

    @Override
    public final String[] createCachingColumns() {
        // The cache is keyed by the id column alone. getCachingId and
        // getCachingColumnValueFromCursor must give the same id for a row, or a cached object is
        // not found again.
        return new String[]{"`id`"};
    }

    @Override
    protected final CacheableListModelSaver createListModelSaver() {
        // Wraps the single-model saver, so saving a list also goes through the caching save path.
        return new CacheableListModelSaver<PhoneCall>(getModelSaver());
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        //noinspection unchecked
        return new AutoIncrementModelSaver<PhoneCall>();
    }

    @Override
    public final Number getAutoIncrementingId(PhoneCall model) {
        return model.id;
    }

    @Override
    public final Object getCachingId(PhoneCall model) {
        return getBoxedId(model);
    }

    public Object getBoxedId(PhoneCall model) {
        return model.id;
    }


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty<PhoneCall> index_phonecall_configId = configIdIndex;
    public PhoneCall_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Takes whatever converter the holder registered for Date, and casts it to DateConverter.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<PhoneCall> getModelClass() {
        return PhoneCall.class;
    }

    @Override
    public final String getTableName() {
        return "`PhoneCall`";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PhoneCall model) {
        // Binds the only placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, PhoneCall model, int start) {
        // Binds four columns after the offset start. With start 0 they fill placeholders 1 to 4 of
        // getInsertStatementQuery; with start 1 they fill 2 to 5, after the id. A null date binds
        // SQL NULL and is not passed to the converter.
        Date modificationDateOriginalValue = model.modificationDate;
        databaseStatement.bindNumberOrNull(start + 1, modificationDateOriginalValue != null ? dateConverter.getDBValue(modificationDateOriginalValue) : null);
        databaseStatement.bindStringOrNull(start + 2, model.configId);
        databaseStatement.bindStringOrNull(start + 3, model.phoneNumber);
        databaseStatement.bindStringOrNull(start + 4, model.stateName);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, PhoneCall model) {
        // The id goes to placeholder 1 and the other columns to 2 to 5, as
        // getCompiledStatementQuery expects.
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PhoneCall model) {
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
        // Placeholder 6 is the WHERE `id`=? of getUpdateStatementQuery. Placeholders 1 to 5 are
        // the SET values, bound as for the compiled insert.
        databaseStatement.bindLong(6, model.id);
    }

    @Override
    public final boolean delete(PhoneCall model, DatabaseWrapper wrapper) {
        // The cache entry is removed before the row delete runs, whatever that delete returns.
        getModelCache().removeModel(getCachingId(model));
        final boolean success = super.delete(model, wrapper);
        //delete onDelete cascade or setDefault
        if (model.getOrLoadStates(wrapper) != null) {
            // The KvState children are deleted with the same wrapper after the row. Afterwards the
            // model's reference to them is cleared, even when there were none.
            FlowManager.getModelAdapter(KvState.class).deleteAll(model.getOrLoadStates(wrapper), wrapper);
        }
        model.setStates(null);
        return success;
    }

    @Override
    public final boolean exists(PhoneCall model, DatabaseWrapper wrapper) {
        // Decided from the id alone, with no query: any id above 0 counts as a stored row, and a
        // new object with id 0 does not.
        return model.id > 0;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PhoneCall model) {
        // Matches the row by id only; no other column is part of the condition.
        OperatorGroup operatorGroup = OperatorGroup.clause();
        operatorGroup.and(idProperty.eq(model.id));
        return operatorGroup;
    }

    @Override
    public final long insert(PhoneCall model, DatabaseWrapper wrapper) {
        // The cache entry is written after the insert, because getCachingId(model) reads the id the insert
        // assigns.
        final long modelId = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        //autoUpdate onUpdate cascade manually
        if (model.getOrLoadStates(wrapper) != null) {
            // After the row insert, the KvState children are inserted through the same wrapper.
            FlowManager.getModelAdapter(KvState.class).insertAll(model.getOrLoadStates(wrapper), wrapper);
        }
        return modelId;
    }

    @Override
    public final void load(PhoneCall model, DatabaseWrapper wrapper) {
        // The base load reads the fields again by primary key, and the refreshed object is then
        // put back into the cache under its id.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PhoneCall model) {
        // Columns are read by name, so a cursor that lacks a column gives the getter's default
        // instead of failing.
        model.id = cursor.getLongOrDefault("id");
        final int modificationDateColumnIndex = cursor.getColumnIndex("modificationDate");
        // A missing column (index -1) and a NULL value both go through getModelValue(null).
        if (modificationDateColumnIndex != -1 && !cursor.isNull(modificationDateColumnIndex)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(modificationDateColumnIndex));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        model.phoneNumber = cursor.getStringOrDefault("phoneNumber");
        model.stateName = cursor.getStringOrDefault("state");
        // Reading a row also loads its KvState children, through the writable database of the
        // KvState table rather than the cursor.
        model.getOrLoadStates(FlowManager.getWritableDatabaseForTable(KvState.class));
    }

    @Override
    public final boolean cachingEnabled() {
        // Turns on the id-keyed model cache that the loaders and every write method here use.
        return true;
    }

    @Override
    public final boolean save(PhoneCall model) {
        final boolean success = super.save(model);
        // Caching happens after the base save, so on a first insert the key is the id the database
        // just assigned.
        getModelCache().addModel(getCachingId(model), model);
        //autoUpdate onUpdate cascade manually
        final DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
        if (model.getOrLoadStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.getOrLoadStates(wrapper));
        }
        return success;
    }

    @Override
    public final boolean save(PhoneCall model, DatabaseWrapper wrapper) {
        final boolean success = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        //autoUpdate onUpdate cascade manually
        if (model.getOrLoadStates(wrapper) != null) {
            // The same cascade as the save without a wrapper, but every write shares the given
            // wrapper.
            FlowManager.getModelAdapter(KvState.class).saveAll(model.getOrLoadStates(wrapper), wrapper);
        }
        return success;
    }

    @Override
    public final boolean update(PhoneCall model, DatabaseWrapper wrapper) {
        final boolean success = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        //autoUpdate onUpdate cascade manually
        if (model.getOrLoadStates(wrapper) != null) {
            // The children go through updateAll with the same wrapper, not through saveAll.
            FlowManager.getModelAdapter(KvState.class).updateAll(model.getOrLoadStates(wrapper), wrapper);
        }
        return success;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(final FlowCursor cursor) {
        // Reads the id column of a cursor row as its cache key, matching createCachingColumns.
        return  cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void updateAutoIncrement(PhoneCall model, Number id) {
        // Receives the row id that the database assigned on insert.
        model.id = id.longValue();
    }

    @Override
    public final SingleModelLoader<PhoneCall> createSingleModelLoader() {
        // The cacheable loaders look in the id-keyed cache before building a new object from a
        // cursor row.
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final ListModelLoader<PhoneCall> createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final PhoneCall newInstance() {
        return new PhoneCall();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    /**
     * Query that creates the table for {@link PhoneCall}.
     */
    @Override
    public final String getCreationQuery() {
        // `id` is AUTOINCREMENT, so SQLite does not hand out the id of a deleted row again.
        return "CREATE TABLE IF NOT EXISTS `PhoneCall`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `phoneNumber` TEXT, `state` TEXT)";
    }

    /**
     * Updates an existing {@link PhoneCall} into the DB.
     */
    @Override
    public final String getUpdateStatementQuery() {
        // With OR REPLACE, SQLite removes a conflicting row instead of failing when the new values
        // clash with a constraint.
        return "UPDATE OR REPLACE `PhoneCall` SET `id`=?,`modificationDate`=?,`configId`=?,`phoneNumber`=?,`state`=? WHERE `id`=?";
    }

    /**
     * Inserts a {@link PhoneCall} including its id into the DB.
     */
    @Override
    public final String getCompiledStatementQuery() {
        // With OR IGNORE, the statement does nothing when a row with that id already exists.
        return "INSERT OR IGNORE INTO `PhoneCall`(`id`,`modificationDate`,`configId`,`phoneNumber`,`state`) VALUES (?,?,?,?,?)";
    }

    /**
     * Inserts a new {@link PhoneCall} into the DB.
     */
    @Override
    public final String getInsertStatementQuery() {
        // The id is left out so that SQLite assigns it. Placeholders 1 to 4 are filled by
        // bindToInsertStatement with start 0.
        return "INSERT OR IGNORE INTO `PhoneCall`(`modificationDate`,`configId`,`phoneNumber`,`state`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PhoneCall` WHERE `id`=?";
    }
}
