// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

/** Why a photo could not be taken or saved. */
public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() { return imageCaptureError; }
}
