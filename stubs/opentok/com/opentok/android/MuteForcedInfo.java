// Stand-in for the OpenTok Android SDK (com.opentok.android.MuteForcedInfo), not served by the registry.
package com.opentok.android;

/** Tells whether a forced mute is in effect. */
public class MuteForcedInfo {
    private final boolean active;

    MuteForcedInfo(boolean active) { this.active = active; }

    public boolean getActive() { return active; }
}
