// Stand-in for the OpenTok Android SDK (com.opentok.android.PublisherKit), not served by the registry.
// It captures nothing: its view is a blank black frame.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);
        void onStreamDestroyed(PublisherKit publisher, Stream stream);
        void onError(PublisherKit publisher, OpentokError opentokError);
    }

    public static class Builder {
        final Context context;
        String name;
        boolean videoTrack = true;
        boolean audioTrack = true;

        public Builder(Context context) { this.context = context; }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Builder audioTrack(boolean audioTrack) {
            this.audioTrack = audioTrack;
            return this;
        }

        public PublisherKit build() { return new PublisherKit(this); }
    }

    protected final Context context;
    private final String name;
    private final Map<String, String> styles = new HashMap<>();
    private PublisherListener publisherListener;
    private boolean publishVideo;
    private boolean publishAudio;
    private View view;
    private Session session;
    private Stream stream;

    protected PublisherKit(Builder builder) {
        this.context = builder.context;
        this.name = builder.name;
        this.publishVideo = builder.videoTrack;
        this.publishAudio = builder.audioTrack;
    }

    public String getName() { return name; }

    public View getView() {
        if (view == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.BLACK);
            view = frame;
        }
        return view;
    }

    public Stream getStream() { return stream; }

    public Session getSession() { return session; }

    public void setPublisherListener(PublisherListener listener) { this.publisherListener = listener; }

    public boolean getPublishVideo() { return publishVideo; }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
        if (stream != null && stream.hasVideo != publishVideo) {
            stream.hasVideo = publishVideo;
            session.videoChanged(stream, publishVideo);
        }
    }

    public boolean getPublishAudio() { return publishAudio; }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
        if (stream != null) {
            stream.hasAudio = publishAudio;
        }
    }

    /**
     * The style is only stored and never read in this stub, whereas in the OpenTok SDK a style
     * such as the video scale changes how the view renders.
     */
    public void setStyle(String key, String value) { styles.put(key, value); }

    public void startPreview() { getView(); }

    /**
     * In this stub pausing does nothing, unlike the OpenTok SDK, whose onPause pauses the
     * publisher's video until onResume; here the same holds for onResume.
     */
    public void onPause() { }

    public void onResume() { }

    public void destroy() {
        if (session != null) {
            session.unpublish(this);
        }
    }

    void attach(Session session, Stream stream) {
        this.session = session;
        this.stream = stream;
    }

    void streamCreated(Stream created) {
        if (publisherListener != null) publisherListener.onStreamCreated(this, created);
    }

    void streamDestroyed(Stream destroyed) {
        if (publisherListener != null) publisherListener.onStreamDestroyed(this, destroyed);
    }

    void reportError(OpentokError error) {
        if (publisherListener != null) publisherListener.onError(this, error);
    }
}
