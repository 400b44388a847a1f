// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import android.net.Uri;

/** Where a finished recording was written. */
public final class OutputResults {
    private final Uri outputUri;

    OutputResults(Uri outputUri) { this.outputUri = outputUri; }

    public Uri getOutputUri() { return outputUri; }
}
