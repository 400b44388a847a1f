// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

/** What a recording reports to its listener. */
public abstract class VideoRecordEvent {
    VideoRecordEvent() { }

    /** The recording has started. */
    public static final class Start extends VideoRecordEvent {
        Start() { }
    }

    /** The recording has ended; without an error its file is complete. */
    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final OutputResults outputResults;
        private final int error;
        private final Throwable cause;

        Finalize(OutputResults outputResults, int error, Throwable cause) {
            this.outputResults = outputResults;
            this.error = error;
            this.cause = cause;
        }

        public OutputResults getOutputResults() { return outputResults; }

        public boolean hasError() { return error != ERROR_NONE; }

        public int getError() { return error; }

        public Throwable getCause() { return cause; }
    }
}
