/*
 * Reorders EditProfileFragment's photos by drag and drop between thumbnails, whose tags hold
 * 1-based slot numbers. A drop swaps the same positions in imageList and nsfwImageList, which
 * keeps the NSFW flags aligned with their images, and then redraws the thumbnails.
 */
package com.app.pukka.views.fragments

import android.view.DragEvent
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

class ImageDragListener(private val fragment: EditProfileFragment) : View.OnDragListener {

    override fun onDrag(v: View, event: DragEvent): Boolean {
        // Returning true for the listed actions, including drag start, keeps the view receiving
        // the rest of the drag; unknown actions return false.
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
            }
            DragEvent.ACTION_DRAG_EXITED -> {
            }
            DragEvent.ACTION_DROP -> {
                val sourceView = event.localState as SimpleDraweeView
                val targetView = v as SimpleDraweeView
                val fromIndex = sourceView.tag.toString().toInt()
                val toIndex = targetView.tag.toString().toInt()

                val imageList = fragment.imageList
                val items = imageList

                // Swap only when both positions hold an image
                if (items.getOrNull(fromIndex - 1) != null && items.getOrNull(toIndex - 1) != null) {
                    // Dropping tag 2 onto tag 5 swaps indices 1 and 4 in both lists.
                    Collections.swap(items, fromIndex - 1, toIndex - 1)
                    Collections.swap(fragment.nsfwImageList, fromIndex - 1,
                        toIndex - 1)
                    fragment.updateImageViews()
                }
            }
            DragEvent.ACTION_DRAG_ENDED -> {
            }
            else -> return false
        }
        return true
    }
}
