/*
 * Lists the users who liked a group item in a full-screen dialog and opens the profile of a tapped
 * user. The likes arrive as a parcelable SenderId list under "groupLikeList" in the arguments.
 * setupViews copies them into the adapter, which reports a tap through onUserLikeSelected with a
 * user id. That callback puts the profile fragment into the activity's main container and closes
 * the dialog. The dismiss icon only closes it.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SenderId
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.GroupUserLikesAdapter
import com.app.pukka.views.adapters.GroupUserLikesInterface
import com.app.pukka.views.fragments.UserProfileFragment

class GroupLikesDialog()
    : BaseDialogFragment3(),
    View.OnClickListener, GroupUserLikesInterface {

    override fun getLayoutId(): Int = R.layout.dialog_group_likes_fragment

    /**
     * Lazy, so it is built once per dialog, with this dialog as its selection callback.
     */
    private val groupLikesAdapter: GroupUserLikesAdapter by lazy { GroupUserLikesAdapter(this) }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getViewModel() : BaseViewModel? {
        return null
    }

    override fun onDialogReady() {}

    override fun setupViews() {
        val likesList = this.arguments?.getParcelableArrayList<SenderId>("groupLikeList")

        val rvLikes = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        rvLikes.adapter = groupLikesAdapter

        // Clearing first stops a repeated setupViews call from doubling the rows. If the argument
        // is missing, the list stays empty.
        groupLikesAdapter.likes.clear()

        likesList?.let { groupLikesAdapter.likes.addAll(it) }

        // The list was changed directly, so the adapter must be told to redraw it.
        groupLikesAdapter.notifyDataSetChanged()

        requireView().findViewById<ImageView>(ViewIds.ivDismiss).setOnClickListener(this)
    }

    override fun onUserLikeSelected(userId: String) {
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstance(0, userId, ""),
            R.animator.slide_right_in,
            R.animator.slide_right_out,
            false,
            1897
        )

        // Dismissed after the profile is requested, so the dialog does not stay on top of it.
        dismiss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivDismiss -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
