package com.app.pukka.views.Stories

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

// Runs a small task, chosen by kind, on the given receiver and argument
class StoryRunnable(
    val kind: Int,
    val receiver: Any?,
    private val argument: Any?
) : Runnable {

    /**
     * Kind 0 loads the story image; receiver and argument must be the fragment and the file.
     */
    override fun run() {
        when(this.kind){
            0 ->  run0()
        }

    }

    fun run0() {
        val fragment = receiver as StoriesFragment
        val imageFile = argument as File
        // Resets the display before the spinner is shown and loading starts.
        fragment.prepareStoryDisplay()
        fragment.requireView().findViewById<ProgressBar>(ViewIds.storyDisplayVideoProgress).visibility = View.VISIBLE
        val storyImage = fragment.requireView().findViewById<SimpleDraweeView>(ViewIds.storyDisplayImage)
        storyImage.scaleType = ImageView.ScaleType.FIT_CENTER
        // Loads at the source's own dimensions instead of the view's size.
        val requestOptions = RequestOptions().override(Target.SIZE_ORIGINAL)
        val requestManager = Glide.with(fragment.requireContext())
        // Prefer the downloaded file, fall back to the story's remote image
        val source = if (imageFile.exists()) {
            GeneralFunctions.getFileUri(imageFile)
        } else {
            // Throws if currentStoryPosition is outside storiesByUser.
            GeneralFunctions.getStoryImageUrl(fragment.storiesByUser[fragment.currentStoryPosition].image)
        }
        requestManager.load(source)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(ImageLoadListener(fragment))
            .into(storyImage)
    }

}
