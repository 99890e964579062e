/*
 * Maps Element_Rule objects to rows of the Element_Rule table and back, binding model fields into
 * insert, update and delete statements and rebuilding models from cursors. The rule and element
 * references are each stored as two text columns: they are written as nulls when the reference is
 * null, and rebuilt on load only when both columns are present and non-null. Caching is on and
 * keyed by the id column. The loaders look rows up through that key, and the insert, save, update
 * and load overrides put the model into the cache after the base call. Inserts go through an
 * auto-increment saver, and updateAutoIncrement writes the row id back into the model.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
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

/**
 * Adapter mapping Element_Rule rows to and from the `Element_Rule` table; every write path below
 * also refreshes the model cache keyed by id.
 */
public final class Element_Rule_Table extends ModelAdapter<Element_Rule> {

    public static final Property<Long> idProperty = new Property(Element_Rule.class, "id");

    public static final Property<String> ruleIdProperty = new Property(Element_Rule.class, "rule_id");

    /**
     * Together with rule_id this column forms the composite foreign key to the Rule table's (id,
     * contextKey).
     */
    public static final Property<String> ruleContextKeyProperty = new Property(Element_Rule.class, "rule_contextKey");

    public static final Property<String> elementIdProperty = new Property(Element_Rule.class, "element_id");

    /**
     * Filled from Element.subId rather than from a field named contextKey, both when binding and
     * when loading.
     */
    public static final Property<String> elementContextKeyProperty = new Property(Element_Rule.class, "element_contextKey");

    /**
     * The configId column is read into and written from the model's contextKey field.
     */
    public static final Property<String> configIdProperty = new Property(Element_Rule.class, "configId");

    /**
     * The order matches the column order of the compiled insert and update statements, with id
     * first.
     */
    public final static IProperty[] allProperties = {idProperty, ruleIdProperty, ruleContextKeyProperty, elementIdProperty, elementContextKeyProperty, configIdProperty};

    /**
     * A non-unique index named ruleElement_configId that covers only the configId column.
     */
    public static final IndexProperty<Element_Rule> ruleElementConfigIdIndex = new IndexProperty<Element_Rule>("ruleElement_configId", false, Element_Rule.class, configIdProperty);
    @Override
    public final boolean delete(Element_Rule model, DatabaseWrapper wrapper) {
        // Removes the cache entry before the row is deleted, while the id used as the cache key
        // is still set.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }


    @Override
    public final boolean exists(Element_Rule model, DatabaseWrapper wrapper) {
        // An id of zero or less is treated as never inserted, so no query is run for it.
        return model.id > 0 &&
        SQLite.selectCountOf().from(Element_Rule.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(Element_Rule model) {
        return model.id;
    }

    /**
     * The single caching column must be the same one getCachingColumnValueFromCursor reads, or
     * cached loaders would look up the wrong key.
     */
    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }
    public final Object getId(final Element_Rule model) {
        return model.id;
    }


        @Override
        public final Object getCachingId(Element_Rule model) { return getId(model); }

    /**
     * A single condition, id = model.id; exists uses it to count the matching row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Element_Rule  model) {
        OperatorGroup group =  OperatorGroup.clause();
    group.and(idProperty.eq(model.id));
    return group;
    }
    /**
     * Two insert queries exist: the compiled one carries an explicit id, and the plain one leaves
     * id to SQLite and gets it back through updateAutoIncrement.
     */
    @Override
    public final ModelSaver<Element_Rule> createSingleModelSaver() {
        return new AutoIncrementModelSaver<Element_Rule>();
    }

    @Override
    public final long insert(Element_Rule  model, DatabaseWrapper wrapper) {
        long ret =  super.insert(model, wrapper);
        // Caches after the insert so the key is the id the insert assigned, not the pre-insert
        // value.
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    /**
     * Re-caching after the reload means later cached loads of this id see the refreshed instance.
     */
    @Override
    public final void load(Element_Rule  model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }
    @Override
    public final void loadFromCursor(FlowCursor  cursor, Element_Rule  model) {
        // A missing or null id column yields the cursor's default value instead of failing.
        model.id = cursor.getLongOrDefault("id");
        int index_rule_id =  cursor.getColumnIndex("rule_id");
        int index_rule_contextKey =  cursor.getColumnIndex("rule_contextKey");
        // The rule is rebuilt only when both of its columns exist and are non-null. For example,
        // rule_id "R1" with a null rule_contextKey gives model.rule = null. The new Rule holds
        // only these two keys and is not loaded from its own table.
        if (index_rule_id != -1 && !cursor.isNull(index_rule_id) && index_rule_contextKey != -1 && !cursor.isNull(index_rule_contextKey)) {    model.rule = new Rule();
            model.rule.id = cursor.getString(index_rule_id);
            model.rule.contextKey = cursor.getString(index_rule_contextKey);
        } else {
            model.rule = null;
        }
        int index_element_id =  cursor.getColumnIndex("element_id");
        int index_element_contextKey =  cursor.getColumnIndex("element_contextKey");
        // element_contextKey goes into subId, mirroring how bindToInsertStatement writes subId at
        // slot id+4.
        if (index_element_id != -1 && !cursor.isNull(index_element_id) && index_element_contextKey != -1 && !cursor.isNull(index_element_contextKey)) {    model.element = new Element();
            model.element.elementId = cursor.getString(index_element_id);
            model.element.subId = cursor.getString(index_element_contextKey);
        } else {
            model.element = null;
        }
        // configId is read back into model.contextKey, matching slot id+5 on insert and slot 6 on
        // update.
        model.contextKey = cursor.getStringOrDefault("configId");
    }
    @Override
    public final Element_Rule newInstance() {
        return new Element_Rule();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final void reloadRelationships(Element_Rule  model, FlowCursor  cursor) {
        int index_rule_id =  cursor.getColumnIndex("rule_id");
        int index_rule_contextKey =  cursor.getColumnIndex("rule_contextKey");
        // Same rule and element rebuild as the full load, but id and configId are left as they
        // are.
        if (!(index_rule_id != -1 && !cursor.isNull(index_rule_id) && index_rule_contextKey != -1 && !cursor.isNull(index_rule_contextKey))) {model.rule = null; } else {    model.rule = new Rule();
            model.rule.id = cursor.getString(index_rule_id);
            model.rule.contextKey = cursor.getString(index_rule_contextKey);
        }
        int index_element_id =  cursor.getColumnIndex("element_id");
        int index_element_contextKey =  cursor.getColumnIndex("element_contextKey");
        if (!(index_element_id != -1 && !cursor.isNull(index_element_id) && index_element_contextKey != -1 && !cursor.isNull(index_element_contextKey))) {model.element = null; } else {    model.element = new Element();
            model.element.elementId = cursor.getString(index_element_id);
            model.element.subId = cursor.getString(index_element_contextKey);
        }
    }
    /**
     * The id is read for the cache only after the base save, so a save that inserted the row
     * caches it under the id it was given.
     */
    @Override
    public final boolean save(Element_Rule  model) {
        boolean ret =  super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final boolean save(Element_Rule  model, DatabaseWrapper wrapper) {
        boolean ret =  super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    @Override
    public final boolean update(Element_Rule  model, DatabaseWrapper wrapper) {
        boolean ret =  super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return ret;
    }

    /**
     * Loaders use this value to find a cached instance before building a new one from the row.
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor  cursor) {
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    /**
     * Receives the row id produced by an insert; a Number of any width is narrowed to long.
     */
    @Override
    public final void updateAutoIncrement(Element_Rule  model, Number object) {
        model.id = object.longValue();
    }



    // Other names the callers use for the same columns and indexes.
    public static final Property<String> elementId = elementIdProperty;
    /**
     * subId refers to the element_contextKey column, the same pairing that the load and bind code
     * use.
     */
    public static final Property<String> subId = elementContextKeyProperty;
    public static final IndexProperty<Element_Rule> index_ruleElement_configId = ruleElementConfigIdIndex;
    public Element_Rule_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Because id is included, a row can be written with a preset id. Under OR IGNORE, an id that
     * already exists makes SQLite skip the row instead of raising an error.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `Element_Rule`(`id`,`rule_id`,`rule_contextKey`,`element_id`,`element_contextKey`,`configId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is AUTOINCREMENT, so SQLite does not hand out the same id twice. Both references are
        // composite foreign keys on (id, contextKey), the referenced table names are looked up at
        // run time, and deletes or updates there do nothing to these rows.
        return "CREATE TABLE IF NOT EXISTS `Element_Rule`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` TEXT ,`rule_contextKey` TEXT, `element_id` TEXT ,`element_contextKey` TEXT, `configId` TEXT, FOREIGN KEY(`rule_id`, `rule_contextKey`) REFERENCES "+ FlowManager.getTableName(Rule.class)+"(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`element_id`, `element_contextKey`) REFERENCES "+ FlowManager.getTableName(Element.class)+"(`id`, `contextKey`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Element_Rule` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id column is left out so SQLite assigns it. The five placeholders are the offset-0
        // case of bindToInsertStatement.
        return "INSERT OR IGNORE INTO `Element_Rule`(`rule_id`,`rule_contextKey`,`element_id`,`element_contextKey`,`configId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Element_Rule`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE means a constraint conflict caused by the new values replaces the conflicting
        // row instead of failing. The id is set to its own value.
        return "UPDATE OR REPLACE `Element_Rule` SET `id`=?,`rule_id`=?,`rule_contextKey`=?,`element_id`=?,`element_contextKey`=?,`configId`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // The list loader and single loader both check the cache by id before creating a model
        // from a row.
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Element_Rule.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,  Element_Rule  model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Binds the five non-id columns at id+1 to id+5; with id = 0 they fill slots 1 to 5, with id =
     * 1 slots 2 to 6 after the id.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,  Element_Rule  model, int id) {
            // A null rule writes NULL into both of its columns, which loadFromCursor then reads
            // back as a null rule.
            if (model.rule != null) {
        statement.bindStringOrNull(id + 1, model.rule.id);
        statement.bindStringOrNull(id + 2, model.rule.contextKey);
            } else {
                statement.bindNull(id + 1);
                statement.bindNull(id + 2);
            }
            if (model.element != null) {
        statement.bindStringOrNull(id + 3, model.element.elementId);
        statement.bindStringOrNull(id + 4, model.element.subId);
            } else {
                statement.bindNull(id + 3);
                statement.bindNull(id + 4);
            }
        // model.contextKey is stored in the configId column.
        statement.bindStringOrNull(id + 5, model.contextKey);
    }
    @Override
    public final void bindToStatement(DatabaseStatement statement,  Element_Rule  model) {
        statement.bindLong(1, model.id);
        // The id takes slot 1, so the shared binder is offset by one.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,  Element_Rule  model) {
        statement.bindLong(1, model.id);
        // The slots follow the UPDATE column list: id at 1, the rule pair at 2 and 3, the element
        // pair at 4 and 5, configId at 6.
        if (model.rule != null) {
        statement.bindStringOrNull(2, model.rule.id);
        statement.bindStringOrNull(3, model.rule.contextKey);
            } else {
                statement.bindNull(2);
                statement.bindNull(3);
            }
            if (model.element != null) {
        statement.bindStringOrNull(4, model.element.elementId);
        statement.bindStringOrNull(5, model.element.subId);
            } else {
                statement.bindNull(4);
                statement.bindNull(5);
            }
        statement.bindStringOrNull(6, model.contextKey);
        // The seventh slot is the WHERE id of the UPDATE; it gets the same id as slot 1.
        statement.bindLong(7, model.id);
    }

	@Override
	protected CacheableListModelSaver createListModelSaver() {
		// Wraps this adapter's single-model saver, so list operations use the same auto-increment
		// statements, and the cacheable saver adds the saved models to the cache.
		return new CacheableListModelSaver<Element_Rule>(getModelSaver());
	}

}
