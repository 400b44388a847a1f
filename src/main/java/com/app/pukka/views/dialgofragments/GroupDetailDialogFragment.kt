/*
 * Shows a group chat's details: it reads the Chat passed in the "groupData" argument, fills the
 * toolbar, group name, group image and the signed-in user's first photo, then asks
 * GroupChatViewModel to load the group by its conversation id. The answer comes back through
 * groupDetailMessage, which observeViewModel hands to a ChangeObserver. Member rows come from
 * ShareToAdapter2, which calls back into onUserSelected to open that member's profile. Tapping the
 * group image opens a preview of that single image. Both paths show the new fragment in
 * flMainContainerMain with right-slide animations.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupChatViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.adapters.ShareToAdapter2
import com.app.pukka.views.fragments.MediaPickerFragment
import com.app.pukka.views.fragments.UserProfileFragment
import kotlinx.android.synthetic.main.dialog_detail_group_fragment.*
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class GroupDetailDialogFragment : MediaPickerFragment(), View.OnClickListener, ShareToAdapter2.ShareListener {

    override fun getLayoutId(): Int =
        R.layout.dialog_detail_group_fragment
    override fun getViewModel(): BaseViewModel = viewModel
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the loaded group detail lives
     * only as long as this screen.
     */
    private val viewModel: GroupChatViewModel by lazy {
        ViewModelProvider(this).get(GroupChatViewModel::class.java)
    }
    /**
     * Created on first use with this fragment as its listener, so row events reach onUserSelected
     * and onUserChecked.
     */
    val membersAdapter: ShareToAdapter2 by lazy {
        ShareToAdapter2(this)
    }
    val members = CopyOnWriteArrayList<UsersList>()
    /**
     * Holds an empty Chat until initViews replaces it with the argument; the image click handler
     * reads groupImage from it.
     */
    private var group = Chat()

    override fun initViews() {
        val groupData = arguments?.getParcelable<Chat>("groupData")
        // The argument must be present: if "groupData" is missing, the !! throws and the screen
        // fails to open.
        group = groupData!!
        tvToolbarTitle.text = getString(R.string.st_group_detail)
        sdvGroupImage.setImageURI(GeneralFunctions.getUserPhotoUrl(group.groupImage))
        tvGroupName.text = group.groupName
        // The user photo is set only when the stored user has at least one image; getUserData()
        // and images must be non-null here or the !! throws.
        if (preferences.getUserData()!!.user.images!!.isNotEmpty())
            sdvUserImage.setImageURI(
                preferences.getUserData()!!.user.images?.get(0)?.let { GeneralFunctions.getUserPhotoUrl(it) }
            )
        sdvGroupImage.setOnClickListener(this)
        rvRecyclerView.adapter = membersAdapter
        // Uses the conversation id of the passed group; the result is delivered through
        // groupDetailMessage, observed below.
        viewModel.loadGroupDetail(group.conversationId)
    }

    override fun observeViewModel() {
        viewModel.groupDetailMessage.observe(
            this,
            ChangeObserver(3, this)
        )
    }

    override fun onImagesSelected(filePath: ArrayList<String>) {
        // Only the first selected path is shown, so the list must hold at least one entry or
        // indexing throws.
        ivCamera.setImageURI(GeneralFunctions.getFileUri(File(filePath[0])))
        val videoThumbnail: String = filePath[0]
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sdvGroupImage -> {
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    containerId = R.id.flMainContainerMain,
                    fragment = ProfileImagePreviewFragment().apply {
                        arguments = Bundle().apply {
                            // The preview gets a one-item list holding only the group image,
                            // opened at position 0.
                            putStringArrayList("imagesList", arrayListOf(group.groupImage))
                            putInt("imagePosition", 0)
                            putInt("viewType", 1)
                        }
                    },
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out, add = false
                )
            }
        }
    }

    override fun onUserSelected(user: UsersList) {
        // Opens the tapped member's profile by _id; requireContext() is cast to
        // BaseAppCompactActivity, so the host activity must be of that type.
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            containerId = R.id.flMainContainerMain,
            fragment = UserProfileFragment.newInstanceWithDefault(
                user._id, 0
            ),
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out, add = false
        )
    }

    override fun onUserChecked(
        user: UsersList, box: AppCompatCheckBox?
    ) {

    }
}
