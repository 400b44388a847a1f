/*
 * Supplies a Play services task failure listener for any call needing one.
 */
package com.app.pukka.views.dialgofragments

import com.google.android.gms.tasks.OnFailureListener

class FailureHandler : OnFailureListener {
    // Failures are ignored.
    override fun onFailure(it: Exception) {
    }
}
