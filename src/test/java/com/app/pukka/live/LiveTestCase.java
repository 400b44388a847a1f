/*
 * Base for tests that need a second person besides the app's member. Its screen helpers open
 * dashboard tabs, tap by text, read the showing dialog, grant permissions and run the services the
 * app started. OtherPhone logs a member in over HTTP and keeps their token. It then posts forms or
 * JSON to the backend and joins video sessions, recording the signals it hears and the streams it
 * receives, which the tests poll. Each request goes through form and send, and a reply other than
 * 200 fails the test.
 */
package com.app.pukka.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import com.app.pukka.R;
import com.app.pukka.views.activities.LiveStreamActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.app.pukka.AppTestCase;
import com.app.pukka.repository.preferences.AppPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Live streams and calls need a second person: another phone, acting through the backend's API and a video session. */
abstract class LiveTestCase extends AppTestCase {

    /** Signs a new free member up in the app (ends on HomeActivity); returns their user id. */
    protected String signUpAs(String name) {
        // The id comes from the preferences the app saved at sign-up, so it is the user the app
        // itself is logged in as.
        signUp(newPhone(), name);
        return new AppPreferences(RuntimeEnvironment.getApplication()).getUserData().getUser().get_id();
    }

    /** The app's user goes live from the live tab; returns the stream's session id, found as others find it. */
    protected String goLive(OtherPhone viewer, String description) {
        openTab(2);
        allowCameraAndMicrophone();
        click(R.id.btnStartBroadCast);
        type(R.id.etDescription, description);
        click(R.id.btnStartStream);
        waitUntil("the stream screen", () -> showing(LiveStreamActivity.class));
        // Reads the first page of up to 50 listings as the viewer sees them. A stream past the
        // first 50 would not be found and the method would fail, which is why callers make
        // descriptions unique.
        JsonArray streams = viewer.get("stream/listings", "pageNo", "0", "limit", "50").getAsJsonObject("data").getAsJsonArray("streams");
        for (JsonElement s : streams) {
            if (s.getAsJsonObject().get("description").getAsString().equals(description)) {
                return s.getAsJsonObject().get("sessionId").getAsString();
            }
        }
        throw new AssertionError("stream not listed: " + description);
    }

    /** Opens a tab of the dashboard (2 live, 4 chats). */
    protected void openTab(int index) {
        // The TabLayout is found in the pager's siblings, skipping the pager itself. Any sibling
        // holding a tabLayout gets the tab at this index clicked.
        View pager = view(R.id.viewPagerHome);
        ViewGroup bar = (ViewGroup) pager.getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tabs = bar.getChildAt(i) == pager ? null : bar.getChildAt(i).findViewById(R.id.tabLayout);
            if (tabs != null) {
                ((TabLayout) tabs).getTabAt(index).view.performClick();
            }
        }
        host.run(java.time.Duration.ofMillis(500));
        // The pager slides to the page as the frames are drawn (none are drawn here): the slide's last frames.
        pager.computeScroll();
        pager.computeScroll();
    }

    /** Taps the row (or view) showing this text, on the showing dialog or the top screen. */
    protected void clickText(String text) {
        // The latest dialog is searched only while it is showing; otherwise the top activity's
        // window is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : host.top().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // This search matches any view whose text contains the given text, ignoring case, so a
        // leading part of a longer row text is enough.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !found.isEmpty());
        View v = found.get(0);
        // Climbs to the nearest clickable ancestor, since the matching text view is often not
        // clickable itself while its row is. It stops at the root if no ancestor is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.run(java.time.Duration.ofMillis(600));
    }

    /** Whether the showing dialog shows this text. */
    protected boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // With no dialog showing, nothing is searched and the result is false.
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /** The user allows the camera and the microphone (the permission dialogs of a call or stream). */
    protected void allowCameraAndMicrophone() {
        // INTERNET is granted along with CAMERA and RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the services the app started, as the system does (the phone has a ringtone to play). */
    protected Service startServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the default ringtone with ShadowMediaPlayer as 30,000 ms long, so a service
        // that plays it can prepare it; the media player shadow rejects sources it has no info
        // for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Service last = null;
        Intent next;
        // Drains every start request queued since the last call, building a new instance for each
        // with create and startCommand. It returns the last one built, or null when none were
        // queued.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                last = Robolectric.buildService(type, next).create().startCommand(0, 1).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return last;
    }

    /** Another phone: a demo member of the backend (they hold coins), logged in through the API. */
    protected final class OtherPhone {
        /**
         * The token comes from the login reply and is sent as a bearer header on every later
         * request.
         */
        final String token;
        final JsonObject user;
        /**
         * Stays null until connect. connectionId() and tests that read session.sendSignal or
         * session.publish need connect first.
         */
        Session session;
        /**
         * Signals are kept as "type data" strings, so heard() matches on the type as a prefix.
         */
        final List<String> signals = new ArrayList<>();
        final List<Stream> streams = new ArrayList<>();

        OtherPhone(String phone) {
            // The phone number goes in the email field of the login, sent without a token. The
            // token is read from this reply before the OTP is verified with backend.lastOtp.
            JsonObject login = api(null, "auth/login", "email", phone).getAsJsonObject("data");
            token = login.getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
            user = login.getAsJsonObject("user");
            post("auth/verifyOTP", "otp", backend.lastOtp(phone));
        }

        String id() {
            return user.get("_id").getAsString();
        }

        JsonObject post(String path, String... form) {
            return api(token, path, form);
        }

        JsonObject get(String path, String... query) {
            // GET sends its pairs as a query string and no body.
            return send(token, "GET", path + "?" + form(query), null, null);
        }

        JsonObject postJson(String path, JsonObject body) {
            return send(token, "POST", path, "application/json", body.toString());
        }

        /** Connects this phone's video session to the room, publishing the camera when asked. */
        Session connect(String sessionId, boolean publish) {
            session = new Session.Builder(RuntimeEnvironment.getApplication(), "standin", sessionId).build();
            session.setSignalListener((s, type, data, from) -> signals.add(type + " " + data));
            session.setSessionListener(new Session.SessionListener() {
                public void onConnected(Session s) {
                    // Publishing waits for onConnected, because a session must be connected before
                    // it can publish.
                    if (publish) {
                        s.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).name(user.get("name").getAsString()).build());
                    }
                }
                public void onDisconnected(Session s) { }
                // Streams received from other members are added and dropped here, so
                // streams.size() counts the other members publishing now.
                public void onStreamReceived(Session s, Stream stream) { streams.add(stream); }
                public void onStreamDropped(Session s, Stream stream) { streams.remove(stream); }
                public void onError(Session s, com.opentok.android.OpentokError e) { }
            });
            session.connect("T1==");
            return session;
        }

        String connectionId() {
            Connection c = session.getConnection();
            return c.getConnectionId();
        }

        boolean heard(String signal) {
            // Any recorded signal whose type starts with the name counts, in any order and any
            // number of times.
            return signals.stream().anyMatch(s -> s.startsWith(signal));
        }
    }

    private JsonObject api(String token, String path, String... form) {
        return send(token, "POST", path, "application/x-www-form-urlencoded", form(form));
    }

    private static String form(String... pairs) {
        StringBuilder b = new StringBuilder();
        // Pairs alternate key and value, and only values are encoded. For example ("a", "x y",
        // "b", "1") gives "a=x+y&b=1". An odd count throws, because pairs[i + 1] runs past the
        // end.
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    private JsonObject send(String token, String method, String path, String type, String body) {
        try {
            // The path is appended to the backend's API URL as is, so callers pass paths without a
            // leading slash.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backend.apiUrl() + path));
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            // A null body is sent as an empty body, which is how get() sends GET requests.
            request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
            if (type != null) {
                request.header("Content-Type", type);
            }
            HttpResponse<String> reply = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
            // Any status other than 200 fails the test, with the path and reply body in the
            // message.
            assertTrue(path + ": " + reply.body(), reply.statusCode() == 200);
            return JsonParser.parseString(reply.body()).getAsJsonObject();
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
