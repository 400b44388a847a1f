package com.app.pukka.views.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.app.pukka.R;

/**
 * Lets the event description field scroll without its parent taking the touch.
 */
public final class EventDiscTouchListener implements View.OnTouchListener {
  /**
   * Every event is passed on because this returns false. Only the etEventDisc view changes parent
   * interception.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (view.getId() == R.id.etEventDisc) {
      // Stops the parent taking the gesture so the field scrolls itself. ACTION_UP hands control
      // back.
      view.getParent().requestDisallowInterceptTouchEvent(true);
      if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        view.getParent().requestDisallowInterceptTouchEvent(false);
    }
    return false;
  }
}
