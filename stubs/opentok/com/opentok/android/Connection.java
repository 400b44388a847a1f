// Stand-in for the OpenTok Android SDK (com.opentok.android.Connection), not served by the registry.
package com.opentok.android;

import java.util.Date;

/** One client's connection to a session. */
public class Connection {
    private final String connectionId;
    private final String data;
    private final Date creationTime;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
        this.creationTime = new Date();
    }

    public String getConnectionId() { return connectionId; }

    public String getData() { return data; }

    public Date getCreationTime() { return creationTime; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Connection && ((Connection) o).connectionId.equals(connectionId);
    }

    @Override
    public int hashCode() { return connectionId.hashCode(); }
}
