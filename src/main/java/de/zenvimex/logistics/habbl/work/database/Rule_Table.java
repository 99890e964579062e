/*
 * Maps `Rule` objects to and from the `Rule` SQLite table for DBFlow, and treats the child actions
 * and rule items as part of the rule. The key is the pair (`id`, `contextKey`). That pair is the
 * primary key, the SQL WHERE clause for delete and update, and the model-cache key, so all of them
 * must stay in step. Each insert, save and update writes the rule row first, stores the model in
 * the cache, then passes the lists from `queryActions` and `queryRuleItems` to the `HAction` and
 * `RuleItem` adapters. A delete removes the cache entry, the row and the children. Reading a row
 * fills plain columns, builds a `Configuration` stub from the foreign-key id, and queries the
 * children at once.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.CacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.CacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class Rule_Table extends ModelAdapter<Rule> {
    public static final Property<String> idProperty = new Property<>(Rule.class, "id");

    public static final Property<String> contextKeyProperty = new Property<>(Rule.class, "contextKey");

    /**
     * Holds the id of the referenced `Configuration`. It is written from and read into
     * `model.configuration.configurationId`, not a plain field of `Rule`.
     */
    public static final Property<String> configurationIdProperty = new Property<>(Rule.class, "configuration_id");

    /**
     * The `configId` column is bound from and read into `model.title` (see the binders and
     * `loadFromCursor`).
     */
    public static final Property<String> configIdProperty = new Property<>(Rule.class, "configId");

    /**
     * Stored as an INTEGER `Long` and exposed as a `Date`. The getter looks up the registered
     * `Rule_Table` instance through `FlowManager`, so this static property converts with the same
     * `DateConverter` the constructor took from the holder.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<Long, Date>(Rule.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            return ((Rule_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
    });

    /**
     * The `number` column carries `model.priority`.
     */
    public static final Property<Integer> numberProperty = new Property<>(Rule.class, "number");

    /**
     * Order matches the column order of the INSERT and UPDATE statements and the bind positions
     * 1–6.
     */
    public static final IProperty[] allColumns = new IProperty[] {idProperty, contextKeyProperty, configurationIdProperty, configIdProperty, modificationDateProperty, numberProperty};

    /**
     * Non-unique index named `rule_configId` over the `configId` column.
     */
    public static final IndexProperty<Rule> configIdIndex = new IndexProperty<>("rule_configId", false, Rule.class, configIdProperty);

    /**
     * Set once in the constructor and used in both directions for `modificationDate`, in the
     * binders and in `loadFromCursor`.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty<Rule> index_rule_configId = configIdIndex;
    public Rule_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder to have registered a `DateConverter` for `Date`; any other
        // converter type would throw `ClassCastException` here.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final boolean delete(Rule model, DatabaseWrapper databaseWrapper) {
        getModelCache().removeModel(getCachingId(model));
        final boolean result = super.delete(model, databaseWrapper);
        if (model.queryActions(databaseWrapper) != null) {
            FlowManager.getModelAdapter(HAction.class).deleteAll(model.queryActions(databaseWrapper), databaseWrapper);
        }
        model.setActions(null);
        if (model.queryRuleItems(databaseWrapper) != null) {
            FlowManager.getModelAdapter(RuleItem.class).deleteAll(model.queryRuleItems(databaseWrapper), databaseWrapper);
        }
        model.setRuleItems(null);
        return result;
    }

    @Override
    public final boolean exists(Rule model, DatabaseWrapper wrapper) {

        // True when at least one row matches both key columns from `getPrimaryConditionClause`.
        return SQLite.selectCountOf().from(Rule.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Object[] getCachingColumnValuesFromModel(Object[] result, Rule model) {
        result[0] = model.id;
        result[1] = model.contextKey;
        return result;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[] {"`id`", "`contextKey`"};
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Rule model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        clause.and(contextKeyProperty.eq(model.contextKey));
        return clause;
    }

    @Override
    public final long insert(Rule model, DatabaseWrapper wrapper) {
        final long id = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.queryActions(wrapper) != null) {
            FlowManager.getModelAdapter(HAction.class).insertAll(model.queryActions(wrapper), wrapper);
        }
        if (model.queryRuleItems(wrapper) != null) {
            FlowManager.getModelAdapter(RuleItem.class).insertAll(model.queryRuleItems(wrapper), wrapper);
        }
        return id;
    }

    @Override
    public final void load(Rule model, DatabaseWrapper wrapper) {
        // The model is re-added to the cache after the reload so the cache holds this refreshed
        // instance.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Rule model) {
        // `getStringOrDefault` yields null when the column is absent or NULL.
        model.id = cursor.getStringOrDefault("id");
        model.contextKey = cursor.getStringOrDefault("contextKey");
        // Only the configuration id is read; the returned `Configuration` is a stub with just `configurationId`
        // set, and a missing column or NULL gives null.
        int index_configurationId = cursor.getColumnIndex("configuration_id");
        if (index_configurationId != -1 && !cursor.isNull(index_configurationId)) {
            model.configuration = new Configuration();
            model.configuration.configurationId = cursor.getString(index_configurationId);
        } else {
            model.configuration = null;
        }

        model.title = cursor.getStringOrDefault("configId");
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
            // A present, non-NULL value is the stored `Long` turned into a `Date`. Otherwise null
            // is passed through the converter.
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }

        // A missing or NULL `number` column gives the null default.
        model.priority = cursor.getIntOrDefault("number", null);
        // Eagerly loads the related actions and rule items
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(HAction.class);
        model.queryActions(wrapper);
        model.queryRuleItems(wrapper);
    }

    @Override
    public final Rule newInstance() {
        return new Rule();
    }

    @Override
    public final void reloadRelationships(Rule listTrigger, FlowCursor triggerFlowCursor) {

        int index_configurationId = triggerFlowCursor.getColumnIndex("configuration_id");
        if (index_configurationId != -1 && !triggerFlowCursor.isNull(index_configurationId)) {
            listTrigger.configuration = new Configuration();
            listTrigger.configuration.configurationId = triggerFlowCursor.getString(index_configurationId);
        } else {
            listTrigger.configuration = null;
        }

    }

    @Override
    public final boolean save(Rule model) {
        final boolean result = super.save(model);
        getModelCache().addModel(getCachingId(model), model);

        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(HAction.class);
        if (model.queryActions(wrapper) != null) {
            FlowManager.getModelAdapter(HAction.class).saveAll(model.queryActions(wrapper));
        }
        if (model.queryRuleItems(wrapper) != null) {
            FlowManager.getModelAdapter(RuleItem.class).saveAll(model.queryRuleItems(wrapper));
        }
        return result;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final boolean save(Rule model, DatabaseWrapper wrapper) {
        final boolean result = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);

        if (model.queryActions(wrapper) != null) {
            FlowManager.getModelAdapter(HAction.class).saveAll(model.queryActions(wrapper), wrapper);
        }
        if (model.queryRuleItems(wrapper) != null) {
            FlowManager.getModelAdapter(RuleItem.class).saveAll(model.queryRuleItems(wrapper), wrapper);
        }
        return result;
    }

    @Override
    public final boolean update(Rule model, DatabaseWrapper wrapper) {
        final boolean result = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);

        if (model.queryActions(wrapper) != null) {
            FlowManager.getModelAdapter(HAction.class).updateAll(model.queryActions(wrapper), wrapper);
        }
        if (model.queryRuleItems(wrapper) != null) {
            FlowManager.getModelAdapter(RuleItem.class).updateAll(model.queryRuleItems(wrapper), wrapper);
        }
        return result;
    }

    @Override
    public final IMultiKeyCacheConverter getCacheConverter() {
        return Rule.multiKeyConverter;
    }

    @Override
    public final Object[] getCachingColumnValuesFromCursor(Object[] result, FlowCursor cursor) {
        // Reads the key columns by name in the same slot order as the model variant, so a row
        // loaded from a cursor hits the cache entry of the same model.
        result[0] = cursor.getString(cursor.getColumnIndex("id"));
        result[1] = cursor.getString(cursor.getColumnIndex("contextKey"));
        return result;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // With INSERT OR IGNORE, SQLite skips an insert whose (`id`, `contextKey`) already exists
        // instead of failing. The placeholders match `bindToInsertStatement` positions `start+1`
        // to `start+6`.
        return "INSERT OR IGNORE INTO `Rule`(`id`,`contextKey`,`configuration_id`,`configId`,`modificationDate`,`number`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The table name of the referenced `Configuration` is resolved at run time. NO ACTION
        // means deleting or changing a configuration does not cascade to rules.
        return "CREATE TABLE IF NOT EXISTS `Rule`(`id` TEXT, `contextKey` TEXT, `configuration_id` TEXT, `configId` TEXT, `modificationDate` INTEGER, `number` INTEGER, PRIMARY KEY(`id`, `contextKey`), FOREIGN KEY(`configuration_id`) REFERENCES " + FlowManager.getTableName(Configuration.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Both placeholders are bound by `bindToDeleteStatement`: 1 = `id`, 2 = `contextKey`.
        return "DELETE FROM `Rule` WHERE `id`=? AND `contextKey`=?";
    }

    @Override
    public final String getTableName() {
        return "`Rule`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eight placeholders: 1–6 set the columns, 7–8 select the old key. Both are bound from the
        // same model fields, so an update never moves a row to a new key. OR REPLACE lets SQLite
        // replace a row that would conflict instead of aborting.
        return "UPDATE OR REPLACE `Rule` SET `id`=?,`contextKey`=?,`configuration_id`=?,`configId`=?,`modificationDate`=?,`number`=? WHERE `id`=? AND `contextKey`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        return new CacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new CacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Rule.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Rule model) {
        databaseStatement.bindStringOrNull(1, model.id);
        databaseStatement.bindStringOrNull(2, model.contextKey);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Rule model, int start) {
        statement.bindStringOrNull(start + 1, model.id);
        statement.bindStringOrNull(start + 2, model.contextKey);
        if (model.configuration != null) {
            statement.bindStringOrNull(start + 3, model.configuration.configurationId);
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindStringOrNull(start + 4, model.title);
        // A null date is bound as NULL; otherwise the converter's `Long` is bound.
        statement.bindNumberOrNull(start + 5, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindNumberOrNull(start + 6, model.priority);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Rule model) {
        statement.bindStringOrNull(1, model.id);
        statement.bindStringOrNull(2, model.contextKey);
        if (model.configuration != null) {
            statement.bindStringOrNull(3, model.configuration.configurationId);
        } else {
            statement.bindNull(3);
        }

        statement.bindStringOrNull(4, model.title);
        statement.bindNumberOrNull(5, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
        statement.bindNumberOrNull(6, model.priority);
        statement.bindStringOrNull(7, model.id);
        statement.bindStringOrNull(8, model.contextKey);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }


}
