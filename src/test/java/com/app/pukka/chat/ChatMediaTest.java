/*
 * Tests media messages in Ann's chat with Bob, where Bob is a second user driven through
 * ChatTestCase's API and socket helpers. Each test first calls chatWithBob, which sets the bob and
 * conversation fields, has Bob send a text message and wait until it is saved, then opens that
 * chat in the app as Ann. One test has Bob send an expiring photo and checks that it opens once,
 * is deleted on the server and then shows as viewed. The other takes a photo in the app and checks
 * that the sent message replaces the one shown as sending.
 */
package com.app.pukka.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.fragments.ChatFragment;
import com.app.pukka.views.fragments.ChatMediaFragment;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Media in the chat and the rules for it. */
public class ChatMediaTest extends ChatTestCase {

    /**
     * Set by chatWithBob; the tests use them afterwards to emit, to upload and to read the events
     * Bob received.
     */
    private Other bob;
    private String conversation;

    /** Ann opens her chat with Bob, who has written first. */
    private void chatWithBob(String first) {
        bob = other("Bob");
        Other me = other("Ann");
        conversation = conversation(bob, me);
        bob.join(conversation);
        bob.emit("sendMessage", "conversationId", conversation, "message", first, "messageType", "TEXT", "uuid", "u1");
        // Bob's own socket receiving the message shows it was saved, and only then is Ann's app
        // started, so her chat list loads with it.
        waitUntil("Bob's message is saved", () -> bob.received("receiveMessage", first));
        openAppAs(me);
        openTab(host.top().getString(R.string.st_messages));
        waitUntil("the chat list", () -> text("Bob") != null);
        tap("Bob");
        host.run(Duration.ofSeconds(2));
        waitUntil("the chat", () -> text(first) != null);
    }

    /** An expiring photo is shown once: a double tap opens it and has the server delete it; then it shows as viewed and opens no more. */
    @Test
    public void sharedExpiringMediaIsShownThenDeleted() {
        chatWithBob("A photo for you");
        // The photo is put on the media store first, so that imageUrl names a file that exists.
        String photo = bob.uploadPhoto("bob-once.png");
        bob.emit("sendMessage", "conversationId", conversation, "imageUrl", photo, "showOnce", true,
                "messageType", "IMAGE_EXPIRY", "uuid", "u2");
        String expiring = host.top().getString(R.string.st_expiring_photo);
        waitUntil("the expiring photo shows", () -> text(expiring) != null);
        // viewClickItem is taken from the row that holds the expiring-photo label; two clicks in a
        // row make the double tap.
        doubleTap(row(expiring).findViewById(R.id.viewClickItem));
        waitUntil("the photo opens", () -> fragment(ChatMediaFragment.class) != null);
        // The deletion is checked from Bob's side: the conversation is started again and the reply
        // is searched for isMediaDeleted set to true.
        waitUntil("the server deletes it", () -> bob.call("POST", "chat/startConversation", "roomId", conversation, "isGroup", "false")
                .toString().contains("\"isMediaDeleted\":true"));
        // The dialog is closed through back, then 600 ms of run time let the row redraw with the
        // viewed label.
        fragment(ChatMediaFragment.class).getDialog().onBackPressed();
        host.run(Duration.ofMillis(600));
        String viewed = host.top().getString(R.string.st_viewed);
        assertTrue("shown as viewed", text(viewed) != null);
        // The same double tap on the viewed row must now leave ChatMediaFragment absent.
        doubleTap(row(viewed).findViewById(R.id.viewClickItem));
        host.run(Duration.ofMillis(600));
        assertTrue("a viewed photo does not open again", fragment(ChatMediaFragment.class) == null);
    }

    /**
     * Two clicks with no run time between them count as a double tap here.
     */
    private void doubleTap(View view) {
        view.performClick();
        view.performClick();
    }

    /** A photo shows at once as sending; the upload's message from the server takes its place. */
    @Test
    public void aPhotoIsSentOnceUploaded() {
        chatWithBob("Send me a photo");
        // Camera, audio and media-image permissions are all granted up front, so none of the
        // clicks below stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        click(R.id.ivAddFile);
        click(R.id.tvTakePhoto);
        click(R.id.tvOptionGps);
        waitUntil("the camera", () -> view(R.id.cameraButton) != null && view(R.id.cameraButton).isShown());
        click(R.id.cameraButton);
        waitUntil("the photo to share", () -> view(R.id.ivShare) != null && view(R.id.ivShare).isShown());
        click(R.id.ivShare);
        waitUntil("Bob gets the photo", () -> bob.received("receiveMessage", "\"messageType\":\"IMAGE\""));
        ChatFragment chat = fragment(ChatFragment.class);
        // Two messages are expected, Bob's opening text and the photo; the second must no longer
        // report isSending, which means the server's message has taken its place.
        waitUntil("the sent photo replaces the sending one", () -> chat.messageAdapter.getMessages().size() == 2
                && !chat.messageAdapter.getMessages().get(1).isSending());
        RecyclerView list = view(R.id.recyclerView);
        // The last row on screen is the photo, and its sending spinner must be hidden.
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.pbSendingImage).getVisibility());
    }
}
