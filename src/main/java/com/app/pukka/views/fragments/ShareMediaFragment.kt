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
import com.google.android.exoplayer2.m1
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.io.File

/**
 * Previews one local file named by the "image" argument: a path ending in .mp4 plays as video,
 * anything else loads as an image.
 */
class ShareMediaFragment : BaseFragment() {

    private var imageUrl: String = ""

    private lateinit var player: m1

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
        player = com.google.android.exoplayer2.o.a(requireContext())
        // A missing argument becomes the string "null" through toString(), which then takes the
        // image branch.
        imageUrl = arguments?.getString("image").toString()

        // Case-sensitive suffix check, so a path ending in ".MP4" is treated as an image.
        if (imageUrl.endsWith(".mp4")) {

            val dataSourceFactory = DefaultDataSourceFactory(
                requireContext(),
                com.google.android.exoplayer2.util.d0.u(requireContext())
            )
            val videoSource = com.google.android.exoplayer2.source.w.b(dataSourceFactory)
                .a(
                    Uri.parse(
                        GeneralFunctions.getFileUri(
                            File(imageUrl)
                        )
                    )
                )

            player.K(videoSource)
            player.j(false)

            requireView().findViewById<PlayerView>(R.id.vvVideo)
                .setShutterBackgroundColor(Color.TRANSPARENT)
            requireView().findViewById<PlayerView>(R.id.vvVideo).player = player
            requireView().findViewById<PlayerView>(R.id.vvVideo).requestFocus()
            player.C(2)

            requireView().findViewById<PlayerView>(R.id.vvVideo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
            requireView().findViewById<PlayerView>(R.id.vvVideo).y?.e()
            player.e_3.add(VideoSizeListener(this))

        } else {

            // Image branch hides the video view so only one of the two views is ever visible.
            requireView().findViewById<PlayerView>(R.id.vvVideo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            Glide.with(requireContext())
                .load(GeneralFunctions.getFileUri(File(imageUrl)))
                .diskCacheStrategy(DiskCacheStrategy.a_4)
                .O()
                .L(ImageFitListener(this))
                .into(requireView().findViewById<ImageView>(R.id.ivImage))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player.T()
    }

    override fun onPause() {
        super.onPause()
        player.T()
    }
}
