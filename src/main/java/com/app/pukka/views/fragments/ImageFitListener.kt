package com.app.pukka.views.fragments

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.min

/**
 * Picks the scale type of ShareMediaFragment's ivImage once the image is ready: an image that
 * scaled to the view's width leaves less than 250 px of empty height is cropped to fill the view,
 * any other image is fitted whole. Glide still sets the image itself.
 */
class ImageFitListener(private val host: ShareMediaFragment) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val imageView = host.view?.findViewById<ImageView>(ViewIds.ivImage) ?: return false
        if (resource.intrinsicWidth > 0 && resource.intrinsicHeight > 0 && imageView.width > 0) {
            val h = imageView.height
            // height the image takes when scaled to the view's width
            val h2 = min(h, (resource.intrinsicHeight.toFloat() * imageView.width / resource.intrinsicWidth).toInt())
            imageView.scaleType =
                if (h - h2 < 250) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        }
        return false
    }
}
