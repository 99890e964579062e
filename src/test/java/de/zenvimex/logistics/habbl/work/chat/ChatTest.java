/*
 * Exercises the chat screens against a company and room set up in @Before. Messages are posted as
 * the company in the server store and pulled in by LinkagesTest.pollQueue; in the second test, no
 * poll runs before the main screen starts. The conversation list is opened from the drawer of a
 * started ActMain, and a row click opens the conversation that LinkagesTest.topView returns. The
 * shows helpers scan only the rows currently laid out in a RecyclerView for an exact text. That
 * lets the tests tell whether a message is on screen, not merely stored.
 */
package de.zenvimex.logistics.habbl.work.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.linkage.LinkagesTest;

/** The conversation list, rooms named by their partner, with unread counts; reading, answering and translating in a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ActivatedDevice {

    private String company;
    private String room;

    @Before
    public void linkedCompanyWithRoom() throws Exception {
        company = LinkagesTest.linkedCompany(server.store(), principalId, authToken);
        room = server.store().chatRoom(company, principalId);
    }

    @Test
    public void conversationListShowsTheRoomWithItsUnreadMessage() throws Exception {
        server.store().postChatMessageAs(company, room, "Ladung bereit");
        LinkagesTest.pollQueue();

        RecyclerView list = LinkagesTest.openFromDrawer(startMain(), R.id.drawer_item_chat).findViewById(R.id.recyclerView);
        // One child means exactly one room row is laid out.
        await("the room listed", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("named by its partner", "Spedition Nord", ((TextView) row.findViewById(R.id.tvChatName)).getText().toString());
        assertEquals("Ladung bereit", ((TextView) row.findViewById(R.id.tvLastMessage)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvUnreadMessages).getVisibility());
    }

    @Test
    public void messageIsReadAndAnswerSentFromTheConversation() throws Exception {
        server.store().postChatMessageAs(company, room, "Ladung bereit");
        ActMain main = startMain();
        RecyclerView list = LinkagesTest.openFromDrawer(main, R.id.drawer_item_chat).findViewById(R.id.recyclerView);
        await("the room listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        pause();

        View conversation = LinkagesTest.topView(main);
        RecyclerView messages = conversation.findViewById(R.id.recyclerView);
        await("the message shown", () -> shows(messages, "Ladung bereit"));
        assertTrue("the input row shown", conversation.findViewById(R.id.etMessageInput).isShown());
        ((EditText) conversation.findViewById(R.id.etMessageInput)).setText("Bin unterwegs");
        conversation.findViewById(R.id.btSend).performClick();
        // Runs the services the send button started, so the answer can reach the server store.
        runStartedServices();

        // The answer is matched by a sender id equal to the device's principal and by JsonData
        // containing the typed text, so the company's own message does not count.
        await("the answer at the stand-in", () -> server.store().chatMessages(room).stream()
                .anyMatch(m -> principalId.equals(m.get("SentById").getAsString()) && m.get("JsonData").getAsString().contains("Bin unterwegs")));

        ((Toolbar) conversation.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(12, 0); // the translate toggle
        // The expected translation is the original text prefixed by the current locale tag in
        // brackets, read from the separate tvTextTranslate view rather than tvText.
        await("the stand-in's translation shown", () -> shows(messages, R.id.tvTextTranslate, "[" + ChatLiteLogic.getLocaleTag() + "] Ladung bereit"));
    }

    // In a conversation longer than the screen, a message that arrives is scrolled into view.
    @Test
    public void furtherMessageInALongConversationIsScrolledIntoView() throws Exception {
        // Twenty messages are more than the list lays out at once, which the assertFalse below
        // relies on.
        for (int i = 1; i <= 20; i++) server.store().postChatMessageAs(company, room, "Nachricht " + i);
        LinkagesTest.pollQueue();
        ActMain main = startMain();
        RecyclerView list = LinkagesTest.openFromDrawer(main, R.id.drawer_item_chat).findViewById(R.id.recyclerView);
        await("the room listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        pause();
        RecyclerView messages = LinkagesTest.topView(main).findViewById(R.id.recyclerView);
        await("the newest message shown", () -> shows(messages, "Nachricht 20"));
        // Message 1 not being laid out shows the list sits at its end; without this, the final
        // check could pass without any scrolling.
        assertFalse("more messages than fit", shows(messages, "Nachricht 1"));

        server.store().postChatMessageAs(company, room, "Nachricht 21");
        LinkagesTest.pollQueue();
        // The new message must show up among the laid-out rows without the test scrolling the list
        // itself.
        await("the further message scrolled into view", () -> shows(messages, "Nachricht 21"));
    }

    private static boolean shows(RecyclerView messages, String text) {
        return shows(messages, R.id.tvText, text);
    }

    private static boolean shows(RecyclerView messages, int textView, String text) {
        // Only the children currently attached are checked; a row without the given view id is
        // skipped, and contentEquals compares the whole text, not a substring.
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView tv = messages.getChildAt(i).findViewById(textView);
            if (tv != null && text.contentEquals(tv.getText())) return true;
        }
        return false;
    }
}
