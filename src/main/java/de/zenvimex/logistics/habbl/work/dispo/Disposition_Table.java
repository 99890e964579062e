/*
 * DBFlow ModelAdapter that maps Disposition to the SQLite table `Disposition`, keyed by the TEXT
 * column id. The Property fields name the columns for queries. The bind methods fill prepared
 * statements in the same column order as the query strings, and loadFromCursor reads rows back
 * into a model. insert, load, save and update add the model to a cache keyed by id, and delete
 * removes it first. tourDate is stored as an INTEGER through the DateConverter taken from the
 * DatabaseHolder.
 */
package de.zenvimex.logistics.habbl.work.dispo;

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

import java.util.Date;

public final class Disposition_Table extends ModelAdapter<Disposition> {
  /**
   * Column handles for building queries; allColumns lists them in the statements' column order.
   */
  public static final Property<String> id = new Property<String>(Disposition.class, "id");

  public static final Property<Integer> dispoType = new Property<Integer>(Disposition.class, "dispoType");

  public static final Property<String> name = new Property<String>(Disposition.class, "name");

  /**
   * The static property cannot reach an instance field, so it looks up the registered
   * Disposition_Table and uses its dateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> tourDate = new TypeConvertedProperty<Long, Date>(Disposition.class, "tourDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((Disposition_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<String> tourInformation = new Property<String>(Disposition.class, "tourInformation");

  public static final Property<Boolean> selfDisposable = new Property<Boolean>(Disposition.class, "selfDisposable");

  public static final Property<String> owningIdentityPrincipalId = new Property<String>(Disposition.class, "owningIdentityPrincipalId");

  public static final Property<String> executingIdentityPrincipalId = new Property<String>(Disposition.class, "executingIdentityPrincipalId");

  public static final Property<Integer> tourState = new Property<Integer>(Disposition.class, "tourState");

  /**
   * The field onlyBarcodeAlpha maps to the column spelled onlyBarcodeApha. The queries and
   * loadFromCursor use that same spelling, so all of them must change together.
   */
  public static final Property<Boolean> onlyBarcodeAlpha = new Property<Boolean>(Disposition.class, "onlyBarcodeApha");

  public static final Property<Long> millis = new Property<Long>(Disposition.class, "millis");

  public static final Property<String> imageResourceName = new Property<String>(Disposition.class, "imageResourceName");

  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<String> companyName = owningIdentityPrincipalId;
  public Disposition_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Date must be a DateConverter, or this cast fails.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Disposition> getModelClass() {
    return Disposition.class;
  }

  @Override
  public final String getTableName() {
    return "`Disposition`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Disposition model) {
    // Binds the single placeholder of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
  }

  /**
   * Indices are offset by start. With start 0, id goes to 1 and imageResourceName to 12, matching
   * the column list in getCompiledStatementQuery. Booleans are stored as 1 or 0, and a null
   * tourDate is bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Disposition model, int start) {
    statement.bindStringOrNull(start + 1, model.id);
    statement.bindLong(start + 2, model.dispoType);
    statement.bindStringOrNull(start + 3, model.name);
    Date tmpTourDate = model.tourDate;
    statement.bindNumberOrNull(start + 4, tmpTourDate != null ? dateConverter.getDBValue(tmpTourDate) : null);
    statement.bindStringOrNull(start + 5, model.tourInformation);
    statement.bindLong(start + 6, model.selfDisposable ? 1L : 0L);
    statement.bindStringOrNull(start + 7, model.owningIdentityPrincipalId);
    statement.bindStringOrNull(start + 8, model.executingIdentityPrincipalId);
    statement.bindLong(start + 9, model.tourState);
    statement.bindLong(start + 10, model.onlyBarcodeAlpha ? 1L : 0L);
    statement.bindLong(start + 11, model.millis);
    statement.bindStringOrNull(start + 12, model.imageResourceName);
  }

  /**
   * The 12 SET values come first, then id again at 13 for the WHERE clause, so the row is located
   * by model.id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Disposition model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindLong(2, model.dispoType);
    statement.bindStringOrNull(3, model.name);
    Date tmpTourDate = model.tourDate;
    statement.bindNumberOrNull(4, tmpTourDate != null ? dateConverter.getDBValue(tmpTourDate) : null);
    statement.bindStringOrNull(5, model.tourInformation);
    statement.bindLong(6, model.selfDisposable ? 1L : 0L);
    statement.bindStringOrNull(7, model.owningIdentityPrincipalId);
    statement.bindStringOrNull(8, model.executingIdentityPrincipalId);
    statement.bindLong(9, model.tourState);
    statement.bindLong(10, model.onlyBarcodeAlpha ? 1L : 0L);
    statement.bindLong(11, model.millis);
    statement.bindStringOrNull(12, model.imageResourceName);
    statement.bindStringOrNull(13, model.id);
  }

  @Override
  public final boolean delete(Disposition model, DatabaseWrapper wrapper) {
    // The cache entry is dropped before the row delete runs, whatever its result.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean cachingEnabled() {
    // With caching on, models are kept by the id returned through getCachingId and
    // getCachingValue.
    return true;
  }

  public final Object getCachingValue(Disposition model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(Disposition model) {
    return getCachingValue(model);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Disposition model) {
    OperatorGroup operatorGroup = OperatorGroup.clause();
    operatorGroup.and(id.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final boolean exists(Disposition model, DatabaseWrapper wrapper) {
    // Counts rows matching the id clause; a count above zero means the row exists.
    return SQLite.selectCountOf().from(Disposition.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final long insert(Disposition model, DatabaseWrapper wrapper) {
    // The model is cached after the insert whatever rowId comes back.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final void load(Disposition model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(Disposition model, DatabaseWrapper wrapper) {
    // Both save overloads cache the model even when success is false.
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean save(Disposition model) {
    boolean success = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final boolean update(Disposition model, DatabaseWrapper wrapper) {
    boolean success = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return success;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // INSERT OR IGNORE leaves an existing row with the same id unchanged instead of failing.
    return "INSERT OR IGNORE INTO `Disposition`(`id`,`dispoType`,`name`,`tourDate`,`tourInformation`,`selfDisposable`,`owningIdentityPrincipalId`,`executingIdentityPrincipalId`,`tourState`,`onlyBarcodeApha`,`millis`,`imageResourceName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // UPDATE OR REPLACE resolves a constraint conflict by replacing the conflicting row.
    return "UPDATE OR REPLACE `Disposition` SET `id`=?,`dispoType`=?,`name`=?,`tourDate`=?,`tourInformation`=?,`selfDisposable`=?,`owningIdentityPrincipalId`=?,`executingIdentityPrincipalId`=?,`tourState`=?,`onlyBarcodeApha`=?,`millis`=?,`imageResourceName`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Disposition` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is the TEXT primary key, and tourDate and the booleans are stored as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `Disposition`(`id` TEXT, `dispoType` INTEGER, `name` TEXT, `tourDate` INTEGER, `tourInformation` TEXT, `selfDisposable` INTEGER, `owningIdentityPrincipalId` TEXT, `executingIdentityPrincipalId` TEXT, `tourState` INTEGER, `onlyBarcodeApha` INTEGER, `millis` INTEGER, `imageResourceName` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String[] createCachingColumns() {
    // Must name the same column that getCachingColumnValueFromCursor reads.
    return new String[]{"`id`"};
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Disposition model) {
    // The OrDefault getters fall back to a default when a column is absent, so partial projections
    // still load.
    model.id = cursor.getStringOrDefault("id");
    model.dispoType = cursor.getIntOrDefault("dispoType");
    model.name = cursor.getStringOrDefault("name");
    int index_tourDate = cursor.getColumnIndex("tourDate");
    // A missing or NULL tourDate column is passed to the converter as null rather than read as 0.
    if (index_tourDate != -1 && !cursor.isNull(index_tourDate)) {
      model.tourDate = dateConverter.getModelValue(cursor.getLong(index_tourDate));
    } else {
      model.tourDate = dateConverter.getModelValue(null);
    }
    model.tourInformation = cursor.getStringOrDefault("tourInformation");
    int index_selfDisposable = cursor.getColumnIndex("selfDisposable");
    // A missing or NULL boolean column loads as false.
    if (index_selfDisposable != -1 && !cursor.isNull(index_selfDisposable)) {
      model.selfDisposable = cursor.getBoolean(index_selfDisposable);
    } else {
      model.selfDisposable = false;
    }
    model.owningIdentityPrincipalId = cursor.getStringOrDefault("owningIdentityPrincipalId");
    model.executingIdentityPrincipalId = cursor.getStringOrDefault("executingIdentityPrincipalId");
    model.tourState = cursor.getIntOrDefault("tourState");
    int index_onlyBarcodeAlpha = cursor.getColumnIndex("onlyBarcodeApha");
    if (index_onlyBarcodeAlpha != -1 && !cursor.isNull(index_onlyBarcodeAlpha)) {
      model.onlyBarcodeAlpha = cursor.getBoolean(index_onlyBarcodeAlpha);
    } else {
      model.onlyBarcodeAlpha = false;
    }
    model.millis = cursor.getLongOrDefault("millis");
    model.imageResourceName = cursor.getStringOrDefault("imageResourceName");
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Supplies the key that the cacheable loaders below use to match a row to a cached model.
    return cursor.getString(cursor.getColumnIndex("id"));
  }

  @Override
  public final Disposition newInstance() {
    // Empty instance that the loaders fill through loadFromCursor.
    return new Disposition();
  }

  @Override
  public final SingleModelLoader<Disposition> createSingleModelLoader() {
    // Single-key cacheable loaders, matching the one caching column, id.
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }

  @Override
  public final ListModelLoader<Disposition> createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  protected CacheableListModelSaver<Disposition> createListModelSaver() {
    // Wraps this adapter's model saver in DBFlow's cacheable list saver for saving lists.
    return new CacheableListModelSaver<>(getModelSaver());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  /**
   * The order must match the column order in the insert, update and creation queries.
   */
  public static final IProperty[] allColumns = {id, dispoType, name, tourDate, tourInformation, selfDisposable, owningIdentityPrincipalId, executingIdentityPrincipalId, tourState, onlyBarcodeAlpha, millis, imageResourceName};
}
