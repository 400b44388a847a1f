/*
 * Tests the limits around live streams. One test shows a free member's stream ending when their
 * time runs out, after which they cannot start another. Another has the host let a viewer who
 * asked to join onto the stream. The last has a viewer decline one invite and accept the next. The
 * second person in each test is an OtherPhone from LiveTestCase, which acts through the backend's
 * API and its own video session, while the app's member acts through the screens.
 */
package com.app.pukka.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.activities.LiveStreamActivity;
import com.app.pukka.views.activities.SubscriptionActivity;
import com.google.gson.JsonObject;
import com.opentok.android.Publisher;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under live streams: a free user's time, join requests and invites. */
public class LiveRulesTest extends LiveTestCase {

    @Test
    public void aFreeUsersStreamEndsWhenTheirTimeIsUsedUp() {
        signUpAs("Freya");
        // goLive needs an OtherPhone only to find the stream's session id in the listings. The
        // nanoTime suffix keeps the description unique among other tests' streams.
        goLive(new OtherPhone("+15550000003"), "Short one " + System.nanoTime());
        // Idling the main looper for 591 seconds runs the countdown. The check that 1 to 10
        // seconds remain places the end of the free time within this window without fixing its
        // exact length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(591));
        int left = Integer.parseInt(((TextView) view(R.id.tvCountDown)).getText().toString());
        assertTrue("seconds left: " + left, showing(LiveStreamActivity.class) && left > 0 && left <= 10);
        // One second past the remainder takes the countdown past zero, which ends the stream and
        // opens the plans.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left + 1));
        waitUntil("the plans", () -> showing(SubscriptionActivity.class));

        host.back();
        waitUntil("home", () -> !showing(SubscriptionActivity.class));
        openTab(2);
        click(R.id.btnStartBroadCast);
        type(R.id.etDescription, "Again");
        click(R.id.btnStartStream);
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // instead of throwing.
        waitUntil("the refusal", () -> String.valueOf(toast()).contains("free live streams"));
        assertFalse(showing(LiveStreamActivity.class));
    }

    @Test
    public void theHostLetsOnAViewerWhoAskedToJoin() {
        signUpAs("Hank");
        OtherPhone viewer = new OtherPhone("+15550000001");
        String sessionId = goLive(viewer, "Open stage " + System.nanoTime());
        // The viewer joins through the API first, then connects its video session without
        // publishing. The 300 ms let the session connect, because connectionId() reads the
        // session's connection.
        viewer.post("stream/joinStream", "sessionId", sessionId);
        viewer.connect(sessionId, false);
        host.run(Duration.ofMillis(300));
        // The request carries the viewer's connection id so the host's reply can reach that
        // connection.
        viewer.post("stream/joinRequest", "sessionId", sessionId, "connectionId", viewer.connectionId());

        // Matches by prefix because the row's text goes on after this phrase.
        waitUntil("the request row", () -> host.texts().stream().anyMatch(t -> t.startsWith("Someone wants to join")));
        clickText("Someone wants to join");
        waitUntil("the requests", () -> dialogShows(viewer.user.get("name").getAsString()));
        click(R.id.tvJoin);
        // The acceptance arrives as a signal on the viewer's session, which OtherPhone records.
        waitUntil("the viewer is let on", () -> viewer.heard("AcceptRequest"));
        // Once the viewer publishes, the host's list of broadcasters holds two: the host and the
        // viewer.
        viewer.session.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).name("Ava").build());
        waitUntil("the host sees the viewer's camera",
                () -> ((RecyclerView) view(R.id.rvBroadCasters)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aViewerDeclinesTheHostsInviteAndAcceptsTheNext() {
        OtherPhone streamer = new OtherPhone("+15550000003");
        String description = "Chloe live " + System.nanoTime();
        // Here the stream belongs to the other phone, started through the API. Its session
        // publishes on connect, and its connection id is sent with key "publisher" after the main
        // looper idles long enough for it to connect.
        String sessionId = streamer.post("stream/startStream", "description", description).getAsJsonObject("data").get("sessionId").getAsString();
        streamer.connect(sessionId, true);
        shadowOf(Looper.getMainLooper()).idle();
        streamer.post("stream/sendConnectionId", "sessionId", sessionId, "connectionId", streamer.connectionId(), "key", "publisher");
        String me = signUpAs("Vera");

        openTab(2);
        waitUntil("the stream listed", () -> host.texts().contains(description));
        // Permissions are granted before the stream opens, because the watching screen is also
        // where the camera is later offered.
        allowCameraAndMicrophone();
        clickText(description);
        // The streamer hears JoinStream, which proves the app's member is in the session before
        // the invite is sent.
        waitUntil("watching", () -> showing(LiveStreamActivity.class) && streamer.heard("JoinStream"));

        streamer.post("stream/invite", "sessionId", sessionId, "userId", me);
        waitUntil("the invite", () -> dialogShows("Vera is invited to join the live stream"));
        click(R.id.tvCancel);
        waitUntil("declined", () -> !dialogShows("is invited to join the live stream"));
        // Declining clears the invite on the backend, so the streamer's invite list comes back
        // empty.
        assertTrue(streamer.post("stream/inviteList", "sessionId", sessionId).getAsJsonObject("data").getAsJsonArray("data").isEmpty());

        streamer.post("stream/invite", "sessionId", sessionId, "userId", me);
        waitUntil("the second invite", () -> dialogShows("is invited to join the live stream"));
        click(R.id.tvAccept);
        // Accepting publishes the member's camera, which reaches the streamer as the only stream
        // it has received.
        waitUntil("the streamer sees the viewer's camera", () -> streamer.streams.size() == 1);
    }
}
