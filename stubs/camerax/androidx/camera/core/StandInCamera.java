// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
// The stand-in camera device (not a CameraX class): one front and one back lens, a torch on the back.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public final class StandInCamera implements Camera, CameraControl {
    private final int lensFacing;
    private boolean torchOn;

    public StandInCamera(int lensFacing) { this.lensFacing = lensFacing; }

    public int getLensFacing() { return lensFacing; }

    public boolean isTorchOn() { return torchOn; }

    @Override
    public CameraControl getCameraControl() { return this; }

    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
        torchOn = torch;
        return StandInFuture.of(null);
    }
}
