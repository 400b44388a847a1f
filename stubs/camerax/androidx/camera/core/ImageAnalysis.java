// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.core;

import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Hands camera frames to an analyzer. The stand-in camera's frame is a dark 640x480 YUV_420_888
 * image (Y 16, U and V 128), given once each time the analysis starts on a bound camera.
 */
public final class ImageAnalysis extends UseCase {
    private static final Size FRAME_SIZE = new Size(640, 480);

    private int targetRotation;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(int targetRotation) { this.targetRotation = targetRotation; }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public int getTargetRotation() { return targetRotation; }

    public void setTargetRotation(int rotation) { targetRotation = rotation; }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        if (getCamera() != null) onBound();
    }

    @Override
    void onBound() {
        if (analyzer == null) return;
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(new Frame()));
    }

    /** One dark frame: a full-size Y plane and quarter-size U and V planes. */
    private static final class Frame implements ImageProxy {
        private final PlaneProxy[] planes;

        Frame() {
            int lumaSize = FRAME_SIZE.getWidth() * FRAME_SIZE.getHeight();
            planes = new PlaneProxy[] { plane(lumaSize, 16), plane(lumaSize / 4, 128), plane(lumaSize / 4, 128) };
        }

        private static PlaneProxy plane(int size, int value) {
            byte[] bytes = new byte[size];
            Arrays.fill(bytes, (byte) value);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            return () -> buffer;
        }

        @Override
        public void close() { }

        @Override
        public PlaneProxy[] getPlanes() { return planes; }
    }

    public static final class Builder {
        private int targetRotation;

        public Builder setTargetAspectRatio(int aspectRatio) { return this; }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setDefaultResolution(Size resolution) { return this; }

        public Builder setTargetResolution(Size resolution) { return this; }

        public ImageAnalysis build() { return new ImageAnalysis(targetRotation); }
    }
}
