// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.StandInCamera;
import androidx.camera.core.StandInFuture;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's cameras for this process: a back and a front camera. Use cases bound to a lifecycle
 * are unbound when that lifecycle is destroyed.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final StandInCamera backCamera = new StandInCamera(CameraSelector.LENS_FACING_BACK);
    private final StandInCamera frontCamera = new StandInCamera(CameraSelector.LENS_FACING_FRONT);
    private final Map<UseCase, LifecycleOwner> boundUseCases = new LinkedHashMap<>();

    private ProcessCameraProvider() { }

    /** The cameras are there at once, so the future is already complete. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return StandInFuture.of(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        StandInCamera camera = cameraSelector.getLensFacing() == CameraSelector.LENS_FACING_FRONT ? frontCamera : backCamera;
        if (!boundUseCases.containsValue(lifecycleOwner)) {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        unbindOwner(source);
                    }
                }
            });
        }
        for (UseCase useCase : useCases) {
            boundUseCases.put(useCase, lifecycleOwner);
            useCase.bindToCamera(camera);
        }
        return camera;
    }

    public void unbindAll() {
        for (UseCase useCase : boundUseCases.keySet()) useCase.unbindFromCamera();
        boundUseCases.clear();
    }

    private void unbindOwner(LifecycleOwner owner) {
        List<UseCase> ofOwner = new ArrayList<>();
        for (Map.Entry<UseCase, LifecycleOwner> entry : boundUseCases.entrySet()) {
            if (entry.getValue() == owner) ofOwner.add(entry.getKey());
        }
        for (UseCase useCase : ofOwner) {
            boundUseCases.remove(useCase);
            useCase.unbindFromCamera();
        }
    }
}
