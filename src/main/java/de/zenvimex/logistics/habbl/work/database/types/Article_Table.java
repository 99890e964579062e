/*
 * Maps Article onto the `Article` SQLite table for DBFlow. It supplies the SQL text, binds fields
 * to statement parameters, reads cursor rows back into fields and keeps a model cache keyed on id.
 * Every insert, save, update and delete also cascades to BarcodeItem and KvState through
 * Article.queryBarcodeItems and queryKvStates, so the child rows follow whatever the article's
 * lists hold, loaded from the database when they are null. Loading a row preloads both child
 * lists. Field and column names differ in places: hiddenAreas is stored in hideAreaFlag and the
 * dimension fields in articleDimension* columns.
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

public final class Article_Table extends ModelAdapter<Article> {
    public static final Property idProperty = new Property(Article.class, "id");
    /**
     * The Date column goes through the DateConverter that belongs to this adapter, looked up when
     * the converter is first needed rather than at class load.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty(Article.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class databaseType) {
            return ((Article_Table) FlowManager.getInstanceAdapter(databaseType)).dateConverter;
        }
    });
    public static final Property configIdProperty = new Property(Article.class, "configId");
    public static final Property articleNumberProperty = new Property(Article.class, "articleNumber");
    public static final Property articleDescriptionProperty = new Property(Article.class, "articleDescription");
    public static final Property articleQuantityProperty = new Property(Article.class, "articleQuantity");
    public static final Property articleQuantityUnitProperty = new Property(Article.class, "articleQuantityUnit");
    public static final Property articleWeightProperty = new Property(Article.class, "articleWeight");
    public static final Property articleWeightUnitProperty = new Property(Article.class, "articleWeightUnit");
    /**
     * Property names are column names, so these four use the articleDimension* spelling and not
     * the field names.
     */
    public static final Property dimensionLengthProperty = new Property(Article.class, "articleDimensionLength");
    public static final Property dimensionWidthProperty = new Property(Article.class, "articleDimensionWidth");
    public static final Property dimensionHeightProperty = new Property(Article.class, "articleDimensionHeight");
    public static final Property dimensionUnitProperty = new Property(Article.class, "articleDimensionUnit");
    public static final Property numberOfPackagesProperty = new Property(Article.class, "numberOfPackages");
    /**
     * Column hideAreaFlag holds the hiddenAreas field.
     */
    public static final Property hideAreaFlagProperty = new Property(Article.class, "hideAreaFlag");
    public static final Property defaultAreaProperty = new Property(Article.class, "defaultArea");
    /**
     * Order matches the column order of the full insert and update statements.
     */
    public static final IProperty[] allColumns = new IProperty[]{idProperty, modificationDateProperty, configIdProperty, articleNumberProperty, articleDescriptionProperty, articleQuantityProperty, articleQuantityUnitProperty, articleWeightProperty, articleWeightUnitProperty, dimensionLengthProperty, dimensionWidthProperty, dimensionHeightProperty, dimensionUnitProperty, numberOfPackagesProperty, hideAreaFlagProperty, defaultAreaProperty};
    /**
     * Non-unique index on configId, named article_configId.
     */
    public static final IndexProperty<Article> configIdIndex = new IndexProperty<>("article_configId", false, Article.class, configIdProperty);
    /**
     * Converts Date to and from the numeric value stored in modificationDate; taken from the
     * holder in the constructor.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final IndexProperty index_article_configId = configIdIndex;
    /**
     * The holder must have a converter registered for Date, because the cast here expects a
     * DateConverter.
     */
    public Article_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    /**
     * List saves are built on the single-model saver from createSingleModelSaver.
     */
    @Override
    protected CacheableListModelSaver createListModelSaver() {
        return new CacheableListModelSaver(getModelSaver());
    }

    @Override
    public final boolean delete(Article model, DatabaseWrapper wrapper) {
        getModelCache().removeModel(getCachingId(model));
        boolean retValue = super.delete(model, wrapper);
        if (model.queryBarcodeItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).deleteAll(model.queryBarcodeItems(wrapper), wrapper);
        }
        model.setBarcodeItems(null);
        if (model.queryKvStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).deleteAll(model.queryKvStates(wrapper), wrapper);
        }
        model.setKvStates(null);
        return retValue;
    }

    @Override
    public final boolean exists(Article model, DatabaseWrapper wrapper) {
        return model.id > 0;
    }

    @Override
    public final String[] createCachingColumns() {
        return new String[]{"`id`"};
    }

    @Override
    public final Number getAutoIncrementingId(Article model) {
        return Long.valueOf(model.id);
    }

    public final Object getIdValue(Article model) {
        return Long.valueOf(model.id);
    }

    @Override
    public final Object getCachingId(Article model) {
        return getIdValue(model);
    }

    @Override
    public final ModelSaver createSingleModelSaver() {
        return new AutoIncrementModelSaver();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Article model) {
        OperatorGroup operatorGroup = OperatorGroup.clause();
        operatorGroup.and(idProperty.eq(Long.valueOf(model.id)));
        return operatorGroup;
    }

    @Override
    public final long insert(Article model, DatabaseWrapper wrapper) {
        long retValue = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.queryBarcodeItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).insertAll(model.queryBarcodeItems(wrapper), wrapper);
        }
        if (model.queryKvStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).insertAll(model.queryKvStates(wrapper), wrapper);
        }
        return retValue;
    }

    @Override
    public final void load(Article model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Article model) {
        model.id = cursor.getLongOrDefault("id");
        int index_modificationDate = cursor.getColumnIndex("modificationDate");
        // A missing column (index -1) or a SQL NULL both pass null to the converter.
        if (index_modificationDate == -1 || cursor.isNull(index_modificationDate)) {
            model.modificationDate = (Date) this.dateConverter.getModelValue(null);
        } else {
            model.modificationDate = (Date) this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_modificationDate)));
        }
        model.configId = cursor.getStringOrDefault("configId");
        model.articleNumber = cursor.getStringOrDefault("articleNumber");
        model.articleDescription = cursor.getStringOrDefault("articleDescription");
        model.articleQuantity = cursor.getFloatOrDefault("articleQuantity");
        model.articleQuantityUnit = cursor.getStringOrDefault("articleQuantityUnit");
        model.articleWeight = cursor.getFloatOrDefault("articleWeight");
        model.articleWeightUnit = cursor.getStringOrDefault("articleWeightUnit");
        model.dimensionLength = cursor.getFloatOrDefault("articleDimensionLength");
        model.dimensionWidth = cursor.getFloatOrDefault("articleDimensionWidth");
        model.dimensionHeight = cursor.getFloatOrDefault("articleDimensionHeight");
        model.dimensionUnit = cursor.getStringOrDefault("articleDimensionUnit");
        model.numberOfPackages = cursor.getIntOrDefault("numberOfPackages");
        // Column hideAreaFlag fills hiddenAreas.
        model.hiddenAreas = cursor.getIntOrDefault("hideAreaFlag");
        model.defaultArea = cursor.getIntOrDefault("defaultArea");
        // The child lists are loaded through the writable database for the BarcodeItem table, not
        // the cursor's own wrapper. They load only if the lists are still null.
        DatabaseWrapper tempWrapper = FlowManager.getWritableDatabaseForTable(BarcodeItem.class);
        model.queryBarcodeItems(tempWrapper);
        model.queryKvStates(tempWrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumns;
    }

    @Override
    public final Article newInstance() {
        return new Article();
    }

    @Override
    public final boolean save(Article model) {
        boolean retValue = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        DatabaseWrapper tempWrapper = FlowManager.getWritableDatabaseForTable(BarcodeItem.class);
        if (model.queryBarcodeItems(tempWrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.queryBarcodeItems(tempWrapper));
        }
        if (model.queryKvStates(tempWrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.queryKvStates(tempWrapper));
        }
        return retValue;
    }

    @Override
    public final boolean save(Article model, DatabaseWrapper wrapper) {
        boolean retValue = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.queryBarcodeItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).saveAll(model.queryBarcodeItems(wrapper), wrapper);
        }
        if (model.queryKvStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).saveAll(model.queryKvStates(wrapper), wrapper);
        }
        return retValue;
    }

    @Override
    public final boolean update(Article model, DatabaseWrapper wrapper) {
        boolean retValue = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        if (model.queryBarcodeItems(wrapper) != null) {
            FlowManager.getModelAdapter(BarcodeItem.class).updateAll(model.queryBarcodeItems(wrapper), wrapper);
        }
        if (model.queryKvStates(wrapper) != null) {
            FlowManager.getModelAdapter(KvState.class).updateAll(model.queryKvStates(wrapper), wrapper);
        }
        return retValue;
    }

    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
        return Long.valueOf(flowCursor.getLong(flowCursor.getColumnIndex("id")));
    }

    @Override
    public final void updateAutoIncrement(Article model, Number number) {
        model.id = number.longValue();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `Article`(`id`,`modificationDate`,`configId`,`articleNumber`,`articleDescription`,`articleQuantity`,`articleQuantityUnit`,`articleWeight`,`articleWeightUnit`,`articleDimensionLength`,`articleDimensionWidth`,`articleDimensionHeight`,`articleDimensionUnit`,`numberOfPackages`,`hideAreaFlag`,`defaultArea`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Article`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `articleNumber` TEXT, `articleDescription` TEXT, `articleQuantity` REAL, `articleQuantityUnit` TEXT, `articleWeight` REAL, `articleWeightUnit` TEXT, `articleDimensionLength` REAL, `articleDimensionWidth` REAL, `articleDimensionHeight` REAL, `articleDimensionUnit` TEXT, `numberOfPackages` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Article` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `Article`(`modificationDate`,`configId`,`articleNumber`,`articleDescription`,`articleQuantity`,`articleQuantityUnit`,`articleWeight`,`articleWeightUnit`,`articleDimensionLength`,`articleDimensionWidth`,`articleDimensionHeight`,`articleDimensionUnit`,`numberOfPackages`,`hideAreaFlag`,`defaultArea`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Article`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `Article` SET `id`=?,`modificationDate`=?,`configId`=?,`articleNumber`=?,`articleDescription`=?,`articleQuantity`=?,`articleQuantityUnit`=?,`articleWeight`=?,`articleWeightUnit`=?,`articleDimensionLength`=?,`articleDimensionWidth`=?,`articleDimensionHeight`=?,`articleDimensionUnit`=?,`numberOfPackages`=?,`hideAreaFlag`=?,`defaultArea`=? WHERE `id`=?";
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
        return Article.class;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Article model) {
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Article model, int start) {
        Date date = model.modificationDate;
        databaseStatement.bindNumberOrNull(start + 1, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindStringOrNull(start + 2, model.configId);
        databaseStatement.bindStringOrNull(start + 3, model.articleNumber);
        databaseStatement.bindStringOrNull(start + 4, model.articleDescription);
        databaseStatement.bindDouble(start + 5, model.articleQuantity);
        databaseStatement.bindStringOrNull(start + 6, model.articleQuantityUnit);
        databaseStatement.bindDouble(start + 7, model.articleWeight);
        databaseStatement.bindStringOrNull(start + 8, model.articleWeightUnit);
        databaseStatement.bindDouble(start + 9, model.dimensionLength);
        databaseStatement.bindDouble(start + 10, model.dimensionWidth);
        databaseStatement.bindDouble(start + 11, model.dimensionHeight);
        databaseStatement.bindStringOrNull(start + 12, model.dimensionUnit);
        databaseStatement.bindLong(start + 13, (long) model.numberOfPackages);
        databaseStatement.bindLong(start + 14, (long) model.hiddenAreas);
        databaseStatement.bindLong(start + 15, (long) model.defaultArea);
    }

    @Override
    public final boolean cachingEnabled() {
        return true;
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, Article model) {
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Article model) {
        databaseStatement.bindLong(1, model.id);
        Date date = model.modificationDate;
        databaseStatement.bindNumberOrNull(2, date != null ? this.dateConverter.getDBValue(date) : null);
        databaseStatement.bindStringOrNull(3, model.configId);
        databaseStatement.bindStringOrNull(4, model.articleNumber);
        databaseStatement.bindStringOrNull(5, model.articleDescription);
        databaseStatement.bindDouble(6, model.articleQuantity);
        databaseStatement.bindStringOrNull(7, model.articleQuantityUnit);
        databaseStatement.bindDouble(8, model.articleWeight);
        databaseStatement.bindStringOrNull(9, model.articleWeightUnit);
        databaseStatement.bindDouble(10, model.dimensionLength);
        databaseStatement.bindDouble(11, model.dimensionWidth);
        databaseStatement.bindDouble(12, model.dimensionHeight);
        databaseStatement.bindStringOrNull(13, model.dimensionUnit);
        databaseStatement.bindLong(14, (long) model.numberOfPackages);
        databaseStatement.bindLong(15, (long) model.hiddenAreas);
        databaseStatement.bindLong(16, (long) model.defaultArea);
        databaseStatement.bindLong(17, model.id);
    }
}
