package com.app.pukka.live;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.app.pukka.R;
import com.app.pukka.views.activities.LiveStreamActivity;
import com.google.gson.JsonObject;
import org.junit.Test;

/** Job 19: live streams. */
public class LiveStreamTest extends LiveTestCase {

    @Test
    public void aViewerJoinsCommentsAndSendsAGiftAndTheHostSeesThem() {
        signUpAs("Hosta");
        OtherPhone viewer = new OtherPhone("+15550000001");
        String sessionId = goLive(viewer, "Sunday jam " + System.nanoTime());

        viewer.post("stream/joinStream", "sessionId", sessionId);
        viewer.connect(sessionId, false);
        host.run(java.time.Duration.ofMillis(300));
        viewer.post("stream/sendConnectionId", "sessionId", sessionId, "connectionId", viewer.connectionId(), "key", "subscriber");
        waitUntil("the viewer count", () -> "1".equals(((TextView) view(R.id.tvViewers)).getText().toString()));
        assertTrue("the viewer sees the host's camera", viewer.streams.size() == 1);

        JsonObject comment = new JsonObject();
        comment.addProperty("userId", viewer.id());
        comment.addProperty("name", viewer.user.get("name").getAsString());
        comment.addProperty("comment", "Hello from the crowd");
        comment.addProperty("type", "sendComment");
        viewer.session.sendSignal("sendComment", comment.toString());
        waitUntil("the comment", () -> host.texts().contains("Hello from the crowd"));

        viewer.post("stream/sendGift", "sessionId", sessionId, "customCoins", "5");
        waitUntil("the gift", () -> host.texts().contains("Tipped 5"));
        assertTrue(((TextView) view(R.id.tvGifts)).getText().toString().equals("1"));

        click(R.id.ivStop);
        click(R.id.btnStop);
        waitUntil("the viewer hears the end", () -> viewer.heard("StopStream"));
        assertTrue(!showing(LiveStreamActivity.class));
    }
}
