/*
 * Shows the options for one group chat and routes each tap. setupViews loads the group from the
 * arguments and shows Add Participants only to its admin. Add Participants opens
 * CreateGroupDialogFragment in the main container, Exit Group opens a nested
 * LeaveGroupDialogFragment, and Share Group starts a coroutine that builds the thumbnail and the
 * share link. Listeners are attached only in setupViews, after group is set, so no action reads
 * the empty default Chat.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.utils.AppGlobal
import com.app.pukka.utils.GeneralFunctions
import com.beldetec.application.viewmodels.ChatViewModel
import kotlinx.coroutines.launch

class GroupOptionsDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private val viewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }
    override fun observeViewModel() {

    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun isFullScreen(): Boolean = false


    override fun setupViews() {
        // Both !! throw if the groupData argument or the stored user is missing.
        group = arguments?.getParcelable<Chat>("groupData")!!
        val localUserData = getPreferences().getUserData()!!
        // For a member who is not the admin the row is GONE, so the click listener set below can
        // never fire for them.
        if (localUserData.user._id == group.admin._id)
            view!!.findViewById<TextView>(ViewIds.tvAddParticipants)!!.visibility = View.VISIBLE
        else view!!.findViewById<TextView>(ViewIds.tvAddParticipants)!!.visibility = View.GONE
        view!!.findViewById<TextView>(ViewIds.tvAddParticipants)!!.setOnClickListener(this)
        view!!.findViewById<TextView>(ViewIds.tvExitGroup)!!.setOnClickListener(this)
        view!!.findViewById<TextView>(ViewIds.tvShareGroup)!!.setOnClickListener(this)
        view!!.findViewById<View>(ViewIds.ivCancel)!!.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutResId(): Int = R.layout.dialog_group_option

    override fun onClick(v: View?) {
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.tvAddParticipants -> {
                val activity = requireContext() as BaseAppCompactActivity
                val fragment = CreateGroupDialogFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("groupData", group)
                        putInt("from", 1)
                    }
                }
                ActivityHelpers.showFragment(
                    activity,
                    null,
                    R.id.flMainContainerMain,
                    fragment,
                    R.animator.slide_right_in,
                    R.animator.slide_right_out,
                    false,
                    1897
                )
                // The new screen lives in the activity's container, not in this dialog, so
                // dismissing afterwards leaves it on screen.
                dismiss()

            }
            R.id.tvExitGroup -> {
                // The admin flag travels under the key "isGroup" and the id under "conversatioId";
                // LeaveGroupDialogFragment must read exactly these keys.
                val isAdmin = getPreferences().getUserData()!!.user._id == group.admin._id
                val dialogFrag =LeaveGroupDialogFragment()
                val conversationId = group.conversationId
                dialogFrag.arguments = Bundle().apply {
                    putString("conversatioId",conversationId)
                    putBoolean("isGroup",isAdmin)
                }
                // childFragmentManager nests the leave dialog inside this one, so dismissing this
                // sheet also removes it.
                dialogFrag.show(childFragmentManager, "")
            }
            R.id.tvShareGroup -> {
                val groupImage = group.groupImage
                // The thumbnail file is created on the click thread before the coroutine starts;
                // lifecycleScope cancels the work if this dialog is destroyed.
                val thumbnailFilePath = GeneralFunctions.createMediaFile(0, requireContext()).absolutePath
                lifecycleScope.launch {
                    // Resizes the group photo into the thumbnail file, uploads it, then shares a
                    // short link to the group (ThumbnailUploadCallback).
                    ThumbnailUploadCoroutine2(
                        this@GroupOptionsDialogFragment, groupImage, thumbnailFilePath, group
                    ).run()
                }

            }


        }
    }

    private var group: Chat =
        Chat()

    companion object {
        const val initialValue = 0
    }
}
