// Stand-in for the OpenTok Android SDK (com.opentok.android.Session), not served by the registry.
// Sessions in the same process that share a session id form one room: connecting reports
// onConnected, a published stream reaches the other connected sessions (onStreamReceived /
// onStreamDropped), and a signal reaches every connected session of the room, the sender
// included, as in the SDK. Video itself is not carried: views stay blank. The backend stand-in
// sends the service's server-side signals with serverSignal(...).
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError opentokError);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);
        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ArchiveListener {
        void onArchiveStarted(Session session, String id, String name);
        void onArchiveStopped(Session session, String id);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);
        void onReconnected(Session session);
    }

    /** Rendering options; the stand-in renders nothing, so they are only kept. */
    public static class SessionOptions {
        public boolean useTextureViews() { return false; }

        public boolean isHwDecodingSupported() { return true; }
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;
        private SessionOptions options = new SessionOptions();

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Builder sessionOptions(SessionOptions sessionOptions) {
            this.options = sessionOptions;
            return this;
        }

        public Session build() {
            Session session = new Session(context, apiKey, sessionId);
            session.options = options;
            return session;
        }
    }

    /** What the sessions of one room share. */
    private static final class Room {
        final List<Session> sessions = new ArrayList<>();
        final List<Stream> streams = new ArrayList<>();
        final List<SubscriberKit> subscribers = new ArrayList<>();
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();

    /** Callbacks come on the main thread, as the SDK's do. */
    static Handler main() { return new Handler(Looper.getMainLooper()); }

    final Context context;
    private final String apiKey;
    private final String sessionId;
    private SessionOptions options;
    private Connection connection;
    private boolean connected;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private ConnectionListener connectionListener;
    /**
     * Stored but never called in this stub, unlike the SDK, which reports archive starts and stops
     * through it.
     */
    private ArchiveListener archiveListener;
    /**
     * Stored but never called in this stub; the SDK calls it when a network drop makes the session
     * reconnect and again once it is back.
     */
    private ReconnectionListener reconnectionListener;

    public Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    private static Room room(String sessionId) {
        synchronized (ROOMS) {
            Room room = ROOMS.get(sessionId);
            if (room == null) {
                room = new Room();
                ROOMS.put(sessionId, room);
            }
            return room;
        }
    }

    public String getSessionId() { return sessionId; }

    public Connection getConnection() { return connection; }

    public void setSessionListener(SessionListener listener) { this.sessionListener = listener; }

    public void setSignalListener(SignalListener listener) { this.signalListener = listener; }

    public void setConnectionListener(ConnectionListener listener) { this.connectionListener = listener; }

    public void setArchiveListener(ArchiveListener listener) { this.archiveListener = listener; }

    public void setReconnectionListener(ReconnectionListener listener) { this.reconnectionListener = listener; }

    /**
     * The token is ignored and any token connects; the SDK authenticates it with the OpenTok
     * server and reports onError to the session listener when it is invalid.
     */
    public void connect(String token) {
        if (connected) {
            return;
        }
        connected = true;
        connection = new Connection(UUID.randomUUID().toString(), "");
        final Room room = room(sessionId);
        main().post(() -> {
            if (!connected) {
                return;
            }
            List<Session> others;
            List<Stream> streams;
            synchronized (ROOMS) {
                others = new ArrayList<>(room.sessions);
                room.sessions.add(this);
                streams = new ArrayList<>(room.streams);
            }
            if (sessionListener != null) sessionListener.onConnected(this);
            for (Session other : others) {
                if (other.connectionListener != null) other.connectionListener.onConnectionCreated(other, connection);
                if (connectionListener != null) connectionListener.onConnectionCreated(this, other.connection);
            }
            for (Stream stream : streams) {
                if (stream.getSession() != this && sessionListener != null) {
                    sessionListener.onStreamReceived(this, stream);
                }
            }
        });
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        final Room room = room(sessionId);
        List<Stream> own = new ArrayList<>();
        synchronized (ROOMS) {
            for (Stream stream : room.streams) {
                if (stream.getSession() == this) own.add(stream);
            }
        }
        for (Stream stream : own) {
            unpublish(stream.publisher);
        }
        connected = false;
        final Connection gone = connection;
        main().post(() -> {
            List<Session> others;
            synchronized (ROOMS) {
                room.sessions.remove(this);
                others = new ArrayList<>(room.sessions);
            }
            if (sessionListener != null) sessionListener.onDisconnected(this);
            for (Session other : others) {
                if (other.connectionListener != null) other.connectionListener.onConnectionDestroyed(other, gone);
            }
        });
    }

    public void publish(PublisherKit publisher) {
        if (publisher == null) {
            return;
        }
        if (!connected) {
            main().post(() -> publisher.reportError(new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                    OpentokError.ErrorCode.SessionNotConnected, "The session is not connected")));
            return;
        }
        if (publisher.getStream() != null) {
            return;
        }
        final Room room = room(sessionId);
        final Stream stream = new Stream(this, publisher);
        publisher.attach(this, stream);
        synchronized (ROOMS) {
            room.streams.add(stream);
        }
        main().post(() -> {
            publisher.streamCreated(stream);
            List<Session> others;
            synchronized (ROOMS) {
                others = new ArrayList<>(room.sessions);
            }
            for (Session other : others) {
                if (other != this && other.sessionListener != null && room.streams.contains(stream)) {
                    other.sessionListener.onStreamReceived(other, stream);
                }
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        if (publisher == null || publisher.getStream() == null) {
            return;
        }
        final Stream stream = publisher.getStream();
        final Room room = room(sessionId);
        final List<SubscriberKit> dropped = new ArrayList<>();
        synchronized (ROOMS) {
            room.streams.remove(stream);
            for (SubscriberKit subscriber : room.subscribers) {
                if (subscriber.getStream().equals(stream)) dropped.add(subscriber);
            }
            room.subscribers.removeAll(dropped);
        }
        publisher.attach(null, null);
        main().post(() -> {
            publisher.streamDestroyed(stream);
            List<Session> others;
            synchronized (ROOMS) {
                others = new ArrayList<>(room.sessions);
            }
            for (Session other : others) {
                if (other != this && other.sessionListener != null) {
                    other.sessionListener.onStreamDropped(other, stream);
                }
            }
            for (SubscriberKit subscriber : dropped) {
                subscriber.disconnected();
            }
        });
    }

    public void subscribe(SubscriberKit subscriber) {
        if (subscriber == null) {
            return;
        }
        final Room room = room(sessionId);
        subscriber.session = this;
        synchronized (ROOMS) {
            if (!room.subscribers.contains(subscriber)) room.subscribers.add(subscriber);
        }
        main().post(subscriber::connected);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        if (subscriber == null) {
            return;
        }
        final Room room = room(sessionId);
        boolean removed;
        synchronized (ROOMS) {
            removed = room.subscribers.remove(subscriber);
        }
        if (removed) {
            main().post(subscriber::disconnected);
        }
    }

    /** Sends a signal to every connected session of the room, this one included. */
    public void sendSignal(String type, String data) {
        sendSignal(type, data, null);
    }

    /** Sends a signal to the session that holds the given connection (all sessions when null). */
    public void sendSignal(String type, String data, Connection to) {
        if (!connected) {
            main().post(() -> {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError(OpentokError.Domain.SessionErrorDomain,
                            OpentokError.ErrorCode.SessionNotConnected, "The session is not connected"));
                }
            });
            return;
        }
        final Room room = room(sessionId);
        final Connection from = connection;
        main().post(() -> {
            List<Session> targets;
            synchronized (ROOMS) {
                targets = new ArrayList<>(room.sessions);
            }
            for (Session target : targets) {
                if (to != null && !to.equals(target.connection)) continue;
                if (target.signalListener != null) target.signalListener.onSignalReceived(target, type, data, from);
            }
        });
    }

    /**
     * Part of the stand-in, not of the SDK: a signal sent by the server side of the video service
     * (here the backend stand-in, in the same process) to the sessions of a room, as OpenTok's
     * server API does. With toConnectionId null every connected session of the room gets it, else
     * only the session holding that connection. The receivers see a null connection.
     */
    public static void serverSignal(String sessionId, String type, String data, String toConnectionId) {
        final Room room = room(sessionId);
        main().post(() -> {
            List<Session> targets;
            synchronized (ROOMS) {
                targets = new ArrayList<>(room.sessions);
            }
            for (Session target : targets) {
                if (toConnectionId != null && (target.connection == null
                        || !toConnectionId.equals(target.connection.getConnectionId()))) continue;
                if (target.signalListener != null) target.signalListener.onSignalReceived(target, type, data, null);
            }
        });
    }

    /** Called when the publisher of a stream turns its video on or off. */
    void videoChanged(Stream stream, boolean hasVideo) {
        final Room room = room(sessionId);
        main().post(() -> {
            List<SubscriberKit> subscribers;
            synchronized (ROOMS) {
                subscribers = new ArrayList<>(room.subscribers);
            }
            for (SubscriberKit subscriber : subscribers) {
                if (subscriber.getStream().equals(stream)) subscriber.videoChanged(hasVideo);
            }
        });
    }

    /**
     * Both do nothing in this stub, whereas in the SDK they pause and resume the session's video
     * while the app is in the background.
     */
    public void onPause() { }

    public void onResume() { }
}
