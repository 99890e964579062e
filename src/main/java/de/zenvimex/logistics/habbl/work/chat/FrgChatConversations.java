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

/**
 * Conversation list screen; it listens for Chat model changes and hands each one to the logic on
 * the UI thread.
 */
public class FrgChatConversations extends HabblFragment implements DirectModelNotifier.ModelChangedListener<Chat> {

    @BindView
    RecyclerView recyclerView;

    @BindView
    EmptyPageIcon emptyPageIcon;

    private ChatConversationAdapter conversationAdapter;
    private ChatLiteLogic chatLogic;

    private Unbinder unbinder2;

    public FrgChatConversations() {
        super(R.layout.frg_chat_conversations, new ToolbarBuilder().withColorScheme(1).withShadowPadding(R.dimen.list_padding_horizontal).withLockedView(R.id.recyclerView).withCollapsedTitleTypeface(1).withIsHabblIconVisible(false).withTitleResource(R.string.txt_Chat));

        // This instance is discarded; only its API request is kept, and the result goes to the
        // static chat list shared by all instances.
        ChatLiteLogic logic = new ChatLiteLogic();
        logic.loadChats(0);
    }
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
    public void y(Class modelClass, BaseModel.Action action) {
        Logger.info(getClass(), action.name());
    }

    @Override
    public void v(final Chat model, final BaseModel.Action action) {
        // Model change callbacks can arrive off the UI thread and after detach, so they are
        // dropped unless the activity, logic and adapter all exist.
        if (I() != null && chatLogic != null && conversationAdapter != null) {
            Handler handler = I().getWindow().getDecorView().getHandler();

            if (handler != null) {
                handler.post(() -> chatLogic.notifyChatChanged(conversationAdapter, model, action));
            }
        }
    }

    @Override
    public void Z0() {
        super.Z0();

        // Clears the second set of view bindings created in r1, so views are not held after
        // destroy.
        unbinder2.a();
    }

    @Override
    public boolean g1(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (I() != null) {
                I().onBackPressed();
            }

            return true;
        }

        return super.g1(item);
    }

    @Override
    public void i1() {
        super.i1();

        // Unregisters here to balance the registration made in n1.
        DirectModelNotifier.c().g(Chat.class, this);
    }

    @Override
    public void n1() {
        setElementId(null);

        super.n1();

        // A new logic object is made on each resume; the first load forces a database read and a
        // server request.
        chatLogic = new ChatLiteLogic();
        chatLogic.setConversationsFragment(this);
        chatLogic.getChats(true, false);

        setupAdapter();
        updateEmptyState();

        // Registered last, so change notifications find the adapter already set up.
        DirectModelNotifier.c().d(Chat.class, this);
    }

    @Override
    public void r1(View v, Bundle savedInstanceState) {
        super.r1(v, savedInstanceState);

        this.unbinder2 = ButterKnife.c(this, v);

        LinearLayoutManager layoutManager = new LinearLayoutManager(I());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
}
