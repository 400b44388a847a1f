// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.video;

import java.io.File;

/** Records into a file. */
public final class FileOutputOptions {
    private final File file;

    private FileOutputOptions(File file) { this.file = file; }

    public File getFile() { return file; }

    public static final class Builder {
        private final File file;

        public Builder(File file) { this.file = file; }

        public FileOutputOptions build() { return new FileOutputOptions(file); }
    }
}
