/*
 * Shows one picture of an event and opens a full preview when it is tapped; the picture list and
 * its index arrive as arguments. initViews reads the arguments, prefers a copy of the picture
 * already on the device over its remote address, and hands the result to Glide. The tap handler
 * shares the timestamp d.a_4 with other screens, so a tap here soon after a tap elsewhere is
 * ignored too.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.dialgofragments.ImagePreviewFragment
import com.bumptech.glide.Glide

class EventImagesFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val DEFAULT_VALUE = 0

        /** One page of the event's pictures: the whole list and the index shown. */
        fun newInstance(images: ArrayList<String>, position: Int): EventImagesFragment {
            val fragment = EventImagesFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList("media", images)
                putInt("position", position)
            }
            return fragment
        }
    }

    /**
     * Index into imageList of the picture this page shows.
     */
    private var position = 0;
    private var imageList = ArrayList<String>()


    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_event_images
    }



    override fun initViews(bundle: Bundle?) {
        // Both values must be supplied; with no arguments imageList stays empty and
        // imageList[position] below throws.
        arguments?.let {
            position = it.getInt("position")
            imageList = it.getStringArrayList("media") as ArrayList<String>
        }

        // A media file already on the device is loaded through its file URI; otherwise the picture
        // is fetched from its event image URL.
        val file = GeneralFunctions.getMediaFile(requireContext(), imageList[position])
        Glide.with(requireContext())
            .load(if (file.exists()) GeneralFunctions.getFileUri(file) else GeneralFunctions.getEventImageUrl(imageList[position]))
            .fitCenter()
            .placeholder(R.color.colorPlaceHolderImage)
            .into(requireView().findViewById<ImageView>(ViewIds.sdvEventImage))

        requireView().findViewById<ImageView>(ViewIds.sdvEventImage)
            .setOnClickListener(this)
    }

    override fun observeData() {
        return
    }

    override fun onClick(view: View?) {
        // Ignore taps that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) {
            return
        }
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.sdvEventImage -> {
                val imagePreviewFragment = ImagePreviewFragment()
                // The preview gets the same list and index, so it opens on the picture shown here.
                imagePreviewFragment.arguments = Bundle().apply {
                    putStringArrayList("imagesList", imageList)
                    putInt("imagePosition", position)
                    putInt("viewType", 0)
                }
                (requireContext() as BaseAppCompactActivity).showFragment(
                    null,
                    R.id.flMainContainerMain,
                    imagePreviewFragment,
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
