/*
 * Callback of shape (MediaResponse?, Throwable?) -> Unit that puts the returned media into the
 * holder's giphy view with the fixedWidthSmall rendition and hides its background. The Throwable
 * argument is never read.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.ViewIds
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse
import com.giphy.sdk.ui.views.GPHMediaView
import com.nortemex.views.adapters.GroupMessageAdapter

class GifBindingAction(private val viewHolder: GroupMessageAdapter.ReceiverGifHolder)
    : Function2<MediaResponse?, Throwable?, Unit> {

    override fun invoke(p1: MediaResponse?, p2: Throwable?) {
        // A null response passes null data to setMedia.
        viewHolder.itemView.findViewById<GPHMediaView>(ViewIds.giphy).setMedia(p1?.data, RenditionType.fixedWidthSmall)
        viewHolder.itemView.findViewById<GPHMediaView>(ViewIds.giphy).setCornerRadius(androidx.camera.core.impl.utils.d.Z(4))
        viewHolder.itemView.findViewById<GPHMediaView>(ViewIds.giphy).setBackgroundVisible(false)
    }
}
