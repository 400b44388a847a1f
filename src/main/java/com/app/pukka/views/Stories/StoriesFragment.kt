package com.app.pukka.views.Stories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.bumptech.glide.request.f
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Once the image is ready, the story resumes and the scale type is chosen from how much height the
 * image leaves unfilled.
 */
class ImageLoadListener(val fragment: StoriesFragment) : f<Drawable> {

    override fun a(resource: Drawable?, model: Any, dataSource: com.bumptech.glide.load.a) {
        fragment.resumeStory()

        // The spinner view may be absent, so it is checked before hiding.
        if ((fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar?) != null) {
            (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility=
                View.GONE
        }


        // Only bitmaps are measured; other drawables keep the current scale type.
        if (resource is BitmapDrawable) {
            val bitmap = resource.getBitmap()
            val bookImageHeight = fragment.findCachedViewById(ViewIds.storyDisplayImage)?.height ?:  0
            val bookImageWidth =  fragment.findCachedViewById(ViewIds.storyDisplayImage)?.width ?:  0
            // bitmap height once scaled to the view's width
            val scaled = (bitmap.getHeight().toFloat() * bookImageWidth / bitmap.getWidth()).toInt()
            // min keeps this at 0 or more. Example: a 1080x1920 view and a 1000x1500 bitmap give
            // scaled = 1620 and remainingHeight = 300, so FIT_CENTER is used.
            val remainingHeight = bookImageHeight - (kotlin.math.min(
                bookImageHeight,
                scaled
            ))

            if (remainingHeight < 250) {
                (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView).scaleType =
                    ImageView.ScaleType.CENTER_CROP
            } else {
                (fragment.findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView).scaleType =
                    ImageView.ScaleType.FIT_CENTER
            }
        }

    }

    override fun b(target: com.bumptech.glide.request.target.h<Drawable>) {
    }
}

/**
 * Its onReceive is empty, so received broadcasts have no effect.
 */
class Receiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
