/*
 * Maps Intent objects to the `Intent` SQLite table for DBFlow: it binds model fields into insert,
 * update and delete statements, reads rows back from a cursor, and supplies the SQL text those
 * bindings must match column for column. Both date columns go through one DateConverter taken from
 * the database holder in the constructor. Three model fields are stored under other column names:
 * result in payloadData, errorResultOptions in errorResult, and date in timeoutTimestamp. Caching
 * is on, keyed by id, and the insert, save, update and load overrides add the model to the cache
 * after the database call, while delete evicts it first.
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

public final class Intent_Table extends ModelAdapter<Intent>{
    /**
     * Primary Key 
     */
    public final static Property id = new Property<Long>(Intent.class, "id");

    /**
     * Stored as INTEGER through the adapter's dateConverter; the getter casts the adapter
     * FlowManager returns for the given class to Intent_Table, so that adapter must be this type
     * and already built.
     */
    public final static TypeConvertedProperty modificationDate = new TypeConvertedProperty(Intent.class, "modificationDate",true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class fieldType) {
                                        return ((Intent_Table)FlowManager.getInstanceAdapter(fieldType)).dateConverter;
                }
            });
    public final static Property configId = new Property<String>(Intent.class, "configId");

    public final static Property packageName = new Property<String>(Intent.class, "packageName");

    public final static Property type = new Property<Integer>(Intent.class, "type");

    public final static Property category = new Property<String>(Intent.class, "category");

    public final static Property action = new Property<String>(Intent.class, "action");

    public final static Property data = new Property<String>(Intent.class, "data");

    public final static Property options = new Property<String>(Intent.class, "options");

    public final static Property resultOptions = new Property<String>(Intent.class, "resultOptions");

    public final static Property payloadData = new Property<String>(Intent.class, "payloadData");

    public final static Property className = new Property<String>(Intent.class, "className");

    public final static Property errorResult = new Property<String>(Intent.class, "errorResult");

    /**
     * Column for the model field date; it is converted the same way as modificationDate.
     */
    public final static TypeConvertedProperty timeoutTimestamp = new TypeConvertedProperty(Intent.class, "timeoutTimestamp",true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class fieldType) {
                                        return ((Intent_Table)FlowManager.getInstanceAdapter(fieldType)).dateConverter;
                }
            });

    /**
     * Order matches the column order of getCompiledStatementQuery and getCreationQuery, id first.
     */
    public final static IProperty[] allProperties = { id, modificationDate, configId, packageName, type, category, action, data, options, resultOptions, payloadData, className, errorResult, timeoutTimestamp};

    /**
     * Non-unique index named intent_configId over the configId column only.
     */
    public final static IndexProperty<Intent> configIdIndex = new IndexProperty<Intent>("intent_configId", false, Intent.class
    , configId);

    /**
     * Shared by both date columns; the cast in the constructor throws ClassCastException if the
     * holder's converter for Date is not a DateConverter.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property ID_PROP = id;
    public static final Property CONFIG_ID_PROP = configId;
    public static final IndexProperty<Intent> CONFIG_ID_INDEX = configIdIndex;
    public static final IndexProperty<Intent> index_intent_configId = configIdIndex;
    public Intent_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Intent model) {
        // Binds id at index 1 and then shifts every other column by one (start = 1), filling the
        // 14 placeholders of getCompiledStatementQuery; for example modificationDate lands at 1 +
        // 1 = 2.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Intent model, int start) {
        // With start 0 this fills indexes 1 to 13 of getInsertStatementQuery, which has no id
        // column, so SQLite's AUTOINCREMENT picks the id. A null date is bound as SQL NULL instead
        // of being converted.
        statement.bindNumberOrNull(1 + start, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindStringOrNull(2 + start, model.configId != null ? model.configId : null);
        statement.bindStringOrNull(3 + start, model.packageName != null ? model.packageName : null);
        statement.bindLong(4 + start, model.type);
        statement.bindStringOrNull(5 + start, model.category != null ? model.category : null);
        statement.bindStringOrNull(6 + start, model.action != null ? model.action : null);
        statement.bindStringOrNull(7 + start, model.data != null ? model.data : null);
        statement.bindStringOrNull(8 + start, model.options != null ? model.options : null);
        statement.bindStringOrNull(9 + start, model.resultOptions != null ? model.resultOptions : null);
        // The model field result is written to the payloadData column.
        statement.bindStringOrNull(10 + start, model.result != null ? model.result : null);
        statement.bindStringOrNull(11 + start, model.className != null ? model.className : null);
        // errorResultOptions is written to the errorResult column.
        statement.bindStringOrNull(12 + start, model.errorResultOptions != null ? model.errorResultOptions : null);
        // The model field date is written to the timeoutTimestamp column.
        statement.bindNumberOrNull(13 + start, model.date != null ? dateConverter.getDBValue(model.date) : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Intent model) {
        // id is bound twice: at 1 for the SET list and at 15 for the WHERE clause, matching 14 SET
        // placeholders plus one in getUpdateStatementQuery.
        statement.bindLong(1, model.id);
        statement.bindNumberOrNull(2, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindStringOrNull(3, model.configId != null ? model.configId : null);
        statement.bindStringOrNull(4, model.packageName != null ? model.packageName : null);
        statement.bindLong(5, model.type);
        statement.bindStringOrNull(6, model.category != null ? model.category : null);
        statement.bindStringOrNull(7, model.action != null ? model.action : null);
        statement.bindStringOrNull(8, model.data != null ? model.data : null);
        statement.bindStringOrNull(9, model.options != null ? model.options : null);
        statement.bindStringOrNull(10, model.resultOptions != null ? model.resultOptions : null);
        statement.bindStringOrNull(11, model.result != null ? model.result : null);
        statement.bindStringOrNull(12, model.className != null ? model.className : null);
        statement.bindStringOrNull(13, model.errorResultOptions != null ? model.errorResultOptions : null);
        statement.bindNumberOrNull(14, model.date != null ? dateConverter.getDBValue(model.date) : null);
        statement.bindLong(15, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Intent model) {
        // Only the WHERE `id`=? placeholder of getDeleteStatementQuery needs a value.
        statement.bindLong(1, model.id);
    }

    @Override
    public final boolean delete(Intent model, DatabaseWrapper wrapper) {
        // The cache entry is removed before the row is deleted, so cached loaders cannot hand back
        // the deleted model afterwards.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final boolean exists(Intent model, DatabaseWrapper wrapper) {
        // No query is run: any id above 0 counts as existing, so a fresh model with id 0 reports
        // false.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        // The single caching column is id, the same value getCachingId returns for a model.
        return new String[] {"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(Intent intent) {
        return intent.id;
    }

    public final Object primaryKeyValue(Intent intent) {
        return intent.id;
    }

    @Override
    protected final CacheableListModelSaver createListModelSaver() {
        // List saves go through the single-model saver created below, one model at a time.
        return new CacheableListModelSaver<Intent>(getModelSaver());
    }

    @Override
    public final Object getCachingId(Intent intent) {
        return primaryKeyValue(intent);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // Inserts go through getInsertStatementQuery, which leaves id out, and the generated key
        // is handed back through updateAutoIncrement.
        return new AutoIncrementModelSaver<Intent>();
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Cacheable loaders read the id of each row via getCachingColumnValueFromCursor and can
        // return the cached instance for that id.
        return new SingleKeyCacheableListModelLoader<Intent>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<Intent>(getModelClass());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Intent intent) {
        OperatorGroup clause = OperatorGroup.clause();
        // Produces the condition `id` = model id, the same key used for the cache.
        clause.and(id.eq(intent.id));
        return clause;
    }

    @Override
    public final long insert(Intent model, DatabaseWrapper wrapper) {
        // The cache key is read after super.insert, so it uses any id the insert assigned to the
        // model.
        long id = super.insert(model, wrapper);
                getModelCache().addModel(getCachingId(model), model);
        return id;
    }

    @Override
    public final void load(Intent model, DatabaseWrapper wrapper) {
        // The model is refreshed from its row first and then put in the cache under its id.
        super.load(model, wrapper);
                getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final boolean save(Intent model) {
        // Cached after saving whatever value super.save returns.
        boolean value = super.save(model);
                getModelCache().addModel(getCachingId(model), model);
        return value;
    }

    @Override
    public final boolean save(Intent model, DatabaseWrapper wrapper) {
        boolean value = super.save(model, wrapper);
                getModelCache().addModel(getCachingId(model), model);
        return value;
    }

    @Override
    public final boolean update(Intent model, DatabaseWrapper wrapper) {
        // Cached after the update whatever value super.update returns.
        boolean value = super.update(model, wrapper);
                getModelCache().addModel(getCachingId(model), model);
        return value;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Intent model) {
        // A missing or NULL id column leaves the default value in place of a real key.
        model.id = cursor.getLongOrDefault("id");
        // Date columns are looked up by index because NULL must be told apart from a number before
        // calling the converter; an absent column (index -1) or NULL passes null to getModelValue.
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        model.packageName = cursor.getStringOrDefault("packageName");
        model.type = cursor.getIntOrDefault("type");
        model.category = cursor.getStringOrDefault("category");
        model.action = cursor.getStringOrDefault("action");
        model.data = cursor.getStringOrDefault("data");
        model.options = cursor.getStringOrDefault("options");
        model.resultOptions = cursor.getStringOrDefault("resultOptions");
        // The payloadData column is read back into result, mirroring the bind methods.
        model.result = cursor.getStringOrDefault("payloadData");
        model.className = cursor.getStringOrDefault("className");
        // The errorResult column fills errorResultOptions.
        model.errorResultOptions = cursor.getStringOrDefault("errorResult");
        // The timeoutTimestamp column fills the model field date, with the same NULL handling as
        // modificationDate.
        int index_date = cursor.getColumnIndex("timeoutTimestamp");
        if (index_date != -1 && !cursor.isNull(index_date)) {
            model.date = dateConverter.getModelValue(cursor.getLong(index_date));
        } else {
            model.date = dateConverter.getModelValue(null);
        }
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads id without a -1 check, so the cursor must contain the id column.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void updateAutoIncrement(Intent model, Number id) {
        // Receives the key generated by an insert so later updates, deletes and cache lookups use
        // it.
        model.id = id.longValue();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Thirteen placeholders, bound by bindToInsertStatement with start 0; OR IGNORE makes a
        // conflicting row be skipped instead of raising an error.
        return "INSERT OR IGNORE INTO `Intent`(`modificationDate`,`configId`,`packageName`,`type`,`category`,`action`,`data`,`options`,`resultOptions`,`payloadData`,`className`,`errorResult`,`timeoutTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Fourteen placeholders including id, bound by bindToStatement.
        return "INSERT OR IGNORE INTO `Intent`(`id`,`modificationDate`,`configId`,`packageName`,`type`,`category`,`action`,`data`,`options`,`resultOptions`,`payloadData`,`className`,`errorResult`,`timeoutTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is INTEGER PRIMARY KEY AUTOINCREMENT; the date columns are INTEGER because they hold
        // converted values.
        return "CREATE TABLE IF NOT EXISTS `Intent`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `packageName` TEXT, `type` INTEGER, `category` TEXT, `action` TEXT, `data` TEXT, `options` TEXT, `resultOptions` TEXT, `payloadData` TEXT, `className` TEXT, `errorResult` TEXT, `timeoutTimestamp` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Intent` WHERE `id`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE makes a uniqueness conflict replace the other row instead of failing; `id` is
        // set to the same value it is matched on.
        return "UPDATE OR REPLACE `Intent` SET `id`=?,`modificationDate`=?,`configId`=?,`packageName`=?,`type`=?,`category`=?,`action`=?,`data`=?,`options`=?,`resultOptions`=?,`payloadData`=?,`className`=?,`errorResult`=?,`timeoutTimestamp`=? WHERE `id`=?";
    }

    @Override
    public final Intent newInstance() {
        return new Intent();
    }

    @Override
    public final Class getModelClass() {
        return Intent.class;
    }

    @Override
    public final String getTableName() {
        // Backticked like the names in the SQL strings above.
        return "`Intent`";
    }
}
