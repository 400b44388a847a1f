// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
// A ListenableFuture that is already complete (the stand-in camera answers at once); not a CameraX class.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class StandInFuture<V> implements ListenableFuture<V> {
    private final V value;

    private StandInFuture(V value) { this.value = value; }

    public static <V> StandInFuture<V> of(V value) { return new StandInFuture<>(value); }

    @Override
    public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) { return false; }

    @Override
    public boolean isCancelled() { return false; }

    @Override
    public boolean isDone() { return true; }

    @Override
    public V get() { return value; }

    @Override
    public V get(long timeout, TimeUnit unit) { return value; }
}
