/*
 * Shows a list of media file paths, passed as the "image" argument, in a ViewPager. It lets the
 * user crop the current image, trim the current .mp4 video, or send the whole list onward. The
 * page listener keeps currentPosition in step with the visible page, and crop or trim results
 * replace the path at that index before the pager adapter is refreshed. Sharing broadcasts the
 * list locally and goes back. Views are looked up once and cached until onDestroyView clears the
 * cache.
 */
package com.app.pukka.views.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.utils.d
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.TrimmerActivity
import com.app.pukka.views.adapters.MediaAdapter
import com.app.pukka.views.adapters.StoryImagePagerAdapter
import com.facebook.FacebookSdk
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class MediaSelectionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created on first use; the toolbar icon click only flips its storyTextVisible flag and
     * redraws it.
     */
    val mediaAdapter by lazy { MediaAdapter(this) }
    var mediaList: ArrayList<String> = ArrayList()
    /**
     * Index into mediaList of the page the user last selected; crop, trim and result handling all
     * read it, and 0 stands for the first page before any onPageSelected call.
     */
    var currentPosition: Int = 0
    var pagerAdapter: StoryImagePagerAdapter? = null
    /**
     * Lets onActivityResult tell trimmer results apart from crop results.
     */
    val trimRequestCode = 9899

    /**
     * Returns the cached view if present; otherwise looks it up in the fragment's view and caches
     * it only when found, so a missing view or id returns null and is retried next time.
     */
    override fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Cached views belong to the destroyed hierarchy and must not be handed out after the view is
     * recreated.
     */
    override fun clearViewCache() {
        viewCache.clear() // Clear the cache when the view is destroyed
    }

    override fun getLayoutResId() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_multiple_media_selection
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The fragment must be created with arguments holding an "image" string list, otherwise
        // this line throws.
        mediaList = arguments?.getStringArrayList("image")!!
        (getCachedView(ViewIds.tvToolbarTitle) as TextView).setText(getString(R.string.st_share))
        (getCachedView(ViewIds.ivToolbarRightIcon) as ImageView).visibility = View.GONE
        (getCachedView(ViewIds.ivCrop) as ImageView).visibility = View.VISIBLE
        (getCachedView(ViewIds.ivToolbarRightIcon) as ImageView)
            .setImageResource(R.drawable.ic_text_2)
        (getCachedView(ViewIds.ivToolbarRightIcon) as ImageView).setColorFilter(
            resources.getColor(R.color.white)
        )
        (getCachedView(ViewIds.tvToolbarTitle) as TextView).setTextColor(resources.getColor(R.color.white))
        (getCachedView(ViewIds.viewPager) as ViewPager).offscreenPageLimit = 1
        // The adapter is given the same list object that the crop and trim results later edit.
        pagerAdapter = StoryImagePagerAdapter(childFragmentManager, mediaList)
        (getCachedView(ViewIds.viewPager) as ViewPager).adapter = pagerAdapter
        (getCachedView(ViewIds.viewPager) as ViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        (getCachedView(ViewIds.ivToolbarRightIcon) as ImageView).setOnClickListener(this)
        (getCachedView(ViewIds.ivCrop) as ImageView).setOnClickListener(this)
        (getCachedView(ViewIds.ivShare) as TextView).setOnClickListener(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = data?.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)
                // The cropped file's path replaces the original entry, so the pager shows the
                // edited image at the same position.
                mediaList[currentPosition] = result!!.uri.path!!
                pagerAdapter?.imageList = mediaList
                pagerAdapter?.notifyDataSetChanged()
            } else if (requestCode == trimRequestCode && data?.getStringExtra("") != null) {
                val result = data.getStringExtra("")
                mediaList[currentPosition] = result!!
                pagerAdapter?.imageList = mediaList
                pagerAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        d.a_4 = SystemClock.elapsedRealtime()
        // The view ids are compared against R.id, while the views were looked up through ViewIds.
        when (v?.id) {
            R.id.ivToolbarRightIcon -> {
                mediaAdapter.storyTextVisible = !mediaAdapter.storyTextVisible
                mediaAdapter.notifyDataSetChanged()
            }
            R.id.ivShare -> {
                val user = requireContext()
                // Other screens receive the list with action "userChat" and a "broadCastFrom"
                // value of 0; the fragment then leaves through the host activity's back handling.
                LocalBroadcastManager.getInstance(user)
                    .sendBroadcast(
                        Intent("userChat")
                            .putExtra("media", mediaList)
                            .putExtra("broadCastFrom", 0)
                    )
                (requireContext() as BaseAppCompactActivity).onBackPressed()
            }

            R.id.ivCrop -> {
                // The choice goes by file extension: a path ending in ".mp4" is trimmed, and every
                // other path is treated as an image and cropped.
                if (mediaList[currentPosition].endsWith(".mp4")) {
                    val intent = Intent(requireContext(), TrimmerActivity::class.java)
                    intent.putExtra("", File(mediaList[currentPosition]).toURI().toString())
                    startActivityForResult(intent, trimRequestCode)
                } else {
                    // The content URI authority is the application's package name plus
                    // ".provider".
                    val photoUri = FileProvider.getUriForFile(
                        requireContext(),
                        FacebookSdk.getApplicationContext().packageName + ".provider",
                        File(mediaList[currentPosition])
                    )

                    // Free-form rectangle crop with a fixed aspect ratio turned off, single-touch
                    // gestures, and the save label on the crop button.
                    val builder = CropImage.activity(photoUri)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setCropMenuCropButtonTitle(getString(R.string.st_save))
                        .setMultiTouchEnabled(false)
                        .setFixAspectRatio(false)
                    // Passing this fragment to start routes the crop result back to
                    // onActivityResult; when the fragment is not attached, nothing starts.
                    val cropContext: Context? = context
                    if (cropContext != null) {
                        builder.start(cropContext, this)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
