// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

/** A camera that use cases are bound to. */
public interface Camera {
    CameraControl getCameraControl();
}
