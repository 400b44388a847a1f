// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import android.content.Context;

/** Records the frames of its VideoCapture into files. */
public final class Recorder implements VideoOutput {
    private VideoCapture<?> videoCapture;

    private Recorder() { }

    @Override
    public void attachTo(VideoCapture<?> videoCapture) { this.videoCapture = videoCapture; }

    /** Whether frames come in: the VideoCapture holding this recorder is bound to a camera. */
    boolean hasSource() { return videoCapture != null && videoCapture.getCamera() != null; }

    public PendingRecording prepareRecording(Context context, FileOutputOptions outputOptions) {
        return new PendingRecording(this, context, outputOptions);
    }

    public static final class Builder {
        public Builder setAspectRatio(int aspectRatio) { return this; }

        public Recorder build() { return new Recorder(); }
    }
}
