/*
 * Tests video calls between the app's member and an OtherPhone. Incoming calls start from the API,
 * whose push starts the app's call service. The test runs that service and taps its notification
 * to reach the incoming call, which it then accepts, declines, or lets overlap with a second call.
 * Outgoing calls start from a chat opened on the messages tab. Those tests check the free call
 * time and the free call count, both of which end at the plans. Each call's status is read back
 * from the last message of the chat between the two members.
 */
package com.app.pukka.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.pukka.R;
import com.app.pukka.views.activities.OpenTalkActivity;
import com.app.pukka.views.activities.SubscriptionActivity;
import com.app.pukka.views.fragments.IncomingCallFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renretec.service.CallService;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Video calls. */
public class VideoCallTest extends LiveTestCase {

    /** The other phone calls the app's user in their one-to-one chat; returns the call's session id. */
    String callFrom(OtherPhone caller, String calleeId) {
        // Starting the conversation gives its id, used as the call's room.
        String room = caller.post("chat/startConversation", "members", calleeId).getAsJsonObject("data").get("conversationId").getAsString();
        JsonObject call = new JsonObject();
        call.addProperty("room", room);
        // The call type is 0 in every call the tests place this way.
        call.addProperty("callType", 0);
        // This request is JSON, not a form, so it goes through postJson.
        return caller.postJson("videoCall/createSession", call).getAsJsonObject("data").get("sessionId").getAsString();
    }

    /** The phone rings: the server's push started the call service, which the system runs; its notification. */
    Notification ringing() {
        Service[] call = new Service[1];
        // Polls startServices until the last service it builds is the CallService. The array lets
        // the lambda hand that instance back.
        waitUntil("the call rings", () -> (call[0] = startServices()) instanceof CallService);
        return shadowOf(call[0]).getLastForegroundNotification();
    }

    @Test
    public void aCallRingsIsAcceptedAndStopped() throws Exception {
        String me = signUpAs("Callie");
        OtherPhone caller = new OtherPhone("+15550000002");
        String sessionId = callFrom(caller, me);
        // The caller connects and publishes before the call is answered, so its camera is there
        // once the app joins.
        caller.connect(sessionId, true);

        ringing().contentIntent.send();
        waitUntil("the incoming call", () -> fragment(IncomingCallFragment.class) != null && host.texts().contains("Ben"));
        allowCameraAndMicrophone();
        click(R.id.ivAccept);
        waitUntil("the call screen", () -> showing(OpenTalkActivity.class));
        // Three seconds let the app connect and publish before both sides are checked.
        host.run(Duration.ofSeconds(3));
        // Both sides must see each other: the caller has received one stream, and the app's
        // container lists two entries.
        waitUntil("both are on the call", () -> caller.streams.size() == 1
                && ((RecyclerView) view(R.id.rvContainer)).getAdapter().getItemCount() == 2);

        // The caller reports a 20-second duration, then leaves the session, which closes the app's
        // call screen.
        caller.post("videoCall/stopCall", "sessionId", sessionId, "duration", "20");
        caller.session.disconnect();
        waitUntil("the call screen closes", () -> !showing(OpenTalkActivity.class));
        assertEquals("ENDED", lastCall(caller, me).get("callStatus").getAsString());
    }

    @Test
    public void aCallThatComesWhileAnotherRingsRingsForItsOwnThirtySeconds() {
        String me = signUpAs("Rhea");
        callFrom(new OtherPhone("+15550000002"), me);
        Service[] call = new Service[1];
        waitUntil("the first call rings", () -> (call[0] = startServices()) instanceof CallService);
        // Ten seconds into the first call's ringing, the second call arrives.
        host.run(Duration.ofSeconds(10));
        callFrom(new OtherPhone("+15550000003"), me);
        // Waits only for the start request to be queued; the next line delivers it to the service
        // that is already running.
        waitUntil("the second call's push", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The system hands the second start to the service that is running.
        call[0].onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        host.run(Duration.ofSeconds(25)); // past the first call's 30 s, within the second's
        // The service must still be in the foreground 35 seconds after the first call began, so
        // the second call set its own timer.
        assertFalse("the second call still rings", shadowOf(call[0]).isForegroundStopped());
        call[0].onDestroy(); // declined: the system ends the service, and its ringtone
    }

    /** The call's CALL message in the chat, as the other phone sees it. */
    JsonObject lastCall(OtherPhone other, String userId) {
        // startConversation returns the existing chat with its messages, and the last of them is
        // the newest call. An empty list would throw at get(-1).
        JsonArray messages = other.post("chat/startConversation", "members", userId).getAsJsonObject("data").getAsJsonArray("messages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    @Test
    public void aDeclinedCallIsMarkedRejected() throws Exception {
        String me = signUpAs("Dee");
        OtherPhone caller = new OtherPhone("+15550000002");
        callFrom(caller, me);
        ringing().contentIntent.send();
        waitUntil("the incoming call", () -> fragment(IncomingCallFragment.class) != null);
        // Rejecting closes the incoming call and marks its chat message REJECTED.
        click(R.id.ivReject);
        waitUntil("the incoming call closes", () -> fragment(IncomingCallFragment.class) == null);
        assertEquals("REJECTED", lastCall(caller, me).get("callStatus").getAsString());
    }

    /** The other phone writes to the app's user, who opens that chat from the messages tab, ready to call. */
    void openChatFrom(OtherPhone other, String me, String message) {
        // The other phone's message puts the chat on the app's messages tab, where the test finds
        // it by that text.
        other.post("chat/saveMessage", "userId", me, "message", message);
        openTab(4);
        waitUntil("the chat listed", () -> host.texts().contains(message));
        clickText(message);
        // Granted after the chat opens but before either call button is tapped.
        allowCameraAndMicrophone();
    }

    @Test
    public void aFreeCallersCallEndsWhenTheirTimeIsUsedUp() {
        String me = signUpAs("Cal");
        OtherPhone callee = new OtherPhone("+15550000001");
        openChatFrom(callee, me, "Call me");
        click(R.id.ivVideo);
        waitUntil("calling", () -> showing(OpenTalkActivity.class));
        // Waits until the newest message is a CALL, so its session id belongs to this call.
        waitUntil("the call placed", () -> lastCall(callee, me).get("messageType").getAsString().equals("CALL"));
        String sessionId = lastCall(callee, me).get("sessionId").getAsString();
        // The callee is added to the call's participants and then connects with its camera, which
        // brings the app's container to two.
        callee.post("videoCall/addParticipants", "sessionId", sessionId);
        callee.connect(sessionId, true);
        waitUntil("both are on the call", () -> ((RecyclerView) view(R.id.rvContainer)).getAdapter().getItemCount() == 2);

        // The countdown reads "5" after 295 seconds, which puts the end of the free call at 300
        // seconds. Six more seconds cross zero, ending the call and opening the plans.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(295));
        assertEquals("5", ((TextView) view(R.id.tvCountDown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil("the plans", () -> showing(SubscriptionActivity.class));
        assertEquals("ENDED", lastCall(callee, me).get("callStatus").getAsString());

        host.back(); // the server refuses a call when the free time is used up: the call screen says why
        waitUntil("the chat", () -> !showing(SubscriptionActivity.class) && !showing(OpenTalkActivity.class));
        click(R.id.ivVideo);
        waitUntil("the refusal shown", () -> showing(OpenTalkActivity.class)
                && host.texts().contains("You have used your free calls, upgrade to premium to call"));
    }

    @Test
    public void aFreeMemberWhoseCallsAreUsedUpGoesToThePlans() {
        String me = signUpAs("Cleo");
        OtherPhone callee = new OtherPhone("+15550000001");
        openChatFrom(callee, me, "Ring me");
        for (int i = 0; i < 3; i++) { // the free calls, each ended before it is answered
            // Remembers the newest call's session id, or an empty string before any call. Each
            // round then waits for a new id, so it counts exactly one new call.
            String before = lastCall(callee, me).has("sessionId") ? lastCall(callee, me).get("sessionId").getAsString() : "";
            click(R.id.ivCall);
            waitUntil("the call placed", () -> showing(OpenTalkActivity.class) && lastCall(callee, me).has("sessionId")
                    && !lastCall(callee, me).get("sessionId").getAsString().equals(before));
            // Lets the call start for a second, then hangs up before it is answered.
            host.run(Duration.ofSeconds(1));
            click(R.id.ivRejectCall);
            waitUntil("the call screen closes", () -> !showing(OpenTalkActivity.class));
        }
        // After three free calls, a fourth goes to the plans without placing a call.
        click(R.id.ivCall);
        waitUntil("the plans", () -> showing(SubscriptionActivity.class));
    }
}
