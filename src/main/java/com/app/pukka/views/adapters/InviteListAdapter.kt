/*
 * Shows a dialog fragment's favourite users as invite rows, each with a photo, NSFW marker, name,
 * online dot and an Invite/Invited label. The caller fills favUsers and triggers the refresh
 * itself. The fragment passed in is cast to InviteListener on every click, so taps on the label or
 * photo are sent back to that fragment. Each bind reads the user at the holder's
 * absoluteAdapterPosition and looks every child view up with findViewById.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FavUser
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.BaseDialogFragment3
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The constructor takes a BaseDialogFragment3 but keeps it only as a Fragment. The cast to
 * InviteListener happens at click time, so a fragment that doesn't implement it fails with
 * ClassCastException on the first tap.
 */
class InviteListAdapter(fragment: BaseDialogFragment3) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = fragment
    /**
     * Mutated directly by callers; the adapter never calls notify itself after the list changes.
     */
    val favUsers = mutableListOf<FavUser>()

    override fun getItemCount(): Int {
        return favUsers.size
    }

    /**
     * Holds no view references, so every bind repeats its findViewById lookups.
     */
    inner class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface InviteListener {
        fun onInviteUserClicked(id: String)
        fun onInviteClicked(user: FavUser)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one view type exists, so every holder comes from onCreateViewHolder and this cast
        // holds.
        val invitesViewHolder = holder as InviteViewHolder
        // The photo and the NSFW marker come from the first image. With no images the photo is
        // cleared and the marker hidden.
        if (favUsers[invitesViewHolder.absoluteAdapterPosition].images.isNotEmpty()) {
            invitesViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(
                    GeneralFunctions.getUserPhotoUrl(
                        favUsers[invitesViewHolder.absoluteAdapterPosition].images[0]
                    )
                )
            // Matches the NsfwImages entry whose name equals the first image's name, falling back
            // to a fresh NsfwImages() when none matches.
            val images =
                favUsers[invitesViewHolder.absoluteAdapterPosition].nsfwImages.find { it.name == favUsers[invitesViewHolder.absoluteAdapterPosition].images[0] }
                    ?: NsfwImages()
            // The marker is hidden only when isNsfw compares equal to false; any other value shows
            // it.
            if (images.isNsfw == false) {
                invitesViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                    View.GONE
            } else {
                invitesViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                    View.VISIBLE
            }
        } else {
            // The String? cast picks the String overload of setImageURI, so a recycled row drops
            // its previous photo.
            invitesViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(null as String?)
            invitesViewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                View.GONE
        }

        invitesViewHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
            favUsers[invitesViewHolder.absoluteAdapterPosition].displayName
        // Both branches set the label, so a recycled row never keeps the previous user's state.
        if (favUsers[invitesViewHolder.absoluteAdapterPosition].isInvited) {
            invitesViewHolder.itemView.findViewById<TextView>(ViewIds.tvInvite).text =
                fragment.requireContext().getString(R.string.st_invited)
        } else {
            invitesViewHolder.itemView.findViewById<TextView>(ViewIds.tvInvite).text =
                fragment.requireContext().getString(R.string.st_invite)
        }
        if (favUsers[invitesViewHolder.absoluteAdapterPosition].online) {
            invitesViewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                View.VISIBLE
        } else {
            invitesViewHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                View.GONE
        }


        // The position is read when the click happens, not at bind time, so the callback gets the
        // row's current user.
        invitesViewHolder.itemView.findViewById<TextView>(ViewIds.tvInvite).setOnClickListener {
            (fragment as InviteListener).onInviteClicked(favUsers[invitesViewHolder.absoluteAdapterPosition])

        }

        // The !! on _id throws if the tapped user has no id.
        invitesViewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
            .setOnClickListener {
                (fragment as InviteListener).onInviteUserClicked(
                    favUsers[invitesViewHolder.absoluteAdapterPosition]._id!!
                )
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return InviteViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_invite_list))
    }
}
