/*
 * Shows an options sheet for one story, reading the story and its owner from arguments in
 * setupViews. It then shows either the delete option, for the signed-in user's own story, or the
 * report options for anyone else's. Each option except share opens a child dialog with the
 * relevant id in its arguments. Sharing runs in lifecycleScope: it downloads and resizes the story
 * image into a local file, uploads it as a thumbnail, builds a short dynamic link with
 * MomentShareLinkBuilder and hands the link to ShareLinkAction. Progress is shown at the start and
 * hidden on every failure branch and when the link request finishes.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.app.pukka.utils.AppGlobal
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.pukka.R
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.UserStory
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.google.android.gms.tasks.TaskExecutors
import kotlinx.coroutines.launch
import java.io.File

class StoryDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Lazy and scoped to this fragment; getViewModel3 returns it.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(StoriesViewModel::class.java) }
    private val controllerVM by lazy { ViewModelProvider(this).get(UserListViewModel::class.java) }


    /**
     * Empty defaults until setupViews replaces them from the "userId" and "storyId" parcelable
     * arguments; a missing argument leaves the empty object.
     */
    private var userStory = UserStory()
    private var story = Story()

    companion object {
        // Sent as the block dialog's "type" argument.
        const val NONE = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_story_dialog
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getViewModel3(): BaseViewModel? {
        return viewModel
    }

    override fun observeViewModel() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one too quickly
        if (AppGlobal.isFastClick()) {
            return
        }

        when (v?.id) {

            R.id.tvShareTo -> {
                var id = getPreferences().getUserData()?.user?._id

                // For the user's own story, the owner id, images and display name are refreshed
                // from stored user data before sharing; a null name or id becomes the text "null"
                // through toString.
                if (id == userStory._id) {
                    userStory._id = getPreferences().getUserData()?.user?._id.toString()
                    userStory.images = getPreferences().getUserData()?.user?.images
                    val displayName = getPreferences().getUserData()?.user?.displayName
                    userStory.displayName = displayName.toString()
                }
                // Prefers the full image. It falls back to the thumbnail only when the owner has
                // images; otherwise the tap does nothing.
                if (story.image.isNotBlank()) {
                    createThumbnailOfDynamic(story, story.image)
                } else {
                    if (!userStory.images.isNullOrEmpty()) {
                        createThumbnailOfDynamic(story, story.thumbnail)
                    }
                }
            }

            R.id.tvReport -> {

                // The report and block dialogs get the owner's id, and the report-story and delete
                // dialogs get the story id; the argument keys ("userId", "UserId", "storyId",
                // "StoryId") must match what each dialog reads.
                val userId = userStory._id

                val dialog = ReportUserDialog()
                val args = Bundle()
                args.putString("userId", userId)
                dialog.arguments = args
                dialog.show(childFragmentManager, "")
            }
            R.id.tvReportStory -> {

                val storyId = story._id

                val dialog = ReportStoryDialog()
                val args = Bundle()
                args.putString("storyId", storyId)
                dialog.arguments = args
                dialog.show(childFragmentManager, "")
            }
            R.id.tvBlockUser -> {

                val userId = userStory._id

                val dialog = BlockUserDialog()
                val args = Bundle()
                args.putString("UserId", userId)
                args.putInt("type", NONE)
                dialog.arguments = args
                dialog.show(childFragmentManager, "")
            }
            R.id.tvDeleteStory -> {

                val storyId = story._id

                val dialog = DeleteStoryDialogFragment()
                val args = Bundle()
                args.putString("StoryId", storyId)
                dialog.arguments = args
                dialog.show(childFragmentManager, "")
            }
        }
    }

    override fun setupViews() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = arguments?.getString("Profile option")
        userStory = arguments?.getParcelable("userId") ?: UserStory()
        story = arguments?.getParcelable("storyId") ?: Story()


        // The !! throws if no user data is stored. The block option is hidden only for the user's
        // own story; otherwise it keeps its visibility from the layout.
        if (getPreferences().getUserData()!!.user._id == userStory._id) {
            requireView().findViewById<TextView>(R.id.tvReport).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvReportStory).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvBlockUser).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvDeleteStory).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDeleteStory).background = null
        } else {
            requireView().findViewById<TextView>(R.id.tvDeleteStory).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvReport).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReportStory).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReportStory).background = null
        }

        requireView().findViewById<TextView>(R.id.tvShareTo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvReport).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvReportStory).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvDeleteStory).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvBlockUser).setOnClickListener(this)

    }

    fun createThumbnailOfDynamic(story: Story, photo: String) {

        // Local file that receives the resized image; its name is later passed to
        // MomentShareLinkBuilder as the uploaded thumbnail's name.
        val file = GeneralFunctions.createMediaFile(0, requireContext())
        val thumbNailPath = file.absolutePath
        lifecycleScope.launch {
            showProgress()
            // Suspends inside lifecycleScope, so the work is cancelled when the fragment's
            // lifecycle ends; a false result hides the progress and stops the share.
            val downloadAndResizeImage = GeneralFunctions.downloadAndResizeImage(
                GeneralFunctions.getStoryImageUrl(photo),
                600,
                600,
                80,
                thumbNailPath,
                requireContext()
            )
            if (downloadAndResizeImage) {
                val thumbnail = File(thumbNailPath)
                // The callback reports success as a boolean; on failure only the progress is
                // hidden, and no link is built.
                S3CallbackUploader(requireContext()).upload(
                    thumbnail, "balmam/thumbnails"
                ) { isThumbnailSuccess ->
                    if (isThumbnailSuccess) {
                        showProgress()
                        val momentShareLinkBuilder =
                            MomentShareLinkBuilder(story, this@StoryDialogFragment, thumbnail.name)
                        // The short link is built by the links service. Both callbacks run on the
                        // main thread, so they can touch the dialog's UI.
                        FirebaseDynamicLinks.getInstance().shortLinkAsync(momentShareLinkBuilder)
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { link ->
                                hideProgress()
                                // Hands the finished short link to ShareLinkAction for this
                                // dialog.
                                ShareLinkAction(this@StoryDialogFragment).invoke(link)
                            }.addOnFailureListener(TaskExecutors.MAIN_THREAD) { e ->
                                e.printStackTrace()
                                hideProgress()
                                // The dialog may already be detached when the failure arrives, so
                                // the toast is skipped when there is no context.
                                context?.let {
                                    Toast.makeText(it, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                    } else {
                        hideProgress()
                    }
                }
            } else {
                hideProgress()
            }

        }
    }


}
