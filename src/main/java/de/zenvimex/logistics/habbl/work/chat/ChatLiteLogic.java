/*
 * Keeps the in-memory chat list and the open conversation's message list in step with the DBFlow
 * database, the remote chat API and the RecyclerView adapters. The chat list is static, so every
 * instance reads and edits the same list; getChats fills it from the database or asks
 * ChatLiteApiLogic to sync. The message list holds real messages oldest first, mixed with
 * day-header entries of type -1 and a progress entry of type -2. getMessages builds that list and
 * notifyMessageChanged inserts into it, and after each insert updateDividers adds or drops headers
 * by comparing UTC days. Sending a message writes the message and its upload record, then starts
 * the background upload worker.
 */
package de.zenvimex.logistics.habbl.work.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.ChatLiteApiLogic;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class ChatLiteLogic {

    /**
     * Entries of the open conversation: ChatMessage objects, including day headers (type -1) and
     * the progress entry (type -2); stays null until getMessages runs.
     */
    private List messages;
    /**
     * Adapter used by updateDividers and setProgressVisible; notifyMessageChanged reports its own
     * insert to the adapter passed to it, so header changes reach the view only after
     * setMessageAdapter.
     */
    private ChatMessageAdapter messageAdapter;

    /**
     * Maps the stored language code to a tag: each supported language is accepted as a bare code
     * or as the lowercase language-region pair, e.g. "cs" or "cs-cz" both give "cs-CZ". Only
     * "pt-BR" in that exact case maps to Brazilian Portuguese; anything else, including uppercase
     * forms such as "DE-DE", falls back to "en-EN". A null stored value throws
     * NullPointerException, as any switch on a null String does.
     */
    public static String getLocaleTag() {
        switch (SharedPrefs.getInstance().language.get()) {
            case "de":
            case "de-de":
                return "de-DE";

            case "fr":
            case "fr-fr":
                return "fr-FR";

            case "it":
            case "it-it":
                return "it-IT";

            case "es":
            case "es-es":
                return "es-ES";

            case "ro":
            case "ro-ro":
                return "ro-RO";

            case "cs":
            case "cs-cz":
                return "cs-CZ";

            case "hu":
            case "hu-hu":
                return "hu-HU";

            case "bg":
            case "bg-bg":
                return "bg-BG";

            case "lt":
            case "lt-lt":
                return "lt-LT";

            case "pl":
            case "pl-pl":
                return "pl-PL";

            case "sk":
            case "sk-sk":
                return "sk-SK";

            case "ru":
            case "ru-ru":
                return "ru-RU";

            case "el":
            case "el-gr":
                return "el-GR";

            case "sl":
            case "sl-si":
                return "sl-SI";

            case "pt":
            case "pt-pt":
                return "pt-PT";

            case "pt-BR":
                return "pt-BR";

            default:
                return "en-EN";
        }
    }

    /**
     * Cleared when no further page should be requested; loadMessages checks it.
     */
    private boolean canLoadMore = true;
    private FrgChatConversations conversationsFragment;
    private FrgChatSingleConversation singleConversationFragment;
    /**
     * Static, so every ChatLiteLogic instance (the conversations screen makes a new one on each
     * resume) works on the same chat list.
     */
    private static List chats;
    /**
     * Own principal id, read once from the account data by getAccountId and then cached.
     */
    private String accountId;
    /**
     * Page size for message requests; getMessages also reloads while fewer than this many entries
     * are held.
     */
    private int pageSize = 20;
    /**
     * Set when a message page request starts; only setLoading(false) or initialize clear it, and
     * while it is set no further page is requested.
     */
    private boolean loading;

    boolean isLoading() {
        return loading;
    }

    public String getAccountId() {
        if (accountId == null) {
            accountId = HabblAccount.getInstance().loadUserData().ownPrincipalId;
        }

        return accountId;
    }

    /**
     * Applies a DBFlow model change to the static chat list and tells the adapter. INSERT appends
     * at the end, so a new chat is shown last whatever its date. Update-like actions replace the
     * entry with the same chatId and pass its index, which is -1 when no entry matches. Any other
     * action is ignored.
     */
    void notifyChatChanged(ChatConversationAdapter adapter, Chat item, BaseModel.Action action) {
        switch (action) {
            case INSERT:
                getChats(false, false).add(item);

                adapter.onChatInserted(chats.indexOf(item));
                break;
            case UPDATE:
            case CHANGE:
            case SAVE:
                adapter.onChatChanged(item, replaceChat(item));
                break;
            case DELETE:
                // The index is taken before removal, because afterwards indexOf would return -1.
                int index = getChats(false, false).indexOf(item);
                chats.remove(item);

                adapter.onChatRemoved(index);
                break;
        }
    }

    /**
     * Inserts a message at its date position; index stays 0 when the list is empty. When the first
     * entry has no date, entry 1 is compared instead, which needs at least two entries. A message
     * without a date is appended at the end.
     */
    void notifyMessageChanged(ChatMessageAdapter adapter, ChatMessage item, BaseModel.Action action) {
        // Stays 0 for an empty list, so the first message goes to the top.
        int index = 0;

        // Only INSERT, UPDATE and SAVE are handled; DELETE, CHANGE and other actions leave the
        // list untouched.
        switch (action) {
            case INSERT:
                if (messages.size() != 0) {
                    // Both dated: a message older than the first entry goes to the top, otherwise
                    // findInsertIndex places it after the last older entry.
                    if (((ChatMessage) messages.get(0)).getClientCreationDate() != null && item.getClientCreationDate() != null) {
                        if (item.getClientCreationDate().before(((ChatMessage) messages.get(0)).getClientCreationDate())) {
                            index = 0;
                        } else {
                            index = findInsertIndex(item);
                        }
                    } else if (item.getClientCreationDate() != null) {
                        if (item.getClientCreationDate().before(((ChatMessage) messages.get(1)).getClientCreationDate())) {
                            index = 1;
                        } else {
                            index = findInsertIndex(item);
                        }
                    } else {
                        index = messages.size();
                    }
                }

                messages.add(index, item);
                if (adapter != null) {
                    adapter.onMessageInserted(index);
                }

                // Runs after the insert so the message already sits at index when its neighbours
                // are checked.
                updateDividers(item, index);
                break;
            case UPDATE:
            case SAVE:
                // Replaced by id match; when no entry has that id the index is -1, and it is
                // passed on as is.
                index = replaceMessage(item);

                if (adapter != null) {
                    adapter.onMessageChanged(index);
                }
                break;
        }
    }

    /**
     * Builds a text message stamped with the current time in GMT and sent by this account's
     * member, then updates the chat preview. The message and its StateUpload record are inserted
     * in one transaction, so both are committed together. The fragment is told only after that
     * write, and the upload worker is started last.
     */
    void sendMessage(final FrgChatSingleConversation fragment, final Chat chat, String message) {
        final ChatMessage chatMessage = new ChatMessage();
        // 1 = text message
        chatMessage.setMessageType(1);
        chatMessage.setMessageData(message);
        chatMessage.setClientCreationDate(DateTimeUtils.INSTANCE.normalizeToGmt(new Date()));
        chatMessage.setChat(chat);
        chatMessage.setSentByMemberId(getAccountId());

        saveChatPreview(chat, chatMessage.getMessageData(), chatMessage.getClientCreationDate());

        App.getDatabase().executeTransaction(wrapper -> {
            chatMessage.insert(wrapper);

            StateUpload stateUpload = StateUpload.fromChatMessage(chatMessage, chat.chatId);
            stateUpload.insert(wrapper);
        });

        if (fragment != null) {
            fragment.onMessageSaved(chatMessage);
        }

        HabblBackgroundWorker.startUploadService();
    }

    void setMessageAdapter(ChatMessageAdapter adapter) {
        messageAdapter = adapter;
    }

    public void setChats(List items) {
        ChatLiteLogic.chats = items;

        if (conversationsFragment != null) {
            conversationsFragment.onResume();
        }
    }

    public void setConversationsFragment(FrgChatConversations fragment) {
        conversationsFragment = fragment;
    }

    public void setSingleConversationFragment(FrgChatSingleConversation fragment) {
        singleConversationFragment = fragment;
    }

    public void setLoading(boolean value) {
        loading = value;
    }

    /**
     * Stores the message text as the chat's status and the given date as lastReadDate, then
     * updates the chat row in its own transaction.
     */
    public void saveChatPreview(Chat chat, String message, Date viewDate) {
        chat.status = message;
        chat.lastReadDate = viewDate;

        App.getDatabase().executeTransaction(wrapper -> chat.update(wrapper));
    }

    public void setCanLoadMore(boolean value) {
        canLoadMore = value;
    }

    /**
     * A conversation screen starts paging afresh: nothing is loading and older pages may be
     * loaded.
     */
    void initialize() {
        setLoading(false);
        setCanLoadMore(true);
    }

    void setChatUnreadCount(Chat chat, int count) {
        chat.unreadCount = count;

        App.getDatabase().executeTransaction(wrapper -> chat.update(wrapper));
    }

    /**
     * Sets the seen date once: a message that already has one is left as it is, and day headers
     * are skipped.
     */
    void markMessageSent(ChatMessage message) {
        // -1 = day header, which is never marked
        if (message.getUserSeenDate() == null && message.getMessageType() != -1) {
            message.setUserSeenDate(DateTimeUtils.INSTANCE.normalizeToGmt(new Date()));

            App.getDatabase().executeTransaction(wrapper -> message.update(wrapper));
        }
    }

    void markAllMessagesSent() {
        if (messages != null) {
            for (Object e : messages) {
                ChatMessage message = (ChatMessage) e;

                if (message.getMessageType() != -1) {
                    markMessageSent(message);
                }
            }
        }
    }

    /**
     * Requests another page when the list is scrolled to its top entry and the adapter holds at
     * least 20 entries, the same number as the default pageSize. The anchor is the first text
     * message (type 1) from the top, so the progress entry and headers are skipped; e.g. for
     * [progress, header, text A, ...] the request is anchored on A. If no text message is found,
     * the last entry scanned is used.
     */
    void attachScrollListener(final Chat chat, final RecyclerView recyclerView, final ChatMessageAdapter adapter, final ChatLiteLogic logic) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dX, int dY) {
                super.onScrolled(rv, dX, dY);

                LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());

                if (layoutManager != null) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0 && adapter.getItemCount() >= 20) {
                        ChatMessage firstMessage = null;

                        for (int i = 0; i < messages.size(); i++) {
                            firstMessage = adapter.getMessage(i);

                            if (firstMessage.getMessageType() == 1) {
                                break;
                            }
                        }

                        if (firstMessage != null) {
                            // Goes through loadMessages, which ignores the call while a request is
                            // running or canLoadMore is false, so repeated scroll events send one
                            // request.
                            logic.loadMessages(chat, firstMessage.getChatMessageId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the change to the window's handler so the adapter's list is changed on the UI thread;
     * nothing happens unless both the adapter and the single-conversation fragment are set and the
     * fragment is attached.
     */
    public void setProgressVisible(final boolean visible) {
        if (messageAdapter != null && singleConversationFragment != null) {
            if (singleConversationFragment.getActivity() != null) {
                singleConversationFragment.getActivity().getWindow().getDecorView().getHandler().post(() -> messageAdapter.setProgressVisible(visible));
            }
        }
    }

    /**
     * Hands this instance and the skip count to ChatLiteApiLogic.reportChatCount; getChats passes
     * the number of stored chat rows.
     */
    public void loadChats(int skip) {
        ChatLiteApiLogic.getInstance().reportChatCount(this, skip);
    }

    private void loadMessages(final Chat chat, String id) {
        // Sets loading before the request and shows the progress entry, so scroll events during
        // the request are ignored.
        if (!loading && canLoadMore) {
            loading = true;

            setProgressVisible(true);

            ChatLiteApiLogic.getInstance().loadMessages(chat, pageSize, id, this);
        }
    }

    /**
     * True only when both are non-null and share day, month and year; every caller passes UTC
     * calendars, so these are UTC days.
     */
    private boolean isSameDay(Calendar date1, Calendar date2) {
        return date1 != null && date2 != null
                && date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH)
                && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)
                && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }

    /**
     * Keeps day headers around the message just placed at index. At the top, a header directly
     * below it is dropped when the message after that header has the same day, and a header is
     * added below when the next message has another day; a header for the new message's day then
     * goes on top. At the end, a header is added above when the previous message has another day,
     * and in the middle both neighbours are checked.
     */
    private void updateDividers(ChatMessage chatMessage, int index) {
        try {
            if (chatMessage.getClientCreationDate() != null) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTime(chatMessage.getClientCreationDate());

                if (index == 0) {
                    if (this.messages.size() >= 2) {
                        updateDivider(index, 1, 2, calendar, false);
                    }

                    messages.add(0, createDivider(calendar));

                    if (messageAdapter != null) {
                        messageAdapter.onMessageInserted(0);
                    }
                } else if (index == this.messages.size() - 1) {
                    if (this.messages.size() >= 2) {
                        updateDivider(index, this.messages.size() - 2, this.messages.size() - 3, calendar, true);
                    }
                } else {
                    if (this.messages.size() >= 2) {
                        updateDivider(index, index + 1, index + 2, calendar, false);
                        updateDivider(index, index - 1, index - 2, calendar, true);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Neighbour lookups can run past either end of the list; the exception is only logged,
            // so the inserted message stays where it is.
            Logger.debug(getClass(), "Can't set divider, index out of bounds " + e);
        }
    }

    /**
     * Matches by chatId string contents; returns -1 when no entry matches.
     */
    private int replaceChat(Chat chat) {
        // Loads the static list first if it is missing or empty.
        getChats(false, false);

        for (int i = 0; i < chats.size(); i++) {
            if (Objects.equals(((Chat) chats.get(i)).chatId, chat.chatId)) {
                chats.set(i, chat);
                return i;
            }
        }

        return -1;
    }

    /**
     * Matches on getId and replaces in place; returns -1 when no entry matches.
     */
    private int replaceMessage(ChatMessage message) {
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage m = (ChatMessage) messages.get(i);

                if (m.getId() == message.getId()) {
                    messages.set(i, message);

                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Checks one neighbour of the message at startIndex. If the entry at currentIndex is a header,
     * it is removed when the entry at referenceIndex falls on the same UTC day as calendar, and
     * the adapter learns of it through setSelectedPosition. If it is a dated message of another
     * day, a header is inserted: with up, at startIndex for calendar's day, otherwise at
     * currentIndex for the neighbour's day.
     */
    private void updateDivider(int startIndex, int currentIndex, int referenceIndex, Calendar calendar, boolean up) {
        boolean done = false;
        Calendar messageCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if (((ChatMessage) messages.get(currentIndex)).getMessageType() == -1) {
            // Only referenceIndex is range-checked here; an out-of-range currentIndex throws and
            // is caught in updateDividers.
            if (referenceIndex >= 0 && referenceIndex < messages.size()) {
                if (((ChatMessage) messages.get(referenceIndex)).getClientCreationDate() != null) {
                    messageCalendar.setTime(((ChatMessage) messages.get(referenceIndex)).getClientCreationDate());

                    if (isSameDay(calendar, messageCalendar)) {
                        messages.remove(currentIndex);

                        if (messageAdapter != null) {
                            messageAdapter.setSelectedPosition(currentIndex);
                        }
                    }
                }
            }
        } else {
            if (((ChatMessage) messages.get(currentIndex)).getClientCreationDate() != null) {
                messageCalendar.setTime(((ChatMessage) messages.get(currentIndex)).getClientCreationDate());

                if (!isSameDay(calendar, messageCalendar)) {
                    if (up) {
                        messages.add(startIndex, createDivider(calendar));
                        done = true;
                    } else {
                        messages.add(currentIndex, createDivider(messageCalendar));
                        done = true;
                    }
                }
            }
        }

        if (done && messageAdapter != null) {
            messageAdapter.onMessageInserted(up ? startIndex : currentIndex);
        }
    }

    /**
     * Builds an unsaved header entry that carries only its type and the UTC midnight of the given
     * day.
     */
    private ChatMessage createDivider(Calendar calendar) {
        ChatMessage chatMessage = new ChatMessage();
        // -1 = day header
        chatMessage.setMessageType(-1);
        chatMessage.setClientCreationDate(startOfDay(calendar));

        return chatMessage;
    }

    /**
     * Deletes each locally stored chat whose name equals the linkage principal's description,
     * together with its messages. The principal is reloaded in its own transaction before its
     * description is read. Messages are deleted chat by chat, each batch in its own transaction,
     * and the chats are then deleted in one more; any exception is only printed.
     */
    public static void deleteChatsForLinkage(final Linkage linkage) {
        Principal principal = linkage.getPrincipal();

        if (principal != null) {
            Logger.debug(ChatLiteLogic.class, String.format("Delete chat for linkage: %s", principal.getDescription()));

            App.getDatabase().executeTransaction(wrapper -> principal.load(wrapper));

            try {
                // Only the id column is selected, so these Chat objects carry just their row ids,
                // which is all deleteChatMessages reads for its query.
                FlowCursorList<Chat> cursor = SQLite.select(Chat_Table.idProperty)
                        .from(Chat.class)
                        .where(Chat_Table.nameProperty.eq(principal.getDescription()))
                        .cursorList();

                FastStoreModelTransaction.Builder<Chat> storeChats = FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(Chat.class));
                List<Chat> list = cursor.getAll();
                for (Chat chat : list) {
                    deleteChatMessages(chat);
                }

                commitTransaction(storeChats.addAll(list));

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes all messages whose chat id equals this chat's row id, using the chat index for the
     * lookup.
     */
    private static void deleteChatMessages(Chat chat) {
        String name = chat.subject;
        Logger.debug(ChatLiteLogic.class, "Delete chat messages for chat: " + name);
        FlowCursorList<ChatMessage> cursor = SQLite.select(ChatMessage_Table.idProperty)
                .from(ChatMessage.class)
                .indexedBy(ChatMessage_Table.chatMessageChatIndex)
                .where(ChatMessage_Table.chatIdProperty.eq(chat.id))
                .cursorList();

        FastStoreModelTransaction.Builder<ChatMessage> store = FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(ChatMessage.class));
        commitTransaction(store.addAll(cursor.getAll()));
        cursor.close();
    }

    /**
     * Builds the batch and runs it inside a database transaction.
     */
    private static void commitTransaction(final FastStoreModelTransaction.Builder builder) {
        App.getDatabase().executeTransaction(wrapper -> builder.build().execute(wrapper));
    }

    /**
     * Returns all chats, most recently modified first.
     */
    public static List queryChats(DatabaseWrapper wrapper) {
        return SQLite.select()
                .from(Chat.class)
                .orderBy(Chat_Table.modificationDateProperty, false)
                .queryList(wrapper);
    }

    /**
     * Returns UTC midnight of date's calendar day, e.g. 23:45 on some day gives 00:00 UTC of that
     * same day. The day fields are read in date's own zone, which is UTC for every caller here.
     */
    private Date startOfDay(final Calendar date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));

        return calendar.getTime();
    }

    /**
     * Scans from the end for the last entry dated strictly before the new message and returns the
     * slot after it; undated entries are skipped, and 0 is returned when no entry is older. With
     * dates [10:00, 10:05, 10:05, 10:10] a message at 10:05 gets index 1, ahead of the existing
     * 10:05 entries.
     */
    private int findInsertIndex(ChatMessage newMessage) {
        int insertIndex = 0;

        for (int i = messages.size() - 1; i >= 0; i--) {
            Date existingDate = ((ChatMessage) messages.get(i)).getClientCreationDate();

            if (existingDate != null && existingDate.before(newMessage.getClientCreationDate())) {
                insertIndex = i + 1;
                break;
            }
        }

        return insertIndex;
    }

    /**
     * A shrinking list makes getChats take its justFromCache path, which calls syncChats.
     */
    public void onListSizeChanged(int current, int newSize) {
        if (newSize < current) {
            getChats(false, true);
        }
    }

    Chat getChat(int index) {
        return (Chat) getChats(false, false).get(index);
    }

    /**
     * Looks up a chat by its chatId column; null when no row matches.
     */
    public Chat findChatByUid(final String chatId) {
        AtomicReference<Chat> chat = new AtomicReference<>();
        App.getDatabase().executeTransaction(wrapper -> chat.set(SQLite.select()
                .from(Chat.class)
                .where(Chat_Table.chatIdProperty.eq(chatId))
                .querySingle(wrapper)));

        return chat.get();
    }

    /**
     * Same lookup by the row id instead of chatId.
     */
    Chat findChatById(final long id) {
        AtomicReference<Chat> chat = new AtomicReference<>();
        App.getDatabase().executeTransaction(wrapper -> chat.set(SQLite.select()
                .from(Chat.class)
                .where(Chat_Table.idProperty.eq(id))
                .querySingle(wrapper)));

        return chat.get();
    }

    int indexOfMessage(ChatMessage message) {
        return messages.indexOf(message);
    }

    /**
     * Rebuilds from the database only while the list is missing or holds fewer than pageSize
     * entries; otherwise the current list is returned untouched. Rows are read oldest first and
     * appended one by one, each followed by updateDividers, so [m1 day1, m2 day1, m3 day2] becomes
     * [header day1, m1, m2, header day2, m3]. When the database yields fewer than pageSize rows, a
     * first page is requested from the API with no anchor, unless a request is already running.
     */
    public List getMessages(long chatId) {
        if (messages == null || messages.size() < pageSize) {
            AtomicReference<Chat> chat = new AtomicReference<>();
            AtomicReference<List<ChatMessage>> messagesList = new AtomicReference<>();

            App.getDatabase().executeTransaction(wrapper -> chat.set(SQLite.select()
                    .from(Chat.class)
                    .where(Chat_Table.idProperty.eq(chatId))
                    .querySingle(wrapper)));

            if (chat.get() != null) {
                App.getDatabase().executeTransaction(wrapper -> messagesList.set(SQLite.select()
                        .from(ChatMessage.class)
                        .where(ChatMessage_Table.chatIdProperty.eq(chat.get().id))
                        .orderBy(OrderBy.fromProperty(ChatMessage_Table.clientCreationDateProperty).ascending())
                        .queryList(wrapper)));
            }

            if (messagesList.get() != null) {
                for (int i = 0; i < messagesList.get().size(); i++) {
                    ChatMessage message = messagesList.get().get(i);

                    if (messages == null) {
                        messages = new ArrayList();
                    }

                    messages.add(message);

                    updateDividers(message, messages.indexOf(message));
                }
            }

            if (messagesList.get() == null || messagesList.get().size() < pageSize) {
                if (!loading) {
                    loading = true;
                    ChatLiteApiLogic.getInstance().loadMessages(chat.get(), pageSize, null, this);
                }
            }
        }

        // Never returns null, so callers can bind an adapter to the result straight away.
        if (messages == null) {
            messages = new ArrayList();
        }

        return messages;
    }

    /**
     * Returns the static chat list, refilling it when it is missing or empty or when firstLoad or
     * justFromCache is set. Without justFromCache, chats are read newest-modified first together
     * with their row count; if any exist they become the list and loadChats gets the count as
     * skip. If that read finds none, or justFromCache is set (which skips the read),
     * ChatLiteApiLogic.syncChats is called instead.
     */
    public List getChats(boolean firstLoad, boolean justFromCache) { //If the list is empty, load from db
        AtomicReference<List<Chat>> items = new AtomicReference<>();
        AtomicLong count = new AtomicLong();

        if (chats == null || chats.size() == 0 || firstLoad || justFromCache) {
            if (!justFromCache) {
                App.getDatabase().executeTransaction(wrapper -> {
                    items.set(queryChats(wrapper));
                    count.set(SQLite.selectCountOf().from(Chat.class).count(wrapper));
                });
            }

            if (items.get() != null && items.get().size() != 0 && !justFromCache) {
                chats = items.get();
                loadChats((int) count.get());
            } else {
                ChatLiteApiLogic.getInstance().syncChats(this);
            }

            // The list is never null on return, even while a sync is still pending.
            if (chats == null) {
                chats = new ArrayList();
            }
        }

        return chats;
    }
}
