/*
 * Base for chat tests: it creates other users on the backend through its HTTP API and drives their
 * socket.io connections. Each user is kept in a list so the After method can disconnect them. A
 * test usually creates users with other, starts a conversation, has one user join and emit, then
 * calls openAppAs so the app starts with a stored session. It then finds views by text, by tab
 * title or by list row in the top activity's view tree. All HTTP calls go through api: form pairs
 * become a query for GET and DELETE and a body otherwise, and any status of 400 or more fails the
 * test.
 */
package com.app.pukka.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.pukka.AppTestCase;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/** Chat tests: the app's user and another user, who acts through the backend's API and chat socket as their phone would. */
public abstract class ChatTestCase extends AppTestCase {

    /**
     * Every Other made by other is added here, so that closeApp can close its socket after the
     * test.
     */
    private final List<Other> others = new java.util.ArrayList<>();

    /** The app's process ends with the test: its screens close (their view models and sockets with them), and the other phones hang up. */
    @org.junit.After
    public void closeApp() {
        // At most 20 rounds. finishAffinity closes the top activity's task, and 100 ms of run time
        // let it go before the next top is checked. The loop ends early once no activity is on
        // top.
        for (int i = 0; i < 20 && host.top() != null; i++) {
            host.top().finishAffinity();
            host.run(Duration.ofMillis(100));
        }
        // Others that never joined have no socket, and leave skips them.
        others.forEach(Other::leave);
    }

    /** Another user with a verified session on the backend stand-in. */
    protected Other other(String name) {
        // The constructor already logs in, verifies the OTP and fills the profile, so the user is
        // ready when returned.
        Other other = new Other(name);
        others.add(other);
        return other;
    }

    protected final class Other {
        /**
         * The access token from login; it is sent as a Bearer header on every call and in the
         * socket's query.
         */
        final String token;
        final String id;
        final String name;
        /**
         * Each Other gets a new phone number, which is sent in the login's email field.
         */
        final String phone = newPhone();
        /** Events the other user's socket received, each "event json". */
        final List<String> events = new CopyOnWriteArrayList<>();
        private Socket socket;

        Other(String name) {
            // The login reply holds both the access token and the user id; the token is needed for
            // the OTP check that follows.
            JsonObject data = api(null, "POST", "auth/login", "email", phone).getAsJsonObject("data");
            token = data.getAsJsonObject("token").getAsJsonObject("access").get("accessToken").getAsString();
            id = data.getAsJsonObject("user").get("_id").getAsString();
            this.name = name;
            // The OTP is the one the backend issued last for this phone.
            api(token, "POST", "auth/verifyOTP", "otp", backend.lastOtp(phone));
            api(token, "POST", "auth/signupWithEmail", "name", name, "dob", "1990-01-01", "termsAndCondition", "true");
            // The profile goes out as one JSON body, because api sends form[1] as is when the only
            // pair is named json.
            JsonObject profile = JsonParser.parseString("{\"images\":[\"demo_ava.png\"],\"displayName\":\"" + name + "\"}").getAsJsonObject();
            api(token, "POST", "user/editProfile", "json", profile.toString());
        }

        JsonObject call(String method, String path, String... form) {
            // The same as api, with this user's token.
            return api(token, method, path, form);
        }

        /** Joins the conversation's room on the chat socket, as the chat screen does. */
        void join(String conversationId) {
            IO.Options options = new IO.Options();
            // The token and conversation id travel in the connection query; forceNew keeps this
            // socket apart from any other opened in the same process.
            options.query = "token=" + token + "&conversationId=" + conversationId;
            options.forceNew = true;
            socket = IO.socket(URI.create(System.getProperty("pukka.socket.url")), options);
            // Each event is logged as its name, a space and the text of its first argument, which
            // is the form that received and idOf parse.
            for (String event : new String[] {"receiveMessage", "receiveLikedMessage", "receiveTypingStatus", "receiveDeletedMessage"}) {
                socket.on(event, args -> events.add(event + " " + args[0]));
            }
            socket.connect();
            // Waits until connected, so an emit right after join goes over a live socket.
            waitUntil("the other user's socket connects", socket::connected);
        }

        /**
         * Pairs alternate key and value: emit("typing", "conversationId", c, "isType", true) sends
         * {conversationId: c, isType: true}. join must have run first, because it creates the
         * socket.
         */
        void emit(String event, Object... pairs) {
            JSONObject data = new JSONObject();
            try {
                for (int i = 0; i < pairs.length; i += 2) {
                    data.put((String) pairs[i], pairs[i + 1]);
                }
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown unchecked and emit needs no throws
                // clause.
                throw new IllegalStateException(e);
            }
            socket.emit(event, data);
        }

        boolean received(String event, String text) {
            // The event name plus a space must start the entry, so receiveMessage does not match
            // receiveMessageX; the text may sit anywhere in the JSON, such as an id or
            // "isLiked":true.
            return events.stream().anyMatch(e -> e.startsWith(event + " ") && e.contains(text));
        }

        /** The id of the message with this text that the socket brought. */
        String idOf(String text) {
            // Events are scanned in arrival order, so the first received message with exactly this
            // text wins.
            for (String e : events) {
                // The JSON after the first space is parsed for every event, before its name is
                // checked.
                JsonObject m = JsonParser.parseString(e.substring(e.indexOf(' ') + 1)).getAsJsonObject();
                if (e.startsWith("receiveMessage ") && text.equals(m.get("message").getAsString())) {
                    return m.get("_id").getAsString();
                }
            }
            // No match fails the test instead of returning null.
            throw new AssertionError("no message " + text);
        }

        /** Uploads a small photo to the media store under chat_images/, as the phone's upload does; returns its name. */
        String uploadPhoto(String name) {
            try {
                // The file is put straight at the media store's chat_images/ path; the name
                // returned is what a message's imageUrl carries.
                HttpURLConnection c = (HttpURLConnection) new URL(backend.mediaUrl() + "chat_images/" + name).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    // The body is the fixed bytes decoded from this Base64 literal.
                    out.write(java.util.Base64.getDecoder().decode(
                            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
                }
                // Any status other than 200 fails the test.
                assertTrue(c.getResponseCode() == 200);
                return name;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        void leave() {
            // A user who never joined has no socket to close.
            if (socket != null) {
                socket.disconnect();
            }
        }
    }

    /** The app starts with this user's stored session (as after an earlier log-in) and opens HomeActivity. */
    protected void openAppAs(Other me) {
        // The profile is fetched with the user's own token and saved as the app's user data before
        // the start, so the app opens with that session.
        JsonObject data = me.call("GET", "user/getProfile").getAsJsonObject("data");
        new com.app.pukka.repository.preferences.AppPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .saveUserData(true, new com.google.gson.Gson().fromJson(data, com.app.pukka.repository.models.UserData.class));
        host.start();
        waitUntil("home", () -> showing(com.app.pukka.views.activities.HomeActivity.class));
    }

    /** Taps the tab with this title in any tab bar of the screen. */
    protected void openTab(String title) {
        // The search starts at the top activity's decor view and covers every TabLayout inside it.
        TabLayout.Tab tab = tab(host.top().getWindow().getDecorView(), title);
        assertTrue("no tab " + title, tab != null);
        // The tab's own view is clicked, then 600 ms run so the page can switch.
        tab.view.performClick();
        host.run(Duration.ofMillis(600));
    }

    private static TabLayout.Tab tab(View view, String title) {
        // Titles are compared ignoring case, so "Messages" matches a tab shown as "MESSAGES".
        if (view instanceof TabLayout) {
            for (int i = 0; i < ((TabLayout) view).getTabCount(); i++) {
                TabLayout.Tab t = ((TabLayout) view).getTabAt(i);
                if (t != null && t.getText() != null && t.getText().toString().equalsIgnoreCase(title)) {
                    return t;
                }
            }
        }
        // The search is depth-first and returns the first match in child order; a TabLayout is
        // also a ViewGroup, so its children are searched after its tabs.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout.Tab t = tab(((ViewGroup) view).getChildAt(i), title);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is this, else null. */
    protected TextView text(String text) {
        return text(host.top().getWindow().getDecorView(), text);
    }

    private static TextView text(View view, String text) {
        // Hidden views and everything under them are skipped, so only on-screen text is found.
        if (!view.isShown()) {
            return null;
        }
        // EditTexts are left out, so typed input never matches; the shown text is trimmed, so a
        // view showing " Bob " matches "Bob".
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = text(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that takes taps (a list row). */
    protected void tap(String shown) {
        View v = text(shown);
        assertTrue("not shown: " + shown, v != null);
        // Climbs the parents until one has a click listener; if none has one, the climb stops at
        // the root and that view is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.run(Duration.ofMillis(600));
    }

    /** Pulls the screen's list down to refresh it, as a finger does. */
    protected void pullToRefresh(androidx.fragment.app.Fragment screen) {
        try {
            // SwipeRefreshLayout's private mListener field is read by reflection and its onRefresh
            // is called directly, without a drag.
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
                    listener.get(screen.requireView().findViewById(com.app.pukka.R.id.swipeRefreshLayout))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.run(Duration.ofMillis(600));
    }

    /** Swipes a list row away, as a finger does: the list's ItemTouchHelper hears the swipe. */
    protected void swipe(View row) {
        // The row's parent must be the RecyclerView itself, as row returns it.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        try {
            // ItemTouchHelper's private mCallback is read for each ItemTouchHelper attached as an
            // item decoration, and onSwiped is called with LEFT on the row's holder.
            java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            for (int i = 0; i < list.getItemDecorationCount(); i++) {
                if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                    ((androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                            .onSwiped(list.getChildViewHolder(row), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.run(Duration.ofMillis(600));
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    protected View row(String shown) {
        View v = text(shown);
        assertTrue("not shown: " + shown, v != null);
        // Climbs to the view directly under a RecyclerView, so the text must sit inside a list
        // row.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A one-to-one conversation between the two, as the other user's phone starts it. */
    protected String conversation(Other from, Other to) {
        // members[] carries the other user's id, and the reply's data.conversationId is returned.
        return from.call("POST", "chat/startConversation", "members[]", to.id, "isGroup", "false")
                .getAsJsonObject("data").get("conversationId").getAsString();
    }

    /** One call of the backend's API, form-encoded as the app sends it; a refused call fails the test. */
    protected JsonObject api(String token, String method, String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are URL-encoded and joined with &: ("otp", "1234") and ("name", "Ann B") give
            // otp=1234&name=Ann+B.
            for (int i = 0; i < form.length; i += 2) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
            // GET and DELETE put the pairs in the query string, and other methods send them as the
            // body.
            boolean query = method.equals("GET") || method.equals("DELETE");
            // A single pair named json switches to a raw JSON body, with form[1] sent as is.
            boolean json = form.length == 2 && form[0].equals("json");
            // The ? is added only when there are pairs, so a bare GET keeps its plain path.
            URL url = new URL(backend.apiUrl() + path + (query && body.length() > 0 ? "?" + body : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("authorization", "Bearer " + token);
            }
            if (!query) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write((json ? form[1] : body.toString()).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            // For error statuses the body is in the error stream; reading it lets the failure
            // message show the backend's reply.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(path + " refused: " + text);
                }
                // Every successful reply must be a JSON object.
                return JsonParser.parseString(text).getAsJsonObject();
            }
        } catch (IOException e) {
            // IOExceptions become unchecked, so callers, including lambdas passed to waitUntil,
            // need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
