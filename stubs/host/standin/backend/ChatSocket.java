// Stand-in for the app's chat socket server (Socket.IO).
package standin.backend;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import standin.backend.Store.Conversation;
import standin.backend.Store.Fail;
import standin.backend.Store.Message;
import standin.backend.Store.Session;
import standin.backend.Store.User;

/**
 * Stands in for the server's chat socket (Socket.IO, as the app's io.socket client 2.x speaks
 * it). A client connects with the query "token=...&conversationId=..." and joins that
 * conversation's room. It emits sendMessage, likeMessage, typing, deleteMessage and
 * leaveConversation; the room receives receiveMessage (the saved Message, to every member in the
 * room including the sender, whose copy has sentByMe true and the sender's uuid),
 * receiveLikedMessage (the liked Message), receiveTypingStatus ({conversationId, isType, userId},
 * to the others) and receiveDeletedMessage ({conversationId, messageId: [ids], userId}, to the
 * others). Messages saved over REST (chat/saveMessage, call messages) reach the room the same way.
 * A member of the conversation who is not in its room gets a push of the message instead (6, a
 * gift 11, in a group 7); a call message pushes nothing, the call rings by its own push.
 */
final class ChatSocket {

    private final Store store;
    private final Views views;
    private final SocketIOServer server;
    private final Gson gson = new Gson();

    ChatSocket(Store store, int port) {
        this.store = store;
        this.views = new Views(store);
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setUseLinuxNativeEpoll(false);
        // A client moving from polling to websocket waits for its open poll to end, which the server
        // ends when it next writes: pinging each second keeps events sent meanwhile from waiting the
        // default 25 s.
        config.setPingInterval(1000);
        config.setAuthorizationListener(data -> {
            synchronized (store) {
                Session s = store.session(data.getSingleUrlParam("token"));
                Conversation c = store.conversation(data.getSingleUrlParam("conversationId"));
                boolean ok = s != null && s.verified && c != null && c.members.contains(s.userId);
                return ok ? AuthorizationResult.SUCCESSFUL_AUTHORIZATION : AuthorizationResult.FAILED_AUTHORIZATION;
            }
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            synchronized (store) {
                if (userId(client) == null) {
                    client.disconnect();
                }
            }
        });
        server.addEventListener("sendMessage", Object.class, (client, data, ack) -> send(client, json(data)));
        server.addEventListener("likeMessage", Object.class, (client, data, ack) -> like(client, json(data)));
        server.addEventListener("typing", Object.class, (client, data, ack) -> typing(client, json(data)));
        server.addEventListener("deleteMessage", Object.class, (client, data, ack) -> delete(client, json(data)));
        server.addEventListener("leaveConversation", Object.class, (client, data, ack) -> {
            String conversationId = client.get("conversationId");
            if (conversationId != null) {
                client.leaveRoom(conversationId);
            }
        });
        store.messageListener = this::deliver;
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    // ---------------------------------------------------------------- events from the app

    private void send(SocketIOClient client, JsonObject j) {
        synchronized (store) {
            User me = store.user(userId(client));
            Conversation c = room(client, j);
            if (me == null || c == null || !c.members.contains(me.id)) {
                return;
            }
            User other = null;
            for (String id : c.members) {
                if (!c.group && !id.equals(me.id)) {
                    other = store.user(id);
                }
            }
            if (!c.group && (other == null || store.blockedBetween(me, other))) {
                System.out.println("[backend] message refused: the other user is blocked or gone");
                return;
            }
            Message m = new Message();
            m.type = text(j, "messageType").isEmpty() ? "TEXT" : text(j, "messageType");
            m.text = text(j, "message");
            m.imageUrl = text(j, "imageUrl");
            m.videoUrl = text(j, "videoUrl");
            m.mediaText = text(j, "mediaText");
            m.giphyId = text(j, "giphyId");
            m.uuid = text(j, "uuid");
            m.showOnce = j.has("showOnce") && j.get("showOnce").isJsonPrimitive() && j.get("showOnce").getAsBoolean();
            if (j.has("coordinates") && j.get("coordinates").isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray("coordinates")) {
                    m.coordinates.add(e.getAsDouble());
                }
            }
            if (m.type.equals("GIFT")) {
                if (other == null) {
                    return;
                }
                int coins = j.has("customCoins") ? j.get("customCoins").getAsInt() : 0;
                try {
                    Store.GiftRecord g = store.sendGift(me, other, text(j, "giftId"), coins, "");
                    m.giftId = g.giftId;
                    m.customCoins = g.customCoins;
                } catch (Fail f) {
                    System.out.println("[backend] gift refused: " + f.getMessage());
                    return;
                }
            }
            store.saveMessage(c, me, m);
        }
    }

    private void like(SocketIOClient client, JsonObject j) {
        synchronized (store) {
            User me = store.user(userId(client));
            Message m = store.messages.get(text(j, "messageId"));
            Conversation c = m == null ? null : store.conversation(m.conversationId);
            if (me == null || c == null || !c.members.contains(me.id) || m.deleted) {
                return;
            }
            if (!m.likedBy.remove(me.id)) {
                m.likedBy.add(me.id);
            }
            m.updatedAt = Store.now();
            for (SocketIOClient to : server.getRoomOperations(c.id).getClients()) {
                User viewer = store.user(to.get("userId"));
                if (viewer != null) {
                    to.sendEvent("receiveLikedMessage", plain(views.message(viewer, m)));
                }
            }
        }
    }

    private void typing(SocketIOClient client, JsonObject j) {
        String userId;
        Conversation c;
        synchronized (store) {
            userId = userId(client);
            c = room(client, j);
        }
        if (c == null) {
            return;
        }
        boolean typing = j.has("isType") && j.get("isType").isJsonPrimitive() && j.get("isType").getAsBoolean();
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("conversationId", c.id);
        payload.put("isType", typing);
        payload.put("userId", userId);
        server.getRoomOperations(c.id).sendEvent("receiveTypingStatus", client, payload);
    }

    private void delete(SocketIOClient client, JsonObject j) {
        synchronized (store) {
            User me = store.user(userId(client));
            Conversation c = room(client, j);
            if (me == null || c == null || !c.members.contains(me.id)) {
                return;
            }
            List<String> ids = new ArrayList<>();
            if (j.has("messageId") && j.get("messageId").isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray("messageId")) {
                    ids.add(e.getAsString());
                }
            } else if (!text(j, "messageId").isEmpty()) {
                ids.add(text(j, "messageId"));
            }
            List<String> deleted = new ArrayList<>();
            for (String id : ids) {
                Message m = store.messages.get(id);
                if (m != null && m.conversationId.equals(c.id) && m.senderId.equals(me.id) && !m.deleted) {
                    m.deleted = true;
                    m.updatedAt = Store.now();
                    deleted.add(id);
                }
            }
            if (deleted.isEmpty()) {
                return;
            }
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("conversationId", c.id);
            payload.put("messageId", deleted);
            payload.put("userId", me.id);
            server.getRoomOperations(c.id).sendEvent("receiveDeletedMessage", client, payload);
        }
    }

    /** The conversation the event names, else the one the socket connected for. */
    private Conversation room(SocketIOClient client, JsonObject j) {
        String id = text(j, "conversationId");
        return store.conversation(id.isEmpty() ? client.get("conversationId") : id);
    }

    /**
     * The member a socket connected as; on its first call the socket joins its conversation's room.
     * The library tells the app it is connected before the connect listener runs, so the app's
     * first event may come first.
     */
    private String userId(SocketIOClient client) {
        if (client.get("userId") == null) {
            Session s = store.session(client.getHandshakeData().getSingleUrlParam("token"));
            String conversationId = client.getHandshakeData().getSingleUrlParam("conversationId");
            if (s == null) {
                return null;
            }
            client.set("userId", s.userId);
            client.set("conversationId", conversationId);
            client.joinRoom(conversationId);
            store.markRead(store.conversation(conversationId), store.user(s.userId));
        }
        return client.get("userId");
    }

    /** A saved message goes to every socket in its room, each copy seen by its own user; the other members get a push. */
    private void deliver(Message m) {
        Conversation c = store.conversation(m.conversationId);
        Set<String> inRoom = new HashSet<>();
        for (SocketIOClient to : server.getRoomOperations(m.conversationId).getClients()) {
            User viewer = store.user(to.get("userId"));
            if (viewer != null && c.members.contains(viewer.id)) {
                to.sendEvent("receiveMessage", plain(views.message(viewer, m)));
                store.markRead(c, viewer);
                inRoom.add(viewer.id);
            }
        }
        User sender = store.user(m.senderId);
        for (String id : c.members) {
            User u = store.user(id);
            if (sender == null || u == null || m.type.equals("CALL") || id.equals(sender.id) || inRoom.contains(id)
                    || store.blockedBetween(sender, u)) {
                continue;
            }
            String chat = gson.toJson(views.chat(u, c));
            if (c.group) {
                store.push(u, "7", c.groupName, sender.shownName() + ": " + pushText(m), chat);
            } else {
                store.push(u, m.type.equals("GIFT") ? "11" : "6", sender.shownName(), pushText(m), chat);
            }
        }
    }

    /** What a push says of a message: its text, else what was sent. */
    private static String pushText(Message m) {
        return !m.text.isBlank() ? m.text : switch (m.type) {
            case "IMAGE" -> "Sent a photo";
            case "VIDEO" -> "Sent a video";
            case "GIPHY" -> "Sent a GIF";
            case "LOCATION" -> "Sent a location";
            case "GIFT" -> "Sent you a gift";
            default -> "Sent a message";
        };
    }

    // ---------------------------------------------------------------- JSON between Gson and the socket

    private JsonObject json(Object data) {
        JsonElement e = data == null ? new JsonObject() : gson.toJsonTree(data);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** Plain maps, lists and values, which the socket library writes as JSON. */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                m.put(x.getKey(), plain(x.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(plain(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            return d.stripTrailingZeros().scale() <= 0 && !p.getAsString().contains(".") ? (Object) d.longValueExact() : (Object) d.doubleValue();
        }
        return p.getAsString();
    }
}
