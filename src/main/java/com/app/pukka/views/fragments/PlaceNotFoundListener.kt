/*
 * Failure callback for Play services tasks. It logs the message of an ApiException under the tag
 * "ContentValues" and ignores every other exception.
 */
package com.app.pukka.views.fragments

import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

// PlaceNotFoundListener
class PlaceNotFoundListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        if (exception is ApiException) {
            Log.e("ContentValues", "Place not found: " + exception.message)
            val statusCode = exception.statusCode
        }
    }
}
