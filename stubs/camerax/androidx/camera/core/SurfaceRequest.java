// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

import android.util.Size;

/** A running preview's request for a surface to draw on. */
public final class SurfaceRequest {
    private final Size resolution;

    SurfaceRequest(Size resolution) { this.resolution = resolution; }

    public Size getResolution() { return resolution; }
}
