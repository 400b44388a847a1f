// Stand-in for CameraButton (com.hluhovskyi.camerabutton.CameraButton), not served by the registry.
// Written from the app's calls: a round button; a tap calls the photo listener, a hold (pressed for
// longer than the hold delay) starts the video listener and releasing it finishes the video.
package com.hluhovskyi.camerabutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class CameraButton extends View {

    public interface OnPhotoEventListener {
        void onClick();
    }

    public interface OnVideoEventListener {
        void onStart();

        void onFinish();

        default void onCancel() { }
    }

    public enum State { DEFAULT, PRESSED, START_EXPANDING, EXPANDED, START_COLLAPSING }

    private static final long HOLD_DELAY_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable startHold = this::startVideo;
    private OnPhotoEventListener photoListener;
    private OnVideoEventListener videoListener;
    private State state = State.DEFAULT;

    public CameraButton(Context context) {
        this(context, null);
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mainPaint.setColor(Color.WHITE);
        // The library takes its colours and sizes from XML attributes; this stub ignores attrs and
        // always draws white on a 40% white ring.
        strokePaint.setColor(Color.argb(102, 255, 255, 255));
        setClickable(true);
    }

    public void setOnPhotoEventListener(@Nullable OnPhotoEventListener listener) { this.photoListener = listener; }

    public void setOnVideoEventListener(@Nullable OnVideoEventListener listener) { this.videoListener = listener; }

    public State getState() { return state; }

    /** Ends a recording in progress as if the button had been released. */
    public void cancel() {
        handler.removeCallbacks(startHold);
        if (state == State.EXPANDED) {
            state = State.DEFAULT;
            invalidate();
            if (videoListener != null) videoListener.onCancel();
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (photoListener != null) photoListener.onClick();
        return true;
    }

    private void startVideo() {
        if (videoListener == null) return;
        // The library animates the change through START_EXPANDING and START_COLLAPSING; this stub
        // never enters those states and goes from PRESSED straight to EXPANDED, and back to
        // DEFAULT on release or cancel.
        state = State.EXPANDED;
        invalidate();
        videoListener.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = State.PRESSED;
                invalidate();
                handler.postDelayed(startHold, HOLD_DELAY_MILLIS);
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(startHold);
                if (state == State.EXPANDED) {
                    state = State.DEFAULT;
                    invalidate();
                    videoListener.onFinish();
                } else {
                    state = State.DEFAULT;
                    invalidate();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                state = State.DEFAULT;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, strokePaint);
        canvas.drawCircle(cx, cy, radius * (state == State.EXPANDED ? 0.5f : 0.7f), mainPaint);
    }
}
