/*
 * Lets the user choose who receives a story made from a local image or video, then uploads it and
 * shares it. The media path, text and colour come from the fragment arguments set by newInstance.
 * initViews reads the media's width and height and, for videos, loads a thumbnail in the
 * background. Click handling switches between public sharing and per-user selection, and shows or
 * hides the share button to match. Pressing share uploads the file first, and only a successful
 * upload calls shareMediaStory with the selected ids and the stored dimensions.
 */
package com.app.pukka.views.fragments

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.pukka.R
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.views.Stories.StoryObserver
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.ShareToAdapter
import com.app.pukka.views.dialgofragments.CallbackObserver
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import java.io.File
import kotlinx.android.synthetic.main.fragment_share.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareFragment : BaseFragment(), View.OnClickListener, ShareToAdapter.ShareListener {
    private val shareViewModel: StoriesViewModel by lazy {
        ViewModelProvider(this).get(StoriesViewModel::class.java)
    }
    /**
     * The adapter reports back through ShareListener, reaching onTargetSelected and onDismissed.
     */
    val usersAdapter by lazy { ShareToAdapter(this) }
    /**
     * The list handed to updateList by select-all; while it is null or empty, tapping select-all
     * does nothing.
     */
    val selectedUsers = arrayListOf<UsersList>()
    /**
     * Records whether select-all is currently on, so the next tap reverses it and switches the
     * label.
     */
    var selectAllToggled = false
    /**
     * Both dimensions stay 0 if the extension matches neither branch in initViews.
     */
    var imageWidth = 0
    var imageHeight = 0
    var mediaPath = ""
    /**
     * Only set for videos, and only after the background load in initViews finishes.
     */
    var videoThumbnail = ""
    var shareText = ""
    var shareColor = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_share
    }
    override fun getViewModel(): BaseViewModel {
        return shareViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tvToolbarTitle.text = getString(R.string.st_share_with)
        // The top padding depends on the shared VideoRecorderFragment.transparentStatus flag.
        if (VideoRecorderFragment.transparentStatus) clRootView.setPadding(0,88,0,0) else clRootView.setPadding(0,0,0,0)
        arguments?.let {
            // getString returns null for a missing key, and toString turns that into the text
            // "null", not an empty string.
            mediaPath = it.getString("mediaData").toString()
            shareText = it.getString("text").toString()
            shareColor = it.getString("color").toString()
        }
        rvShare.adapter = usersAdapter
        cbPublicShare.setOnClickListener(this)
        tvSelectAll.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        cbPublicShare.setOnClickListener(this)
        shareViewModel.loadUsersList(true)
        // File.extension keeps its case, so "photo.JPG" matches neither list and leaves both
        // dimensions at 0.
        when (File(mediaPath).extension) {
            "jpg", "jpeg", "png", "gif", "bmp", "webp" -> {
                val options = BitmapFactory.Options().apply {
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and allocates no pixels; on a decode error these are set to -1.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(mediaPath, options)
                imageWidth = options.outWidth
                imageHeight = options.outHeight
            }
        }
        when (File(mediaPath).extension) {
            "mp4", "avi", "mov", "mkv", "flv", "wmv" -> {
                imageWidth = GeneralFunctions.getVideoDimension(File(mediaPath), "width")
                imageHeight = GeneralFunctions.getVideoDimension(File(mediaPath), "height")
                // lifecycleScope cancels this load when the fragment is destroyed. A share started
                // before it finishes sends whatever videoThumbnail holds at that moment.
                lifecycleScope.launch {
                    val withContext = withContext(Dispatchers.IO) {
                        VideoThumbnailLoader(mediaPath, this@ShareFragment).load()
                    }
                    // A null result from VideoThumbnailLoader becomes the text "null" here, not an
                    // empty string.
                    videoThumbnail = withContext?.absolutePath.toString()
                }
            }
        }
    }

    override fun onTargetSelected(userId: String) {
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            containerId = R.id.flMainContainerMain,
            fragment = UserProfileFragment.newInstance(1, userId, ""),
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out
        )
    }

    /**
     * Both observers take the fragment as lifecycle owner and receive the users list and the empty
     * state.
     */
    override fun getLayoutResId() {
        shareViewModel.usersList.observe(this, CallbackObserver(7, this))
        shareViewModel.emptyState.observe(this, StoryObserver(7, this))
    }

    override fun onClick(view: View?) {
        // ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        // The timestamp is stored on d, not on this fragment, so any other click that reads it
        // shares the same 500 ms window.
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            // Checking public always shows the button, but unchecking hides it only when no users
            // are selected, so individual selections still allow sharing.
            R.id.cbPublicShare -> {
                if (cbPublicShare.isChecked) {
                    showShareButton()
                } else {
                    if (usersAdapter.selectedIds.isEmpty()) hideShareButton()
                }
            }
            R.id.tvSelectAll -> {
                // Select-all is ignored while public sharing is checked.
                if (!selectedUsers.isNullOrEmpty() && !cbPublicShare.isChecked) {
                    if (selectAllToggled) {
                        tvSelectAll.text = getString(R.string.st_select_all)
                        usersAdapter.updateList(selectedUsers, false)
                        selectAllToggled = false
                        hideShareButton()
                    } else {
                        tvSelectAll.text = getString(R.string.st_unselect_all)
                        usersAdapter.updateList(selectedUsers, true)
                        selectAllToggled = true
                        showShareButton()
                    }
                }
            }
            R.id.btnShare -> {
                // Every branch below runs only when isPlainFileName rejects mediaPath.
                if(!GeneralFunctions.isPlainFileName(mediaPath)){
                storyDisplayVideoProgress.visibility = View.VISIBLE
                btnShare.text = getString(R.string.st_uploading)
                // Clicks are disabled for the whole upload so a second upload cannot start; both
                // callback branches re-enable them.
                btnShare.isClickable = false
                S3CallbackUploader(requireContext()).upload(
                    File(mediaPath),
                    if (mediaPath.endsWith(".mp4")) "balmam/story_videos" else "balmam/story_images"
                ) {
                    if (it) {
                        btnShare.isClickable = true
                        storyDisplayVideoProgress.visibility = View.GONE
                        btnShare.text = getString(R.string.st_share)
                        // The share request uses the ids selected at the moment the upload
                        // finishes, not at the moment the button was pressed.
                        shareViewModel.shareMediaStory(
                            mediaPath,
                            videoThumbnail,
                            shareText,
                            shareColor,
                            cbPublicShare.isChecked,
                            usersAdapter.selectedIds,
                            imageWidth,
                            imageHeight
                        )
                    } else {
                        btnShare.isClickable = true
                        storyDisplayVideoProgress.visibility = View.GONE
                        btnShare.text = getString(R.string.st_share)
                        // On failure nothing is shared, and the button returns to its normal label
                        // so the user can retry.
                        showMessage(
                            null,
                            getString(R.string.st_media_not_uploaded_please_try_again),
                            false,
                            true
                        )
                    }
                }
            }
        }
    }
    }

    override fun onDismissed() {
        // When public is checked the button stays as it is; otherwise it follows whether any id is
        // selected.
        if (!cbPublicShare.isChecked) {
            if (usersAdapter.selectedIds.isEmpty()) hideShareButton()
            else showShareButton()
        }
    }

    private fun hideShareButton() {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_down)
        // Visibility is changed before the animation starts, so the slide-down plays on views
        // already marked GONE.
        btnShare.visibility = View.GONE
        tvTagline.visibility = View.GONE
        btnShare.startAnimation(animation)
        tvTagline.startAnimation(animation)
    }

    private fun showShareButton() {
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_bounce_up)
        // The views are made visible first so the bounce-up animation can be seen.
        btnShare.visibility = View.VISIBLE
        tvTagline.visibility = View.VISIBLE
        btnShare.startAnimation(animation)
        tvTagline.startAnimation(animation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The media path, story text and text colour arrive as the arguments read in initViews.
         */
        fun newInstance(mPath: String, mText: String, color: String): ShareFragment {
            val fragment = ShareFragment()
            fragment.arguments = Bundle().apply {
                putString("mediaData", mPath)
                putString("text", mText)
                putString("color", color)
            }
            return fragment
        }
    }

}
