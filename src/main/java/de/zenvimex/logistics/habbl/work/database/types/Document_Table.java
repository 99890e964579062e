/*
 * DBFlow ModelAdapter that maps Document objects to the `Document` SQLite table. It declares typed
 * column properties for queries, the SQL for create, insert, update and delete, and the binding
 * between model fields, statement parameters and cursor columns. Models are cached in memory by
 * id: insert, load, save and update add the model to the cache, delete evicts it, and both loaders
 * read through that cache. Dates are stored as long values through the DateConverter taken from
 * the database holder in the constructor. The id is an auto-increment key that is written back
 * into the model after an insert.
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

public final class Document_Table extends ModelAdapter<Document> {
  public static final Property<Long> idProperty =
      new Property<>(Document.class, "id");

  /**
   * The TypeConverterGetter resolves the Long-to-Date conversion through the adapter instance's
   * dateConverter. It is looked up via FlowManager when a query needs it, not captured at class
   * load.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty =
      new TypeConvertedProperty<Long, Date>(Document.class, "modificationDate", true,
          new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
          return ((Document_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
        }
      });

  public static final Property<String> configIdProperty =
      new Property<>(Document.class, "configId");

  public static final Property<String> fileUrlHashProperty =
      new Property<>(Document.class, "fileUrlHash");

  public static final Property<Boolean> allowShareProperty =
      new Property<>(Document.class, "allowShare");

  public static final Property<Integer> documentTypeProperty =
      new Property<>(Document.class, "documentType");

  private final DateConverter dateConverter;

  /**
   * Same order as the columns in the creation query and the compiled insert query.
   */
  public final static IProperty[] allProperties = { idProperty, modificationDateProperty, configIdProperty, fileUrlHashProperty, allowShareProperty, documentTypeProperty};

  /**
   * Non-unique index named document_configId over the configId column.
   */
  public final static IndexProperty<Document> configIdIndex = new IndexProperty<>("document_configId", false, Document.class, configIdProperty);


  // Other names the callers use for the same columns and indexes.
  public static final Property<String> fileUrlHash = fileUrlHashProperty;
  public static final IndexProperty<Document> index_document_configId = configIdIndex;
  public Document_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast expects the holder to register a DateConverter for Date. Every date bind and every
    // cursor read goes through this converter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Number getAutoIncrementingId(Document model) {
    // The id field serves as auto-increment value, primary key and cache key at once.
    return model.id;
  }

  @Override
  protected CacheableListModelSaver<Document> createListModelSaver() {
    return new CacheableListModelSaver<Document>(getModelSaver());
  }

  @Override
  public final boolean delete(Document model, DatabaseWrapper wrapper) {
    // The model is evicted from the cache before the row is deleted, and this happens whatever
    // super.delete returns.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  public final Object getIdValue(Document model) {
    return model.id;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Document model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A row is identified by its id alone.
    clause.and(idProperty.eq(model.id));
    return clause;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // AutoIncrementModelSaver uses the insert query without an id, then passes the generated key
    // to updateAutoIncrement.
    return new AutoIncrementModelSaver<Document>();
  }

  @Override
  public final long insert(Document model, DatabaseWrapper wrapper) {
    long count = super.insert(model, wrapper);
    // The model is cached after super.insert so that its caching id is the freshly assigned id.
    getModelCache().addModel(getCachingId(model), model);
    return count;
  }

  @Override
  public final void load(Document model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<Document>(getModelClass());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Document model) {
    // getLongOrDefault and the other OrDefault readers give the type's default when the column is
    // missing or NULL. A NULL modificationDate is still passed through the converter as null
    // rather than being skipped.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    model.fileUrlHash = cursor.getStringOrDefault("fileUrlHash");
    int index_allowShare = cursor.getColumnIndex("allowShare");
    if (index_allowShare != -1 && !cursor.isNull(index_allowShare)) {
      model.allowShare = cursor.getBoolean(index_allowShare);
    } else {
      // A missing or NULL allowShare column reads as false.
      model.allowShare = false;
    }
    model.documentType = cursor.getIntOrDefault("documentType");
  }

  @Override
  public final boolean save(Document model) {
    boolean result = super.save(model);
    // The model is cached after saving, whatever the save returned.
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final boolean save(Document model, DatabaseWrapper wrapper) {
    boolean result = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final boolean update(Document model, DatabaseWrapper wrapper) {
    boolean result = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return result;
  }

  @Override
  public final boolean exists(Document model, DatabaseWrapper wrapper) {
    // Existence is judged only from the in-memory id, with no query. Any positive id makes save
    // run an update; otherwise it inserts.
    return model.id > 0;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Document model) {
    // Binds the id at position 1. bindToInsertStatement with start 1 then fills positions 2–6,
    // matching the six-column compiled insert query.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String[] createCachingColumns() {
    // The cache is keyed by the id column only.
    return new String[]{"`id`"};
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
    // Reads the id column of a cursor row so the list loader can look up an already cached model.
    return flowCursor.getLong(flowCursor.getColumnIndex("id"));
  }

  /**
   * Bind order follows getUpdateStatementQuery(): six SET values, then the id again for the WHERE clause at index 7.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Document model) {
    statement.bindLong(1, model.id);
    Date modificationDate = model.modificationDate;
    // The date is stored as the converter's long value, and a null date binds NULL.
    statement.bindNumberOrNull(2, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindStringOrNull(3, model.configId);
    statement.bindStringOrNull(4, model.fileUrlHash);
    // Booleans are stored as the integers 1 and 0.
    statement.bindLong(5, model.allowShare ? 1L : 0L);
    statement.bindLong(6, model.documentType);
    statement.bindLong(7, model.id);
  }

  @Override
  public final String getTableName() {
    return "`Document`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // In SQLite, UPDATE OR REPLACE replaces a row that would violate a constraint instead of
    // failing.
    return "UPDATE OR REPLACE `Document` SET `id`=?,`modificationDate`=?,`configId`=?,`fileUrlHash`=?,`allowShare`=?,`documentType`=? WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Used together with bindToStatement, where the id is supplied explicitly. OR IGNORE leaves an
    // existing row with the same id untouched.
    return "INSERT OR IGNORE INTO `Document`(`id`,`modificationDate`,`configId`,`fileUrlHash`,`allowShare`,`documentType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Document`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `fileUrlHash` TEXT, `allowShare` INTEGER, `documentType` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Document` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // This insert leaves out `id` so that AUTOINCREMENT assigns it, and updateAutoIncrement then writes the new id
    // back into the model.
    return "INSERT OR IGNORE INTO `Document`(`modificationDate`,`configId`,`fileUrlHash`,`allowShare`,`documentType`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final boolean cachingEnabled() {
    // Turns on the per-id model cache that the insert, load, save, update and delete overrides
    // maintain.
    return true;
  }

  @Override
  public final void updateAutoIncrement(Document model, Number id) {
    // Stores the key generated by the auto-increment insert.
    model.id = id.longValue();
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // List queries also read through the id cache.
    return new SingleKeyCacheableListModelLoader<Document>(getModelClass());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Document model, int start) {
    Date modificationDate = model.modificationDate;
    // Fills positions start+1 to start+5. With start 0 these are the five placeholders of the
    // insert query; with start 1 they are slots 2–6, after the id.
    statement.bindNumberOrNull(start + 1, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    statement.bindStringOrNull(start + 2, model.configId);
    statement.bindStringOrNull(start + 3, model.fileUrlHash);
    statement.bindLong(start + 4, model.allowShare ? 1L : 0L);
    statement.bindLong(start + 5, model.documentType);
  }

  @Override
  public final Class getModelClass() {
    return Document.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final Document newInstance() {
    return new Document();
  }

  @Override
  public final Object getCachingId(Document model) {
    return getIdValue(model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Document model) {
    // Binds the single id placeholder of the delete query.
    statement.bindLong(1, model.id);
  }
}
