/*
 * Ties the page's ExoPlayer to the story progress. While a video loads, the spinner shows, the
 * story is paused and the pager is flagged as locked. When loading ends on a video story, the
 * progress is started once with the video's own duration and then resumed. A playback error skips
 * to the next story, or hands over to the next user when the failing story was the last one.
 */
package com.app.pukka.views.Stories

import android.view.View
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

class VideoPlaybackListener(val owner: StoriesFragment)  : Player.EventListener {
    override fun onIsLoadingChanged(isLoading: Boolean) {
        when {
            isLoading -> {

                (owner.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility = View.VISIBLE
                System.currentTimeMillis()
                // Held until loading ends in the branch below.
                owner.dialog()
                owner.isViewPagerLocked=true

            }

            else -> {
                (owner.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility = View.GONE
                owner.isViewPagerLocked=false
                    // Only a video story restarts the progress here; for other stories, ending the
                    // load only hides the spinner.
                    if (!owner.storiesByUser[owner.currentStoryPosition]!!.videoUrl.isBlank()){
                        // Only the first end of loading for this story starts the progress; later
                        // buffering only resumes it.
                        if (!owner.isStorySet) {
                            owner.isStorySet = true

                            // A 9500 ms video gives 9500. A player that does not know the length
                            // yet reports a negative value, and a missing player gives null; both
                            // fall back to 15000.
                            var duration = owner.exoPlayer?.duration ?: 15000L
                            if (duration < 0) duration = 15000

                            (owner.findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)
                                ?.setStoryDuration(duration)
                            (owner.findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)
                                ?.startStories(owner.currentStoryPosition)

                        }
                        (owner.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility = View.GONE
                        // isStorySet is already true here, so this resumes the progress and sets
                        // playWhenReady on the player.
                        owner.resumeStory()

                    }

                }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {

        (owner.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility = View.GONE

        // When the last story fails, the next user's page takes over.
        if (owner.currentStoryPosition == owner.storiesByUser.size - 1) {
            //last story, move to the next user
            owner.navigationListener?.onNext()

        } else {
            (owner.findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.complete() // completes the current story before moving to the next one
            // The next index is loaded directly, in the same way as onNext.
            owner.currentStoryPosition= owner.currentStoryPosition+1
            owner.loadStory()

        }
    }

}
