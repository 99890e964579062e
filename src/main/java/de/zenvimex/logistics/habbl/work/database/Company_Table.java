/*
 * Maps Company objects to and from the SQLite `Company` table through DBFlow's ModelAdapter. It
 * supplies the create, insert, update and delete SQL, binds Company fields into those statements
 * by position, and reads rows back by column name. Company.name is the key value throughout: it
 * fills the `id` column, the delete and update WHERE clauses, the primary condition and the model
 * cache key. Insert, load, save and update call the superclass and then store the object in the
 * model cache under that key, while delete evicts the entry first. The principal relation is
 * stored only as the principal's name; enum and date fields pass through type converters.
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
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import de.zenvimex.logistics.habbl.work.database.typeconverter.PrincipalStateTypeConverter;
import de.zenvimex.logistics.habbl.work.database.typeconverter.PrincipalTypeTypeConverter;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.PrincipalType;

import java.util.Date;

public final class Company_Table extends ModelAdapter<Company> {
    /**
     * Column handles for building queries against this table; each names its SQL column, and the
     * `id` column holds the value of company.name.
     */
    public static final Property id = new Property(Company.class, "id");
    public static final Property addressStreet = new Property(Company.class,
            "addressStreet");
    public static final Property addressStreetNo = new Property(Company.class,
            "addressStreetNo");
    public static final Property addressZip = new Property(Company.class,
            "addressZip");
    public static final Property addressCity = new Property(Company.class,
            "addressCity");
    public static final Property addressCountryCode = new Property(Company.class,
            "addressCountryCode");
    public static final Property companyRoleId = new Property(Company.class,
            "companyRoleId");
    public static final Property name = new Property(Company.class,
            "name");
    public static final Property contactPhoneNumber = new Property(Company.class,
            "contactPhoneNumber");
    public static final Property contactEmailAddress = new Property(Company.class,
            "contactEmailAddress");
    public static final Property profileImageThumbnail = new Property(Company.class,
            "profileImageThumbnail");
    /**
     * The converter is resolved lazily through the adapter registered for the class, so queries on
     * this column use the same PrincipalTypeTypeConverter instance that binding and loading use.
     */
    public static final TypeConvertedProperty principalType = new TypeConvertedProperty(Company.class,
            "principalType", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class cls) {
                    return ((Company_Table) FlowManager.getInstanceAdapter(cls)).principalTypeConverter;
                }
            });
    /**
     * Resolves principalStateConverter from the registered adapter in the same way as
     * principalType.
     */
    public static final TypeConvertedProperty principalState = new TypeConvertedProperty(Company.class,
            "principalState", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class cls) {
                    return ((Company_Table) FlowManager.getInstanceAdapter(cls)).principalStateConverter;
                }
            });
    /**
     * This handle names the column `principalId_principalId`, which holds the referenced
     * principal's name; the alias below is the same object.
     */
    public static final Property principalId = new Property(Company.class,
            "principalId_principalId");
    /**
     * Queries on modificationDate use the adapter's dateConverter, the converter the
     * DatabaseHolder has registered for Date.
     */
    public static final TypeConvertedProperty modificationDate = new TypeConvertedProperty(Company.class,
            "modificationDate", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class cls) {
                    return ((Company_Table) FlowManager.getInstanceAdapter(cls)).dateConverter;
                }
            });
    public static final Property selfDispoNotification = new Property(Company.class,
            "selfDispoNotification");
    /**
     * The order matches the column list of the insert and update SQL and is what
     * getAllColumnProperties returns.
     */
    public static final IProperty[] allProperties = new IProperty[]{id, addressStreet, addressStreetNo, addressZip, addressCity, addressCountryCode, companyRoleId, name, contactPhoneNumber, contactEmailAddress, profileImageThumbnail, principalType, principalState, principalId, modificationDate, selfDispoNotification};
    /**
     * Taken from the DatabaseHolder at construction rather than created here, so Date handling
     * follows the database's registered converter.
     */
    private final DateConverter dateConverter;
    private final PrincipalTypeTypeConverter principalTypeConverter = new PrincipalTypeTypeConverter();
    private final PrincipalStateTypeConverter principalStateConverter = new PrincipalStateTypeConverter();


    // Other names the callers use for the same columns and indexes.
    public static final Property principalId_principalId = principalId;
    public Company_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires that the converter registered for Date is a DateConverter; any other
        // type would throw ClassCastException here.
        this.dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Company company) {
        // Parameters 1 to 16 follow the SET column order of getUpdateStatementQuery, and each
        // field goes to the same position as in bindToInsertStatement with offset 0.
        databaseStatement.bindStringOrNull(1, company.name);
        databaseStatement.bindStringOrNull(2, company.street);
        databaseStatement.bindStringOrNull(3, company.postalCode);
        databaseStatement.bindStringOrNull(4, company.city);
        databaseStatement.bindStringOrNull(5, company.country);
        databaseStatement.bindStringOrNull(6, company.phone);
        databaseStatement.bindStringOrNull(7, company.email);
        databaseStatement.bindStringOrNull(8, company.website);
        databaseStatement.bindStringOrNull(9, company.vatNumber);
        databaseStatement.bindStringOrNull(10, company.registerNumber);
        databaseStatement.bindStringOrNull(11, company.description);
        PrincipalType principal_type = company.principalType;
        // l stays null unless lastModified is set, so a missing date binds SQL NULL at position
        // 15.
        Long l = null;
        // The enum converters run only for non-null values; a null enum binds NULL without calling
        // the converter.
        databaseStatement.bindNumberOrNull(12, principal_type != null ? this.principalTypeConverter.getDBValue(principal_type) : null);
        PrincipalState principal_state = company.principalState;
        databaseStatement.bindNumberOrNull(13, principal_state != null ? this.principalStateConverter.getDBValue(principal_state) : null);
        Principal principal = company.principal;
        // Only the principal's name is written; no other Principal field reaches this table.
        if (principal != null) {
            databaseStatement.bindStringOrNull(14, principal.getName());
        } else {
            databaseStatement.bindNull(14);
        }
        Date date = company.lastModified;
        if (date != null) {
            l = dateConverter.getDBValue(date);
        }
        databaseStatement.bindNumberOrNull(15, l);
        // The boolean is stored as 1 or 0 in an INTEGER column, which loadFromCursor reads back
        // with getBoolean.
        databaseStatement.bindLong(16, company.selected ? 1 : 0);
        // Parameter 17 binds company.name again, the same value as parameter 1, so the statement
        // targets the row keyed by the current name and rewrites its `id` to that same value.
        databaseStatement.bindStringOrNull(17, company.name);
    }

    @Override
    protected CacheableListModelSaver<Company> createListModelSaver() {
        // Wraps the single-model saver so list saves use the caching saver path.
        return new CacheableListModelSaver<>(getModelSaver());
    }

    @Override
    public final boolean delete(Company company, DatabaseWrapper databaseWrapper) {
        // Eviction happens before the database delete, so the cache entry is gone even if the
        // delete returns false.
        getModelCache().removeModel(getCachingId(company));
        return super.delete(company, databaseWrapper);
    }

    @Override
    public final String[] createCachingColumns() {
        // The caching column is `id`. getCachingColumnValueFromCursor reads that column, and
        // loadFromCursor copies it into name, so keys taken from rows match keys taken from
        // objects.
        return new String[]{"`id`"};
    }

    @Override
    public final boolean exists(Company company, DatabaseWrapper databaseWrapper) {
        // Counts rows whose `id` equals company.name and reports true when at least one exists.
        return SQLite.selectCountOf().from(Company.class).where(getPrimaryConditionClause(company)).hasData(databaseWrapper);
    }

    /**
     * The identity value is name, the field that fills the `id` column.
     */
    public final Object getId(Company company) {
        return company.name;
    }

    @Override
    public final Object getCachingId(Company company) {
        return getId(company);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Company company) {
        OperatorGroup group = OperatorGroup.clause();
        // For a Company named "A" this yields the condition `id` = 'A'.
        group.and(id.eq(company.name));
        return group;
    }

    @Override
    public final long insert(Company company, DatabaseWrapper databaseWrapper) {
        // The cache entry is written whatever insert returns, including when INSERT OR IGNORE
        // leaves an existing row with the same `id` in place.
        long j0 = super.insert(company, databaseWrapper);
        getModelCache().addModel(getCachingId(company), company);
        return j0;
    }

    @Override
    public final void load(Company company, DatabaseWrapper databaseWrapper) {
        // After the superclass refreshes the object from its row, the object is cached under its
        // name.
        super.load(company, databaseWrapper);
        getModelCache().addModel(getCachingId(company), company);
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Company company) {
        // The reader pairs each column with a field positionally: the `id` column fills
        // company.name, `addressStreet` fills street, and so on. That order has to match the bind
        // order in bindToInsertStatement and bindToUpdateStatement, or a save followed by a load would move values between fields.
        company.name = flowCursor.getStringOrDefault("id");
        company.street = flowCursor.getStringOrDefault("addressStreet");
        company.postalCode = flowCursor.getStringOrDefault("addressStreetNo");
        company.city = flowCursor.getStringOrDefault("addressZip");
        company.country = flowCursor.getStringOrDefault("addressCity");
        company.phone = flowCursor.getStringOrDefault("addressCountryCode");
        company.email = flowCursor.getStringOrDefault("companyRoleId");
        company.website = flowCursor.getStringOrDefault("name");
        company.vatNumber = flowCursor.getStringOrDefault("contactPhoneNumber");
        company.registerNumber = flowCursor.getStringOrDefault("contactEmailAddress");
        company.description = flowCursor.getStringOrDefault("profileImageThumbnail");
        // A missing column (index -1) and SQL NULL are treated alike: the converter receives null
        // and decides the model value.
        int columnIndex = flowCursor.getColumnIndex("principalType");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            company.principalType = this.principalTypeConverter.getModelValue(flowCursor.getInt(columnIndex));
        } else {
            company.principalType = this.principalTypeConverter.getModelValue(null);
        }
        int columnIndex2 = flowCursor.getColumnIndex("principalState");
        if (columnIndex2 != -1 && !flowCursor.isNull(columnIndex2)) {
            company.principalState = this.principalStateConverter.getModelValue(flowCursor.getInt(columnIndex2));
        } else {
            company.principalState = this.principalStateConverter.getModelValue(null);
        }
        // A non-null value creates a new Principal that holds only the name; the Principal table
        // is not read here.
        int columnIndex3 = flowCursor.getColumnIndex("principalId_principalId");
        if (columnIndex3 != -1 && !flowCursor.isNull(columnIndex3)) {
            company.principal = new Principal();
            company.principal.setName(flowCursor.getString(columnIndex3));
        } else {
            company.principal = null;
        }
        int columnIndex4 = flowCursor.getColumnIndex("modificationDate");
        // The stored long is turned back into a Date by the same converter that produced it in the
        // bind methods.
        if (columnIndex4 != -1 && !flowCursor.isNull(columnIndex4)) {
            company.lastModified = this.dateConverter.getModelValue(flowCursor.getLong(columnIndex4));
        } else {
            company.lastModified = this.dateConverter.getModelValue(null);
        }
        int columnIndex5 = flowCursor.getColumnIndex("selfDispoNotification");
        // An absent or NULL flag reads as false; the 1 written by the bind methods reads as true.
        if (columnIndex5 == -1 || flowCursor.isNull(columnIndex5)) {
            company.selected = false;
        } else {
            company.selected = flowCursor.getBoolean(columnIndex5);
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allProperties;
    }

    @Override
    public final Company newInstance() {
        return new Company();
    }

    @Override
    public final void reloadRelationships(Company company, FlowCursor flowCursor) {
        // Rebuilds only the principal relation from a cursor, using the same rule as
        // loadFromCursor.
        int columnIndex = flowCursor.getColumnIndex("principalId_principalId");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            company.principal = new Principal();
            company.principal.setName(flowCursor.getString(columnIndex));
            return;
        }
        company.principal = null;
    }

    @Override
    public final boolean save(Company company) {
        // Both save overloads cache the object after the superclass save, whatever the returned
        // flag.
        boolean m0 = super.save(company);
        getModelCache().addModel(getCachingId(company), company);
        return m0;
    }

    @Override
    public final boolean save(Company company, DatabaseWrapper databaseWrapper) {
        boolean n0 = super.save(company, databaseWrapper);
        getModelCache().addModel(getCachingId(company), company);
        return n0;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        // Reads the raw key from a row so the cacheable loaders can find an existing instance
        // before building a new one.
        return flowCursor.getString(flowCursor.getColumnIndex("id"));
    }

    @Override
    public final boolean update(Company company, DatabaseWrapper databaseWrapper) {
        // The object is cached under its name after the update, whatever the returned flag.
        boolean t0 = super.update(company, databaseWrapper);
        getModelCache().addModel(getCachingId(company), company);
        return t0;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // INSERT OR IGNORE: a row whose `id` already exists leaves the stored row unchanged. The
        // 16 placeholders are filled by bindToInsertStatement with offset 0.
        return "INSERT OR IGNORE INTO `Company`(`id`,`addressStreet`,`addressStreetNo`,`addressZip`,`addressCity`,`addressCountryCode`,`companyRoleId`,`name`,`contactPhoneNumber`,`contactEmailAddress`,`profileImageThumbnail`,`principalType`,`principalState`,`principalId_principalId`,`modificationDate`,`selfDispoNotification`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // `id` is the primary key. The foreign key ties `principalId_principalId` to the Principal
        // table's `principalId`, and ON DELETE CASCADE removes the companies of a deleted
        // principal when SQLite enforces foreign keys. The referenced table name is looked up
        // through FlowManager each time this query is built.
        return "CREATE TABLE IF NOT EXISTS `Company`(`id` TEXT, `addressStreet` TEXT, `addressStreetNo` TEXT, `addressZip` TEXT, `addressCity` TEXT, `addressCountryCode` TEXT, `companyRoleId` TEXT, `name` TEXT, `contactPhoneNumber` TEXT, `contactEmailAddress` TEXT, `profileImageThumbnail` TEXT, `principalType` INTEGER, `principalState` INTEGER, `principalId_principalId` TEXT, `modificationDate` INTEGER, `selfDispoNotification` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`principalId_principalId`) REFERENCES " + FlowManager.getTableName(Principal.class) + "(`principalId`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // The single placeholder is filled with company.name by bindToDeleteStatement.
        return "DELETE FROM `Company` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`Company`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // UPDATE OR REPLACE with 17 placeholders: 16 SET values and the old `id` in the WHERE
        // clause, bound in that order by bindToUpdateStatement.
        return "UPDATE OR REPLACE `Company` SET `id`=?,`addressStreet`=?,`addressStreetNo`=?,`addressZip`=?,`addressCity`=?,`addressCountryCode`=?,`companyRoleId`=?,`name`=?,`contactPhoneNumber`=?,`contactEmailAddress`=?,`profileImageThumbnail`=?,`principalType`=?,`principalState`=?,`principalId_principalId`=?,`modificationDate`=?,`selfDispoNotification`=? WHERE `id`=?";
    }

    @Override
    public final ListModelLoader createListModelLoader() {
        // The list loader checks the model cache by the `id` value of each row, so repeated
        // queries can return the instances already cached.
        return new SingleKeyCacheableListModelLoader<Company>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        // The single loader uses the same cache lookup for one-row queries.
        return new SingleKeyCacheableModelLoader<Company>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Company.class;
    }

    @Override
    public final boolean cachingEnabled() {
        // Enabling caching is what makes the cache calls in the overrides above and the cacheable
        // loaders take effect.
        return true;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Company company) {
        // Binds the key used by the WHERE clause of getDeleteStatementQuery.
        databaseStatement.bindStringOrNull(1, company.name);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Company company, int i) {
        // Offset i shifts all 16 positions; with i = 0 they are 1 to 16, as
        // getCompiledStatementQuery expects, and with i = 16 they would be 17 to 32.
        databaseStatement.bindStringOrNull(i + 1, company.name);
        databaseStatement.bindStringOrNull(i + 2, company.street);
        databaseStatement.bindStringOrNull(i + 3, company.postalCode);
        databaseStatement.bindStringOrNull(i + 4, company.city);
        databaseStatement.bindStringOrNull(i + 5, company.country);
        databaseStatement.bindStringOrNull(i + 6, company.phone);
        databaseStatement.bindStringOrNull(i + 7, company.email);
        databaseStatement.bindStringOrNull(i + 8, company.website);
        databaseStatement.bindStringOrNull(i + 9, company.vatNumber);
        databaseStatement.bindStringOrNull(i + 10, company.registerNumber);
        databaseStatement.bindStringOrNull(i + 11, company.description);
        PrincipalType principal_type = company.principalType;
        Long l = null;
        // The enums are bound only through their converters, at positions i + 12 and i + 13; a
        // null enum binds NULL.
        databaseStatement.bindNumberOrNull(i + 12, principal_type != null ? this.principalTypeConverter.getDBValue(principal_type) : null);
        PrincipalState principal_state = company.principalState;
        databaseStatement.bindNumberOrNull(i + 13, principal_state != null ? this.principalStateConverter.getDBValue(principal_state) : null);
        Principal principal = company.principal;
        if (principal != null) {
            databaseStatement.bindStringOrNull(i + 14, principal.getName());
        } else {
            databaseStatement.bindNull(i + 14);
        }
        Date date = company.lastModified;
        if (date != null) {
            l = dateConverter.getDBValue(date);
        }
        // lastModified goes through dateConverter, and a null date leaves l null so NULL is bound.
        databaseStatement.bindNumberOrNull(i + 15, l);
        // The flag is stored as 1 or 0, the same encoding bindToUpdateStatement uses.
        databaseStatement.bindLong(i + 16, company.selected ? 1 : 0);
    }
}
