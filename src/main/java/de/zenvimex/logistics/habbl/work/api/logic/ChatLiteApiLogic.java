/*
 * Bridges the chat screens to the remote identity API and the local DBFlow database. All remote
 * calls go through one IdentityApi built in the private constructor of a lazily created singleton.
 * Failures go to RequestExceptionHandler, and the methods fall back to empty results instead of
 * throwing. getChatsWithLinkedPrincipals narrows the remote rooms to those whose description
 * matches a principal with a Linked linkage, and syncChats and reportChatCount build on it.
 * loadMessages and syncChats run on new threads, write each item in its own transaction and then
 * report back through ChatLiteLogic callbacks.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.chat.ChatLiteLogic;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Linkage_Table;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.linkage.LinkageState;

import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.ChatMessageResult;
import io.swagger.client.model.ChatMessageResultWrapper;
import io.swagger.client.model.ChatMessageTranslationResultWrapper;
import io.swagger.client.model.ChatMessagesTranslationRequest;
import io.swagger.client.model.ChatRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ChatLiteApiLogic {
	
	private IdentityApi identityApi;
	/**
	 * Created on the first getInstance call and kept in this static field afterwards.
	 */
	private static ChatLiteApiLogic instance;
	
	private ChatLiteApiLogic() {
		identityApi = ApiFactory.createIdentityApi(App.getInstance());
	}
	
	public static ChatLiteApiLogic getInstance() {
		if (instance == null) {
			instance = new ChatLiteApiLogic();
		}
		return instance;
	}
	
	/**
	 * A failed request is logged through RequestExceptionHandler and yields an empty list, the
	 * same result as a server that returns no rooms.
	 */
	public List<Chat> getChatRooms(String chatRoomId) { // Here you can choose to which chat you can load the messages (you can get a list of chats(just pass null) or a single chat)
		List<ChatRoom> chatRooms = null;
		
		try {
			chatRooms = identityApi.getChatRooms(HabblAccount.getInstance().getAuthToken2(), chatRoomId);
		} catch (Exception e) {
			RequestExceptionHandler.instance.handleException(getClass(), "Couldn't get specific chat room / all chat rooms.", e);
		}
		
		if(chatRooms != null) {
			return ChatLiteMapper.mapChats(chatRooms);
		}
		else {
			return new ArrayList<>();
		}
	}

	/**
	 * Passes paging, search and unread filters straight to the server. On failure it returns a
	 * wrapper with an empty message list and hasMore left at its default false.
	 */
	public MessageWrapper getChatMessages(Chat chat, String lastReceivedMessageId, int messageAmount, boolean newFirst, boolean unreadOnly, String searchTextString) {
		ChatMessageResultWrapper wrapper = null;
		
		try {
			wrapper = identityApi.getChatMessages(HabblAccount.getInstance().getAuthToken2(),
					chat.chatId, lastReceivedMessageId, messageAmount, searchTextString, newFirst, unreadOnly);
		} catch (Exception e) {
			RequestExceptionHandler.instance.handleException(getClass(), "Couldn't get chat messages.", e);
		}

		if(wrapper != null) {
			return ChatLiteMapper.mapMessageWrapper(wrapper, chat);
		} else {
			MessageWrapper chatMessageWrapper = new MessageWrapper();
			chatMessageWrapper.messages = new ArrayList<>();
			return chatMessageWrapper;
		}
	}
	
	/**
	 * The request is sent even when chat is null. A null chat or a failed request both yield a
	 * blank ChatMessage rather than null.
	 */
	public ChatMessage getChatMessage(String chatMessageId, Chat chat) {
		ChatMessageResult chatMessageResult = null;
		
		try {
			chatMessageResult = identityApi.getChatMessage(HabblAccount.getInstance().getAuthToken2(),
					chatMessageId);
		} catch (Exception e) {
			RequestExceptionHandler.instance.handleException(getClass(), "Couldn't get single chat message.", e);
		}
		
		if(chatMessageResult != null && chat != null) {
			return ChatLiteMapper.mapMessage(chatMessageResult, chat);
		} else {
			return new ChatMessage();
		}
	}
	
    /**
     * Returns at once, because the request for this one message id is started on a new thread.
     * Each returned translation is applied to the given message object through applyRemoteMessage,
     * and errors go to RequestExceptionHandler.
     */
    public void translateMessage(final ChatMessage message, String language)
    {
	    ChatMessagesTranslationRequest request = new ChatMessagesTranslationRequest();
	    request.setTranslateToLanguage(language);
	    request.setMessageIds(new ArrayList<>(Collections
		    .singletonList(message.getChatMessageId())));
	
	    new Thread(() -> identityApi.translateChatMessagesAsync(HabblAccount.getInstance().getAuthToken2(),
            request,
            wrappers -> {
	            for (ChatMessageTranslationResultWrapper wrapper : wrappers) {
		            String timestampString = wrapper.getTimestamp();
		            String messageId = wrapper.getMessageId();
		            String messageText = wrapper.getMessageText();
		
		            message.applyRemoteMessage(messageId, messageText, language);
	            }
            },
            e -> RequestExceptionHandler.instance.handleException(ChatLiteApiLogic.this.getClass(), "Couldn't get translated messages.", e))
	    ).start();
    }
    
    /**
     * Same request as translateMessage, but on the calling thread. If the call throws, the list
     * stays empty and the message is left unchanged.
     */
    public void translateMessageBlocking(final ChatMessage message, String language) {
	    ChatMessagesTranslationRequest request = new ChatMessagesTranslationRequest();
	    request.setTranslateToLanguage(language);
	    request.setMessageIds(new ArrayList<>(Collections.singletonList(message.getChatMessageId())));
	
	    List<ChatMessageTranslationResultWrapper> wrappers = new ArrayList<>();
	
	    try {
		    wrappers = identityApi.translateChatMessages(HabblAccount.getInstance().getAuthToken2(),
			    request);
	    } catch (Exception e) {
		    RequestExceptionHandler.instance.handleException(getClass(), "Couldn't get translated messages.", e);
	    }
	
	    for (ChatMessageTranslationResultWrapper wrapper : wrappers) {
		    String timestampString = wrapper.getTimestamp();
		    String messageId = wrapper.getMessageId();
		    String messageText = wrapper.getMessageText();
		
		    message.applyRemoteMessage(messageId, messageText, language);
	    }
    }
    
	/**
	 * Example: remote rooms described A, B and C with linked principals described B, B and C give
	 * [B, C] in room order. The break keeps a room from being added once per matching principal.
	 */
	public List<Chat> getChatsWithLinkedPrincipals(String chatRoomId) {
		List<Chat> chatsWithLinkedPrincipals = new ArrayList<>();
		/* Chats from the remote database */
		List<Chat> chatRooms = getChatRooms(chatRoomId);
		
		// The query runs inside a transaction lambda, so an AtomicReference carries its result
		// out. The inner join keeps only principals whose linkageId equals the id of a Linkage in
		// state Linked.
		AtomicReference<List<Principal>> ref = new AtomicReference<>();
		App.getDatabase().executeTransaction(wrapper -> {
			ref.set(SQLite.select()
					.from(Principal.class)
					.join(Linkage.class, Join.JoinType.INNER)
					.on(Principal_Table.linkageIdProperty.withTable().eq(Linkage_Table.idProperty.withTable()))
					.where(Linkage_Table.linkageStateProperty.eq(LinkageState.Linked))
					.queryList(wrapper));
			
		});
		
		if (ref.get() != null) { // at least one principal
			for (Chat chat : chatRooms) { // parse every chat
				for (Principal principal : ref.get()) { // compare each principals description with the chats contact
					// A principal with a null description never matches.
					if (principal.getDescription() != null && principal.getDescription().equals(chat.description)) { // if the same, add the chat to the chat list
						chatsWithLinkedPrincipals.add(chat);
						break;
					}
				}
			}
		}
		
		return chatsWithLinkedPrincipals;
	}
	
	/**
	 * On a new thread, fetches a page newest first, upserts each message by chatMessageId in its
	 * own transaction, then updates the ChatLiteLogic flags. With a null chat nothing is fetched;
	 * if logic is given, loading, progress and can-load-more are reset right away.
	 */
	public void loadMessages(Chat chat, int limit, String lastMessageId, final ChatLiteLogic logic) {
		if (chat != null) {
			new Thread(() -> {
				MessageWrapper chatMessageWrapper = getChatMessages(chat,
						lastMessageId, limit, true, false, "");
				logic.setProgressVisible(false);
				if(chatMessageWrapper.messages != null && chatMessageWrapper.messages.size() != 0) {
					for(final ChatMessage message : chatMessageWrapper.messages)
					{
						App.getDatabase().executeTransaction(wrapper -> {
							ChatMessage messageInDB = SQLite.select()
									.from(ChatMessage.class)
									.where(ChatMessage_Table.chatMessageIdProperty.eq(message.getChatMessageId()))
									.querySingle(wrapper);
							
							if(messageInDB == null) {
								message.insert(wrapper);
							}
							else {
								// Copying the local primary key makes update overwrite the stored
								// row instead of adding a second row for the same server message.
								message.setId(messageInDB.getId());
								message.update(wrapper);
							}
						});
					}
					// if we load more, do not update preview
					if (lastMessageId == null && chat.status == null) {
						// Because newFirst is true, index 0 is the newest message, so it becomes
						// the chat preview. A chat with a non-null status is skipped as well.
						ChatMessage message = chatMessageWrapper.messages.get(0);
						logic
								.saveChatPreview(chat, message.getMessageData(), message.getClientCreationDate());
					}
					logic.setCanLoadMore(chatMessageWrapper.hasMore);
				}
				else {
					// An empty page, which includes a failed request, leaves loading more enabled.
					logic.setCanLoadMore(true);
				}
				
				logic.setLoading(false);
			}).start();
		}
		else {
			if(logic != null) {
				logic.setLoading(false);
				logic.setCanLoadMore(true);
				logic.setProgressVisible(false);
			}
		}
	}

	/**
	 * On a new thread, inserts each linked remote chat whose chatId is new, or otherwise merges it
	 * with the local row. The list is then re-queried on the main thread and handed to logic. When
	 * no chat matches, neither the database nor logic is touched.
	 */
	public void syncChats(final ChatLiteLogic logic) {
		new Thread(() -> {
			List<Chat> chats = getChatsWithLinkedPrincipals(null);
			// Update data on DB
			if (chats.size() != 0) {
				for (Chat chat : chats) {
					App.getDatabase().executeTransaction(wrapper -> {
						Chat localChat = SQLite.select()
								.from(Chat.class)
								.where(Chat_Table.chatIdProperty.eq(chat.chatId))
								.querySingle(wrapper);
						
						if (localChat == null) {
							chat.insert(wrapper);
						}
						else {
							// Local state wins over the server copy: the row id and unread count
							// are always kept, while status and lastReadDate are kept only when
							// the local value is non-null. For example, a null local lastReadDate
							// keeps the server's date.
							String status;
							long localChatId = localChat.id;
							status = localChat.status;
							Date lastReadDate = localChat.lastReadDate;
							int unreadCount = localChat.unreadCount;
							chat.id = localChatId;
							if (status != null) {
								chat.status = status;
							}
							if (lastReadDate != null) {
								chat.lastReadDate = lastReadDate;
							}
							chat.unreadCount = unreadCount;
							chat.update(wrapper);
						}
					});
				}
				// Query chats from DB on the main thread
				new Handler(Looper.getMainLooper()).post(() -> App.getDatabase().executeTransaction(wrapper ->
						logic.setChats(ChatLiteLogic.queryChats(wrapper))));
			}
		}).start();
	}
	
	/**
	 * Counts the linked chats on a new thread and reports the count together with limit. Zero
	 * chats or a null logic produce no callback.
	 */
	public void reportChatCount(final ChatLiteLogic logic, final int limit) {
		new Thread(() -> {
			List<Chat> chats = getChatsWithLinkedPrincipals(null);
			
			if (chats != null && chats.size() != 0 && logic != null) {
				logic.onListSizeChanged(chats.size(), limit);
			}
		}).start();
	}
}
