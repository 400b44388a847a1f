// Stand-in for the OpenTok Android SDK (com.opentok.android.Stream), not served by the registry.
package com.opentok.android;

import java.util.Date;
import java.util.UUID;

/** A stream published into a session by one publisher. */
public class Stream {
    /**
     * Each Stream gets a random UUID made on the device, while in the OpenTok SDK the stream ID is
     * assigned by the session's server.
     */
    private final String streamId = UUID.randomUUID().toString();
    private final String name;
    private final Connection connection;
    private final Session session;
    private final Date creationTime = new Date();
    final PublisherKit publisher;
    boolean hasVideo;
    boolean hasAudio;

    Stream(Session session, PublisherKit publisher) {
        this.session = session;
        this.publisher = publisher;
        this.connection = session.getConnection();
        this.name = publisher.getName() == null ? "" : publisher.getName();
        this.hasVideo = publisher.getPublishVideo();
        this.hasAudio = publisher.getPublishAudio();
    }

    public String getStreamId() { return streamId; }

    public String getName() { return name; }

    public boolean hasVideo() { return hasVideo; }

    public boolean hasAudio() { return hasAudio; }

    public Connection getConnection() { return connection; }

    public Session getSession() { return session; }

    public Date getCreationTime() { return creationTime; }

    @Override
    public boolean equals(Object o) { return o instanceof Stream && ((Stream) o).streamId.equals(streamId); }

    @Override
    public int hashCode() { return streamId.hashCode(); }
}
