/*
 * Lists the user's chats and keeps the list live while the screen is in front. Each resume builds
 * a new ChatLiteLogic, registers this fragment with it, forces a fresh load of the static chat
 * list, attaches a new adapter and shows the empty icon when there are no chats. A later setChats
 * call on that logic runs onResume again. Between resume and pause the fragment listens to DBFlow
 * changes on Chat and posts each one to the main thread, where notifyChatChanged updates the list
 * and the adapter.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.habbl.R;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

public class FrgChatConversations extends HabblFragment implements DirectModelNotifier.ModelChangedListener<Chat> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyPageIcon)
    EmptyPageIcon emptyPageIcon;

    private ChatConversationAdapter conversationAdapter;
    private ChatLiteLogic chatLogic;

    private Unbinder unbinder2;

    /**
     * Starts a chat count report with skip 0 on a separate logic instance that is not kept.
     */
    public FrgChatConversations() {
        super(R.layout.frg_chat_conversations, new ToolbarBuilder().withColorScheme(1).withShadowPadding(R.dimen.list_padding_horizontal).withLockedView(R.id.recyclerView).withCollapsedTitleTypeface(1).withIsHabblIconVisible(false).withTitleResource(R.string.txt_Chat));

        ChatLiteLogic logic = new ChatLiteLogic();
        logic.loadChats(0);
    }
    /**
     * Does nothing while the view is unbound; the icon is visible only when the chat list is
     * empty.
     */
    private void updateEmptyState() {
        if (emptyPageIcon != null) {
            if (chatLogic.getChats(false, false).size() == 0) {
                emptyPageIcon.setVisibility(View.VISIBLE);
            } else {
                emptyPageIcon.setVisibility(View.GONE);
            }
        }
    }
    private void setupAdapter() {
        conversationAdapter = new ChatConversationAdapter(chatLogic, this);

        if (recyclerView != null) {
            recyclerView.setAdapter(conversationAdapter);
        }
    }

    @Override
    public void onTableChanged(Class modelClass, BaseModel.Action action) {
        Logger.info(getClass(), action.name());
    }

    @Override
    public void onModelChanged(final Chat model, final BaseModel.Action action) {
        // Changes that arrive before onResume has created the logic and adapter, or once the
        // fragment is detached, are dropped.
        if (getActivity() != null && chatLogic != null && conversationAdapter != null) {
            Handler handler = getActivity().getWindow().getDecorView().getHandler();

            if (handler != null) {
                // Posted to the window's handler so the list and the adapter are changed on the UI
                // thread.
                handler.post(() -> chatLogic.notifyChatChanged(conversationAdapter, model, action));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder2.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so changes are handled only while the fragment
        // is resumed.
        DirectModelNotifier.get().unregisterForModelChanges(Chat.class, this);
    }

    @Override
    public void onResume() {
        setElementId(null);

        super.onResume();

        chatLogic = new ChatLiteLogic();
        chatLogic.setConversationsFragment(this);
        chatLogic.getChats(true, false);

        setupAdapter();
        updateEmptyState();

        DirectModelNotifier.get().registerForModelChanges(Chat.class, this);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.unbinder2 = ButterKnife.bind(this, v);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
}
