/*
 * Failure listener that stores a kind value and takes no action on any exception passed to
 * onFailure.
 */
package com.app.pukka.views.dialgofragments

import com.google.android.gms.tasks.OnFailureListener

class MultiCallback(val kind: Int) : OnFailureListener {

    override fun onFailure(e: Exception) {
    }
}
