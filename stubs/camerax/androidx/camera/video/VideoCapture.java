// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import androidx.camera.core.UseCase;

/** The video use case: while bound, the camera's frames go to its output. */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
        output.attachTo(this);
    }

    public T getOutput() { return output; }

    public static final class Builder<T extends VideoOutput> {
        private final T output;

        public Builder(T output) { this.output = output; }

        public Builder<T> setTargetRotation(int rotation) { return this; }

        public VideoCapture<T> build() { return new VideoCapture<>(output); }
    }
}
