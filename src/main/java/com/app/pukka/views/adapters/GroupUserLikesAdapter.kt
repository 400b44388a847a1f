/*
 * Binds SenderId entries to rows in the group likes dialog, each showing a photo, a name or the
 * "you" string, an online marker and a divider. The dialog is kept as the fragment that supplies
 * strings and context. Callers fill the public likes list directly and must notify the adapter
 * themselves.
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
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.GroupLikesDialog
import com.facebook.drawee.view.SimpleDraweeView

class GroupUserLikesAdapter(mContext: GroupLikesDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment : Fragment = mContext
    val likes: ArrayList<SenderId> = ArrayList()
    /**
     * Built on first use from requireContext, so the first bind must happen while the fragment is
     * attached, or it throws IllegalStateException.
     */
    private val preferences: AppPreferences by lazy { AppPreferences(fragment.requireContext()) }

    override fun getItemCount(): Int {
        return likes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        val userHolder = holder as GroupUserLikesViewHolder
        // A null or empty list clears the photo view. Otherwise the first image is used.
        if (!likes[userHolder.absoluteAdapterPosition].images.isNullOrEmpty()) {
            userHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(likes[userHolder.absoluteAdapterPosition].images?.get(0).orEmpty())
            )
        } else {
            userHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
        }
        // Read on every bind, so a change of signed-in user shows up the next time rows are bound.
        val userModel = preferences.getUserData()
        // The signed-in user's own row shows the "you" string, and this branch clears any click
        // listener.
        if (userModel?.user?._id == likes[userHolder.absoluteAdapterPosition]._id){
            userHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).setText(fragment.getString(R.string.you))
            // Holders are recycled, so without this the own row could keep a listener set while it
            // showed another user.
            userHolder.itemView.setOnClickListener(null)
        }else{
            userHolder.itemView.findViewById<TextView>(ViewIds.tvUserName).text = likes[userHolder.absoluteAdapterPosition].displayName
            // Every other user's row gets a new listener with action 0, given this adapter and the
            // holder.
            userHolder.itemView.setOnClickListener(
                AdapterClickListener3(
                    0,
                    this,
                    userHolder
                )
            )
        }

        // Both branches set visibility, so a recycled row never keeps the marker from an earlier
        // user.
        if (likes[userHolder.absoluteAdapterPosition].online){
            userHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.VISIBLE
        }else{
            userHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility = View.GONE
        }
        // No divider below the last row
        if (likes.size-1 == position){
            userHolder.itemView.findViewById<View>(ViewIds.divider).visibility = View.GONE
        }else{
            userHolder.itemView.findViewById<View>(ViewIds.divider).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityHelpers.inflateView(parent, R.layout.layout_group_user_likes_item)
        return GroupUserLikesViewHolder(view)
    }

    /**
     * The !! throws NullPointerException if inflateView ever returns null.
     */
    internal class GroupUserLikesViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    }

}
