/*
 * Holds one chat row as public fields for DBFlow and can pull the chat's messages from the
 * ChatMessage table using its own row id.
 */
package de.zenvimex.logistics.habbl.work.database.chat;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;
import java.util.List;

public class Chat extends BaseModel {

    public long id;
    public String chatId;
    public Date creationDate;
    public String subject;
    public String description;
    public boolean muted;
    public boolean archived;
    public Date lastReadDate;
    public int unreadCount;
    public String status;
    public List<ChatMessage> messages;
    public int memberCount;

    /**
     * Loads the messages of this chat and keeps them in {@link #messages}.
     */
    public List<ChatMessage> loadMessages(DatabaseWrapper databaseWrapper){
        // Matches the messages' chat_id column against this chat's row id, not against the string
        // chatId. Messages stored with no chat have chat_id NULL and are never returned, and each
        // call replaces the list.
        messages = SQLite.select()
                .from(ChatMessage.class)
                .where(ChatMessage_Table.chatIdProperty.eq(id))
                .queryList(databaseWrapper);
        return messages;
    }
}
