/*
 * Stops the parent from intercepting touches while the about-me field is being touched and gives
 * interception back when the finger lifts; returning false leaves the event for the field itself.
 */
package com.app.pukka.views.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.app.pukka.R;

/**
 * Lets the about-me field scroll without its parent taking the touch.
 */
public final class AboutMeTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    if (view.getId() == R.id.etABoutMe) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
      if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        view.getParent().requestDisallowInterceptTouchEvent(false);
    }
    return false;
  }
}
