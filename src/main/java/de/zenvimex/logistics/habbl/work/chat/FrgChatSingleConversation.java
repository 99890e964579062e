/*
 * Shows one chat conversation as a message list with an input bar, and keeps that list in step
 * with stored ChatMessage rows. onCreate and onViewCreated take the conversation id and answer
 * flag from saved state or arguments, bind the views and style the toolbar from a linked
 * principal's color. onResume builds a fresh ChatLiteLogic, loads chats and messages, resets the
 * unread count, and wires up the adapter and send button. While resumed, the fragment is
 * registered with DBFlow's DirectModelNotifier, so ChatMessage changes reach onModelChanged, which
 * posts them to the UI thread and applies only those of the open chat; onPause unregisters it.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Linkage_Table;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable;
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidget;
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidgetService;
import de.zenvimex.logistics.habbl.work.service.HabblService;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.List;

/**
 * Serves as the TextWatcher for the message input, so the send button is enabled only for
 * non-blank text. It is also the DBFlow listener for ChatMessage changes.
 */
public class FrgChatSingleConversation extends HabblFragment implements TextWatcher, DirectModelNotifier.ModelChangedListener<ChatMessage> {
    /**
     * Holds the ButterKnife binding made in onViewCreated; onDestroyView releases it, after which
     * the bound view fields are null.
     */
    private Unbinder unbinder3;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.etMessageInput)
    CollapsingEditText etMessageInput;

    @BindView(R.id.btSend)
    IconicsImageView btSend;

    @BindView(R.id.inputLayout)
    ConstraintLayout inputLayout;

    private ChatMessageAdapter adapter;
    /**
     * The list returned by chatLogic.getMessages. The adapter is built on it and scroll targets
     * are computed from its size, so it must be loaded before setupMessageList runs.
     */
    private List messages;
    /**
     * Created anew in every onResume, so anything it holds lasts only for one resumed period.
     */
    private ChatLiteLogic chatLogic;
    /**
     * Stays 0 until it is read from saved state or arguments. onViewCreated reads the arguments
     * only while it is still 0.
     */
    private long chatConversationId;
    /**
     * Answer flag from the arguments; onResume sets it to chat.archived whenever the two differ.
     */
    private boolean allowAnswer;
    /**
     * Looked up again in each onResume. The menu, updateInputVisibility and removeNotification
     * read its fields directly.
     */
    private Chat chat;
    /**
     * Boxed copy of the auto-translate preference, set in onCreate; it is unboxed in if checks, so
     * it must be set before the icon or the toggle is used.
     */
    private Boolean autoTranslate;

    @BindView(R.id.tvDisclaimer)
    TextView tvDisclaimer;

    /**
     * Id of the translate action, which is added in code. Being a final int set from a literal
     * makes it a constant, which its use as a switch case requires.
     */
    private final int translateMenuId = 12;

    /**
     * Passes the layout and the toolbar setup to the base fragment: locked and collapsed over the
     * recycler view. The title is replaced with the chat subject in onViewCreated only when a
     * linked principal with a color is found.
     */
    public FrgChatSingleConversation() {
        super(R.layout.frg_chat_single_conversation, new ToolbarBuilder()
                .withColorScheme(1)
                .withExpanded(false)
                .withLockToolbar(true)
                .withShadowPadding(R.dimen.list_padding_horizontal)
                .withTitle("test")
                .withLockedView(R.id.recyclerView));
    }

    /**
     * Reads the arguments once, binds the views and sets up the recycler view. When the chat
     * subject matches a linked principal with a color, the toolbar gets a colored initial avatar
     * and the subject as its title.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //The first parameter should be the chatconversation id
        Bundle extras = getArguments();

        // The zero check means the arguments, setElementId and the widget intent are handled only
        // when no id was restored in onCreate or set by an earlier call.
        if (chatConversationId == 0 && extras != null) {
            // getLong returns 0 when the key is missing, which leaves the id in its unset state.
            chatConversationId = extras.getLong("CHATCONVERSATION_ID");
            allowAnswer = extras.getBoolean("CHAT_ALLOW_ANSWER");

            setElementId("" + chatConversationId);

            // When the floating widget service is running and the chat widget preference is on,
            // that service is started again with this chat id and EXTRA_CANCEL set to true.
            // startService delivers the intent to the running instance.
            if (HabblService.isRunning(FloatingWidgetService.class) && SharedPrefs.getDefault().showChatWidget.get()) {
                Intent intent = new Intent(App.getInstance(), FloatingWidgetService.class);
                intent.putExtra(FloatingWidget.EXTRA_ID, String.valueOf(chatConversationId));
                intent.putExtra(FloatingWidget.EXTRA_CANCEL, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                App.getInstance().startService(intent);
            }
        }
        // Bind views
        unbinder3 = ButterKnife.bind(this, view);

        // The views were bound just above, so from here until onDestroyView the recycler view, the
        // input and the button are non-null.
        recyclerView.setHasFixedSize(true);
        // The 1 is the vertical snap preference used for smooth scrolls; LinearSmoothScroller
        // reads 1 as snap to end.
        LinearLayoutManagerSmoothScroller llm = new LinearLayoutManagerSmoothScroller(getContext(), 1);
        // Stacking from the end keeps a short conversation at the bottom, next to the input bar.
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setScrollContainer(true);

        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration();
        recyclerView.addItemDecoration(decoration);

        //Load chat
        ChatLiteLogic chatLite = new ChatLiteLogic();
        // The chat for this id must already be stored, because its subject is read without a null
        // check.
        String cTitle = chatLite.findChatById(chatConversationId).subject;
        // The subject is used as a principal name. The linkage joined to the principal with
        // exactly that name supplies the avatar color, and the transaction runs synchronously
        // before notifyHandling below.
        App.getDatabase().executeTransaction(databaseWrapper -> {
            Linkage linkage = SQLite.select().from(Linkage.class)
                    .join(Principal.class, Join.JoinType.INNER)
                    .on(Linkage_Table.principalIdProperty.withTable()
                            .eq(Principal_Table.principalIdProperty.withTable()))
                    .where(Principal_Table.nameProperty.eq(cTitle))
                    .querySingle(databaseWrapper);
            // A color of 0 counts as no color, so the toolbar keeps the avatar and title from the
            // constructor.
            if (linkage != null && linkage.getLinkageColor() != 0) {

                toolbarHandling.getToolbarBuilder()
                        .withDrawableBuilder(new CircleInitialDrawable.CircleInitialDrawableBuilder(cTitle,
                                Globals.resolveAttrData(view.getContext(), linkage.getLinkageColor()),
                                R.dimen.icon_size_toolbar,
                                R.dimen.icon_text_size))
                        .withTitle(cTitle);
            }
        });

        toolbarHandling.setCollapsingEditTexts(new CollapsingEditText[]{etMessageInput});
        // notifyHandling() runs after the transaction that may have changed the builder's icon and title,
        // so it picks up those changes.
        toolbarHandling.getToolbarBuilder().notifyHandling();

        // The input bar background is resolved from a theme attribute at runtime, so it follows
        // the active theme.
        inputLayout.setBackgroundColor(Globals.resolveAttrData(inputLayout.getContext(), R.attr.color_primary_themed));
    }

    /**
     * Builds a new adapter on the current messages list, attaches it scrolled to the last item and
     * hands it to chatLogic together with a scroll listener. It is called from onResume and after
     * the translate toggle, so each call replaces the adapter. If messages or the recycler view is
     * null, only an error is logged.
     */
    private void setupMessageList() {
        if (messages != null && recyclerView != null) {
            adapter = new ChatMessageAdapter(chatConversationId, messages, recyclerView, chat);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(messages.size() - 1);

            chatLogic.setMessageAdapter(adapter);
            chatLogic.attachScrollListener(chat, recyclerView, adapter, chatLogic);
        } else {
            Logger.error(getClass(), "Unable to load Chat", null);
        }
    }

    /**
     * Stores the id and the answer flag under the same keys that onViewCreated reads; the
     * conversation list passes chat.archived as the answer flag.
     */
    public static FrgChatSingleConversation newInstance(long chatConversationId, boolean allowAnswer) {
        FrgChatSingleConversation f = new FrgChatSingleConversation();

        Bundle args = new Bundle();
        args.putLong("CHATCONVERSATION_ID", chatConversationId);
        args.putBoolean("CHAT_ALLOW_ANSWER", allowAnswer);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load data from last configuration
        if (savedInstanceState != null) {
            // onSaveInstanceState stores only the id, so allowAnswer is restored as getBoolean's
            // default, false. onResume then aligns it with chat.archived.
            chatConversationId = savedInstanceState.getLong("CHATCONVERSATION_ID");
            allowAnswer = savedInstanceState.getBoolean("CHAT_ALLOW_ANSWER");
        }

        // Read once here. onResume compares it with the stored preference to notice a change made
        // on another screen.
        autoTranslate = SharedPrefs.getDefault().autoTranslateChat.get();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getContext() == null)
            return;

        // The translate action is offered only for chats whose muted flag is set, which is the
        // same condition that shows the disclaimer in onResume.
        if (chat.muted) {
            // findItem keeps the menu from getting a second item with the same id when it is
            // rebuilt; the icon is tinted only when the item is first added.
            MenuItem translateMenu = menu.findItem(translateMenuId);
            if (translateMenu == null) {
                translateMenu = menu.add(Menu.NONE, translateMenuId, 1, R.string.pref_auto_translate_chat);
                updateTranslateIcon(translateMenu);
            }

            translateMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Tints the translate icon according to the auto translate setting
     */
    private void updateTranslateIcon(MenuItem translateMenu) {
        // An activity is needed to resolve the theme attribute; without one, the icon is left
        // unchanged.
        if (getActivity() == null)
            return;

        int menuColorTint;
        if (autoTranslate) {
            //Enabled
            menuColorTint = R.attr.color_primary_themed;
        } else {
            //Disabled
            menuColorTint = R.attr.color_on_surface_background_50_themed;
        }
        IconicsDrawable translateIcon =
                new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_translate);

        IconicsDrawableExtensionsKt.setColor(translateIcon,
                IconicsColor.colorInt(Globals.resolveAttrData(getActivity(), menuColorTint)));
        // Applies the Iconics action-bar size and padding, so the icon matches other toolbar
        // icons.
        IconicsDrawableExtensionsKt.actionBar(translateIcon);
        translateMenu.setIcon(translateIcon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Afterwards the bound view fields are null, which is why afterTextChanged and
        // onModelChanged check btSend and recyclerView.
        unbinder3.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            // The preference is saved together with the field, so the comparison in onResume finds
            // no change and does not recreate the view. setupMessageList then rebinds every
            // message with a new adapter under the new setting.
            case translateMenuId:
                //Toggle translate setting
                autoTranslate = !autoTranslate;

                //Update translate icon
                updateTranslateIcon(item);

                //Show or hide disclaimer
                if (autoTranslate) {
                    tvDisclaimer.setVisibility(View.VISIBLE);
                } else {
                    tvDisclaimer.setVisibility(View.GONE);
                }

                //Save settings
                SharedPrefs.getDefault().autoTranslateChat.set(autoTranslate);

                //Reload all messages
                setupMessageList();
                break;
            default:
                // Items not handled here go to the base class; handled items return true below.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so message changes arrive only while the
        // fragment is resumed.
        DirectModelNotifier.get().unregisterForModelChanges(ChatMessage.class, this);
    }

    @Override
    public void onResume() {
        //Check translate setting changed
        if (autoTranslate != SharedPrefs.getDefault().autoTranslateChat.get()) {
            // The preference may have been changed on another screen. Detaching and reattaching
            // the fragment rebuilds its view, so the new setting takes effect.
            if (getActivity() != null) {
                autoTranslate = SharedPrefs.getDefault().autoTranslateChat.get();
                getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }

        // The fragment is passed to the new logic object before any chats or messages are loaded.
        chatLogic = new ChatLiteLogic();
        chatLogic.setSingleConversationFragment(this);

        chatLogic.getChats(true, false);
        // Listens before getMessages starts the server load, so no message stored meanwhile is missed.
        DirectModelNotifier.get().registerForModelChanges(ChatMessage.class, this);
        messages = chatLogic.getMessages(chatConversationId);
        chatLogic.initialize();

        // Also set the amount of new messages
        chat = chatLogic.findChatById(chatConversationId);
        // Opening the conversation sets its unread count to 0.
        chatLogic.setChatUnreadCount(chat, 0);

        // Setup message list
        setupMessageList();
        // This dereferences adapter, so setupMessageList must have created one, which requires
        // that messages and the recycler view are non-null.
        adapter.notifyDataSetChanged();

        updateInputVisibility();

        // The send click ignores empty and whitespace-only text; for example, "   " has a trimmed
        // length of 0. afterTextChanged also disables the button in that case.
        btSend.setOnClickListener(v -> {
            Editable message = etMessageInput.getText();
            if (!TextUtils.isEmpty(message) && TextUtils.getTrimmedLength(message) > 0 && message != null)
                chatLogic.sendMessage(FrgChatSingleConversation.this, chat, message.toString());
        });

        super.onResume();

        //Update input visibility if the answer permission changed
        if (allowAnswer != chat.archived) {
            // Aligns allowAnswer with chat.archived, the flag that updateInputVisibility reads,
            // and refreshes the input bar only when the two differed.
            allowAnswer = chat.archived;
            updateInputVisibility();
        }

        // The disclaimer is shown only when auto translation is on and the chat is muted, the same
        // chats that get the translate action.
        if (autoTranslate && chat != null && chat.muted) {
            tvDisclaimer.setVisibility(View.VISIBLE);
        } else {
            tvDisclaimer.setVisibility(View.GONE);
        }

        //Remove the possible existing notification
        removeNotification();
    }

    /**
     * Cancels the notification whose id is chat.id narrowed to int. A long id keeps only its low
     * 32 bits; for example, 4294967297 becomes 1.
     */
    private void removeNotification() {
        Context context = getActivity();
        if (context == null)
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Any exception from cancel is caught and logged as a warning, so it does not
            // interrupt onResume.
            try {
                manager.cancel((int) chat.id);
            } catch (Exception e) {
                Logger.warningWithError(getClass(), "removeNotification", e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only the id is stored; onCreate reads it back under the same key.
        savedInstanceState.putLong("CHATCONVERSATION_ID", chatConversationId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // btSend can be null once the view is destroyed, while the watcher may still be called.
        if (btSend != null) {
            // While the text is empty or whitespace-only, the button is half transparent and not
            // clickable; for example, " a " has a trimmed length of 1 and enables it.
            if (TextUtils.getTrimmedLength(s) > 0) {
                btSend.setAlpha(1f);
                btSend.setClickable(true);
            } else {
                btSend.setAlpha(0.5f);
                btSend.setClickable(false);
            }
        }
    }

    /**
     * DirectModelNotifier calls this on the thread that saved the message. All view work is
     * therefore posted to the decor view's handler, which runs it on the UI thread.
     */
    @Override
    public void onModelChanged(ChatMessage message, BaseModel.Action action) {
        // In case the activity was killed, the Fragment loses the Activity
        if (getActivity() == null)
            return;

        // getHandler returns null while the decor view is detached; the list change is then
        // dropped, but the message is still marked sent below.
        Handler mHandlerMedia = getActivity().getWindow().getDecorView().getHandler();

        if (mHandlerMedia != null) {
            mHandlerMedia.post(() -> {
                // This local chat shadows the field. Only a message whose chat id equals the open
                // chat's id changes the list.
                Chat chat = message.getChat();
                if (chat == null)
                    return;

                if (this.chat.id == chat.id) {
                    chatLogic.notifyMessageChanged(adapter, message, action);

                    if (recyclerView != null) {
                        int position = chatLogic.indexOfMessage(message);
                        // An insert scrolls to the bottom and clears the unread count only when
                        // chatLogic is not loading, so a batch load does not move the list.
                        if (position != -1 && action == BaseModel.Action.INSERT && !chatLogic.isLoading()) {
                            recyclerView.scrollToPosition(messages.size() - 1);
                            chatLogic.setChatUnreadCount(this.chat, 0);
                        }

                        // A delete is removed from the local list, and only that position is
                        // reported to the adapter, which animates just the removed row.
                        if (position != -1 && action == BaseModel.Action.DELETE) {
                            messages.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                    }
                }
            });
        }

        //Mark message as sent
        chatLogic.markMessageSent(message);
    }

    /**
     * Clears the input, hides the keyboard and scrolls to the last message once a message was
     * saved. A null message, or an input that is already unbound, only logs a warning and keeps
     * the text.
     */
    void onMessageSaved(ChatMessage message) {
        if (message == null || etMessageInput == null) {
            Logger.warningWithError(getClass(), "Chatmessage not saved", null);
            return;
        }

        etMessageInput.setText("");
        ToolbarHandling.Companion.hideKeyboard(getActivity());
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onTableChanged(Class table, BaseModel.Action action) {
        Logger.info(getClass(), action.name());
    }

    /**
     * The input bar is shown only when chat.archived is set. In that case this fragment is added
     * as the input's text watcher, and afterTextChanged runs on the current text so the send
     * button state matches it at once.
     */
    private void updateInputVisibility() {
        if (chat.archived) {
            etMessageInput.addTextChangedListener(this);
            afterTextChanged(etMessageInput.getText());

            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }
}
