/*
 * Maps Camera objects to the `Camera` SQLite table through DBFlow's ModelAdapter, using the same
 * id-keyed model cache and positional binding scheme as CameraPicture_Table. Insert, both saves
 * and update first write the camera row and cache it, then hand the list from Camera.loadPictures
 * to the CameraPicture adapter's matching batch call: insertAll, saveAll or updateAll. Delete
 * clears the cache entry, deletes the camera row, then deletes the pictures. loadFromCursor also
 * calls loadPictures for every camera row it reads. The schema link runs one way, from
 * `cameraId_id` in the picture table to `id` here.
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
 * Adapter for the `Camera` table. Unlike the picture adapter, several operations also pass the
 * camera's pictures, obtained via loadPictures, on to the CameraPicture adapter.
 */
public final class Camera_Table extends ModelAdapter<Camera> {
    public static final Property<Long> idProperty = new Property<>(Camera.class, "id");
    /**
     * Same lazy lookup as in the picture adapter: the class passed in must resolve to a
     * Camera_Table instance, whose dateConverter is returned.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>(Camera.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> databaseType) {
            return ((Camera_Table) FlowManager.getInstanceAdapter(databaseType)).dateConverter;
        }
    });
    public static final Property<String> configIdProperty = new Property<>(Camera.class, "configId");
    public static final Property<Boolean> allowMultipleProperty = new Property<>(Camera.class, "allowMultiple");
    /**
     * Column `pictureQuality` is read into and written from the model field quality as an integer.
     */
    public static final Property<Integer> pictureQualityProperty = new Property<>(Camera.class, "pictureQuality");
    public static final Property<Boolean> bulkSendProperty = new Property<>(Camera.class, "bulkSend");
    /**
     * The column name `instandUpload` is spelled this way in the schema and in every SQL string
     * here, while the model field is instantUpload; each spelling must keep matching its own side.
     */
    public static final Property<Boolean> instandUploadProperty = new Property<>(Camera.class, "instandUpload");
    public static final Property<Boolean> disablePictureImportProperty = new Property<>(Camera.class, "disablePictureImport");
    /**
     * Same order as the columns of getCompiledStatementQuery, starting with `id`;
     * getAllColumnProperties returns this array.
     */
    public static final IProperty[] allProperties = {idProperty, modificationDateProperty, configIdProperty, allowMultipleProperty, pictureQualityProperty, bulkSendProperty, instandUploadProperty, disablePictureImportProperty};
    /**
     * Non-unique index camera_configId on configId, so several cameras may share one configId.
     */
    public static final IndexProperty<Camera> configIdIndex = new IndexProperty<>("camera_configId", false, Camera.class, configIdProperty);
    /**
     * Set once in the constructor; converts modificationDate in loadFromCursor and in the insert
     * and update binders.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty<Camera> index_camera_configId = configIdIndex;
    public Camera_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder to map Date to a DateConverter, otherwise construction
        // fails.
        this.dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final boolean delete(Camera model, DatabaseWrapper wrapper) {
        // The order matters: the key is taken via getCachingId(model) before super.delete runs and before the
        // pictures are handled.
        getModelCache().removeModel(getCachingId(model));
        boolean result = super.delete(model, wrapper);
        // loadPictures is called twice, once for the null check and once for the argument. A
        // null result skips the picture step entirely.
        if (model.loadPictures(wrapper) != null) {
            // deleteAll runs whether or not super.delete returned true, so the pictures are
            // removed even when no camera row was deleted.
            FlowManager.getModelAdapter(CameraPicture.class).deleteAll(model.loadPictures(wrapper), wrapper);
        }
        // drop the cached related pictures
        model.pictures = null;
        return result;
    }

    @Override
    public final boolean exists(Camera model, DatabaseWrapper wrapper) {
        // No query is run: any id above zero counts as existing, and 0 or a negative id counts as
        // absent.
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(Camera model) {
        return model.id;
    }

    public final Object getId(Camera model) {
        return model.id;
    }

    @Override
    public final Object getCachingId(Camera model) {
        return getId(model);
    }

    @Override
    public final ModelSaver<Camera> createSingleModelSaver() {
        // The row id SQLite assigns on insert comes back through updateAutoIncrement inside
        // super.insert, before this adapter moves on to the pictures.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Camera model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause matches the single row whose `id` equals model.id.
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final long insert(Camera model, DatabaseWrapper wrapper) {
        long id = super.insert(model, wrapper);
        // Cached under the id written back by super.insert; only after that are the pictures
        // inserted, through the same wrapper.
        getModelCache().addModel(getCachingId(model), model);
        if (model.loadPictures(wrapper) != null) {
            FlowManager.getModelAdapter(CameraPicture.class).insertAll(model.loadPictures(wrapper), wrapper);
        }
        return id;
    }

    @Override
    public final void load(Camera model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        // The fields are refreshed first, then the object is cached under its id.
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Camera model) {
        // Besides copying columns, each call ends by running loadPictures against the writable
        // database for the CameraPicture table, so reading a list of cameras does one picture
        // lookup per row; the returned list is not used here.
        model.id = cursor.getLongOrDefault("id");
        int index = cursor.getColumnIndex("modificationDate");
        if (index != -1 && !cursor.isNull(index)) {
            model.modificationDate = this.dateConverter.getModelValue(cursor.getLong(index));
        } else {
            model.modificationDate = this.dateConverter.getModelValue(null);
        }
        model.configId = cursor.getStringOrDefault("configId");
        int index2 = cursor.getColumnIndex("allowMultiple");
        if (index2 != -1 && !cursor.isNull(index2)) {
            model.allowMultiple = cursor.getBoolean(index2);
        } else {
            model.allowMultiple = false;
        }
        // A missing or NULL `pictureQuality` falls back to the cursor's default instead of
        // throwing.
        model.quality = cursor.getIntOrDefault("pictureQuality");
        int index3 = cursor.getColumnIndex("bulkSend");
        if (index3 != -1 && !cursor.isNull(index3)) {
            model.bulkSend = cursor.getBoolean(index3);
        } else {
            model.bulkSend = false;
        }
        int index4 = cursor.getColumnIndex("instandUpload");
        if (index4 != -1 && !cursor.isNull(index4)) {
            model.instantUpload = cursor.getBoolean(index4);
        } else {
            model.instantUpload = false;
        }
        int index5 = cursor.getColumnIndex("disablePictureImport");
        if (index5 != -1 && !cursor.isNull(index5)) {
            model.disablePictureImport = cursor.getBoolean(index5);
        } else {
            model.disablePictureImport = false;
        }
        // load the related pictures
        model.loadPictures(FlowManager.getWritableDatabaseForTable(CameraPicture.class));
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Camera newInstance() {
        return new Camera();
    }

    @Override
    public final boolean save(Camera model) {
        boolean exists = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        // This overload has no wrapper, so one is fetched for the CameraPicture table; it is used
        // only for loadPictures, and saveAll runs without it.
        DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(CameraPicture.class);
        if (model.loadPictures(wrapper) != null) {
            FlowManager.getModelAdapter(CameraPicture.class).saveAll(model.loadPictures(wrapper));
        }
        return exists;
    }

    @Override
    public final boolean save(Camera model, DatabaseWrapper wrapper) {
        boolean exists = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        // Unlike the one-argument save, the caller's wrapper is used both to load and to save the
        // pictures.
        if (model.loadPictures(wrapper) != null) {
            FlowManager.getModelAdapter(CameraPicture.class).saveAll(model.loadPictures(wrapper), wrapper);
        }
        return exists;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // There is no -1 check here, so the cursor must contain the `id` column.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final boolean update(Camera model, DatabaseWrapper wrapper) {
        boolean success = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        // updateAll rather than saveAll, so pictures that have no row yet are not created here; it
        // runs whatever super.update returned.
        if (model.loadPictures(wrapper) != null) {
            FlowManager.getModelAdapter(CameraPicture.class).updateAll(model.loadPictures(wrapper), wrapper);
        }
        return success;
    }

    @Override
    public final void updateAutoIncrement(Camera model, Number id) {
        // longValue() narrows other Number types; a SQLite row id fits in a long.
        model.id = id.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes `id` as parameter 1, filled by bindToStatement; INSERT OR IGNORE makes SQLite
        // skip a row whose id already exists.
        return "INSERT OR IGNORE INTO `Camera`(`id`,`modificationDate`,`configId`,`allowMultiple`,`pictureQuality`,`bulkSend`,`instandUpload`,`disablePictureImport`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Pictures point here through their own `cameraId_id` foreign key; this table has no
        // column for them.
        return "CREATE TABLE IF NOT EXISTS `Camera`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `allowMultiple` INTEGER, `pictureQuality` INTEGER, `bulkSend` INTEGER, `instandUpload` INTEGER, `disablePictureImport` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Camera` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // `id` is omitted so AUTOINCREMENT assigns it; the seven placeholders are bound by
        // bindToInsertStatement with start 0.
        return "INSERT OR IGNORE INTO `Camera`(`modificationDate`,`configId`,`allowMultiple`,`pictureQuality`,`bulkSend`,`instandUpload`,`disablePictureImport`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Camera`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // With OR REPLACE, a unique conflict makes SQLite replace the conflicting row; placeholder
        // 9 is the id in the WHERE clause.
        return "UPDATE OR REPLACE `Camera` SET `id`=?,`modificationDate`=?,`configId`=?,`allowMultiple`=?,`pictureQuality`=?,`bulkSend`=?,`instandUpload`=?,`disablePictureImport`=? WHERE `id`=?";
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Both loaders key the cache on `id`, so a row whose id is already cached yields that
        // Camera object instead of a new one.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Camera.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Camera model) {
        // Only the id is bound, for the delete statement's single placeholder.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Camera model, int start) {
        Date date = model.modificationDate;
        // With start 1 from bindToStatement, the date is at 2 and disablePictureImport at 8; with
        // start 0 they are at 1 and 7. A null Date binds NULL without touching the converter.
        statement.bindNumberOrNull(start + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        statement.bindLong(start + 3, model.allowMultiple ? 1L : 0L);
        // quality is an integer bound through bindLong, so it is widened to long; the booleans
        // around it are written as 1 or 0.
        statement.bindLong(start + 4, model.quality);
        statement.bindLong(start + 5, model.bulkSend ? 1L : 0L);
        statement.bindLong(start + 6, model.instantUpload ? 1L : 0L);
        statement.bindLong(start + 7, model.disablePictureImport ? 1L : 0L);
    }

    @Override
    public final boolean cachingEnabled() {
        // Turns on the model cache that insert, load, save, update and delete keep in step.
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Camera model) {
        statement.bindLong(1, model.id);
        // Binds the id at position 1, then the seven insert values shifted by one.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Camera model) {
        // Positions 1 to 8 follow the SET list, in the same order as the columns in allProperties.
        statement.bindLong(1, model.id);
        Date date = model.modificationDate;
        statement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        statement.bindStringOrNull(3, model.configId);
        statement.bindLong(4, model.allowMultiple ? 1L : 0L);
        statement.bindLong(5, model.quality);
        statement.bindLong(6, model.bulkSend ? 1L : 0L);
        statement.bindLong(7, model.instantUpload ? 1L : 0L);
        statement.bindLong(8, model.disablePictureImport ? 1L : 0L);
        // id again for the WHERE clause
        statement.bindLong(9, model.id);
    }
}
