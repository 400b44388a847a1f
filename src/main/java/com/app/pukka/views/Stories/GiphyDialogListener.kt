/*
 * Reacts to the GIF picker that opens over a story page. Picking a GIF sends it as a reply to the
 * story on show, flashes the Sent label and lets the story run again. Closing the picker also
 * resumes the story and keeps the content type that was open, so the next picker opens on it. The
 * listener reads and writes the owning StoriesFragment's fields directly, so the fragment's
 * indexes must still point at a real story when a GIF is picked.
 */
package com.app.pukka.views.Stories

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.app.pukka.ViewIds
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.views.GiphyDialogFragment
import timber.log.Timber

class GiphyDialogListener(val owner: StoriesFragment)  : GiphyDialogFragment.GifSelectionListener {
    override fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onGifSelected")

        // The reply goes to the story at the fragment's current index, with the GIF's media id and
        // the fixed extra "STORY_GIF" that marks the reply as a GIF.
        owner.storiesViewModel.sendStoryReply(
            owner.storiesByUser[owner.currentStoryPosition]._id,
            owner.userStories.user._id,
            giphyId = media.id,
            extraData = "STORY_GIF"
        )
        (owner.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.VISIBLE
        // The label fades in over 700 ms and is hidden 1000 ms after the post, so it stays fully
        // visible for about 300 ms.
        val animation: Animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 700
        (owner.findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(animation)
        // The hide is posted on the calling thread's looper; the !! throws if that thread has
        // none.
        val looper = Looper.myLooper()!!
        Handler(looper).postDelayed({
            (owner.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.GONE
        }, 1000.toLong())
        // The picker was opened after dialog() paused the story, so the story is resumed here and
        // again in onDismissed.
        owner.resumeStory()
    }

    override fun didSearchTerm(term: String) {
        Timber.d("MainActivity", "didSearchTerm $term")
    }

    override fun onDismissed(selectedContentType: GPHContentType) {
        Timber.d("MainActivity", "onDismissed")

        // Resumes whether or not a GIF was sent, so closing the picker never leaves the story
        // held.
        owner.resumeStory()
        owner.selectedContentType = selectedContentType

    }
}
