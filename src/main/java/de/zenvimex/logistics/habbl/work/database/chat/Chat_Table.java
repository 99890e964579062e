/*
 * Maps Chat objects to the SQLite table Chat for DBFlow. The static properties name its ten
 * columns, loadFromCursor and the bind methods copy values between rows and Chat fields, and the
 * SQL strings define the table and its statements. Insert, save, update and load put the model
 * into the adapter's model cache under its id, and delete takes it out. The same write calls pass
 * the list from Chat.loadMessages to the ChatMessage adapter, so messages are written or deleted
 * along with their chat. Dates go through the DateConverter taken from the database holder.
 */
package de.zenvimex.logistics.habbl.work.database.chat;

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

/**This is the chat table.*/
public final class Chat_Table extends ModelAdapter<Chat> {
  /**
   * Primary key / unique id.
   */
  public static final Property<Long> idProperty = new Property<Long>(Chat.class, "id");

  public static final Property<String> chatIdProperty = new Property<String>(Chat.class, "chatId");

  /**
   * Stored as INTEGER. The getter looks up the registered Chat_Table instance through FlowManager
   * and uses its dateConverter, so the static property converts dates the same way the adapter
   * does.
   */
  public static final TypeConvertedProperty<Long, Date> creationDateProperty = new TypeConvertedProperty<Long, Date>(Chat.class, "creationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class modelClass) {
        return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  public static final Property<String> nameProperty = new Property<String>(Chat.class, "name");

  /**
   * The allowAnswer column is read into and written from model.archived, not a field of the same
   * name.
   */
  public static final Property<Boolean> allowAnswerProperty = new Property<Boolean>(Chat.class, "allowAnswer");

  /**
   * The allowTranslate column maps to model.muted.
   */
  public static final Property<Boolean> allowTranslateProperty = new Property<Boolean>(Chat.class, "allowTranslate");

  /**
   * The modificationDate column maps to model.lastReadDate and uses the same converter lookup as
   * creationDate.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<Long, Date>(Chat.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class modelClass) {
        return ((Chat_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * Unread count.
   */
  public static final Property<Integer> unreadMessagesProperty = new Property<Integer>(Chat.class, "unreadMessages");

  /**
   * lastMessage maps to model.status, and chatType maps to model.memberCount.
   */
  public static final Property<String> lastMessageProperty = new Property<String>(Chat.class, "lastMessage");

  public static final Property<Integer> chatTypeProperty = new Property<Integer>(Chat.class, "chatType");

  /**
   * Same order as the columns in the creation query and the compiled insert query;
   * getAllColumnProperties returns this array.
   */
  public static final IProperty[] allColumnProperties = new IProperty[]{idProperty, chatIdProperty, creationDateProperty, nameProperty, allowAnswerProperty, allowTranslateProperty, modificationDateProperty, unreadMessagesProperty, lastMessageProperty, chatTypeProperty};

  /**
   * An index named id that covers only the chatId column; false marks it as not unique.
   */
  public static final IndexProperty<Chat> chatIdIndexProperty = new IndexProperty<Chat>("id", false, Chat.class, chatIdProperty);
  /**
   * Set once in the constructor and shared by both date properties, loadFromCursor and all bind
   * methods.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Boolean> allowTranslate = allowTranslateProperty;
  public Chat_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder's converter for Date to be a DateConverter; any other type
    // makes construction throw ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    // List saves are built on the single-model saver returned by getModelSaver.
    return new CacheableListModelSaver<Chat>(getModelSaver());
  }

  @Override
  public final boolean delete(Chat model, DatabaseWrapper wrapper) {
    // The cache entry is removed before the row is deleted, so it is gone even when super.delete
    // returns false.
    getModelCache().removeModel(getCachingId(model));
    boolean success = super.delete(model, wrapper);
    // Messages are deleted on the caller's wrapper. The returned success covers only the chat row.
    if (model.loadMessages(wrapper) != null) {
      FlowManager.getModelAdapter(ChatMessage.class).deleteAll(model.loadMessages(wrapper), wrapper);
    }
    // messages is set to null whether or not any messages were deleted.
    model.messages = null;
    return success;
  }

  @Override
  public final boolean exists(Chat model, DatabaseWrapper wrapper) {
    // No query is run: any id above zero counts as stored, and a Chat with id 0 or below counts as
    // new.
    return model.id > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    // The cache key is the id column, matching getCachingId and getCachingColumnValueFromCursor.
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(Chat model) {
    return model.id;
  }

  public final Object getIdValue(Chat model) {
    return model.id;
  }

  @Override
  public final Object getCachingId(Chat model) {
    return getIdValue(model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<Chat>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Chat model) {
    // A row is identified by id alone; chatId is not part of this clause.
    OperatorGroup operatorGroup = OperatorGroup.clause();
    operatorGroup.and(idProperty.eq(model.id));
    return operatorGroup;
  }

  @Override
  public final long insert(Chat model, DatabaseWrapper wrapper) {
    // The cache key is read from model.id after the insert returns. updateAutoIncrement is where
    // an assigned row id is written into model.id.
    long rowId = super.insert(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    // Messages are inserted on the same wrapper as the chat. rowId belongs to the chat row only.
    if (model.loadMessages(wrapper) != null) {
      FlowManager.getModelAdapter(ChatMessage.class).insertAll(model.loadMessages(wrapper), wrapper);
    }
    return rowId;
  }

  @Override
  public final void load(Chat model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    // A reloaded model is put into the cache under its id again.
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Chat model) {
    // Column "name" is read into subject.
    model.id = cursor.getLongOrDefault("id");
    model.chatId = cursor.getStringOrDefault("chatId");
    int index_startDate = cursor.getColumnIndex("creationDate");
    // When the column is missing (index -1) or holds SQL NULL, null is still passed through
    // dateConverter, so the field is overwritten rather than kept.
    if(index_startDate != -1 && !cursor.isNull(index_startDate)) {
      model.creationDate = dateConverter.getModelValue(cursor.getLong(index_startDate));
    } else {
      model.creationDate = dateConverter.getModelValue(null);
    }
    model.subject = cursor.getStringOrDefault("name");
    // allowAnswer is stored as 0 or 1; a missing or NULL column gives archived false, and the same
    // holds for muted below.
    int index_archived = cursor.getColumnIndex("allowAnswer");
    if(index_archived != -1 && !cursor.isNull(index_archived)) {
      model.archived = cursor.getBoolean(index_archived);
    } else {
      model.archived = false;
    }
    int index_muted = cursor.getColumnIndex("allowTranslate");
    if(index_muted != -1 && !cursor.isNull(index_muted)) {
      model.muted = cursor.getBoolean(index_muted);
    } else {
      model.muted = false;
    }
    int index_lastReadDate = cursor.getColumnIndex("modificationDate");
    if(index_lastReadDate != -1 && !cursor.isNull(index_lastReadDate)) {
      model.lastReadDate = dateConverter.getModelValue(cursor.getLong(index_lastReadDate));
    } else {
      model.lastReadDate = dateConverter.getModelValue(null);
    }
    model.unreadCount = cursor.getIntOrDefault("unreadMessages");
    model.status = cursor.getStringOrDefault("lastMessage");
    model.memberCount = cursor.getIntOrDefault("chatType");
    // This method gets no wrapper, so messages are loaded through the writable database of the
    // ChatMessage table.
    model.loadMessages(FlowManager.getWritableDatabaseForTable(ChatMessage.class));
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumnProperties;
  }

  @Override
  public final Chat newInstance() {
    return new Chat();
  }

  @Override
  public final boolean save(Chat model) {
    boolean success = super.save(model);
    // The model is cached whatever super.save returned.
    getModelCache().addModel(getCachingId(model), model);
    // With no wrapper passed, messages are loaded through the ChatMessage table's writable
    // database, and saveAll is called without a wrapper.
    DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(ChatMessage.class);
    if (model.loadMessages(wrapper) != null) {
      FlowManager.getModelAdapter(ChatMessage.class).saveAll(model.loadMessages(wrapper));
    }
    return success;
  }

  @Override
  public final boolean save(Chat model, DatabaseWrapper wrapper) {
    boolean success = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    if (model.loadMessages(wrapper) != null) {
      // saveAll gets the caller's wrapper, so the chat and its messages are written on one
      // connection.
      FlowManager.getModelAdapter(ChatMessage.class).saveAll(model.loadMessages(wrapper), wrapper);
    }
    return success;
  }

  @Override
  public final boolean update(Chat model, DatabaseWrapper wrapper) {
    boolean success = super.update(model, wrapper);
    // As in save, the model is cached even when success is false.
    getModelCache().addModel(getCachingId(model), model);
    if (model.loadMessages(wrapper) != null) {
      FlowManager.getModelAdapter(ChatMessage.class).updateAll(model.loadMessages(wrapper), wrapper);
    }
    return success;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor flowCursor) {
    // The same key as getCachingId: the long value of the id column.
    return flowCursor.getLong(flowCursor.getColumnIndex("id"));
  }

  @Override
  public final void updateAutoIncrement(Chat model, Number newRowId) {
    // Stores the new row id. Later update and delete statements bind model.id, so this is what
    // lets them reach the row.
    model.id = newRowId.longValue();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled form binds id itself in slot 1, as bindToStatement does. OR IGNORE in the
    // statement takes precedence over the column's ON CONFLICT FAIL, so a duplicate chatId skips
    // the row instead of raising an error.
    return "INSERT OR IGNORE INTO `Chat`(`id`,`chatId`,`creationDate`,`name`,`allowAnswer`,`allowTranslate`,`modificationDate`,`unreadMessages`,`lastMessage`,`chatType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is AUTOINCREMENT and chatId is UNIQUE; booleans and dates are stored as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `Chat`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chatId` TEXT UNIQUE ON CONFLICT FAIL, `creationDate` INTEGER, `name` TEXT, `allowAnswer` INTEGER, `allowTranslate` INTEGER, `modificationDate` INTEGER, `unreadMessages` INTEGER, `lastMessage` TEXT, `chatType` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled with model.id by bindToDeleteStatement.
    return "DELETE FROM `Chat` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is left out so that SQLite assigns it. The nine placeholders line up with the
    // bindToInsertStatement offsets start+1 to start+9 when start is 0.
    return "INSERT OR IGNORE INTO `Chat`(`chatId`,`creationDate`,`name`,`allowAnswer`,`allowTranslate`,`modificationDate`,`unreadMessages`,`lastMessage`,`chatType`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`Chat`";
  }

  /**
   * OR REPLACE means that when the new chatId already belongs to another row, that row is deleted
   * and the update goes ahead.
   */
  @Override
  public final String getUpdateStatementQuery() {
    // Binds 11 values: the ten columns from bindToUpdateStatement, then the old id for the WHERE clause.
    return "UPDATE OR REPLACE `Chat` SET `id`=?,`chatId`=?,`creationDate`=?,`name`=?,`allowAnswer`=?,`allowTranslate`=?,`modificationDate`=?,`unreadMessages`=?,`lastMessage`=?,`chatType`=? WHERE `id`=?";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders key on the single caching column id.
    return new SingleKeyCacheableListModelLoader<Chat>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<Chat>(getModelClass());
  }

  @Override
  public final Class getModelClass() {
    return Chat.class;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Chat model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Chat model, int start) {
    // Offsets start+1 to start+9 follow the column order after "id"; with start 1 from bindToStatement they fill
    // slots 2 to 10.
    statement.bindStringOrNull(start + 1, model.chatId);
    Date startDate = model.creationDate;
    // A null date binds SQL NULL; otherwise the converter's numeric value is stored.
    statement.bindNumberOrNull(start + 2, startDate != null ? dateConverter.getDBValue(startDate) : null);
    statement.bindStringOrNull(start + 3, model.subject);
    // Booleans are bound as 1 or 0, which loadFromCursor reads back with getBoolean.
    statement.bindLong(start + 4, model.archived ? 1L : 0L);
    statement.bindLong(start + 5, model.muted ? 1L : 0L);
    Date lastReadDate = model.lastReadDate;
    statement.bindNumberOrNull(start + 6, lastReadDate != null ? dateConverter.getDBValue(lastReadDate) : null);
    statement.bindLong(start + 7, model.unreadCount);
    statement.bindStringOrNull(start + 8, model.status);
    statement.bindLong(start + 9, model.memberCount);
  }

  @Override
  public final boolean cachingEnabled() {
    // Turns on the model cache that insert, save, update, load and delete keep up to date.
    return true;
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Chat model) {
    // Matches getCompiledStatementQuery, which lists id first among its ten placeholders.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Chat model) {
    // Slot 11 binds the same model.id as slot 1, so SET id=? leaves the row's id as it was.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.chatId);
    Date startDate = model.creationDate;
    statement.bindNumberOrNull(3, startDate != null ? dateConverter.getDBValue(startDate) : null);
    statement.bindStringOrNull(4, model.subject);
    statement.bindLong(5, model.archived ? 1L : 0L);
    statement.bindLong(6, model.muted ? 1L : 0L);
    Date lastReadDate = model.lastReadDate;
    statement.bindNumberOrNull(7, lastReadDate != null ? dateConverter.getDBValue(lastReadDate) : null);
    statement.bindLong(8, model.unreadCount);
    statement.bindStringOrNull(9, model.status);
    statement.bindLong(10, model.memberCount);
    statement.bindLong(11, model.id);
  }
}
