// Stand-in for the OpenTok Android SDK (com.opentok.android.Publisher), not served by the registry.
package com.opentok.android;

import android.content.Context;

/** A publisher using the device camera; the stand-in only remembers which camera is chosen. */
public class Publisher extends PublisherKit {

    public static class Builder extends PublisherKit.Builder {
        public Builder(Context context) { super(context); }

        @Override
        public Builder name(String name) {
            super.name(name);
            return this;
        }

        @Override
        public Builder videoTrack(boolean videoTrack) {
            super.videoTrack(videoTrack);
            return this;
        }

        @Override
        public Builder audioTrack(boolean audioTrack) {
            super.audioTrack(audioTrack);
            return this;
        }

        @Override
        public Publisher build() { return new Publisher(this); }
    }

    private int cameraId = 1;

    protected Publisher(Builder builder) { super(builder); }

    public void cycleCamera() { cameraId = cameraId == 1 ? 0 : 1; }

    public int getCameraId() { return cameraId; }
}
