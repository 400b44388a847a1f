/*
 * Connects the GIPHY picker to ChatFragment: a chosen item is sent to the chat view model by its
 * media id, and the content type in use on dismissal is stored on the fragment.
 */
package com.app.pukka.views.fragments

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import timber.log.Timber

/**
 * Listener for the GIPHY picker of the chat screen.
 */
class GiphyPickerCallback(private val host: ChatFragment) : GiphyDialogFragment.GifSelectionListener {

    override fun onDismissed(selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onDismissed")
        host.mySelectedTheme = selectedContentType
    }

    override fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onGifSelected")
        // The search term and content type are not sent; only the media id is.
        host.chatViewModel.sendGiphyMessage(media.id)
    }

    /**
     * Search terms are only logged.
     */
    override fun didSearchTerm(term: String) {
        Timber.d("MainActivity", "didSearchTerm $term")
    }
}
