// Stand-in for CameraX (androidx.camera:*), not served here: Robolectric has no camera, so the camera
// device is played by these classes, written from the app's calls.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/**
 * Shows the camera preview: black until a bound Preview asks for a surface, then the stand-in
 * camera's picture, which is dark grey (the colour of its photos).
 */
public final class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider =
            request -> post(() -> setBackgroundColor(Color.rgb(20, 20, 20)));

    public PreviewView(Context context) { this(context, null); }

    public PreviewView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() { return surfaceProvider; }
}
