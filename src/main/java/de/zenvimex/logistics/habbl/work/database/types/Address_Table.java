/*
 * Maps Address objects to the SQLite table `Address` for DBFlow. It declares one query property
 * per column, builds the create, insert, update and delete SQL, binds model fields to statement
 * placeholders and copies cursor columns back into fields. Rows are keyed by the auto-incremented
 * id, which also keys a model cache: save, update, insert and load put the model into the cache
 * after the database call, and delete removes it first. The date column goes through a
 * DateConverter taken from the DatabaseHolder in the constructor, and the static date property
 * reaches that same converter through the registered adapter instance.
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
 * This is generated code. Please do not modify!
 */

public final class Address_Table extends ModelAdapter<Address> {

    /**
     * Primary key for Address
     */
    public static final Property idProperty = new Property<>(Address.class, "id");

    /**
     * The converter is looked up when the property needs it: FlowManager returns the registered
     * adapter for the table, and its dateConverter field is read, so a static property can use an
     * instance field.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty<>(Address.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {

        @Override

        public TypeConverter getTypeConverter(Class table) {

            return ((Address_Table) FlowManager.getInstanceAdapter(table)).dateConverter;

        }

    });

    public static final Property configIdProperty = new Property<>(Address.class, "configId");

    public static final Property titleProperty = new Property<>(Address.class, "title");

    public static final Property nameProperty = new Property<>(Address.class, "name");

    public static final Property streetProperty = new Property<>(Address.class, "street");

    public static final Property zipProperty = new Property<>(Address.class, "zip");

    public static final Property cityProperty = new Property<>(Address.class, "city");

    public static final Property countryProperty = new Property<>(Address.class, "country");

    public static final Property phoneNumberProperty = new Property<>(Address.class, "phoneNumber");

    public static final Property emailProperty = new Property<>(Address.class, "email");

    public static final Property contactNameProperty = new Property<>(Address.class, "contactName");

    public static final Property contactPhoneNumberProperty = new Property<>(Address.class, "contactPhoneNumber");

    public static final Property contactEmailProperty = new Property<>(Address.class, "contactEmail");

    public static final Property latitudeProperty = new Property<>(Address.class, "latitude");

    public static final Property longitudeProperty = new Property<>(Address.class, "longitude");

    public static final Property resolvedProperty = new Property<>(Address.class, "resolved");

    public static final Property resolveCoordinatesProperty = new Property<>(Address.class, "resolveCoordinates");

    /**
     * The order matches the column order of the creation and compiled insert queries, with id
     * first.
     */
    public static final IProperty[] allColumnProperties = new IProperty[]{
            idProperty, modificationDateProperty, configIdProperty, titleProperty, nameProperty,
            streetProperty, zipProperty, cityProperty, countryProperty, phoneNumberProperty,
            emailProperty, contactNameProperty, contactPhoneNumberProperty, contactEmailProperty,
            latitudeProperty, longitudeProperty, resolvedProperty, resolveCoordinatesProperty
    };

    /**
     * Declares a non-unique index named address_configId over configId alone.
     */
    public static final IndexProperty<Address> addressConfigIdIndex = new IndexProperty<>("address_configId", false, Address.class, configIdProperty);


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty index_address_configId = addressConfigIdIndex;
    /**
     * The holder's converter for Date is cast to DateConverter; modificationDate is read and
     * written only through it.
     */
    public Address_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    private final DateConverter dateConverter;

    /**
     * The id doubles as the auto-increment value, so a new Address with id 0 gets its key from the
     * insert.
     */
    @Override
    public final Number getAutoIncrementingId(Address address) {
        return address.id;
    }

    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver<Address>(getModelSaver());
    }

    @Override
    public final boolean delete(Address model, DatabaseWrapper wrapper) {
        // The cached instance is removed by id before the row is deleted, so the cache no longer
        // holds it afterwards.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean exists(Address address, DatabaseWrapper wrapper) {
        // Existence is decided from the id alone, without a query. An id of 7 counts as stored, so
        // save updates it, while 0 or a negative id counts as new and is inserted.
        return address.id > 0;
    }

    public final Object getId(Address model) {
        return model.id;
    }

    @Override
    public final Object getCachingId(Address model) {
        return getId(model);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        // The saver inserts without the id column and writes the generated key back through
        // updateAutoIncrement.
        return new AutoIncrementModelSaver();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Address model) {
        // A missing or NULL id reads as 0, which exists treats as not stored.
        model.id = cursor.getLongOrDefault("id");
        // A missing column (index -1) or SQL NULL hands null to the converter, so modificationDate
        // ends up null.
        int columnIndex2 = cursor.getColumnIndex("modificationDate");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            model.modificationDate = dateConverter.getModelValue(
                    cursor.getLong(columnIndex2));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        // String columns that are absent or NULL read as null.
        model.configId = cursor.getStringOrDefault("configId");
        model.title = cursor.getStringOrDefault("title");
        model.name = cursor.getStringOrDefault("name");
        model.street = cursor.getStringOrDefault("street");
        model.zip = cursor.getStringOrDefault("zip");
        model.city = cursor.getStringOrDefault("city");
        model.country = cursor.getStringOrDefault("country");
        model.phoneNumber = cursor.getStringOrDefault("phoneNumber");
        model.email = cursor.getStringOrDefault("email");
        model.contactName = cursor.getStringOrDefault("contactName");
        model.contactPhoneNumber = cursor.getStringOrDefault("contactPhoneNumber");
        model.contactEmail = cursor.getStringOrDefault("contactEmail");
        model.latitude = cursor.getFloatOrDefault("latitude");
        model.longitude = cursor.getFloatOrDefault("longitude");
        // A stored 0 or 1 becomes a boolean, and an absent or NULL column gives false. For
        // resolveCoordinates this differs from the true default that bindJson uses.
        int columnIndex17 = cursor.getColumnIndex("resolved");
        if (columnIndex17 != -1 && !cursor.isNull(columnIndex17)) {
            model.resolved = cursor.getBoolean(columnIndex17);
        } else {
            model.resolved = false;
        }
        int columnIndex18 = cursor.getColumnIndex("resolveCoordinates");
        if (columnIndex18 != -1 && !cursor.isNull(columnIndex18)) {
            model.resolveCoordinates = cursor.getBoolean(columnIndex18);
        } else {
            model.resolveCoordinates = false;
        }
    }

    @Override
    public final boolean save(Address model) {
        // The model is cached whether or not the save reports success, under the id it has after
        // the save.
        boolean successful = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final boolean save(Address model, DatabaseWrapper wrapper) {
        boolean successful = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final boolean update(Address model, DatabaseWrapper wrapper) {
        boolean successful = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return successful;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads the id column as the cache key for loaded rows; it has to agree with getCachingId,
        // which also yields the id.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public final void updateAutoIncrement(Address model, Number id) {
        // Called after an insert with the new row id; longValue accepts whatever Number type is
        // passed in.
        model.id = id.longValue();
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Address model) {
        // Fills the single placeholder of the DELETE query's WHERE clause.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Address model, int start) {
        // Binds the 17 non-id columns at start+1 to start+17. The insert query uses start 0, so
        // modificationDate lands on placeholder 1; bindToStatement passes 1, so it lands on 2,
        // after the id.
        Date v1 = model.modificationDate;
        // A null date is bound as SQL NULL; otherwise the converter turns it into a number for the
        // INTEGER column.
        statement.bindNumberOrNull(start + 1, v1 != null ? dateConverter.getDBValue(v1) : null);
        statement.bindStringOrNull(start + 2, model.configId);
        statement.bindStringOrNull(start + 3, model.title);
        statement.bindStringOrNull(start + 4, model.name);
        statement.bindStringOrNull(start + 5, model.street);
        statement.bindStringOrNull(start + 6, model.zip);
        statement.bindStringOrNull(start + 7, model.city);
        statement.bindStringOrNull(start + 8, model.country);
        statement.bindStringOrNull(start + 9, model.phoneNumber);
        statement.bindStringOrNull(start + 10, model.email);
        statement.bindStringOrNull(start + 11, model.contactName);
        statement.bindStringOrNull(start + 12, model.contactPhoneNumber);
        statement.bindStringOrNull(start + 13, model.contactEmail);
        statement.bindDouble(start + 14, model.latitude);
        statement.bindDouble(start + 15, model.longitude);
        // Booleans are written as 1 or 0, matching the INTEGER columns that loadFromCursor reads
        // back with getBoolean.
        statement.bindLong(start + 16, model.resolved ? 1L : 0L);
        statement.bindLong(start + 17, model.resolveCoordinates ? 1L : 0L);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Address model) {
        // Used with the compiled query, which lists id first, so id takes placeholder 1 and the
        // other columns take 2 to 18.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Address model) {
        // The update query has 19 placeholders: 1 to 18 set every column including id, and 19 is
        // the WHERE id. Both get the same value, so the key itself is not changed.
        statement.bindLong(1, model.id);
        Date v1 = model.modificationDate;
        statement.bindNumberOrNull(2, v1 != null ? dateConverter.getDBValue(v1) : null);
        statement.bindStringOrNull(3, model.configId);
        statement.bindStringOrNull(4, model.title);
        statement.bindStringOrNull(5, model.name);
        statement.bindStringOrNull(6, model.street);
        statement.bindStringOrNull(7, model.zip);
        statement.bindStringOrNull(8, model.city);
        statement.bindStringOrNull(9, model.country);
        statement.bindStringOrNull(10, model.phoneNumber);
        statement.bindStringOrNull(11, model.email);
        statement.bindStringOrNull(12, model.contactName);
        statement.bindStringOrNull(13, model.contactPhoneNumber);
        statement.bindStringOrNull(14, model.contactEmail);
        statement.bindDouble(15, model.latitude);
        statement.bindDouble(16, model.longitude);
        statement.bindLong(17, model.resolved ? 1L : 0L);
        statement.bindLong(18, model.resolveCoordinates ? 1L : 0L);
        statement.bindLong(19, model.id);
    }

    @Override
    public final boolean cachingEnabled() {
        // Turns on the per-id model cache that save, insert, update, load and delete keep up to
        // date.
        return true;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // With INSERT OR IGNORE, a conflicting row, such as one with a duplicate id, is skipped
        // without an error.
        return "INSERT OR IGNORE INTO `Address`(`id`,`modificationDate`,`configId`,`title`,`name`,`street`,`zip`,`city`,`country`,`phoneNumber`,`email`,`contactName`,`contactPhoneNumber`,`contactEmail`,`latitude`,`longitude`,`resolved`,`resolveCoordinates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so that SQLite assigns the next AUTOINCREMENT key.
        return "INSERT OR IGNORE INTO `Address`(`modificationDate`,`configId`,`title`,`name`,`street`,`zip`,`city`,`country`,`phoneNumber`,`email`,`contactName`,`contactPhoneNumber`,`contactEmail`,`latitude`,`longitude`,`resolved`,`resolveCoordinates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Booleans and the date are stored in INTEGER columns, and the coordinates in REAL
        // columns.
        return "CREATE TABLE IF NOT EXISTS `Address`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `title` TEXT, `name` TEXT, `street` TEXT, `zip` TEXT, `city` TEXT, `country` TEXT, `phoneNumber` TEXT, `email` TEXT, `contactName` TEXT, `contactPhoneNumber` TEXT, `contactEmail` TEXT, `latitude` REAL, `longitude` REAL, `resolved` INTEGER, `resolveCoordinates` INTEGER)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // With OR REPLACE, a row that conflicts on a constraint is replaced instead of the update
        // being aborted.
        return "UPDATE OR REPLACE `Address` SET `id`=?,`modificationDate`=?,`configId`=?,`title`=?,`name`=?,`street`=?,`zip`=?,`city`=?,`country`=?,`phoneNumber`=?,`email`=?,`contactName`=?,`contactPhoneNumber`=?,`contactEmail`=?,`latitude`=?,`longitude`=?,`resolved`=?,`resolveCoordinates`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Address` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`Address`";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // Both loaders read through the cache keyed on the single id column, so a row whose id is
        // already cached reuses that Address instance.
        return new SingleKeyCacheableListModelLoader<Address>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<Address>(getModelClass());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Address model) {
        // The primary-key clause is id = model.id and selects exactly this row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public final Class getModelClass() {
        return Address.class;
    }

    @Override
    public final String[] createCachingColumns() {
        // Names the one column whose value keys the cache.
        return new String[]{"`id`"};
    }

    @Override
    public final Address newInstance() {
        // Loaders create empty instances here and then fill them through loadFromCursor.
        return new Address();
    }

    @Override
    public final long insert(Address model, DatabaseWrapper wrapper) {
        // Caching happens after the insert, so the key is the id that updateAutoIncrement has
        // already written back.
        long id = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return id;
    }

    @Override
    public final void load(Address model, DatabaseWrapper wrapper) {
        // Refills the model's fields from its row, then caches it under its id.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }
}
