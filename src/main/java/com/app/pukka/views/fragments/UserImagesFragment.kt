/*
 * Shows one item from a user's media list, picked by position, with an optional sensitive-content
 * overlay. newInstance packs the list, the nsfw flag and the position into arguments, and
 * initViews reads them back to choose a video thumbnail or an image. Taps on the media open a full
 * preview of the whole list at the same position. The overlay button either hides the overlay or
 * first asks the user to enable sensitive content, saving that setting before hiding it. Clicks
 * are throttled by a stored timestamp of the last accepted click.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.animation.core.showRequestDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SettingsViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.dialgofragments.ImagePreviewFragment
import com.app.pukka.views.interfaces.SimpleCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.SimpleExoPlayer

class UserImagesFragment : BaseFragment(),
    View.OnClickListener {

    private var position = DEFAULT_POS

    private var mediaList = arrayListOf<String>()
    private var nsfwEnabled = false
    private val viewModel by lazy { ViewModelProvider(this)[SettingsViewModel::class.java] }
    private var player: SimpleExoPlayer? = null

    companion object {
        private const val DEFAULT_POS = 0

        /**
         * The keys written here must match the ones initViews reads; position must be a valid
         * index into media, because initViews indexes the list with it directly.
         */
        fun newInstance(media: ArrayList<String>, nsfw: Boolean, position: Int) =
            UserImagesFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("media", media)
                    putBoolean("nsfw", nsfw)
                    putInt("position", position)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userimages
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun observeData() {
    }

    override fun initViews(bundle: Bundle?) {
        arguments?.let {
            position = it.getInt("position")
            // The !! throws if arguments exist without a "media" list; with no arguments at all,
            // mediaList stays empty and the index on 373 throws.
            mediaList = it.getStringArrayList("media")!!
            nsfwEnabled = it.getBoolean("nsfw")
        }

        // The overlay shows only when the caller passed nsfw = true, even if sensitive content is
        // already enabled globally.
        if (!nsfwEnabled) {
            requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.VISIBLE
        }

        // The player is built here, and onPause and onDestroyView act on it through safe calls.
        player = SimpleExoPlayer.Builder(requireContext()).build()
        if (mediaList[position].endsWith(".mp4")) {
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.sdvVideoThumb).visibility = View.VISIBLE
            // Glide's frame() takes microseconds, so 1000000 grabs the frame at one second,
            // cropped to a 400 by 400 thumbnail.
            Glide.with(requireContext())
                .load(GeneralFunctions.getUserVideoUrl(mediaList[position]))
                .centerCrop()
                .override(400, 400)
                .frame(1000000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.colorPlaceHolderImage)
                .into(requireView().findViewById<ImageView>(R.id.sdvVideoThumb))
        } else {
            val hierarchy = requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).hierarchy
            // The match is a plain substring test; for example any URL containing "logo3" is
            // fitted whole, and every other image is center-cropped.
            hierarchy.setActualImageScaleType(
                if (mediaList[position].contains("logo3")) ScalingUtils.ScaleType.FIT_CENTER else ScalingUtils.ScaleType.CENTER_CROP
            )
            // The hierarchy is assigned back after its scale type changes, and the image URI is
            // set only after that.
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).hierarchy = hierarchy
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(GeneralFunctions.getUserPhotoUrl(mediaList[position]))
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.sdvVideoThumb).visibility = View.GONE
        }

        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPlay).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.sdvVideoThumb).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnNsfw).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            return
        }
        // Recorded only after the click passes the check, so a click that gets ignored does not
        // push the window further out.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()

        when (view?.id) {
            R.id.sdvUserImage -> {
                // Only the image tap checks for a blank URL; the thumbnail and play-icon taps
                // below open the preview without that check.
                if (mediaList[position].isNotBlank()) {
                    // Every preview gets the full list and the current position, with mode 2, no
                    // enter or exit animation and a false final flag, so the three taps act the
                    // same.
                    ActivityHelpers.showFragment(
                        requireContext() as BaseAppCompactActivity,
                        null,
                        R.id.flMainContainerMain,
                        ImagePreviewFragment.newInstance(mediaList, position, 2),
                        0,
                        0,
                        false
                    )
                }
            }
            R.id.sdvVideoThumb -> {
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    null,
                    R.id.flMainContainerMain,
                    ImagePreviewFragment.newInstance(mediaList, position, 2),
                    0,
                    0,
                    false
                )
            }
            R.id.ivPlay -> {
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    null,
                    R.id.flMainContainerMain,
                    ImagePreviewFragment.newInstance(mediaList, position, 2),
                    0,
                    0,
                    false
                )
            }
            R.id.btnNsfw -> {
                if (!ApplicationGlobal.nsfwEnabled) {
                    requireContext().showRequestDialog(
                        getString(R.string.st_sensitive_content),
                        getString(R.string.st_please_enable_the_nsfw_content),
                        layoutInflater,
                        object : SimpleCallback {
                            override fun onComplete() {
                                // The current settings are sent back unchanged except the fourth
                                // value, which is passed as true because the global flag below is
                                // still false when this call reads the others.
                                viewModel.updateSettings(
                                    ApplicationGlobal.screenProtectionEnabled,
                                    ApplicationGlobal.audioProtection,
                                    ApplicationGlobal.videoCallEnabled,
                                    true,
                                    ApplicationGlobal.liveNotificationEnabled,
                                    ApplicationGlobal.receivedLikesEnabled,
                                    ApplicationGlobal.receivedViewsEnabled,
                                    ApplicationGlobal.soundEnabled

                                )
                                // The global flag and the overlay change only after the user
                                // confirms; dismissing the dialog leaves both as they were.
                                ApplicationGlobal.nsfwEnabled = true
                                requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
                            }
                        })
                } else {
                    // With sensitive content already enabled globally, the overlay hides at once
                    // and no dialog is shown.
                    requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Only stops playback; the player is kept until onDestroyView releases it.
        player?.playWhenReady = false
    }

}
