/*
 * A RecyclerView adapter over ChatLiteLogic's conversation list, which it reads fresh from
 * getChats on every count and bind instead of keeping a copy. ChatLiteLogic changes its list first
 * and then calls the onChat methods, which turn the touched index into the matching RecyclerView
 * notification. A negative index means the change cannot be placed, so the whole list is
 * refreshed.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

/**
 * Shows the conversation list that ChatLiteLogic keeps; ChatLiteLogic.notifyChatChanged reports
 * each database change with the position it touched.
 */
class ChatConversationAdapter extends IRecyclerViewAdapter {
    private final ChatLiteLogic chatLogic;
    /**
     * Passed to each view holder, so rows can report back to the fragment.
     */
    private final FrgChatConversations conversations;

    ChatConversationAdapter(ChatLiteLogic chatLogic, FrgChatConversations conversations) {
        this.chatLogic = chatLogic;
        this.conversations = conversations;
    }

    @Override
    public void bindItem(int position, Configuration configuration) {
        Logger.info(getClass(), "not implemented");
    }

    @Override
    public void setSelectedPosition(int position) {
        // Redraws only the touched row, so the holder can show its selected state.
        notifyItemChanged(position);
    }

    void onChatInserted(int index) {
        // The list must already contain the chat at index when this runs, because the count is
        // read again from ChatLiteLogic.
        notifyItemInserted(index);
    }

    /**
     * @param index position replaced by replaceChat; -1 (not listed) refreshes the whole list
     */
    void onChatChanged(Chat chat, int index) {
        if (index < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
        }
    }

    /**
     * A negative index falls back to a full refresh, as in onChatChanged; otherwise the chat must
     * already be gone from the list.
     */
    void onChatRemoved(int index) {
        if (index < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row has the same layout; attachToRoot is false because RecyclerView attaches the
        // view itself.
        return new VhChatConversation(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_conversation, viewGroup, false), conversations);
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        ((VhChatConversation) holder).bind((Chat) chatLogic.getChats(false, false).get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the same getChats(false, false) call that binding uses, so
        // positions and count always refer to the same list.
        return chatLogic.getChats(false, false).size();
    }
}
