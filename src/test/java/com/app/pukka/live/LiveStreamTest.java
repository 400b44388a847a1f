/*
 * Tests a live stream from both sides. In the first test the app's member hosts, and an OtherPhone
 * joins through the API and its video session, comments by a session signal, tips coins, and then
 * hears the stream stop. In the second test the OtherPhone streams and invites the app's member.
 * The invite's notification opens the stream, and accepting it sends the member's camera to the
 * streamer.
 */
package com.app.pukka.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.activities.LiveStreamActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Live streams. */
public class LiveStreamTest extends LiveTestCase {

    @Test
    public void aViewerJoinsCommentsAndSendsAGiftAndTheHostSeesThem() {
        signUpAs("Hosta");
        OtherPhone viewer = new OtherPhone("+15550000001");
        // Only the host's own stream is live here, so the viewer's listings lookup finds one
        // session.
        String sessionId = goLive(viewer, "Sunday jam " + System.nanoTime());

        viewer.post("stream/joinStream", "sessionId", sessionId);
        viewer.connect(sessionId, false);
        host.run(java.time.Duration.ofMillis(300));
        // The viewer sends its connection id with key "subscriber", which is what makes the host's
        // viewer count reach one.
        viewer.post("stream/sendConnectionId", "sessionId", sessionId, "connectionId", viewer.connectionId(), "key", "subscriber");
        waitUntil("the viewer count", () -> "1".equals(((TextView) view(R.id.tvViewers)).getText().toString()));
        assertTrue("the viewer sees the host's camera", viewer.streams.size() == 1);

        JsonObject comment = new JsonObject();
        comment.addProperty("userId", viewer.id());
        comment.addProperty("name", viewer.user.get("name").getAsString());
        comment.addProperty("comment", "Hello from the crowd");
        comment.addProperty("type", "sendComment");
        // The comment goes straight over the video session as a signal, with a JSON body naming
        // the sender, not through the API.
        viewer.session.sendSignal("sendComment", comment.toString());
        waitUntil("the comment", () -> host.texts().contains("Hello from the crowd"));

        // A tip of 5 custom coins shows as "Tipped 5" and raises the gift count from 0 to 1.
        viewer.post("stream/sendGift", "sessionId", sessionId, "customCoins", "5");
        waitUntil("the gift", () -> host.texts().contains("Tipped 5"));
        assertTrue(((TextView) view(R.id.tvGifts)).getText().toString().equals("1"));

        click(R.id.ivStop);
        // ivStop asks and btnStop confirms. The viewer then hears StopStream as a session signal.
        click(R.id.btnStop);
        waitUntil("the viewer hears the end", () -> viewer.heard("StopStream"));
        assertTrue(!showing(LiveStreamActivity.class));
    }

    @Test
    public void anInviteOpenedFromItsNotificationOffersToJoinWithTheCamera() throws Exception {
        OtherPhone streamer = new OtherPhone("+15550000003");
        String sessionId = streamer.post("stream/startStream", "description", "Invites " + System.nanoTime())
                .getAsJsonObject("data").get("sessionId").getAsString();
        streamer.connect(sessionId, true);
        shadowOf(Looper.getMainLooper()).idle();
        streamer.post("stream/sendConnectionId", "sessionId", sessionId, "connectionId", streamer.connectionId(), "key", "publisher");
        String me = signUpAs("Ines");

        streamer.post("stream/invite", "sessionId", sessionId, "userId", me);
        // A one-element array lets the lambda keep the notification it found, since a lambda can
        // only capture effectively final locals.
        Notification[] invite = new Notification[1];
        waitUntil("the invite's notification", () -> (invite[0] = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(n -> String.valueOf(n.extras.getString(Notification.EXTRA_TEXT)).endsWith("invites you to join the live stream"))
                .findFirst().orElse(null)) != null);
        allowCameraAndMicrophone();
        // Sending the notification's intent opens the stream the way a tap would. The permissions
        // were granted first, so the camera can be offered.
        invite[0].contentIntent.send();
        waitUntil("the invite offered", () -> showing(LiveStreamActivity.class) && streamer.heard("JoinStream")
                && dialogShows("Ines is invited to join the live stream"));
        click(R.id.tvAccept);
        waitUntil("the streamer sees the viewer's camera", () -> streamer.streams.size() == 1);
    }
}
