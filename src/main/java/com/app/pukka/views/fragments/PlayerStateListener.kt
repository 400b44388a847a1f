/*
 * Mirrors ImageFragment's player state in its views; it is registered in onResume and uses
 * requireView, so it needs the fragment's view to exist.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.app.pukka.R

class PlayerStateListener(private val fragment: ImageFragment) : com.google.android.exoplayer2.Player.EventListener {

    /**
     * An error hides the progress bar and tells the user that playback failed.
     */
    override fun onPlayerError(error: com.google.android.exoplayer2.ExoPlaybackException) {
        fragment.requireView().findViewById<ProgressBar>(R.id.storyDisplayVideoProgress).visibility = View.GONE
        Toast.makeText(fragment.requireContext(), "Video could not be played", Toast.LENGTH_SHORT).show()

    }

    /**
     * Any other state, such as ready or ended, hides both the progress bar and the thumbnail.
     * After an error, the thumbnail stays visible because onPlayerError hides only the progress
     * bar.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playerState: Int) {
        // 2 is the buffering state
        if (playerState == 2) {
            fragment.requireView().findViewById<ProgressBar>(R.id.storyDisplayVideoProgress).visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<ProgressBar>(R.id.storyDisplayVideoProgress).visibility = View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.ivVideoThumbnail).visibility = View.GONE
        }
    }



}
