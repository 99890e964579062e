/*
 * Maps HyperLink models to the `HyperLink` SQLite table for DBFlow. Static properties name the
 * columns for queries, the bind methods fill prepared statements in the column order of the SQL
 * strings below, and loadFromCursor reads rows back. Every save, update, insert and load also puts
 * the model into the adapter's model cache keyed by id, and delete evicts it first, so cached
 * instances follow the rows. The id is an autoincrement key: a model counts as existing only when
 * its id is positive, and the generated id is written back through updateAutoIncrement. Dates pass
 * through the DateConverter taken from the database holder.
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

public final class HyperLink_Table extends ModelAdapter<HyperLink> {
 /** Primary Key **/
 public static final Property<Long> idProperty = new Property<Long>(HyperLink.class, "id");

 /**
  * The converter is looked up lazily from the registered adapter for the model class, so this
  * property can only convert values once FlowManager has built this adapter and its constructor
  * has set dateConverter.
  */
 public static final TypeConvertedProperty<Long,Date> modificationDateProperty =
 new TypeConvertedProperty<Long,Date>(HyperLink.class, "modificationDate", true,
 new TypeConvertedProperty.TypeConverterGetter() {
  @Override
  public TypeConverter getTypeConverter(Class<?> modelClass) {
   return ((HyperLink_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
  }
 });

 public static final Property<String> configIdProperty = new Property<String>(HyperLink.class, "configId");

 public static final Property<String> urlProperty = new Property<String>(HyperLink.class, "url");

 public static final Property<Boolean> hideUrlProperty = new Property<Boolean>(HyperLink.class, "hideUrl");

 /**
  * Order matches the column lists in getCompiledStatementQuery and getCreationQuery.
  */
 public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idProperty,modificationDateProperty,configIdProperty,urlProperty,hideUrlProperty};

 /**
  * Non-unique index named hyperlink_configId over the configId column only.
  */
 public static final IndexProperty<HyperLink> configIdIndex = new IndexProperty<HyperLink>("hyperlink_configId", false, HyperLink.class, configIdProperty);

 private final DateConverter dateConverter;


 // Other names the callers use for the same columns and indexes.
 public static final IndexProperty<HyperLink> index_hyperlink_configId = configIdIndex;
 /**
  * Takes the Date converter registered in the holder and casts it to DateConverter, so a different
  * converter type registered for Date would throw a ClassCastException here.
  */
 public HyperLink_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition){
  super(databaseDefinition);
  dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
 }

 @Override
 protected CacheableListModelSaver<HyperLink> createListModelSaver() {
  return new CacheableListModelSaver<HyperLink>(getModelSaver());
 }

 /**
  * The cached instance is evicted before the row is deleted, so it is gone from the cache even
  * when the delete returns false.
  */
 @Override
 public final boolean delete(HyperLink model, DatabaseWrapper wrapper) {
  getModelCache().removeModel(getCachingId(model));
  return super.delete(model, wrapper);
 }

 /**
  * No database lookup: a model whose id is 0 or less is treated as new, so saving it inserts
  * rather than updates.
  */
 @Override
 public final boolean exists(HyperLink model, DatabaseWrapper wrapper) {
  return model.id > 0;
 }

 @Override
 public final String[] createCachingColumns() {
  return new String[]{"`id`"};
 }

 @Override
 public final Number getAutoIncrementingId(HyperLink model) {
  return model.id;
 }

 @Override
 public final Object getCachingId(HyperLink model) {
  return getId(model);
 }
 
 public final Object getId(HyperLink model) {
  return model.id;
 }

 @Override
 public final ModelSaver createSingleModelSaver() {
  return new AutoIncrementModelSaver<HyperLink>();
 }

 @Override
 public final void bindToDeleteStatement(DatabaseStatement statement, HyperLink model) {
  // Binds the id to the single placeholder of getDeleteStatementQuery.
  statement.bindLong(1, model.id);
 }

 /**
  * Fills the four non-id columns at positions start+1 to start+4. With start 0 these are the
  * placeholders of getInsertStatementQuery, which leaves id to the autoincrement. A null date
  * binds SQL NULL, and hideUrl is stored as 1 or 0.
  */
 @Override
 public final void bindToInsertStatement(DatabaseStatement statement, HyperLink model, int start) {
  Date v_modificationDate = model.modificationDate;
  statement.bindNumberOrNull(1 + start,v_modificationDate != null ? dateConverter.getDBValue(v_modificationDate) : null);
  statement.bindStringOrNull(2 + start,model.configId);
  statement.bindStringOrNull(3 + start,model.url);
  statement.bindLong(4 + start, model.hideUrl ? 1L : 0L);
 }

 /**
  * Matches the six placeholders of getUpdateStatementQuery: position 1 sets id, 2 to 5 the other
  * columns, and 6 is the id in the WHERE clause, so the same id is bound twice.
  */
 @Override
 public final void bindToUpdateStatement(DatabaseStatement statement, HyperLink model) {
  statement.bindLong(1,model.id);
  Date v_modificationDate = model.modificationDate;
  statement.bindNumberOrNull(1 + 1,v_modificationDate != null ? dateConverter.getDBValue(v_modificationDate) : null);
  statement.bindStringOrNull(2 + 1,model.configId);
  statement.bindStringOrNull(3 + 1,model.url);
  statement.bindLong(4 + 1, model.hideUrl ? 1L : 0L);
  statement.bindLong(5 + 1, model.id);
 }

 /**
  * Columns are looked up by name, so a column missing from the cursor leaves the cursor's default.
  * A missing or NULL modificationDate is handed to the converter as null, and a missing or NULL
  * hideUrl becomes false.
  */
 @Override
 public final void loadFromCursor(FlowCursor cursor, HyperLink model) {
  model.id = cursor.getLongOrDefault("id");
  int index_modificationDate = cursor.getColumnIndex("modificationDate");
  if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
   model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
  } else {
   model.modificationDate = dateConverter.getModelValue(null);
  }
  model.configId = cursor.getStringOrDefault("configId");
  model.url = cursor.getStringOrDefault("url");
  int index_hideUrl = cursor.getColumnIndex("hideUrl");
  if(index_hideUrl != -1 && !cursor.isNull(index_hideUrl)) {
   model.hideUrl = cursor.getBoolean(index_hideUrl);
  } else {
   model.hideUrl = false;
  }
 }

 /**
  * The cache entry is added whatever the write returned, keyed by the id the model holds once
  * super.save has finished.
  */
 @Override
 public final boolean save(HyperLink model) {
  boolean retval = super.save(model);
  getModelCache().addModel(getCachingId(model), model);
  return retval;
 }

 @Override
 public final boolean save(HyperLink model, DatabaseWrapper wrapper) {
  boolean retval = super.save(model, wrapper);
  getModelCache().addModel(getCachingId(model), model);
  return retval;
 }

 @Override
 public final boolean update(HyperLink model, DatabaseWrapper wrapper) {
  boolean retval = super.update(model, wrapper);
  getModelCache().addModel(getCachingId(model), model);
  return retval;
 }

 /**
  * The cache key is read after the insert, so a freshly generated id set through
  * updateAutoIncrement becomes the key rather than the earlier 0.
  */
 @Override
 public final long insert(HyperLink model, DatabaseWrapper wrapper) {
  long rowId = super.insert(model, wrapper);
  getModelCache().addModel(getCachingId(model), model);
  return rowId;
 }

 @Override
 public final void load(HyperLink model, DatabaseWrapper wrapper) {
  super.load(model, wrapper);
  getModelCache().addModel(getCachingId(model), model);
 }

 @Override
 public final boolean cachingEnabled() {
  return true;
 }

 /**
  * Reads the id column so the cacheable loaders can look up an already cached model for a row.
  */
 @Override
 public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
  return flowCursor.getLong(flowCursor.getColumnIndex("id"));
 }

 @Override
 public final void updateAutoIncrement(HyperLink model, Number id) {
  model.id = id.longValue();
 }

 /**
  * Used with getCompiledStatementQuery, whose five placeholders start with id: id goes to position
  * 1, and bindToInsertStatement with start 1 fills positions 2 to 5.
  */
 @Override
 public final void bindToStatement(DatabaseStatement statement, HyperLink model) {
  statement.bindLong(1, model.id);
  bindToInsertStatement(statement, model, 1);
 }

 /**
  * INSERT OR IGNORE makes SQLite skip a row that would violate a constraint, such as an existing
  * id, instead of raising an error.
  */
 @Override
 public final String getCompiledStatementQuery() {
  return "INSERT OR IGNORE INTO `HyperLink`(`id`,`modificationDate`,`configId`,`url`,`hideUrl`) VALUES (?,?,?,?,?)";
 }

 @Override
 public final String getCreationQuery() {
  return "CREATE TABLE IF NOT EXISTS `HyperLink`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `url` TEXT, `hideUrl` INTEGER)";
 }

 @Override
 public final String getDeleteStatementQuery() {
  return "DELETE FROM `HyperLink` WHERE `id`=?";
 }

 @Override
 public final String getInsertStatementQuery() {
  return "INSERT OR IGNORE INTO `HyperLink`(`modificationDate`,`configId`,`url`,`hideUrl`) VALUES (?,?,?,?)";
 }

 @Override
 public final String getUpdateStatementQuery() {
  // UPDATE OR REPLACE lets SQLite resolve a constraint conflict by deleting the conflicting row
  // before applying the update.
  return "UPDATE OR REPLACE `HyperLink` SET `id`=?,`modificationDate`=?,`configId`=?,`url`=?,`hideUrl`=? WHERE `id`=?";
 }

 @Override
 public final SingleModelLoader createSingleModelLoader() {
  // Both loaders are the key-cached variants, matching cachingEnabled and the single `id` caching
  // column.
  return new SingleKeyCacheableModelLoader<HyperLink>(getModelClass());
 }

 @Override
 public final ListModelLoader createListModelLoader() {
  return new SingleKeyCacheableListModelLoader<HyperLink>(getModelClass());
 }

 @Override
 public final OperatorGroup getPrimaryConditionClause(HyperLink model) {
  // Identifies a row by id alone, the same key the delete and update WHERE clauses use.
  OperatorGroup clause = OperatorGroup.clause();
  clause.and(idProperty.eq(model.id));
  return clause;
 }

 @Override
 public final IProperty[] getAllColumnProperties() {
  return ALL_COLUMN_PROPERTIES;
 }

 @Override
 public final Class<HyperLink> getModelClass() {
  return HyperLink.class;
 }

 @Override
 public final HyperLink newInstance() {
  return new HyperLink();
 }

 @Override
 public final String getTableName() {
  return "`HyperLink`";
 }

}
