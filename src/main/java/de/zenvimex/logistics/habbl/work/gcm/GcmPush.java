package de.zenvimex.logistics.habbl.work.gcm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.habbl.R;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.account.saveaccount.SaveAccountLogic;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.api.logic.ChatLiteApiLogic;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.chat.ChatLiteLogic;
import de.zenvimex.logistics.habbl.work.chat.DateTimeUtils;
import de.zenvimex.logistics.habbl.work.chat.FrgChatSingleConversation;
import de.zenvimex.logistics.habbl.work.chat.WrapperChatTranslation;
import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.debugpush.DebugPushInfo;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.linkage.LinkageLogic;
import de.zenvimex.logistics.habbl.work.linkage.LinkageState;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.managedjson.ChangeSettingsHelper;
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidget;
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidgetService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Table(
        database = HabblDataBase.class,
        name = "GcmPush"
)
public class GcmPush extends BaseModel {
    /**
     * id
     */
    @PrimaryKey
    @Column(name = "PushId")
    public long pushId;
    /**
     * Created date
     */
    @Column(name = "CreatedAt")
    public Date createdAt;
    /**
     * Last update date
     */
    @Column(name = "UpdatedAt")
    public Date updatedAt;
    /**
     * Key grouping related pushes
     */
    @Column(name = "GroupKey")
    public String groupKey;
    /**
     * Sequence number
     */
    @Column(name = "Sequence")
    public long sequence;
    @Column(name = "Dirty")
    public boolean dirty;
    @Column(name = "Shown")
    public boolean shown = true;
    /**
     * Message
     */
    @Column(name = "Message")
    public String message;
    /**
     * The action that is performed. Acts as a kind of enum.
     */
    @Column(name = "Action")
    public String action;
    /**
     * Key with information.
     */
    @Column(name = "Key")
    public String key;
    /**
     * Value with information.
     */
    @Column(name = "Value")
    public String value;
    @Column(name = "Active")
    public Boolean active;
    /**
     * Has the push handled already?
     */
    @Column(name = "Handled")
    public Boolean handled;
    /**
     * Additional text information
     */
    @Column(name = "AdditionalInfo")
    public String additionalInfo;

    private OrderLogic orderLogic;

    /**
     * Creates empty GCMPush object to save
     */
    public GcmPush() {
    }

    /**
     * Creates a deep link intent to a chat room.
     *
     * @param navigateClazz The target class.
     * @param cid           The chat id.
     * @param mid           The chat message id.
     * @param singleTop     If true the intent also starts a new task.
     * @return The deep link intent.
     */
    public static Intent createChatIntent(Class navigateClazz, long cid, long mid, boolean singleTop) {
        Intent chatIntent = new Intent(App.getInstance(), navigateClazz);
        chatIntent.putExtra("NAVIGATE_CLASS_NAME", FrgChatSingleConversation.class.getName());
        // The chat id and the message id are passed as strings, under both the navigation keys and
        // the floating widget keys.
        chatIntent.putExtra("NAVIGATE_FROM_POPBACKSTACK", String.valueOf(cid));
        chatIntent.putExtra("CHATMESSAGE_ID", String.valueOf(mid));
        chatIntent.putExtra(FloatingWidget.EXTRA_TYPE, "CHAT");
        chatIntent.putExtra(FloatingWidget.EXTRA_ID, String.valueOf(cid));
        chatIntent.putExtra(FloatingWidget.EXTRA_DETAIL_ID, String.valueOf(mid));


        if (singleTop) {
            // The new task flag is added only when singleTop is true. This method always passes
            // false itself, for both the service and the notification intents.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return chatIntent;
    }

    /**
     * Refresh the login data.
     */
    private void loadLoginData() {
        // refresh
        final IdentityLogic identityLogic = IdentityLogic.getInstance(App.getInstance());
        try {
            identityLogic.refreshLoginData();
        } catch (final Exception e) {
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load login data.", e);
        }
    }

    /**
     * Load the configuration named by the push key.
     */
    private void loadConfiguration(GcmPush gcmPush) {
        try {
            // Just log the push if the key is empty or missing
            if (TextUtils.isEmpty(gcmPush.key)) {
                Logger.warningWithError(getClass(),String.valueOf(gcmPush),null);
                return;
            }

            if (orderLogic == null) {
                orderLogic = OrderLogic.getInstance();
            }

            // The push is saved before loading starts, which also clears open pushes in the same
            // group.
            App.getDatabase().executeTransaction(wrapper -> gcmPush.save(wrapper));
            Logger.info(this.getClass(), "newOrder");

            // A new load starts only when no parse is already running. Otherwise the push is saved
            // as inactive, so it is not processed at the same moment.
            if (!orderLogic.parseRequested) { // new order
                orderLogic.startLoad(gcmPush.key, gcmPush, true, gcmPush.shown);
            } else {
                Logger.debug(this.getClass(), "EJSS1 gcmPush.working false");
                gcmPush.active = false;
                App.getDatabase().executeTransaction(wrapper -> gcmPush.save(wrapper));
            }

        } catch (Exception e) {
            // A response whose message contains "No content" means the configuration does not
            // exist on the server, so the push is deleted. Any other failure keeps the push, saved
            // as inactive.
            if (e.getMessage() != null && e.getMessage().contains("No content")) {
                gcmPush.active = false;
                Logger.info(this.getClass(), "Config not exists on Server ");

                App.getDatabase().executeTransaction(wrapper -> gcmPush.delete(wrapper));
            } else {
                gcmPush.active = false;
                App.getDatabase().executeTransaction(wrapper -> gcmPush.save(wrapper));
                RequestExceptionHandler.instance.handleException(this.getClass(), "Couldn't load configuration.", e);
            }
        }
    }

    private void showDebugLoginDialog(HabblActivity activity) {
        if (activity != null) {
            if (activity.appBarLayout != null) {
                SimpleAlertDialogBuilder builder = new SimpleAlertDialogBuilder(activity,
                        activity.appBarLayout, "Debug login enabled", null, false, true);
                builder.setNegativeButtonDefaultColor(android.R.string.ok, () -> null);
            }
        }
    }

    /**
     * Handle receiving a message for a chat the user has
     */
    private void handleChatMessage(final GcmPush gcmPush) {
        final ChatLiteApiLogic api = ChatLiteApiLogic.getInstance();
        ChatLiteLogic chatLiteLogic = new ChatLiteLogic();
        try {
            final Chat[] chat = new Chat[1];
            final boolean[] foundChat = new boolean[1];
            // The loop runs until the chat is found locally, the server returns no chat, or the
            // first server chat has been taken and a save attempted.
            do {
                chat[0] = chatLiteLogic.findChatByUid(gcmPush.key);
                if (chat[0] == null) {
                    List<Chat> chatList = api.getChatsWithLinkedPrincipals(gcmPush.key);
                    if (chatList == null || chatList.isEmpty()) {
                        Logger.debug(getClass(), "Chat not found with id: " + gcmPush.key);
                        foundChat[0] = true;
                    } else {
                        chat[0] = chatList.get(0);
                        // the loop ends once the chat has been taken from the server
                        App.getDatabase().executeTransaction(wrapper -> chatList.get(0).save(wrapper));
                        foundChat[0] = true;
                    }
                } else {
                    foundChat[0] = true;
                }
            } while (!foundChat[0]);

            // The chat is still null only when the server returned no chat; in that case the
            // message is skipped and the push is still deleted below.
            if (chat[0] != null) {
                // get the message
                ChatMessage chatMessage = api.getChatMessage(gcmPush.value, chat[0]);
                if (chatMessage == null || chatMessage.getChat() == null) {
                    // just skip the message in case of fault.
                } else {
                    boolean activeChat = false;
                    if (App.getInstance().getLifecycleHandler().isInForeground()) {
                        // App is in foreground
                        if (Globals.emptyPair.first != null && Globals.emptyPair.second == FrgChatSingleConversation.class && Globals.emptyPair.first.equals("" + chat[0].id)) {
                            // App is in a chat and it is the same chat
                            activeChat = true;
                            Logger.info(this.getClass(), "Message chat id: " + chat[0].id + " current chat id: " + Globals.emptyPair.first);
                        } else if (Globals.emptyPair.second == ActMain.class) {
                            // App is inside ActMain; notify chat overview
                            EventBus.getDefault().postSticky(ActionEnum.ChatMessageReceived);
                        }
                    }
                    // Only messages of type 1 update the chat status text. Other types still count
                    // as unread and refresh the last read date.
                    if (chatMessage.getMessageType() == 1) {
                        chat[0].status = chatMessage.getMessageData();
                        // The message is translated only when auto translation is on and the chat
                        // is muted. If extracting the translation fails, the untranslated text set
                        // just above stays in place.
                        if (SharedPrefs.getDefault().autoTranslateChat.get() && chat[0].muted) {
                            api.translateMessageBlocking(chatMessage, ChatLiteLogic.getLocaleTag());
                            try {
                                chat[0].status = new WrapperChatTranslation().getTranslation(ChatLiteLogic.getLocaleTag(), chatMessage.getTranslations()).content;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            chat[0].status = chatMessage.getMessageData();
                        }
                    }
                    chat[0].lastReadDate = DateTimeUtils.INSTANCE.normalizeToGmt(new Date());
                    // The unread counter is incremented for every stored message, even when the
                    // conversation is currently open.
                    chat[0].unreadCount++;
                    App.getDatabase().executeTransaction(wrapper -> chat[0].save(wrapper));
                    App.getDatabase().executeTransaction(wrapper -> chatMessage.insert(wrapper));
                    if (!activeChat) {
                        // Before Android M, overlay drawing needs no runtime grant, so the widget
                        // depends only on the setting there.
                        if (SharedPrefs.getDefault().showChatWidget.get() &&
                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                Settings.canDrawOverlays(App.getInstance()))) {
                            App.getInstance().startService(createChatIntent(FloatingWidgetService.class, chat[0].id, chatMessage.getId(), false));
                        }

                        GcmPushNotification.Companion gcmPushNotification = GcmPushNotification.Companion;
                        gcmPushNotification.showNotification("habblNotification", chatMessage.getSentByName(), chat[0].status,
                                chatMessage.getSentByName() + ": ", createChatIntent(ActMain.class, chat[0].id, chatMessage.getId(), false), (int) chat[0].id, null, -1, 0);
                    }
                }
            } else {
                Logger.debug(this.getClass(), "Chat message not found with id: " + gcmPush.value);
            }
            // The push is deleted only after the message has been handled. On an exception it is
            // kept, marked inactive, and saved in the catch block instead.
            App.getDatabase().executeTransaction(wrapper -> gcmPush.delete(wrapper));
        } catch (Exception e) {
            gcmPush.active = false;
            // This uses the async transaction path rather than the direct execute used elsewhere.
            App.getDatabase().beginTransactionAsync(wrapper -> gcmPush.save(wrapper)).build().execute();

            Logger.warningWithError(this.getClass(), "chat message fault " + e.toString(), e);
            Logger.warningWithError(this.getClass(), "chat message fault " + Arrays.toString(e.getStackTrace()), e);
        }
    }

    /**
     * Handle a syncing action for a chat room
     */
    private void handleChatSync(final GcmPush gcmPush) {
        ChatLiteLogic chatLiteLogic = new ChatLiteLogic();
        try {
            App.getDatabase().executeTransaction(wrapper -> {
                final List<Chat> chats = ChatLiteLogic.queryChats(wrapper);
                for (Chat chat : chats) {
                    // The push value is compared with the room key (chatId). A chat with a null
                    // chatId makes this throw, and the whole sync then falls into the catch block.
                    if (chat.chatId.equals(gcmPush.value)) {
                        chat.load(wrapper);

                        // set the unread status for this chat
                        chat.unreadCount = 0;
                        chat.status = null;
                        chat.lastReadDate = null;
                        // Unread state is cleared and saved before the stored messages are
                        // deleted. The notification is cancelled, and the messages are loaded
                        // again from the server.
                        chat.update(wrapper);
                        // remove messages
                        List<ChatMessage> chatMessages = chat.loadMessages(wrapper);
                        for (ChatMessage chatMessage : chatMessages) {
                            chatMessage.delete(wrapper);
                        }

                        // #1 remove the notification
                        GcmPushNotification.Companion.cancelNotification((int) chat.id);

                        // #2 get new messages
                        chatLiteLogic.getMessages(chat.id);
                    }
                }
            });

            // Trigger a refresh for the chat overview if it is opened
            EventBus.getDefault().postSticky(ActionEnum.ChatMessageReceived);
            App.getDatabase().executeTransaction(wrapper -> gcmPush.delete(wrapper));
        } catch (Exception e) {
            gcmPush.active = false;
            App.getDatabase().beginTransactionAsync(wrapper -> gcmPush.save(wrapper)).build().execute();
        }
    }

    /**
     * Deletes the open pushes sharing this push's group key.
     */
    private void updatePendingPushes(DatabaseWrapper wrapper) {
        // A push without a group key never removes other pushes.
        if (groupKey != null) {
            ArrayList<GcmPush> pendingPushes = new ArrayList<>();

            List<GcmPush> openPushes = SQLite.select().from(GcmPush.class)
                    .where(GcmPush_Table.active.eq(true))
                    .and(GcmPush_Table.handled.eq(false))
                    .queryList(wrapper);
            // Only open pushes (active and not yet handled) are candidates, and the group key must
            // match exactly; a push with a null group key never matches.
            for (GcmPush openPush : openPushes) {
                if (groupKey.equals(openPush.groupKey)) {
                    pendingPushes.add(openPush);
                }
            }

            // Matches are collected first and deleted in a second pass so the list being iterated
            // is not changed while deleting.
            for (GcmPush pendingPush : pendingPushes) {
                pendingPush.delete(wrapper);
            }
        }
    }

    /**
     * Handle removal of a linkage
     */
    private void handleDeleteLinkage(GcmPush gcmPush) {
        App.getDatabase().executeTransaction(wrapper -> {
            List<Principal> principals = SQLite.select().from(Principal.class).where(Principal_Table.principalIdProperty.eq(gcmPush.key)).queryList(wrapper);

            if (principals.size() > 0) {
                Linkage linkage = principals.get(0).getLinkage();

                if (linkage != null) {
                    linkage.load(wrapper);

                    linkage.setPrincipal(principals.get(0));

                    // delete the chats belonging to this linkage
                    if (linkage.getPrincipal() != null && linkage.getPrincipal().getDescription() != null) {
                        ChatLiteLogic.deleteChatsForLinkage(linkage);
                        LinkageLogic.instance.cancelLinkageNotification(linkage);
                        // Only a linked linkage of type 30 sends the unlinked notification. This
                        // check runs before the state is overwritten with Deleted below.
                        if (linkage.getCurrentLinkageType() == 30 && linkage.getState() == LinkageState.Linked) {
                            LinkageLogic.instance.notifyLinkageUnlinked(linkage.getPrincipal());
                        }
                    }

                    // set the state to deleted
                    linkage.setState(LinkageState.Deleted);
                    linkage.delete(wrapper);

                    EventBus.getDefault().postSticky(ActionEnum.LinkageReceived);
                }
            }
        });
    }

    /**
     * Load linkages and then load the principal for the linkage that has been received.
     */
    public List loadLinkages(GcmPush gcmPush) {
        List incomingLinkages = null;
        final IdentityLogic identityLogic = IdentityLogic.getInstance(App.getInstance());
        // While linkages are already loading, nothing happens and null is returned. The push stays
        // stored and untouched.
        if (!identityLogic.isLoadingLinkages()) {
            try {
                incomingLinkages = identityLogic.loadLinkages(true, gcmPush.key);
                Principal incomingLinkagePrincipal = null;
                if (incomingLinkages != null) {
                    incomingLinkagePrincipal = identityLogic.loadPrincipal(gcmPush.key, true);
                }
                // This is called even when no linkages came back, and then the principal passed in
                // is null.
                LinkageLogic.instance.notifyIncomingLinkage(incomingLinkagePrincipal);
                App.getDatabase().executeTransaction(wrapper -> gcmPush.delete(wrapper));
            } catch (Exception e) {
                gcmPush.active = false;
                App.getDatabase().beginTransactionAsync(wrapper -> gcmPush.save(wrapper)).build().execute();
                RequestExceptionHandler.instance.handleException(this.getClass(), "Couldn't load linkages and principals.", e);
            }
        }
        return incomingLinkages;
    }

    public void setOrderLogic(OrderLogic ordersLogic) {
        // An order logic that has already been set is never replaced.
        if (orderLogic == null) {
            this.orderLogic = ordersLogic;
        }
    }

    /**
     * Perform the action according to this GcmPush
     */
    public void processAction() {
        // A null action throws a NullPointerException here. A push built from JSON defaults to
        // "DEFAULT", which takes the default branch.
        switch (action) {
            case "NEW_LINKAGE":
                loadLinkages(this);
                break;
            case "INFO_TEXT":
                DebugPushInfo debugPushInfo = new DebugPushInfo();
                debugPushInfo.handleServerNotification(this);
                break;
            case "DELETE_LINKAGE":
                handleDeleteLinkage(this);
                break;
            case "NEW_CONFIGURATION":
                loadConfiguration(this);
                break;
            case "CONFIGURATION_DONE":
                // Configuration ids are taken from the push key.
                OrderLogic.getInstance().deleteConfigurationsById(key, false, false);
                Intent intentOut = new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast));
                App.getInstance().sendBroadcast(intentOut);
                break;
            case "LOGIN_DATA_CHANGED":
                loadLoginData();
                break;
            case "CHANGE_LOGIN_DATA":
            case "SET_SETTING":
                ChangeSettingsHelper.instance.applySingleSetting(key, value, true);
                break;
            case "CHAT_MESSAGE":
                handleChatMessage(this);
                break;
            case "CHAT_SYNC":
                // Truncate the chat messages and re-request data for this chat.
                handleChatSync(this);
                break;
            case "DEBUG_INFO":
                DebugPushInfo uploadDebugInfo = new DebugPushInfo();
                uploadDebugInfo.uploadDebugInfo(this);
                break;
            case "RESET_DATABASE":
                // The database is migrated first. The refresh task and the main activity restart
                // come after it.
                App.getDatabase().executeTransaction(HabblDataBase::migrate);
                DebugPushInfo.RefreshTask refresh = new DebugPushInfo.RefreshTask();
                refresh.execute();
                App.startMainActivity();
                break;
            case "SWITCH_LOG_LEVEL":
                DebugPushInfo logLevelSettings = new DebugPushInfo();
                logLevelSettings.handleLogLevelPush(this);
                break;

            case "FILE_REQUEST":
                DebugPushInfo uploadFiles = new DebugPushInfo();
                if ("DIRECTORY_TREE".equals(value)) {
                    uploadFiles.uploadDirectoryTree(this);
                } else {
                    uploadFiles.uploadFile(this);
                }
                break;

            case "FIRE_INTENT":
                DebugPushInfo launchApp = new DebugPushInfo();
                launchApp.handleLaunchAppPush(this);
                break;

            default:
                // nothing to do, broadcast message arrived
        }

        // Every action, including unknown ones, ends with this broadcast. After CONFIGURATION_DONE
        // it is therefore sent twice.
        Intent intentOut = new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast));
        App.getInstance().sendBroadcast(intentOut);
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        // The creation date is set only on the first save, so repeated saves keep the original
        // timestamp while the update date moves forward.
        if (this.createdAt == null) {
            this.createdAt = new Date();
        }

        this.updatedAt = new Date();

        // Before this push is written, the open pushes that share its group key are deleted in the
        // same transaction, so a newer push in a group replaces the earlier pending ones.
        updatePendingPushes(wrapper);

        return super.save(wrapper);
    }

    @Override
    public boolean update(DatabaseWrapper wrapper) {
        this.updatedAt = new Date();

        return super.update(wrapper);
    }

    /**
     * Apply a settings related push.
     */
    public void applySettingsPush(SharedPrefs sp) {
        switch (action) {
            case "SETTINGS_JSON":
                ChangeSettingsHelper.instance.applySettingsJson(value, true);
                break;
            case "SET_SETTING":
                ChangeSettingsHelper.instance.applySingleSetting(key, value, true);
                break;
            case "DEBUG_LOGIN":
                SaveAccountLogic.Companion.getInstance().loginFromDebugJson(value);
                break;
            default:
                // Settings pushes with any other action are dispatched on the key. A null key
                // throws a NullPointerException.
                switch (key) {
                    case "BASEURL":
                        sp.baseUrl.put(StringUtils.normalizeUrl(value));
                        // After the base URL changes, the API factory and the identity API are
                        // reset so later requests use the new URL.
                        ApiFactory.reset();
                        IdentityLogic.getInstance(App.getInstance()).resetApi(App.getInstance());
                        break;
                    case "SHOW_FILE_PERMISSION_DIALOG":
                        // The current activity is used only when present, and the dialog only for
                        // a HabblActivity.
                        final Activity topActivity = App.getInstance().getLifecycleHandler().getCurrentActivity();
                        final HabblActivity currentActivity = topActivity instanceof HabblActivity ? (HabblActivity) topActivity : null;
                        // From Android 13 (TIRAMISU) the storage permission is not requested.
                        // Instead, debug login is turned on once and a dialog shows only the first
                        // time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!SharedPrefs.getDefault().debugLoginEnabled.get()) {
                                SharedPrefs.getDefault().debugLoginEnabled.set(true);
                                showDebugLoginDialog(currentActivity);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && topActivity != null) {
                            topActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                        }
                        break;

                    case "SAVE_CURRENT_PROFILE_TO_DISK":
                        Activity currentActivityOut = App.getInstance().getLifecycleHandler().getCurrentActivity();
                        SaveAccountLogic handler = SaveAccountLogic.Companion.getInstance();
                        if (currentActivityOut instanceof HabblActivity) {
                            // The import runs on a separate thread, and only when the current
                            // activity is a HabblActivity.
                            new Thread(() -> handler.importAccounts((HabblActivity) currentActivityOut)).start();
                        }
                        break;

                    default:
                        break;
                }
        }
    }

    @Override
    public String toString() {
        return "GcmPush{" +
                "action=" + action +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public GcmPush(String json) {
        JsonReader reader = new JsonReader(new StringReader(json));
        // Lenient parsing accepts loosely formed JSON. Input that is not a JSON object fails the
        // cast and throws.
        reader.setLenient(true);
        JsonObject object = (JsonObject) JsonParser.parseReader(reader);
        if (object.isJsonObject()) {
            // Missing fields default to the action "DEFAULT" and empty key and value. A parsed
            // push starts active and not yet handled.
            this.action = GsonHelper.getString(object.get("Action"), "DEFAULT");
            this.key = GsonHelper.getString(object.get("Key"), "");
            this.value = GsonHelper.getString(object.get("Value"), "");
            this.active = true;
            this.handled = false;
            JsonElement element = GsonHelper.getObjectOrDefault(object.get("AdditionalInfo"), null);
            if (element != null) {
                // Additional info is stored as its JSON text, not as a parsed value.
                this.additionalInfo = element.toString();
            }
        }

        this.orderLogic = OrderLogic.getInstance();
    }
}
