package com.app.pukka.views.adapters

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.min

/**
 * Reads the loaded drawable from the resource argument. Anything other than
 * a BitmapDrawable leaves the scale type unchanged.
 */
class ImageHeightScaler(val holder: RecyclerView.ViewHolder) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {

        (resource as? BitmapDrawable)?.let {
            val bitmap = it.bitmap
            val h = holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).height
            // height the bitmap takes when scaled to the view's width
            val h2 = min(h, (bitmap.height.toFloat() * holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).width / bitmap.width).toInt())
            // This is never negative because h2 is capped at h. Example: a 500x1000 view and a
            // 400x600 bitmap give h2 = 750 and diff = 250, so the image uses FIT_CENTER.
            val diff = h - h2
            // crop when little empty space would be left, otherwise fit the whole image
            if (diff < 250) {
                holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                holder.itemView.findViewById<ZoomableDraweeView>(ViewIds.ivImage).scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        // not used
        return false
    }
}
