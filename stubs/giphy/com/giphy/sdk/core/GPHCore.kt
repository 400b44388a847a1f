// Stand-in for the GIPHY SDK (com.giphy.sdk.core.GPHCore), not served by the registry.
// GIPHY's server is not reached: look-ups answer from the stand-in catalogue (StandInCatalogue),
// whose files are served from the media store named by the system property pukka.media.url.
package com.giphy.sdk.core

import android.os.Handler
import android.os.Looper
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.network.response.MediaResponse

object GPHCore {
    var apiKey: String? = null
        private set

    fun configure(apiKey: String) {
        this.apiKey = apiKey
    }

    /** Looks up one media item by id; the answer comes on the main thread. */
    fun gifById(id: String, completionHandler: (result: MediaResponse?, e: Throwable?) -> Unit) {
        val media = StandInCatalogue.byId(id)
        Handler(Looper.getMainLooper()).post {
            if (media != null) {
                completionHandler(MediaResponse(media), null)
            } else {
                completionHandler(null, NoSuchElementException("No media with id $id"))
            }
        }
    }

    /** Looks up several media items by id; unknown ids are left out. */
    fun gifsByIds(ids: List<String>, completionHandler: (result: List<Media>?, e: Throwable?) -> Unit) {
        val found = ids.mapNotNull { StandInCatalogue.byId(it) }
        Handler(Looper.getMainLooper()).post { completionHandler(found, null) }
    }
}
