/*
 * Shows one photo or .mp4 video in a zoomable page, taking the file name or path and a view type
 * from its arguments. initViews builds the HTTP source behind a cache and the player, sets up the
 * thumbnail, image or NSFW overlay, and must run before onResume, which reads the lateinit
 * cacheDataSourceFactory. For a video, onResume attaches the source and starts playback, onPause
 * stops it, and onDestroyView releases the player. The NSFW button either hides the overlay or
 * asks the user to turn NSFW on, and NsfwConfirmListener saves that choice.
 */
package com.app.pukka.views.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.animation.core.showRequestDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SettingsViewModel
import com.app.pukka.views.interfaces.SimpleCallback
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

/**
 * A simple [Fragment] subclass.
 */
class ImageFragment : BaseFragment(), View.OnClickListener{

    /**
     * Created on first use, which happens when NsfwConfirmListener saves the settings.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }
    /**
     * Read when the fragment is constructed; the !! throws if the global cache has not been set by
     * then.
     */
    private val simpleCache: SimpleCache = ApplicationGlobal.cacheManager!!
    lateinit var cacheDataSourceFactory: CacheDataSource.Factory
    lateinit var httpDataSourceFactory: DefaultHttpDataSource.Factory
    var player: SimpleExoPlayer? = null
    /**
     * A single lazy instance, so the remove and add in onResume never register it twice.
     */
    private val playerStateListener by lazy { PlayerStateListener(this) }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release the player when the view is destroyed
        player?.release()
    }

    override fun onPause() {
        super.onPause()

        // Pause the player when the fragment is paused
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()

        // Only videos need work on resume; images are fully set up in initViews.
        if (imageUrl.endsWith(".mp4")) {

            // The stored name is turned into a full video URL before playback.
            val uri = Uri.parse(GeneralFunctions.getUserVideoUrl(imageUrl))
            val mediaItem = MediaItem.Builder().setUri(uri).build()

            val dataSourceFactory = cacheDataSourceFactory

            val progressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)

            requireView().findViewById<PlayerView>(R.id.playerView).player = player
            player?.playWhenReady = true
            // Each resume restarts the video from the start of the first item.
            player?.seekTo(0, 0L)
            // repeat mode off
            player?.repeatMode = 0
            player?.setMediaSource(progressiveMediaSource)
            player?.prepare()
            // Removing the listener before adding it keeps one registration across repeated
            // resumes.
            player?.removeListener(playerStateListener)
            player?.addListener(playerStateListener)
            requireView().findViewById<PlayerView>(R.id.playerView).setShutterBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<PlayerView>(R.id.playerView).player = player
            requireView().findViewById<PlayerView>(R.id.playerView).requestFocus()

        }
    }

    /**
     * Set from the arguments in initViews; empty until then.
     */
    private var imageUrl: String = ""

    override fun getViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_image

    override fun initViews(savedInstanceState: Bundle?) {
        // If "image" is missing, the null becomes the text "null", which is neither a video nor an
        // existing file.
        imageUrl = arguments?.getString("image").toString()
        val defaultHttpDataSourceFactory =
                DefaultHttpDataSource.Factory()
        // Lets the HTTP source follow redirects that switch between http and https.
        defaultHttpDataSourceFactory.setAllowCrossProtocolRedirects(true)
        httpDataSourceFactory = defaultHttpDataSourceFactory

        // Cached data source that falls back to the http factory
        val cacheFactory = CacheDataSource.Factory()
        cacheFactory.setCache(simpleCache)
        cacheFactory.setUpstreamDataSourceFactory(httpDataSourceFactory)
        // If reading the cache fails, the data is fetched from the upstream HTTP source instead.
        cacheFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        cacheDataSourceFactory = cacheFactory

        // The player builder may only be built once
        val playerBuilder = SimpleExoPlayer.Builder(requireContext())
        // The player's default factory uses the same cached source as the explicit media source
        // set in onResume.
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)
        player = playerBuilder.build()
        // Only view type 2 checks the NSFW list from UserProfileFragment; the overlay shows only
        // when an entry with the same name is flagged.
        if (requireArguments()?.getInt("viewType") == 2) {
            val static: NsfwImages? =
                    UserProfileFragment.nsfwImages.firstOrNull { image ->
                        image.name == imageUrl
                    }
            if (static != null && static.isNsfw) requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.VISIBLE else requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE

        }
        // Videos show the thumbnail, the progress bar and the player; PlayerStateListener hides
        // the first two once buffering ends.
        if (imageUrl.endsWith(".mp4")) {
            requireView().findViewById<ImageView>(R.id.ivVideoThumbnail).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.storyDisplayVideoProgress).visibility = View.VISIBLE
            requireView().findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE

            // The thumbnail is the frame at 1,000,000 microseconds (one second), scaled to 400 by
            // 400 and cached on disk.
            Glide.with(requireContext())
                    .load(GeneralFunctions.getUserVideoUrl(imageUrl))
                    .centerCrop()
                    .override(400, 400)
                    .set(VideoDecoder.TARGET_FRAME, 1000000L)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.colorPlaceHolderImage)
                    .into(requireView().findViewById<ImageView>(R.id.ivVideoThumbnail))

        } else {
            // A plain name is a server file: view types 1 and 2 use the user photo URL and any
            // other type uses the event image URL. Anything else is a local path and is shown only
            // if the file exists.
            if (GeneralFunctions.isPlainFileName(imageUrl)) {
                showImage(if (requireArguments()?.getInt("viewType") == 1 || requireArguments()?.getInt("viewType") == 2) {
                    GeneralFunctions.getUserPhotoUrl(imageUrl)
                } else {
                    GeneralFunctions.getEventImageUrl(imageUrl)
                })
            } else {
                val file = File(imageUrl)
                if (file.exists()) {
                   showImage(GeneralFunctions.getFileUri(file).toString())
                }
            }

            requireView().findViewById<ImageView>(R.id.ivVideoThumbnail).visibility = View.GONE
        }
        requireView().findViewById<AppCompatButton>(R.id.btnNsfwImage)
                .setOnClickListener(this)

    }

    override fun onViewsInitialized() {}

    /**
     * Loads the image through a new Fresco controller; touch interception stays allowed while
     * zoomed, so a parent view can still take gestures.
     */
    fun showImage(asPath: String){
        requireView().findViewById<ZoomableDraweeView>(R.id.zdvImage).setAllowTouchInterceptionWhileZoomed(true)
        val controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(asPath))
                        .build()
        requireView().findViewById<ZoomableDraweeView>(R.id.zdvImage).controller = controller

    }
    override fun onClick(view: View?) {
        when(view?.id){
            // With NSFW off, the user is asked to turn it on first; with it on, the overlay just
            // hides.
            R.id.btnNsfwImage -> {
                if (!ApplicationGlobal.nsfwEnabled) {
                    requireContext().showRequestDialog(
                        getString(R.string.st_sensitive_content),
                        getString(R.string.st_please_enable_the_nsfw_content),
                        layoutInflater,
                        NsfwConfirmListener(this)
                    )
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with the "image" and "viewType" arguments that initViews reads.
         */
        fun newInstance(image: String, viewType: Int) = ImageFragment().apply {
            arguments = Bundle().apply {
                putString("image", image)
                putInt("viewType", viewType)
            }
        }
    }

    /**
     * Runs when the user accepts the NSFW request. It sends all current settings with only the
     * fourth, NSFW, set to true, then updates the global flag and hides the overlay.
     */
    class NsfwConfirmListener(private val fragment: ImageFragment) : SimpleCallback {
        override fun onComplete() {
            fragment.viewModel.updateSettings(ApplicationGlobal.screenProtectionEnabled, ApplicationGlobal.audioProtection, ApplicationGlobal.videoCallEnabled, true, ApplicationGlobal.liveNotificationEnabled, ApplicationGlobal.receivedLikesEnabled, ApplicationGlobal.receivedViewsEnabled, ApplicationGlobal.soundEnabled)
            ApplicationGlobal.nsfwEnabled = true
            fragment.requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
        }
    }
}
