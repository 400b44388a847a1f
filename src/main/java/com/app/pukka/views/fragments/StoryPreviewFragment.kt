/*
 * Previews a captured photo or mp4 before it is shared as a story or sent to a chat. initViews
 * reads the "image" path and the "from" source from the arguments. An mp4 plays on a looping
 * ExoPlayer; any other file is loaded into ivImage with Glide and can be cropped through
 * CropImage, with the result returned in onActivityResult. A text overlay can be dragged with the
 * touch listener and recoloured from the colour picker. On share, the path, the trimmed text and
 * the colour go either to ShareFragment or out as a "userChat" broadcast. The player is built in
 * initViews, paused and resumed with the fragment, and released in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.camera.core.impl.utils.d
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.ColorPickerAdapter
import com.app.pukka.views.dialgofragments.DispatchingObserver
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.fragment_story_preview.*
import java.io.File

class StoryPreviewFragment : BaseFragment(), View.OnClickListener, ColorPickerAdapter.ColorListener {
    /**
     * Built in initViews and released in onDestroyView; calling getPlayer before initViews throws,
     * because the lateinit property is not yet set.
     */
    private lateinit var player: SimpleExoPlayer
    /**
     * True means the text editor and colour list are hidden, so the next tap on the text icon
     * shows them.
     */
    private var textVisible = true
    /**
     * Offset from the touch point to the text's top-left corner, recorded on ACTION_DOWN and
     * subtracted on each ACTION_MOVE.
     */
    var touchX = 0f
    var touchY = 0f
    /**
     * Only the value "createStory" routes sharing to ShareFragment; any other value, including
     * "null", sends the chat broadcast.
     */
    private var source = ""
    private var isCropped = false
    /**
     * Read only on share, and only while isCropped is true.
     */
    private var croppedPath = ""
    private var mediaPath = ""
    /**
     * Hex colour string parsed with Color.parseColor; passed unchanged to ShareFragment.
     */
    private var textColor = "#ffffff"//white
    private val storyViewModel by lazy { ViewModelProvider(this as Fragment).get(StoriesViewModel::class.java) }
    private val colorAdapter by lazy { ColorPickerAdapter(this) }

    override fun getLayoutId() = R.layout.fragment_story_preview

    override fun getViewModel() = storyViewModel

    override fun getLayoutResId() {
        subscribeViewModel()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
        tvToolbarTitle.text = getString(R.string.st_create_story)
        ivToolbarRightIcon.visibility = View.GONE
        ivToolbarRightIcon.setImageResource(R.drawable.ic_text_2)
        ivToolbarRightIcon.setColorFilter(resources.getColor(R.color.white))
        tvToolbarTitle.setTextColor(resources.getColor(R.color.white))

        // setPadding takes pixels, so the top inset is 88 px when the flag is set and zero
        // otherwise.
        if (VideoRecorderFragment.transparentStatus) clRootView.setPadding(0, 88, 0, 0)
        else clRootView.setPadding(0, 0, 0, 0)

        rvColors.adapter = colorAdapter

        player = SimpleExoPlayer.Builder(requireContext()).build()

        // If the argument is absent, toString on null yields the string "null"; that path does not
        // end in ".mp4", so the image branch runs.
        mediaPath = arguments?.getString("image").toString()
        source = arguments?.getString("from").toString()
        // The match is case-sensitive, so a file ending in ".MP4" is treated as an image.
        if (mediaPath.endsWith(".mp4")) {
            val dataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), getString(R.string.app_name)))
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(GeneralFunctions.getFileUri(File(mediaPath)))))
            getPlayer().apply {
                prepare(mediaSource)
                playWhenReady = true
            }
            vvVideo.apply {
                setShutterBackgroundColor(Color.TRANSPARENT)
                player = this@StoryPreviewFragment.getPlayer()
                // Repeat-all mode makes the single clip loop until the player is paused or
                // released.
                this@StoryPreviewFragment.getPlayer().repeatMode = Player.REPEAT_MODE_ALL
                requestFocus()
            }
            tvShare.visibility = View.VISIBLE

            getPlayer().addVideoListener(VideoSizeListener2(this))
        } else {
            // The image branch never prepares the player, but the pause and resume hooks still
            // toggle playWhenReady on it.
            vvVideo.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            loadImage(GeneralFunctions.getFileUri(File(mediaPath)))
            tvShare.visibility = View.VISIBLE
            ivCrop.visibility = View.VISIBLE
        }

        ivToolbarRightIcon.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        ivCrop.setOnClickListener(this)
        clTextView.setOnTouchListener(DraggableTouchListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPlayer().release()
    }

    /** Whether the video was playing when the screen paused, so that resuming plays it again. */
    private var resumePlayback = false

    override fun onPause() {
        super.onPause()
        // Restores only what was true before the pause. After tapping share sets playWhenReady to
        // false, a pause followed by a resume leaves the video stopped.
        resumePlayback = getPlayer().playWhenReady
        getPlayer().playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        if (resumePlayback) getPlayer().playWhenReady = true
    }

    override fun onClick(v: View?) {
        // Clicks within 500 ms of the last accepted click are dropped; the time is stored only for
        // clicks that pass.
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) return
        d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.ivToolbarRightIcon -> {
                if (textVisible) {
                    etStoryText.visibility = View.VISIBLE
                    rvColors.visibility = View.VISIBLE
                    textVisible = false
                } else {
                    etStoryText.visibility = View.GONE
                    rvColors.visibility = View.GONE
                    textVisible = true
                }
            }

            R.id.ivCrop -> {
                // Undoing a crop reloads mediaPath, which still holds the original file until
                // share replaces it.
                if (isCropped) {
                    loadImage(GeneralFunctions.getFileUri(File(mediaPath)))
                    ivCrop.setImageResource(R.drawable.ic_baseline_crop_24)
                    isCropped = false
                } else {
                    val uri: Uri =
                        FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(mediaPath))
                    CropImage.activity(uri).apply {
                        setCropMenuCropButtonIcon(R.drawable.ic_check_save)
                        setCropShape(CropImageView.CropShape.RECTANGLE)
                        setActivityTitle(getString(R.string.st_crop_adjust))
                        setMultiTouchEnabled(false)
                        setFixAspectRatio(false)
                        // The crop activity is started only while the fragment has a context, and
                        // its result arrives in this fragment's onActivityResult.
                        context?.let { start(it, this@StoryPreviewFragment) }
                    }
                }
            }

            R.id.tvShare -> {
                getPlayer().playWhenReady = false
                // Once this runs, mediaPath points to the cropped file, so both branches below
                // send it.
                if (isCropped) mediaPath = croppedPath

                if (source == "createStory") {
                    (requireContext() as BaseAppCompactActivity).showFragment(
                        null, R.id.flMainContainerMain, ShareFragment.newInstance(
                            mPath = mediaPath,
                            mText = etStoryText.text.toString().trim(),
                            color = textColor
                        ), R.animator.slide_right_in, R.animator.slide_right_out
                    )
                } else {
                    // The media path, the trimmed text and type 1 go out as a local "userChat"
                    // broadcast; the two onBackPressed calls then take two back steps.
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                        Intent("userChat")
                            .putExtra("broadCastFrom", 0)
                            .putExtra("media", mediaPath)
                            .putExtra("text", etStoryText.text.toString().trim())
                            .putExtra("type", 1)
                    )
                    (requireContext() as BaseAppCompactActivity).onBackPressed()
                    (requireContext() as BaseAppCompactActivity).onBackPressed()
                }
            }
        }
    }

    private fun subscribeViewModel() {
        storyViewModel.emptyState.observe(this, DispatchingObserver(5, this))
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class DraggableTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x - etStoryText.x
                    touchY = event.y - etStoryText.y
                }
                MotionEvent.ACTION_MOVE -> {
                    etStoryText.apply {
                        // This moves etStoryText, not the touched view, by the drag distance since
                        // ACTION_DOWN, starting from where the text was. With the text at x=20, a
                        // down at x=100 and a move to x=160, the text goes to x=80.
                        x = event.x - touchX
                        y = event.y - touchY
                    }
                }
            }
            // Returning true consumes ACTION_DOWN, which is needed to keep receiving the
            // ACTION_MOVE events of the same gesture.
            return true
        }
    }

    /**
     * The same string is used for the text and hint colours and is kept for sharing; a string that
     * is not a valid colour makes Color.parseColor throw.
     */
    override fun onColorSelected(name: String) {
        textColor = name
        etStoryText.setTextColor(Color.parseColor(name))
        etStoryText.setHintTextColor(Color.parseColor(name))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed crops fall through, leaving isCropped and croppedPath unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val resultUri =
                CropImage.getActivityResult(data).uri
            // The non-null assertions throw if the crop result URI has no path.
            loadImage(GeneralFunctions.getFileUri(File(resultUri.path!!)))
            croppedPath = resultUri.path!!
            ivCrop.setImageResource(2131231283)
            isCropped = true

        }
    }

    private fun loadImage(url: String) {
        Glide.with(requireContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure its usual way.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    val drawable = resource
                    // Drawables that are not BitmapDrawable keep the current scale type.
                    if (drawable is BitmapDrawable) {
                        val bitmap = (drawable as BitmapDrawable).bitmap
                        val height = ivImage.height
                        // Despite its name, this is the height the bitmap would take when scaled
                        // to the view's width. For a 1000x2000 bitmap in a 1080x1920 view it is
                        // 2160, so blankSpace is 0 and CENTER_CROP is used. For a 2000x1000 bitmap
                        // it is 540, so blankSpace is 1380 and FIT_CENTER is used.
                        val width = (bitmap.height * ivImage.width.toFloat() / bitmap.width).toInt()
                        val blankSpace = height - Math.min(height, width)
                        if (blankSpace < 250) {
                            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    }
                    // Returning false lets Glide still put the drawable into ivImage after the
                    // scale type has been set.
                    return false
                }

            }).into(ivImage)
    }

    fun getPlayer(): SimpleExoPlayer {
        return player
    }

    companion object {
        const val MODE_NONE = 0
    }
}
