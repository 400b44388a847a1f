/*
 * Receives results from the Giphy picker dialog for GroupChatFragment. A chosen GIF is sent as a
 * chat message by its media id through the main view model, and the content type at dismissal is
 * saved on the fragment.
 */
package com.app.pukka.views.fragments

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import timber.log.Timber

class GifSelectionListener(private val fragment: GroupChatFragment) : GiphyDialogFragment.GifSelectionListener {
    override fun onDismissed(selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onDismissed")
        fragment.selectedContentType = selectedContentType
    }

    override fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onGifSelected")
        fragment.mainViewModel.sendGiphyMessage(media.id)
    }

    override fun didSearchTerm(term: String) {
        Timber.d("MainActivity", "didSearchTerm $term")
    }
}
