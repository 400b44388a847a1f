// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

import android.util.Size;

/** The live picture of the camera, handed to a surface provider (a PreviewView) while bound. */
public final class Preview extends UseCase {
    /** The stand-in camera's preview size. */
    static final Size RESOLUTION = new Size(480, 640);

    private SurfaceProvider surfaceProvider;

    private Preview() { }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (getCamera() != null) onBound();
    }

    @Override
    void onBound() {
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(new SurfaceRequest(RESOLUTION));
    }

    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) { return this; }

        public Builder setTargetRotation(int rotation) { return this; }

        public Preview build() { return new Preview(); }
    }
}
