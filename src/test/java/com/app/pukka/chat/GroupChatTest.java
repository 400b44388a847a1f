/*
 * Drives one group chat from start to end as Ann, while Ximena and Yusuf act outside the UI
 * through their own handles. The group is made in the app, and its conversation id is read back
 * through Ximena's API call. Both others then join with that id and trade messages with the
 * screen. The rename and the exit are each checked on screen and in the backend's group detail.
 * The order matters: joining needs the id, and only joined members send and receive in the group.
 */
package com.app.pukka.chat;

import static org.junit.Assert.assertTrue;

import com.app.pukka.R;
import com.app.pukka.views.activities.MessageActivity;
import java.time.Duration;
import org.junit.Test;

/** A group is created, messaged, edited and left. */
public class GroupChatTest extends ChatTestCase {

    @Test
    public void aGroupIsCreatedMessagedEditedAndLeft() {
        Other ximena = other("Ximena");
        Other yusuf = other("Yusuf");
        Other me = other("Ann");
        openAppAs(me);
        openTab(host.top().getString(R.string.st_messages));
        openTab(host.top().getString(R.string.st_groups));
        click(R.id.btnAddGroup);
        type(R.id.etGroupName, "Walkers");
        click(R.id.tvUsers);
        type(R.id.etSearchUser, "Ximena");
        // row("Ximena") needs the search result row to exist, so the test waits for her name
        // before clicking its checkbox.
        waitUntil("Ximena is found", () -> text("Ximena") != null);
        row("Ximena").findViewById(R.id.cbCheck).performClick();
        type(R.id.etSearchUser, "Yusuf");
        waitUntil("Yusuf is found", () -> text("Yusuf") != null);
        row("Yusuf").findViewById(R.id.cbCheck).performClick();
        host.run(Duration.ofMillis(600));
        click(R.id.btnSave);
        waitUntil("the group is listed", () -> text("Walkers") != null);
        tap("Walkers");
        waitUntil("the group chat opens", () -> showing(MessageActivity.class) && text("Walkers") != null);
        // The id is taken from the first entry of Ximena's group chats, so this relies on Walkers
        // being the first group listed for her.
        String group = ximena.call("GET", "chat/v2/getUserChats", "group", "true").getAsJsonObject("data")
                .getAsJsonArray("chat").get(0).getAsJsonObject().get("conversationId").getAsString();
        ximena.join(group);
        yusuf.join(group);
        // Each message is typed only after Ximena has received the one before, so all three reach
        // her one at a time and in order.
        for (String mine : new String[] {"Hi all", "Walk today?", "At ten"}) {   // typing after one's own message
            type(R.id.etMessage, mine);
            click(R.id.ivSendMessage);
            waitUntil("Ximena gets " + mine, () -> ximena.received("receiveMessage", mine));
        }
        // The two messages are emitted back to back with no wait between them, so the screen must
        // show both even when they arrive together.
        ximena.emit("sendMessage", "conversationId", group, "message", "Hi Ann", "messageType", "TEXT", "uuid", "g1");
        yusuf.emit("sendMessage", "conversationId", group, "message", "Count me in", "messageType", "TEXT", "uuid", "g2");
        waitUntil("both messages sent at once show", () -> text("Hi Ann") != null && text("Count me in") != null);

        click(R.id.ivMore);
        click(R.id.tvAddParticipants);
        type(R.id.etGroupName, "Hikers");
        click(R.id.btnSave);
        waitUntil("the chat shows the new name", () -> text("Hikers") != null);
        // The new name must also reach the server, not only the chat's title.
        assertTrue(ximena.call("GET", "chat/groupDetail", "id", group).toString().contains("Hikers"));

        click(R.id.ivMore);
        click(R.id.tvExitGroup);
        click(R.id.btnYes);
        // The test polls the group detail until Ann's id drops out of it, which shows the exit
        // took effect on the server.
        waitUntil("Ann is out of the group", () -> !ximena.call("GET", "chat/groupDetail", "id", group).toString().contains(me.id));
        host.back();
        // The groups list is refreshed by hand, and the group must then be missing under both its
        // old and its new name.
        pullToRefresh(fragment(com.app.pukka.views.fragments.GroupsFragment.class));
        waitUntil("the group is no longer listed", () -> text("Hikers") == null && text("Walkers") == null);
    }
}
