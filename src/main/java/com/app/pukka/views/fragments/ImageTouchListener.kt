/*
 * Handles taps on one profile photo slot of EditProfileFragment, where the thumbnail's tag is the
 * 1-based slot number. A press posts a delayed drag, and a release either opens the picker for an
 * empty slot or opens the full-screen preview.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.app.pukka.R
import com.app.pukka.utils.StoragePaths
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.dialgofragments.ProfileImagePreviewFragment
import com.facebook.drawee.view.SimpleDraweeView

class ImageTouchListener(private val fragment: EditProfileFragment,
                         private val thumbnail: SimpleDraweeView) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on the press keeps the later events of the gesture, including the
            // release, coming to this listener.
            MotionEvent.ACTION_DOWN -> {
                // Start dragging if the finger is still down after the delay
                Handler(Looper.getMainLooper()).postDelayed(DelayedDragRunnable(0,
                        fragment, view, event), 500)
                return true
            }
            MotionEvent.ACTION_UP -> {
                val imageList = fragment.imageList

                // An empty slot opens the picker for the remaining room out of six; with 4 photos,
                // up to 2 more can be picked.
                if (imageList.getOrNull(thumbnail.tag.toString().toInt() - 1) == null) {
                    MediaPickerFragment.showPictureOptions(fragment, StoragePaths.picturesPath,
                            6 - imageList.size, 2)
                } else {
                    // The preview gets the whole list and the zero-based position, so tag 3 opens
                    // at index 2.
                    val showProfilePosition = thumbnail.tag.toString().toInt() - 1
                    val profileImagePreviewFragment = ProfileImagePreviewFragment()
                    val bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", showProfilePosition)
                    bundle.putInt("viewType", 0)
                    profileImagePreviewFragment.arguments = bundle
                    ActivityHelpers.showFragment(fragment.activity as BaseAppCompactActivity, null,
                            R.id.flMainContainerMain, profileImagePreviewFragment,
                            R.animator.slide_right_in,
                            R.animator.slide_right_out, false,
                            1897)
                }
            }
        }
        return false
    }
}
