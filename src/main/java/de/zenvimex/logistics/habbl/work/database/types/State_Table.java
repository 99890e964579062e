/*
 * Maps State objects to and from a SQLite table named State for DBFlow. It provides column
 * properties for queries, SQL text for create, insert, update and delete, and binders that fill
 * statement parameters in the same column order as those SQL strings. Reads go through
 * loadFromCursor, which also loads the model's children. Insert, update, save and delete each run
 * the base operation, keep an id-keyed model cache in step, and then apply the same operation to
 * the children through the State adapter. An insert of a model without an id leaves the id to
 * SQLite and writes the generated value back before the model is cached, so the cache key is the
 * new id.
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

public final class State_Table extends ModelAdapter<State> {
    /**
     * Primary Key
     **/
    public static final Property<Long> idProperty = new Property(State.class, "id");
    /**
     * Date column whose converter is looked up lazily. The getter asks FlowManager for the
     * registered adapter of the model class, casts it to this class and takes its dateConverter,
     * so the property works only once that adapter has been created.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(State.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class modelClass) {
            return ((State_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
    });
    public static final Property<String> configIdProperty = new Property(State.class, "configId");
    public static final Property<String> titleProperty = new Property(State.class, "title");
    public static final Property<String> subtitleProperty = new Property(State.class, "subtitle");
    public static final Property<String> stateTitleProperty = new Property(State.class, "stateTitle");
    public static final Property<String> stateStringProperty = new Property(State.class, "stateString");
    /**
     * Several column names differ from the model fields. choosenStateSingle, choosenStateFinal and
     * lastRetractedStateString hold model.note, model.activeState and model.previousState, as
     * loadFromCursor and both binders show.
     */
    public static final Property<String> choosenStateSingleProperty = new Property(State.class, "choosenStateSingle");
    public static final Property<String> choosenStateFinalProperty = new Property(State.class, "choosenStateFinal");
    public static final Property<String> lastRetractedStateStringProperty = new Property(State.class, "lastRetractedStateString");
    public static final Property<String> breadCrumbTextProperty = new Property(State.class, "breadCrumbText");
    /**
     * Stores only the parent's id. On reading, the parent comes back as a State with just that id
     * filled in.
     */
    public static final Property<Long> parentIdProperty = new Property(State.class, "parent_id");
    public static final Property<Integer> numberProperty = new Property(State.class, "number");
    public static final Property<Boolean> isRetractableProperty = new Property(State.class, "isRetractable");
    public static final Property<Boolean> isConfirmationDutyProperty = new Property(State.class, "isConfirmationDuty");
    public static final Property<String> confirmationTextProperty = new Property(State.class, "confirmationText");
    public static final Property<Double> latitudeProperty = new Property(State.class, "latitude");
    public static final Property<Double> longitudeProperty = new Property(State.class, "longitude");
    public static final Property<Integer> radiusProperty = new Property(State.class, "radius");
    public static final Property<Integer> speedProperty = new Property(State.class, "speed");
    public static final Property<Integer> speedComparatorProperty = new Property(State.class, "speedComparator");
    public static final Property<Integer> speedPeakTimeProperty = new Property(State.class, "speedPeakTime");
    public static final Property<Integer> altitudeProperty = new Property(State.class, "altitude");
    public static final Property<Integer> altitudeComparatorProperty = new Property(State.class, "altitudeComparator");
    public static final Property<Integer> altitudePeakTimeProperty = new Property(State.class, "altitudePeakTime");
    public static final Property<Integer> geoCreationTriggerProperty = new Property(State.class, "geoCreationTrigger");
    /**
     * Same order as the column lists in getCreationQuery and getCompiledStatementQuery; keep all
     * three aligned when adding a column.
     */
    public static final IProperty[] allColumnProperties = {idProperty, modificationDateProperty, configIdProperty, titleProperty, subtitleProperty, stateTitleProperty, stateStringProperty, choosenStateSingleProperty, choosenStateFinalProperty, lastRetractedStateStringProperty, breadCrumbTextProperty, parentIdProperty, numberProperty, isRetractableProperty, isConfirmationDutyProperty, confirmationTextProperty, latitudeProperty, longitudeProperty, radiusProperty, speedProperty, speedComparatorProperty, speedPeakTimeProperty, altitudeProperty, altitudeComparatorProperty, altitudePeakTimeProperty, geoCreationTriggerProperty};
    /**
     * Non-unique index (the false argument) named state_configId over configId alone.
     */
    public static final IndexProperty<State> stateConfigIdIndex = new IndexProperty("state_configId", false, State.class, configIdProperty);
    /**
     * Set once in the constructor and used by the date property getter, loadFromCursor and both
     * binders.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property<Long> id = idProperty;
    public static final Property<String> configId = configIdProperty;
    public static final TypeConvertedProperty modificationDate = modificationDateProperty;
    public static final Property<Double> latitude = latitudeProperty;
    public static final Property<Double> longitude = longitudeProperty;
    public static final Property<Integer> radius = radiusProperty;
    public static final Property<Integer> speed = speedProperty;
    public static final Property<Integer> speedComparator = speedComparatorProperty;
    public static final Property<Integer> speedPeakTime = speedPeakTimeProperty;
    public static final Property<Integer> altitude = altitudeProperty;
    public static final Property<Integer> altitudeComparator = altitudeComparatorProperty;
    public static final Property<Integer> altitudePeakTime = altitudePeakTimeProperty;
    public static final Property<Integer> geoCreationTrigger = geoCreationTriggerProperty;
    public static final IndexProperty<State> index_state_configId = stateConfigIdIndex;
    public State_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The converter registered for Date must be a DateConverter, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver<State> createListModelSaver() {
        // Wraps the single-model saver so that list operations also keep the model cache up to
        // date.
        return new CacheableListModelSaver(getModelSaver());
    }

    @Override
    public final boolean delete(State model, DatabaseWrapper wrapper) {
        // The model is evicted before the row is deleted, so it is out of the cache even if the
        // delete then fails.
        getModelCache().removeModel(getCachingId(model));
        boolean val = super.delete(model, wrapper);
        // loadChildren is called once for the null test and again for the list, so it runs twice
        // per delete. The children are deleted after the parent row.
        if (model.loadChildren(wrapper) != null) {
            FlowManager.getModelAdapter(State.class).deleteAll(model.loadChildren(wrapper), wrapper);
        }
        // Drops the in-memory child list so the deleted model no longer holds the children that
        // were just deleted.
        model.clearChildren();
        return val;
    }

    @Override
    public final boolean exists(State model, DatabaseWrapper wrapper) {
        // No database query is made. Any id above 0 counts as stored, so a model with id 0 is
        // treated as new when saving. An id whose row is gone still counts as existing.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        // Cache keys come from the id column only, matching getCachingColumnValueFromCursor and
        // getCachingId.
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(State model) {
        // AutoIncrementModelSaver reads this value. An id above 0 is inserted explicitly; 0 leaves
        // SQLite to assign one.
        return Long.valueOf(model.id);
    }

    /**
     * Boxes model.id as a Long. getCachingId delegates here, so every cache key is a Long equal to
     * the row id.
     */
    public final Object E0(State model) {
        return Long.valueOf(model.id);
    }

    @Override
    public final Object getCachingId(State model) {
        return E0(model);
    }

    @Override
    public final ModelSaver<State> createSingleModelSaver() {
        // Picks the compiled statement with id (bindToStatement) when getAutoIncrementingId is
        // above 0, otherwise the insert statement without id (bindToInsertStatement). It then
        // passes the new row id to updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(State model) {
        OperatorGroup ret = OperatorGroup.clause();
        // Addresses the row by id alone; for example, id 42 yields WHERE id = 42.
        ret.and(idProperty.eq(model.id));
        return ret;
    }

    @Override
    public final long insert(State model, DatabaseWrapper databaseWrapper) {
        // Runs first so that the generated id is already in model.id when the cache key is taken
        // from it.
        long rowId = super.insert(model, databaseWrapper);
        getModelCache().addModel(getCachingId(model), model);
        // Children are inserted after the parent, so the parent row and its id exist by then.
        if (model.loadChildren(databaseWrapper) != null) {
            FlowManager.getModelAdapter(State.class).insertAll(model.loadChildren(databaseWrapper), databaseWrapper);
        }
        return rowId;
    }

    @Override
    public final void load(State model, DatabaseWrapper databaseWrapper) {
        // super.load reads the row matching getPrimaryConditionClause into the model; the model is
        // then cached under its id.
        super.load(model, databaseWrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, State model) {
        // getLongOrDefault yields 0 when the column is absent or NULL, and exists() treats 0 as
        // not stored.
        model.id = cursor.getLongOrDefault("id");
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        // A missing or NULL column passes null to the converter; otherwise the stored long is
        // converted back to a Date.
        model.modificationDate = (index_modificationDate == -1 || cursor.isNull(index_modificationDate)) ? this.dateConverter.getModelValue((Long) null) : this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_modificationDate)));
        model.configId = cursor.getStringOrDefault("configId");
        model.title = cursor.getStringOrDefault("title");
        model.subtitle = cursor.getStringOrDefault("subtitle");
        model.stateTitle = cursor.getStringOrDefault("stateTitle");
        model.stateString = cursor.getStringOrDefault("stateString");
        model.note = cursor.getStringOrDefault("choosenStateSingle");
        model.activeState = cursor.getStringOrDefault("choosenStateFinal");
        model.previousState = cursor.getStringOrDefault("lastRetractedStateString");
        model.breadcrumb = cursor.getStringOrDefault("breadCrumbText");
        int index_parent = cursor.getColumnIndex("parent_id");
        if (index_parent == -1 || cursor.isNull(index_parent)) {
            model.parent = null;
        } else {
            // An id-only stub; none of the parent's other columns are read here.
            model.parent = new State();
            model.parent.id = cursor.getLong(index_parent);
        }
        // The null default keeps a missing or NULL position as null rather than 0.
        model.position = cursor.getIntOrDefault("number", null);
        int index_isRetractable = cursor.getColumnIndex("isRetractable");
        if (index_isRetractable == -1 || cursor.isNull(index_isRetractable)) {
            // Missing or NULL reads as false. A stored 1 reads as true, matching the 1/0 written
            // by the binders.
            model.isRetractable = false;
        } else {
            model.isRetractable = cursor.getBoolean(index_isRetractable);
        }
        int index_isConfirmationDuty = cursor.getColumnIndex("isConfirmationDuty");
        if (index_isConfirmationDuty == -1 || cursor.isNull(index_isConfirmationDuty)) {
            model.isConfirmationDuty = false;
        } else {
            model.isConfirmationDuty = cursor.getBoolean(index_isConfirmationDuty);
        }
        model.confirmationDutyText = cursor.getStringOrDefault("confirmationText");
        // getFloatOrDefault gives 0 for a missing or NULL coordinate.
        model.latitude = cursor.getFloatOrDefault("latitude");
        model.longitude = cursor.getFloatOrDefault("longitude");
        model.radius = cursor.getIntOrDefault("radius", null);
        model.speedKph = cursor.getIntOrDefault("speed", null);
        model.speedComparison = cursor.getIntOrDefault("speedComparator", null);
        model.speedPeakTimeInSeconds = cursor.getIntOrDefault("speedPeakTime", null);
        model.altitudeValueInMeter = cursor.getIntOrDefault("altitude", null);
        model.altitudeComparison = cursor.getIntOrDefault("altitudeComparator", null);
        model.altitudePeakTimeInSeconds = cursor.getIntOrDefault("altitudePeakTime", null);
        model.geoCreationTrigger = cursor.getIntOrDefault("geoCreationTrigger", null);
        // Runs last, after id has been filled from the cursor. It uses the writable database of
        // State's table rather than the cursor's own source.
        model.loadChildren(FlowManager.getWritableDatabaseForTable(State.class));
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public final State newInstance() {
        return new State();
    }

    @Override
    public final void reloadRelationships(State model, FlowCursor cursor) {
        // Same parent handling as in loadFromCursor: NULL or missing gives no parent, otherwise an
        // id-only stub.
        int index_parent = cursor.getColumnIndex("parent_id");
        if (index_parent == -1 || cursor.isNull(index_parent)) {
            model.parent = null;
        } else {
            model.parent = new State();
            model.parent.id = cursor.getLong(index_parent);
        }
    }

    @Override
    public final boolean save(State model) {
        boolean val = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        // This overload receives no wrapper, so the children are saved through State's writable
        // database and the wrapper-less saveAll.
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(State.class);
        if (model.loadChildren(wrapper) != null) {
            FlowManager.getModelAdapter(State.class).saveAll(model.loadChildren(wrapper));
        }
        return val;
    }

    @Override
    public final int getCacheSize() {
        // Upper bound on the number of State models held in the id cache.
        return 5000;
    }

    @Override
    public final boolean save(State model, DatabaseWrapper databaseWrapper) {
        boolean val = super.save(model, databaseWrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.loadChildren(databaseWrapper) != null) {
            FlowManager.getModelAdapter(State.class).saveAll(model.loadChildren(databaseWrapper), databaseWrapper);
        }
        return val;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        // Lets the cacheable loaders find an already cached State by the row's id before they
        // build a new one from the cursor.
        return Long.valueOf(flowCursor.getLong(flowCursor.getColumnIndex("id")));
    }

    @Override
    public final boolean update(State model, DatabaseWrapper wrapper) {
        boolean val = super.update(model, wrapper);
        // Cached after the update with the same id key; the children are then updated with the
        // same wrapper.
        getModelCache().addModel(getCachingId(model), model);
        if (model.loadChildren(wrapper) != null) {
            FlowManager.getModelAdapter(State.class).updateAll(model.loadChildren(wrapper), wrapper);
        }
        return val;
    }

    @Override
    public final void updateAutoIncrement(State model, Number id) {
        // Receives the row id SQLite generated on insert and overwrites any previous id.
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id, for inserts of models that already carry one. With OR IGNORE, a row whose
        // id is already taken is skipped rather than raising a constraint error.
        return "INSERT OR IGNORE INTO `State`(`id`,`modificationDate`,`configId`,`title`,`subtitle`,`stateTitle`,`stateString`,`choosenStateSingle`,`choosenStateFinal`,`lastRetractedStateString`,`breadCrumbText`,`parent_id`,`number`,`isRetractable`,`isConfirmationDuty`,`confirmationText`,`latitude`,`longitude`,`radius`,`speed`,`speedComparator`,`speedPeakTime`,`altitude`,`altitudeComparator`,`altitudePeakTime`,`geoCreationTrigger`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // parent_id refers to this same table. With ON DELETE SET NULL, deleting a parent row sets
        // its children's parent_id to NULL when SQLite foreign-key enforcement is on.
        return "CREATE TABLE IF NOT EXISTS `State`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `title` TEXT, `subtitle` TEXT, `stateTitle` TEXT, `stateString` TEXT, `choosenStateSingle` TEXT, `choosenStateFinal` TEXT, `lastRetractedStateString` TEXT, `breadCrumbText` TEXT, `parent_id` INTEGER, `number` INTEGER, `isRetractable` INTEGER, `isConfirmationDuty` INTEGER, `confirmationText` TEXT, `latitude` REAL, `longitude` REAL, `radius` INTEGER, `speed` INTEGER, `speedComparator` INTEGER, `speedPeakTime` INTEGER, `altitude` INTEGER, `altitudeComparator` INTEGER, `altitudePeakTime` INTEGER, `geoCreationTrigger` INTEGER, FOREIGN KEY(`parent_id`) REFERENCES " + FlowManager.getTableName(State.class) + "(`id`) ON UPDATE NO ACTION ON DELETE SET NULL);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single id parameter is filled by bindToDeleteStatement.
        return "DELETE FROM `State` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // 25 placeholders and no id, so SQLite assigns it. bindToInsertStatement with start 0
        // fills positions 1 to 25.
        return "INSERT OR IGNORE INTO `State`(`modificationDate`,`configId`,`title`,`subtitle`,`stateTitle`,`stateString`,`choosenStateSingle`,`choosenStateFinal`,`lastRetractedStateString`,`breadCrumbText`,`parent_id`,`number`,`isRetractable`,`isConfirmationDuty`,`confirmationText`,`latitude`,`longitude`,`radius`,`speed`,`speedComparator`,`speedPeakTime`,`altitude`,`altitudeComparator`,`altitudePeakTime`,`geoCreationTrigger`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`State`";
    }

    /**
     * With OR REPLACE, SQLite resolves a uniqueness conflict by removing the conflicting row
     * instead of failing.
     */
    @Override
    public final String getUpdateStatementQuery() {
        // Binds 27 parameters: 26 columns in SET plus the id in WHERE, as filled by bindToUpdateStatement.
        return "UPDATE OR REPLACE `State` SET `id`=?,`modificationDate`=?,`configId`=?,`title`=?,`subtitle`=?,`stateTitle`=?,`stateString`=?,`choosenStateSingle`=?,`choosenStateFinal`=?,`lastRetractedStateString`=?,`breadCrumbText`=?,`parent_id`=?,`number`=?,`isRetractable`=?,`isConfirmationDuty`=?,`confirmationText`=?,`latitude`=?,`longitude`=?,`radius`=?,`speed`=?,`speedComparator`=?,`speedPeakTime`=?,`altitude`=?,`altitudeComparator`=?,`altitudePeakTime`=?,`geoCreationTrigger`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader<State> createListModelLoader() {
        // A cacheable loader consults the id cache, so repeated queries can return the same State
        // instances.
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final SingleModelLoader<State> createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class<State> getModelClass() {
        return State.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, State model) {
        // Fills the only placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.id);
    }

    /**
     * Binds the 25 non-id columns starting at start+1; with start 1 from bindToStatement, modificationDate lands
     * at index 2 after the id at 1.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, State model, int start) {
        Date date = model.modificationDate;
        // DateConverter turns the date into a Long; a null date binds SQL NULL.
        statement.bindNumberOrNull(start + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        statement.bindStringOrNull(start + 3, model.title);
        statement.bindStringOrNull(start + 4, model.subtitle);
        statement.bindStringOrNull(start + 5, model.stateTitle);
        statement.bindStringOrNull(start + 6, model.stateString);
        statement.bindStringOrNull(start + 7, model.note);
        statement.bindStringOrNull(start + 8, model.activeState);
        statement.bindStringOrNull(start + 9, model.previousState);
        statement.bindStringOrNull(start + 10, model.breadcrumb);
        // parent_id gets the parent's id, or NULL when there is no parent.
        ElementTypeBaseModel elementTypeBaseModel = model.parent;
        if (elementTypeBaseModel != null) {
            statement.bindLong(start + 11, elementTypeBaseModel.id);
        } else {
            statement.bindNull(start + 11);
        }
        statement.bindNumberOrNull(start + 12, model.position);
        // Booleans are stored as 1 or 0, never as NULL.
        statement.bindLong(start + 13, model.isRetractable ? 1 : 0);
        statement.bindLong(start + 14, model.isConfirmationDuty ? 1 : 0);
        statement.bindStringOrNull(start + 15, model.confirmationDutyText);
        statement.bindDouble(start + 16, model.latitude);
        statement.bindDouble(start + 17, model.longitude);
        statement.bindNumberOrNull(start + 18, model.radius);
        statement.bindNumberOrNull(start + 19, model.speedKph);
        statement.bindNumberOrNull(start + 20, model.speedComparison);
        statement.bindNumberOrNull(start + 21, model.speedPeakTimeInSeconds);
        statement.bindNumberOrNull(start + 22, model.altitudeValueInMeter);
        statement.bindNumberOrNull(start + 23, model.altitudeComparison);
        statement.bindNumberOrNull(start + 24, model.altitudePeakTimeInSeconds);
        // Last slot, start + 25: position 25 in the insert query and 26 in the compiled query.
        statement.bindNumberOrNull(start + 25, model.geoCreationTrigger);
    }

    @Override
    public final boolean cachingEnabled() {
        // Enables getModelCache, which the insert, update, save, load and delete overrides rely
        // on.
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, State model) {
        // Position 1 holds the id, so the other columns shift by one. bindToInsertStatement with
        // start 1 puts geoCreationTrigger at 26, matching getCompiledStatementQuery.
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, State model) {
        // Follows the order of the SET list in getUpdateStatementQuery; the id is written back
        // unchanged.
        statement.bindLong(1, model.id);
        Date date = model.modificationDate;
        statement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(3, model.configId);
        statement.bindStringOrNull(4, model.title);
        statement.bindStringOrNull(5, model.subtitle);
        statement.bindStringOrNull(6, model.stateTitle);
        statement.bindStringOrNull(7, model.stateString);
        statement.bindStringOrNull(8, model.note);
        statement.bindStringOrNull(9, model.activeState);
        statement.bindStringOrNull(10, model.previousState);
        statement.bindStringOrNull(11, model.breadcrumb);
        ElementTypeBaseModel elementTypeBaseModel = model.parent;
        if (elementTypeBaseModel != null) {
            statement.bindLong(12, elementTypeBaseModel.id);
        } else {
            statement.bindNull(12);
        }
        statement.bindNumberOrNull(13, model.position);
        statement.bindLong(14, model.isRetractable ? 1 : 0);
        statement.bindLong(15, model.isConfirmationDuty ? 1 : 0);
        statement.bindStringOrNull(16, model.confirmationDutyText);
        statement.bindDouble(17, model.latitude);
        statement.bindDouble(18, model.longitude);
        statement.bindNumberOrNull(19, model.radius);
        statement.bindNumberOrNull(20, model.speedKph);
        statement.bindNumberOrNull(21, model.speedComparison);
        statement.bindNumberOrNull(22, model.speedPeakTimeInSeconds);
        statement.bindNumberOrNull(23, model.altitudeValueInMeter);
        statement.bindNumberOrNull(24, model.altitudeComparison);
        statement.bindNumberOrNull(25, model.altitudePeakTimeInSeconds);
        statement.bindNumberOrNull(26, model.geoCreationTrigger);
        // The WHERE id. It equals position 1, so the row keeps its id.
        statement.bindLong(27, model.id);
    }
}
