/*
 * Maps FileDownload objects to the FileDownload SQLite table for DBFlow. It declares one query
 * property per column, supplies the create, insert, update and delete SQL, binds model fields to
 * statement slots, and reads cursor rows back into fields. Every write and load also passes the
 * object through DBFlow's model cache, keyed by the auto-increment id: insert, save, update and
 * load put the instance in the cache after the database call, and delete takes it out first.
 * Several fields have names that differ from their columns. The same column mapping is repeated in
 * loadFromCursor, bindToInsertStatement, bindToUpdateStatement and the SQL strings, so a column
 * change must be made in all of them.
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

public final class FileDownload_Table extends ModelAdapter<FileDownload> {
    /**
     * Column handles for building typed queries against the table; each name must match a column
     * in getCreationQuery.
     */
    public static final Property idProperty = new Property(FileDownload.class, "id");
    public static final Property offlineAvailableProperty = new Property(FileDownload.class, "offlineAvailable");
    public static final Property atLeastOneConfigAcceptedProperty = new Property(FileDownload.class, "atLeastOneConfigAccepted");
    /**
     * Date columns use a TypeConvertedProperty whose getter looks up the adapter registered for
     * the class and borrows its dateConverter, so query values are converted the same way the bind
     * methods convert dates; the cast assumes the registered adapter is this class.
     */
    public static final TypeConvertedProperty deleteDateProperty = new TypeConvertedProperty(FileDownload.class, "deleteDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((FileDownload_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    public static final Property fileDownloadedProperty = new Property(FileDownload.class, "fileDownloaded");
    public static final Property addedToQueueProperty = new Property(FileDownload.class, "addedToQueue");
    public static final Property fileUrlProperty = new Property(FileDownload.class, "fileUrl");
    public static final Property fileUrlHashProperty = new Property(FileDownload.class, "fileUrlHash");
    public static final Property documentTypeProperty = new Property(FileDownload.class, "documentType");
    public static final Property navigationTargetProperty = new Property(FileDownload.class, "navigationTarget");
    public static final Property navigationTargetContextKeyProperty = new Property(FileDownload.class, "navigationTargetContextKey");
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(FileDownload.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((FileDownload_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    public static final Property retryCounterProperty = new Property(FileDownload.class, "retryCounter");
    public static final Property failedDownloadProperty = new Property(FileDownload.class, "failedDownload");
    /**
     * Listed in table column order, which is also the column order of the compiled insert
     * statement; getAllColumnProperties returns this array itself, so callers must not modify it.
     */
    public static final IProperty[] allProperties = {idProperty, offlineAvailableProperty, atLeastOneConfigAcceptedProperty, deleteDateProperty, fileDownloadedProperty, addedToQueueProperty, fileUrlProperty, fileUrlHashProperty, documentTypeProperty, navigationTargetProperty, navigationTargetContextKeyProperty, modificationDateProperty, retryCounterProperty, failedDownloadProperty};

    /**
     * Converter for every Date field, taken from the database holder once per adapter; it turns a
     * Date into the number stored in the INTEGER column and back again.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property offlineAvailable = offlineAvailableProperty;
    public static final TypeConvertedProperty deleteDate = deleteDateProperty;
    public static final Property addedToQueue = addedToQueueProperty;
    public static final Property fileUrlHash = fileUrlHashProperty;
    /**
     * The holder supplies the registered type converters; the cast assumes the converter
     * registered for Date is a DateConverter.
     */
    public FileDownload_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    /**
     * Lists are saved through DBFlow's cache-aware list saver, wrapped around the same
     * single-model saver that createSingleModelSaver supplies.
     */
    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver(getModelSaver());
    }

    /**
     * The cached instance is dropped before the row is deleted, so it leaves the cache whatever
     * the delete returns.
     */
    @Override
    public final boolean delete(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        getModelCache().removeModel(getCachingId(fileDownload));
        return super.delete(fileDownload, databaseWrapper);
    }

    /**
     * Decides between insert and update without running a query: an id of 0 means the object was
     * never inserted, and any positive id counts as stored whether or not the row is still
     * present.
     */
    @Override
    public final boolean exists(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        return fileDownload.databaseId > 0;
    }

    /**
     * The cache key is the single id column, which is what the single-key cacheable loaders below
     * rely on.
     */
    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(FileDownload fileDownload) {
        return fileDownload.databaseId;
    }

    /**
     * Boxes the long id into a Long; cache keys taken from objects here and from rows in
     * getCachingColumnValueFromCursor must share that type so they match.
     */
    public final Object getId(FileDownload fileDownload) {
        return fileDownload.databaseId;
    }

    @Override
    public final Object getCachingId(FileDownload fileDownload) {
        return getId(fileDownload);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        return new AutoIncrementModelSaver();
    }

    /**
     * The WHERE clause DBFlow uses to find this object's row matches on id alone.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(FileDownload fileDownload) {
        OperatorGroup a0 = OperatorGroup.clause();
        a0.and(idProperty.eq(fileDownload.databaseId));
        return a0;
    }

    /**
     * The object is cached only after the insert, so the entry is keyed by the id written back
     * through updateAutoIncrement rather than 0.
     */
    @Override
    public final long insert(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        long j0 = super.insert(fileDownload, databaseWrapper);
        getModelCache().addModel(getCachingId(fileDownload), fileDownload);
        return j0;
    }

    /**
     * Reloading refreshes the fields from the row and then registers this same instance in the
     * cache.
     */
    @Override
    public final void load(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        super.load(fileDownload, databaseWrapper);
        getModelCache().addModel(getCachingId(fileDownload), fileDownload);
    }

    /**
     * Fills an existing object from the current row. Column names differ from field names:
     * atLeastOneConfigAccepted to dirty, deleteDate to expiresAt, fileDownloaded to flagR,
     * addedToQueue to flagS, fileUrl to source, fileUrlHash to key, navigationTarget to label,
     * navigationTargetContextKey to note, retryCounter to attemptCount, and failedDownload to
     * retriesExhausted.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, FileDownload fileDownload) {
        fileDownload.databaseId = flowCursor.getLongOrDefault("id");
        // Boolean columns hold 0 or 1; a column absent from the cursor (index -1) or holding NULL
        // yields false, so a partial projection still gives a usable object.
        int columnIndex = flowCursor.getColumnIndex("offlineAvailable");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            fileDownload.offlineAvailable = flowCursor.getBoolean(columnIndex);
        } else {
            fileDownload.offlineAvailable = false;
        }
        int columnIndex2 = flowCursor.getColumnIndex("atLeastOneConfigAccepted");
        if (columnIndex2 != -1 && !flowCursor.isNull(columnIndex2)) {
            fileDownload.dirty = flowCursor.getBoolean(columnIndex2);
        } else {
            fileDownload.dirty = false;
        }
        int columnIndex3 = flowCursor.getColumnIndex("deleteDate");
        // A stored number becomes a Date through the converter; a missing or NULL column is passed
        // to the converter as null instead of leaving the field alone, so a reused object does not
        // keep its old date.
        if (columnIndex3 != -1 && !flowCursor.isNull(columnIndex3)) {
            fileDownload.expiresAt = this.dateConverter.getModelValue(flowCursor.getLong(columnIndex3));
        } else {
            fileDownload.expiresAt = this.dateConverter.getModelValue(null);
        }
        int columnIndex4 = flowCursor.getColumnIndex("fileDownloaded");
        if (columnIndex4 != -1 && !flowCursor.isNull(columnIndex4)) {
            fileDownload.flagR = flowCursor.getBoolean(columnIndex4);
        } else {
            fileDownload.flagR = false;
        }
        int columnIndex5 = flowCursor.getColumnIndex("addedToQueue");
        if (columnIndex5 != -1 && !flowCursor.isNull(columnIndex5)) {
            fileDownload.flagS = flowCursor.getBoolean(columnIndex5);
        } else {
            fileDownload.flagS = false;
        }
        // The OrDefault getters substitute a default when the column is absent or NULL, so these
        // strings can come back null and documentType and attemptCount can come back 0.
        fileDownload.source = flowCursor.getStringOrDefault("fileUrl");
        fileDownload.key = flowCursor.getStringOrDefault("fileUrlHash");
        fileDownload.documentType = flowCursor.getIntOrDefault("documentType");
        fileDownload.label = flowCursor.getStringOrDefault("navigationTarget");
        fileDownload.note = flowCursor.getStringOrDefault("navigationTargetContextKey");
        int columnIndex6 = flowCursor.getColumnIndex("modificationDate");
        if (columnIndex6 != -1 && !flowCursor.isNull(columnIndex6)) {
            fileDownload.lastModified = this.dateConverter.getModelValue(flowCursor.getLong(columnIndex6));
        } else {
            fileDownload.lastModified = this.dateConverter.getModelValue(null);
        }
        fileDownload.attemptCount = flowCursor.getIntOrDefault("retryCounter");
        int columnIndex7 = flowCursor.getColumnIndex("failedDownload");
        // Same rule as the other flags with the test inverted: a missing or NULL column gives
        // false.
        if (columnIndex7 == -1 || flowCursor.isNull(columnIndex7)) {
            fileDownload.retriesExhausted = false;
        } else {
            fileDownload.retriesExhausted = flowCursor.getBoolean(columnIndex7);
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final FileDownload newInstance() {
        return new FileDownload();
    }

    @Override
    public final boolean save(FileDownload fileDownload) {
        boolean m0 = super.save(fileDownload);
        getModelCache().addModel(getCachingId(fileDownload), fileDownload);
        return m0;
    }

    @Override
    public final boolean save(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        boolean n0 = super.save(fileDownload, databaseWrapper);
        getModelCache().addModel(getCachingId(fileDownload), fileDownload);
        return n0;
    }

    @Override
    public final boolean update(FileDownload fileDownload, DatabaseWrapper databaseWrapper) {
        boolean t0 = super.update(fileDownload, databaseWrapper);
        getModelCache().addModel(getCachingId(fileDownload), fileDownload);
        return t0;
    }

    /**
     * Reads the cache key straight from a row as a long, boxed like getId; the cursor must include
     * the id column for the lookup to work.
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        return flowCursor.getLong(flowCursor.getColumnIndex("id"));
    }

    /**
     * Receives the rowid after an insert and writes it into the object, so exists, the cache key
     * and later updates and deletes all see the new id.
     */
    @Override
    public final void updateAutoIncrement(FileDownload fileDownload, Number number) {
        fileDownload.databaseId = number.longValue();
    }

    /**
     * The compiled insert names all 14 columns including id, for an object whose id is already
     * set; OR IGNORE skips a conflicting row instead of raising an error.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `FileDownload`(`id`,`offlineAvailable`,`atLeastOneConfigAccepted`,`deleteDate`,`fileDownloaded`,`addedToQueue`,`fileUrl`,`fileUrlHash`,`documentType`,`navigationTarget`,`navigationTargetContextKey`,`modificationDate`,`retryCounter`,`failedDownload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * AUTOINCREMENT makes SQLite hand out ids that are not reused; booleans and dates are kept in
     * INTEGER columns.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `FileDownload`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offlineAvailable` INTEGER, `atLeastOneConfigAccepted` INTEGER, `deleteDate` INTEGER, `fileDownloaded` INTEGER, `addedToQueue` INTEGER, `fileUrl` TEXT, `fileUrlHash` TEXT, `documentType` INTEGER, `navigationTarget` TEXT, `navigationTargetContextKey` TEXT, `modificationDate` INTEGER, `retryCounter` INTEGER, `failedDownload` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FileDownload` WHERE `id`=?";
    }

    /**
     * The plain insert leaves id out so SQLite assigns it; its 13 placeholders are filled by
     * bindToInsertStatement with offset 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `FileDownload`(`offlineAvailable`,`atLeastOneConfigAccepted`,`deleteDate`,`fileDownloaded`,`addedToQueue`,`fileUrl`,`fileUrlHash`,`documentType`,`navigationTarget`,`navigationTargetContextKey`,`modificationDate`,`retryCounter`,`failedDownload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`FileDownload`";
    }

    /**
     * Sets all 14 columns including id and finds the row by the old id in the 15th placeholder; OR
     * REPLACE replaces a row that conflicts on a unique column instead of failing.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `FileDownload` SET `id`=?,`offlineAvailable`=?,`atLeastOneConfigAccepted`=?,`deleteDate`=?,`fileDownloaded`=?,`addedToQueue`=?,`fileUrl`=?,`fileUrlHash`=?,`documentType`=?,`navigationTarget`=?,`navigationTargetContextKey`=?,`modificationDate`=?,`retryCounter`=?,`failedDownload`=? WHERE `id`=?";
    }

    /**
     * Both loaders look rows up in the cache by id, so a row whose id is already cached comes back
     * as the cached instance.
     */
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
        return FileDownload.class;
    }

    /**
     * Binds only the id, into the single placeholder of the DELETE statement.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, FileDownload fileDownload) {
        databaseStatement.bindLong(1, fileDownload.databaseId);
    }

    /**
     * Writes the 13 non-id columns starting at slot i + 1. The offset i is 0 for the plain insert
     * and 1 when bindToStatement has already put the id in slot 1. Booleans become 1 or 0, and a
     * null date binds SQL NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, FileDownload fileDownload, int i) {
        databaseStatement.bindLong(i + 1, fileDownload.offlineAvailable ? 1 : 0);
        databaseStatement.bindLong(i + 2, fileDownload.dirty ? 1 : 0);
        Date date = fileDownload.expiresAt;
        databaseStatement.bindNumberOrNull(i + 3, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindLong(i + 4, fileDownload.flagR ? 1 : 0);
        databaseStatement.bindLong(i + 5, fileDownload.flagS ? 1 : 0);
        databaseStatement.bindStringOrNull(i + 6, fileDownload.source);
        databaseStatement.bindStringOrNull(i + 7, fileDownload.key);
        databaseStatement.bindLong(i + 8, fileDownload.documentType);
        databaseStatement.bindStringOrNull(i + 9, fileDownload.label);
        databaseStatement.bindStringOrNull(i + 10, fileDownload.note);
        Date date2 = fileDownload.lastModified;
        databaseStatement.bindNumberOrNull(i + 11, date2 != null ? this.dateConverter.getDBValue(date2) : null);
        databaseStatement.bindLong(i + 12, fileDownload.attemptCount);
        databaseStatement.bindLong(i + 13, fileDownload.retriesExhausted ? 1 : 0);
    }

    /**
     * Turning caching on is what makes the write, load and delete overrides above keep the model
     * cache in step.
     */
    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    /**
     * Used for the 14-column compiled insert: id goes in slot 1, and offset 1 shifts the rest, so
     * offlineAvailable lands in slot 1 + 1 = 2 and failedDownload in 1 + 13 = 14.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, FileDownload fileDownload) {
        databaseStatement.bindLong(1, fileDownload.databaseId);
        bindToInsertStatement(databaseStatement, fileDownload, 1);
    }

    /**
     * Slots 1 to 14 follow the SET list in getUpdateStatementQuery, and slot 15 repeats the id for
     * the WHERE clause; both hold the same value, so the row keeps its id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, FileDownload fileDownload) {
        databaseStatement.bindLong(1, fileDownload.databaseId);
        databaseStatement.bindLong(2, fileDownload.offlineAvailable ? 1 : 0);
        databaseStatement.bindLong(3, fileDownload.dirty ? 1 : 0);
        Date date = fileDownload.expiresAt;
        databaseStatement.bindNumberOrNull(4, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindLong(5, fileDownload.flagR ? 1 : 0);
        databaseStatement.bindLong(6, fileDownload.flagS ? 1 : 0);
        databaseStatement.bindStringOrNull(7, fileDownload.source);
        databaseStatement.bindStringOrNull(8, fileDownload.key);
        databaseStatement.bindLong(9, fileDownload.documentType);
        databaseStatement.bindStringOrNull(10, fileDownload.label);
        databaseStatement.bindStringOrNull(11, fileDownload.note);
        Date date2 = fileDownload.lastModified;
        databaseStatement.bindNumberOrNull(12, date2 != null ? this.dateConverter.getDBValue(date2) : null);
        databaseStatement.bindLong(13, fileDownload.attemptCount);
        databaseStatement.bindLong(14, fileDownload.retriesExhausted ? 1 : 0);
        databaseStatement.bindLong(15, fileDownload.databaseId);
    }
}
