package com.app.pukka.views.dialgofragments;

/**
 * Observes a Boolean value without acting on it.
 */
public final class BooleanObserver implements androidx.lifecycle.Observer {
  @Override
  public final void onChanged(Object t) {
    // The cast rejects non-Boolean values with ClassCastException; null passes through.
    Boolean isOnline = (Boolean) t;
  }
}
