/*
 * Maps Text objects to the `Text` SQLite table for DBFlow, with columns id, modificationDate (a
 * Date stored as INTEGER through a DateConverter), configId and info (held in the model's text
 * field). Every insert, save, update and load puts the model into the adapter's model cache keyed
 * by id, and delete removes the cached entry first, so cached instances follow the database. The
 * loaders are single-key cacheable, so query results can reuse cached instances keyed by the id
 * column. The constructor must obtain the DateConverter before any row is read or bound, and the
 * static modificationDateProperty reaches that converter through the registered adapter instance.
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
 * This is Text_Table, it is the model_Adapter for model Text
 */
public final class Text_Table extends ModelAdapter<Text> {

    public static final Property<Long> idProperty = new Property<Long>(Text.class, "id");
    public static final TypeConvertedProperty modificationDateProperty =
            new TypeConvertedProperty<Long, Date>(Text.class,
                    "modificationDate",
                    true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public TypeConverter getTypeConverter(Class typeConverterClass) {
                            // Casts the adapter FlowManager returns for the given class to
                            // Text_Table to reach its instance converter, so the property only
                            // works once this adapter is registered.
                            return ((Text_Table) FlowManager.getInstanceAdapter(typeConverterClass)).dateConverter;
                        }
                    });
    public static final Property<String> configIdProperty = new Property<String>(Text.class, "configId");
    public static final Property<String> infoProperty = new Property<String>(Text.class, "info");

    public static final IProperty[] allColumnProperties = {idProperty, modificationDateProperty, configIdProperty, infoProperty};

    /**
     * Non-unique index named text_configId over the configId column.
     */
    public static final IndexProperty<Text> configIdIndex = new IndexProperty<Text>("text_configId", false, Text.class, configIdProperty);
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty index_text_configId = configIdIndex;
    public Text_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder's converter registered for Date to be a DateConverter;
        // every Date read or bound in this adapter goes through it.
        dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<Text>(getModelSaver());
    }

    @Override
    public final boolean delete(Text model, DatabaseWrapper wrapper) {
        // Evicts by id before deleting, so later cached loads do not return the removed row.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean exists(Text model, DatabaseWrapper wrapper) {
        // Decides existence from the id alone, with no query: a model whose id is 0 or below
        // counts as not stored, so saving it takes the insert path.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(Text model) {
        return model.id;
    }

    public final Object getIdValue(Text eElements) {
        return eElements.id;
    }

    @Override
    public final Object getCachingId(Text eElements) {
        return getIdValue(eElements);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // The auto-increment saver inserts without the id and writes the new row id back through
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<Text>();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Text model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final long insert(Text model, DatabaseWrapper wrapper) {
        final long id = super.insert(model, wrapper);
        // Caching after the insert means the cache key is the id the insert assigned.
        getModelCache().addModel(getCachingId(model), model);
        return id;
    }

    @Override
    public final void load(Text model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Text model) {
        model.id = cursor.getLongOrDefault("id");
        // getColumnIndex gives -1 when the cursor lacks the column, such as a select of only some
        // columns; a missing or NULL value sends null to the converter instead of calling getLong.
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
        } else {
            model.modificationDate = this.dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        // The `info` column fills the model's text field.
        model.text = cursor.getStringOrDefault("info");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public final Text newInstance() {
        return new Text();
    }

    @Override
    public final boolean save(Text model) {
        boolean result = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return result;
    }

    @Override
    public final boolean save(Text model, DatabaseWrapper wrapper) {
        boolean result = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return result;
    }

    @Override
    public final boolean update(Text model, DatabaseWrapper wrapper) {
        boolean result = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return result;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // The cursor must contain the id column; its long value is the key the cacheable loaders
        // look up.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void updateAutoIncrement(Text model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query this one includes id, and bindToStatement fills all four
        // placeholders.
        return "INSERT OR IGNORE INTO `Text`(`id`,`modificationDate`,`configId`,`info`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Text`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`modificationDate` INTEGER, `configId` TEXT, `info` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Text` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is left out so AUTOINCREMENT assigns it; with OR IGNORE an insert that hits a
        // constraint is skipped instead of failing.
        return "INSERT OR IGNORE INTO `Text`(`modificationDate`,`configId`,`info`) VALUES (?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Text`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id appears twice, as the new value (placeholder 1) and in the WHERE clause (placeholder
        // 5), and bindToUpdateStatement binds it to both.
        return "UPDATE OR REPLACE `Text` SET `id`=?,`modificationDate`=?,`configId`=?,`info`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Text.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Text model) {
        statement.bindLong(1, model.id);
    }

    /**
     * This omits the id in the bind statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Text model, int start) {
        // Positions are offset by start: the insert query passes 0, binding 1 to 3, while
        // bindToStatement passes 1, binding 2 to 4 after id at 1.
        if (model.modificationDate != null) {
            statement.bindNumberOrNull(start + 1, dateConverter.getDBValue(model.modificationDate));
        } else {
            statement.bindNumberOrNull(start + 1, null);
        }
        statement.bindStringOrNull(start + 2, model.configId);
        statement.bindStringOrNull(start + 3, model.text);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Text model) {
        statement.bindLong(1, model.id);
        // Fills placeholders 2 to 4 of the compiled statement, after the id bound at 1.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Text model) {
        statement.bindLong(1, model.id);
        if (model.modificationDate != null) {
            statement.bindNumberOrNull(2, dateConverter.getDBValue(model.modificationDate));
        } else {
            statement.bindNumberOrNull(2, null);
        }
        statement.bindStringOrNull(3, model.configId);
        statement.bindStringOrNull(4, model.text);
        statement.bindLong(5, model.id);
    }
}
