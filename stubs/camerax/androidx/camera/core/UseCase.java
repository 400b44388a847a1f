// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

/** A use of the camera (preview, photo, frames, video) that can be bound to a camera. */
public abstract class UseCase {
    private StandInCamera camera;

    protected UseCase() { }

    /** The camera this use case is bound to, or null while unbound. */
    public StandInCamera getCamera() { return camera; }

    /** Called by the camera provider when the use case is bound to / unbound from a camera. */
    public void bindToCamera(StandInCamera camera) {
        this.camera = camera;
        onBound();
    }

    public void unbindFromCamera() { camera = null; }

    /** What a use case starts once its camera runs. */
    void onBound() { }
}
