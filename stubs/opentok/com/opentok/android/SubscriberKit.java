// Stand-in for the OpenTok Android SDK (com.opentok.android.SubscriberKit), not served by the registry.
// It receives no media: its view is a blank black frame; video on/off of the stream is reported.
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);
        void onDisconnected(SubscriberKit subscriber);
        void onError(SubscriberKit subscriber, OpentokError opentokError);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);
        void onVideoDisabled(SubscriberKit subscriber, String reason);
        void onVideoEnabled(SubscriberKit subscriber, String reason);
        void onVideoDisableWarning(SubscriberKit subscriber);
        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface AudioLevelListener {
        void onAudioLevelUpdated(SubscriberKit subscriber, float audioLevel);
    }

    public static class Builder {
        final Context context;
        final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public SubscriberKit build() { return new SubscriberKit(this); }
    }

    protected final Context context;
    private final Stream stream;
    private View view;
    Session session;
    private SubscriberListener subscriberListener;
    private VideoListener videoListener;
    private AudioLevelListener audioLevelListener;
    private boolean subscribeToVideo = true;
    private boolean subscribeToAudio = true;

    protected SubscriberKit(Builder builder) {
        this.context = builder.context;
        this.stream = builder.stream;
    }

    public Stream getStream() { return stream; }

    public Session getSession() { return session; }

    public View getView() {
        if (view == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.BLACK);
            view = frame;
        }
        return view;
    }

    public void setSubscriberListener(SubscriberListener listener) { this.subscriberListener = listener; }

    public void setVideoListener(VideoListener listener) { this.videoListener = listener; }

    /**
     * Stored but never called in this stub; the SDK reports the subscriber's audio level to it
     * periodically.
     */
    public void setAudioLevelListener(AudioLevelListener listener) { this.audioLevelListener = listener; }

    public boolean getSubscribeToVideo() { return subscribeToVideo; }

    /**
     * Only stores the flag in this stub; the SDK also stops or resumes receiving the stream's
     * video.
     */
    public void setSubscribeToVideo(boolean subscribeToVideo) { this.subscribeToVideo = subscribeToVideo; }

    public boolean getSubscribeToAudio() { return subscribeToAudio; }

    public void setSubscribeToAudio(boolean subscribeToAudio) { this.subscribeToAudio = subscribeToAudio; }

    /**
     * Ignored in this stub; the SDK applies the style to the subscriber's view.
     */
    public void setStyle(String key, String value) { }

    public void onPause() { }

    public void onResume() { }

    public void destroy() {
        if (session != null) {
            session.unsubscribe(this);
        }
    }

    void connected() {
        if (subscriberListener != null) subscriberListener.onConnected(this);
        if (videoListener != null && stream.hasVideo() && subscribeToVideo) videoListener.onVideoDataReceived(this);
    }

    void disconnected() {
        if (subscriberListener != null) subscriberListener.onDisconnected(this);
    }

    void videoChanged(boolean hasVideo) {
        if (videoListener == null) return;
        if (hasVideo) {
            videoListener.onVideoEnabled(this, "publishVideo");
        } else {
            videoListener.onVideoDisabled(this, "publishVideo");
        }
    }
}
