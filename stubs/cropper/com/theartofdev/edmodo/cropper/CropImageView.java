// Stand-in for the edmodo Android Image Cropper (com.theartofdev.edmodo.cropper), not served by the
// registry. Written from the app's calls; it crops for real.
// Shows a bitmap fitted in the view with a crop window over it; the window is moved by dragging
// inside it and resized by dragging a corner. The crop cuts that window out of the bitmap (an
// oval crop leaves the corners transparent).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends FrameLayout {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /** The outcome of a crop. */
    public static class CropResult {
        private final Bitmap originalBitmap;
        private final Uri originalUri;
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final Rect wholeImageRect;
        private final int rotation;
        private final int sampleSize;

        CropResult(Bitmap originalBitmap, Uri originalUri, Bitmap bitmap, Uri uri, Exception error,
                   float[] cropPoints, Rect cropRect, Rect wholeImageRect, int rotation, int sampleSize) {
            this.originalBitmap = originalBitmap;
            this.originalUri = originalUri;
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.wholeImageRect = wholeImageRect;
            this.rotation = rotation;
            this.sampleSize = sampleSize;
        }

        public boolean isSuccessful() { return error == null; }

        public Bitmap getOriginalBitmap() { return originalBitmap; }

        public Uri getOriginalUri() { return originalUri; }

        public Bitmap getBitmap() { return bitmap; }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }

        public float[] getCropPoints() { return cropPoints; }

        public Rect getCropRect() { return cropRect; }

        public Rect getWholeImageRect() { return wholeImageRect; }

        public int getRotation() { return rotation; }

        public int getSampleSize() { return sampleSize; }
    }

    private static final int MAX_DECODE_SIZE = 2048;
    private static final float MIN_CROP = 20f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final RectF shownImage = new RectF();

    private Bitmap bitmap;
    private Uri imageUri;
    private int sampleSize = 1;
    private int rotation;
    /** The crop window in bitmap pixels. */
    private final RectF cropWindow = new RectF();
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean multiTouchEnabled;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;

    /** 0 none, 1 move, 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right */
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    // ---- image ----

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageUri = null;
        this.sampleSize = 1;
        this.rotation = 0;
        resetCropWindow();
    }

    /** Loads the image of a uri (decoded at once, reported through the listener). */
    public void setImageUriAsync(Uri uri) {
        Exception error = null;
        try {
            loadUri(uri);
        } catch (Exception e) {
            error = e;
        }
        final Exception reported = error;
        main.post(() -> {
            if (onSetImageUriCompleteListener != null) {
                onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, reported);
            }
        });
    }

    private void loadUri(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = open(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IllegalStateException("Failed to load sampled bitmap: " + uri);
        }
        this.bitmap = decoded;
        this.imageUri = uri;
        this.sampleSize = sample;
        this.rotation = 0;
        resetCropWindow();
    }

    private InputStream open(Uri uri) throws java.io.IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new java.io.FileNotFoundException("Cannot open " + uri);
        return in;
    }

    public Uri getImageUri() { return imageUri; }

    public Rect getWholeImageRect() {
        if (bitmap == null) return null;
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    public void clearImage() {
        bitmap = null;
        imageUri = null;
        cropWindow.setEmpty();
        invalidate();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        resetCropWindow();
    }

    public int getRotatedDegrees() { return rotation; }

    // ---- options ----

    public CropShape getCropShape() { return cropShape; }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public Guidelines getGuidelines() { return guidelines; }

    public void setGuidelines(Guidelines guidelines) { this.guidelines = guidelines; }

    public boolean isFixAspectRatio() { return fixAspectRatio; }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixAspectRatio = true;
        resetCropWindow();
    }

    public void clearAspectRatio() {
        this.aspectRatioX = 1;
        this.aspectRatioY = 1;
        this.fixAspectRatio = false;
        resetCropWindow();
    }

    public boolean isMultiTouchEnabled() { return multiTouchEnabled; }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) { this.multiTouchEnabled = multiTouchEnabled; }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) { this.onCropImageCompleteListener = listener; }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) { this.onSetImageUriCompleteListener = listener; }

    // ---- crop window ----

    private void resetCropWindow() {
        if (bitmap == null) {
            cropWindow.setEmpty();
        } else {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            if (fixAspectRatio) {
                float ratio = (float) aspectRatioX / aspectRatioY;
                float cw = w;
                float ch = w / ratio;
                if (ch > h) {
                    ch = h;
                    cw = h * ratio;
                }
                cropWindow.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
            } else {
                cropWindow.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    /** The crop window in the coordinates of the full (not sampled) image. */
    public Rect getCropRect() {
        if (bitmap == null) return null;
        return new Rect(Math.round(cropWindow.left * sampleSize), Math.round(cropWindow.top * sampleSize),
                Math.round(cropWindow.right * sampleSize), Math.round(cropWindow.bottom * sampleSize));
    }

    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        cropWindow.set(rect.left / (float) sampleSize, rect.top / (float) sampleSize,
                rect.right / (float) sampleSize, rect.bottom / (float) sampleSize);
        clampWindow();
        invalidate();
    }

    public float[] getCropPoints() {
        Rect r = getCropRect();
        if (r == null) return new float[8];
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    private void clampWindow() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        cropWindow.left = Math.max(0, Math.min(cropWindow.left, w - 1));
        cropWindow.top = Math.max(0, Math.min(cropWindow.top, h - 1));
        cropWindow.right = Math.max(cropWindow.left + 1, Math.min(cropWindow.right, w));
        cropWindow.bottom = Math.max(cropWindow.top + 1, Math.min(cropWindow.bottom, h));
    }

    // ---- cropping ----

    /** The bitmap inside the crop window (null when no image is set). */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        int left = Math.round(cropWindow.left);
        int top = Math.round(cropWindow.top);
        int width = Math.max(1, Math.min(Math.round(cropWindow.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropWindow.height()), bitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (cropShape == CropShape.OVAL) {
            Bitmap oval = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oval);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, width, height), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = oval;
        }
        return cropped;
    }

    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap cropped = getCroppedImage();
        if (cropped == null || reqWidth <= 0 || reqHeight <= 0) return cropped;
        return Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
    }

    /** Crops and reports the bitmap to the crop-complete listener. */
    public void getCroppedImageAsync() {
        Bitmap cropped = getCroppedImage();
        CropResult result = new CropResult(bitmap, imageUri, cropped, null,
                cropped == null ? new IllegalStateException("No image to crop") : null,
                getCropPoints(), getCropRect(), getWholeImageRect(), rotation, sampleSize);
        main.post(() -> {
            if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, result);
        });
    }

    /** Crops, writes the result to saveUri and reports it to the crop-complete listener. */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality) {
        Exception error = null;
        Bitmap cropped = getCroppedImage();
        if (cropped == null) {
            error = new IllegalStateException("No image to crop");
        } else {
            try (OutputStream out = saveUri.getScheme() == null || "file".equals(saveUri.getScheme())
                    ? new java.io.FileOutputStream(saveUri.getPath())
                    : getContext().getContentResolver().openOutputStream(saveUri)) {
                if (out == null) throw new IllegalStateException("Cannot write " + saveUri);
                cropped.compress(saveCompressFormat, saveCompressQuality, out);
            } catch (Exception e) {
                error = e;
            }
        }
        CropResult result = new CropResult(bitmap, imageUri, cropped, error == null ? saveUri : null, error,
                getCropPoints(), getCropRect(), getWholeImageRect(), rotation, sampleSize);
        main.post(() -> {
            if (onCropImageCompleteListener != null) onCropImageCompleteListener.onCropImageComplete(this, result);
        });
    }

    // ---- drawing and touch ----

    private void updateMatrix() {
        imageMatrix.reset();
        shownImage.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        shownImage.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(shownImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF window = new RectF(cropWindow);
        imageMatrix.mapRect(window);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(shownImage, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
        } else {
            outside.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(outside, shadePaint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, borderPaint);
        } else {
            canvas.drawRect(window, borderPaint);
        }
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragMode != 0)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, borderPaint);
                canvas.drawLine(window.left, y, window.right, y, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) return false;
        updateMatrix();
        float scale = shownImage.width() / bitmap.getWidth();
        if (scale <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF window = new RectF(cropWindow);
                imageMatrix.mapRect(window);
                float touch = 24 * getResources().getDisplayMetrics().density;
                float x = event.getX();
                float y = event.getY();
                if (near(x, y, window.left, window.top, touch)) dragMode = 2;
                else if (near(x, y, window.right, window.top, touch)) dragMode = 3;
                else if (near(x, y, window.left, window.bottom, touch)) dragMode = 4;
                else if (near(x, y, window.right, window.bottom, touch)) dragMode = 5;
                else if (window.contains(x, y)) dragMode = 1;
                else dragMode = 0;
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode != 0;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragMode == 0) return false;
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                drag(dx, dy);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.abs(x - px) <= radius && Math.abs(y - py) <= radius;
    }

    private void drag(float dx, float dy) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (dragMode == 1) {
            dx = Math.max(-cropWindow.left, Math.min(dx, w - cropWindow.right));
            dy = Math.max(-cropWindow.top, Math.min(dy, h - cropWindow.bottom));
            cropWindow.offset(dx, dy);
            return;
        }
        RectF r = new RectF(cropWindow);
        if (dragMode == 2 || dragMode == 4) r.left = Math.max(0, Math.min(r.left + dx, r.right - MIN_CROP));
        if (dragMode == 3 || dragMode == 5) r.right = Math.min(w, Math.max(r.right + dx, r.left + MIN_CROP));
        if (dragMode == 2 || dragMode == 3) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - MIN_CROP));
        if (dragMode == 4 || dragMode == 5) r.bottom = Math.min(h, Math.max(r.bottom + dy, r.top + MIN_CROP));
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            float height = r.width() / ratio;
            if (dragMode == 2 || dragMode == 3) {
                r.top = r.bottom - height;
            } else {
                r.bottom = r.top + height;
            }
            if (r.top < 0 || r.bottom > h) return;
        }
        cropWindow.set(r);
    }
}
