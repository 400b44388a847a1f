package com.app.pukka.views.activities

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.WindowManager
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.google.android.exoplayer2.e1
import com.google.android.exoplayer2.m1
import com.google.android.exoplayer2.n
import com.google.android.exoplayer2.o
import com.google.android.exoplayer2.source.w
import com.google.android.exoplayer2.upstream.q
import com.google.android.exoplayer2.util.d0
import kotlinx.android.synthetic.main.activity_player_view.*
import java.io.File

class VideoPlayerActivity : BaseAppCompactActivity() {

    override val isTransparentStatusBar: Boolean
        get() = true

    override fun getLayoutId() = R.layout.activity_player_view

    companion object {
        private const val DEFAULT_VALUE = 0
    }
    private lateinit var player: m1
    fun getPlayer() = player
    private var videoPath:String=""
    private var videoName:String=""
    override fun init() {
        // Keeps the display on for the whole time this screen is shown, not only while playing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        videoPath= intent?.getStringExtra("Video").toString()
        // The extra VideoName is used only when the path matches the signed-in user's own video
        // URL; otherwise the path doubles as the name.
        videoName = if (videoPath==preferences.getUserData()?.user?.videoUrl)intent?.getStringExtra("VideoName").toString()
        else videoPath
        player = o.a(this)
        val dataSourceFactory: q = q(this, d0.u(this))
        val videoSource: w.b = w.b(dataSourceFactory)
        // A name that points to an existing file plays from local storage; anything else is
        // resolved as a remote URL from videoPath.
        val finalVideoURL = if (File(videoName).exists()) {
            GeneralFunctions.getFileUri(File(videoName))
        } else {
            GeneralFunctions.getUserVideoUrl(videoPath)
        }
        val mediaItem = videoSource.a(Uri.parse(finalVideoURL))
        getPlayer().K(mediaItem)
        getPlayer().j(true)
        getPlayer().c.x(object : e1.a() {
            override fun C(error: n) {
                storyDisplayVideoProgress.visibility =
                    View.VISIBLE
            }

            override fun N(i: Int, z: Boolean) {
                // The progress view shows only for the value 2; every other value hides it.
                when (i) {
                    2 -> storyDisplayVideoProgress.visibility =
                        View.VISIBLE
                    else -> storyDisplayVideoProgress.visibility =
                        View.GONE
                }
            }
        })
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        playerView.player = getPlayer()
        playerView.requestFocus()
        tvToolbarTitle.text = getString(R.string.st_media)
        toolbar.setNavigationIcon(R.drawable.ic_round_edge_back)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy; player is lateinit, so this throws if init never ran.
        getPlayer().T()
    }

    override fun onPause() {
        super.onPause()
        // Paused with the activity; nothing restarts it on resume.
        getPlayer().j(false)
    }

    override fun handleNavigateUp() {

    }
}
