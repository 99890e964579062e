/*
 * Maps ChatMessage objects to the SQLite table `ChatMessage` for DBFlow, working through the
 * model's getters and setters. It creates the table with a unique chatMessageId and a chat_id
 * foreign key to the Chat table, turns rows into models and models into bound statement values,
 * and keeps a per-id model cache. The link to a chat is stored only as the chat's row id, and
 * reading a row rebuilds it as a fresh Chat that holds just that id. The three timestamps go
 * through the holder's Date converter. Insert, save, update and load cache the model by id after
 * the database call, while delete evicts it first.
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

/**
 * This is generated code. Please do not modify.
 */
public final class ChatMessage_Table extends ModelAdapter<ChatMessage> {
  /**
   * Primary Key
   **/
  public static final Property<Long> idProperty = new Property<>(ChatMessage.class, "id");

  /**
   * This is the column the creation query declares UNIQUE.
   */
  public static final Property<String> chatMessageIdProperty = new Property<>(ChatMessage.class, "chatMessageId");

  /**
   * Property names differ from the column names here: this property is column sentByName, and
   * senderMemberIdProperty is sentByMemberId.
   */
  public static final Property<String> senderNameProperty = new Property<>(ChatMessage.class, "sentByName");

  public static final Property<String> senderMemberIdProperty = new Property<>(ChatMessage.class, "sentByMemberId");

  /**
   * Holds the referenced Chat's row id, not Chat.chatId; Chat.loadMessages filters on this column.
   */
  public static final Property<Long> chatIdProperty = new Property<>(ChatMessage.class, "chat_id");

  /**
   * Stored as INTEGER. loadFromCursor reads it with getIntOrDefault, so a NULL or missing column
   * becomes 0.
   */
  public static final Property<Integer> messageTypeProperty = new Property<>(ChatMessage.class, "messageType");

  public static final Property<String> messageDataProperty = new Property<>(ChatMessage.class, "messageData");

  public static final Property<String> translationsProperty = new Property<>(ChatMessage.class, "translations");

  /**
   * Gets its converter from the adapter instance registered for ChatMessage, so queries on this
   * Date column bind the same Long the adapter writes. The two properties below do the same for
   * their own columns.
   */
  public static final TypeConvertedProperty<Long, Date> clientCreationDateProperty = new TypeConvertedProperty<>(ChatMessage.class, "clientCreationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      ChatMessage_Table adapter = (ChatMessage_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>(ChatMessage.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      ChatMessage_Table adapter = (ChatMessage_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> userSeenDateProperty = new TypeConvertedProperty<>(ChatMessage.class, "userSeenDate", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
      ChatMessage_Table adapter = (ChatMessage_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.dateConverter;
    }
  });

  /**
   * Order must match the column order of the table and the bind positions in bindToUpdateStatement and bindToInsertStatement.
   */
  public static final IProperty[] allProperties = new IProperty[]{idProperty, chatMessageIdProperty, senderNameProperty, senderMemberIdProperty, chatIdProperty, messageTypeProperty, messageDataProperty, translationsProperty, clientCreationDateProperty, modificationDateProperty, userSeenDateProperty};

  /**
   * Non-unique index named chatMessage_chat over id and chat_id, in that order.
   */
  public static final IndexProperty chatMessageIndex_chatMessageChatIndex = new IndexProperty<>("chatMessage_chat", false, ChatMessage.class, idProperty, chatIdProperty);

  /**
   * Shared by the three date columns and the three property getters; it is taken from the holder
   * in the constructor.
   */
  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final IndexProperty chatMessageChatIndex = chatMessageIndex_chatMessageChatIndex;
  public static final IndexProperty index_chatMessage_chat = chatMessageIndex_chatMessageChatIndex;
  public ChatMessage_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Construction fails with a ClassCastException if the holder's converter for Date is not a
    // DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<ChatMessage> getModelClass() {
    return ChatMessage.class;
  }

  @Override
  protected CacheableListModelSaver createListModelSaver() {
    return new CacheableListModelSaver<>(getModelSaver());
  }

  @Override
  public final boolean delete(ChatMessage model, DatabaseWrapper wrapper) {
    // Evicted before the delete so the cacheable loaders cannot return this object for a removed
    // row.
    getModelCache().removeModel(getCachingId(model));
    return super.delete(model, wrapper);
  }

  @Override
  public final boolean exists(ChatMessage model, DatabaseWrapper wrapper) {
    // No query is run: id 0 means not yet stored, and any positive id means stored.
    return model.getId() > 0;
  }

  @Override
  public final String[] createCachingColumns() {
    // This is the single cache key column. getCachingColumnValueFromCursor reads the same `id`, so
    // loaded rows and saved models share keys.
    return new String[]{"`id`"};
  }

  @Override
  public final Number getAutoIncrementingId(ChatMessage model) {
    // This is 0 before the first insert; updateAutoIncrement replaces it with the row id SQLite
    // assigns.
    return model.getId();
  }

  public final Object getIdValue(ChatMessage model) {
    return model.getId();
  }

  @Override
  public final Object getCachingId(ChatMessage model) {
    return getIdValue(model);
  }

  @Override
  public final ModelSaver createSingleModelSaver() {
    return new AutoIncrementModelSaver<ChatMessage>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChatMessage model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone; chatMessageId is not part of the condition even though it
    // is unique.
    clause.and(idProperty.eq(model.getId()));
    return clause;
  }

  @Override
  public final long insert(ChatMessage model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    // Caching after the insert keys the model under its new id rather than under 0.
    getModelCache().addModel(getCachingId(model), model);
    return id;
  }

  @Override
  public final void load(ChatMessage model, DatabaseWrapper wrapper) {
    super.load(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allProperties;
  }

  @Override
  public final String getTableName() {
    return "`ChatMessage`";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChatMessage model) {
    // A missing or NULL id becomes 0 through getLongOrDefault, and missing or NULL text columns
    // become null through getStringOrDefault.
    model.setId(cursor.getLongOrDefault("id"));
    model.setChatMessageId(cursor.getStringOrDefault("chatMessageId"));
    model.setSentByName(cursor.getStringOrDefault("sentByName"));
    model.setSentByMemberId(cursor.getStringOrDefault("sentByMemberId"));
    int index_chat_id= cursor.getColumnIndex("chat_id");
    if(index_chat_id != -1 && !cursor.isNull(index_chat_id)) {
      // The Chat is a new object with only its id set. Subject, messages and the other fields keep
      // their defaults, and the chat row itself is not read. Example: chat_id 7 gives getChat().id
      // == 7.
      model.setChat(new Chat());
      model.getChat().id = cursor.getLong(index_chat_id);
    } else {
      // An absent column or SQL NULL leaves no chat, and the bind methods write that back as NULL.
      model.setChat(null);
    }
    // Unlike the date columns, a NULL messageType reads as 0 rather than null, because it is read
    // as an int.
    model.setMessageType(cursor.getIntOrDefault("messageType"));
    model.setMessageData(cursor.getStringOrDefault("messageData"));
    model.setTranslations(cursor.getStringOrDefault("translations"));
    int index_clientCreationDate= cursor.getColumnIndex("clientCreationDate");
    if(index_clientCreationDate != -1 && !cursor.isNull(index_clientCreationDate)) {
      // A missing or NULL date passes null to the converter, which DateConverter turns into a null
      // Date.
      model.setClientCreationDate(dateConverter.getModelValue(cursor.getLong(index_clientCreationDate)));
    } else {
      model.setClientCreationDate(dateConverter.getModelValue(null));
    }
    int index_modificationDate= cursor.getColumnIndex("modificationDate");
    if(index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.setModificationDate(dateConverter.getModelValue(cursor.getLong(index_modificationDate)));
    } else {
      model.setModificationDate(dateConverter.getModelValue(null));
    }
    int index_userSeenDate= cursor.getColumnIndex("userSeenDate");
    if(index_userSeenDate != -1 && !cursor.isNull(index_userSeenDate)) {
      model.setUserSeenDate(dateConverter.getModelValue(cursor.getLong(index_userSeenDate)));
    } else {
      model.setUserSeenDate(dateConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean save(ChatMessage model) {
    // The row is written first so that a newly assigned id becomes the cache key.
    boolean delete = super.save(model);
    getModelCache().addModel(getCachingId(model), model);
    return delete;
  }

  @Override
  public final boolean save(ChatMessage model, DatabaseWrapper wrapper) {
    boolean exists = super.save(model, wrapper);
    getModelCache().addModel(getCachingId(model), model);
    return exists;
  }

  @Override
  public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
    // Cacheable loaders read this key from each row to find an already cached model before
    // building a new one.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }

  @Override
  public final ChatMessage newInstance() {
    return new ChatMessage();
  }

  @Override
  public final boolean update(ChatMessage model, DatabaseWrapper wrapper) {
    boolean save = super.update(model, wrapper);
    // Caching after the update places this instance under its id, in place of any other cached
    // copy.
    getModelCache().addModel(getCachingId(model), model);
    return save;
  }

  @Override
  public final void updateAutoIncrement(ChatMessage model, Number newRowId) {
    // Receives the row id SQLite assigned on insert.
    model.setId(newRowId.longValue());
  }

  @Override
  public final void reloadRelationships(ChatMessage model, FlowCursor cursor) {
    // Refreshes only the chat link from the cursor, using the same rule as loadFromCursor: a stub
    // Chat holding the id, or null.
    int index_chat_id= cursor.getColumnIndex("chat_id");
    if(index_chat_id != -1 && !cursor.isNull(index_chat_id)) {
      model.setChat(new Chat());
      model.getChat().id = cursor.getLong(index_chat_id);
    } else {
      model.setChat(null);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChatMessage model) {
    // Positions follow getUpdateStatementQuery: 1 to 11 are the SET values in allProperties order
    // and 12 is the WHERE id, so the id is bound twice.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getChatMessageId());
    statement.bindStringOrNull(3, model.getSentByName());
    statement.bindStringOrNull(4, model.getSentByMemberId());
    // Only the chat's row id is stored; a null chat writes NULL to chat_id.
    if (model.getChat() != null) {
      statement.bindLong(5, model.getChat().id);
    } else {
      statement.bindNull(5);
    }
    // The int messageType is widened to a long for binding.
    statement.bindLong(6, model.getMessageType());
    statement.bindStringOrNull(7, model.getMessageData());
    statement.bindStringOrNull(8, model.getTranslations());
    Date clientCreationDate = model.getClientCreationDate();
    // Null dates are bound as SQL NULL without calling the converter.
    statement.bindNumberOrNull(9, clientCreationDate != null ? dateConverter.getDBValue(clientCreationDate) : null);
    Date modificationDate = model.getModificationDate();
    statement.bindNumberOrNull(10, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    Date userSeenDate = model.getUserSeenDate();
    statement.bindNumberOrNull(11, userSeenDate != null ? dateConverter.getDBValue(userSeenDate) : null);
    statement.bindLong(12, model.getId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ChatMessage model) {
    // The compiled query has 11 placeholders: id goes at 1, then start 1 puts chatMessageId at 2
    // through userSeenDate at 11.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChatMessage model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChatMessage model, int start) {
    // Positions run from start + 1 to start + 10; with start 0 they are the ten placeholders of
    // getInsertStatementQuery.
    statement.bindStringOrNull(start + 1, model.getChatMessageId());
    statement.bindStringOrNull(start + 2, model.getSentByName());
    statement.bindStringOrNull(start + 3, model.getSentByMemberId());
    if (model.getChat() != null) {
      statement.bindLong(start + 4, model.getChat().id);
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.getMessageType());
    statement.bindStringOrNull(start + 6, model.getMessageData());
    statement.bindStringOrNull(start + 7, model.getTranslations());
    Date clientCreationDate = model.getClientCreationDate();
    statement.bindNumberOrNull(start + 8, clientCreationDate != null ? dateConverter.getDBValue(clientCreationDate) : null);
    Date modificationDate = model.getModificationDate();
    statement.bindNumberOrNull(start + 9, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
    Date userSeenDate = model.getUserSeenDate();
    statement.bindNumberOrNull(start + 10, userSeenDate != null ? dateConverter.getDBValue(userSeenDate) : null);
  }

  @Override
  public final boolean cachingEnabled() {
    return true;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so AUTOINCREMENT assigns it. OR IGNORE overrides the column's ON CONFLICT
    // FAIL, so inserting a second message with an existing chatMessageId skips that row without an
    // error.
    return "INSERT OR IGNORE INTO `ChatMessage`(`chatMessageId`,`sentByName`,`sentByMemberId`,`chat_id`,`messageType`,`messageData`,`translations`,`clientCreationDate`,`modificationDate`,`userSeenDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same column list plus id, for models that already carry an id; a conflict on id or
    // chatMessageId skips the row.
    return "INSERT OR IGNORE INTO `ChatMessage`(`id`,`chatMessageId`,`sentByName`,`sentByMemberId`,`chat_id`,`messageType`,`messageData`,`translations`,`clientCreationDate`,`modificationDate`,`userSeenDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE also overrides FAIL: updating a message to a chatMessageId that another row holds
    // deletes that other row.
    return "UPDATE OR REPLACE `ChatMessage` SET `id`=?,`chatMessageId`=?,`sentByName`=?,`sentByMemberId`=?,`chat_id`=?,`messageType`=?,`messageData`=?,`translations`=?,`clientCreationDate`=?,`modificationDate`=?,`userSeenDate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatMessage` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name comes from FlowManager each time this runs. NULL chatMessageId
    // values never clash under UNIQUE, and a NULL chat_id satisfies the foreign key.
    return "CREATE TABLE IF NOT EXISTS `ChatMessage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chatMessageId` TEXT UNIQUE ON CONFLICT FAIL, `sentByName` TEXT, `sentByMemberId` TEXT, `chat_id` INTEGER, `messageType` INTEGER, `messageData` TEXT, `translations` TEXT, `clientCreationDate` INTEGER, `modificationDate` INTEGER, `userSeenDate` INTEGER, FOREIGN KEY(`chat_id`) REFERENCES " + FlowManager.getTableName(Chat.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final ListModelLoader createListModelLoader() {
    // Both loaders look up the model cache by `id`, so queries may return instances cached by
    // earlier saves or loads.
    return new SingleKeyCacheableListModelLoader<>(getModelClass());
  }

  @Override
  public final SingleModelLoader createSingleModelLoader() {
    return new SingleKeyCacheableModelLoader<>(getModelClass());
  }
}
