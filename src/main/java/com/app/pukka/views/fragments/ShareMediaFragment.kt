/*
 * Previews one local media file whose path arrives under the "image" argument. A path ending in
 * ".mp4" plays through an ExoPlayer bound to the video view, and any other path loads into the
 * image view with Glide. The player is built on every initViews, even for images, and every
 * lifecycle method below uses it. Pause remembers whether playback was wanted and stops it; resume
 * restores it, and destroying the view releases the player.
 */
package com.app.pukka.views.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.File

class ShareMediaFragment : BaseFragment() {

    private var imageUrl: String = ""

    /**
     * lateinit, so onPause, onResume and onDestroyView throw if they run before initViews has
     * built the player.
     */
    private lateinit var player: SimpleExoPlayer

    /**
     * Set only in onPause, so onResume restarts playback only when the player was set to play at
     * the moment of pausing.
     */
    private var resumePlayback = false

    private val viewModel by lazy { ViewModelProvider(this)[StoriesViewModel::class.java] }
    override fun getLayoutId(): Int {
        return R.layout.fragment_share_media
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun observeData() {
    }

    override fun initViews(bundle: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        player = SimpleExoPlayer.Builder(requireContext()).build()
        // A missing argument turns into the string "null" through toString(), which does not end
        // in ".mp4" and so takes the image branch.
        imageUrl = arguments?.getString("image").toString()

        // Only the file suffix picks the branch, so a video with another extension is handed to
        // Glide as an image.
        if (imageUrl.endsWith(".mp4")) {

            val dataSourceFactory = DefaultDataSourceFactory(
                requireContext(),
                Util.getUserAgent(requireContext(), getString(R.string.app_name))
            )
            // The path is turned into a file URI and read as a progressive stream, so the whole
            // file is played as one source.
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(
                    Uri.parse(
                        GeneralFunctions.getFileUri(
                            File(imageUrl)
                        )
                    )
                ))

            player.prepare(videoSource)
            // The video is prepared but not started, so resumePlayback stays false across pause
            // and resume until playback is started some other way.
            player.playWhenReady = false

            requireView().findViewById<PlayerView>(R.id.vvVideo)
                .setShutterBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<PlayerView>(R.id.vvVideo).player = player
            requireView().findViewById<PlayerView>(R.id.vvVideo).requestFocus()
            // Repeat-all loops the single clip forever once started.
            player.repeatMode = Player.REPEAT_MODE_ALL

            requireView().findViewById<PlayerView>(R.id.vvVideo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
            requireView().findViewById<PlayerView>(R.id.vvVideo).hideController()
            // VideoSizeListener gets this fragment so it can act on the video's size once the
            // player reports it.
            player.addVideoListener(VideoSizeListener(this))

        } else {

            requireView().findViewById<PlayerView>(R.id.vvVideo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            // dontTransform loads the image without any Glide scaling, and ImageFitListener gets
            // this fragment so it can adjust the view once the load completes.
            Glide.with(requireContext())
                .load(GeneralFunctions.getFileUri(File(imageUrl)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .listener(ImageFitListener(this))
                .into(requireView().findViewById<ImageView>(R.id.ivImage))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        resumePlayback = player.playWhenReady
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        if (resumePlayback) player.playWhenReady = true
    }

    companion object {
        const val DEFAULT_POS = 0
    }
}
