package com.app.pukka.views.adapters

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.ViewIds
import com.app.pukka.views.utils.AspectRatioImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that shapes the row's image view to the loaded drawable before showing it.
 */
class AspectRatioDrawableTarget(private val viewHolder: ViewHolder) : CustomTarget<Drawable>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // This method is called when the resource associated with the target is cleared
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Width over height. For example, an 800x400 drawable gives 2.0, and a 300x600 drawable
        // gives 0.5.
        val aspectRatio = resource.intrinsicWidth.toFloat() / resource.intrinsicHeight.toFloat()

        // Update the image's aspect ratio
        viewHolder.itemView.findViewById<AspectRatioImageView>(ViewIds.sdvEventImage)
            .setAspectRatio(
                aspectRatio
            )

        // Set the drawable
        viewHolder.itemView.findViewById<AspectRatioImageView>(ViewIds.sdvEventImage)
            .setImageDrawable(resource)
    }
}
