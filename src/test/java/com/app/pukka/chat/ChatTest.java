/*
 * Covers text chat between Ann, the app's user, and Bob, a second user acting through the socket
 * and API helpers in ChatTestCase. Each test starts the same way. Bob starts a conversation, joins
 * it and sends a first message, then waits until his own socket receives it. Ann's app then opens
 * on home with her stored session and switches to the messages tab. From there the tests check
 * replies both ways, likes, typing, deletion and deleting a chat by swiping it away.
 */
package com.app.pukka.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.app.pukka.R;
import com.app.pukka.views.activities.MessageActivity;
import com.app.pukka.views.fragments.ChatsFragment;
import java.time.Duration;
import org.junit.Test;

/** The chat list and the one-to-one chat, between the app's user and another user. */
public class ChatTest extends ChatTestCase {

    @Test
    public void messagesGoBothWaysAndShowInTheChatList() {
        Other bob = other("Bob");
        Other me = other("Ann");
        String conversation = conversation(bob, me);
        bob.join(conversation);
        bob.emit("sendMessage", "conversationId", conversation, "message", "Hello Ann", "messageType", "TEXT", "uuid", "u1");
        // Bob's own receiveMessage event shows the server saved the message; Ann's app starts only
        // after it, so her chat list loads with it.
        waitUntil("Bob's message is saved", () -> bob.received("receiveMessage", "Hello Ann"));

        openAppAs(me);
        openTab(host.top().getString(R.string.st_messages));
        // Both the message and Bob's name must show, so the conversation row appears with its
        // preview.
        waitUntil("the chat list shows Bob's message", () -> text("Hello Ann") != null && text("Bob") != null);
        tap("Bob");
        waitUntil("the chat opens", () -> showing(MessageActivity.class));
        waitUntil("the chat shows Bob's message", () -> text("Hello Ann") != null);

        // Three replies in a row, each awaited at Bob's socket before the next, so each one is
        // sent straight after Ann's own previous message.
        for (String reply : new String[] {"Hi Bob", "Good to see you", "All well?"}) {   // typing after one's own message
            type(R.id.etMessage, reply);
            click(R.id.ivSendMessage);
            waitUntil("Bob gets " + reply, () -> bob.received("receiveMessage", reply));
        }
        // Bob writes again after Ann's replies, and the app must still show his new message next
        // to her first reply.
        bob.emit("sendMessage", "conversationId", conversation, "message", "How are you?", "messageType", "TEXT", "uuid", "u2");
        waitUntil("the chat shows Bob's next message", () -> text("How are you?") != null);
        assertTrue(text("Hi Bob") != null);
    }

    /** A tap likes the other's message once; the other's like shows on mine; typing shows to premium users only; own messages are deleted for both. */
    @Test
    public void likesTypingAndDeleting() {
        Other bob = other("Bob");
        Other me = other("Ann");
        String conversation = conversation(bob, me);
        bob.join(conversation);
        bob.emit("sendMessage", "conversationId", conversation, "message", "Like me", "messageType", "TEXT", "uuid", "u1");
        waitUntil("Bob's message is saved", () -> bob.received("receiveMessage", "Like me"));
        openAppAs(me);
        openTab(host.top().getString(R.string.st_messages));
        waitUntil("the chat list", () -> text("Bob") != null);
        tap("Bob");
        waitUntil("the chat shows Bob's message", () -> text("Like me") != null);

        // A tap on Bob's message text is the like; 800 ms of run time let it reach the socket
        // before waiting for Bob's event.
        text("Like me").performClick();
        host.run(Duration.ofMillis(800));
        waitUntil("Bob sees the like", () -> bob.received("receiveLikedMessage", "\"isLiked\":true"));
        // After Ann's like, ivLikeSender must show on the row of Bob's message.
        assertEquals(View.VISIBLE, row("Like me").findViewById(R.id.ivLikeSender).getVisibility());

        type(R.id.etMessage, "Mine");
        click(R.id.ivSendMessage);
        // The sending spinner must be gone as well as Bob having the message, so the message
        // carries its server id before Bob likes it.
        waitUntil("the server has it", () -> bob.received("receiveMessage", "Mine") && row("Mine").findViewById(R.id.pbSendingMessage).getVisibility() != View.VISIBLE);
        // The id is read from the event Bob received, because likeMessage and the later deletion
        // check both need the server's id.
        String id = bob.idOf("Mine");
        bob.emit("likeMessage", "conversationId", conversation, "messageId", id);
        waitUntil("Bob's like shows", () -> row("Mine").findViewById(R.id.ivLikeReceiver).getVisibility() == View.VISIBLE);

        // Bob sends a typing event and two seconds run, yet tvTyping must stay hidden for this
        // user.
        bob.emit("typing", "conversationId", conversation, "isType", true);
        host.run(Duration.ofSeconds(2));
        assertTrue("typing is for premium users", !view(R.id.tvTyping).isShown());

        // A long click on Ann's own message opens the options that hold ivDelete; 300 ms of run
        // time let them show.
        row("Mine").findViewById(R.id.tvSendText).performLongClick();
        host.run(Duration.ofMillis(300));
        click(R.id.ivDelete);
        // Bob's socket must hear of the deletion by the same id, and the message must also leave
        // Ann's screen.
        waitUntil("Bob hears of the deletion", () -> bob.received("receiveDeletedMessage", id));
        waitUntil("the message is gone", () -> text("Mine") == null);
    }

    /** A chat swiped out of the list is deleted for me only: it stays gone after a refresh, and the other user keeps it. */
    @Test
    public void aSwipedChatIsDeletedForMeOnly() {
        Other bob = other("Bob");
        Other me = other("Ann");
        String conversation = conversation(bob, me);
        bob.join(conversation);
        bob.emit("sendMessage", "conversationId", conversation, "message", "Bye", "messageType", "TEXT", "uuid", "u1");
        waitUntil("Bob's message is saved", () -> bob.received("receiveMessage", "Bye"));
        openAppAs(me);
        openTab(host.top().getString(R.string.st_messages));
        waitUntil("the chat list", () -> text("Bob") != null);

        // swipe calls the list's swipe callback directly with LEFT, and the row must leave at
        // once, before any server check.
        swipe(row("Bob"));
        assertTrue("left the list: " + host.texts(), text("Bob") == null);
        // Ann's chats on the server, read through her own API call, must come back empty.
        waitUntil("deleted on the server", () -> me.call("GET", "chat/v2/getUserChats").getAsJsonObject("data").getAsJsonArray("chat").isEmpty());
        // The refresh loads the list again, so Bob still being absent shows the deletion held
        // beyond the local removal.
        pullToRefresh(fragment(ChatsFragment.class));
        assertTrue("still gone: " + host.texts(), text("Bob") == null);
        // Bob still has exactly one chat, so the deletion applied to Ann alone.
        assertEquals(1, bob.call("GET", "chat/v2/getUserChats").getAsJsonObject("data").getAsJsonArray("chat").size());
    }
}
