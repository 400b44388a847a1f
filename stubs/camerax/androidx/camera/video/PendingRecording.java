// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/** A recording set up but not started. */
public final class PendingRecording {
    private final Recorder recorder;
    private final Context context;
    private final FileOutputOptions outputOptions;

    PendingRecording(Recorder recorder, Context context, FileOutputOptions outputOptions) {
        this.recorder = recorder;
        this.context = context;
        this.outputOptions = outputOptions;
    }

    /** Sound needs the RECORD_AUDIO permission, as on a device. */
    public PendingRecording withAudioEnabled() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have "
                    + "RECORD_AUDIO permission granted.");
        }
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        return new Recording(recorder, outputOptions, listenerExecutor, listener);
    }
}
