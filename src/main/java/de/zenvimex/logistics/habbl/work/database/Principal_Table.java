/*
 * Maps Principal objects to the Principal SQLite table for DBFlow. It supplies the SQL text,
 * statement binding and cursor loading, a model cache keyed by the principalId column, and
 * converters for the type, state and date columns. The model's getters bind to columns in order:
 * getName goes to principalId, getDescription to name, getPhone and getEmail to the two contact
 * columns, and getAddress and getCode to the two profile image columns. loadFromCursor applies the
 * same mapping in reverse. Linkage and company are stored only as their keys, the linkage id and
 * the company name, in foreign-key columns that cascade on delete.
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

import java.util.Date;

public final class Principal_Table extends ModelAdapter<Principal> {
    public static final Property principalIdProperty = new Property(Principal.class, "principalId");
    public static final Property nameProperty = new Property(Principal.class, "name");
    public static final Property contactPhoneNumberProperty = new Property(Principal.class, "contactPhoneNumber");
    public static final Property contactEmailAddressProperty = new Property(Principal.class, "contactEmailAddress");
    public static final Property profileImageFileIdProperty = new Property(Principal.class, "profileImageFileId");
    public static final Property profileImageThumbnailProperty = new Property(Principal.class, "profileImageThumbnail");
    /**
     * The getter fetches the converter from the registered Principal_Table instance when the
     * property needs it, so query values are compared in their stored integer form.
     */
    public static final TypeConvertedProperty principalTypeProperty = new TypeConvertedProperty(Principal.class, "principalType", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class databaseDefinition) {
            return ((Principal_Table) FlowManager.getInstanceAdapter(databaseDefinition)).principalTypeConverter;
        }
    });
    public static final TypeConvertedProperty principalStateProperty = new TypeConvertedProperty(Principal.class, "principalState", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class databaseDefinition) {
            return ((Principal_Table) FlowManager.getInstanceAdapter(databaseDefinition)).principalStateConverter;
        }
    });
    /**
     * Foreign-key columns carry the _id suffix; the related objects behind them are stored only by
     * their key.
     */
    public static final Property linkageIdProperty = new Property(Principal.class, "linkageId_id");
    public static final Property companyIdProperty = new Property(Principal.class, "companyId_id");
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(Principal.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class databaseDefinition) {
            return ((Principal_Table) FlowManager.getInstanceAdapter(databaseDefinition)).dateConverter;
        }
    });

    /**
     * Order matches the columns of the creation query and the compiled insert.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {principalIdProperty, nameProperty, contactPhoneNumberProperty, contactEmailAddressProperty, profileImageFileIdProperty, profileImageThumbnailProperty, principalTypeProperty, principalStateProperty, linkageIdProperty, companyIdProperty, modificationDateProperty};


    // Other names the callers use for the same columns and indexes.
    public static final Property id = principalIdProperty;
    /**
     * A second name for the key column, alongside the id alias; the next three names point to the
     * two foreign-key columns.
     */
    public static final Property principalId = principalIdProperty;
    public static final Property linkageId = linkageIdProperty;
    public static final Property linkageId_id = linkageIdProperty;
    public static final Property companyId_id = companyIdProperty;
    public Principal_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        TypeConverter typeConverter;
		
		// The Date converter is taken from the holder rather than created here; the cast fails if
		// the holder's converter for Date is of another class.
		typeConverter = holder.getTypeConverterForClass(Date.class);
		dateConverter = (DateConverter) typeConverter;
		
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Principal newInstance() {
        return new Principal();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Principal model) {

        // Placeholders 1 to 11 fill the SET list in column order and 12 fills the WHERE
        // principalId; both the new key and the match key come from getName.
        statement.bindStringOrNull(1, model.getName());
        statement.bindStringOrNull(2, model.getDescription());
        statement.bindStringOrNull(3, model.getPhone());
        statement.bindStringOrNull(4, model.getEmail());
        statement.bindStringOrNull(5, model.getAddress());
        statement.bindStringOrNull(6, model.getCode());
        // A null type, state or date binds SQL NULL; otherwise the converter's numeric form is
        // stored.
        statement.bindNumberOrNull(7, model.getType() != null ? principalTypeConverter.getDBValue(model.getType()) : null);
        statement.bindNumberOrNull(8, model.getState() != null ? principalStateConverter.getDBValue(model.getState()) : null);
        if (model.getLinkage() != null) {
            // Only the linkage's id is written, and a missing linkage stores NULL in the foreign
            // key.
            statement.bindLong(9, model.getLinkage().getLinkageId());
        } else {
            statement.bindNull(9);
        }
        if (model.getCompany() != null) {
            // The company is referenced by its name field, which is stored in companyId_id.
            statement.bindStringOrNull(10, model.getCompany().name);
        } else {
            statement.bindNull(10);
        }
        statement.bindNumberOrNull(11, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
        statement.bindStringOrNull(12, model.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Principal model, int start) {

        // With start 0, the eleven values fill placeholders 1 to 11 of the compiled insert, in the
        // same column order as the update.
        statement.bindStringOrNull(start + 1, model.getName());
        statement.bindStringOrNull(start + 2, model.getDescription());
        statement.bindStringOrNull(start + 3, model.getPhone());
        statement.bindStringOrNull(start + 4, model.getEmail());
        statement.bindStringOrNull(start + 5, model.getAddress());
        statement.bindStringOrNull(start + 6, model.getCode());
        statement.bindNumberOrNull(start + 7, model.getType() != null ? principalTypeConverter.getDBValue(model.getType()) : null);
        statement.bindNumberOrNull(start + 8, model.getState() != null ? principalStateConverter.getDBValue(model.getState()) : null);
        if (model.getLinkage() != null) {
            statement.bindLong(start + 9, model.getLinkage().getLinkageId());
        } else {
            statement.bindNull(start + 9);
        }
        if (model.getCompany() != null) {
            statement.bindStringOrNull(start + 10, model.getCompany().name);
        } else {
            statement.bindNull(start + 10);
        }
        statement.bindNumberOrNull(start + 11, model.getModificationDate() != null ? dateConverter.getDBValue(model.getModificationDate()) : null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCreationQuery() {
        // The foreign keys point at the id column of the Linkage and Company tables, whose names
        // FlowManager resolves when the query is built. When SQLite enforces foreign keys,
        // deleting a referenced row also deletes its principals.
        return "CREATE TABLE IF NOT EXISTS `Principal`(`principalId` TEXT, `name` TEXT, `contactPhoneNumber` TEXT, `contactEmailAddress` TEXT, `profileImageFileId` TEXT, `profileImageThumbnail` TEXT, `principalType` INTEGER, `principalState` INTEGER, `linkageId_id` INTEGER, `companyId_id` TEXT, `modificationDate` INTEGER, PRIMARY KEY(`principalId`), FOREIGN KEY(`linkageId_id`) REFERENCES " + FlowManager.getTableName(Linkage.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`companyId_id`)" + " REFERENCES " + FlowManager.getTableName(Company.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCompiledStatementQuery() {
        // A row whose principalId already exists is left unchanged instead of raising an error.
        return "INSERT OR IGNORE INTO `Principal`(`principalId`,`name`,`contactPhoneNumber`,`contactEmailAddress`,`profileImageFileId`,`profileImageThumbnail`,`principalType`,`principalState`,`linkageId_id`,`companyId_id`,`modificationDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE removes another row that would conflict with the updated key instead of
        // failing the statement.
        return "UPDATE OR REPLACE `Principal` SET `principalId`=?,`name`=?,`contactPhoneNumber`=?,`contactEmailAddress`=?,`profileImageFileId`=?,`profileImageThumbnail`=?,`principalType`=?,`principalState`=?,`linkageId_id`=?,`companyId_id`=?,`modificationDate`=? WHERE `principalId`=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Principal` WHERE `principalId`=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Principal model) {
        // The key comes from getName, the same value bound to principalId on insert.
        statement.bindStringOrNull(1, model.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getCachingId(Principal model) {
        return getIdValue(model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String[] createCachingColumns() {
        // The single cache key column, holding the same value getIdValue returns.
        return new String[]{"`principalId`"};
    }

    /**
     * Value of the primary key, used as the cache key of a principal.
     */
    public final Object getIdValue(Principal model) {
        // getName supplies the principalId column, so it serves as the key for the cache, the
        // WHERE clause and the delete.
        return model.getName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Principal model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches at most one row, since principalId is the primary key.
        clause.and(principalIdProperty.eq(model.getName()));
        return clause;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Class getModelClass() {
        return Principal.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTableName() {
        return "`Principal`";
    }

    /**
     * These converters are created per adapter, unlike dateConverter, which the constructor takes
     * from the holder.
     */
    private final PrincipalTypeTypeConverter principalTypeConverter = new PrincipalTypeTypeConverter();
    private final PrincipalStateTypeConverter principalStateConverter = new PrincipalStateTypeConverter();
    private final DateConverter dateConverter;

    /**
     * {@inheritDoc}
     */
    @Override
    protected CacheableListModelSaver<Principal> createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {

        // Reads the key as a string so the cacheable loaders can reuse a cached Principal for this
        // row.
        return cursor.getString(cursor.getColumnIndex("principalId"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SingleModelLoader<Principal> createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ListModelLoader<Principal> createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean update(Principal model, DatabaseWrapper wrapper) {
        boolean modelResult = super.update(model, wrapper);
        // The cache is refreshed after the write, under the getName key.
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long insert(Principal model, DatabaseWrapper wrapper) {
        long modelResult = super.insert(model, wrapper);
        // Added after the insert so the cache holds the object just written.
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean save(Principal model) {
        boolean modelResult = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean save(Principal model, DatabaseWrapper wrapper) {
        boolean modelResult = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean exists(Principal model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Principal.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Principal model) {
        // Reverses the binding: principalId fills the name, name fills the description, and so on
        // through the profile image columns.
        model.setName(cursor.getStringOrDefault("principalId"));
        model.setDescription(cursor.getStringOrDefault("name"));
        model.setPhone(cursor.getStringOrDefault("contactPhoneNumber"));
        model.setEmail(cursor.getStringOrDefault("contactEmailAddress"));
        model.setAddress(cursor.getStringOrDefault("profileImageFileId"));
        model.setCode(cursor.getStringOrDefault("profileImageThumbnail"));
        int index_PrincipalType = cursor.getColumnIndex("principalType");
        // A missing or NULL column is still passed through the converter as null, so the converter
        // decides the model's value in that case.
        if (index_PrincipalType != -1 && !cursor.isNull(index_PrincipalType)) {
            model.setType(principalTypeConverter.getModelValue(cursor.getInt(index_PrincipalType)));
        } else {
            model.setType(principalTypeConverter.getModelValue(null));
        }
        int index_PrincipalState = cursor.getColumnIndex("principalState");
        if (index_PrincipalState != -1 && !cursor.isNull(index_PrincipalState)) {
            model.setState(principalStateConverter.getModelValue(cursor.getInt(index_PrincipalState)));
        } else {
            model.setState(principalStateConverter.getModelValue(null));
        }
        int index_linkagelinkageId = cursor.getColumnIndex("linkageId_id");
        if (index_linkagelinkageId != -1 && !cursor.isNull(index_linkagelinkageId)) {
            // Builds a Linkage that holds only the stored id.
            model.setLinkage(new Linkage());
            model.getLinkage().setLinkageId(cursor.getLong(index_linkagelinkageId));
        } else {
            model.setLinkage(null);
        }
        int index_companyname = cursor.getColumnIndex("companyId_id");
        if (index_companyname != -1 && !cursor.isNull(index_companyname)) {
            // Likewise builds a Company that carries just the name read from companyId_id.
            model.setCompany(new Company());
            model.getCompany().name = cursor.getString(index_companyname);
        } else {
            model.setCompany(null);
        }
        int index_ModificationDate = cursor.getColumnIndex("modificationDate");
        if (index_ModificationDate != -1 && !cursor.isNull(index_ModificationDate)) {
            // The stored integer is turned back into a Date by the converter taken from the
            // holder.
            model.setModificationDate(dateConverter.getModelValue(cursor.getLong(index_ModificationDate)));
        } else {
            model.setModificationDate(dateConverter.getModelValue(null));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean delete(Principal model, DatabaseWrapper wrapper) {
        // Evicts by key first, so even a failed delete leaves no cached copy.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void load(Principal model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        // The entry is keyed by the getName value of the reloaded object.
        getModelCache().addModel(getCachingId(model), model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reloadRelationships(Principal model, FlowCursor cursor) {
        // Repeats only the relationship part of loadFromCursor, rebuilding the linkage and company
        // objects from their key columns.
        int index_linkagelinkageId = cursor.getColumnIndex("linkageId_id");
        if (index_linkagelinkageId != -1 && !cursor.isNull(index_linkagelinkageId)) {
            model.setLinkage(new Linkage());
            model.getLinkage().setLinkageId(cursor.getLong(index_linkagelinkageId));
        } else {
            model.setLinkage(null);
        }
        int index_companyname = cursor.getColumnIndex("companyId_id");
        if (index_companyname != -1 && !cursor.isNull(index_companyname)) {
            model.setCompany(new Company());
            model.getCompany().name = cursor.getString(index_companyname);
        } else {
            model.setCompany(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, so changing its elements changes it for every
        // caller.
        return ALL_COLUMN_PROPERTIES;
    }
}
