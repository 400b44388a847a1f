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
import com.google.android.exoplayer2.video.u
import com.google.firebase.components.t
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import io.sentry.w
import java.io.File

// Runs one of several small tasks, chosen by kind, on the given receiver and argument
class StoryRunnable(
    val kind: Int,
    val receiver: Any?,
    private val argument: Any?
) : Runnable {

    /**
     * Kind 4 and any unlisted kind fall through to run3. Every branch casts without checking, so
     * mismatched types throw ClassCastException.
     */
    override fun run() {
        when(this.kind){
            0 ->  run0()
            // A null receiver skips the call.
            1 ->  (receiver as com.giphy.sdk.core.network.api.a<Any?>?)?.a(argument, null)
            2 ->  run2()
            3 ->  {
                val provider = receiver as t<Any?>
                val newDelegate = argument as com.google.firebase.inject.b<Any?>
                // Only allowed while the provider still holds t.d. A second call throws.
                if (provider.b !== t.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The swap happens under the provider's lock. The previous handler is invoked
                // after the lock is released.
                val handler = synchronized(provider) {
                    val current = provider.a
                    provider.a = null
                    provider.b = newDelegate
                    current
                }
                handler.a(newDelegate)
            }
            5 ->  PublisherKit.c(receiver as PublisherKit, argument as Array<PublisherKit.PublisherAudioStats>)
            6 ->  PublisherKit.h(receiver as PublisherKit, argument as Stream)
            7 ->  Session.z(receiver as Session, argument as OpentokError)
            else ->  run3()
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
            GeneralFunctions.getLocalImagePath(imageFile)
        } else {
            // Throws if currentPosition is outside stories.
            GeneralFunctions.getImageUrl(fragment.stories[fragment.currentPosition].image)
        }
        requestManager.load(source)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(StoriesFragment.StoryImageListener(fragment))
            .into(storyImage)
    }

    fun run2() = (receiver as u.a).b.d(argument as String?)

    fun run3() = (receiver as io.sentry.android.core.o).g(argument as w)
}
