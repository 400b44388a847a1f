/*
 * Supplies a Runnable whose run method returns immediately without side effects.
 */
package com.app.pukka.views.activities;

public final class TrimmerActivityRunnable implements Runnable {
    @Override
    public final void run() {
        // Intentionally does nothing.
    }
}
