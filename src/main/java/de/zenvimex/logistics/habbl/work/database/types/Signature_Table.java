/*
 * Maps Signature objects to and from the SQLite table `Signature` for DBFlow. Static Property
 * fields name the eight columns for query building, and loadFromCursor copies a row into a model.
 * The bind methods fill the placeholders of the SQL strings returned further down, all in one
 * column order. A model cache keyed by id is kept in step: load, save, update and insert add the
 * model after the database call, and delete removes it first. The cacheable loaders read that same
 * id from cursors. The id column auto-increments, and a model counts as stored when its id is
 * positive.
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

public final class Signature_Table extends ModelAdapter<Signature> {
  /**
   * The database field "id"
   */
  public static final Property<Long> id = new Property<Long>(Signature.class, "id");

  /**
   * The database field "modificationDate"
   */
  public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<Long, Date>(Signature.class, "modificationDate", true,
  		new TypeConvertedProperty.TypeConverterGetter() {
			// The getter gets a class, asks FlowManager for that class's adapter and casts it to
			// Signature_Table, so it works only when the class resolves to this adapter. The
			// converter is read from the instance because dateConverter is set per instance in the
			// constructor.
			@Override
			public TypeConverter getTypeConverter(Class<?> typeConverterClass) {
				return ((Signature_Table)FlowManager.getInstanceAdapter(typeConverterClass)).dateConverter;
			}
		});

  /**
   * The database field "configId"
   */
  public static final Property<String> configId = new Property<String>(Signature.class, "configId");

  /**
   * The database field "agreementText"
   */
  public static final Property<String> agreementText = new Property<String>(Signature.class, "agreementText");

  /**
   * The database field "signee"
   */
  public static final Property<String> signee = new Property<String>(Signature.class, "signee");

  /**
   * The database field "uploadOk"
   */
  public static final Property<Boolean> uploadOk = new Property<Boolean>(Signature.class, "uploadOk");

  /**
   * The database field "filename"
   */
  public static final Property<String> filename = new Property<String>(Signature.class, "filename");

  /**
   * The database field "orientation"
   */
  public static final Property<Integer> orientation = new Property<Integer>(Signature.class, "orientation");

  /**
   * Order matches the column order of the CREATE, INSERT and UPDATE strings;
   * getAllColumnProperties hands out this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, modificationDate, configId, agreementText,
      signee, uploadOk, filename, orientation};

  /**
   * Index named signature_configId over configId alone; the false argument makes it non-unique.
   */
  public static final IndexProperty<Signature> configIdIndex = new IndexProperty<Signature>("signature_configId", false, Signature.class, configId);

  /**
   * Turns a Date into the epoch-millisecond Long stored in modificationDate and back;
   * loadFromCursor and both date-writing bind methods dereference it.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> idProperty = id;
  public static final Property<String> configIdProperty = configId;
  public static final IndexProperty<Signature> index_signature_configId = configIdIndex;
  public Signature_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter registered for Date is cast to DateConverter and must be in place
    // before any load or bind.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Signature> getModelClass() {
    return Signature.class;
  }

  @Override
  public final String getTableName() {
    return "`Signature`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String[] createCachingColumns() {
    // The cache key column is the backtick-quoted id, written the same way as in the SQL strings.
    return new String[] {"`id`"};
  }

  @Override
  protected final CacheableListModelSaver createListModelSaver() {
    // Wraps the saver from getModelSaver, which is built by createSingleModelSaver below.
    return new CacheableListModelSaver<Signature>(getModelSaver());
  }

  @Override
  public final boolean exists(Signature model, DatabaseWrapper wrapper) {
    // Decides insert versus update without a query: an id such as 5 counts as existing, while a
    // fresh Signature with id 0 counts as absent; the wrapper is not used.
    return model.id > 0;
  }

  @Override
  public final Object getCachingId(Signature model) {
    // The key is the boxed long id, the same value getCachingColumnValueFromCursor reads back from
    // a row.
    return getIdValue(model);
  }

  public final Object getIdValue(Signature model) {
    return model.id;
  }

  @Override
  public final Number getAutoIncrementingId(Signature model) {
    return model.id;
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // The auto-increment saver hands the new row id to updateAutoIncrement.
    return new AutoIncrementModelSaver<Signature>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Signature model) {
    // Builds the clause that selects this model's row, e.g. id = 7.
    OperatorGroup operatorGroup = OperatorGroup.clause();
    operatorGroup.and(id.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Signature model) {
    // getLongOrDefault gives 0 for a missing or NULL id, so such a row loads as not existing
    // according to exists().
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // A missing column or SQL NULL passes null to the converter instead of reading a long.
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    // String columns fall back to null when the column is missing or NULL.
    model.configId = cursor.getStringOrDefault("configId");
    model.agreementText = cursor.getStringOrDefault("agreementText");
    model.signee = cursor.getStringOrDefault("signee");
    // The uploadOk column is read into the field isSigned, and a missing column or NULL becomes
    // false.
    int index_isSigned = cursor.getColumnIndex("uploadOk");
    if (index_isSigned != -1 && !cursor.isNull(index_isSigned)) {
      model.isSigned = cursor.getBoolean(index_isSigned);
    } else {
      model.isSigned = false;
    }
    // The filename column feeds signatureFileName, and orientation falls back to 0 when it is
    // missing or NULL.
    model.signatureFileName = cursor.getStringOrDefault("filename");
    model.orientation = cursor.getIntOrDefault("orientation");
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement, Signature model) {
    // Fills the eight placeholders of getCompiledStatementQuery: id goes to position 1, and
    // bindToInsertStatement with start 1 puts the other seven columns at 2 to 8.
    databaseStatement.bindLong(1, model.id);
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Signature model) {
    // The only placeholder in getDeleteStatementQuery is the id.
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, Signature model, int start) {
    // Positions run from start+1 to start+7. With start 0 they fill the seven placeholders of
    // getInsertStatementQuery, and with start 1 they follow id in the compiled query. A null date
    // is bound as SQL NULL without calling the converter.
    databaseStatement.bindNumberOrNull(start + 1, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindStringOrNull(start + 2, model.configId);
    databaseStatement.bindStringOrNull(start + 3, model.agreementText);
    databaseStatement.bindStringOrNull(start + 4, model.signee);
    // The boolean is stored as 1 or 0 in the INTEGER column uploadOk, and loadFromCursor reads it
    // back with getBoolean.
    databaseStatement.bindLong(start + 5, model.isSigned ? 1L : 0L);
    databaseStatement.bindStringOrNull(start + 6, model.signatureFileName);
    databaseStatement.bindLong(start + 7, model.orientation);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Signature model) {
    // Nine placeholders: positions 1 to 8 are the SET values in column order and 9 is the WHERE
    // id, so id is bound twice with the same value.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindNumberOrNull(2, model.modificationDate != null ? dateConverter.getDBValue(model.modificationDate) : null);
    databaseStatement.bindStringOrNull(3, model.configId);
    databaseStatement.bindStringOrNull(4, model.agreementText);
    databaseStatement.bindStringOrNull(5, model.signee);
    databaseStatement.bindLong(6, model.isSigned ? 1L : 0L);
    databaseStatement.bindStringOrNull(7, model.signatureFileName);
    databaseStatement.bindLong(8, model.orientation);
    databaseStatement.bindLong(9, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Signature` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Used with bindToStatement; INSERT OR IGNORE skips a row whose id already exists instead of
    // failing.
    return "INSERT OR IGNORE INTO `Signature`(`id`,`modificationDate`,`configId`,`agreementText`,`signee`,`uploadOk`,`filename`,`orientation`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Dates and booleans are both stored as INTEGER columns.
    return "CREATE TABLE IF NOT EXISTS `Signature`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `agreementText` TEXT, `signee` TEXT, `uploadOk` INTEGER, `filename` TEXT, `orientation` INTEGER)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE lets the update overwrite a row that clashes with it on a constraint such as the
    // primary key.
    return "UPDATE OR REPLACE `Signature` SET `id`=?,`modificationDate`=?,`configId`=?,`agreementText`=?,`signee`=?,`uploadOk`=?,`filename`=?,`orientation`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns it; its seven placeholders match bindToInsertStatement with
    // start 0.
    return "INSERT OR IGNORE INTO `Signature`(`modificationDate`,`configId`,`agreementText`,`signee`,`uploadOk`,`filename`,`orientation`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final Signature newInstance() {
    return new Signature();
  }

  @Override
  public final void load(Signature model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // The model is cached after super.load has filled it, so the key is the loaded id.
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(Signature model, DatabaseWrapper wrapper) {
    boolean retVal = super.save(model, wrapper);
    // The model is cached whatever save returned, after save may have assigned a new id.
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final boolean update(Signature model, DatabaseWrapper wrapper) {
    boolean retVal = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final boolean delete(Signature model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, using the id that is still set on the
    // model.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean save(Signature model) {
    boolean retVal = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return retVal;
  }

  @Override
  public final long insert(Signature model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    // Cached after the insert, so the key is the id set through updateAutoIncrement.
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

    @Override
    public void updateAutoIncrement(Signature model, Number number) {
        // Narrows the Number passed in to a long and stores it as the model id.
        model.id = number.longValue();
    }

    @Override
    public Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads id by column name, so the cursor must include the id column.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public SingleModelLoader createSingleModelLoader() {
        // Both cacheable loaders look rows up in the model cache by the id from
        // getCachingColumnValueFromCursor.
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    @Override
    public ListModelLoader createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }


}
