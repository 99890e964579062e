/*
 * Maps CargoBarcodeGroup objects to the `CargoBarcodeGroup` SQLite table for DBFlow by supplying
 * its column properties, SQL text, statement binding and cursor reading. Writes bind object fields
 * to the SQL placeholders by slot position. Reads copy cursor columns back into the object,
 * turning the stored date through the shared DateConverter and the barcode link into a
 * CargoBarcode that holds only its id. Each insert, save, update and load then puts the object
 * into a model cache keyed by id, and delete takes it out first, so the cache and the table share
 * id as their key. Row ids come from AUTOINCREMENT and are written back after insert.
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

public final class CargoBarcodeGroup_Table extends ModelAdapter<CargoBarcodeGroup> {
    public static final Property<Long> id = new Property(CargoBarcodeGroup.class, "id");
    /**
     * No converter is stored on the property itself; the getter asks FlowManager for the
     * registered adapter of the class and reads that adapter's dateConverter, so the lookup works
     * only once this adapter has been built.
     */
    public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<>(CargoBarcodeGroup.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class cls) {
            return ((CargoBarcodeGroup_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
        }
    });
    public static final Property<String> configId = new Property(CargoBarcodeGroup.class, "configId");
    public static final Property<String> key = new Property(CargoBarcodeGroup.class, "key");
    public static final Property<String> value = new Property(CargoBarcodeGroup.class, "value");
    public static final Property<String> title = new Property(CargoBarcodeGroup.class, "title");
    public static final Property<String> subtitle = new Property(CargoBarcodeGroup.class, "subtitle");
    public static final Property<String> groupJson = new Property(CargoBarcodeGroup.class, "groupJson");
    /**
     * The field is named after the link, but the column holds the id of the referenced
     * CargoBarcode row under the name cargoBarcodeId_id.
     */
    public static final Property<Long> cargoBarcodeId = new Property(CargoBarcodeGroup.class, "cargoBarcodeId_id");
    /**
     * This order matches the full insert statement in getCompiledStatementQuery(). Reordering it without changing the SQL
     * misaligns columns.
     */
    public static final IProperty[] allColumns = {id, modificationDate, configId, key, value, title, subtitle, groupJson, cargoBarcodeId};
    /**
     * A non-unique index (the false flag) named cargoBarcodeGroup_configId, over the configId
     * column alone.
     */
    public static final IndexProperty<CargoBarcodeGroup> configIdIndex = new IndexProperty<>("cargoBarcodeGroup_configId", false, CargoBarcodeGroup.class, configId);
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty<CargoBarcodeGroup> index_cargoBarcodeGroup_configId = configIdIndex;
    public CargoBarcodeGroup_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast assumes the converter registered for Date is a DateConverter; any other type
        // makes this constructor throw ClassCastException.
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // List saves reuse the single-model saver, which is the AutoIncrementModelSaver, so each
        // element in a list gets its generated id written back.
        return new CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final boolean delete(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        // The cache entry goes first, keyed by the id the object still holds, and then the row is
        // removed through the base adapter.
        getModelCache().removeModel(getCachingId(cargoBarcodeGroup));
        return super.delete(cargoBarcodeGroup, databaseWrapper);
    }

    @Override
    public final boolean exists(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        // Only a positive id counts as an existing row, with no database query. A new object still
        // at id 0 is reported absent, so a save takes the insert path.
        return cargoBarcodeGroup.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        // Cache keys are built from this single column, matching getCachingId and
        // getCachingColumnValueFromCursor.
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(CargoBarcodeGroup cargoBarcodeGroup) {
        return Long.valueOf(cargoBarcodeGroup.id);
    }

    public final Object getId(CargoBarcodeGroup cargoBarcodeGroup){
        return cargoBarcodeGroup.id;
    }

    @Override
    public final Object getCachingId(CargoBarcodeGroup cargoBarcodeGroup) {
        return getId(cargoBarcodeGroup);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // The id comes from SQLite AUTOINCREMENT and is written back through updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CargoBarcodeGroup cargoBarcodeGroup) {
        // Builds the primary-key match used for deletes and updates; for id 42 the clause is
        // `id`=42.
        OperatorGroup operatorGroup = OperatorGroup.clause();
        operatorGroup.and(id.eq(Long.valueOf(cargoBarcodeGroup.id)));
        return operatorGroup;
    }

    @Override
    public final long insert(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        long result = super.insert(cargoBarcodeGroup, databaseWrapper);
        // Caching after super.insert matters, because the insert writes the generated id back
        // through updateAutoIncrement. Caching before it would key the object under 0.
        getModelCache().addModel(getCachingId(cargoBarcodeGroup), cargoBarcodeGroup);
        return result;
    }

    @Override
    public final void load(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        super.load(cargoBarcodeGroup, databaseWrapper);
        getModelCache().addModel(getCachingId(cargoBarcodeGroup), cargoBarcodeGroup);
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, CargoBarcodeGroup cargoBarcodeGroup) {
        // A missing or null id column gives the cursor's default rather than an exception.
        cargoBarcodeGroup.id = flowCursor.getLongOrDefault("id");
        int columnIndex = flowCursor.getColumnIndex("modificationDate");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            // Stored values are milliseconds, so 1000 becomes a Date one second after the epoch. A
            // null or absent column yields whatever the converter returns for null.
            cargoBarcodeGroup.modificationDate = this.dateConverter.getModelValue(flowCursor.getLong(columnIndex));
        } else {
            cargoBarcodeGroup.modificationDate = this.dateConverter.getModelValue(null);
        }
        cargoBarcodeGroup.configId = flowCursor.getStringOrDefault("configId");
        cargoBarcodeGroup.setKey(flowCursor.getStringOrDefault("key"));
        cargoBarcodeGroup.setValue(flowCursor.getStringOrDefault("value"));
        cargoBarcodeGroup.setTitle(flowCursor.getStringOrDefault("title"));
        cargoBarcodeGroup.setSubtitle(flowCursor.getStringOrDefault("subtitle"));
        cargoBarcodeGroup.setRawJson(flowCursor.getStringOrDefault("groupJson"));
        int columnIndex2 = flowCursor.getColumnIndex("cargoBarcodeId_id");
        if (columnIndex2 != -1 && !flowCursor.isNull(columnIndex2)) {
            // Only the id of the linked CargoBarcode is set; the rest of that object stays as its
            // constructor leaves it, and nothing is read from its table here.
            cargoBarcodeGroup.setCargoBarcode(new CargoBarcode());
            cargoBarcodeGroup.getCargoBarcode().id = flowCursor.getLong(columnIndex2);
            return;
        }
        cargoBarcodeGroup.setCargoBarcode(null);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final CargoBarcodeGroup newInstance() {
        return new CargoBarcodeGroup();
    }

    @Override
    public final void reloadRelationships(CargoBarcodeGroup cargoBarcodeGroup, FlowCursor flowCursor) {
        // Runs the same barcode-link step as loadFromCursor. When the cacheable loaders find a
        // cached instance for a row's id, this lets them refresh its link from the new cursor.
        int columnIndex = flowCursor.getColumnIndex("cargoBarcodeId_id");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            cargoBarcodeGroup.setCargoBarcode(new CargoBarcode());
            cargoBarcodeGroup.getCargoBarcode().id = flowCursor.getLong(columnIndex);
            return;
        }
        cargoBarcodeGroup.setCargoBarcode(null);
    }

    @Override
    public final boolean save(CargoBarcodeGroup cargoBarcodeGroup) {
        boolean result = super.save(cargoBarcodeGroup);
        getModelCache().addModel(getCachingId(cargoBarcodeGroup), cargoBarcodeGroup);
        return result;
    }

    @Override
    public final int getCacheSize() {
        // Capacity handed to the model cache for this table.
        return 5000;
    }

    @Override
    public final boolean save(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        boolean result = super.save(cargoBarcodeGroup, databaseWrapper);
        getModelCache().addModel(getCachingId(cargoBarcodeGroup), cargoBarcodeGroup);
        return result;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        // Reads the id column by index without a presence check, so the cursor must include `id`;
        // the value is the key the cacheable loaders use for cache lookup.
        return Long.valueOf(flowCursor.getLong(flowCursor.getColumnIndex("id")));
    }

    @Override
    public final boolean update(CargoBarcodeGroup cargoBarcodeGroup, DatabaseWrapper databaseWrapper) {
        boolean result = super.update(cargoBarcodeGroup, databaseWrapper);
        getModelCache().addModel(getCachingId(cargoBarcodeGroup), cargoBarcodeGroup);
        return result;
    }

    @Override
    public final void updateAutoIncrement(CargoBarcodeGroup cargoBarcodeGroup, Number number) {
        // The AutoIncrementModelSaver calls this with the rowid SQLite generated; longValue()
        // takes any Number type.
        cargoBarcodeGroup.id = number.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The full form includes id, bound through bindToStatement. OR IGNORE makes SQLite skip a
        // row whose id already exists without raising an error.
        return "INSERT OR IGNORE INTO `CargoBarcodeGroup`(`id`,`modificationDate`,`configId`,`key`,`value`,`title`,`subtitle`,`groupJson`,`cargoBarcodeId_id`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Declares the id as INTEGER PRIMARY KEY AUTOINCREMENT and makes cargoBarcodeId_id a
        // foreign key to the id of CargoBarcode's table, with no action on update or delete of
        // that row. IF NOT EXISTS leaves an existing table as it is.
        return "CREATE TABLE IF NOT EXISTS `CargoBarcodeGroup`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `subtitle` TEXT, `groupJson` TEXT, `cargoBarcodeId_id` INTEGER, FOREIGN KEY(`cargoBarcodeId_id`) REFERENCES " + FlowManager.getTableName(CargoBarcode.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CargoBarcodeGroup` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id is left out so AUTOINCREMENT chooses it. Its eight placeholders are filled by
        // bindToInsertStatement with offset 0.
        return "INSERT OR IGNORE INTO `CargoBarcodeGroup`(`modificationDate`,`configId`,`key`,`value`,`title`,`subtitle`,`groupJson`,`cargoBarcodeId_id`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`CargoBarcodeGroup`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Ten placeholders: slots 1 to 9 set every column, and slot 10 is the WHERE id. Both are
        // bound from the same field, so the id itself does not change. OR REPLACE means that on a
        // constraint conflict SQLite removes the conflicting row instead of failing.
        return "UPDATE OR REPLACE `CargoBarcodeGroup` SET `id`=?,`modificationDate`=?,`configId`=?,`key`=?,`value`=?,`title`=?,`subtitle`=?,`groupJson`=?,`cargoBarcodeId_id`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Both loaders key the cache by the id read from the cursor, so queries return cached
        // instances where they exist.
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return CargoBarcodeGroup.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, CargoBarcodeGroup cargoBarcodeGroup) {
        databaseStatement.bindLong(1, cargoBarcodeGroup.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, CargoBarcodeGroup cargoBarcodeGroup, int i) {
        Date date = cargoBarcodeGroup.modificationDate;
        // The offset i shifts every slot. With i = 0 the date goes to slot 1 and the barcode id to
        // slot 8; with i = 1 they go to slots 2 and 9. A null date binds SQL NULL.
        databaseStatement.bindNumberOrNull(i + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindStringOrNull(i + 2, cargoBarcodeGroup.configId);
        databaseStatement.bindStringOrNull(i + 3, cargoBarcodeGroup.getKey());
        databaseStatement.bindStringOrNull(i + 4, cargoBarcodeGroup.getValue());
        databaseStatement.bindStringOrNull(i + 5, cargoBarcodeGroup.getTitle());
        databaseStatement.bindStringOrNull(i + 6, cargoBarcodeGroup.getSubtitle());
        databaseStatement.bindStringOrNull(i + 7, cargoBarcodeGroup.getRawJson());
        // Without a linked barcode the foreign-key column gets NULL; with one, only its id is
        // stored.
        if (cargoBarcodeGroup.getCargoBarcode() != null) {
            databaseStatement.bindLong(i + 8, cargoBarcodeGroup.getCargoBarcode().id);
        } else {
            databaseStatement.bindNull(i + 8);
        }
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, CargoBarcodeGroup cargoBarcodeGroup) {
        databaseStatement.bindLong(1, cargoBarcodeGroup.id);
        // The id takes slot 1, so the offset of 1 shifts the remaining columns to slots 2 to 9,
        // matching getCompiledStatementQuery().
        bindToInsertStatement(databaseStatement, cargoBarcodeGroup, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, CargoBarcodeGroup cargoBarcodeGroup) {
        databaseStatement.bindLong(1, cargoBarcodeGroup.id);
        Date date = cargoBarcodeGroup.modificationDate;
        databaseStatement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindStringOrNull(3, cargoBarcodeGroup.configId);
        databaseStatement.bindStringOrNull(4, cargoBarcodeGroup.getKey());
        databaseStatement.bindStringOrNull(5, cargoBarcodeGroup.getValue());
        databaseStatement.bindStringOrNull(6, cargoBarcodeGroup.getTitle());
        databaseStatement.bindStringOrNull(7, cargoBarcodeGroup.getSubtitle());
        databaseStatement.bindStringOrNull(8, cargoBarcodeGroup.getRawJson());
        if (cargoBarcodeGroup.getCargoBarcode() != null) {
            databaseStatement.bindLong(9, cargoBarcodeGroup.getCargoBarcode().id);
        } else {
            databaseStatement.bindNull(9);
        }
        // Fills the WHERE `id`=? slot and must stay last, matching the tenth placeholder of
        // getUpdateStatementQuery().
        databaseStatement.bindLong(10, cargoBarcodeGroup.id);
    }
}
