// Stand-in for the GIPHY SDK (com.giphy.sdk.core.network.response.MediaResponse), not served by the registry.
package com.giphy.sdk.core.network.response

import com.giphy.sdk.core.models.Media

/** The answer to a look-up of one media item. */
class MediaResponse(var data: Media? = null)
