/*
 * Plays one video full screen with ExoPlayer and keeps the screen on. The source is a local file
 * when one exists at the resolved name; otherwise it is a remote URL built from the intent's path.
 * A listener shows the progress view for only one playback state. Playback pauses in onPause and
 * the player is released in onDestroy.
 */
package com.app.pukka.views.activities

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.WindowManager
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.activity_player_view.*
import java.io.File

class VideoPlayerActivity : BaseAppCompactActivity() {

    override fun isTransparentStatusBar(): Boolean =
        true

    override fun getLayoutId() = R.layout.activity_player_view

    companion object {
        private const val DEFAULT_VALUE = 0
    }
    private lateinit var player: SimpleExoPlayer
    fun getPlayer() = player
    private var videoPath:String=""
    private var videoName:String=""
    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        videoPath= intent?.getStringExtra("Video").toString()
        // The VideoName extra is used as the local file name only when the path equals the
        // signed-in user's own videoUrl. Any other path is tried as a file name itself.
        videoName = if (videoPath==preferences.getUserData()?.user?.videoUrl)intent?.getStringExtra("VideoName").toString()
        else videoPath
        player = SimpleExoPlayer.Builder(this).build()
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        // For example, the user's own video with a VideoName naming a file on the device plays
        // from that file's URI. If that file is gone, it streams from the URL built from
        // videoPath.
        val finalVideoURL = if (File(videoName).exists()) {
            GeneralFunctions.getFileUri(File(videoName))
        } else {
            GeneralFunctions.getUserVideoUrl(videoPath)
        }
        val mediaItem = videoSource.createMediaSource(MediaItem.fromUri(Uri.parse(finalVideoURL)))
        getPlayer().prepare(mediaItem)
        getPlayer().playWhenReady = true
        getPlayer().addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                storyDisplayVideoProgress.visibility =
                    View.GONE
            }

            override fun onPlaybackStateChanged(i: Int) {
                // State 2 shows the progress view; every other state, and any playback error,
                // hides it.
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
        getPlayer().release()
    }

    override fun onPause() {
        super.onPause()
        // Nothing here sets playWhenReady back to true, so playback stays paused after the
        // activity resumes.
        getPlayer().playWhenReady = false
    }

    override fun handleNavigateUp() {

    }
}
