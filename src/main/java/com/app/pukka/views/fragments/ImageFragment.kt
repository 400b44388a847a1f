package com.app.pukka.views.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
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
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

/**
 * A simple [Fragment] subclass.
 */
class ImageFragment : BaseFragment(), View.OnClickListener{

    private val viewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }
    /**
     * The shared cache must exist before this fragment is created, or the !! throws.
     */
    private val simpleCache: com.google.android.exoplayer2.upstream.cache.q = ApplicationGlobal.cacheManager!!
    lateinit var cacheDataSourceFactory: com.google.android.exoplayer2.upstream.cache.c.a
    lateinit var httpDataSourceFactory: com.google.android.exoplayer2.upstream.r.a
    var player: com.google.android.exoplayer2.m1? = null

    override fun onDestroyView() {
        super.onDestroyView()

        // Release the player when the view is destroyed
        player?.T()
    }

    override fun onPause() {
        super.onPause()

        // Pause the player when the fragment is paused
        player?.j(false)
    }

    override fun onResume() {
        super.onResume()

        // Only .mp4 URLs get a player; images are loaded once in initViews.
        if (imageUrl.endsWith(".mp4")) {

            val uri = Uri.parse(GeneralFunctions.getUserVideoUrl(imageUrl))
            val mediaItemBuilder = com.google.android.exoplayer2.r0.b()
            mediaItemBuilder.b = uri
            val mediaItem = mediaItemBuilder.a()

            val dataSourceFactory = cacheDataSourceFactory

            val progressiveMediaSource = com.google.android.exoplayer2.source.w.b(dataSourceFactory)
                    .b(mediaItem)

            requireView().findViewById<PlayerView>(R.id.playerView).player = player
            // The player is set up again on every resume, so the source is set again after each
            // pause.
            player?.j(true)
            player?.t(0, 0L)
            // repeat mode off
            player?.C(0)
            player?.O(progressiveMediaSource)
            player?.b()
            player?.c?.x(PlayerStateListener(this))
            requireView().findViewById<PlayerView>(R.id.playerView).setShutterBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<PlayerView>(R.id.playerView).player = player
            requireView().findViewById<PlayerView>(R.id.playerView).requestFocus()

        }
    }

    /**
     * Stays empty until initViews reads the "image" argument; a missing argument becomes the text
     * "null" through toString().
     */
    private var imageUrl: String = ""

    override fun getViewModel(): BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_image

    override fun initViews(savedInstanceState: Bundle?) {
        imageUrl = arguments?.getString("image").toString()
        val defaultHttpDataSourceFactory =
                com.google.android.exoplayer2.upstream.r.a()
        defaultHttpDataSourceFactory.e = true
        httpDataSourceFactory = defaultHttpDataSourceFactory

        // Cached data source that falls back to the http factory
        val cacheFactory = com.google.android.exoplayer2.upstream.cache.c.a()
        cacheFactory.a = simpleCache
        cacheFactory.c = httpDataSourceFactory
        cacheFactory.d = 2
        cacheDataSourceFactory = cacheFactory

        // The player builder may only be built once
        val playerBuilder = com.google.android.exoplayer2.m1.a(requireContext())
        val mediaSourceFactory = com.google.android.exoplayer2.source.f(cacheDataSourceFactory)
        com.facebook.imagepipeline.cache.n.t(!playerBuilder.q)
        playerBuilder.e = mediaSourceFactory
        com.facebook.imagepipeline.cache.n.t(!playerBuilder.q)
        playerBuilder.q = true
        player = com.google.android.exoplayer2.m1(playerBuilder)
        // The overlay shows only when an entry with the same name is flagged isNsfw; no match
        // hides it.
        if (requireArguments()?.getInt("viewType") == 2) {
            val static: NsfwImages? =
                    DashboardState.images.firstOrNull { image ->
                        image.name == imageUrl
                    }
            if (static != null && static.isNsfw) requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.VISIBLE else requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE

        }
        if (imageUrl.endsWith(".mp4")) {
            requireView().findViewById<ImageView>(R.id.ivVideoThumbnail).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.storyDisplayVideoProgress).visibility = View.VISIBLE
            requireView().findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE

            // A 400 x 400 still of the video covers the player until PlayerStateListener hides it
            // when buffering ends.
            com.bumptech.glide.b.e(requireContext())
                    .m(GeneralFunctions.getUserVideoUrl(imageUrl))
                    .O()
                    .l(400, 400)
                    .t(com.bumptech.glide.load.resource.bitmap.c0.d, 1000000L)
                    .f(com.bumptech.glide.load.engine.l.a)
                    .n(R.color.colorPlaceHolderImage)
                    .J(requireView().findViewById<ImageView>(R.id.ivVideoThumbnail))

        } else {
            // Bare file names become server URLs: viewTypes 1 and 2 use the user photo path, any
            // other uses the event image path.
            if (GeneralFunctions.isPlainFileName(imageUrl)) {
                showImage(if (requireArguments()?.getInt("viewType") == 1 || requireArguments()?.getInt("viewType") == 2) {
                    GeneralFunctions.getUserPhotoUrl(imageUrl)
                } else {
                    GeneralFunctions.getEventImageUrl(imageUrl)
                })
            } else {
                // Anything else is a local path, shown only if the file exists; a missing file
                // leaves the view empty.
                val file = File(imageUrl)
                if (file.exists()) {
                   showImage(GeneralFunctions.getFileUri(file).toString())
                }
            }

            requireView().findViewById<ImageView>(R.id.ivVideoThumbnail).visibility = View.GONE
        }
        requireView().findViewById<AppCompatButton>(R.id.btnNsfwImage)
                .setOnClickListener(com.beltelio.uwmediapicker.ui.activity.a(2, this))

    }

    override fun setupObservers() {}

    fun showImage(asPath: String){
        requireView().findViewById<ZoomableDraweeView>(R.id.zdvImage).setAllowTouchInterceptionWhileZoomed(true)
        val controller =
                com.facebook.drawee.backends.pipeline.b.b()
                        .e(Uri.parse(asPath))
                        .a()
        requireView().findViewById<ZoomableDraweeView>(R.id.zdvImage).controller = controller

    }
    override fun onClick(view: View?) {
        when(view?.id){

        }
    }

    /**
     * On confirmation the fourth setting is saved as true, the others are resent from their stored
     * values, and the overlay is hidden.
     */
    class NsfwConfirmListener(private val fragment: ImageFragment) : SimpleCallback {
        override fun onComplete() {
            fragment.viewModel.updateSettings(ApplicationGlobal.storedSettingFirst, ApplicationGlobal.storedSettingSecond, ApplicationGlobal.storedSettingThird, true, ApplicationGlobal.storedSettingFifth, ApplicationGlobal.storedSettingSixth, ApplicationGlobal.storedSettingSeventh, ApplicationGlobal.storedSettingEighth)
            ApplicationGlobal.showNsfwImages = true
            fragment.requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
        }
    }
}
