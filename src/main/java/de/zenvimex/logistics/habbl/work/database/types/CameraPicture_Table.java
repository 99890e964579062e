/*
 * Maps CameraPicture objects to and from the `CameraPicture` SQLite table through DBFlow's
 * ModelAdapter. The static Property objects name the columns for query building. loadFromCursor
 * copies a result row into a model, and the bindTo* methods copy a model into the positional
 * parameters of the insert, update and delete SQL strings this class returns. Rows are keyed by
 * the auto-incremented `id`, which is also the key of the DBFlow model cache: insert, load, save
 * and update put the model into that cache after the base operation, and delete removes it first.
 * A linked camera is stored only as its id in `cameraId_id`, and the date column goes through a
 * DateConverter taken from the DatabaseHolder at construction.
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

public final class CameraPicture_Table extends ModelAdapter<CameraPicture> {
    public static final Property<Long> idProperty = new Property<>(CameraPicture.class, "id");
    /**
     * The converter is resolved lazily on each call: FlowManager returns the instance adapter
     * registered for the given class, which is cast to CameraPicture_Table so that its
     * dateConverter can be reused; any other adapter type there throws ClassCastException.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>(CameraPicture.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> databaseType) {
            return ((CameraPicture_Table) FlowManager.getInstanceAdapter(databaseType)).dateConverter;
        }
    });
    public static final Property<String> configIdProperty = new Property<>(CameraPicture.class, "configId");
    /**
     * The model keeps a Camera object in its camera field, but this column stores only that
     * camera's id, and reads rebuild a Camera holding nothing but that id.
     */
    public static final Property<Long> cameraIdProperty = new Property<>(CameraPicture.class, "cameraId_id");
    /**
     * The `uploadOk` column is filled from and read into the model field isPreview, as
     * loadFromCursor and both bind methods show.
     */
    public static final Property<Boolean> uploadOkProperty = new Property<>(CameraPicture.class, "uploadOk");
    public static final Property<Boolean> instantUploadProperty = new Property<>(CameraPicture.class, "instantUpload");
    public static final Property<String> filenameProperty = new Property<>(CameraPicture.class, "filename");
    public static final Property<Boolean> uploadedProperty = new Property<>(CameraPicture.class, "uploaded");
    /**
     * Listed in the same order as the columns of getCompiledStatementQuery; getAllColumnProperties
     * hands out this shared array itself rather than a copy.
     */
    public static final IProperty[] allProperties = {idProperty, modificationDateProperty, configIdProperty, cameraIdProperty, uploadOkProperty, instantUploadProperty, filenameProperty, uploadedProperty};
    /**
     * Non-unique index named camerapicture_configId over configId, so many pictures may share one
     * configId.
     */
    public static final IndexProperty<CameraPicture> configIdIndex = new IndexProperty<>("camerapicture_configId", false, CameraPicture.class, configIdProperty);
    /**
     * Set once in the constructor and used by loadFromCursor, the insert and update binders and
     * the modificationDate property's converter getter to turn a Date into its stored long and
     * back.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property<Long> cameraId = cameraIdProperty;
    public static final IndexProperty<CameraPicture> index_camerapicture_configId = configIdIndex;
    public CameraPicture_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Assumes the holder has a DateConverter registered for Date; a converter of any other
        // class fails this cast and the adapter cannot be built.
        this.dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final boolean delete(CameraPicture model, DatabaseWrapper wrapper) {
        // The cache entry is dropped before the row is deleted, so it is gone even if super.delete
        // reports false or throws.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean exists(CameraPicture model, DatabaseWrapper wrapper) {
        // No query is run: any id above zero counts as existing, even if its row has since been
        // deleted, and 0 or a negative id counts as absent.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(CameraPicture model) {
        return model.id;
    }

    public final Object getId(CameraPicture model) {
        return model.id;
    }

    @Override
    public final Object getCachingId(CameraPicture model) {
        return getId(model);
    }

    /**
     * With this saver, the row id SQLite assigns on insert is written back into the model through
     * updateAutoIncrement.
     */
    @Override
    public final ModelSaver<CameraPicture> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CameraPicture model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary key is the single `id` column, so the clause is just `id` = model.id; for id
        // 5 it matches at most one row.
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final long insert(CameraPicture model, DatabaseWrapper wrapper) {
        long id = super.insert(model, wrapper);
        // getCachingId is read after super.insert, by which time the assigned id has been written
        // back, so the cache key is the new id rather than the unsaved value.
        getModelCache().addModel(getCachingId(model), model);
        return id;
    }

    @Override
    public final void load(CameraPicture model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        // After the fields are refreshed from the database, the same object is put in the cache
        // under its id, replacing any earlier entry for that key.
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CameraPicture model) {
        // Falls back to the cursor's default instead of throwing when `id` is missing or NULL.
        model.id = cursor.getLongOrDefault("id");
        int index = cursor.getColumnIndex("modificationDate");
        // A missing or NULL column still goes through the converter, with null, so
        // modificationDate takes whatever the converter returns for null instead of keeping its
        // old value.
        if (index != -1 && !cursor.isNull(index)) {
            model.modificationDate = this.dateConverter.getModelValue(cursor.getLong(index));
        } else {
            model.modificationDate = this.dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        int index2 = cursor.getColumnIndex("cameraId_id");
        // Only a stub Camera is built, carrying just the key; for `cameraId_id` 7 the model gets a
        // new Camera whose id is 7, and no other camera column is read. NULL or a missing column
        // clears the link.
        if (index2 != -1 && !cursor.isNull(index2)) {
            model.camera = new Camera();
            model.camera.id = cursor.getLong(index2);
        } else {
            model.camera = null;
        }
        int index3 = cursor.getColumnIndex("uploadOk");
        // Booleans are stored as 1 or 0 by the bind methods; a missing or NULL column reads as
        // false here and in the two flags below.
        if (index3 != -1 && !cursor.isNull(index3)) {
            model.isPreview = cursor.getBoolean(index3);
        } else {
            model.isPreview = false;
        }
        int index4 = cursor.getColumnIndex("instantUpload");
        if (index4 != -1 && !cursor.isNull(index4)) {
            model.instantUpload = cursor.getBoolean(index4);
        } else {
            model.instantUpload = false;
        }
        model.filename = cursor.getStringOrDefault("filename");
        int index5 = cursor.getColumnIndex("uploaded");
        if (index5 != -1 && !cursor.isNull(index5)) {
            model.isUploaded = cursor.getBoolean(index5);
        } else {
            model.isUploaded = false;
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final CameraPicture newInstance() {
        return new CameraPicture();
    }

    @Override
    public final void reloadRelationships(CameraPicture model, FlowCursor cursor) {
        // DBFlow's cacheable loaders call this on a model found in the cache instead of running
        // loadFromCursor; it repeats the camera-stub logic there, so both must change together if
        // the foreign key column changes.
        int index = cursor.getColumnIndex("cameraId_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.camera = new Camera();
            model.camera.id = cursor.getLong(index);
            return;
        }
        model.camera = null;
    }

    @Override
    public final boolean save(CameraPicture model) {
        boolean exists = super.save(model);
        // The model is cached whatever save returns, keyed by the id it holds after the save.
        getModelCache().addModel(getCachingId(model), model);
        return exists;
    }

    @Override
    public final boolean save(CameraPicture model, DatabaseWrapper wrapper) {
        boolean exists = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return exists;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // There is no -1 check here, so the cursor must contain the `id` column.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final boolean update(CameraPicture model, DatabaseWrapper wrapper) {
        boolean success = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    @Override
    public final void updateAutoIncrement(CameraPicture model, Number id) {
        // longValue() narrows other Number types; a SQLite row id already fits in a long.
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query, this one includes `id` as parameter 1, which bindToStatement
        // fills; with INSERT OR IGNORE, SQLite skips a row whose id already exists instead of
        // raising an error.
        return "INSERT OR IGNORE INTO `CameraPicture`(`id`,`modificationDate`,`configId`,`cameraId_id`,`uploadOk`,`instantUpload`,`filename`,`uploaded`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The foreign key uses NO ACTION on update and delete, so SQLite never cascades;
        // Camera_Table.delete removes a camera's pictures itself. The referenced table name is
        // looked up from FlowManager each time this string is built.
        return "CREATE TABLE IF NOT EXISTS `CameraPicture`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `cameraId_id` INTEGER, `uploadOk` INTEGER, `instantUpload` INTEGER, `filename` TEXT, `uploaded` INTEGER, FOREIGN KEY(`cameraId_id`) REFERENCES " + FlowManager.getTableName(Camera.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CameraPicture` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `id` is left out so AUTOINCREMENT assigns it; the seven placeholders are bound by
        // bindToInsertStatement with start 0.
        return "INSERT OR IGNORE INTO `CameraPicture`(`modificationDate`,`configId`,`cameraId_id`,`uploadOk`,`instantUpload`,`filename`,`uploaded`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`CameraPicture`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders: eight SET values in column order, then the id again for the WHERE
        // clause. With OR REPLACE, a unique conflict makes SQLite delete the other row and write
        // this one.
        return "UPDATE OR REPLACE `CameraPicture` SET `id`=?,`modificationDate`=?,`configId`=?,`cameraId_id`=?,`uploadOk`=?,`instantUpload`=?,`filename`=?,`uploaded`=? WHERE `id`=?";
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Both loaders use the single `id` caching column, so a row whose id is already cached
        // yields the cached object rather than a fresh instance.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return CameraPicture.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CameraPicture model) {
        // Only the key is bound; the delete statement has a single placeholder.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CameraPicture model, int start) {
        Date date = model.modificationDate;
        // start is 0 for the insert statement and 1 for the compiled statement, whose parameter 1
        // is the id; with start 1 the date lands at 2 and uploaded at 8. A null Date is bound as
        // SQL NULL without calling the converter.
        statement.bindNumberOrNull(start + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        if (model.camera != null) {
            statement.bindLong(start + 3, model.camera.id);
        } else {
            statement.bindNull(start + 3);
        }
        // isPreview goes into the `uploadOk` position; every boolean is written as 1 or 0, never
        // NULL.
        statement.bindLong(start + 4, model.isPreview ? 1L : 0L);
        statement.bindLong(start + 5, model.instantUpload ? 1L : 0L);
        statement.bindStringOrNull(start + 6, model.filename);
        statement.bindLong(start + 7, model.isUploaded ? 1L : 0L);
    }

    @Override
    public final boolean cachingEnabled() {
        // Enables the model cache that insert, load, save, update and delete keep in step above.
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, CameraPicture model) {
        statement.bindLong(1, model.id);
        // Offset 1 shifts the seven insert values to positions 2 to 8 after the id.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CameraPicture model) {
        // Positions 1 to 8 follow the SET list of getUpdateStatementQuery and carry the same
        // values as the insert binder, but at fixed positions.
        statement.bindLong(1, model.id);
        Date date = model.modificationDate;
        statement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(3, model.configId);
        if (model.camera != null) {
            statement.bindLong(4, model.camera.id);
        } else {
            statement.bindNull(4);
        }
        statement.bindLong(5, model.isPreview ? 1L : 0L);
        statement.bindLong(6, model.instantUpload ? 1L : 0L);
        statement.bindStringOrNull(7, model.filename);
        statement.bindLong(8, model.isUploaded ? 1L : 0L);
        // id again for the WHERE clause
        statement.bindLong(9, model.id);
    }
}
