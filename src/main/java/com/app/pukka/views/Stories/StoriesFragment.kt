/*
 * Builds one page of the story pager. The fragment reads its user's stories from its arguments and
 * wires the progress bar, touch zones, player and reply bar. It then shows one story at a time
 * through loadStory, which picks an ad, a video or an image. The progress only starts from
 * resumeStory while isStorySet is false, which happens once the media is ready. pauseStory and
 * resumeStory are the pair that every dialog, keyboard and visibility change goes through.
 * ImageLoadListener picks the image's scale type after Glide has loaded it.
 */
package com.app.pukka.views.Stories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.Story
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.views.adapters.GiftAdapter
import com.app.pukka.views.dialgofragments.StoryDialogFragment
import com.app.pukka.views.fragments.BaseFragment
import com.c2m.storyviewer.screen.StoryNavigationListener
import com.example.storie.utils.StoryTouchListener
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.io.File
import com.app.pukka.ViewIds
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Glide listener for a story image. Once the image is ready, it lets the story run if the page may
 * play, hides the spinner, and chooses crop or fit by how much empty height a fit to the view's
 * width would leave.
 */
class ImageLoadListener(val fragment: StoriesFragment) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // Only the resumed, visible page with the keyboard closed starts its progress, so a
        // neighbour page that preloads its image stays paused.
        if (fragment.isResumed && fragment.userVisibleHint &&
            !KeyboardVisibilityEvent.isKeyboardVisible(fragment.requireActivity())
        ) {
            fragment.resumeStory()
        }

        // The view can be gone when the load finishes late, so the spinner is hidden only if it is
        // still found.
        if ((fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar?) != null) {
            (fragment.findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility=
                View.GONE
        }


        // Only bitmaps can be measured; other drawables keep the current scale type.
        if (resource is BitmapDrawable) {
            val bitmap = resource.getBitmap()
            val bookImageHeight = fragment.findCachedViewById(ViewIds.storyDisplayImage)?.height ?:  0
            val bookImageWidth =  fragment.findCachedViewById(ViewIds.storyDisplayImage)?.width ?:  0
            // bitmap height once scaled to the view's width
            val scaled = (bitmap.getHeight().toFloat() * bookImageWidth / bitmap.getWidth()).toInt()
            // Example with a 1080x1920 view: a 1000x1000 bitmap scales to 1080 high and leaves
            // 840, so it gets FIT_CENTER. A 1000x1700 bitmap scales to 1836 and leaves 84, so it
            // gets CENTER_CROP. A taller bitmap is capped by min and leaves 0.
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
        // Returning false lets Glide put the drawable into its target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves the failure to Glide; the story's progress is not started on this
        // path.
        return false
    }
}

class Receiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}

/**
 * One page of the story viewer: the stories of one user, shown one after the other with a
 * progress bar each. A touch holds the story, a tap on the right or left goes to the next or the
 * previous one, and the last one hands over to the next user's page. The bottom bar replies to the
 * story with a message, a GIF or a gift.
 */
class StoriesFragment : BaseFragment(), StoriesProgressView.StoriesListener, GiftAdapter.OnGiftClickListener {

    companion object {
        const val DEFAULT_INDEX = 0

        /** Fills the ad layout's views from the native ad and hands the ad to the layout. */
        fun populateAdView(ad: NativeAd?, adView: NativeAdView) {
            if (ad == null) return
            // The asset views are registered on the ad view first, and setNativeAd is called last.
            adView.headlineView = adView.findViewById(ViewIds.ad_headline)
            adView.bodyView = adView.findViewById(ViewIds.ad_body)
            adView.callToActionView = adView.findViewById(ViewIds.ad_call_to_action)
            // An ad without an icon sets a null drawable, which clears the icon view.
            adView.iconView = adView.findViewById(ViewIds.ad_app_icon)
            (adView.headlineView as TextView?)?.text = ad.headline
            (adView.bodyView as TextView?)?.text = ad.body
            (adView.callToActionView as TextView?)?.text = ad.callToAction
            (adView.iconView as ImageView?)?.setImageDrawable(ad.icon?.drawable)
            adView.setNativeAd(ad)
        }
    }

    /** This page's index in the pager. */
    var position = 0
    /**
     * Replaced in initViews from the arguments; the default object is used only when none was
     * passed.
     */
    var userStories = Stories()
    /**
     * Indexed by currentStoryPosition. Its size is also the number of progress segments.
     */
    var storiesByUser: ArrayList<Story> = ArrayList()
    /**
     * Index of the story on show. onNext can move it one past the end, and loadStory then ignores
     * it.
     */
    var currentStoryPosition = 0
    /**
     * Built in initViews and released and nulled in onDestroyView, so every call after that goes
     * through ?. and does nothing.
     */
    var exoPlayer: SimpleExoPlayer? = null

    /** Set once the progress of the story on show has been started. */
    var isStorySet = false
    /**
     * True while VideoPlaybackListener sees the video loading, and false once loading ends.
     */
    var isViewPagerLocked = false
    /**
     * The host activity if it implements StoryNavigationListener, otherwise null. onComplete and
     * the last-story error path call its onNext.
     */
    var navigationListener: StoryNavigationListener? = null
    val storiesViewModel by lazy { ViewModelProvider(this)[StoriesViewModel::class.java] }
    val giphySettings = GPHSettings()
    /**
     * The GIF picker reopens on this type; GiphyDialogListener updates it when the picker closes.
     */
    var selectedContentType = GPHContentType.gif
    var gif: GiphyDialogFragment? = null

    /** The reply being typed, kept while the keyboard is closed. */
    var messageText = ""
    /**
     * Destroyed and cleared in onDestroyView.
     */
    var nativeAd: NativeAd? = null
    private val giftAdapter by lazy { GiftAdapter(this) }

    override fun getLayoutId() = R.layout.fragment_story_display

    override fun getViewModel(): BaseViewModel = storiesViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null instead of throwing when the host does not
        // implement it.
        navigationListener = context as? StoryNavigationListener
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Missing arguments give position 0 and an empty Stories, and the page then has nothing to
        // play.
        position = arguments?.getInt("EXTRA_POSITION") ?: 0
        userStories = arguments?.getParcelable("EXTRA_STORY_USER") ?: Stories()
        // A user without a story list gets an empty list, and startOrResume returns early.
        storiesByUser = userStories.stories ?: ArrayList()

        val progressView = findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView
        // The segment count must match storiesByUser, since startStories is called with
        // currentStoryPosition as the index.
        progressView.setStoriesCount(storiesByUser.size)
        progressView.setStoriesListener(this)
        // Images and ads run for 15000 ms; for videos, VideoPlaybackListener sets the video's own
        // length instead.
        progressView.setStoryDuration(15000L)

        (findCachedViewById(ViewIds.storyDisplayNick) as TextView).text = userStories.user.displayName
        val picture = userStories.user.images?.firstOrNull()
        if (picture != null) {
            (findCachedViewById(ViewIds.storyDisplayProfilePicture) as SimpleDraweeView)
                .setImageURI(GeneralFunctions.getUserPhotoUrl(picture))
        }

        // One listener serves both tap zones and reaches this fragment through the overridden
        // property.
        val touchListener = object : StoryTouchListener(requireActivity()) {
            override val storiesFragment: StoriesFragment
                get() = this@StoriesFragment
        }
        findCachedViewById(ViewIds.next)!!.setOnTouchListener(touchListener)
        findCachedViewById(ViewIds.previous)!!.setOnTouchListener(touchListener)

        // Sizes the card to the media area once the first layout is done.
        findCachedViewById(ViewIds.viewMedia)!!.viewTreeObserver
            .addOnGlobalLayoutListener(StoriesLayoutListener(this))

        // One player per page serves every video of this user. Its listeners start the progress
        // when loading ends and pick the resize mode.
        exoPlayer = SimpleExoPlayer.Builder(requireContext()).build().also { player ->
            player.addListener(VideoPlaybackListener(this))
            player.addVideoListener(VideoSizeListener(this))
            (findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).player = player
        }

        (findCachedViewById(ViewIds.rvGifts) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = giftAdapter
        }
        // The gift row is refilled from the global list each time the view is built, with null
        // entries dropped.
        giftAdapter.items.clear()
        giftAdapter.items.addAll(ApplicationGlobal.gifts.filterNotNull())
        giftAdapter.notifyDataSetChanged()

        findCachedViewById(ViewIds.ivMore)!!.setOnClickListener { openStoryOptions() }
        findCachedViewById(ViewIds.ivSendGif)!!.setOnClickListener(StoryClickListener(0, this))
        // Toggles the gift row, and its shadow copies the row's new visibility, so both show or
        // hide together.
        findCachedViewById(ViewIds.ivGift)!!.setOnClickListener {
            val gifts = findCachedViewById(ViewIds.rvGifts)!!
            val shown = gifts.visibility == View.VISIBLE
            gifts.visibility = if (shown) View.GONE else View.VISIBLE
            findCachedViewById(ViewIds.giftsShadow)!!.visibility = gifts.visibility
        }
        findCachedViewById(ViewIds.ivSendMessage)!!.setOnClickListener { sendMessage() }
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, androidx.camera.core.a1(this))

        // The own stories take no replies.
        if (preferences.getUserData()?.user?._id == userStories.user._id) {
            (findCachedViewById(ViewIds.viewBottomBar) as View).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The pager resumes the pages beside the one on show too: only the visible one plays.
        if (userVisibleHint) startOrResume()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen holds both the progress bar and the video.
        pauseStory()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager can call this before the view exists; onResume then starts the story later.
        if (view == null) return
        if (isVisibleToUser) startOrResume() else pauseStory()
    }

    private fun startOrResume() {
        // A user with no stories has nothing to start.
        if (storiesByUser.isEmpty()) return
        // The first showing loads the media, and later ones only resume, so coming back to a page
        // keeps its place.
        if (isStorySet) resumeStory() else loadStory()
    }

    override fun onDestroyView() {
        (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.destroy()
        // Releasing and nulling the player and the ad makes later listener calls that use ?. do
        // nothing.
        exoPlayer?.release()
        exoPlayer = null
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
    }

    /** Shows the story at currentStoryPosition; its progress starts once its media is ready. */
    fun loadStory() {
        // An index out of range, such as one past the last story, shows nothing; onComplete moves
        // the pager to the next user instead.
        if (currentStoryPosition !in storiesByUser.indices) return
        // Cleared so that the next start runs startStories at this index instead of resuming the
        // old segment.
        isStorySet = false
        val story = storiesByUser[currentStoryPosition]
        (findCachedViewById(ViewIds.storyTime) as TextView).text =
            if (story.createdAt.isBlank()) "" else GeneralFunctions.getTimeAgo(story.createdAt) ?: ""
        // The ad flag wins over a video URL, and a story with neither is shown as an image.
        when {
            story.add -> loadAd()
            story.videoUrl.isNotBlank() -> {
                prepareStoryDisplay()
                findCachedViewById(ViewIds.storyDisplayImage)!!.visibility = View.GONE
                findCachedViewById(ViewIds.storyDisplayVideo)!!.visibility = View.VISIBLE
                // A downloaded copy of the video plays if it exists; otherwise the video streams
                // from its server URL.
                val localFile = GeneralFunctions.getMediaFile(requireContext(), story.videoUrl)
                val uri = if (localFile.exists()) GeneralFunctions.getFileUri(localFile)
                else GeneralFunctions.getStoryVideoUrl(story.videoUrl)
                exoPlayer?.setMediaItem(MediaItem.fromUri(Uri.parse(uri)))
                exoPlayer?.prepare()
                // The progress is not started here. It starts when VideoPlaybackListener sees
                // loading end.
                exoPlayer?.playWhenReady = true
            }
            else -> StoryRunnable(0, this, GeneralFunctions.getMediaFile(requireContext(), story.image)).run()
        }
    }

    /** Clears what the previous story showed: video stopped, image shown, no ad. */
    fun prepareStoryDisplay() {
        // Stops the previous video so that it does not keep playing under the next story.
        exoPlayer?.stop()
        findCachedViewById(ViewIds.storyDisplayVideo)!!.visibility = View.GONE
        findCachedViewById(ViewIds.storyDisplayImage)!!.visibility = View.VISIBLE
        (findCachedViewById(ViewIds.ad_frame) as FrameLayout).visibility = View.GONE
    }

    /**
     * Shows the ad frame and requests a native ad. The progress starts at once instead of waiting
     * for the ad, so an ad story runs its 15000 ms even if no ad arrives.
     */
    private fun loadAd() {
        prepareStoryDisplay()
        (findCachedViewById(ViewIds.ad_frame) as FrameLayout).visibility = View.VISIBLE
        findCachedViewById(ViewIds.storyDisplayImage)!!.visibility = View.GONE
        AdLoader.Builder(requireContext(), getString(R.string.stories_native_ad_unit))
            .forNativeAd(androidx.camera.view.f(this))
            .withAdListener(StoryAdListener(this))
            .build()
            .loadAd(AdRequest.Builder().build())
        resumeStory()
    }

    /** Starts the progress of the story on show, or lets it go on after a pause. */
    fun resumeStory() {
        // Does nothing while the view is missing.
        val progressView = findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView? ?: return
        // Example: after loadStory, the first call finds isStorySet false and runs
        // startStories(index) with 15000 ms; a call after a pause only runs resume().
        if (!isStorySet) {
            isStorySet = true
            progressView.setStoryDuration(15000L)
            progressView.startStories(currentStoryPosition)
        } else {
            progressView.resume()
        }
        // The player is restarted only for a video story, since image and ad stories leave it
        // stopped.
        if (storiesByUser.getOrNull(currentStoryPosition)?.videoUrl?.isNotBlank() == true) {
            exoPlayer?.playWhenReady = true
        }
    }

    fun pauseStory() {
        (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.pause()
        // The player keeps its position, so a later playWhenReady = true continues from the same
        // frame.
        exoPlayer?.playWhenReady = false
    }

    /** A dialog opens over the story: it holds until the story is resumed. */
    fun dialog() {
        pauseStory()
    }

    /** The finger left the screen: the overlay a long press hid comes back. */
    fun onStoryReleased() {
        (findCachedViewById(ViewIds.storyOverlay) as View?)?.alpha = 1f
        (findCachedViewById(ViewIds.viewBottomBar) as View?)?.alpha = 1f
        (findCachedViewById(ViewIds.giftsShadow) as View?)?.alpha = 1f
        (findCachedViewById(ViewIds.rvGifts) as View?)?.alpha = 1f
    }

    fun onKeyboardOpened() {
        // Typing a reply holds the story, and closing the keyboard lets it run again.
        pauseStory()
    }

    fun onKeyboardClosed() {
        resumeStory()
    }

    override fun onNext() {
        // This can step past the last index; loadStory's range check then shows nothing.
        currentStoryPosition++
        loadStory()
    }

    override fun onPrevious() {
        // On the first story the index stays at 0, and that story is loaded again from its start.
        if (currentStoryPosition > 0) currentStoryPosition--
        loadStory()
    }

    override fun onComplete() {
        // All segments are done, so the host moves the pager to the next user.
        navigationListener?.onNext()
    }

    override fun onGiftClicked(gift: Gift) {
        // With no story at the current index, the gift tap is ignored.
        val story = storiesByUser.getOrNull(currentStoryPosition) ?: return
        // The gift's id travels as extraData, in the same slot that GIF replies use for
        // "STORY_GIF".
        storiesViewModel.sendStoryReply(story._id, userStories.user._id, extraData = gift._id)
        showSent()
    }

    private fun sendMessage() {
        val story = storiesByUser.getOrNull(currentStoryPosition) ?: return
        // The text is trimmed; an empty result sends nothing and leaves the field as it is.
        val text = (findCachedViewById(ViewIds.etMessage) as EditText).text.toString().trim()
        if (text.isEmpty()) return
        storiesViewModel.sendStoryReply(story._id, userStories.user._id, message = text)
        // Cleared together with the field, so text that was already sent is not kept as a draft.
        messageText = ""
        (findCachedViewById(ViewIds.etMessage) as EditText).setText("")
        hideKeyboard()
        showSent()
    }

    /** Flashes "Sent" over the story for a moment. */
    private fun showSent() {
        val sent = findCachedViewById(ViewIds.tvSent) as TextView
        sent.visibility = View.VISIBLE
        // The label is shown now, and the posted task runs on it 1000 ms later.
        sent.postDelayed(androidx.camera.core.z0(1, this), 1000)
    }

    /** The story's menu: share, report, block or, for the own story, delete. */
    private fun openStoryOptions() {
        // With no story at the current index, no menu opens.
        val story = storiesByUser.getOrNull(currentStoryPosition) ?: return
        // The story is held while the menu is open and runs again only when resumeStory is called.
        dialog()
        val options = StoryDialogFragment()
        options.arguments = Bundle().apply {
            // The options dialog reads the user's name, the user object and the story under these
            // keys.
            putString("Profile option", userStories.user.displayName)
            putParcelable("userId", userStories.user)
            putParcelable("storyId", story)
        }
        options.show(childFragmentManager, "")
    }
}
