/*
 * One page of chat messages, and whether the server reports more.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;

import java.util.List;

class MessageWrapper {
	public boolean hasMore;
	public List<ChatMessage> messages;
}
