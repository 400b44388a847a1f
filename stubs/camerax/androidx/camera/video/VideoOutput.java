// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

/** Where a VideoCapture's frames go (a Recorder). */
public interface VideoOutput {
    /** Called by the VideoCapture that takes this output. */
    void attachTo(VideoCapture<?> videoCapture);
}
