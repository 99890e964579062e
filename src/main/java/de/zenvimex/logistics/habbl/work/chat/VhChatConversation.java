/*
 * Row view holder for the conversation list: bind fills the avatar, name, status, time and unread
 * marker from a Chat, and a tap opens that chat. The holder keeps the last bound chat for the
 * click and the list fragment for its activity. The conversation screen replaces the content
 * frame, goes onto the back stack and is committed even after the state was saved.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Linkage_Table;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

class VhChatConversation extends IViewHolder {

    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;

    @BindView(R.id.tvChatName)
    AppCompatTextView tvChatName;

    @BindView(R.id.tvLastMessageTime)
    AppCompatTextView tvLastMessageTime;

    @BindView(R.id.tvLastMessage)
    AppCompatTextView tvLastMessage;

    @BindView(R.id.tvUnreadMessages)
    AppCompatImageView tvUnreadMessages;

    private Chat chat;
    private FrgChatConversations conversations;
    /**
     * Captured in the constructor, before any highlight is applied, so rows without unread
     * messages can return to the layout's own colors.
     */
    private ColorStateList defaultLastMessageColors;

    VhChatConversation(View itemView, FrgChatConversations conversations) {
        super(itemView);

        this.conversations = conversations;

        //Bind Butterknife
        ButterKnife.bind(this, itemView);
        defaultLastMessageColors = tvLastMessage.getTextColors();
    }

    /**
     * Fills the row from the chat. The avatar is drawn only if a linkage whose principal name
     * equals the subject has a non-zero color. Otherwise the background is cleared, which
     * matters when views are recycled.
     */
    public void bind(Chat chat) {
        this.chat = chat;
        // The linkage lookup runs as a synchronous database transaction on every bind.
        App.getDatabase().executeTransaction(databaseWrapper -> {
            Linkage linkage = SQLite.select().from(Linkage.class)
                    .join(Principal.class, Join.JoinType.INNER)
                    .on(Linkage_Table.principalIdProperty.withTable()
                            .eq(Principal_Table.principalIdProperty.withTable()))
                    .where(Principal_Table.nameProperty.eq(chat.subject))
                    .querySingle(databaseWrapper);
            if (linkage != null && linkage.getLinkageColor() != 0) {
                ivAvatar.setBackground(new CircleInitialDrawable(new CircleInitialDrawable.CircleInitialDrawableBuilder(chat.subject,
                        Globals.resolveAttrData(itemView.getContext(), linkage.getLinkageColor()),
                        R.dimen.icon_size_list,
                        R.dimen.icon_text_size)));
            } else {
                ivAvatar.setBackground(null);
            }
        });

        tvChatName.setText(chat.subject);

        // A null or empty status hides the line instead of showing an empty row.
        if (chat.status == null || chat.status.isEmpty()) {
            tvLastMessage.setVisibility(View.GONE);
        } else {
            tvLastMessage.setVisibility(View.VISIBLE);
            tvLastMessage.setText(chat.status);
        }

        // lastReadDate is converted to local time and then formatted as a date relative to now.
        tvLastMessageTime.setText(DateTimeUtils.INSTANCE.formatRelativeDate(DateTimeUtils.INSTANCE.toLocalTime(chat.lastReadDate), itemView.getContext()));

        // The text color is highlighted for unread chats and set back to the default otherwise,
        // so a recycled row does not keep the highlight color.
        if (chat.unreadCount > 0) {
            tvLastMessage.setTextColor(Globals.resolveAttrData(itemView.getContext(), R.attr.color_primary_on_surface_themed));
            tvUnreadMessages.setVisibility(View.VISIBLE);
        } else {
            tvLastMessage.setTextColor(defaultLastMessageColors);
            tvUnreadMessages.setVisibility(View.GONE);
        }

    }

    @OnClick
    void onClick() {
        // chat.archived is passed as the answer flag; the conversation screen shows its input bar
        // for archived chats.
        FrgChatSingleConversation conversation = FrgChatSingleConversation.newInstance(chat.id, chat.archived);

        // commitAllowingStateLoss lets the switch happen even after the activity saved its state,
        // though it may then be lost if the activity is restored.
        if (conversations.getActivity() != null && conversation != null)
            conversations.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, conversation, conversation.getClass().getSimpleName()).addToBackStack(null).commitAllowingStateLoss();
    }
}
