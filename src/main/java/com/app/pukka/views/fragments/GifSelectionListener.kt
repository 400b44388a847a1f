package com.app.pukka.views.fragments

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.c
import com.giphy.sdk.ui.views.f0

/**
 * Logs each callback under the "MainActivity" tag.
 */
class GifSelectionListener(private val fragment: GroupChatFragment) : f0.b {
    override fun a(selectedContentType: c) {
        timber.log.a.a("MainActivity", "onDismissed")
        fragment.selectedContentType = selectedContentType
    }

    /**
     * Sends the chosen media's id as a group chat message.
     */
    override fun b(media: Media, selectedContentType: c) {
        timber.log.a.a("MainActivity", "onGifSelected")
        fragment.mainViewModel.sendGifMessage(media.id)
    }

    override fun c(term: String) {
        timber.log.a.a("MainActivity", "didSearchTerm $term")
    }
}
