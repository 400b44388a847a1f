/*
 * Shows one chat or story media attachment full screen, either as a zoomable Fresco image or as
 * video through ExoPlayer. The attachment arrives as a parcelable Message under the "media"
 * argument. setupViews builds an HTTP source wrapped in the shared cache and creates the player,
 * then branches on messageType into showImage or playVideo. Story messages show an image when
 * story.image is non-blank and otherwise play story.videoUrl. Paths that are plain file names are
 * turned into remote URLs, and any other path is opened as a local file. The player is paused in
 * onPause and released in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.net.Uri
import android.view.View
import com.app.pukka.R
import com.app.pukka.repository.models.Message
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.fragment_show_chat_media.*
import java.io.File

class ChatMediaFragment : BaseDialogFragment() {
    lateinit var message: Message
    private var player : SimpleExoPlayer? = null
    /**
     * ApplicationGlobal.cacheManager must already be set when this fragment is instantiated,
     * because the !! throws a NullPointerException during construction otherwise.
     */
    private val cache : Cache = ApplicationGlobal.cacheManager!!
    private lateinit var httpDataSourceFactory : DefaultHttpDataSource.Factory
    private lateinit var cacheDataSourceFactory : CacheDataSource.Factory

    override fun getViewModel3(): BaseViewModel? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_show_chat_media
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun observeViewModel() {
    }

    override fun setupViews() {
        tvToolbarTitle.text = getString(R.string.st_media)
        // Without a Message under "media" this throws, so every caller must supply that argument
        // before the dialog shows.
        message = arguments?.getParcelable<Message>("media")!!

        httpDataSourceFactory = DefaultHttpDataSource.Factory()

        // Lets ExoPlayer follow a redirect from http to https or back instead of failing the
        // request.
        httpDataSourceFactory.setAllowCrossProtocolRedirects(true)

        // FLAG_IGNORE_CACHE_ON_ERROR makes reads skip the cache after a cache read error and fetch
        // from the HTTP upstream instead.
        cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        // The player is built for every message type, including images, and playVideo depends on
        // this line and the factories above having run first.
        player = SimpleExoPlayer.Builder(requireContext()).setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory)).build()

        // A messageType matching none of these branches leaves both views in their layout state
        // and loads nothing.
        when(message.messageType){
            "IMAGE"->{
                vvVideo.visibility= View.GONE
                zdvImage.visibility= View.VISIBLE
                showImage(message.imageUrl, message.messageType)
            }

            "IMAGE_EXPIRY"->{
                vvVideo.visibility= View.GONE
                zdvImage.visibility= View.VISIBLE
                showImage(message.imageUrl, message.messageType)
            }

            "VIDEO"->{
                vvVideo.visibility= View.VISIBLE
                progressBar.visibility= View.VISIBLE
                zdvImage.visibility= View.GONE
                playVideo(message.videoUrl, message.messageType)
            }

            "VIDEO_EXPIRY"->{
                vvVideo.visibility= View.VISIBLE
                progressBar.visibility= View.VISIBLE
                zdvImage.visibility= View.GONE
                playVideo(message.videoUrl, message.messageType)
            }

            "STORY_GIF", "STORY_TEXT"->{
                if (message.story.image.isNotBlank()) {
                    vvVideo.visibility = View.GONE
                    zdvImage.visibility = View.VISIBLE
                    showImage(message.story.image, message.messageType)
                }else{
                    vvVideo.visibility = View.VISIBLE
                    progressBar.visibility= View.VISIBLE
                    zdvImage.visibility = View.GONE
                    playVideo(message.story.videoUrl, message.messageType)
                }
            }
        }
    }

    private fun playVideo(path: String, messageType: String) {

        // Only the two story types use the story video URL builder, and every other type uses the
        // chat one.
        val videoUrl = if( messageType== "STORY_TEXT" || messageType== "STORY_GIF")
            GeneralFunctions.getStoryVideoUrl(path)
        else
            GeneralFunctions.getChatVideoUrl(path)

        val mediaItem = MediaItem.fromUri( Uri.parse(videoUrl))

        // This factory is used only by the local-file branch below, and remote names go through
        // cacheDataSourceFactory instead.
        val dataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), getString(R.string.app_name)))
        // Remote names stream through the cache, anything else is opened as a local file
        val mediaSource = if (GeneralFunctions.isPlainFileName(path)) {
            ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)
        } else {
            // For a local path the source is built from the file's Uri, not from mediaItem, so
            // videoUrl goes unused in this branch.
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(GeneralFunctions.getFileUri(File(path))))
        }

        vvVideo.player = player
        player?.playWhenReady = true
        // Starts from the first window at position 0.
        player?.seekTo(0, 0)
        player?.repeatMode = Player.REPEAT_MODE_OFF
        player?.setMediaSource(mediaSource)
        player?.prepare()

        // The listener only drives the spinner, which shows while buffering and hides in every
        // other state, including idle after an error.
        player?.addListener(object : Player.EventListener{
            override fun onPlayerError(error: ExoPlaybackException) {
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when(playbackState){
                    Player.STATE_BUFFERING->{
                        progressBar.visibility= View.VISIBLE
                    }
                    else->{
                        progressBar.visibility= View.GONE
                    }
                }
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Nothing sets playWhenReady back to true on resume, so the video stays paused until the
        // user starts it again.
        player?.playWhenReady = false
    }

    private fun showImage(path: String, messageType: String) {
        val draweeView: ZoomableDraweeView = zdvImage
        // A path that is not a plain file name is treated as a local file and loaded straight from
        // its file Uri.
        if (!GeneralFunctions.isPlainFileName(path)) {
            draweeView.setAllowTouchInterceptionWhileZoomed(true)
            val controller =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(GeneralFunctions.getFileUri(File(path))))
                            .build()
            draweeView.controller = controller
        } else {
            val file = GeneralFunctions.getMediaFile(requireContext(), path)
            draweeView.setAllowTouchInterceptionWhileZoomed(true)
            // A downloaded copy is preferred, so a STORY_GIF with no local file falls through to
            // getStoryImageUrl(path).
            val imageUrl = when {
                file.exists() -> GeneralFunctions.getFileUri(file)
                messageType== "STORY_TEXT" || messageType== "STORY_GIF" -> GeneralFunctions.getStoryImageUrl(path)
                else -> GeneralFunctions.getChatImageUrl(path)
            }
            val controller =
                Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(imageUrl))
                    .build()
            draweeView.controller = controller
        }
    }
}
