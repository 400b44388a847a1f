package com.app.pukka.views.fragments

import com.giphy.sdk.core.models.Media

/**
 * Listener for the GIPHY picker of the chat screen.
 */
class GiphyPickerCallback(private val host: ChatFragment) : com.giphy.sdk.ui.views.f0.b {

    override fun a(selectedContentType: com.giphy.sdk.ui.c) {
        timber.log.a.a("MainActivity", "onDismissed")
        host.mySelectedTheme = selectedContentType
    }

    /**
     * Only the media id is passed on; the content type is not used when sending.
     */
    override fun b(media: Media, selectedContentType: com.giphy.sdk.ui.c) {
        timber.log.a.a("MainActivity", "onGifSelected")
        host.chatViewModel.sendGif(media.id)
    }

    override fun c(term: String) {
        timber.log.a.a("MainActivity", "didSearchTerm $term")
    }
}
