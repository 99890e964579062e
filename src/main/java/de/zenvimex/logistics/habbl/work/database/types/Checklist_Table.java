/*
 * Maps Checklist objects to the `Checklist` SQLite table through DBFlow and carries each write
 * over to the checklist's items. Several columns map to differently named accessors: title to
 * label, checkboxType to type, and showItemsAsChips to the quick-choice flag, and the three flags
 * are stored as 1 or 0. Each save, update, insert or delete first handles the checklist row and
 * its cache entry, then passes whatever loadItems() returns to the ChecklistItem adapter for the
 * matching bulk operation. Reading a row also calls loadItems(). The model cache is keyed by id,
 * as it is for items.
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

public final class Checklist_Table extends ModelAdapter<Checklist> {

  /**
   * Primary Key
   */
  public static final Property id = new Property(Checklist.class, "id");

  /**
   * The converter is an instance field, so this static getter fetches it through the registered
   * adapter instance.
   */
  public static final TypeConvertedProperty modificationDate = new TypeConvertedProperty(Checklist.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class ovarType) {
        return ((Checklist_Table)FlowManager.getInstanceAdapter(ovarType)).dateConverter;
      }
    });

  public static final Property configId = new Property(Checklist.class, "configId");

  public static final Property title = new Property(Checklist.class, "title");

  /**
   * Holds the model's type, written with getType() and read back with setType().
   */
  public static final Property checkboxType = new Property(Checklist.class, "checkboxType");

  public static final Property isRetractable = new Property(Checklist.class, "isRetractable");

  public static final Property isConfirmationDuty = new Property(Checklist.class, "isConfirmationDuty");

  /**
   * Holds the model's quick-choice flag (isQuickChoice()/setQuickChoice()).
   */
  public static final Property showItemsAsChips = new Property(Checklist.class, "showItemsAsChips");

  /**
   * The order matches the compiled insert and the creation query, with id first.
   */
  public static final IProperty[] allColumns = new IProperty[] {id,modificationDate,configId,title,checkboxType,isRetractable,isConfirmationDuty,showItemsAsChips};

  /**
   * A non-unique index over configId, named checklist_configId.
   */
  public static final IndexProperty<Checklist> configIdIndex = new IndexProperty<Checklist>("checklist_configId", false, Checklist.class, configId);

  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property idProperty = id;
  public static final Property configIdProperty = configId;
  public static final IndexProperty<Checklist> index_checklist_configId = configIdIndex;
  /**
   * The holder must supply a DateConverter for Date. Any other converter class makes the cast
   * throw.
   */
  public Checklist_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Checklist> getModelClass() {
    return Checklist.class;
  }

  @Override
  public final String getTableName() {
    return "`Checklist`";
  }

  /**
   * This statement has 8 placeholders, id first, filled by bindToStatement(). A conflicting id is skipped
   * because of OR IGNORE.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Checklist`(`id`,`modificationDate`,`configId`,`title`,`checkboxType`,`isRetractable`,`isConfirmationDuty`,`showItemsAsChips`) VALUES (?,?,?,?,?,?,?,?)";
  }

  /**
   * This statement has 7 placeholders and no id, filled by bindToInsertStatement() with start 0. The id comes from
   * AUTOINCREMENT.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `Checklist`(`modificationDate`,`configId`,`title`,`checkboxType`,`isRetractable`,`isConfirmationDuty`,`showItemsAsChips`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * There are 9 placeholders, and the last is the WHERE id bound in bindToUpdateStatement().
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `Checklist` SET `id`=?,`modificationDate`=?,`configId`=?,`title`=?,`checkboxType`=?,`isRetractable`=?,`isConfirmationDuty`=?,`showItemsAsChips`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Checklist` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // This table declares no foreign keys. Items point here through their checklistId_id column.
    return "CREATE TABLE IF NOT EXISTS `Checklist`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `title` TEXT, `checkboxType` TEXT, `isRetractable` INTEGER, `isConfirmationDuty` INTEGER, `showItemsAsChips` INTEGER)";
  }

  @Override
  protected CacheableListModelSaver<Checklist> createListModelSaver() {
    // List saves reuse the single-model saver returned by getModelSaver().
    return new CacheableListModelSaver<>(getModelSaver());
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    return new SingleKeyCacheableListModelLoader<Checklist>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<Checklist>(getModelClass());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Checklist model) {
    // The delete statement's only placeholder is the id.
    statement.bindLong(1, model.id);
  }

  /**
   * Binds the seven non-id columns at start+1 through start+7. start is 0 for the insert statement
   * and 1 when called from bindToStatement(). For example, start 1 puts showItemsAsChips at 7+1 =
   * 8.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Checklist model, int start) {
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
    statement.bindStringOrNull(2 + start, model.configId);
    // The title column takes the model's label.
    statement.bindStringOrNull(3 + start, model.getLabel());
    statement.bindStringOrNull(4 + start, model.getType());
    // The flags are primitive and never NULL: true binds 1 and false binds 0.
    statement.bindLong(5 + start, model.isRetractable() ? 1L : 0L);
    statement.bindLong(6 + start, model.isConfirmationDuty() ? 1L : 0L);
    statement.bindLong(7 + start, model.isQuickChoice() ? 1L : 0L);
  }

  /**
   * Id is bound at 1 and the rest at 2..8, matching getCompiledStatementQuery().
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Checklist model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Checklist model) {
    // The positions are id at 1, the columns at 2 through 8, and id again at 9 for the WHERE
    // clause.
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
    statement.bindStringOrNull(4, model.getLabel());
    statement.bindStringOrNull(5, model.getType());
    statement.bindLong(6, model.isRetractable() ? 1L : 0L);
    statement.bindLong(7, model.isConfirmationDuty() ? 1L : 0L);
    statement.bindLong(8, model.isQuickChoice() ? 1L : 0L);
    statement.bindLong(9, model.id);
  }

  @Override
  public final boolean delete(Checklist model, DatabaseWrapper wrapper) {
    // The cache entry goes first, while model.id still names the row.
    getModelCache().removeModel(getCachingId(model));
    boolean successful = super.delete(model, wrapper);
    // loadItems(wrapper) is called twice, once for the null check and once for the list given to
    // deleteAll(). The items go after the checklist row, since their foreign key is declared ON
    // DELETE NO ACTION.
    if (model.loadItems(wrapper) != null) {
      FlowManager.getModelAdapter(ChecklistItem.class).deleteAll(model.loadItems(wrapper), wrapper);
    }
    // We delete associations
    model.setItems(null);
    return successful;
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final String[] createCachingColumns() {
    return new String[]{"`id`"};
  }

  @Override
  public final boolean exists(Checklist model, DatabaseWrapper wrapper) {
    // No query is run: any id above 0 counts as stored, so id 0 leads a save toward insert.
    return model.id > 0;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Checklist model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Checklist model) {
    // A missing or NULL id falls back to the cursor's default value.
    model.id = cursor.getLongOrDefault("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.getModelValue(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.getModelValue(null);
    }
    model.configId = cursor.getStringOrDefault("configId");
    // The title column fills the model's label.
    model.setLabel(cursor.getStringOrDefault("title"));
    model.setType(cursor.getStringOrDefault("checkboxType"));
    int index_isRetractable = cursor.getColumnIndex("isRetractable");
    if (index_isRetractable != -1 && !cursor.isNull(index_isRetractable)) {
      // The INTEGER is read as a boolean. A missing or NULL column gives false, so the flags never
      // stay unset.
      model.setRetractable(cursor.getBoolean(index_isRetractable));
    } else {
      model.setRetractable(false);
    }
    int index_isConfirmationDuty = cursor.getColumnIndex("isConfirmationDuty");
    if (index_isConfirmationDuty != -1 && !cursor.isNull(index_isConfirmationDuty)) {
      model.setConfirmationDuty(cursor.getBoolean(index_isConfirmationDuty));
    } else {
      model.setConfirmationDuty(false);
    }
    int index_showItemsAsChips = cursor.getColumnIndex("showItemsAsChips");
    if (index_showItemsAsChips != -1 && !cursor.isNull(index_showItemsAsChips)) {
      model.setQuickChoice(cursor.getBoolean(index_showItemsAsChips));
    } else {
      model.setQuickChoice(false);
    }
    // Every row read also calls loadItems() on the ChecklistItem table's writable database, so
    // loading n checklists makes n such calls.
    model.loadItems(FlowManager.getWritableDatabaseForTable(ChecklistItem.class));
  }

  @Override
  public final Checklist newInstance() {
    return new Checklist();
  }

  @Override
  public final boolean save(Checklist model) {
    // The checklist is written and cached before its items. This overload takes no wrapper and
    // uses the ChecklistItem table's writable database instead.
    boolean successful = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    if (model.loadItems(FlowManager.getWritableDatabaseForTable(ChecklistItem.class)) != null) {
      FlowManager.getModelAdapter(ChecklistItem.class).saveAll(model.loadItems(FlowManager.getWritableDatabaseForTable(ChecklistItem.class)));
    }
    return successful;
  }

  @Override
  public final boolean save(Checklist model, DatabaseWrapper wrapper) {
    boolean successful = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    // loadItems(wrapper) is again evaluated twice, and the result is saved through the
    // ChecklistItem adapter on the same wrapper.
    if (model.loadItems(wrapper) != null) {
      FlowManager.getModelAdapter(ChecklistItem.class).saveAll(model.loadItems(wrapper), wrapper);
    }
    return successful;
  }

  @Override
  public final boolean update(Checklist model, DatabaseWrapper wrapper) {
    // The update carries over to the items through updateAll() on the same wrapper.
    boolean successful = super.update(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.loadItems(wrapper) != null) {
      FlowManager.getModelAdapter(ChecklistItem.class).updateAll(model.loadItems(wrapper), wrapper);
    }
    return successful;
  }

  @Override
  public final long insert(Checklist model, DatabaseWrapper wrapper) {
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.loadItems(wrapper) != null) {
      // The items are inserted only after the checklist row, so the checklist's row id already
      // exists.
      FlowManager.getModelAdapter(ChecklistItem.class).insertAll(model.loadItems(wrapper), wrapper);
    }
    return rowId;
  }

  @Override
  public final void load(Checklist model, DatabaseWrapper wrapper) {
    // Only the checklist is cached here, and no item operation runs in this method.
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final Number getAutoIncrementingId(Checklist model) {
    return model.id;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final void updateAutoIncrement(Checklist model, Number id) {
    // Stores the generated row id into model.id as a long.
    model.id = id.longValue();
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<Checklist>();
  }

  @Override
  public final Object getCachingId(Checklist model) {
    // The cache key is the id, which matches createCachingColumns().
    return getIdValue(model);
  }

  /**
   * This returns the boxed id, used as the single key by getCachingId().
   */
  public final Object getIdValue(Checklist model) {
    return model.id;
  }

}
