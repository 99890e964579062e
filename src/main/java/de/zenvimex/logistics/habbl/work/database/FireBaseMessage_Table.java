/*
 * Maps FireBaseMessage objects to the FireBaseMessage table for DBFlow. It supplies the table's
 * SQL, binds the five fields to statement slots, reads cursor rows back, and keeps DBFlow's model
 * cache in step, keyed by the auto-increment id. Inserts, saves, updates and loads put the
 * instance into the cache after the database call, and delete removes it before. The adapter
 * writes modificationDate as it finds it and never sets it; the model's own write overrides do
 * that before they reach here.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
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

public final class FireBaseMessage_Table extends ModelAdapter<FireBaseMessage> {
    /**
     * Query handles for the five columns; each name must match getCreationQuery.
     */
    public static final Property idProperty = new Property(FireBaseMessage.class, "id");
    /**
     * The date property gets its converter from the registered adapter through this getter, so
     * query values are converted the same way the bind methods convert modificationDate.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(FireBaseMessage.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((FireBaseMessage_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    public static final Property sentTimeProperty = new Property(FireBaseMessage.class, "sentTime");
    public static final Property dataProperty = new Property(FireBaseMessage.class, "data");
    public static final Property messageIdProperty = new Property(FireBaseMessage.class, "messageId");
    /**
     * Column order here matches the compiled insert statement.
     */
    public static final IProperty[] allProperties = {idProperty, modificationDateProperty, sentTimeProperty, dataProperty, messageIdProperty};

    /**
     * Converts modificationDate between Date and the stored INTEGER value in both directions.
     */
    private final DateConverter dateConverter;

    public FireBaseMessage_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver(getModelSaver());
    }

    /**
     * The cached instance is removed by id first, so it leaves the cache whatever the delete
     * returns.
     */
    @Override
    public final boolean delete(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        getModelCache().removeModel(getCachingId(fireBaseMessage));
        return super.delete(fireBaseMessage, databaseWrapper);
    }

    /**
     * No query is run: an id of 0 means not yet inserted and any positive id means stored, which
     * steers save toward insert or update.
     */
    @Override
    public final boolean exists(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        return fireBaseMessage.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(FireBaseMessage fireBaseMessage) {
        return fireBaseMessage.id;
    }

    /**
     * Boxes id as a Long, the same key type getCachingColumnValueFromCursor produces, so a key
     * read from a row matches one taken from an object.
     */
    public final Object getId(FireBaseMessage fireBaseMessage) {
        return fireBaseMessage.id;
    }

    @Override
    public final Object getCachingId(FireBaseMessage fireBaseMessage) {
        return getId(fireBaseMessage);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FireBaseMessage fireBaseMessage) {
        OperatorGroup a0 = OperatorGroup.clause();
        a0.and(idProperty.eq(fireBaseMessage.id));
        return a0;
    }

    /**
     * Caches after the insert so the key is the id just assigned through updateAutoIncrement
     * rather than 0.
     */
    @Override
    public final long insert(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        long j0 = super.insert(fireBaseMessage, databaseWrapper);
        getModelCache().addModel(getCachingId(fireBaseMessage), fireBaseMessage);
        return j0;
    }

    @Override
    public final void load(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        super.load(fireBaseMessage, databaseWrapper);
        getModelCache().addModel(getCachingId(fireBaseMessage), fireBaseMessage);
    }

    /**
     * Reads one row into an existing object. A missing or NULL modificationDate is passed to the
     * converter as null, replacing any old value, and the OrDefault getters give 0 for sentTime
     * and null for absent strings.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, FireBaseMessage fireBaseMessage) {
        fireBaseMessage.id = flowCursor.getLongOrDefault("id");
        int columnIndex = flowCursor.getColumnIndex("modificationDate");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            fireBaseMessage.modificationDate = this.dateConverter.getModelValue(flowCursor.getLong(columnIndex));
        } else {
            fireBaseMessage.modificationDate = this.dateConverter.getModelValue(null);
        }
        fireBaseMessage.sentTime = flowCursor.getLongOrDefault("sentTime");
        fireBaseMessage.data = flowCursor.getStringOrDefault("data");
        fireBaseMessage.messageId = flowCursor.getStringOrDefault("messageId");
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final FireBaseMessage newInstance() {
        return new FireBaseMessage();
    }

    @Override
    public final boolean save(FireBaseMessage fireBaseMessage) {
        boolean m0 = super.save(fireBaseMessage);
        getModelCache().addModel(getCachingId(fireBaseMessage), fireBaseMessage);
        return m0;
    }

    @Override
    public final boolean save(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        boolean n0 = super.save(fireBaseMessage, databaseWrapper);
        getModelCache().addModel(getCachingId(fireBaseMessage), fireBaseMessage);
        return n0;
    }

    @Override
    public final boolean update(FireBaseMessage fireBaseMessage, DatabaseWrapper databaseWrapper) {
        boolean t0 = super.update(fireBaseMessage, databaseWrapper);
        getModelCache().addModel(getCachingId(fireBaseMessage), fireBaseMessage);
        return t0;
    }

    /**
     * The cursor must contain the id column; its long value is the key the cacheable loaders look
     * up.
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        return flowCursor.getLong(flowCursor.getColumnIndex("id"));
    }

    /**
     * Stores the rowid assigned by an insert, so later exists checks, updates and deletes target
     * the new row.
     */
    @Override
    public final void updateAutoIncrement(FireBaseMessage fireBaseMessage, Number number) {
        fireBaseMessage.id = number.longValue();
    }

    /**
     * Includes id, for inserting an object that already has one; OR IGNORE skips a conflicting row
     * without an error.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `FireBaseMessage`(`id`,`modificationDate`,`sentTime`,`data`,`messageId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FireBaseMessage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `sentTime` INTEGER, `data` TEXT, `messageId` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FireBaseMessage` WHERE `id`=?";
    }

    /**
     * Leaves id out so SQLite assigns it; bindToInsertStatement with offset 0 fills its 4 slots.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `FireBaseMessage`(`modificationDate`,`sentTime`,`data`,`messageId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`FireBaseMessage`";
    }

    /**
     * Sets all 5 columns and finds the row by the id in slot 6; OR REPLACE overwrites a
     * conflicting row instead of failing.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `FireBaseMessage` SET `id`=?,`modificationDate`=?,`sentTime`=?,`data`=?,`messageId`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        return new SingleKeyCacheableListModelLoader(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return FireBaseMessage.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, FireBaseMessage fireBaseMessage) {
        databaseStatement.bindLong(1, fireBaseMessage.id);
    }

    /**
     * Fills 4 columns from slot i + 1: slots 1 to 4 for the plain insert, or 2 to 5 when
     * bindToStatement has already bound id in slot 1. A null date becomes SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, FireBaseMessage fireBaseMessage, int i) {
        Date date = fireBaseMessage.modificationDate;
        databaseStatement.bindNumberOrNull(i + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindLong(i + 2, fireBaseMessage.sentTime);
        databaseStatement.bindStringOrNull(i + 3, fireBaseMessage.data);
        databaseStatement.bindStringOrNull(i + 4, fireBaseMessage.messageId);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    /**
     * The id goes into slot 1, and offset 1 moves modificationDate to slot 2 and messageId to slot
     * 5, matching the compiled insert's column list.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, FireBaseMessage fireBaseMessage) {
        databaseStatement.bindLong(1, fireBaseMessage.id);
        bindToInsertStatement(databaseStatement, fireBaseMessage, 1);
    }

    /**
     * Slots 1 to 5 follow the SET list and slot 6 is the WHERE id; both get the same value, so the
     * id is unchanged.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, FireBaseMessage fireBaseMessage) {
        databaseStatement.bindLong(1, fireBaseMessage.id);
        Date date = fireBaseMessage.modificationDate;
        databaseStatement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindLong(3, fireBaseMessage.sentTime);
        databaseStatement.bindStringOrNull(4, fireBaseMessage.data);
        databaseStatement.bindStringOrNull(5, fireBaseMessage.messageId);
        databaseStatement.bindLong(6, fireBaseMessage.id);
    }
}
