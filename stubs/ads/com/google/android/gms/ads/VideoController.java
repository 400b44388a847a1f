// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served by the registry:
// no ad is ever served; every load reports "no fill" so the app goes on without ads.
package com.google.android.gms.ads;

/** Controls the video of an ad; no ad video ever plays here. */
public final class VideoController {
    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() { return videoLifecycleCallbacks; }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) { this.videoLifecycleCallbacks = callbacks; }

    public boolean hasVideoContent() { return false; }

    public void play() { }

    public void pause() { }

    public void mute(boolean mute) { }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() { }

        public void onVideoPlay() { }

        public void onVideoPause() { }

        public void onVideoEnd() { }

        public void onVideoMute(boolean muted) { }
    }
}
