/*
 * Maps ChecklistItem objects to the SQLite table `ChecklistItem` through DBFlow. The static
 * properties name its ten columns for queries, the SQL strings define the table and its insert,
 * update and delete statements, and the bind methods fill those placeholders in the same column
 * order. loadFromCursor() turns a row back into a model and rebuilds the checklist reference as a
 * Checklist that holds only its id. Every save, update, insert and load override first calls the
 * base adapter and then puts the model into the model cache under its id, while delete drops the
 * cache entry first. The date and boolean converters come from the database holder at
 * construction, and the bind code, the load code and the static converted properties all share
 * them.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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
 * The adapter has cachingEnabled() set to true, so saved and loaded models also live in DBFlow's
 * model cache, keyed on the id column.
 */
public final class ChecklistItem_Table extends ModelAdapter<ChecklistItem> {

  /**
   * Primary Key
   */
  public static final Property id = new Property(ChecklistItem.class, "id");

  /**
   * The converter is an instance field that the constructor sets, so this static getter reaches it
   * through the adapter instance that FlowManager has registered for the model class.
   */
  public static final TypeConvertedProperty modificationDate = new TypeConvertedProperty(ChecklistItem.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class ovarType) {
        return ((ChecklistItem_Table)FlowManager.getInstanceAdapter(ovarType)).dateConverter;
      }
    });

  public static final Property configId = new Property(ChecklistItem.class, "configId");

  public static final Property itemKey = new Property(ChecklistItem.class, "itemKey");

  public static final Property title = new Property(ChecklistItem.class, "title");

  /**
   * Stored as an INTEGER produced by the shared BooleanConverter, which is resolved through the
   * adapter instance as for modificationDate.
   */
  public static final TypeConvertedProperty checked = new TypeConvertedProperty(ChecklistItem.class, "checked", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class ovarType) {
        return ((ChecklistItem_Table)FlowManager.getInstanceAdapter(ovarType)).booleanConverter;
      }
    });

  /**
   * This uses the same BooleanConverter as checked, so both columns share one encoding.
   */
  public static final TypeConvertedProperty isNullable = new TypeConvertedProperty(ChecklistItem.class, "isNullable", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class ovarType) {
        return ((ChecklistItem_Table)FlowManager.getInstanceAdapter(ovarType)).booleanConverter;
      }
    });

  /**
   * Foreign-key column that holds the owning Checklist's id. On the model side it becomes a
   * Checklist reference (see loadFromCursor()).
   */
  public static final Property checklistId_id = new Property(ChecklistItem.class, "checklistId_id");

  public static final Property key = new Property(ChecklistItem.class, "key");

  public static final Property siwdTheme = new Property(ChecklistItem.class, "siwdTheme");

  /**
   * The order matches the column order of the compiled insert and the creation query.
   * getAllColumnProperties() returns this array itself, not a copy.
   */
  public static final IProperty[] allColumns = new IProperty[] {id,modificationDate,configId,itemKey,title,checked,isNullable,checklistId_id,key,siwdTheme};

  /**
   * A non-unique index (second argument false) over configId alone, named checklistitem_configId.
   */
  public static final IndexProperty<ChecklistItem> configIdIndex = new IndexProperty<ChecklistItem>("checklistitem_configId", false, ChecklistItem.class, configId);

  /**
   * Set once in the constructor from the holder. The modificationDate property's getter also reads
   * it through the adapter instance.
   */
  private final DateConverter dateConverter;

  /**
   * Shared by checked and isNullable, on both the bind path and the load path.
   */
  private final BooleanConverter booleanConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property idProperty = id;
  public static final Property configIdProperty = configId;
  public static final Property checklistIdProperty = checklistId_id;
  public static final IndexProperty<ChecklistItem> index_checklistitem_configId = configIdIndex;
  /**
   * The holder must supply a DateConverter for Date and a BooleanConverter for Boolean. A
   * different converter class registered for either type makes the cast throw ClassCastException.
   */
  public ChecklistItem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    booleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<ChecklistItem> getModelClass() {
    return ChecklistItem.class;
  }

  @Override
  public final String getTableName() {
    // The name comes back already wrapped in backticks, so callers can splice it into SQL without
    // quoting it.
    return "`ChecklistItem`";
  }

  /**
   * This statement includes `id` and has 10 placeholders, filled by bindToStatement(), which binds id at 1 and
   * the other columns at 2..10. With OR IGNORE, a row whose id already exists is skipped silently,
   * not overwritten.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `ChecklistItem`(`id`,`modificationDate`,`configId`,`itemKey`,`title`,`checked`,`isNullable`,`checklistId_id`,`key`,`siwdTheme`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * This statement has no `id` column, so SQLite assigns it through AUTOINCREMENT. It has 9
   * placeholders, filled by bindToInsertStatement() with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `ChecklistItem`(`modificationDate`,`configId`,`itemKey`,`title`,`checked`,`isNullable`,`checklistId_id`,`key`,`siwdTheme`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  /**
   * There are 11 placeholders: 10 for the SET list and the last one for the WHERE id, all bound in
   * bindToUpdateStatement().
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `ChecklistItem` SET `id`=?,`modificationDate`=?,`configId`=?,`itemKey`=?,`title`=?,`checked`=?,`isNullable`=?,`checklistId_id`=?,`key`=?,`siwdTheme`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChecklistItem` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The foreign key declares NO ACTION on update and delete, so item rows are not removed by
    // this schema. The Checklist adapter's delete() handles that. The referenced table name is
    // resolved from FlowManager each time the query is built.
    return "CREATE TABLE IF NOT EXISTS `ChecklistItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `itemKey` TEXT, `title` TEXT, `checked` INTEGER, `isNullable` INTEGER, `checklistId_id` INTEGER, `key` TEXT, `siwdTheme` INTEGER, FOREIGN KEY(`checklistId_id`) REFERENCES " + FlowManager.getTableName(Checklist.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  protected CacheableListModelSaver<ChecklistItem> createListModelSaver() {
    // List saves reuse the single-model saver returned by getModelSaver().
    return new CacheableListModelSaver<>(getModelSaver());
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // A loader for lists of rows that uses the single id caching column to match rows against
    // cached models.
    return new SingleKeyCacheableListModelLoader<ChecklistItem>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    // The single-row counterpart of the list loader, keyed on id in the same way.
    return new SingleKeyCacheableModelLoader<ChecklistItem>(getModelClass());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChecklistItem model) {
    // The delete statement has one placeholder, the id.
    statement.bindLong(1, model.id);
  }

  /**
   * Binds the nine non-id columns at positions start+1 .. start+9. With start 0 this fills the
   * getInsertStatementQuery() insert. With start 1, called from bindToStatement(), id stays at 1 and the rest fill 2..10.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChecklistItem model, int start) {
    // The date passes through the DateConverter. A null date binds SQL NULL at position start+1.
    Long temp_modificationDate = null;
    Date date_modificationDate = model.modificationDate;
    if (date_modificationDate != null) {
      temp_modificationDate = dateConverter.getDBValue(date_modificationDate);
    }
    if (temp_modificationDate != null) {
      statement.bindNumberOrNull(1 + start, temp_modificationDate);
    } else {
      statement.bindNumberOrNull(1 + start,null);
    }
    // configId is read as a field, while the other columns use getters. A null value binds NULL.
    statement.bindStringOrNull(2 + start, model.configId);
    // A null itemKey is written as an empty string, and loadFromCursor() reads a missing value back as "". Null
    // therefore does not survive a save/load round trip.
    if (model.getItemKey() != null) {
      statement.bindString(3 + start, model.getItemKey());
    } else {
      statement.bindString(3 + start, "");
    }
    statement.bindStringOrNull(4 + start, model.getTitle());
    Integer temp_checked = null;
    Boolean bool_checked = model.isChecked();
    if (bool_checked != null) {
      temp_checked = booleanConverter.getDBValue(bool_checked);
    }
    if (temp_checked != null) {
      statement.bindNumberOrNull(5 + start, temp_checked);
    } else {
      statement.bindNumberOrNull(5 + start,null);
    }
    Integer temp_isNullable = null;
    Boolean bool_isNullable = model.isNullable();
    if (bool_isNullable != null) {
      temp_isNullable = booleanConverter.getDBValue(bool_isNullable);
    }
    if (temp_isNullable != null) {
      statement.bindNumberOrNull(6 + start, temp_isNullable);
    } else {
      statement.bindNumberOrNull(6 + start,null);
    }
    // Only the referenced Checklist's id is stored. A null reference binds NULL, so the row has no
    // owning checklist.
    if (model.getChecklistId() != null) {
      statement.bindLong(7 + start, model.getChecklistId().id);
    } else {
      statement.bindNull(7 + start);
    }
    // Like itemKey, a null key is stored as "", and loadFromCursor() reads it back as "".
    if (model.getKey() != null) {
      statement.bindString(8 + start, model.getKey());
    } else {
      statement.bindString(8 + start, "");
    }
    // A null siwdTheme binds NULL. getIntOrDefault(..., null) later reads it back as null, not 0.
    if (model.getSiwdTheme() != null) {
      statement.bindNumberOrNull(9 + start, model.getSiwdTheme());
    } else {
      statement.bindNumberOrNull(9 + start,null);
    }
  }

  /**
   * Id goes first, then the other columns are shifted by one. This matches the column order of
   * getCompiledStatementQuery().
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, ChecklistItem model) {
    // Example: with start 1, configId lands at 2+1 = 3 and siwdTheme at 9+1 = 10, the last of the
    // ten placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * The bind positions are: id at 1, the columns at 2..10, and id again at 11 for the WHERE
   * clause. If the column list in getUpdateStatementQuery() changes, every index here shifts.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChecklistItem model) {
    // The id placed in the SET list is the same value bound at 11 for WHERE, so the key is
    // rewritten unchanged.
    statement.bindLong(1, model.id);
    Long temp_modificationDate = null;
    Date date_modificationDate = model.modificationDate;
    if (date_modificationDate != null) {
      temp_modificationDate = dateConverter.getDBValue(date_modificationDate);
    }
    if (temp_modificationDate != null) {
      statement.bindNumberOrNull(2, temp_modificationDate);
    } else {
      statement.bindNumberOrNull(2,null);
    }
    statement.bindStringOrNull(3, model.configId);
    // The empty-string rule matches bindToInsertStatement(), so insert and update store a null
    // itemKey the same way.
    if (model.getItemKey() != null) {
      statement.bindString(4, model.getItemKey());
    } else {
      statement.bindString(4, "");
    }
    statement.bindStringOrNull(5, model.getTitle());
    Integer temp_checked = null;
    Boolean bool_checked = model.isChecked();
    if (bool_checked != null) {
      temp_checked = booleanConverter.getDBValue(bool_checked);
    }
    if (temp_checked != null) {
      statement.bindNumberOrNull(6, temp_checked);
    } else {
      statement.bindNumberOrNull(6,null);
    }
    Integer temp_isNullable = null;
    Boolean bool_isNullable = model.isNullable();
    if (bool_isNullable != null) {
      temp_isNullable = booleanConverter.getDBValue(bool_isNullable);
    }
    if (temp_isNullable != null) {
      statement.bindNumberOrNull(7, temp_isNullable);
    } else {
      statement.bindNumberOrNull(7,null);
    }
    if (model.getChecklistId() != null) {
      statement.bindLong(8, model.getChecklistId().id);
    } else {
      statement.bindNull(8);
    }
    if (model.getKey() != null) {
      statement.bindString(9, model.getKey());
    } else {
      statement.bindString(9, "");
    }
    if (model.getSiwdTheme() != null) {
      statement.bindNumberOrNull(10, model.getSiwdTheme());
    } else {
      statement.bindNumberOrNull(10,null);
    }
    // This must be the same model.id as position 1. The WHERE clause selects the row by it.
    statement.bindLong(11, model.id);
  }

  @Override
  public final boolean delete(ChecklistItem model, DatabaseWrapper wrapper) {
    // The cache entry goes first, while model.id still names the row being deleted.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final String[] createCachingColumns() {
    // This single caching column matches getCachingId(), which returns model.id.
    return new String[]{"`id`"};
  }

  @Override
  public final boolean exists(ChecklistItem model, DatabaseWrapper wrapper) {
    // No query is run: any id above 0 counts as stored. For example, id 0 gives false and id 17
    // gives true, even if row 17 is no longer in the table.
    return model.id > 0;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChecklistItem model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the single id column, so the condition is just id = model.id.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChecklistItem model) {
    // A missing or NULL id falls back to the cursor's default value.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    // The index is -1 when the projection lacks the column. In that case, and for a NULL value,
    // null is passed to the converter.
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    // The "" default pairs with the empty-string write in bindToInsertStatement() and bindToUpdateStatement().
    model.setItemKey(cursor.getStringOrDefault("itemKey", ""));
    model.setTitle(cursor.getStringOrDefault("title"));
    int index_checked = cursor.getColumnIndex("checked");
    // A missing or NULL checked column is passed to the converter as null, not read as an int.
    if (index_checked != -1 && !cursor.isNull(index_checked)) {
      model.setChecked(booleanConverter.getModelValue(cursor.getInt(index_checked)));
    } else {
      model.setChecked(booleanConverter.getModelValue(null));
    }
    int index_isNullable = cursor.getColumnIndex("isNullable");
    if (index_isNullable != -1 && !cursor.isNull(index_isNullable)) {
      model.setNullable(booleanConverter.getModelValue(cursor.getInt(index_isNullable)));
    } else {
      model.setNullable(booleanConverter.getModelValue(null));
    }
    int index_checklistId_id = cursor.getColumnIndex("checklistId_id");
    if (index_checklistId_id != -1 && !cursor.isNull(index_checklistId_id)) {
      // A fresh Checklist stub gets only its id from this row. Its other fields are not loaded
      // here.
      model.setChecklistId(new Checklist());
      model.getChecklistId().id = cursor.getLong(index_checklistId_id);
    } else {
      model.setChecklistId(null);
    }
    model.setKey(cursor.getStringOrDefault("key", ""));
    // The null default keeps a missing or NULL siwdTheme as null.
    model.setSiwdTheme(cursor.getIntOrDefault("siwdTheme", null));
  }

  /**
   * This repeats only the foreign-key part of loadFromCursor(). It sets the checklist reference from the cursor
   * without touching the other fields.
   */
  @Override
  public final void reloadRelationships(ChecklistItem model, FlowCursor cursor) {
    int index_checklistId_id = cursor.getColumnIndex("checklistId_id");
    if (index_checklistId_id != -1 && !cursor.isNull(index_checklistId_id)) {
      model.setChecklistId(new Checklist());
      model.getChecklistId().id = cursor.getLong(index_checklistId_id);
    } else {
      model.setChecklistId(null);
    }
  }

  @Override
  public final boolean save(ChecklistItem model, DatabaseWrapper wrapper) {
    // The cache put comes after super.save() because an insert may assign the id that
    // getCachingId() reads. The model is cached whatever value successful holds.
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final void load(ChecklistItem model, DatabaseWrapper wrapper) {
    // The base load fills the model from its row, and only then is the model cached under its id.
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final boolean save(ChecklistItem model) {
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final boolean update(ChecklistItem model, DatabaseWrapper wrapper) {
    // The model is cached after the update whatever value successful holds.
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return successful;
  }

  @Override
  public final long insert(ChecklistItem model, DatabaseWrapper wrapper) {
    // After the base insert the model carries its row id, which becomes the cache key.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return rowId;
  }

  @Override
  public final Number getAutoIncrementingId(ChecklistItem model) {
    // Returns the id boxed as a Long. A value of 0 means no row id has been assigned yet.
    return model.id;
  }

  @Override
  public final ChecklistItem newInstance() {
    return new ChecklistItem();
  }

  @Override
  public final void updateAutoIncrement(ChecklistItem model, Number id) {
    // Stores the generated row id into model.id, narrowing any Number to long.
    model.id = id.longValue();
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // The id column is looked up by name, so the cursor must include it.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    // The auto-increment saver writes generated ids back through updateAutoIncrement().
    return new AutoIncrementModelSaver<ChecklistItem>();
  }

  @Override
  public final Object getCachingId(ChecklistItem model) {
    // The cache key equals the id column value, which matches createCachingColumns().
    return getIdValue(model);
  }

  public final Object getIdValue(ChecklistItem model) {
    return model.id;
  }

}
