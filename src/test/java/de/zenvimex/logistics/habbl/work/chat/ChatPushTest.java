/*
 * Before each test, a company is linked to the device's principal and a chat room for the two is
 * created in the server store. A message posted as the company is pulled in by
 * LinkagesTest.pollQueue. The tests then read the resulting Chat and ChatMessage rows and the
 * posted notifications, or look for a started FloatingWidgetService through startedChatHead. The
 * second test shows that the chat head needs both the showChatWidget setting and the overlay
 * permission: with the setting alone nothing starts, and after the permission is granted a second
 * message starts it.
 */
package de.zenvimex.logistics.habbl.work.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidgetService;

/** A CHAT_MESSAGE push fetches the message, counts it unread, notifies; the chat head needs permission and setting. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest extends ActivatedDevice {

    private String company;
    private String room;

    @Before
    public void linkedCompanyWithRoom() throws Exception {
        company = LinkagesTest.linkedCompany(server.store(), principalId, authToken);
        room = server.store().chatRoom(company, principalId);
    }

    @Test
    public void pushedMessageIsFetchedCountedUnreadAndNotified() throws Exception {
        server.store().postChatMessageAs(company, room, "Ladung bereit");
        LinkagesTest.pollQueue();

        Chat chat = SQLite.select().from(Chat.class).querySingle();
        assertEquals(room, chat.chatId);
        // One posted message gives an unread count of exactly 1, and the chat's status holds the
        // text of the latest message.
        assertEquals(1, chat.unreadCount);
        assertEquals("Ladung bereit", chat.status);
        ChatMessage message = SQLite.select().from(ChatMessage.class).querySingle();
        assertEquals("Ladung bereit", message.getMessageData());
        Application app = RuntimeEnvironment.getApplication();
        // String.valueOf turns a missing EXTRA_TEXT into the text "null" instead of throwing, so
        // notifications without text simply don't match.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Ladung bereit")));
        assertNull(startedChatHead());
    }

    @Test
    public void chatHeadStartsOnlyWithOverlayPermissionAndSetting() throws Exception {
        SharedPrefs.getDefault().showChatWidget.set(true);
        server.store().postChatMessageAs(company, room, "Ladung bereit");
        LinkagesTest.pollQueue();
        assertNull("no overlay permission", startedChatHead());

        ShadowSettings.setCanDrawOverlays(true);
        server.store().postChatMessageAs(company, room, "Rampe 3");
        LinkagesTest.pollQueue();
        assertTrue(startedChatHead() != null);
    }

    private static Intent startedChatHead() {
        Intent started;
        // Drains the started-services queue: each getNextStartedService call removes one intent,
        // so a later call sees only services started since the previous drain, and intents that
        // don't match are dropped.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (FloatingWidgetService.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }
}
