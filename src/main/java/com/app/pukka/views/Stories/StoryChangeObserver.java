/*
 * LiveData observer that casts each changed value to Boolean, then discards it.
 */
package com.app.pukka.views.Stories;

import androidx.lifecycle.Observer;

public final class StoryChangeObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
