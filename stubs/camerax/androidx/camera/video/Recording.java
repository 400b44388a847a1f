// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import android.net.Uri;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A running recording: reports Start at once; stop() writes the file (an MP4 as long as the
 * recording ran) and reports Finalize.
 */
public final class Recording implements AutoCloseable {
    private final Recorder recorder;
    private final FileOutputOptions outputOptions;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final long startMillis = SystemClock.elapsedRealtime();
    private boolean stopped;

    Recording(Recorder recorder, FileOutputOptions outputOptions, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.recorder = recorder;
        this.outputOptions = outputOptions;
        this.executor = executor;
        this.listener = listener;
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
    }

    public void stop() {
        if (stopped) return;
        stopped = true;
        long durationMillis = SystemClock.elapsedRealtime() - startMillis;
        boolean hadSource = recorder.hasSource();
        executor.execute(() -> listener.accept(finish(hadSource, durationMillis)));
    }

    @Override
    public void close() { stop(); }

    private VideoRecordEvent.Finalize finish(boolean hadSource, long durationMillis) {
        if (!hadSource) {
            return new VideoRecordEvent.Finalize(new OutputResults(Uri.EMPTY),
                    VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, null);
        }
        File file = outputOptions.getFile();
        try {
            StandInMp4.write(file, durationMillis);
        } catch (IOException e) {
            return new VideoRecordEvent.Finalize(new OutputResults(Uri.EMPTY),
                    VideoRecordEvent.Finalize.ERROR_INVALID_OUTPUT_OPTIONS, e);
        }
        return new VideoRecordEvent.Finalize(new OutputResults(Uri.fromFile(file)),
                VideoRecordEvent.Finalize.ERROR_NONE, null);
    }
}
