/*
 * Shows a conversation's entries in a RecyclerView, using each entry's message type as its view
 * type: -2 binds a progress row, -1 a day header, and anything else a text row. It keeps the list
 * it was given rather than a copy, so code that edits that list has to report each change through
 * onMessageInserted, onMessageChanged or setSelectedPosition.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

import java.util.List;

class ChatMessageAdapter extends IRecyclerViewAdapter {
    private long chatId;
    private List messages;
    private Chat chat;
    private RecyclerView recyclerView;

    ChatMessageAdapter(long myChatId, List myMessages, RecyclerView view, Chat messageChat) {
        chatId = myChatId;
        messages = myMessages;
        recyclerView = view;
        chat = messageChat;
    }

    @Override
    public void bindItem(int p, Configuration restriction) {
        Logger.info(getClass(), "not implemented");
    }

    @Override
    public void setSelectedPosition(int position) {
        // Acts as a removal notice: ChatLiteLogic calls it after dropping a day header at this
        // position.
        notifyItemRemoved(position);
    }

    ChatMessage getMessage(int position) {
        return (ChatMessage) messages.get(position);
    }

    void onMessageInserted(int index) {
        notifyItemInserted(index);
        CustomDividerItemDecoration.Companion.invalidateItemDecorations(recyclerView);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        ChatMessage item = (ChatMessage) messages.get(position);

        switch (holder.getItemViewType()) {
            case -2:
                ((VhChatMessageProgressbar) holder).onReset();
                break;
            case -1:
                ((VhChatMessageDayHeader) holder).bind(item);
                break;
            // A text row is bound with the entry after it, or null for the last entry, together
            // with the chat.
            default:
                ((VhChatMessageText) holder).bind(item, messages.size() > position + 1 ? (ChatMessage) messages.get(position + 1) : null, chat);
                break;
        }
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        IViewHolder holder;

        switch (i) {
            case -1:
                holder = new VhChatMessageDayHeader((ViewGroup) inflater.inflate(R.layout.item_chat_message_day_header, viewGroup, false));
                break;
            case -2:
                holder = new VhChatMessageProgressbar((ViewGroup) inflater.inflate(R.layout.item_chat_message_progress, viewGroup, false));
                break;
            default:
                holder = new VhChatMessageText((ViewGroup) inflater.inflate(R.layout.item_chat_message_text, viewGroup, false));
                break;
        }

        return holder;
    }

    /**
     * Showing puts a type -2 placeholder at the top, and each call adds another one; hiding
     * removes the first placeholder found and reports a removal at position 0.
     */
    void setProgressVisible(boolean visible) {
        if (visible) {
            ChatMessage emptyMessage = new ChatMessage();
            // -2 = progress bar placeholder
            emptyMessage.setMessageType(-2);
            messages.add(0, emptyMessage);
            notifyItemInserted(0);
        } else {
            for (int i = 0; i < messages.size(); i++) {
                if (((ChatMessage) messages.get(i)).getMessageType() == -2) {
                    messages.remove(i);
                    notifyItemRemoved(0);

                    break;
                }
            }
        }
    }

    void onMessageChanged(int index) {
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The view type is the entry's message type, which onCreateViewHolder switches on.
        return ((ChatMessage) messages.get(i)).getMessageType();
    }
}
