/*
 * Converts between the generated API models and the local Chat and ChatMessage entities. Rooms
 * become Chat objects, result pages become MessageWrapper objects, and single results become
 * ChatMessage objects whose payload is unpacked from JSON; toMessageRequest goes the other way for
 * outgoing messages. For message type 1 the payload travels as a JSON object whose Content
 * property holds the text, while other types pass their JSON through unchanged.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zenvimex.logistics.habbl.work.chat.WrapperChatTranslation;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.helper.App;

import io.swagger.client.model.ChatMessageRequest;
import io.swagger.client.model.ChatMessageResult;
import io.swagger.client.model.ChatMessageResultWrapper;
import io.swagger.client.model.ChatRoom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ChatLiteMapper {
	
	public static List<Chat> mapChats(List<ChatRoom> chatRooms) {
		List<Chat> chats = new ArrayList<>();
		if(chatRooms != null) {
			for(ChatRoom chatRoom : chatRooms) {
				Chat chat = new Chat();
				chat.subject = chatRoom.getDescription(); // the partner's name, stored in the "name" column the screens show
				chat.chatId = chatRoom.getSubject(); // the room key, stored in the unique "chatId" column the lookups use
				chat.creationDate = chatRoom.getStartDate();
				chat.lastReadDate = chatRoom.getLastReadDate();
				// The same description feeds subject and description; getChatsWithLinkedPrincipals
				// compares this field with principal descriptions.
				chat.description = chatRoom.getDescription();
				chat.archived = chatRoom.getArchived();
				chat.muted = chatRoom.getMuted();
				
				chats.add(chat);
			}
		}
		return chats;
	}
	
	/**
	 * hasMore is copied as given. Each result goes through mapMessage, which reloads chat from the
	 * database once per message.
	 */
	public static MessageWrapper mapMessageWrapper(ChatMessageResultWrapper wrapperModel, Chat chat) {
		MessageWrapper wrapper = new MessageWrapper();
		wrapper.hasMore = wrapperModel.getHasMore();
		wrapper.messages = new ArrayList<>();
		for(ChatMessageResult messageResult : wrapperModel.getMessages()) {
			wrapper.messages.add(ChatLiteMapper.mapMessage(messageResult, chat));
		}
		
		return wrapper;
	}
	
	/**
	 * A null message yields an empty request. Example: a type 1 message with text Hi becomes
	 * JsonData {"Content":"Hi"}, while any other type sends its stored data as the JsonData.
	 */
	public static ChatMessageRequest toMessageRequest(ChatMessage chatMessage) {
		ChatMessageRequest messageRequest = new ChatMessageRequest();
		
		if(chatMessage != null) {
			messageRequest.setMessageType(chatMessage.getMessageType());
			messageRequest.setClientCreationDate(chatMessage.getClientCreationDate());
			
			if (chatMessage.getMessageType() == 1) {
				JsonObject object = new JsonObject();
				object.addProperty("Content", chatMessage.getMessageData());
				messageRequest.setJsonData(object.toString());
				
				return messageRequest;
			}
			else {
				messageRequest.setJsonData(chatMessage.getMessageData());
			}
		}
		
		return messageRequest;
	}
	
	public static ChatMessage mapMessage(ChatMessageResult messageResult, Chat chat) {
		// Refreshes chat from its database row before attaching it, so the message carries the
		// stored chat state.
		App.getDatabase().executeTransaction(chat::load);
		
		ChatMessage message = new ChatMessage();
		
		message.setChatMessageId(messageResult.getChatMessageId());
		message.setChat(chat);
		message.setClientCreationDate(messageResult.getClientCreationDate());
		
		applyMessageData(message, messageResult);
		
		/* ModificationDate (UpdateStamp / LastEdit) */
		message.setModificationDate(new Date());
		
		message.setSentByMemberId(messageResult.getSentById());
		message.setSentByName(messageResult.getSentByName());
		
		return message;
	}
	
	/**
	 * A null message type leaves type and data unset. For type 1 the Content string is read out of
	 * JsonData, so {"Content":"Hi"} stores Hi; other types store JsonData exactly as received.
	 */
	private static void applyMessageData(ChatMessage message, ChatMessageResult messageResult) {
		if(messageResult.getMessageType() != null) {
			message.setMessageType(messageResult.getMessageType());
			if (message.getMessageType() == 1) {
				message.setMessageData(JsonParser.parseString(messageResult.getJsonData()).getAsJsonObject()
						.get("Content").getAsString());
				
				message.setMessageType(messageResult.getMessageType());
				if(message.getMessageType() == 1) {
					message.setMessageData(JsonParser.parseString(messageResult.getJsonData()).getAsJsonObject().get("Content").getAsString());
					
					if(!TextUtils.isEmpty(messageResult.getTranslatedContent())) {
						// The server's translation is plain text; it is kept under its language in the
						// form of a message's JsonData, without saving the message here.
						JsonObject translated = new JsonObject();
						translated.addProperty("Content", messageResult.getTranslatedContent());
						WrapperChatTranslation translation = new WrapperChatTranslation();
						translation.addTranslation(null, translated.toString(), messageResult.getTranslationLanguage(), null);
						message.setTranslations(translation.toJson());
					}
				}
				else {
					message.setMessageData(messageResult.getJsonData());
				}
			}
			else {
				message.setMessageData(messageResult.getJsonData());
			}
		}
	}
}
